/*
 * Exercises helper code shared across the mod in the test world. It covers the tidal slash, rolls
 * of additional modifiers and how they split by installed mods, UniversalUtils sounds, shield
 * breaking, box outlines, messages and chance rolls, floor damage, effect checks, and the entity
 * raycast. The small helpers add monsters to the player's level and advance it tick by tick, so
 * every outcome is read after a set number of ticks.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.curio.HM;
import net.gardalor.riftbound_rpg.item.curio.registry.AdditionalModifierRegistry;
import net.gardalor.riftbound_rpg.utils.EntityOnRaycastUtils;
import net.gardalor.riftbound_rpg.utils.ability.ProjectileHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModList;

class PublicHelpersTest {
    static ServerLevel level(Player p) { return (ServerLevel) p.m_9236_(); }

    static Monster monster(Player p, double x, double y, double z) {
        // Adding the monster to the level lets ticks and raycasts see it.
        Monster m = new Monster(p.m_9236_());
        m.setPos(x, y, z);
        p.m_9236_().m_7967_(m);
        return m;
    }

    static void tick(Player p, int n) { for (int i = 0; i < n; i++) level(p).tick(); }

    // The Undertow Ring's passive sends a slash; this checks that it hits each target once and where it stops.
    @Test
    void tidalSlashHitsEachTargetOnceAndStopsAtItsRangeOrAWall() throws Exception {
        ServerPlayer p = TestGame.player();
        // A yaw of -90 faces +x, where the monsters are placed.
        p.setRot(-90, 0);
        Monster near = monster(p, 4, 0, 0), beyond = monster(p, 20, 0, 0);
        ProjectileHelper.performTidalSlash(p, new MobEffectInstance(MobEffects.f_19597_, 100, 1));
        tick(p, 20);
        // Reached on tick 3 and overlapped until tick 5: a repeated hit would have renewed the duration.
        assertEquals(100 - 17, near.m_21124_(MobEffects.f_19597_).m_19557_());
        // The monster at 20 is out of range, and the caster itself is never hit.
        assertFalse(beyond.m_21023_(MobEffects.f_19597_) || p.m_21023_(MobEffects.f_19597_));
        int particles = level(p).particles.size();
        tick(p, 5);
        // Five more ticks add no particles, so the slash has ended.
        assertEquals(particles, level(p).particles.size());

        ServerPlayer q = TestGame.player();
        q.setRot(-90, 0);
        // Stone at x=3 blocks the path: the monster at 4 is still hit, the one at 6 is not.
        q.m_9236_().setBlock(new BlockPos(3, 1, 0), BlockState.STONE);
        Monster atWall = monster(q, 4, 0, 0), behind = monster(q, 6, 0, 0);
        ProjectileHelper.performTidalSlash(q, new MobEffectInstance(MobEffects.f_19597_, 100, 0));
        tick(q, 20);
        assertTrue(atWall.m_21023_(MobEffects.f_19597_));
        assertFalse(behind.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void additionalModifiersRollPerTierAndSplitByIntegration() throws Exception {
        TestGame.load();
        ItemStack stack = new ItemStack(Items.f_42416_);
        // The groups are tier, letter A to F, tier again, value, then M or A. For example,
        // "3-E38-A" is tier 3, letter E, value 8, A.
        Pattern format = Pattern.compile("(\\d)-([A-F])(\\d)(\\d+)-(M|A)");
        // Allowed value range for tiers 1, 2 and 3.
        int[][] ranges = {{1, 3}, {4, 6}, {7, 10}};
        for (int tier = 1; tier <= 3; tier++) {
            List<String> rolls = strings(AdditionalModifierRegistry.generateRandomAdditionalModifiersOfTier(stack, tier, 10));
            // substring(2, 4) is letter plus tier, e.g. "E3", and the rolls must cover six
            // distinct pairs.
            assertEquals(6, rolls.stream().map(t -> t.substring(2, 4)).distinct().count());
            for (String t : rolls) {
                Matcher m = format.matcher(t);
                assertTrue(m.matches(), t);
                assertEquals(tier, Integer.parseInt(m.group(1)));
                assertEquals(tier, Integer.parseInt(m.group(3)));
                int value = Integer.parseInt(m.group(4));
                assertTrue(value >= ranges[tier - 1][0] && value <= ranges[tier - 1][1], t);
                // Letters E and F end in A; all others end in M.
                assertEquals("EF".contains(m.group(2)) ? "A" : "M", m.group(5));
            }
        }
        // The requested count caps the output.
        assertEquals(2, AdditionalModifierRegistry.generateRandomAdditionalModifiersOfTier(stack, 2, 2).size());
        assertTrue(AdditionalModifierRegistry.generateRandomAdditionalModifiersOfTier(stack, 4, 3).isEmpty());
        // Tiers outside 1 to 3, or a count of 0, give an empty list.
        assertTrue(AdditionalModifierRegistry.generateRandomAdditionalModifiersOfTier(stack, 0, 3).isEmpty());
        assertTrue(AdditionalModifierRegistry.generateRandomAdditionalModifiersOfTier(stack, 1, 0).isEmpty());
        List<String> all = strings(AdditionalModifierRegistry.generateRandomAdditionalModifiers(stack, 30));
        // 30 requested over all tiers yields 18, six per tier.
        assertEquals(18, all.size());
        assertEquals(18, AdditionalModifierRegistry.getVanillaOnlyModifiers(all).size()); // each roll keeps its own tier

        List<String> encoded = List.of("1-A12-M", "2-D25-M", "3-E38-A", "broken", "2-Q21-M", "9-A12-M", "2-B");
        // Malformed entries are skipped: "broken", the letter Q, tier 9 and the truncated "2-B".
        // The others become letter plus tier, e.g. "1-A12-M" gives "A1".
        assertEquals(List.of("A1", "D2", "E3"), ids(AdditionalModifierRegistry.getVanillaOnlyModifiers(encoded)));
        assertTrue(AdditionalModifierRegistry.getSharedModifiers(encoded).isEmpty());
        // With the mmorpg id present, D2 stays vanilla-only while A1 and E3 move to shared. The id
        // is removed in finally so other tests see it absent.
        ModList.get().modIds.add("mmorpg");
        try {
            assertEquals(List.of("D2"), ids(AdditionalModifierRegistry.getVanillaOnlyModifiers(encoded)));
            assertEquals(List.of("A1", "E3"), ids(AdditionalModifierRegistry.getSharedModifiers(encoded)));
            assertTrue(AdditionalModifierRegistry.getMNSOnlyModifiers(encoded).isEmpty());
        } finally {
            ModList.get().modIds.remove("mmorpg");
        }
    }

    static List<String> strings(ListTag l) { return l.stream().map(t -> ((StringTag) t).getAsString()).toList(); }

    static List<String> ids(List<AdditionalModifierRegistry.ModifierDefinition> defs) { return defs.stream().map(d -> d.id).toList(); }

    @Test
    void universalUtilsSoundsShieldOutlineMessagesAndRolls() throws Exception {
        ServerPlayer p = TestGame.player();
        for (int i = 0; i < 50; i++) UniversalUtils.playEntitySoundEvent(p, SoundEvents.f_11675_, 1, 0.2f);
        assertEquals(50, p.m_9236_().sounds.size());
        // Every pitch must fall in (0.8, 1] and every sound must be tied to the player.
        assertTrue(p.m_9236_().sounds.stream().allMatch(s -> s.pitch() > 0.8f && s.pitch() <= 1f && s.entity() == p));

        UniversalUtils utils = new UniversalUtils();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42740_));
        utils.breakPlayerShield(p, 100);
        // Holding a shield without using it gives no cooldown.
        assertFalse(p.m_36335_().isOnCooldown(Items.f_42740_));
        p.startUsingItem(InteractionHand.MAIN_HAND);
        utils.breakPlayerShield(p, 100);
        assertTrue(p.m_36335_().isOnCooldown(Items.f_42740_));
        // Once the shield is in use, breaking it sets a cooldown and ends the use.
        assertTrue(p.m_21211_().m_41619_());

        utils.DebugDrawAABBInflate(p, 2, 1);
        List<ServerLevel.Particle> outline = level(p).particles;
        // 8 + 11 * 12 = 140 points, which matches a box's 8 corners plus 11 points on each of its
        // 12 edges.
        assertEquals(8 + 11 * 12, outline.size());
        // A player box of 0.6 by 1.8, inflated by 2 sideways and 1 vertically, spans x within ±2.3
        // and y from -1 to 2.8.
        assertTrue(outline.stream().allMatch(o -> Math.abs(o.x()) <= 2.3 + 1e-6 && o.y() >= -1 - 1e-6 && o.y() <= 2.8 + 1e-6));
        // The corner at (-2.3, 2.8, 2.3) must be among the points.
        assertTrue(outline.stream().anyMatch(o -> Math.abs(o.x() + 2.3) < 1e-6 && Math.abs(o.y() - 2.8) < 1e-6 && Math.abs(o.z() - 2.3) < 1e-6));

        UniversalUtils.SEND_CLIENT_MESSAGE(p, "chat");
        UniversalUtils.DISPLAY_CLIENT_MESSAGE(p, "bar", true);
        // Chat and action-bar messages are both recorded, in the order sent.
        assertEquals(List.of("chat", "bar"), p.messages.stream().map(c -> c.getString()).toList());
        assertFalse(UniversalUtils.simulateChanceRoll(0) || HM.simulateChanceRoll(0));
        // Chance 0 never succeeds and 100 always does, for both helpers.
        assertTrue(UniversalUtils.simulateChanceRoll(100) && HM.simulateChanceRoll(100));
    }

    @Test
    void hmDamagesTheFloorAroundAPlayerByItsDpsAndTellsDebuffsFromBuffs() throws Exception {
        ServerPlayer p = TestGame.player();
        // One monster inside and one outside the radius of 3 passed below.
        Monster in = monster(p, 2, 0, 0), out = monster(p, 5, 0, 0);
        HM.playerAOEDamageOnFloorThisDPS(p, 3, 50);
        assertEquals(20 - 1 * 4 * 0.5f, in.m_21223_(), 1e-6); // attack damage 1 x attack speed 4 x 50%
        assertEquals(20, out.m_21223_());
        in.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
        assertTrue(HM.hasAnyNegativeEffect(in) && !HM.hasAnyPositiveEffect(in));
    }

    @Test
    void entityRaycastFindsTheNearestLivingEntityWithinReach() throws Exception {
        ServerPlayer p = TestGame.player();
        // Centring on the block puts the look ray along x at z = 0.5, the line the monsters stand
        // on.
        p.setPos(0.5, 0, 0.5);
        p.setRot(-90, 0);
        // With nothing in the world the result is null.
        assertNull(EntityOnRaycastUtils.getEntityLookedAt(p, 10));
        Monster far = monster(p, 6.5, 0, 0.5), close = monster(p, 4.5, 0, 0.5);
        // A monster off the ray, at z = 4, must be ignored.
        monster(p, 3.5, 0, 4);
        assertSame(close, EntityOnRaycastUtils.getEntityLookedAt(p, 10));
        // A reach of 3 falls short of the nearest monster, 4 blocks away.
        assertNull(EntityOnRaycastUtils.getEntityLookedAt(p, 3));
        close.discard();
        // Once the close monster is discarded, the far one is found.
        assertSame(far, EntityOnRaycastUtils.getEntityLookedAt(p, 10));
    }
}
