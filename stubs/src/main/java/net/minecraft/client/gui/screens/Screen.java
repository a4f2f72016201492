// Stand-in for Minecraft (host): GUI screen; only the Shift-key query (the host sets the flag).
package net.minecraft.client.gui.screens;

public abstract class Screen {
    public static boolean shiftDown;

    public static boolean m_96638_() { return shiftDown; }
}
