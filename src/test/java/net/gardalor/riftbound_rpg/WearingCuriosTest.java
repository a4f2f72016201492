/*
 * Checks what wearing Riftbound curios does to a player: the stats and extra slots they give, the
 * rule of one Riftbound curio per slot type, and socket-seed modifiers, including how a repeated
 * material across worn curios is marked disabled. It also covers tick-driven socket mechanics and
 * cooldowns, and random passives rolled on a curio's first inventory tick. curio builds stacks
 * with an optional socket seed and inherited passive. v, slots, tick, monster and tooltip read
 * from or step one player's world, and each test starts from a fresh TestGame player.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.OldIronRingCurioItem;
import net.gardalor.riftbound_rpg.item.curio.registry.BaseModifierRegistry;
import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.SmithingTable;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.RegistryObject;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

class WearingCuriosTest {
    /**
     * Socket seeds are comma-separated material ids; a disabled entry carries a "_disabled"
     * suffix.
     */
    static final String SEED = "RiftboundSocketSeed";

    /**
     * A null seed or inherited passive leaves that tag key unset.
     */
    static ItemStack curio(RegistryObject<Item> item, String seed, String inherited) {
        ItemStack s = new ItemStack(item.get());
        if (seed != null) s.m_41784_().m_128359_(SEED, seed);
        if (inherited != null) s.m_41784_().m_128359_("TransferredPassive", inherited);
        return s;
    }

    static double v(Player p, Attribute a) { return p.m_21133_(a); }

    /**
     * orElseThrow fails the test outright if the player has no curios inventory.
     */
    static int slots(Player p, String id) { return CuriosApi.getCuriosInventory(p).orElseThrow().getCurios().get(id).getSlots(); }

    static void tick(Player p, int n) { for (int i = 0; i < n; i++) ((ServerLevel) p.m_9236_()).tick(); }

    static Monster monster(Player p, double x) {
        Monster m = new Monster(p.m_9236_());
        m.setPos(x, 0, 0);
        p.m_9236_().m_7967_(m);
        return m;
    }

    /**
     * Lines are flattened to strings with their § formatting codes kept, so assertions match them
     * literally.
     */
    static List<String> tooltip(ItemStack s, Player p) { return s.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList(); }

    @Test
    void wornCuriosGiveTheirStatsAndSlotsAndOnlyOneRiftboundCurioPerSlotType() throws Exception {
        ServerPlayer p = TestGame.player();
        // The ring goes into slot 1 and the material into slot 2 of the smithing table; take
        // returns the socketed ring.
        SmithingTable t = new SmithingTable(StandInLoader.RECIPES, p.m_9236_());
        t.place(1, new ItemStack(ModItems.IRON_RING.get()));
        t.place(2, new ItemStack(Items.f_42415_));
        ItemStack ring = t.take();
        double accuracy = v(p, CoreModAttributes.MELEE_ACCURACY.get());
        // Wearing the ring lifts the ring slot count from 1 to 2 and sets armor to 2 and accuracy
        // to 0.8 of its earlier value.
        assertEquals(1, slots(p, "ring"));
        assertTrue(CuriosApi.equip(p, "ring", 0, ring));
        assertEquals(2, slots(p, "ring"));
        assertEquals(2, v(p, Attributes.f_22284_));
        assertEquals(accuracy * 0.8, v(p, CoreModAttributes.MELEE_ACCURACY.get()), 1e-9);
        // A second Riftbound ring is refused even though a ring slot is free, and the refusal is
        // sent as the last chat line.
        assertFalse(CuriosApi.equip(p, "ring", 1, new ItemStack(ModItems.UNDERTOW_RING.get())));
        assertEquals("§cYou're not strong enough to equip more than one Riftbound ring!", p.messages.get(p.messages.size() - 1).getString());
        // A ring is refused in a necklace slot, while the chain is accepted there and adds 0.03
        // damage reduction.
        assertFalse(CuriosApi.equip(p, "necklace", 0, new ItemStack(ModItems.IRON_RING.get())));
        assertTrue(CuriosApi.equip(p, "necklace", 0, new ItemStack(ModItems.BASE_CHAIN.get())));
        assertEquals(0.03, v(p, CoreModAttributes.ALL_DAMAGE_REDUCTION.get()), 1e-9);
        // The same ring may be put back into the slot it occupies.
        assertTrue(CuriosApi.equip(p, "ring", 0, ring.m_41777_()));
        // Unequipping returns the ring and undoes all three effects: 1 ring slot, 0 armor and the
        // original accuracy.
        assertFalse(CuriosApi.unequip(p, "ring", 0).m_41619_());
        assertEquals(1, slots(p, "ring"));
        assertEquals(0, v(p, Attributes.f_22284_));
        assertEquals(accuracy, v(p, CoreModAttributes.MELEE_ACCURACY.get()), 1e-9);
    }

    @Test
    void socketModifiersReachTheWearerAndDuplicatesAreDisabledAcrossCurios() throws Exception {
        ServerPlayer p = TestGame.player();
        // The ring and the emblem carry the same two materials, so the emblem's netherite counts
        // as a repeat once both are worn.
        ItemStack ring = curio(ModItems.IRON_RING, "minecraft:iron_ingot,minecraft:netherite_ingot", null);
        ItemStack charm = curio(ModItems.STALWART_EMBLEM, "minecraft:iron_ingot,minecraft:netherite_ingot", null);
        assertTrue(CuriosApi.equip(p, "ring", 0, ring));
        assertEquals(4, v(p, Attributes.f_22284_));
        assertEquals(2, v(p, Attributes.f_22285_));
        // The ring alone gives armor 4 and f_22285_ 2 before the emblem is added.
        assertTrue(CuriosApi.equip(p, "charm", 0, charm));
        // Iron ingot is a NORMAL material and may repeat; netherite may not.
        assertEquals("minecraft:iron_ingot,minecraft:netherite_ingot", ring.m_41783_().m_128461_(SEED));
        // Only the later curio's netherite gets the "_disabled" suffix; f_22285_ stays at 2, so
        // netherite counts once, and reduction reads 0.08.
        assertEquals("minecraft:iron_ingot,minecraft:netherite_ingot_disabled", charm.m_41783_().m_128461_(SEED));
        assertEquals(2, v(p, Attributes.f_22285_));
        assertEquals(0.08, v(p, CoreModAttributes.ALL_DAMAGE_REDUCTION.get()), 1e-9);
        // Removing the ring lifts the suffix from the emblem, so its netherite now supplies
        // f_22285_ 2 and reduction 0.08, while the ring's armor is gone.
        CuriosApi.unequip(p, "ring", 0);
        assertEquals("minecraft:iron_ingot,minecraft:netherite_ingot", charm.m_41783_().m_128461_(SEED));
        assertEquals(2, v(p, Attributes.f_22285_));
        assertEquals(0.08, v(p, CoreModAttributes.ALL_DAMAGE_REDUCTION.get()), 1e-9);
        assertEquals(0, v(p, Attributes.f_22284_));
    }

    @Test
    void unequippingClearsVoidTouchedCoalStacksAndTheirAttackSpeed() throws Exception {
        ServerPlayer p = TestGame.player();
        // The first hit on an unburning mob adds no stack; after the mob is set on fire for 100
        // ticks the next hit adds one.
        ItemStack ring = curio(ModItems.IRON_RING, "riftbound:void_touched_coal", null);
        CuriosApi.equip(p, "ring", 0, ring);
        Monster m = monster(p, 1);
        p.attack(m);
        assertEquals(0, ring.m_41783_().m_128451_("VoidTouchedCoalStack"));
        m.setRemainingFireTicks(100);
        m.f_19802_ = 0;
        p.attack(m);
        assertEquals(1, ring.m_41783_().m_128451_("VoidTouchedCoalStack"));
        tick(p, 1);
        // After one tick one stack gives 1% attack speed: 4 × 1.01.
        assertEquals(4 * 1.01, v(p, Attributes.f_22283_), 1e-9);
        CuriosApi.unequip(p, "ring", 0);
        CompoundTag tag = ring.m_41783_();
        // Unequipping deletes both stack keys and returns attack speed to 4.
        assertFalse(tag.m_128441_("VoidTouchedCoalStack") || tag.m_128441_("VoidTouchedCoalDurationLeft"));
        assertEquals(4, v(p, Attributes.f_22283_), 1e-9);
    }

    @Test
    void curioTicksCountDownRegisteredCooldownsToZero() throws Exception {
        ServerPlayer p = TestGame.player();
        ItemStack signet = new ItemStack(ModItems.GOLIATH_SIGNET.get());
        // Only the signet's own cooldown key is counted down; the pendant key stays at 2.
        signet.m_41784_().m_128405_("GoliathSignetCooldown", 2);
        signet.m_41784_().m_128405_("BulwarkPendantCooldown", 2);
        CuriosApi.equip(p, "ring", 0, signet);
        // One tick takes 2 to 1, and the two after it leave 0, so the count stops at zero.
        tick(p, 1);
        assertEquals(1, signet.m_41783_().m_128451_("GoliathSignetCooldown"));
        tick(p, 2);
        assertEquals(0, signet.m_41783_().m_128451_("GoliathSignetCooldown"));
        assertEquals(2, signet.m_41783_().m_128451_("BulwarkPendantCooldown"));
    }

    @Test
    void tickingSocketMechanicsFollowTheWearersState() throws Exception {
        ServerPlayer p = TestGame.player();
        // Three stored stacks with 5 ticks left, plus a Fortitude chain, set up both ticking
        // mechanics at once.
        ItemStack ring = curio(ModItems.IRON_RING, "irons_spellbooks:pyrium_ingot,riftbound:void_touched_coal", null);
        ring.m_41783_().m_128405_("VoidTouchedCoalStack", 3);
        ring.m_41783_().m_128405_("VoidTouchedCoalDurationLeft", 5);
        CuriosApi.equip(p, "ring", 0, ring);
        CuriosApi.equip(p, "necklace", 0, curio(ModItems.BASE_CHAIN, "riftbound_rpg:aspect_of_fortitude", null));
        assertEquals(4 * 1.03, v(p, Attributes.f_22283_), 1e-9);
        // Three mobs stand within range at 2, 3 and 0.5 blocks and one at 9 outside; f_22285_
        // follows the count of the nearby ones.
        List<Monster> near = List.of(monster(p, 2), monster(p, -3), monster(p, 0.5));
        monster(p, 9);
        tick(p, 1);
        // After one tick the effect is given with 199 ticks left, and f_22285_ is 3 for the three
        // nearby mobs.
        assertEquals(199, p.m_21124_(MobEffects.f_19607_).m_19557_());
        assertEquals(3, v(p, Attributes.f_22285_));
        // At tick 100 the effect has run down to 100 without a refresh; the coal stacks have
        // expired, removing their key and the 3% speed.
        tick(p, 99);
        assertEquals(100, p.m_21124_(MobEffects.f_19607_).m_19557_());
        assertEquals(4, v(p, Attributes.f_22283_), 1e-9);
        assertFalse(ring.m_41783_().m_128441_("VoidTouchedCoalStack"));
        // With one nearby mob gone, the next tick refreshes the effect to 199 again: it is
        // reapplied at 100-tick intervals.
        near.get(0).discard();
        tick(p, 1);
        assertEquals(199, p.m_21124_(MobEffects.f_19607_).m_19557_());
        // Ten ticks later f_22285_ has dropped to 2 for the two remaining nearby mobs.
        tick(p, 10);
        assertEquals(2, v(p, Attributes.f_22285_));
    }

    @Test
    void randomPassiveCuriosRollOnTheirFirstInventoryTick() throws Exception {
        ServerPlayer p = TestGame.player();
        String[] types = {"charm", "necklace"};
        List<RegistryObject<Item>> items = List.of(ModItems.TEST_CHARM, ModItems.TEST_NECKLACE);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // fresh stacks roll until every passive has come up and this one rolled Attack Damage (+0.5)
            ItemStack st = null;
            String seed = "";
            // Up to 500 fresh stacks are rolled, stopping once all 6 passive ids have appeared and
            // the last roll has id 2.
            for (int n = 0; n < 500 && !(ids.size() == 6 && seed.startsWith("2-")); n++) {
                st = new ItemStack(items.get(i).get());
                // An unrolled stack shows the hidden Secret Modifier line.
                assertTrue(tooltip(st, p).contains("§7• §kSecret Modifier§r§7 (Gains a random modifier on obtaining)"));
                // Putting the stack in inventory slot 0 and ticking once gives it its first
                // inventory tick, which writes PassiveSeed.
                p.m_150109_().items.set(0, st);
                tick(p, 1);
                // The seed's part before the first "-" is the id; the value decoded from the whole
                // seed must match that id's registry value.
                seed = st.m_41783_().m_128461_("PassiveSeed");
                BaseModifierRegistry.BaseModifier mod = BaseModifierRegistry.getIronRingModifiers(seed.split("-")[0]);
                assertEquals(mod.value, BaseModifierRegistry.decodeModifierSeed(seed).value, 1e-6, seed);
                assertTrue(tooltip(st, p).stream().anyMatch(l -> l.startsWith("§7• ") && l.endsWith(" " + mod.displayName)));
                ids.add(mod.id);
            }
            // The kept roll has id 2, whose +0.5 attack damage must reach the wearer once the
            // curio is equipped.
            assertTrue(seed.startsWith("2-"), seed);
            p.m_150109_().items.set(0, ItemStack.f_41583_);
            double before = v(p, Attributes.f_22281_);
            CuriosApi.equip(p, types[i], 0, st);
            // Three curio ticks leave PassiveSeed unchanged, so wearing the curio does not roll it
            // again.
            tick(p, 3);
            assertEquals(seed, st.m_41783_().m_128461_("PassiveSeed"));
            assertEquals(before + 0.5, v(p, Attributes.f_22281_), 1e-6);
        }

        // The old ring rolls its own passive on the inventory tick; addPassive then joins the
        // given seed after a "_".
        OldIronRingCurioItem old = new OldIronRingCurioItem(new Item.Properties());
        ItemStack o = new ItemStack(old);
        old.m_6883_(o, p.m_9236_(), p, 0, false);
        // The seed "6-2-A" decodes to +2 Max Health in the tooltip check below.
        old.addPassive(o, "6-2-A");
        String s = o.m_41783_().m_128461_("PassiveSeed");
        assertTrue(s.matches("[1-6]-[0-9.]+-(A|MT)_6-2-A"), s);
        assertTrue(tooltip(o, p).contains("§7• +2 Max Health"));
        var mods = old.getAttributeModifiers(new SlotContext("ring", p, 0, false, true), UUID.randomUUID(), o);
        // The added passive appears as a flat 2 on f_22276_, one of three modifier entries in
        // total.
        assertTrue(mods.get(Attributes.f_22276_).stream().anyMatch(m -> m.m_22218_() == 2 && m.m_22217_() == AttributeModifier.Operation.ADDITION));
        assertEquals(3, mods.size());
    }
}
