/*
 * Declares the mod's four mob effects in one deferred register under the riftbound_rpg namespace,
 * exposing each as a RegistryObject that the effect hooks resolve with get() when events fire.
 */
package net.gardalor.riftbound_rpg.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "riftbound_rpg");

   public static final RegistryObject<MobEffect> OFF_BALANCE =
            EFFECTS.register("off_balance", OffBalanceEffect::new);

   public static final RegistryObject<MobEffect> DAZED =
           EFFECTS.register("dazed", DazedEffect::new);

    public static final RegistryObject<MobEffect> SHOCKED =
            EFFECTS.register("shocked", ShockedEffect::new);

    public static final RegistryObject<MobEffect> ENDURANCE_CHARGE =
            EFFECTS.register("endurance_charge", EnduranceChargeEffect::new);



    /**
     * Must run during mod construction to attach the register to the mod event bus; until its
     * registry event fires, the RegistryObject fields above hold no effect to return.
     */
    public static void register() {
        EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
