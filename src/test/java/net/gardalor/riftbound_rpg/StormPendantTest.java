/*
 * Drives the Storm Pendant's two modes through the ability key: a press enters Flow (mode 2), or
 * Grounded (mode 1) while sneaking. The pendant's stack tag records the active mode and a
 * countdown cooldown. key and count come from AbilityKeyTest to press or release the key for a
 * player and to count matching chat lines. releaseKey runs after each test so a held key or
 * leftover client movement input cannot leak into the next test. The tests check that each mode's
 * bonus is scaled from the player's own bonuses, that Flow changes damage dealt and taken, that
 * Grounded freezes movement input, and that swapping, exiting, a main-hand change or unequipping
 * each end the mode.
 */
package net.gardalor.riftbound_rpg;

import static net.gardalor.riftbound_rpg.AbilityKeyTest.count;
import static net.gardalor.riftbound_rpg.AbilityKeyTest.key;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.utils.key.KeyBindings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import top.theillusivec4.curios.api.CuriosApi;

class StormPendantTest {
    /**
     * The tests read MODE as 0 for no mode, 1 for Grounded and 2 for Flow. COOLDOWN counts down in
     * ticks.
     */
    private static final String MODE = "StormPendantActiveMode", COOLDOWN = "storm_pendant_mode_cooldown";
    private static final Attribute MOVE = Attributes.f_22279_, ATTACK_SPEED = Attributes.f_22283_;

    /**
     * The key is released and the client ticked so the release registers; the forward input set by
     * the Grounded test is then zeroed.
     */
    @AfterEach
    void releaseKey() {
        KeyBindings.activateAbilityKey.setDown(false);
        Minecraft.m_91087_().tick();
        Minecraft.m_91087_().input.f_108567_ = 0;
    }

    static ItemStack wearPendant(ServerPlayer player) {
        ItemStack pendant = new ItemStack(ModItems.STORM_PENDANT.get());
        assertTrue(CuriosApi.equip(player, "necklace", 0, pendant));
        return pendant;
    }

    /**
     * Each call adds a new flat modifier under a random UUID, so calls stack rather than replace
     * one another.
     */
    static void bonus(ServerPlayer player, Attribute attribute, double amount) {
        player.m_21051_(attribute).m_22118_(new AttributeModifier(UUID.randomUUID(), "bonus", amount, AttributeModifier.Operation.ADDITION));
    }

    /**
     * The tests treat 0 here as no active mode.
     */
    static int mode(ItemStack pendant) {
        return pendant.m_41783_().m_128451_(MODE);
    }

    @Test
    void pressEntersFlowDealingNothingAndTakingHalfAgainMore() throws Exception {
        ServerPlayer player = TestGame.player();
        ItemStack pendant = wearPendant(player);
        // Flow turns this 25% attack-speed bonus into the same share of movement: 0.1 × 1.25,
        // checked below.
        bonus(player, ATTACK_SPEED, 1.0); // 1 over the base 4: a 25% bonus
        key(player, true);
        assertEquals(2, mode(pendant));
        assertEquals(1, count(player, "[Flow Mode] Activated!"));
        assertEquals(0.1 * 1.25, player.m_21133_(MOVE), 1e-9);
        // Only the press changes the mode; the release leaves mode 2 and adds no chat line.
        key(player, false); // the release is ignored
        assertEquals(2, mode(pendant));
        assertEquals(1, player.messages.size());

        Monster mob = new Monster(player.m_9236_());
        mob.setPos(0, 0, 1);
        player.m_9236_().m_7967_(mob);
        float mobHealth = mob.m_21223_();
        // In Flow the player's own hit leaves the mob's health unchanged.
        player.attack(mob);
        assertEquals(mobHealth, mob.m_21223_());
        mob.doHurtTarget(player);
        // The mob's hit costs the player 1.5 times the mob's attack damage, taken from a starting
        // 20.
        assertEquals(20 - 1.5f * (float) mob.m_21133_(Attributes.f_22281_), player.m_21223_(), 1e-5);
    }

    @Test
    void groundedFreezesInputThenSwapsExitsAndShowsCooldown() throws Exception {
        ServerPlayer player = TestGame.player();
        ServerLevel level = (ServerLevel) player.m_9236_();
        ItemStack pendant = wearPendant(player);
        // 0.2 over the base 0.1 is a 200% movement bonus. Grounded turns it into attack speed
        // capped at 50%, so 4 × 1.5 = 6.
        bonus(player, MOVE, 0.2); // a 200% move bonus, capped at 50%
        player.setShiftKeyDown(true);
        key(player, true);
        assertEquals(1, mode(pendant));
        assertEquals(4 * 1.5, player.m_21133_(ATTACK_SPEED), 1e-9);
        Input input = Minecraft.m_91087_().input;
        // Held forward, strafe and flag inputs are faked so the release can be seen to zero and
        // clear all three.
        input.f_108567_ = 1;
        input.f_108566_ = 1;
        input.f_108572_ = true;
        key(player, false);
        assertEquals(0, input.f_108567_);
        assertEquals(0, input.f_108566_);
        assertFalse(input.f_108572_);

        // Forty ticks of 20 each second run out the 2 s switch cooldown before the next press.
        for (int i = 0; i < 40; i++) level.tick(); // the 2 s switch cooldown
        player.setShiftKeyDown(false);
        key(player, true);
        key(player, false);
        // A press without sneaking while in Grounded swaps to Flow and drops Grounded's
        // attack-speed bonus back to the base 4.
        assertEquals(2, mode(pendant)); // swapped to Flow, Grounded's attack speed is gone
        assertEquals(4, player.m_21133_(ATTACK_SPEED), 1e-9);
        input.f_108567_ = 1;
        Minecraft.m_91087_().tick();
        assertEquals(1, input.f_108567_);

        // Sneaking with a press while a mode is active exits instead of swapping, and this works
        // even inside the switch cooldown.
        player.setShiftKeyDown(true); // exits even during the switch cooldown
        key(player, true);
        key(player, false);
        assertEquals(0, mode(pendant));
        assertEquals(1, count(player, "Polarity Shift Deactivated."));
        // About 118 ticks remain after the press and release; 118 / 20 = 5.9, shown rounded up as
        // 6 s in the next message.
        assertEquals(118, pendant.m_41783_().m_128451_(COOLDOWN));
        player.setShiftKeyDown(false);
        key(player, true);
        assertEquals(1, count(player, "Ability on cooldown! 6s remaining."));
        assertEquals(0, mode(pendant));
    }

    @Test
    void mainHandChangeOrUnequipExitsTheMode() throws Exception {
        ServerPlayer player = TestGame.player();
        ServerLevel level = (ServerLevel) player.m_9236_();
        ItemStack pendant = wearPendant(player);
        bonus(player, ATTACK_SPEED, 1.0);
        key(player, true);
        key(player, false);
        // Changing the main-hand item while Flow is active ends the mode on the next level tick
        // and removes the movement bonus.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42415_));
        level.tick();
        assertEquals(0, mode(pendant));
        assertEquals(0.1, player.m_21133_(MOVE), 1e-9);
        // The exit starts the full 120-tick cooldown.
        assertEquals(120, pendant.m_41783_().m_128451_(COOLDOWN));
        // With no mode active a main-hand change leaves the cooldown running.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        level.tick();
        // After one more tick the cooldown reads 119, and the message count stays at 1, so no
        // second exit happened.
        assertEquals(119, pendant.m_41783_().m_128451_(COOLDOWN));
        assertEquals(1, count(player, "Polarity Shift Deactivated."));

        // 119 more ticks run the cooldown to 0 so the next press is allowed.
        for (int i = 0; i < 119; i++) level.tick();
        key(player, true);
        key(player, false);
        assertEquals(2, mode(pendant));
        // Taken off and carried in the inventory, the pendant drops its mode on the inventory tick.
        player.m_150109_().items.set(3, CuriosApi.unequip(player, "necklace", 0));
        level.tick();
        assertEquals(0, mode(pendant));
        assertEquals(0.1, player.m_21133_(MOVE), 1e-9);
    }
}
