/*
 * Turns mouse-wheel steps into changes of scrollIdx while the instruction manual's tooltip is
 * showing and shift is held. Client setup adds three listeners to the Forge bus. The tooltip
 * handler records the last tooltipped stack and the game tick it was seen on. Both scroll handlers
 * use that record to decide whether to adjust the index and cancel the scroll event.
 */
package net.gardalor.riftbound_rpg.utils.mousescroll;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT, modid = "riftbound_rpg")
public class MouseScrollClient {

    /**
     * Unbounded: each downward step (negative delta) adds one and each upward step subtracts one,
     * so it can go negative.
     */
    public static int scrollIdx = 0;
    /**
     * Starts as the empty stack, so no scroll is intercepted until a tooltip has been seen.
     */
    private static ItemStack currentTooltipItem = ItemStack.f_41583_;
    private static long tooltipTick = 0;
    
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) {
        MinecraftForge.EVENT_BUS.addListener(MouseScrollClient::handleTooltip);
        MinecraftForge.EVENT_BUS.addListener(MouseScrollClient::handleScroll);
        MinecraftForge.EVENT_BUS.addListener(MouseScrollClient::handleScrollAlt);
    }
    
    public static void handleTooltip(ItemTooltipEvent e) {
        currentTooltipItem = e.getItemStack();
        tooltipTick = Minecraft.m_91087_().f_91073_ != null ? Minecraft.m_91087_().f_91073_.m_46467_() : 0;
    }
    
    public static void handleScroll(ScreenEvent.MouseScrolled.Pre e) {
        if (shouldInterceptScroll()) {
            scrollIdx += e.getScrollDelta() < 0 ? 1 : -1;
            e.setCanceled(true);
        }
    }
    
    public static void handleScrollAlt(InputEvent.MouseScrollingEvent e) {
        if (shouldInterceptScroll()) {
            scrollIdx += e.getScrollDelta() < 0 ? 1 : -1;
            e.setCanceled(true);
        }
    }
    
    // Intercept only while the instruction manual tooltip is shown this tick and shift is held
    private static boolean shouldInterceptScroll() {
        if (currentTooltipItem.m_41720_() != ModItems.INSTRUCTION_MANUAL.get()) {
            return false;
        }
        
        long currentTick = Minecraft.m_91087_().f_91073_ != null ? Minecraft.m_91087_().f_91073_.m_46467_() : 0;
        // A different tick means the manual's tooltip was last seen on an earlier game tick; with
        // no level loaded, both values are 0, so this check passes.
        if (tooltipTick != currentTick) {
            return false;
        }
        
        return Screen.m_96638_();
    }

}
