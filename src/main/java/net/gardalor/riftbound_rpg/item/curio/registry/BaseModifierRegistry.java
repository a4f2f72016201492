package net.gardalor.riftbound_rpg.item.curio.registry;

import java.util.Map;
import java.util.Random;

import net.gardalor.spiritborne_core.util.custom.FloatRange;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Iron Ring Modifier Registry
 * Rolls random vanilla attribute modifiers for Iron Rings
 */
public class BaseModifierRegistry {

    /**
     * Iron Ring Modifier Definition
     */
    public static class BaseModifier {
        /**
         * Entries built with a fixed value have a null valueRange; entries built with a range have
         * value 0, so callers must check which one is set.
         */
        public final String id;
        public final Attribute attribute;
        public final String displayName;
        public final float value;
        public final FloatRange valueRange;
        public final AttributeModifier.Operation defaultOperation;

        public BaseModifier(String id, Attribute attribute, String displayName, float value, AttributeModifier.Operation operation) {
            this.id = id;
            this.attribute = attribute;
            this.displayName = displayName;
            this.value = value;
            this.valueRange = null;
            this.defaultOperation = operation;
        }

        public BaseModifier(String id, Attribute attribute, String displayName, FloatRange valueRange, AttributeModifier.Operation operation) {
            this.id = id;
            this.attribute = attribute;
            this.displayName = displayName;
            this.value = 0.0f;
            this.valueRange = valueRange;
            this.defaultOperation = operation;
        }

        public boolean isAddition() {
            return defaultOperation == AttributeModifier.Operation.ADDITION;
        }
    }

    // Iron Ring Modifiers
    public static final Map<String, BaseModifier> IRON_RING_MODIFIERS = Map.of(
        "1", new BaseModifier("1", Attributes.f_22284_, "Armor", 1.0f, AttributeModifier.Operation.ADDITION),
        "2", new BaseModifier("2", Attributes.f_22281_, "Attack Damage", 0.5f, AttributeModifier.Operation.ADDITION),
        "3", new BaseModifier("3", Attributes.f_22279_, "Movement Speed", 0.03f, AttributeModifier.Operation.MULTIPLY_TOTAL),
        "4", new BaseModifier("4", Attributes.f_22283_, "Attack Speed", 0.03f, AttributeModifier.Operation.MULTIPLY_TOTAL),
        "5", new BaseModifier("5", Attributes.f_22278_, "Knockback Resistance", 0.05f, AttributeModifier.Operation.ADDITION),
        "6", new BaseModifier("6", Attributes.f_22276_, "Max Health", 2.0f, AttributeModifier.Operation.ADDITION)
    );

    /**
     * Get Iron Ring Modifier by ID
     */
    public static BaseModifier getIronRingModifiers(String modifierId) {
        return IRON_RING_MODIFIERS.get(modifierId);
    }

    /**
     * Generate random Iron Ring modifier with static value
     * Returns encoded string: "modifierId-value-operation"
     */
    public static String rollIronRingModifier() {
        // Each of the six entries has a one-in-six chance; Map.of has no fixed iteration order,
        // but a uniform pick does not depend on it.
        Random rand = new Random();
        String modifierId = getRandomIronRingModifier(rand);
        BaseModifier def = getIronRingModifiers(modifierId);

        return encodeStaticIronRingModifier(def, modifierId);
    }

    /**
     * Get random Iron Ring modifier
     */
    public static String getRandomIronRingModifier(Random rand) {
        Object[] keys = IRON_RING_MODIFIERS.keySet().toArray();
        // Keys come back as Object, and the cast holds because every key in the map is a String.
        return (String) keys[rand.nextInt(keys.length)];
    }

    /**
     * Encode static Iron Ring modifier from its fixed value
     * Format: "modifierId-value-operation" (e.g., "3-3-MT" for +3% movement speed)
     */
    private static String encodeStaticIronRingModifier(BaseModifier def, String modifierId) {
        // Multiplicative values are stored as whole percentages
        String encodedValue = switch (def.defaultOperation) {
            // Whole additive values are written without decimals, so Armor's 1.0 encodes as
            // "1-1-A"; others keep them, so Attack Damage's 0.5 encodes as "2-0.5-A".
            case ADDITION -> def.value == (int)def.value ? String.valueOf((int)def.value) : String.valueOf(def.value);
            // Multiplicative values are stored as whole percentages: 0.03 becomes 3, giving
            // "3-3-MT", which decodes back to 0.03.
            case MULTIPLY_BASE, MULTIPLY_TOTAL -> String.valueOf((int)(def.value * 100));
        };

        // These codes must match the ones decodeModifierSeed accepts.
        String operation = def.defaultOperation == AttributeModifier.Operation.ADDITION ? "A" :
                          def.defaultOperation == AttributeModifier.Operation.MULTIPLY_BASE ? "MB" : "MT";

        return String.format("%s-%s-%s", modifierId, encodedValue, operation);
    }

    /**
     * Decoded modifier seed data
     * Format: "modifierId-value-operation" (e.g., "1-1-A")
     * Operations: A=ADDITION, MB=MULTIPLY_BASE, MT=MULTIPLY_TOTAL
     */
    public static class DecodedModifier {
        public final Attribute attribute;
        /**
         * For multiplicative operations this is a fraction, so 0.03 means +3%.
         */
        public final double value;
        public final AttributeModifier.Operation operation;
        public final String name;

        public DecodedModifier(Attribute attribute, double value, AttributeModifier.Operation operation, String name) {
            this.attribute = attribute;
            this.value = value;
            this.operation = operation;
            this.name = name;
        }
    }

    /**
     * Decode modifier seed into actual attribute modifier values
     */
    public static DecodedModifier decodeModifierSeed(String seed) {
        try {
            // A negative value adds a dash, so the split gives more than three parts and the seed
            // decodes to null.
            String[] parts = seed.split("-");
            if (parts.length != 3) return null;

            String modifierId = parts[0];
            double encodedValue = Double.parseDouble(parts[1]);
            String operationCode = parts[2];

            // The attribute and name come from the registry entry, but the operation comes from
            // the seed, so it can differ from the entry's default.
            BaseModifier def = getIronRingModifiers(modifierId);
            if (def == null) return null;

            AttributeModifier.Operation operation = null;
            if (operationCode.equals("A")) {
                operation = AttributeModifier.Operation.ADDITION;
            } else if (operationCode.equals("MB")) {
                operation = AttributeModifier.Operation.MULTIPLY_BASE;
            } else if (operationCode.equals("MT")) {
                operation = AttributeModifier.Operation.MULTIPLY_TOTAL;
            }
            if (operation == null) return null;

            double value = switch (operation) {
                case ADDITION -> encodedValue;
                // This reverses the percentage encoding: 3 becomes 0.03.
                case MULTIPLY_BASE, MULTIPLY_TOTAL -> encodedValue / 100.0;
            };

            return new DecodedModifier(def.attribute, value, operation, def.displayName);

        } catch (Exception e) {
            // A null seed or a value that is not a number lands here; callers get null, the same
            // as for any other bad seed.
            return null;
        }
    }
}
