// Stand-in for Forge (host): the registries the mod uses.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/**
 * Only these four registries and the loot-modifier codec supplier exist here, while Forge's class
 * declares many more, such as blocks and entity types.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Attribute> ATTRIBUTES = make("attribute", null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", null);
    public static final IForgeRegistry<Item> ITEMS = make("item", "air");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make("recipe_serializer", null);
    public static final Supplier<IForgeRegistry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            () -> ForgeRegistry.of(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_135782_(), null);

    static {
        net.minecraft.world.item.Items.f_41852_.getClass(); // the vanilla items are registered when Items loads
    }

    private static <V> IForgeRegistry<V> make(String name, String defaultKey) {
        return ForgeRegistry.of(new ResourceLocation(name), defaultKey == null ? null : new ResourceLocation(defaultKey));
    }

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
