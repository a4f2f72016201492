/*
 * Tests the add_item loot modifier in two ways: the shipped aspect shard modifier during real loot
 * generation, and the rules of hand-written JSON modifiers decoded through the registered ADD_ITEM
 * codec. roll() applies one modifier to an empty list for a given table and seed, so its result
 * holds only what the modifier added.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.loot.ModLootModifiers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;

class ChestLootTest {
    static final ResourceLocation CHEST = new ResourceLocation("minecraft:chests/simple_dungeon");
    static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft:entities/zombie");

    static IGlobalLootModifier modifier(String json) {
        return ModLootModifiers.ADD_ITEM.get().decode(JsonParser.parseString(json));
    }

    static List<ItemStack> roll(IGlobalLootModifier m, ResourceLocation table, long seed) {
        return m.apply(new ObjectArrayList<>(), new LootContext(table, new RandomSource(seed)));
    }

    // The shipped modifier, read from the global list, adds one Aspect Shard to chest loot when the roll is under 0.25; other tables get nothing.
    @Test
    void chestLootGetsAspectShardAtItsChance() throws Exception {
        TestGame.load();
        // Exactly one global modifier is loaded, so any change seen through generateLoot below
        // comes from it.
        assertEquals(List.of(new ResourceLocation("riftbound_rpg:add_aspect_shard")), List.copyOf(LootModifierManager.MODIFIERS.keySet()));
        ItemStack rolled = new ItemStack(Items.f_42415_, 3);
        int added = 0;
        for (long i = 0; i < 200; i++) {
            long seed = i * 0x9E3779B97F4A7C15L;
            // The test expects the first float drawn from a source with this seed to decide the
            // add, with a value under 0.25 meaning one shard.
            boolean expect = new RandomSource(seed).m_188501_() < 0.25f;
            List<ItemStack> loot = LootContext.generateLoot(CHEST, new RandomSource(seed), List.of(rolled));
            // The rolled loot stays first and untouched, and an added shard is appended after it.
            assertSame(rolled, loot.get(0));
            assertEquals(expect ? 2 : 1, loot.size(), "seed " + seed);
            if (expect) {
                assertSame(ModItems.ASPECT_SHARD.get(), loot.get(1).m_41720_());
                assertEquals(1, loot.get(1).m_41613_());
                added++;
            }
            assertEquals(List.of(rolled), LootContext.generateLoot(ZOMBIE, new RandomSource(seed), List.of(rolled)));
        }
        // A 0.25 chance over 200 runs expects about 50; the open range from 30 to 70 allows for
        // chance.
        assertTrue(added > 30 && added < 70, "about a quarter of 200: " + added);
    }

    // loot_tables limits the modifier to those tables (an empty list counts as unset); conditions without tables lift
    // the chest-only default; chance defaults to 1; no items means no change; the pool is item then items.
    @Test
    void addItemModifierRules() throws Exception {
        TestGame.load();
        // loot_tables names only the zombie table. With no chance given (default 1), it adds one
        // item there and nothing to the chest.
        IGlobalLootModifier zombieOnly = modifier("{\"conditions\":[],\"item\":\"minecraft:diamond\",\"loot_tables\":[\"minecraft:entities/zombie\"]}");
        assertEquals(1, roll(zombieOnly, ZOMBIE, 1).size());
        assertTrue(roll(zombieOnly, CHEST, 1).isEmpty());

        IGlobalLootModifier emptyTables = modifier("{\"conditions\":[],\"item\":\"minecraft:diamond\",\"loot_tables\":[]}");
        assertEquals(1, roll(emptyTables, CHEST, 1).size());
        assertTrue(roll(emptyTables, ZOMBIE, 1).isEmpty());

        // A non-empty condition list without loot_tables lifts the chest-only default, so the
        // zombie table gets the item.
        IGlobalLootModifier conditioned = modifier(
                "{\"conditions\":[{\"condition\":\"minecraft:random_chance\",\"chance\":1.0}],\"item\":\"minecraft:diamond\"}");
        assertEquals(1, roll(conditioned, ZOMBIE, 1).size());

        // With neither item nor items, nothing is added even at chance 1; a chance of 0 adds
        // nothing either.
        assertTrue(roll(modifier("{\"conditions\":[],\"chance\":1.0}"), CHEST, 1).isEmpty());
        assertTrue(roll(modifier("{\"conditions\":[],\"item\":\"minecraft:diamond\",\"chance\":0.0}"), CHEST, 1).isEmpty());

        // The pool is item first, then items in order (diamond, diamond, iron_ingot), so a diamond
        // comes out 2 times in 3, about 200 of 300 seeds; 160 to 240 allows for chance.
        IGlobalLootModifier pool = modifier("{\"conditions\":[],\"item\":\"minecraft:diamond\",\"items\":[\"minecraft:diamond\",\"minecraft:iron_ingot\"]}");
        int diamonds = 0;
        for (long seed = 0; seed < 300; seed++) {
            List<ItemStack> loot = roll(pool, CHEST, seed);
            assertEquals(1, loot.size());
            assertTrue(loot.get(0).m_41720_() == Items.f_42415_ || loot.get(0).m_41720_() == Items.f_42416_);
            if (loot.get(0).m_41720_() == Items.f_42415_) diamonds++;
        }
        assertTrue(diamonds > 160 && diamonds < 240, "two picks in three: " + diamonds);
    }
}
