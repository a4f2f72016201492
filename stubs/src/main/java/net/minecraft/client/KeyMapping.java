// Stand-in for Minecraft (host): a named key binding whose pressed state the host sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new HashMap<>();
    public final String name, category;
    public final InputConstants.Type type;
    public final int keyCode;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
        ALL.put(name, this);
    }

    /**
     * Unlike Minecraft, no key lookup is registered here, so only setDown changes the pressed
     * state.
     */
    public boolean m_90857_() { return down; }
    public void setDown(boolean down) { this.down = down; }
}
