/*
 * On the client, freezes movement input while a worn storm pendant is in its active mode. Each
 * input update it looks up the pendant stack and, if its tag stores 1 under
 * StormPendantActiveMode, overwrites three input fields before the input is applied.
 */
package net.gardalor.riftbound_rpg.event;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.StormPendantCurioItem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "riftbound_rpg", value = Dist.CLIENT)
public class StormPendantClientEvents {

    @SubscribeEvent
    public static void onInputUpdate(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        if (player == null) return;

        // hasCurio is checked before getCurioStack is called, and the stack checks below still
        // guard the tag read.
        boolean hasPendant = BaseSocketableCurioItem.hasCurio(player, StormPendantCurioItem.class);

        if(hasPendant) {
            ItemStack stack = BaseSocketableCurioItem.getCurioStack(player, StormPendantCurioItem.class);

            // The fields are reset on every update rather than once, so input stays frozen only
            // while the mode stays 1; any other stored int, or no tag, leaves input alone.
            if (!stack.m_41619_() && stack.m_41782_() &&
                    stack.m_41783_().m_128451_("StormPendantActiveMode") == 1) {
                // إيقاف حركة اللاعب عند استخدام القدرة النشطة
                event.getInput().f_108567_ = 0;
                event.getInput().f_108566_ = 0;
                event.getInput().f_108572_ = false;
            }

        }
    }
}
