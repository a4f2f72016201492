/*
 * Checks how the Off Balance, Dazed, Shocked and Endurance Charge effects change attributes,
 * damage and follow-up effects. It reuses SocketCombatTest's helpers to spawn mobs, apply 400-tick
 * effects, deal single hits and step the level. Each test gets its own player and level from
 * TestGame, so the only state shared between tests is the two attributes fetched once after
 * loading.
 */
package net.gardalor.riftbound_rpg;

import static net.gardalor.riftbound_rpg.SocketCombatTest.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.gardalor.spiritborne_core.particle.BlastwaveParticleOptions;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;

/** Off Balance, Dazed, Shocked and Endurance Charge. */
class StatusEffectsTest {
    /**
     * Both are filled in load right after TestGame.load rather than at class initialisation, so
     * the registry lookups run only once the mod has been loaded.
     */
    static Attribute ACCURACY, REDUCTION;

    @BeforeAll
    static void load() throws Exception {
        TestGame.load();
        ACCURACY = CoreModAttributes.MELEE_ACCURACY.get();
        REDUCTION = CoreModAttributes.ALL_DAMAGE_REDUCTION.get();
    }

    @Test
    void offBalanceSlowsAndTheNextHitTurnsItIntoDazedOrSlowness() throws Exception {
        ServerPlayer p = TestGame.player();
        // At x = 10 the player stands far from the mobs at x = 0, outside the 2-block blast around
        // m, so it takes no part in the fall reaction.
        p.setPos(10, 0, 0);
        MobEffect offBalance = ModEffects.OFF_BALANCE.get(), dazed = ModEffects.DAZED.get();
        // m is at the origin, near is 1.5 blocks away (inside the 2-block radius) and far is 4
        // blocks away (outside it), so only near should feel m's blast.
        Monster m = mob(p, 0), near = mob(p, 1.5), far = mob(p, 4);
        add(m, offBalance, 0);
        // 0.63 is 0.7 × 0.9, so the reduction is a multiplied 10% on this monster's base speed of
        // 0.7.
        assertEquals(0.63, m.m_21133_(f_22279_), 1e-6); // -10% movement speed
        // a fall: Dazed (8 s), a blast, and Slowness I (4 s) plus 4 damage to others within 2 blocks
        hit(m, fall(m), 1);
        assertFalse(m.m_21023_(offBalance));
        assertEquals(160, m.m_21124_(dazed).m_19557_());
        // The blastwave must be sent at y 0.15, just above m's feet at y 0.
        assertTrue(((ServerLevel) p.m_9236_()).particles.stream().anyMatch(x -> x.type() instanceof BlastwaveParticleOptions && Math.abs(x.y() - 0.15) < 1e-6));
        assertEquals(80, near.m_21124_(f_19597_).m_19557_());
        // near drops from 20 to 16, the 4 blast damage, while far at 4 blocks keeps all 20.
        assertEquals(16, near.m_21223_(), 1e-4);
        assertEquals(20, far.m_21223_(), 1e-4);
        // Dazed: -0.2 melee accuracy and -10% attack damage, until it ends
        assertEquals(0.8, m.m_21133_(ACCURACY), 1e-6);
        assertEquals(1.8, m.m_21133_(f_22281_), 1e-6);
        // 160 ticks is the full 8 s of Dazed, after which both modifiers must be removed along
        // with the effect.
        tick(p, 160);
        assertFalse(m.m_21023_(dazed));
        assertEquals(1, m.m_21133_(ACCURACY), 1e-6);
        assertEquals(2, m.m_21133_(f_22281_), 1e-6);
        // any other hit: a hidden Slowness I (8 s) instead
        add(far, offBalance, 0);
        // A hit from a mob source rather than a fall takes the other branch: Off Balance is used
        // up for Slowness and no Dazed is given.
        hit(far, by(m), 1);
        assertFalse(far.m_21023_(offBalance) || far.m_21023_(dazed));
        assertEquals(160, far.m_21124_(f_19597_).m_19557_());
        assertFalse(far.m_21124_(f_19597_).m_19572_());
        // the Abyssal Charm's area damage counts as a fall
        ServerPlayer q = wearing(new ItemStack(ModItems.ABYSSAL_CHARM.get()));
        Monster n = mob(q, 1);
        add(n, offBalance, 0);
        hit(q, fall(q), 1);
        assertTrue(n.m_21023_(dazed));
    }

    @Test
    void shockedAddsTenPercentToAPlayersCriticalHits() throws Exception {
        ServerPlayer p = TestGame.player();
        Monster m = mob(p, 1), a = mob(p, 2);
        add(m, ModEffects.SHOCKED.get(), 0);
        // With a base hit of 1 on the ground, m goes from 20 to 19 and Shocked adds nothing.
        p.attack(m); // on the ground: no critical hit
        assertEquals(19, m.m_21223_(), 1e-4);
        assertEquals(40, m.m_21124_(f_19597_).m_19557_()); // each hit slows a Shocked target for 2 s, hidden
        assertFalse(m.m_21124_(f_19597_).m_19572_());
        // Leaving the ground with a positive f_19789_ meets the vanilla critical-hit conditions
        // for the next attack.
        p.setOnGround(false);
        p.f_19789_ = 1;
        m.f_19802_ = 0;
        p.attack(m); // falling: a critical hit, 1.5 x 1 damage
        // 1 base × 1.5 critical × 1.1 Shocked = 1.65 lost on top of the earlier 1.
        assertEquals(19 - 1.65f, m.m_21223_(), 1e-4);
        // a is put in the same airborne state, yet its hit on m stays at exactly 1, so the Shocked
        // bonus needs a player attacker.
        a.setOnGround(false);
        a.f_19789_ = 1;
        assertEquals(1, hit(m, by(a), 1), 1e-4); // not a player
    }

    @Test
    void enduranceChargeStacksToThreeWithArmorAndReductionThatEndWithIt() throws Exception {
        ServerPlayer p = TestGame.player();
        MobEffect charge = ModEffects.ENDURANCE_CHARGE.get();
        // Gains 1 to 3 raise the level to 1, 2, 3, giving armor 2, 4, 6 and reduction 0.03, 0.06,
        // 0.09. The fourth gain comes after 100 ticks and must keep level 3 while resetting the
        // duration to 640.
        for (int i = 0; i < 4; i++) {
            if (i == 3) tick(p, 100);
            BaseSocketableCurioItem.gainStackOfEnduranceCharge(p);
            int level = Math.min(i, 2) + 1;
            assertEquals(level - 1, p.m_21124_(charge).m_19564_());
            assertEquals(640, p.m_21124_(charge).m_19557_());
            assertEquals(2 * level, p.m_21133_(f_22284_), 1e-6);
            assertEquals(0.03 * level, p.m_21133_(REDUCTION), 1e-6);
        }
        // A full 640 ticks after the last refresh the effect has ended, and the armor and
        // reduction it gave both return to 0.
        tick(p, 640);
        assertFalse(p.m_21023_(charge));
        assertEquals(0, p.m_21133_(f_22284_), 1e-6);
        assertEquals(0, p.m_21133_(REDUCTION), 1e-6);
    }
}
