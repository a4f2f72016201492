package net.gardalor.riftbound_rpg.item.curio.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.gardalor.riftbound_rpg.utils.AttributeUtils;
import net.gardalor.spiritborne_core.util.custom.FloatRange;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Static tables of rollable curio modifiers in three tiers. Ids are a letter plus the tier digit,
 * always two characters. The decoders below take exactly the first two characters of the middle
 * field as the id.
 */
public class AdditionalModifierRegistry {

    // Attribute integration types
    public enum AttributeType {
        VANILLA_ONLY,   // Only apply to vanilla attributes
        MNS_ONLY,       // Only apply to Mine & Slash stats
        BOTH           // Apply to both vanilla and MNS
    }

    /**
     * Pairs one attribute with a display suffix, a value range and an operation. It may also carry
     * a Mine & Slash stat id and mod type.
     */
    public static class ModifierDefinition {
        public final String id;
        public final Attribute attribute;
        public final String displayName;
        public final FloatRange range;
        public final AttributeModifier.Operation defaultOperation;

        // Mine & Slash specific fields
        public final String mnsStatId;                    // MNS stat identifier
        public final AttributeType attributeType;         // Where this applies
        public final String mnsModType;                   // e.g. FLAT, PERCENT

        /**
         * Constructor for vanilla-only modifiers
         */
        public ModifierDefinition(String id, Attribute attribute, String displayName, FloatRange range, AttributeModifier.Operation defaultOperation) {
            // These definitions have a null MNS stat id and VANILLA_ONLY type, so shouldApplyMNS
            // is always false for them.
            this(id, attribute, displayName, range, defaultOperation, null, AttributeType.VANILLA_ONLY, "FLAT");
        }

        /**
         * Full constructor for MNS integration
         */
        public ModifierDefinition(String id, Attribute attribute, String displayName, FloatRange range, AttributeModifier.Operation defaultOperation,
                                  String mnsStatId, AttributeType attributeType, String mnsModType) {
            this.id = id;
            this.attribute = attribute;
            this.displayName = displayName;
            this.range = range;
            this.defaultOperation = defaultOperation;
            this.mnsStatId = mnsStatId;
            this.attributeType = attributeType;
            this.mnsModType = mnsModType;
        }

        /**
         * Check if this modifier should apply to vanilla attributes
         */
        public boolean shouldApplyVanilla() {
            return attributeType == AttributeType.VANILLA_ONLY || attributeType == AttributeType.BOTH;
        }

        /**
         * Check if this modifier should apply to Mine & Slash stats
         */
        public boolean shouldApplyMNS() {
            // Type BOTH is not enough on its own. MNS is skipped when mnsStatId is null (the D
            // entries) or "mmorpg" is not loaded. Such definitions then count as vanilla-only in
            // the split methods below.
            return (attributeType == AttributeType.MNS_ONLY || attributeType == AttributeType.BOTH)
                    && mnsStatId != null && isMineAndSlashLoaded();
        }

        /**
         * Check if Mine & Slash is loaded
         */
        private boolean isMineAndSlashLoaded() {
            // Queried on every call, not cached.
            return ModList.get().isLoaded("mmorpg");
        }
    }

    private static final Attribute TEST = BuiltInRegistries.f_256951_.m_7745_(ResourceLocation.fromNamespaceAndPath("othermodid", "attribute_name"));
    /**
     * Resolved once at class load. If a lookup returns null, the E and F definitions in every tier
     * hold a null attribute.
     */
    private static final Attribute CRITICAL_CHANCE = AttributeUtils.getAttributeOrNull("attributeslib", "crit_chance");
    private static final Attribute CRITICAL_DAMAGE = AttributeUtils.getAttributeOrNull("attributeslib", "crit_damage");

    // Tier 1 range definitions
    public static final FloatRange TIER1_MAX_HEALTH = new FloatRange(0.01f, 0.03f);
    /**
     * Tier 1 rolls fall between 0.01 and 0.03, stored as 1 to 3 hundredths.
     */
    public static final FloatRange TIER1_ARMOR = new FloatRange(0.01f, 0.03f);
    public static final FloatRange TIER1_ATTACK_DAMAGE = new FloatRange(0.01f, 0.03f);
    public static final FloatRange TIER1_MOVEMENT_SPEED = new FloatRange(0.01f, 0.03f);
    public static final FloatRange TIER1_CRIT_CHANCE = new FloatRange(0.01f, 0.03f);
    public static final FloatRange TIER1_CRIT_DAMAGE = new FloatRange(0.01f, 0.03f);
    public static final FloatRange TIER1_CUSTOM = new FloatRange(0.01f, 0.03f);
    public static final FloatRange T1_RANGE = new FloatRange(0.01f, 0.03f);

    // Tier 1 modifier definitions with dual integration support
    public static final Map<String, ModifierDefinition> MODIFIERS_TIER1 = Map.of(
            "A1", new ModifierDefinition("A1", Attributes.f_22276_, " Max Health", TIER1_MAX_HEALTH,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "health", AttributeType.BOTH, "PERCENT"),
            "B1", new ModifierDefinition("B1", Attributes.f_22284_, " Armor", TIER1_ARMOR,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "armor", AttributeType.BOTH, "FLAT"),
            "C1", new ModifierDefinition("C1", Attributes.f_22281_, " Attack Damage", TIER1_ATTACK_DAMAGE,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "attack_damage", AttributeType.BOTH, "PERCENT"),
            "D1", new ModifierDefinition("D1", Attributes.f_22279_, " Movement Speed", TIER1_MOVEMENT_SPEED,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, null, AttributeType.BOTH, "PERCENT"), // MNS doesn't have movement speed
            "E1", new ModifierDefinition("E1", CRITICAL_CHANCE, "% Critical Chance", TIER1_CRIT_CHANCE,
                    AttributeModifier.Operation.ADDITION, "critical_hit", AttributeType.BOTH, "FLAT"),
            "F1", new ModifierDefinition("F1", CRITICAL_DAMAGE, "% Critical Damage", TIER1_CRIT_DAMAGE,
                    AttributeModifier.Operation.ADDITION, "critical_damage", AttributeType.BOTH, "FLAT")
    );

    /**
     * Get modifier definition by ID from Tier 1 pool
     * @param modifierId The modifier ID (e.g. A1)
     * @return ModifierDefinition or null if not found
     */
    public static ModifierDefinition getTier1Modifier(String modifierId) {
        // Unknown ids give null. A null id throws NullPointerException, since Map.of maps reject
        // null keys.
        return MODIFIERS_TIER1.get(modifierId);
    }

    // =============================================================================
    // TIER 2 MODIFIERS - Enhanced stats
    // =============================================================================

    // Tier 2 range definitions (higher values)
    public static final FloatRange TIER2_MAX_HEALTH = new FloatRange(0.04f, 0.06f);
    /**
     * Tier 2 rolls fall between 0.04 and 0.06, stored as 4 to 6.
     */
    public static final FloatRange TIER2_ARMOR = new FloatRange(0.04f, 0.06f);
    public static final FloatRange TIER2_ATTACK_DAMAGE = new FloatRange(0.04f, 0.06f);
    public static final FloatRange TIER2_MOVEMENT_SPEED = new FloatRange(0.04f, 0.06f);
    public static final FloatRange TIER2_CRIT_CHANCE = new FloatRange(0.04f, 0.06f);
    public static final FloatRange TIER2_CRIT_DAMAGE = new FloatRange(0.04f, 0.06f);

    // Tier 2 modifier definitions with dual integration
    public static final Map<String, ModifierDefinition> MODIFIERS_TIER2 = Map.of(
            "A2", new ModifierDefinition("A2", Attributes.f_22276_, " Max Health", TIER2_MAX_HEALTH,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "health", AttributeType.BOTH, "PERCENT"),
            "B2", new ModifierDefinition("B2", Attributes.f_22284_, " Armor", TIER2_ARMOR,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "armor", AttributeType.BOTH, "FLAT"),
            "C2", new ModifierDefinition("C2", Attributes.f_22281_, " Attack Damage", TIER2_ATTACK_DAMAGE,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "weapon_damage", AttributeType.BOTH, "PERCENT"),
            "D2", new ModifierDefinition("D2", Attributes.f_22279_, " Movement Speed", TIER2_MOVEMENT_SPEED,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, null, AttributeType.BOTH, "PERCENT"),
            "E2", new ModifierDefinition("E2", CRITICAL_CHANCE, "% Critical Chance", TIER2_CRIT_CHANCE,
                    AttributeModifier.Operation.ADDITION, "critical_hit", AttributeType.BOTH, "FLAT"),
            "F2", new ModifierDefinition("F2", CRITICAL_DAMAGE, "% Critical Damage", TIER2_CRIT_DAMAGE,
                    AttributeModifier.Operation.ADDITION, "critical_damage", AttributeType.BOTH, "FLAT")
    );

    /**
     * Get modifier definition by ID from Tier 2 pool
     * @param modifierId The modifier ID (e.g. A2)
     * @return ModifierDefinition or null if not found
     */
    public static ModifierDefinition getTier2Modifier(String modifierId) {
        return MODIFIERS_TIER2.get(modifierId);
    }

    // =============================================================================
    // TIER 3 MODIFIERS - Maximum power stats
    // =============================================================================

    // Tier 3 range definitions (highest values)
    public static final FloatRange TIER3_MAX_HEALTH = new FloatRange(0.07f, 0.1f);
    /**
     * Tier 3 rolls fall between 0.07 and 0.10, stored as 7 to 10.
     */
    public static final FloatRange TIER3_ARMOR = new FloatRange(0.07f, 0.1f);
    public static final FloatRange TIER3_ATTACK_DAMAGE = new FloatRange(0.07f, 0.1f);
    public static final FloatRange TIER3_MOVEMENT_SPEED = new FloatRange(0.07f, 0.1f);
    public static final FloatRange TIER3_CRIT_CHANCE = new FloatRange(0.07f, 0.1f);
    public static final FloatRange TIER3_CRIT_DAMAGE = new FloatRange(0.07f, 0.1f);

    // Tier 3 modifier definitions with dual integration
    public static final Map<String, ModifierDefinition> MODIFIERS_TIER3 = Map.of(
            "A3", new ModifierDefinition("A3", Attributes.f_22276_, " Max Health", TIER3_MAX_HEALTH,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "health", AttributeType.BOTH, "PERCENT"),
            "B3", new ModifierDefinition("B3", Attributes.f_22284_, " Armor", TIER3_ARMOR,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "armor", AttributeType.BOTH, "FLAT"),
            "C3", new ModifierDefinition("C3", Attributes.f_22281_, " Attack Damage", TIER3_ATTACK_DAMAGE,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, "weapon_damage", AttributeType.BOTH, "PERCENT"),
            "D3", new ModifierDefinition("D3", Attributes.f_22279_, " Movement Speed", TIER3_MOVEMENT_SPEED,
                    AttributeModifier.Operation.MULTIPLY_TOTAL, null, AttributeType.BOTH, "PERCENT"),
            "E3", new ModifierDefinition("E3", CRITICAL_CHANCE, "% Critical Chance", TIER3_CRIT_CHANCE,
                    AttributeModifier.Operation.ADDITION, "critical_hit", AttributeType.BOTH, "FLAT"),
            "F3", new ModifierDefinition("F3", CRITICAL_DAMAGE, "% Critical Damage", TIER3_CRIT_DAMAGE,
                    AttributeModifier.Operation.ADDITION, "critical_damage", AttributeType.BOTH, "FLAT")
    );

    /**
     * Get modifier definition by ID from Tier 3 pool
     * @param modifierId The modifier ID (e.g. A3)
     * @return ModifierDefinition or null if not found
     */
    public static ModifierDefinition getTier3Modifier(String modifierId) {
        return MODIFIERS_TIER3.get(modifierId);
    }

    // =============================================================================
    // PUBLIC API - Tier-based modifier access
    // =============================================================================

    // All tier modifier maps for easy iteration
    private static final Map<String, ModifierDefinition>[] TIER_MAPS = new Map[] {
            MODIFIERS_TIER1, MODIFIERS_TIER2, MODIFIERS_TIER3
    };

    /**
     * Get modifier definition by ID from any tier
     * @param modifierId The modifier ID (e.g. A1)
     * @param tier The tier number (1, 2, or 3)
     * @return ModifierDefinition or null if not found
     */
    public static ModifierDefinition getModifierByTier(String modifierId, int tier) {
        // A tier outside 1 to 3 and an id missing from that tier both give null, so callers must
        // check the result.
        return switch (tier) {
            case 1 -> MODIFIERS_TIER1.get(modifierId);
            case 2 -> MODIFIERS_TIER2.get(modifierId);
            case 3 -> MODIFIERS_TIER3.get(modifierId);
            default -> null;
        };
    }

    /**
     * Generate random modifiers for an ItemStack from ALL tiers (Tier 1, 2, and 3)
     * @param stack The ItemStack to generate modifiers for
     * @param count Number of modifiers to generate
     * @return ListTag containing encoded modifier strings in format "tier-modifierIdValue-operation"
     */
    public static ListTag generateRandomAdditionalModifiers(ItemStack stack, int count) {
        // Combine all tiers into a single pool for random selection
        Map<String, ModifierDefinition> allTiersPool = new HashMap<>();
        // Keys never collide across tiers (A1, A2, A3), so putAll overwrites nothing and the pool
        // holds all 18 definitions.
        for (Map<String, ModifierDefinition> tierMap : TIER_MAPS) {
            allTiersPool.putAll(tierMap);
        }

        return generateRandomModifiersFromPool(allTiersPool, count);
    }

    /**
     * Generate random modifiers from a specific tier only
     * @param stack The ItemStack to generate modifiers for
     * @param tier The tier to generate modifiers from (1, 2, or 3)
     * @param count Number of modifiers to generate
     * @return ListTag containing encoded modifier strings in format "tier-modifierIdValue-operation"
     */
    public static ListTag generateRandomAdditionalModifiersOfTier(ItemStack stack, int tier, int count) {
        // Guards the TIER_MAPS index below; tier 0 or 4 would otherwise index -1 or 3.
        if (tier < 1 || tier > 3) {
            return new ListTag(); // Invalid tier, return empty list
        }

        // TIER_MAPS holds tiers 1, 2, 3 in that order, hence the index tier - 1.
        Map<String, ModifierDefinition> tierPool = TIER_MAPS[tier - 1];
        return generateRandomModifiersFromPool(tierPool, count);
    }

    /**
     * Generate a single random modifier from all tiers
     * @param stack The ItemStack to generate the modifier for
     * @return ListTag containing one encoded modifier string
     */
    public static ListTag generateRandomSingleAdditionalModifier(ItemStack stack) {
        return generateRandomAdditionalModifiers(stack, 1);
    }

    /**
     * Generate a single random modifier from a specific tier
     * @param stack The ItemStack to generate the modifier for
     * @param tier The tier to generate the modifier from (1, 2, or 3)
     * @return ListTag containing one encoded modifier string
     */
    public static ListTag generateRandomSingleAdditionalModifierOfTier(ItemStack stack, int tier) {
        return generateRandomAdditionalModifiersOfTier(stack, tier, 1);
    }

    /**
     * Internal method to generate random modifiers from a given pool
     * @param modifierPool The pool of modifiers to select from
     * @param count Number of modifiers to generate
     * @return ListTag containing encoded modifier strings
     */
    private static ListTag generateRandomModifiersFromPool(Map<String, ModifierDefinition> modifierPool, int count) {
        ListTag modifierList = new ListTag();
        // A fresh unseeded Random each call, so rolls are not reproducible.
        Random random = new Random();

        // Convert modifier pool to list for random selection
        List<String> availableModifiers = new ArrayList<>(modifierPool.keySet());
        if (availableModifiers.isEmpty() || count <= 0) {
            return modifierList; // No modifiers available or none requested
        }

        // Ensure we don't try to generate more modifiers than available
        List<String> usedModifiers = new ArrayList<>();

        // Stops at count or once every id is used. The result has min(count, pool size) entries
        // and never repeats an id. For example, count 10 on a six-entry tier gives 6.
        for (int i = 0; i < count && usedModifiers.size() < availableModifiers.size(); i++) {
            String modifierId;

            // Pick a random modifier that hasn't been used yet
            do {
                // Redraws until it finds an unused id. The loop condition guarantees one remains,
                // so this ends, but it takes more draws as the pool empties.
                modifierId = availableModifiers.get(random.nextInt(availableModifiers.size()));
            } while (usedModifiers.contains(modifierId));

            usedModifiers.add(modifierId);

            // Never null, because the id came from this pool's own key set.
            ModifierDefinition def = modifierPool.get(modifierId);

            // Generate encoded modifier string. A pool may mix tiers, so each entry is written with
            // its id's own tier digit (C2 gives 2).
            String encoded = encodeModifier(def, modifierId, Character.getNumericValue(modifierId.charAt(1)), random);
            modifierList.add(StringTag.m_129297_(encoded));
        }

        return modifierList;
    }

    /**
     * Encode a modifier as "tier-modifierIdValue-operation", with the rolled value stored in hundredths
     * and the operation as M (multiply total) or A (addition)
     */
    private static String encodeModifier(ModifierDefinition def, String modifierId, int tier, Random random) {
        AttributeModifier.Operation operation = def.defaultOperation;
        // Uniform roll from min up to but not including max, since nextFloat is below 1. For
        // example, tier 2 with a draw of 0.5 gives 0.04 + 0.5 × 0.02 = 0.05.
        float value = def.range.getMin() + random.nextFloat() * (def.range.getMax() - def.range.getMin());
        // Rounded to hundredths: 0.05 becomes 5. Rounding can still reach the max, as 0.0299
        // becomes 3.
        int encodedValue = Math.round(value * 100.0f);
        // Every operation other than MULTIPLY_TOTAL is written as "A".
        String operationCode = operation == AttributeModifier.Operation.MULTIPLY_TOTAL ? "M" : "A";
        // Example: tier 2, id C2, value 5, multiply gives "2-C25-M". The value digits follow the
        // id directly, with no separator.
        return String.format("%d-%s%d-%s", tier, modifierId, encodedValue, operationCode);
    }

// =============================================================================
// DUAL INTEGRATION POPULATION METHODS - Separate Vanilla and MNS Processing
// =============================================================================

    /**
     * Get list of modifiers that should ONLY apply to vanilla attributes
     * @param encodedModifiers List of encoded modifier strings
     * @return List of ModifierDefinitions that only work with vanilla
     */
    public static List<ModifierDefinition> getVanillaOnlyModifiers(List<String> encodedModifiers) {
        List<ModifierDefinition> vanillaModifiers = new ArrayList<>();

        for (String encoded : encodedModifiers) {
            try {
                // Splits into tier, id plus value, and operation code. The tier comes from the
                // first field, not from the id's own digit. Entries with a missing field, a
                // non-numeric tier or a middle field under two characters throw and are skipped.
                // Repeated strings yield repeated definitions.
                String[] parts = encoded.split("-");
                String tier = parts[0];
                String modifierInfo = parts[1];
                String modifierId = modifierInfo.substring(0, 2);

                ModifierDefinition def = getModifierByTier(modifierId, Integer.parseInt(tier));
                // With the current tables, all typed BOTH, a definition lands here only when it
                // has no MNS stat id or Mine & Slash is not loaded.
                if (def != null && def.shouldApplyVanilla() && !def.shouldApplyMNS()) {
                    vanillaModifiers.add(def);
                }
            } catch (Exception e) {
                // Skip invalid entries
            }
        }

        return vanillaModifiers;
    }

    /**
     * Get list of modifiers that should ONLY apply to Mine & Slash stats
     * @param encodedModifiers List of encoded modifier strings
     * @return List of ModifierDefinitions that only work with Mine & Slash
     */
    public static List<ModifierDefinition> getMNSOnlyModifiers(List<String> encodedModifiers) {
        List<ModifierDefinition> mnsModifiers = new ArrayList<>();

        for (String encoded : encodedModifiers) {
            try {
                String[] parts = encoded.split("-");
                String tier = parts[0];
                String modifierInfo = parts[1];
                String modifierId = modifierInfo.substring(0, 2);

                ModifierDefinition def = getModifierByTier(modifierId, Integer.parseInt(tier));
                // Only MNS_ONLY definitions can pass this test, since shouldApplyVanilla is true
                // for BOTH. With the current tables this list is always empty.
                if (def != null && def.shouldApplyMNS() && !def.shouldApplyVanilla()) {
                    mnsModifiers.add(def);
                }
            } catch (Exception e) {
                // Skip invalid entries
            }
        }

        return mnsModifiers;
    }

    /**
     * Get list of modifiers that should be applied to BOTH vanilla and MNS
     * @param encodedModifiers List of encoded modifier strings
     * @return List of ModifierDefinitions that work with both systems
     */
    public static List<ModifierDefinition> getSharedModifiers(List<String> encodedModifiers) {
        List<ModifierDefinition> sharedModifiers = new ArrayList<>();

        for (String encoded : encodedModifiers) {
            try {
                String[] parts = encoded.split("-");
                String tier = parts[0];
                String modifierInfo = parts[1];
                String modifierId = modifierInfo.substring(0, 2);

                ModifierDefinition def = getModifierByTier(modifierId, Integer.parseInt(tier));
                // A definition needs both flags here. The three split methods test the same two
                // flags in exclusive combinations, so their results never overlap.
                if (def != null && def.shouldApplyVanilla() && def.shouldApplyMNS()) {
                    sharedModifiers.add(def);
                }
            } catch (Exception e) {
                // Skip invalid entries
            }
        }

        return sharedModifiers;
    }

    // ===== ATTRIBUTE OVERRIDE SYSTEM =====
    // Attributes that are always to be applied to vanilla
    public static final Set<Attribute> VANILLA_FORCED_ATTRIBUTES = Set.of(
            Attributes.f_22279_
    );

    public static boolean shouldForceVanilla(Attribute attribute) {
        // Movement speed is the only forced attribute, matching the D entries, which have no MNS
        // stat id.
        return VANILLA_FORCED_ATTRIBUTES.contains(attribute);
    }

}
