/*
 * Builds the mod at load time. The constructor hands the mod event bus to the item, creative tab,
 * recipe serializer and loot modifier registers, and runs the effect and message setup. It
 * registers two COMMON config specs under separate TOML names and, on the physical client only,
 * adds the key mapping listener to the same bus.
 */
package net.gardalor.riftbound_rpg;

import net.gardalor.riftbound_rpg.config.RiftboundRPGCuriosConfig;
import net.gardalor.riftbound_rpg.config.RiftboundRPGMaterialInfusionConfig;
import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.item.ModCreativeModTabs;
import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.registry.recipe.ModRecipes;
import net.gardalor.riftbound_rpg.item.loot.ModLootModifiers;
import net.gardalor.riftbound_rpg.network.ModMessages;
import net.gardalor.riftbound_rpg.utils.key.KeyBindings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Entry point: attaches every register to the mod event bus, registers both configs (each COMMON,
 * so each needs its own file name) and the network channel, and the key mapping on the client.
 */
@Mod("riftbound_rpg")
public class RiftboundRPG {
    public RiftboundRPG() {
        // Fetched once and passed to each register that takes a bus; a deferred register creates
        // its entries only after it is attached to the bus here, during construction.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modEventBus);
        ModCreativeModTabs.register(modEventBus);
        ModEffects.register();
        ModRecipes.RECIPE_SERIALIZERS.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        ModMessages.register();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RiftboundRPGCuriosConfig.COMMON_CONFIG, "riftbound_rpg-curios.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RiftboundRPGMaterialInfusionConfig.COMMON_CONFIG, "riftbound_rpg-infusion-materials.toml");

        // The listener is added only on the physical client, because key mappings exist only on
        // the client side of the game.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(KeyBindings::register);
        }
    }
}
