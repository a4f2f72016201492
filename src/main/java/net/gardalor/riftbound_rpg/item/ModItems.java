/*
 * Declares every item of the riftbound_rpg namespace as a RegistryObject on one shared
 * DeferredRegister. Each field passes a registry name and a supplier lambda, so the item object is
 * built only when the item registry event runs, not when this class loads. The items are aspect
 * stones (AspectStoneItem, with 64 passed to m_41487_), one aspect shard, and three epic curios
 * each for Carnage, Spark, Tide, Bloom and Fortitude. The rest are the instruction manual and the
 * base and test curios, which, like the epic curios, pass 1 to m_41487_. register must attach
 * ITEMS to the mod event bus before any field's get() is used.
 */
package net.gardalor.riftbound_rpg.item;

import net.gardalor.riftbound_rpg.item.curio.IronNecklaceCurioItem;
import net.gardalor.riftbound_rpg.item.curio.IronRingCurioItem;
import net.gardalor.riftbound_rpg.item.curio.TestCharmCurioItem;
import net.gardalor.riftbound_rpg.item.curio.TestNecklaceCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.bloom.HeartOfTheGroveCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.bloom.OvergrowthChokerCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.bloom.VipersCoilCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.carnage.BandOfTheBloodLetterCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.carnage.CrimsonTearPendantCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.carnage.ExecutionersBaubleCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.fortitude.BulwarkPendantCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.fortitude.GoliathSignetCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.fortitude.StalwartEmblemCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.FulgurTalismanCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.KineticSignetCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.StormPendantCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.AbyssalCharmCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.TearOfTheLeviathanCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.UndertowRingCurioItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static members. Calling the static register method loads the class first, so every
 * field initializer below has queued its supplier on ITEMS before ITEMS is attached to the bus.
 */
public class ModItems {
    /**
     * Every name registered below becomes the ID riftbound_rpg:<name>. Names must be unique within
     * this register, and a RegistryObject resolves to an item only after the registry event has
     * run.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "riftbound_rpg");

    // ═══════════════════════════════════════════════════════════
    //  UTILITY
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> INSTRUCTION_MANUAL = ITEMS.register("instruction_manual",
            () -> new InstructionManualItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF CARNAGE
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_CARNAGE = ITEMS.register("aspect_of_carnage",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // Epics — Carnage
    public static final RegistryObject<Item> BAND_OF_THE_BLOODLETTER = ITEMS.register("band_of_the_bloodletter",
            () -> new BandOfTheBloodLetterCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The Carnage curios use the same properties as every other aspect epic: 1 passed to m_41487_
     * and Rarity.EPIC. Only the constructed class differs, and that class decides what the curio
     * does.
     */
    public static final RegistryObject<Item> CRIMSON_TEAR_PENDANT = ITEMS.register("crimson_tear_pendant",
            () -> new CrimsonTearPendantCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The registry name drops the apostrophe implied by the class name. The ID string, not the
     * class name, is what identifies the item in saved stacks and commands.
     */
    public static final RegistryObject<Item> EXECUTIONERS_BAUBLE = ITEMS.register("executioners_bauble",
            () -> new ExecutionersBaubleCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF THE EMBER
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_THE_EMBER = ITEMS.register("aspect_of_the_ember",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF INSIGHT
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_INSIGHT = ITEMS.register("aspect_of_insight",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF SPARK
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_SPARK = ITEMS.register("aspect_of_spark",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // Epics — Spark
    public static final RegistryObject<Item> KINETIC_SIGNET = ITEMS.register("kinetic_signet",
            () -> new KineticSignetCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Each supplier builds its own Item.Properties, so changing one item's properties here has no
     * effect on any other item.
     */
    public static final RegistryObject<Item> STORM_PENDANT = ITEMS.register("storm_pendant",
            () -> new StormPendantCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The register calls each supplier once during registration. get() on the field then returns
     * that single item instance, which is shared by every stack of the item.
     */
    public static final RegistryObject<Item> FULGUR_TALISMAN = ITEMS.register("fulgur_talisman",
            () -> new FulgurTalismanCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF THE TIDE
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_THE_TIDE = ITEMS.register("aspect_of_the_tide",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // Epics — Tide
    public static final RegistryObject<Item> UNDERTOW_RING = ITEMS.register("undertow_ring",
            () -> new UndertowRingCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Renaming a registry string such as this one changes the item's ID, so stacks saved under the
     * old ID no longer map to this item.
     */
    public static final RegistryObject<Item> TEAR_OF_THE_LEVIATHAN = ITEMS.register("tear_of_the_leviathan",
            () -> new TearOfTheLeviathanCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The Tide epics use the same single-stack, EPIC properties as the Carnage and Spark epics
     * above. Any difference in play comes from the curio classes themselves.
     */
    public static final RegistryObject<Item> ABYSSAL_CHARM = ITEMS.register("abyssal_charm",
            () -> new AbyssalCharmCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF BLOOM
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_BLOOM = ITEMS.register("aspect_of_bloom",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // Epics — Bloom
    public static final RegistryObject<Item> VIPERS_COIL = ITEMS.register("vipers_coil",
            () -> new VipersCoilCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The Bloom curios live in the aspect.bloom package. That package, not the registry name,
     * groups them with their aspect.
     */
    public static final RegistryObject<Item> OVERGROWTH_CHOKER = ITEMS.register("overgrowth_choker",
            () -> new OvergrowthChokerCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Among the aspect stones, Carnage through Fortitude use Rarity.RARE, while Radiance and Void
     * further down use Rarity.EPIC. Keep that split in mind when adding a stone.
     */
    public static final RegistryObject<Item> HEART_OF_THE_GROVE = ITEMS.register("heart_of_the_grove",
            () -> new HeartOfTheGroveCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF FORTITUDE
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_FORTITUDE = ITEMS.register("aspect_of_fortitude",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // Epics — Fortitude
    public static final RegistryObject<Item> GOLIATH_SIGNET = ITEMS.register("goliath_signet",
            () -> new GoliathSignetCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The Fortitude epics follow the same 1 and Rarity.EPIC pattern as the other aspect curio
     * groups.
     */
    public static final RegistryObject<Item> BULWARK_PENDANT = ITEMS.register("bulwark_pendant",
            () -> new BulwarkPendantCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * STALWART_EMBLEM is the last epic curio. The Radiance and Void stones after it have no curios
     * registered in this class.
     */
    public static final RegistryObject<Item> STALWART_EMBLEM = ITEMS.register("stalwart_emblem",
            () -> new StalwartEmblemCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF RADIANCE
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_RADIANCE = ITEMS.register("aspect_of_radiance",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT OF THE VOID
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_OF_THE_VOID = ITEMS.register("aspect_of_the_void",
            () -> new AspectStoneItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    // ═══════════════════════════════════════════════════════════
    //  ASPECT SHARDS
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> ASPECT_SHARD = ITEMS.register("aspect_shard",
            () -> new AspectShardItem(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));

    // ═══════════════════════════════════════════════════════════
    //  BASE CURIOS
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> IRON_RING = ITEMS.register("iron_ring",
            () -> new IronRingCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * Registered as base_chain but built from IronNecklaceCurioItem, whose modifier is also named
     * base_chain_all_damage_reduction. The necklace is known to the game by the ID base_chain, not
     * by its class name.
     */
    public static final RegistryObject<Item> BASE_CHAIN = ITEMS.register("base_chain",
            () -> new IronNecklaceCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    // ═══════════════════════════════════════════════════════════
    //  TEST CURIOS
    // ═══════════════════════════════════════════════════════════
    public static final RegistryObject<Item> TEST_NECKLACE = ITEMS.register("test_necklace",
            () -> new TestNecklaceCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    /**
     * The test curios take Rarity.RARE and 1 like the base curios. Because they sit in ITEMS, they
     * are registered in normal play alongside every other item.
     */
    public static final RegistryObject<Item> TEST_CHARM = ITEMS.register("test_charm",
            () -> new TestCharmCurioItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    // ═══════════════════════════════════════════════════════════
    //  REGISTRATION
    // ═══════════════════════════════════════════════════════════
    public static void register(IEventBus eventBus) {
        // Call once during mod construction with the mod event bus. ITEMS then creates each queued
        // item when that bus fires the item registry event, and get() on any field before that
        // point has no item to return.
        ITEMS.register(eventBus);
    }
}
