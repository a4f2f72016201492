/*
 * Defines a Minecraft item that can be worn in a Curios slot and gives subclasses a base to build
 * on. Most Curios hooks, including ticking, equip checks, drop rules and client sync, pass
 * straight to the ICurioItem defaults. The item grants no attribute modifiers, fortune or looting
 * of its own, and plays a fixed equip sound. Subclasses override whichever hooks they need and use
 * the protected helpers to read the wearer and slot from the SlotContext that Curios hands to each
 * hook.
 */
package net.gardalor.riftbound_rpg.item.curio.example;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Base class for Curio items with common functionality
 */
public class BaseCurioItem extends Item implements ICurioItem {

    /**
     * Item properties such as stack size go unchanged to the vanilla Item constructor.
     */
    public BaseCurioItem(Properties properties) {
        super(properties);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Curios calls this while the stack is worn; it adds nothing to the interface default, so
        // subclasses override it for per-tick effects.
        ICurioItem.super.curioTick(slotContext, stack);
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        ICurioItem.super.onEquip(slotContext, prevStack, stack);
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        ICurioItem.super.onUnequip(slotContext, newStack, stack);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // The equip and unequip checks here and below all keep the Curios default answers.
        return ICurioItem.super.canEquip(slotContext, stack);
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return ICurioItem.super.canUnequip(slotContext, stack);
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return ICurioItem.super.canEquipFromUse(slotContext, stack);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A new empty LinkedHashMultimap is built on each call, so the curio grants no attribute
        // modifiers unless a subclass returns entries.
        return LinkedHashMultimap.create();
    }

    @Nonnull
    public ICurio.SoundInfo getEquipSound(SlotContext slotContext, ItemStack stack) {
        // The sound plays at volume 1.0 and pitch 1.0.
        return new ICurio.SoundInfo(SoundEvents.f_11675_, 1.0F, 1.0F);
    }

    public int getFortuneLevel(SlotContext slotContext, @Nullable LivingEntity livingEntity, ItemStack stack) {
        // Returns 0, so wearing the curio adds no fortune levels.
        return 0;
    }

    public int getLootingLevel(SlotContext slotContext, DamageSource source, LivingEntity target, int baseLooting, ItemStack stack) {
        // baseLooting is ignored and 0 is returned, so no looting levels are added.
        return 0;
    }

    @Nonnull
    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int looting, boolean recentlyHit, ItemStack stack) {
        return ICurioItem.super.getDropRule(slotContext, source, looting, recentlyHit, stack);
    }

    @Override
    public boolean canSync(SlotContext slotContext, ItemStack stack) {
        return ICurioItem.super.canSync(slotContext, stack);
    }

    @Nonnull
    @Override
    public CompoundTag writeSyncData(SlotContext slotContext, ItemStack stack) {
        // This hook and readSyncData below work as a pair, so an override of one usually needs a
        // matching override of the other.
        return ICurioItem.super.writeSyncData(slotContext, stack);
    }

    @Override
    public void readSyncData(SlotContext slotContext, CompoundTag compound, ItemStack stack) {
        ICurioItem.super.readSyncData(slotContext, compound, stack);
    }

    @Override
    public boolean hasCurioCapability(ItemStack stack) {
        return ICurioItem.super.hasCurioCapability(stack);
    }

    /**
     * Override this method to add custom tooltip information
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
        super.m_7373_(stack, worldIn, tooltip, flagIn);
    }

    /**
     * Utility method to get the wearer of this curio
     */
    protected LivingEntity getEntity(SlotContext slotContext) {
        // These protected helpers return the SlotContext fields unchanged.
        return slotContext.entity();
    }

    /**
     * Utility method to get the slot identifier
     */
    protected String getSlotIdentifier(SlotContext slotContext) {
        return slotContext.identifier();
    }

    /**
     * Utility method to get the slot index
     */
    protected int getSlotIndex(SlotContext slotContext) {
        return slotContext.index();
    }
}
