// Stand-in for Minecraft (host): enchantment checks, reading the ids listed in an item's "Enchantments" string tag.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class EnchantmentHelper {
    // Aqua Affinity on the worn helmet.
    public static boolean m_44934_(LivingEntity entity) {
        CompoundTag tag = entity.getItemBySlot(EquipmentSlot.HEAD).m_41783_();
        return tag != null && tag.m_128461_("Enchantments").contains("minecraft:aqua_affinity");
    }
}
