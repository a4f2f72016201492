// Stand-in for Curios: item-side curio hooks with Curios' defaults.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Declares only some of Curios' item hooks, such as ticking, equip rules, modifiers, sounds, drops
 * and sync.
 */
public interface ICurioItem {
    default void curioTick(SlotContext slotContext, ItemStack stack) {}

    default void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {}

    default void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {}

    default boolean canEquip(SlotContext slotContext, ItemStack stack) { return true; }

    default boolean canUnequip(SlotContext slotContext, ItemStack stack) { return true; }

    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) { return false; }

    default Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        return LinkedHashMultimap.create();
    }

    default ICurio.SoundInfo getEquipSound(SlotContext slotContext, ItemStack stack) {
        return new ICurio.SoundInfo(SoundEvents.f_11675_, 1, 1);
    }

    default ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit, ItemStack stack) {
        return ICurio.DropRule.DEFAULT;
    }

    default boolean canSync(SlotContext slotContext, ItemStack stack) { return false; }

    default CompoundTag writeSyncData(SlotContext slotContext, ItemStack stack) { return new CompoundTag(); }

    default void readSyncData(SlotContext slotContext, CompoundTag compound, ItemStack stack) {}

    default boolean hasCurioCapability(ItemStack stack) { return true; }
}
