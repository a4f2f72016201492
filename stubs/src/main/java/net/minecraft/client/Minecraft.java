// Stand-in for Minecraft (host): the client singleton with its level, local player, movement input and open screen, the client tick and the mouse wheel.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level f_91073_;
    public Player f_91074_;
    public Screen screen;
    public final Input input = new Input(); // the local player's movement input, set by the host from the movement keys

    public static Minecraft m_91087_() { return INSTANCE; }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, input));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // The mouse wheel moved: over an open screen ScreenEvent.MouseScrolled.Pre, otherwise InputEvent.MouseScrollingEvent; true when a handler took it.
    public boolean scroll(double delta) {
        return MinecraftForge.EVENT_BUS.post(screen != null ? new ScreenEvent.MouseScrolled.Pre(screen, 0, 0, delta)
                : new InputEvent.MouseScrollingEvent(delta, false, false, false, 0, 0));
    }
}
