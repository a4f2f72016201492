// Stand-in for Minecraft (host): an item type with its properties and the hooks mods override.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * toString gives the full namespace:path id, or the class name when unregistered, where the game
 * gives only the path. use always passes with the held stack, without the game's start-eating for
 * food items.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final Rarity rarity;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        rarity = properties.rarity;
    }

    @Override public Item m_5456_() { return this; }
    public int getMaxStackSize() { return maxStackSize; }
    public Rarity getRarity() { return rarity; }

    public String m_5524_() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + (id == null ? "minecraft.air" : id.m_135827_() + "." + id.m_135815_().replace('/', '.'));
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int max) { maxStackSize = max; return this; }
        public Properties m_41497_(Rarity r) { rarity = r; return this; }
    }
}
