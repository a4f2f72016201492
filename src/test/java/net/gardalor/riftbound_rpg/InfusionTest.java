/*
 * Drives smithing-table infusion end to end on fresh players. player() fills inventory slots from
 * 0, smith() places slot 0 as base and another slot as addition, takes the result and stores it
 * back, and tag() reads slot 0's tag afterwards. The tests cover appending materials to the socket
 * seed, refusals by the recipe rules and by the config, clearing with ethereal dust, refunds from
 * nullifying ash on the next level tick, and passing a passive from one curio to another. Both
 * config edits restore the original file in a finally block and reload it, so later tests see the
 * defaults.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.spiritborne_core.SpiritborneCore;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.SmithingTable;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;
import top.theillusivec4.curios.api.CuriosApi;

class InfusionTest {
    /**
     * Tag key holding the infused material ids in order, comma-separated, e.g.
     * "minecraft:diamond,minecraft:iron_ingot".
     */
    static final String SEED = "RiftboundSocketSeed";

    /**
     * Loads the game once for the class, before any player is built.
     */
    @BeforeAll
    static void load() throws Exception { TestGame.load(); }

    /** Fresh player whose inventory holds the given items from slot 0 on (a curio first). */
    static ServerPlayer player(ItemStack... items) throws Exception {
        ServerPlayer p = TestGame.player();
        // Slots past items.length keep whatever the fresh player starts with.
        for (int i = 0; i < items.length; i++) p.m_150109_().items.set(i, items[i]);
        return p;
    }

    static ItemStack stack(ItemLike item, int count) { return new ItemStack(item, count); }

    /** Puts inventory slot 0 (base) and slot {@code add} (addition) on a smithing table and takes the result into the inventory. */
    static boolean smith(ServerPlayer p, int add) {
        List<ItemStack> inv = p.m_150109_().items;
        SmithingTable t = new SmithingTable(StandInLoader.RECIPES, p.m_9236_());
        // Slot 1 is the base and slot 2 the addition, while the template slot stays empty. If
        // either placement is refused, the method returns false and nothing has been consumed.
        if (!t.place(1, inv.get(0)) || !t.place(2, inv.get(add))) return false;
        ItemStack out = t.take();
        // An empty result means no recipe accepted this base and addition.
        if (out.m_41619_()) return false;
        // Later reads of slot 0 depend on the result being stored back there once the base has
        // been used up.
        assertTrue(p.m_150109_().m_36054_(out));
        return true;
    }

    /**
     * Can only be dereferenced safely after an infusion has given slot 0 a tag.
     */
    static CompoundTag tag(ServerPlayer p) { return p.m_150109_().items.get(0).m_41783_(); }

    @Test
    void materialIsAppendedToTheSocketSeed() throws Exception {
        ServerPlayer p = player(stack(ModItems.UNDERTOW_RING.get(), 1), stack(Items.f_42415_, 2), stack(Items.f_42416_, 1));
        assertTrue(smith(p, 1));
        assertEquals(ModItems.UNDERTOW_RING.get(), p.m_150109_().items.get(0).m_41720_());
        // The slot-1 material is recorded as the first seed entry.
        assertEquals("minecraft:diamond", tag(p).m_128461_(SEED));
        // A material that adds a slot also writes its id under the slot tag for the curio's type,
        // here addringslot for a ring.
        assertEquals("minecraft:diamond", tag(p).m_128461_("addringslot"));
        // Two were placed and one is left, so infusion consumes exactly one of the stack.
        assertEquals(1, p.m_150109_().items.get(1).m_41613_()); // one diamond used
        assertTrue(smith(p, 2));
        // A second material is appended after a comma rather than replacing the first.
        assertEquals("minecraft:diamond,minecraft:iron_ingot", tag(p).m_128461_(SEED));
        assertTrue(p.m_150109_().items.get(2).m_41619_());

        // nether star on a necklace sets the necklace's slot tag
        p = player(stack(ModItems.CRIMSON_TEAR_PENDANT.get(), 1), stack(Items.f_42686_, 1));
        assertTrue(smith(p, 1));
        assertEquals("minecraft:nether_star", tag(p).m_128461_("addnecklaceslot"));
        // The slot tag follows the curio type, so a necklace gets addnecklaceslot and no ring tag.
        assertFalse(tag(p).m_128441_("addringslot"));
    }

    @Test
    void infusionIsRefusedByTheRecipeRules() throws Exception {
        // same material twice; diamond then nether star (incompatible)
        ServerPlayer p = player(stack(ModItems.VIPERS_COIL.get(), 1), stack(Items.f_42415_, 2), stack(Items.f_42686_, 1));
        assertTrue(smith(p, 1));
        // The same material again is refused.
        assertFalse(smith(p, 1));
        // Nether star after diamond is refused as incompatible.
        assertFalse(smith(p, 2));
        // The refused attempts leave the seed and both material stacks unchanged, so nothing is
        // consumed on refusal.
        assertEquals("minecraft:diamond", tag(p).m_128461_(SEED));
        assertEquals(1, p.m_150109_().items.get(1).m_41613_());
        assertEquals(1, p.m_150109_().items.get(2).m_41613_());

        // tier 1 ring is full after one material
        p = player(stack(ModItems.IRON_RING.get(), 1), stack(Items.f_42416_, 1), stack(Items.f_42417_, 1), stack(ModItems.IRON_RING.get(), 1),
                stack(Items.f_42740_, 1));
        assertTrue(smith(p, 1));
        // A tier 1 ring accepts one material, so the second is refused.
        assertFalse(smith(p, 2));
        assertEquals("minecraft:iron_ingot", tag(p).m_128461_(SEED));
        assertFalse(smith(p, 3)); // a curio on a curio of its own kind
        assertFalse(smith(p, 4)); // not a material
        // Builds a table by hand to test the template rule: chain plus the slot-2 material gives a
        // recipe until anything lies in template slot 0.
        SmithingTable t = new SmithingTable(StandInLoader.RECIPES, p.m_9236_());
        t.place(1, new ItemStack(ModItems.BASE_CHAIN.get()));
        t.place(2, new ItemStack(Items.f_42417_));
        assertTrue(t.recipe().isPresent());
        t.place(0, new ItemStack(Items.f_42416_)); // the template slot must stay empty
        assertTrue(t.result().m_41619_());

        // a material switched off in the infusion config file
        Path file = StandInLoader.configDir.resolve("riftbound_rpg-infusion-materials.toml");
        // Keeps the original text so the finally block can restore it even when an assertion
        // throws.
        String original = Files.readString(file);
        try {
            // A plain text replace changes nothing if the exact line is absent, and the assertions
            // below would then fail.
            Files.writeString(file, original.replace("enableGoldIngot = true", "enableGoldIngot = false"));
            ModConfig.loadConfigs(StandInLoader.configDir);
            p = player(stack(ModItems.BASE_CHAIN.get(), 1), stack(Items.f_42417_, 1));
            assertFalse(smith(p, 1));
            t = new SmithingTable(StandInLoader.RECIPES, p.m_9236_());
            t.place(1, p.m_150109_().items.get(0));
            // setItem puts the disabled material straight into the slot, past place(), so recipe()
            // itself must reject it.
            t.container.setItem(2, p.m_150109_().items.get(1)); // already lying in the slot
            assertTrue(t.recipe().isEmpty());
        } finally {
            Files.writeString(file, original);
            ModConfig.loadConfigs(StandInLoader.configDir);
        }
        // After the restore and reload, the same chain and gold succeed, proving the material is
        // enabled again.
        assertTrue(smith(p, 1));
    }

    @Test
    void etherealDustClearsAndNullifyingAshRefundsOnTheNextInventoryTick() throws Exception {
        ServerPlayer p = player(stack(ModItems.GOLIATH_SIGNET.get(), 1), stack(Items.f_42415_, 1), stack(Items.f_42534_, 1),
                stack(SpiritborneCore.ETHEREAL_DUST.get(), 1));
        // Diamond, then lapis, then ethereal dust in slot 3.
        assertTrue(smith(p, 1) && smith(p, 2) && smith(p, 3));
        // Dust removes the seed and the slot tag, and is consumed itself.
        assertFalse(tag(p).m_128441_(SEED));
        assertFalse(tag(p).m_128441_("addringslot"));
        assertTrue(p.m_150109_().items.get(3).m_41619_());

        p = player(stack(ModItems.GOLIATH_SIGNET.get(), 1), stack(Items.f_42415_, 1), stack(Items.f_42534_, 1),
                stack(SpiritborneCore.NULLIFYING_ASH.get(), 1));
        assertTrue(smith(p, 1) && smith(p, 2) && smith(p, 3));
        // Ash moves the seed into WaitRefundSockets instead of handing the materials back at once,
        // so slots 1 and 2 stay empty until the next tick.
        assertEquals("minecraft:diamond,minecraft:lapis_lazuli", tag(p).m_128461_("WaitRefundSockets"));
        assertFalse(tag(p).m_128441_(SEED));
        assertTrue(p.m_150109_().items.get(1).m_41619_() && p.m_150109_().items.get(2).m_41619_());
        ((ServerLevel) p.m_9236_()).tick();
        // One level tick processes the pending refund: the tag goes, each material returns to the
        // slot it came from, and a success message is sent.
        assertFalse(tag(p).m_128441_("WaitRefundSockets"));
        assertEquals(Items.f_42415_, p.m_150109_().items.get(1).m_41720_());
        assertEquals(Items.f_42534_, p.m_150109_().items.get(2).m_41720_());
        assertEquals("§aExtraction Successful!", p.messages.get(p.messages.size() - 1).getString());
    }

    @Test
    void ashNeedsASeedAndTheRefundDropsWhatDoesNotFit() throws Exception {
        ServerPlayer p = player(stack(ModItems.IRON_RING.get(), 1), stack(SpiritborneCore.NULLIFYING_ASH.get(), 1));
        // Ash on a curio that has no seed is refused.
        assertFalse(smith(p, 1));
        // ash on a chain whose lapis was marked disabled, with a full inventory: the lapis (suffix
        // stripped) is dropped at the player's feet
        ItemStack chain = WearingCuriosTest.curio(ModItems.BASE_CHAIN, "minecraft:lapis_lazuli_disabled", null);
        List<ItemStack> inv = p.m_150109_().items;
        // Every slot is filled, so the refund cannot fit and must drop.
        inv.replaceAll(s -> stack(Items.f_42740_, 1));
        inv.set(0, chain);
        inv.set(1, stack(SpiritborneCore.NULLIFYING_ASH.get(), 1));
        assertTrue(smith(p, 1));
        // Refills the slot the ash emptied, so the inventory is still full when the tick runs.
        inv.set(1, stack(Items.f_42740_, 1));
        ((ServerLevel) p.m_9236_()).tick();
        // Exactly one dropped stack, and it is lapis, so the "_disabled" suffix was stripped
        // before the id was resolved.
        List<ItemStack> dropped = p.m_9236_().entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(1, dropped.size());
        assertEquals(Items.f_42534_, dropped.get(0).m_41720_());
    }

    @Test
    void curioOnCurioTransfersThePassiveWhichThenActs() throws Exception {
        ServerPlayer p = player(stack(ModItems.BAND_OF_THE_BLOODLETTER.get(), 1), stack(ModItems.HEART_OF_THE_GROVE.get(), 1));
        assertTrue(smith(p, 1));
        ItemStack band = p.m_150109_().items.get(0);
        // Curio on curio stores the donor's id under TransferredPassive and consumes the donor.
        assertEquals("riftbound_rpg:heart_of_the_grove", band.m_41783_().m_128461_("TransferredPassive"));
        assertTrue(p.m_150109_().items.get(1).m_41619_());
        assertTrue(CuriosApi.equip(p, "ring", 0, band));
        // Equipped in ring slot 0, the band must bring this attribute to exactly 22, which shows
        // the inherited Heart of the Grove passive takes effect.
        assertEquals(22, p.m_21051_(Attributes.f_22276_).m_22135_(), 1e-9);

        // a full curio still takes a passive, and a ticking passive acts too: Undertow's in water
        p = player(stack(ModItems.BASE_CHAIN.get(), 1), stack(Items.f_42416_, 1), stack(ModItems.UNDERTOW_RING.get(), 1));
        assertTrue(smith(p, 1) && smith(p, 2));
        // The transfer still works on a chain whose slot is already filled by iron.
        assertEquals("riftbound_rpg:undertow_ring", tag(p).m_128461_("TransferredPassive"));
        assertTrue(CuriosApi.equip(p, "necklace", 0, p.m_150109_().items.get(0)));
        // The baseline is taken after equipping, so only the in-water effect is measured.
        double armor = p.m_21133_(Attributes.f_22284_);
        p.setInWater(true);
        ((ServerLevel) p.m_9236_()).tick();
        // One tick in water must add exactly 3 to the armor value.
        assertEquals(armor + 3, p.m_21133_(Attributes.f_22284_), 1e-9);
    }
}
