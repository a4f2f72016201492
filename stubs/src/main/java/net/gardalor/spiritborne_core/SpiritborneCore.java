// Stand-in for the companion mod (spiritborne_core): its @Mod class registering its attributes, the Bloodlust effect and the two infusion items.
package net.gardalor.spiritborne_core;

import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("spiritborne_core")
public class SpiritborneCore {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "spiritborne_core");
    public static final RegistryObject<Item> ETHEREAL_DUST = ITEMS.register("ethereal_dust", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> NULLIFYING_ASH = ITEMS.register("nullifying_ash", () -> new Item(new Item.Properties()));
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "spiritborne_core");
    public static final RegistryObject<MobEffect> BLOODLUST = EFFECTS.register("bloodlust", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x8B0000) {});

    public SpiritborneCore() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        CoreModAttributes.ATTRIBUTES.register(bus);
        ITEMS.register(bus);
        EFFECTS.register(bus);
    }
}
