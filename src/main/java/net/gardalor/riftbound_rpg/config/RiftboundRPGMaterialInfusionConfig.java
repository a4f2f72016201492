/*
 * Lets users switch off individual items as infusion materials. The Common constructor defines
 * twenty boolean toggles, all enabled by default, split into vanilla, Riftbound and Iron's
 * Spellbooks groups inside a material_infusion section. The static block pairs the resulting spec
 * with the Common instance held in COMMON. isInfusionMaterialEnabled then maps an item's
 * namespaced id string to the matching toggle, so a new material needs a define call, a field and
 * a switch case before it can be switched.
 */
package net.gardalor.riftbound_rpg.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class RiftboundRPGMaterialInfusionConfig {

    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final RiftboundRPGMaterialInfusionConfig.Common COMMON;

    static {
        // configure calls the Common constructor with the builder, so every toggle exists before
        // the spec is built; the pair's left side is that instance and its right side the finished
        // spec.
        Pair<RiftboundRPGMaterialInfusionConfig.Common, ForgeConfigSpec> specPair =
                new ForgeConfigSpec.Builder()
                        .configure(RiftboundRPGMaterialInfusionConfig.Common::new);

        COMMON_CONFIG = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class Common {

        public Common(ForgeConfigSpec.Builder builder) {
            builder.comment("Configuration for Toggling Infusion Materials").push("material_infusion");

            // The whole sentence serves as the section's key, so it is the table name users see in
            // the config file, and renaming it changes the path of these six entries.
            builder.push("Enable these items as infusion materials to be infused to Riftbound Curios");
            // Toggle for each item by resourceLocation
            enableDiamond = builder.define("enableDiamond", true);
            enableNetherStar = builder.define("enableNetherStar", true);
            enableIronIngot = builder.define("enableIronIngot", true);
            enableGoldIngot = builder.define("enableGoldIngot", true);
            enableLapisLazuli = builder.define("enableLapisLazuli", true);
            enableNetheriteIngot = builder.define("enableNetheriteIngot", true);
            // Each group is popped before the next one is pushed, so the three groups sit side by
            // side within material_infusion instead of nesting into each other.
            builder.pop();

            // Define for Riftbound items
            builder.push("Riftbound Mod Compat");
            enableRiftboundVoidTouchedCoal = builder.define("enableRiftboundVoidTouchedCoal", true);
            enableRiftboundVoidTouchedIronIngot = builder.define("enableRiftboundVoidTouchedIronIngot", true);
            enableRiftboundVoidTouchedGoldIngot = builder.define("enableRiftboundVoidTouchedGoldIngot", true);
            enableRiftboundVoidTouchedLapisLazuli = builder.define("enableRiftboundVoidTouchedLapisLazuli", true);
            enableRiftboundVoidTouchedDiamond = builder.define("enableRiftboundVoidTouchedDiamond", true);
            enableRiftboundVoidEssence = builder.define("enableRiftboundVoidEssence", true);
            builder.pop();

            builder.push("Iron's Spellbook Compat");
            enableIronsSpellArcaneIngot = builder.define("enableIronsSpellArcaneIngot", true);
            enableIronsSpellDragonSkin = builder.define("enableIronsSpellDragonSkin", true);
            enableIronsSpellAncientKnowledgeFragment = builder.define("enableIronsSpellAncientKnowledgeFragment", true);
            enableIronsSpellMithrilIngot = builder.define("enableIronsSpellMithrilIngot", true);
            enableIronsSpellDivineSoulShard = builder.define("enableIronsSpellDivineSoulShard", true);
            enableIronsSpellPyriumIngot = builder.define("enableIronsSpellPyriumIngot", true);
            enableIronsSpellIcyFang = builder.define("enableIronsSpellIcyFang", true);
            enableIronsSpellPermafrostShard = builder.define("enableIronsSpellPermafrostShard", true);
            builder.pop();

            // Closes material_infusion, which matches the first push in the constructor.
            builder.pop();
        }

        /**
         * One handle per toggle, assigned once in the constructor; get() returns the current
         * setting.
         */
        public final ForgeConfigSpec.BooleanValue enableDiamond;
        public final ForgeConfigSpec.BooleanValue enableNetherStar;
        public final ForgeConfigSpec.BooleanValue enableIronIngot;
        public final ForgeConfigSpec.BooleanValue enableGoldIngot;
        public final ForgeConfigSpec.BooleanValue enableLapisLazuli;
        public final ForgeConfigSpec.BooleanValue enableNetheriteIngot;

        public final ForgeConfigSpec.BooleanValue enableRiftboundVoidTouchedCoal;
        public final ForgeConfigSpec.BooleanValue enableRiftboundVoidTouchedIronIngot;
        public final ForgeConfigSpec.BooleanValue enableRiftboundVoidTouchedGoldIngot;
        public final ForgeConfigSpec.BooleanValue enableRiftboundVoidTouchedLapisLazuli;
        public final ForgeConfigSpec.BooleanValue enableRiftboundVoidTouchedDiamond;
        public final ForgeConfigSpec.BooleanValue enableRiftboundVoidEssence;

        public final ForgeConfigSpec.BooleanValue enableIronsSpellArcaneIngot;
        public final ForgeConfigSpec.BooleanValue enableIronsSpellDragonSkin;
        public final ForgeConfigSpec.BooleanValue enableIronsSpellAncientKnowledgeFragment;
        public final ForgeConfigSpec.BooleanValue enableIronsSpellMithrilIngot;
        public final ForgeConfigSpec.BooleanValue enableIronsSpellDivineSoulShard;
        public final ForgeConfigSpec.BooleanValue enableIronsSpellPyriumIngot;
        public final ForgeConfigSpec.BooleanValue enableIronsSpellIcyFang;
        public final ForgeConfigSpec.BooleanValue enableIronsSpellPermafrostShard;
    }

    // Helper method to check if an item is enabled
    public static boolean isInfusionMaterialEnabled(String resourceLocation) {
        // Matches the full id exactly and case-sensitively, then reads that toggle's current
        // value. For example, "minecraft:diamond" returns enableDiamond's setting, which is false
        // if the user turned it off. A null argument makes the switch throw NullPointerException.
        return switch (resourceLocation) {
            case "minecraft:diamond" -> COMMON.enableDiamond.get();
            case "minecraft:nether_star" -> COMMON.enableNetherStar.get();
            case "minecraft:iron_ingot" -> COMMON.enableIronIngot.get();
            case "minecraft:gold_ingot" -> COMMON.enableGoldIngot.get();
            case "minecraft:lapis_lazuli" -> COMMON.enableLapisLazuli.get();
            case "minecraft:netherite_ingot" -> COMMON.enableNetheriteIngot.get();

            // Riftbound items
            case "riftbound:void_touched_coal" -> COMMON.enableRiftboundVoidTouchedCoal.get();
            // These ids use the riftbound namespace, not the riftbound_rpg namespace that the JEI
            // plugin id uses, so they match only items registered under riftbound.
            case "riftbound:void_touched_iron_ingot" -> COMMON.enableRiftboundVoidTouchedIronIngot.get();
            case "riftbound:void_touched_gold_ingot" -> COMMON.enableRiftboundVoidTouchedGoldIngot.get();
            case "riftbound:void_touched_lapis_lazuli" -> COMMON.enableRiftboundVoidTouchedLapisLazuli.get();
            case "riftbound:void_touched_diamond" -> COMMON.enableRiftboundVoidTouchedDiamond.get();
            case "riftbound:void_essence" -> COMMON.enableRiftboundVoidEssence.get();

            // Iron's Spellbooks items
            case "irons_spellbooks:arcane_ingot" -> COMMON.enableIronsSpellArcaneIngot.get();
            // Ids and toggle names are spelled differently here. For instance,
            // "irons_spellbooks:dragonskin" is answered by enableIronsSpellDragonSkin and
            // "irons_spellbooks:divine_soulshard" by enableIronsSpellDivineSoulShard, so edits
            // must keep the literal id.
            case "irons_spellbooks:dragonskin" -> COMMON.enableIronsSpellDragonSkin.get();
            case "irons_spellbooks:ancient_knowledge_fragment" -> COMMON.enableIronsSpellAncientKnowledgeFragment.get();
            case "irons_spellbooks:mithril_ingot" -> COMMON.enableIronsSpellMithrilIngot.get();
            case "irons_spellbooks:divine_soulshard" -> COMMON.enableIronsSpellDivineSoulShard.get();
            case "irons_spellbooks:pyrium_ingot" -> COMMON.enableIronsSpellPyriumIngot.get();
            case "irons_spellbooks:icy_fang" -> COMMON.enableIronsSpellIcyFang.get();
            case "irons_spellbooks:permafrost_shard" -> COMMON.enableIronsSpellPermafrostShard.get();

            // Any id not listed, such as "minecraft:coal" or "Minecraft:diamond" with a capital
            // letter, counts as enabled. The toggles can therefore exclude only the twenty listed
            // items and cannot disable anything else.
            default -> true; // Default to true if not specified
        };
    }
}
