/*
 * Declares the mod's global loot modifier serializer register and its single entry, the
 * AddItemModifier codec under the id add_item. register(bus) attaches the register so the codec
 * exists by the time loot modifier JSONs are read.
 */
package net.gardalor.riftbound_rpg.item.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Loot modifier JSONs refer to the codec below by the type "riftbound_rpg:add_item".
 */
public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "riftbound_rpg");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ADD_ITEM =
            LOOT_MODIFIER_SERIALIZERS.register("add_item", AddItemModifier.CODEC);

    /**
     * Call this with the mod event bus during construction, as RiftboundRPG does; the ADD_ITEM
     * RegistryObject resolves only after that.
     */
    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
