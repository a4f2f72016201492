/*
 * Shared constants for other mods' attributes, effect ids, NBT keys and modifier UUIDs. Every
 * Attribute field is resolved once, through AttributeUtils, when ModReferences is first
 * initialized. Its value therefore depends on what the attribute registry holds at that moment.
 * Effect entries are stored only as ResourceLocation ids and are not looked up here.
 */
package net.gardalor.riftbound_rpg.utils;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class ModReferences {

    // === Attributes ===
    public static final Attribute HealingReceivedAttr = AttributeUtils.getAttributeOrNull("attributeslib", "healing_received");
    /**
     * A fixed UUID lets a modifier added under it be matched by the same id in later sessions, so
     * the string must not change.
     */
    public static final UUID HEALING_RECEIVED_UUID = UUID.fromString("416adb41-4343-44bc-87cd-2b671e5205e4");

    /**
     * This comes from the "attributeslib" namespace like the healing attribute, and is looked up
     * on its own.
     */
    public static final Attribute ExperienceGainAttr = AttributeUtils.getAttributeOrNull("attributeslib", "experience_gained");

    /**
     * Chance and damage are resolved separately, so one can resolve while the other does not.
     */
    public static final Attribute CriticalChanceAttr = AttributeUtils.getAttributeOrNull("attributeslib", "crit_chance");
    public static final Attribute CriticalDamageAttr = AttributeUtils.getAttributeOrNull("attributeslib", "crit_damage");

    /**
     * Each "irons_spellbooks" entry is a separate lookup, and one result does not affect the
     * others.
     */
    public static final Attribute IronsMaxManaAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "max_mana");
    public static final Attribute IronsManaRegenAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "mana_regen");
    public static final Attribute IronsSpellPowerAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "spell_power");
    public static final Attribute IronsSpellResistAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "spell_resist");
    public static final Attribute IronsCastTimeReductionAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "cast_time_reduction");
    public static final Attribute IronsCastingMovementSpeedAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "casting_movespeed");
    public static final Attribute IronsCooldownReductionAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "cooldown_reduction");
    public static final Attribute IronsFireSpellPowerAttr = AttributeUtils.getAttributeOrNull("irons_spellbooks", "fire_spell_power");

    // === Riftbound Custom Attributes ===
    public static final Attribute RiftEnemyAttackMultiplierAttr = AttributeUtils.getAttributeOrNull("riftbound", "rift_enemy_attack_multiplier");
    /**
     * It shares the "riftbound" namespace with VoidTouchedEffect below.
     */
    public static final Attribute RiftEnemyDamageReductionMultiplierAttr = AttributeUtils.getAttributeOrNull("riftbound", "rift_enemy_damage_reduction_multiplier");

    // === Potion Effects ===
    public static final ResourceLocation VoidTouchedEffect = new ResourceLocation("riftbound", "void_touched");
    /**
     * Building a ResourceLocation needs no registry access, so unlike the attribute fields these
     * ids do not depend on load order.
     */
    public static final ResourceLocation AntiHealEffect = new ResourceLocation("relics", "anti_heal");
    public static final ResourceLocation BleedingAttributeslibEffect = new ResourceLocation("attributeslib", "bleeding");
    public static final ResourceLocation ChargedEffect = new ResourceLocation("irons_spellbooks", "charged");
    public static final ResourceLocation FracturedEffect = new ResourceLocation("spiritborne", "fractured");
    public static final ResourceLocation HarmonicFlowEffect = new ResourceLocation("spiritborne", "harmonic_flow");
    public static final ResourceLocation Dissonance = new ResourceLocation("spiritborne", "dissonance");
    public static final ResourceLocation ActiveAbilityCooldownEffect = new ResourceLocation("spiritborne", "active_ability_cooldown");

    /**
     * These two use the "spiritborne_core" namespace, which is separate from the "spiritborne"
     * entries above.
     */
    public static final ResourceLocation BloodlustEffect = new ResourceLocation("spiritborne_core", "bloodlust");
    public static final ResourceLocation RageEffect = new ResourceLocation("spiritborne_core", "rage");

    // === Custom Tags / Keys ===
    public static final String VT_COAL_STACK_TAG = "VoidTouchedCoalStack";
    /**
     * Renaming these NBT key strings would leave data already saved under the old keys unread.
     */
    public static final String VT_COAL_DURATION_LEFT_TAG = "VoidTouchedCoalDurationLeft";
    /**
     * A fixed UUID for the modifier named after the void-touched coal stack, which keeps it
     * identifiable across saves.
     */
    public static final UUID VOID_TOUCHED_COAL_STACK_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("103beda1-b614-4a4d-ae06-b81b4d0aeada");
}
