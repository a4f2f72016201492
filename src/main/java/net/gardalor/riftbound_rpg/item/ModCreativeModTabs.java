/*
 * Registers the mod's single creative tab through a deferred register under the riftbound_rpg
 * namespace, with an iron ring as its icon. When the tab's contents are generated, it builds
 * stacks for eighteen curios and runs each through BaseSocketableCurioItem.initializeItem. It then
 * adds items in a fixed layout: the shard and manual, two base curios, then each aspect item
 * followed by its three curios. register must be called with the mod event bus for the tab to be
 * registered.
 */
package net.gardalor.riftbound_rpg.item;

import com.mojang.logging.LogUtils;

import java.util.List;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

public class ModCreativeModTabs {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Entries are only queued here; they reach the game registry once the register is attached to
     * an event bus in register.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "riftbound_rpg");
    
    /**
     * The builder lambda runs when the deferred register fires, not at class load, so the ModItems
     * entries it reads are resolved only then.
     */
    public static final RegistryObject<CreativeModeTab> RIFTBOUND_RPG_TAB = 
            CREATIVE_MODE_TABS.register("riftbound_rpg_tab",
                    () -> CreativeModeTab.builder()
                            .m_257737_(() -> new ItemStack(ModItems.IRON_RING.get())) // Set the tab icon
                            .m_257941_(Component.m_237115_("creativetab.riftbound_rpg_tab"))
                            .m_257501_((parameters, output) -> {
                                // Stacks are built fresh each time the contents are generated, and
                                // the indices below depend on this order. From index 3 onward the
                                // list runs in groups of three, one group per aspect.
                                List<ItemStack> curioItems = List.of(
                                        new ItemStack(ModItems.IRON_RING.get()),
                                        new ItemStack(ModItems.BASE_CHAIN.get()),
                                        new ItemStack(ModItems.TEST_CHARM.get()),
                                        new ItemStack(ModItems.BAND_OF_THE_BLOODLETTER.get()),
                                        new ItemStack(ModItems.CRIMSON_TEAR_PENDANT.get()),
                                        new ItemStack(ModItems.EXECUTIONERS_BAUBLE.get()),
                                        new ItemStack(ModItems.VIPERS_COIL.get()),
                                        new ItemStack(ModItems.HEART_OF_THE_GROVE.get()),
                                        new ItemStack(ModItems.OVERGROWTH_CHOKER.get()),
                                        new ItemStack(ModItems.UNDERTOW_RING.get()),
                                        new ItemStack(ModItems.TEAR_OF_THE_LEVIATHAN.get()),
                                        new ItemStack(ModItems.ABYSSAL_CHARM.get()),
                                        new ItemStack(ModItems.KINETIC_SIGNET.get()),
                                        new ItemStack(ModItems.STORM_PENDANT.get()),
                                        new ItemStack(ModItems.FULGUR_TALISMAN.get()),
                                        new ItemStack(ModItems.GOLIATH_SIGNET.get()),
                                        new ItemStack(ModItems.BULWARK_PENDANT.get()),
                                        new ItemStack(ModItems.STALWART_EMBLEM.get())
                                );
                                
                                // Initialize all curio items when tab is built
                                curioItems.forEach(BaseSocketableCurioItem::initializeItem);
                                
                                // Add the items to the tab
                                output.m_246326_(ModItems.ASPECT_SHARD.get());
                                output.m_246326_(ModItems.INSTRUCTION_MANUAL.get());
                                
                                // Plain items are added by item, while curios are added as the
                                // prepared stacks, so any change initializeItem made to a stack
                                // shows in the tab.
                                output.m_246342_(curioItems.get(0));  // Iron Ring
                                output.m_246342_(curioItems.get(1));  // Base Chain
                                
                                // Aspect of Carnage and its curios
                                output.m_246326_(ModItems.ASPECT_OF_CARNAGE.get());
                                // Each aspect group adds the aspect item, then three consecutive
                                // list entries; Carnage uses indices 3 to 5.
                                output.m_246342_(curioItems.get(3));
                                output.m_246342_(curioItems.get(4));
                                output.m_246342_(curioItems.get(5));
                                
                                // Aspect of Bloom and its curios
                                output.m_246326_(ModItems.ASPECT_OF_BLOOM.get());
                                output.m_246342_(curioItems.get(6));
                                output.m_246342_(curioItems.get(7));
                                output.m_246342_(curioItems.get(8));
                                
                                // Aspect of The Tide and its curios
                                output.m_246326_(ModItems.ASPECT_OF_THE_TIDE.get());
                                output.m_246342_(curioItems.get(9));
                                output.m_246342_(curioItems.get(10));
                                output.m_246342_(curioItems.get(11));
                                
                                // Aspect of Spark and its curios
                                output.m_246326_(ModItems.ASPECT_OF_SPARK.get());
                                output.m_246342_(curioItems.get(12));
                                output.m_246342_(curioItems.get(13));
                                output.m_246342_(curioItems.get(14));
                                
                                // Aspect of Fortitude and its curios
                                output.m_246326_(ModItems.ASPECT_OF_FORTITUDE.get());
                                // The last group reads index 17, the final list entry, so a curio
                                // added to the list also needs its index placed here.
                                output.m_246342_(curioItems.get(15));
                                output.m_246342_(curioItems.get(16));
                                output.m_246342_(curioItems.get(17));
                                
                            })
                            .m_257652_()
            );
    
    /**
     * Attaches the deferred register to the given bus; until this runs, the tab is never
     * registered.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
