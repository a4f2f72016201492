/*
 * Registered for the Forge event bus on the client only, with no handlers declared.
 */
package net.gardalor.riftbound_rpg.event;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "riftbound_rpg", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SocketItemTooltipHandler {
}
