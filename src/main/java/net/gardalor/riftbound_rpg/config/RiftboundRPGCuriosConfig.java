/*
 * Declares the Curios section of a common config, which currently holds the two Heart of the Grove
 * settings. The static block hands a fresh builder to the Common constructor, which defines the
 * entries. It then pairs the built spec with that Common instance, so values are read through the
 * handles in COMMON.
 */
package net.gardalor.riftbound_rpg.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class RiftboundRPGCuriosConfig {

    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final RiftboundRPGCuriosConfig.Common COMMON;

    static {
        Pair<RiftboundRPGCuriosConfig.Common, ForgeConfigSpec> specPair =
                new ForgeConfigSpec.Builder()
                        .configure(RiftboundRPGCuriosConfig.Common::new);

        COMMON_CONFIG = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class Common {

        public Common(ForgeConfigSpec.Builder builder) {
            // Each push opens a nested section and needs a matching pop, so the two settings end
            // up under curios.heart_of_the_grove.
            builder.comment("Configuration for Curios").push("curios");

            builder.comment("Heart of the Grove Config").push("heart_of_the_grove");
            // Poison cloud duration (Default: 5s)
            heartOfTheGrovePoisonCloudDurationSeconds = builder
                    .comment("Killing a Poisoned enemy causes them to release a Toxic Cloud that lingers for X seconds (Unharmful to players and passive mobs).")
                    .comment("(Default: 5 seconds | Min: 1 second, Max: 30 seconds)")
                    .defineInRange("poisonCloudDurationSeconds", 5, 1, 30); // Default 5s, min 1s, max 30s

            // Damage boost multiplier (Default: 1.15 = 15% boost)
            heartOfTheGroveDamageBoostMultiplier = builder
                    .comment("Enemies standing inside your Toxic Cloud take X% more damage.")
                    .comment("(Default: 1.15 (15% more damage) | Min: 1.0 (no extra damage), Max: 5.0 (400% more damage))")
                    .defineInRange("damageBoostMultiplier", 1.15, 1.0, 5.0); // Default 1.15 (15%), min 1.0 (no boost), max 5.0 (400% boost)
            builder.pop();

            // Closes the outer curios section; without either pop the section would be left open.
            builder.pop();
        }

        /**
         * Final handles that the constructor fills in; calling get() reads the configured value,
         * which must lie within the ranges defined above.
         */
        public final ForgeConfigSpec.ConfigValue<Integer> heartOfTheGrovePoisonCloudDurationSeconds;
        public final ForgeConfigSpec.ConfigValue<Double> heartOfTheGroveDamageBoostMultiplier;
    }
}
