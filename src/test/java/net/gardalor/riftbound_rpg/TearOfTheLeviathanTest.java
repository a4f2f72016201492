/*
 * Exercises the Tear of the Leviathan necklace's hold-and-release ability. A press shows a preview
 * and a prompt, and the release either raises a geyser at the aimed floor block (standing) or
 * pulls nearby mobs toward the wearer (sneaking), then starts the cooldown stored in the stack
 * tag. AbilityKeyTest supplies a player on a floor plus the key and count helpers, and releaseKey
 * resets the key binding after each test. Further tests cover aiming at no valid surface and the
 * passive swim-speed and underwater mining bonuses.
 */
package net.gardalor.riftbound_rpg;

import static net.gardalor.riftbound_rpg.AbilityKeyTest.count;
import static net.gardalor.riftbound_rpg.AbilityKeyTest.key;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.TearOfTheLeviathanCurioItem;
import net.gardalor.riftbound_rpg.utils.key.KeyBindings;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import top.theillusivec4.curios.api.CuriosApi;

class TearOfTheLeviathanTest {
    private static final String COOLDOWN = TearOfTheLeviathanCurioItem.LEVIATHAN_COOLDOWN_TAG;

    @AfterEach
    void releaseKey() {
        KeyBindings.activateAbilityKey.setDown(false);
        Minecraft.m_91087_().tick();
    }

    static ItemStack wearTear(ServerPlayer player) {
        ItemStack tear = new ItemStack(ModItems.TEAR_OF_THE_LEVIATHAN.get());
        assertTrue(CuriosApi.equip(player, "necklace", 0, tear));
        return tear;
    }

    /**
     * Mobs stand at y = 1 on the floor; x and z are passed as block centres (.5) so each mob sits
     * inside one block column.
     */
    static Monster mob(ServerPlayer player, double x, double z) {
        Monster mob = new Monster(player.m_9236_());
        mob.setPos(x, 1, z);
        player.m_9236_().m_7967_(mob);
        return mob;
    }

    @Test
    void releasedStandingRaisesGeyserAtAimedSurfaceForEightyTicks() throws Exception {
        ServerPlayer player = AbilityKeyTest.playerOnFloor();
        ServerLevel level = (ServerLevel) player.m_9236_();
        ItemStack tear = wearTear(player);
        player.setRot(0, 20); // facing south, 20° down: the ray meets the floor at block (0, 0, 4)
        // inColumn is at the centre of block (0, 4), where the ray lands, and outside is 4 blocks
        // further south, beyond the column.
        Monster inColumn = mob(player, 0.5, 4.5), outside = mob(player, 0.5, 8.5);

        key(player, true);
        assertEquals(1, count(player, "Release the key to activate the ability!"));
        // Holding the key sends a preview of at least 3 particles; the count is stored before the
        // second press.
        int preview = level.particles.size();
        assertTrue(preview >= 3);
        // A second press while the key is still down repeats the prompt, making two prompt lines.
        key(player, true);
        assertEquals(2, count(player, "Release the key"));

        key(player, false); // geyser pass 1 runs at the end of this tick
        // The geyser launches a mob 1.2 upward and gives Slowness with amplifier 1 for 80 ticks.
        assertEquals(1.2, inColumn.m_20184_().f_82480_, 1e-9);
        assertEquals(1, inColumn.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(80, inColumn.m_21124_(MobEffects.f_19597_).m_19557_());
        assertEquals(Vec3.ZERO, outside.m_20184_());
        // The cooldown already sits one below full because the tick of the release also counted it
        // down.
        assertEquals(TearOfTheLeviathanCurioItem.LEVIATHAN_COOLDOWN_TICKS - 1, tear.m_41783_().m_128451_(COOLDOWN));

        // Clearing the velocity makes any second launch visible in the check after the loop.
        inColumn.m_20256_(Vec3.ZERO);
        for (int i = 2; i < 80; i++) level.tick(); // passes 2..79: each mob is launched only once
        assertEquals(Vec3.ZERO, inColumn.m_20184_());
        // A mob that enters the column on the last pass is still launched, showing the geyser
        // stays registered through pass 80.
        Monster late = mob(player, 0.5, 4.5);
        level.tick(); // pass 80
        assertEquals(1.2, late.m_20184_().f_82480_, 1e-9);
        Monster after = mob(player, 0.5, 4.5);
        level.tick(); // unregistered
        assertEquals(Vec3.ZERO, after.m_20184_());

        // 240 ticks left: a press shows 12 s and sets nothing, so its release does nothing.
        key(player, true);
        // 240 / 20 = 12 s in the cooldown message.
        assertEquals(1, count(player, "Ability on cooldown! 12s remaining."));
        key(player, false);
        // The activation count stays at 1 from the first release, so the release after a refused
        // press did nothing.
        assertEquals(1, count(player, "ability activated!"));
    }

    @Test
    void releasedSneakingPullsMobsButNotPlayers() throws Exception {
        ServerPlayer player = AbilityKeyTest.playerOnFloor();
        ServerLevel level = (ServerLevel) player.m_9236_();
        ItemStack tear = wearTear(player);
        // near is 3 blocks east, inside the 5-block radius; far is 9 blocks east, outside it; the
        // bystander is a player 2.5 blocks west.
        Monster near = mob(player, 3.5, 0.5), far = mob(player, 9.5, 0.5);
        ServerPlayer bystander = new ServerPlayer(level);
        bystander.setPos(-2.5, 1, 0.5);
        level.m_7967_(bystander);

        player.setShiftKeyDown(true);
        key(player, true);
        // The sneaking press draws the preview circle as exactly 100 particles.
        assertEquals(100, level.particles.size()); // the 5-block preview circle
        key(player, false);
        Vec3 pull = near.m_20184_();
        // The pull has length 1.0 and points west toward the wearer (negative x) and upward.
        assertEquals(1.0, pull.length(), 1e-9);
        assertTrue(pull.f_82479_ < 0 && pull.f_82480_ > 0);
        assertEquals(Vec3.ZERO, far.m_20184_());
        assertEquals(Vec3.ZERO, bystander.m_20184_());
        // A successful pull starts the cooldown just as the geyser does.
        assertTrue(BaseSocketableCurioItem.isOnCooldown(tear, COOLDOWN));
    }

    @Test
    void noSurfaceAimedGivesMessageAndNoCooldown() throws Exception {
        ServerPlayer player = AbilityKeyTest.playerOnFloor();
        ItemStack tear = wearTear(player);
        player.setRot(0, -30); // at the sky
        key(player, true);
        key(player, false);
        assertEquals(1, count(player, "No valid surface found! Aim at the ground."));
        player.m_9236_().setBlock(new BlockPos(0, 2, 3), BlockState.STONE); // a wall at eye height: its side is hit
        player.setRot(0, 0);
        key(player, true);
        key(player, false);
        // Both the sky and the side of the wall are refused with the same message.
        assertEquals(2, count(player, "No valid surface found!"));
        // A refused release leaves no cooldown and sends no activation line.
        assertFalse(BaseSocketableCurioItem.isOnCooldown(tear, COOLDOWN));
        assertEquals(0, count(player, "ability activated!"));
    }

    @Test
    void swimSpeedAndUnderwaterMining() throws Exception {
        ServerPlayer player = AbilityKeyTest.playerOnFloor();
        // The bare dig speeds on land and in water are taken first, without the tear, as
        // baselines.
        float dryBare = player.getDigSpeed(BlockState.STONE, new BlockPos(0, 0, 0));
        player.setInWater(true);
        float wetBare = player.getDigSpeed(BlockState.STONE, new BlockPos(0, 0, 0));
        wearTear(player);
        ((ServerLevel) player.m_9236_()).tick();
        // One level tick after equipping lets the worn tear apply its swim speed of 1.5 and its
        // mining boost.
        assertEquals(1.5, player.m_21133_(ForgeMod.SWIM_SPEED.get()), 1e-9);
        // In water with the tear, mining is 5 times the bare underwater speed.
        assertEquals(wetBare * 5, player.getDigSpeed(BlockState.STONE, new BlockPos(0, 0, 0)), 1e-6);
        // an Aqua Affinity helmet already lifts the penalty: no faster than on land
        ItemStack helmet = new ItemStack(Items.f_42416_);
        // The helmet gets an Aqua Affinity tag; with it, mining in water equals the dry speed, so
        // the tear adds nothing on top.
        helmet.m_41784_().m_128359_("Enchantments", "minecraft:aqua_affinity");
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        assertEquals(dryBare, player.getDigSpeed(BlockState.STONE, new BlockPos(0, 0, 0)), 1e-6);
        player.setInWater(false);
        // Out of water the tear still leaves mining at the bare land speed.
        assertEquals(dryBare, player.getDigSpeed(BlockState.STONE, new BlockPos(0, 0, 0)), 1e-6);
    }
}
