// Stand-in for Minecraft (host): the client player's movement input for this tick.
package net.minecraft.client.player;

public class Input {
    public float f_108566_, f_108567_;
    public boolean f_108572_;
}
