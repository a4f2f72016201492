/*
 * Registers a client key mapping for ability activation. At the end of each client tick, it sends
 * the key's pressed state to the server as an AbilityKeyPacket, but only when that state has
 * changed since the last packet. The tick handler does nothing while the mapping is null, so
 * register must be called with the key-mappings event first.
 */
package net.gardalor.riftbound_rpg.utils.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.gardalor.riftbound_rpg.network.ModMessages;
import net.gardalor.riftbound_rpg.network.packet.AbilityKeyPacket;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

// Client-only registration
@Mod.EventBusSubscriber(modid = "riftbound_rpg", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class KeyBindings {
    
    public static final String KEY_CATEGORY = "key.categories.riftbound_rpg";
    public static final String KEY_ACTIVATE_ABILITY = "key.riftbound_rpg.activate_ability";
    
    public static KeyMapping activateAbilityKey;
    
    /**
     * Last state sent to the server; it starts false, so the first press is reported but an
     * initial released state is not.
     */
    private static boolean wasPressed = false;
    
    public static void register(RegisterKeyMappingsEvent event) {
        // Defaults to the X key under the mod's own category; both strings are translation keys.
        activateAbilityKey = new KeyMapping(KEY_ACTIVATE_ABILITY, 
                InputConstants.Type.KEYSYM, 
                GLFW.GLFW_KEY_X, 
                KEY_CATEGORY);
        
        event.register(activateAbilityKey);
    }
    
    // Check key state every tick
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && activateAbilityKey != null) {
            boolean isPressed = activateAbilityKey.m_90857_();
            
            // Only send packet when state changes (pressed or released)
            if (isPressed != wasPressed) {
                ModMessages.sendToServer(new AbilityKeyPacket(isPressed));
                wasPressed = isPressed;
            }
        }
    }
}
