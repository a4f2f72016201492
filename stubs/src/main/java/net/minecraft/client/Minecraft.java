// Stand-in for Minecraft (host): the client singleton with its level and local player.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level f_91073_;
    public Player f_91074_;

    public static Minecraft m_91087_() { return INSTANCE; }
}
