/*
 * Listens on the Forge event bus for CriticalHitEvent and branches on whether the hit already
 * counts as a vanilla critical.
 */
package net.gardalor.riftbound_rpg.event;

import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "riftbound_rpg", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EtcForgeEvent {


    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        if (event.isVanillaCritical()) {
            // إذا كانت الضربة حرجة، يمكنك تنفيذ بعض الأوامر هنا
        }
    }
}
