/*
 * Tests the Aspect Shard's use and the tooltips of shards and Aspect Stones for a test player. A
 * use trades four shards for one random stone of three kinds. The stone goes into the inventory,
 * or is dropped as an item entity when the inventory is full, and this happens only on a
 * server-side level. Tooltip lines are compared as plain strings, with Shift forced up or down
 * through Screen.shiftDown.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

class AspectItemsTest {
    static List<String> tooltip(ItemStack stack, Player p, boolean shift) {
        // Screen.shiftDown is static. The finally block sets it back to false even if building the
        // tooltip throws, so later tooltips are read without Shift.
        Screen.shiftDown = shift;
        try {
            return stack.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        } finally {
            Screen.shiftDown = false;
        }
    }

    static InteractionResultHolder<ItemStack> use(Level level, ServerPlayer p) {
        // The level is passed apart from the player so a test can call use with a client-side
        // Level while the player stays on the server.
        return p.m_21205_().m_41720_().m_7203_(level, p, InteractionHand.MAIN_HAND);
    }

    static Set<Item> rewards() {
        // These are the only stones shard use may produce; the edge-case test checks that all
        // three appear and nothing else does.
        return Set.of(ModItems.ASPECT_OF_CARNAGE.get(), ModItems.ASPECT_OF_BLOOM.get(), ModItems.ASPECT_OF_THE_TIDE.get());
    }

    // 7 shards -> 3 left and one Carnage/Bloom/Tide stone; 3 shards -> refused; tooltip with and without Shift.
    @Test
    void shardUseTradesFourShardsForAStone() throws Exception {
        ServerPlayer p = TestGame.player();
        ItemStack shards = new ItemStack(ModItems.ASPECT_SHARD.get(), 7);
        p.setItemInHand(InteractionHand.MAIN_HAND, shards);

        // Seven shards: one use takes four, leaves three in the same stack it returns, and puts
        // one stone in slot 1.
        InteractionResultHolder<ItemStack> r = use(p.m_9236_(), p);
        assertEquals(InteractionResult.CONSUME, r.result());
        assertSame(shards, r.object());
        assertEquals(3, shards.m_41613_());
        ItemStack stone = p.m_150109_().items.get(1);
        assertTrue(rewards().contains(stone.m_41720_()), stone.toString());
        assertEquals(1, stone.m_41613_());

        // Three shards are below the four needed, so use passes, takes nothing, adds no stone to
        // slot 2 and sends the red refusal message.
        r = use(p.m_9236_(), p);
        assertEquals(InteractionResult.PASS, r.result());
        assertEquals(3, shards.m_41613_());
        assertTrue(p.m_150109_().items.get(2).m_41619_());
        assertEquals("§cYou need at least 4 Aspect Shards!", p.messages.get(p.messages.size() - 1).getString());

        assertEquals(List.of("Aspect Shard", "§7Right-click to consume 4 Aspect Shards and create a random Aspect Stone"),
                tooltip(shards, p, true));
        assertEquals(List.of("Aspect Shard", "§eHold §6[Shift]§e for usage"), tooltip(shards, p, false));
    }

    // Full inventory drops the stone; exactly 4 is enough; a client level changes nothing; all three stones and only those come out.
    @Test
    void shardUseEdgeCases() throws Exception {
        ServerPlayer p = TestGame.player();
        List<ItemStack> inv = p.m_150109_().items;
        // Every slot after 0 is filled, so the shard slot is the only one that could ever free up.
        for (int i = 1; i < inv.size(); i++) inv.set(i, new ItemStack(Items.f_42740_));
        ItemStack shards = new ItemStack(ModItems.ASPECT_SHARD.get(), 8);
        inv.set(0, shards);

        // Eight shards: the first use leaves four and, with no free slot, drops the stone as the
        // only item entity in the world.
        use(p.m_9236_(), p);
        assertEquals(4, shards.m_41613_());
        List<ItemEntity> drops = p.m_9236_().entities.stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
        assertEquals(1, drops.size());
        assertTrue(rewards().contains(drops.get(0).getItem().m_41720_()));

        use(p.m_9236_(), p);
        assertEquals(0, shards.m_41613_());
        assertTrue(rewards().contains(inv.get(0).m_41720_()), "the emptied shard slot takes the stone");

        ServerPlayer q = TestGame.player();
        ItemStack more = new ItemStack(ModItems.ASPECT_SHARD.get(), 64);
        q.setItemInHand(InteractionHand.MAIN_HAND, more);
        // Use on this level passes and leaves the shards, chat and inventory untouched.
        Level client = new Level(true) {};
        assertEquals(InteractionResult.PASS, use(client, q).result());
        assertEquals(64, more.m_41613_());
        assertTrue(q.messages.isEmpty());
        assertTrue(q.m_150109_().items.get(1).m_41619_());

        // Sixteen uses of four take all 64 shards. After the stack is regrown by 64, sixteen more
        // uses give 32 stones in all, which are expected to include each of the three kinds.
        for (int i = 0; i < 16; i++) use(q.m_9236_(), q);
        more.grow(64);
        for (int i = 0; i < 16; i++) use(q.m_9236_(), q);
        assertEquals(0, more.m_41613_());
        Set<Item> got = new HashSet<>();
        int count = 0;
        // Counts are summed over every non-empty slot, so stones that stacked together still count
        // one per stone.
        for (ItemStack s : q.m_150109_().items) {
            if (s.m_41619_()) continue;
            got.add(s.m_41720_());
            count += s.m_41613_();
        }
        assertEquals(32, count);
        assertEquals(rewards(), got);
    }

    // A stone's tooltip with Shift lists its socket effects per curio type (only its name without a socket entry); without Shift the lore.
    @Test
    void aspectStoneTooltip() throws Exception {
        ServerPlayer p = TestGame.player();
        ItemStack carnage = new ItemStack(ModItems.ASPECT_OF_CARNAGE.get());
        assertEquals(List.of("Aspect of Carnage", "", "§6When infused in:",
                "§6• Riftbound Ring: §eDeal 10% more damage to enemies inflicted with debuffs",
                "§6• Riftbound Necklace: §eTake 25% less damage while your health is below 25%",
                "§6• Riftbound Charm: §eDeal 25% more damage to enemies with full health"), tooltip(carnage, p, true));
        assertEquals(List.of("Aspect of Carnage", "§7A mysterious stone infused with the essence of a powerful aspect.",
                "§eHold §6[Shift] §eto see info as a Socket Material."), tooltip(carnage, p, false));
        // a stone with no socket entry shows nothing but its name under Shift
        assertEquals(List.of("Aspect of the Ember"), tooltip(new ItemStack(ModItems.ASPECT_OF_THE_EMBER.get()), p, true));
    }
}
