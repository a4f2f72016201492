/*
 * Drives the ability key through client and server ticks and checks the results through the worn
 * curio's NBT tags, chat messages and cooldown. Each key change gets one client tick and one
 * server tick. Chat is read as plain strings and counted by contained text. The key state lives in
 * a static field on KeyBindings, so every test ends by releasing the key.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.StormPendantCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.TearOfTheLeviathanCurioItem;
import net.gardalor.riftbound_rpg.network.ActivateRiftboundCuriosAbilityPacket;
import net.gardalor.riftbound_rpg.network.ModMessages;
import net.gardalor.riftbound_rpg.utils.key.KeyBindings;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.BlockPos;
import top.theillusivec4.curios.api.CuriosApi;

class AbilityKeyTest {
    /**
     * A key left held by a failed assertion would otherwise still be down when the next test
     * starts.
     */
    @AfterEach
    void releaseKey() {
        KeyBindings.activateAbilityKey.setDown(false);
        Minecraft.m_91087_().tick();
    }

    // The client holds or releases the key for one client tick, then the server ticks once.
    static void key(ServerPlayer player, boolean down) {
        KeyBindings.activateAbilityKey.setDown(down);
        Minecraft.m_91087_().tick();
        ((ServerLevel) player.m_9236_()).tick();
    }

    static List<String> messages(ServerPlayer player) {
        return player.messages.stream().map(c -> c.getString()).toList();
    }

    /**
     * Matches by substring, so "ability activated!" also counts the Tear's full activation
     * message.
     */
    static long count(ServerPlayer player, String text) {
        return messages(player).stream().filter(m -> m.contains(text)).count();
    }

    // A player standing on a stone floor, looking down at it.
    static ServerPlayer playerOnFloor() throws Exception {
        ServerPlayer player = TestGame.player();
        // Stone covers x from -3 to 3 and z from -3 to 10 at y 0, a 7 by 14 patch, so a player at
        // (0.5, 1, 0.5) stands on it.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 10; z++) player.m_9236_().setBlock(new BlockPos(x, 0, z), BlockState.STONE);
        player.setPos(0.5, 1, 0.5);
        player.setOnGround(true);
        player.setRot(0, 90);
        return player;
    }

    @Test
    void pressAndReleaseEachReachTheServerOnceAfterItsTick() throws Exception {
        ServerPlayer player = playerOnFloor();
        ItemStack tear = new ItemStack(ModItems.TEAR_OF_THE_LEVIATHAN.get());
        assertTrue(CuriosApi.equip(player, "necklace", 0, tear));

        KeyBindings.activateAbilityKey.setDown(true);
        Minecraft.m_91087_().tick();
        // The packet is queued on the server thread: nothing happens before the server ticks.
        assertFalse(tear.m_41784_().m_128471_(TearOfTheLeviathanCurioItem.LEVIATHAN_KEY_PRESSED_TAG));
        ((ServerLevel) player.m_9236_()).tick();
        // The server tick handles the queued press and sets the pressed tag on the worn Tear.
        assertTrue(tear.m_41784_().m_128471_(TearOfTheLeviathanCurioItem.LEVIATHAN_KEY_PRESSED_TAG));

        // Releasing clears the tag. After this single press and release there is exactly one
        // activation message, and the Tear's cooldown tag is set.
        key(player, false);
        assertFalse(tear.m_41784_().m_128471_(TearOfTheLeviathanCurioItem.LEVIATHAN_KEY_PRESSED_TAG));
        assertEquals(1, count(player, "ability activated!"));
        assertTrue(BaseSocketableCurioItem.isOnCooldown(tear, TearOfTheLeviathanCurioItem.LEVIATHAN_COOLDOWN_TAG));

        // Holding the key for several ticks sends one press: one cooldown message, not three.
        for (int i = 0; i < 3; i++) key(player, true);
        key(player, false);
        assertEquals(1, count(player, "Ability on cooldown!"));
    }

    @Test
    void playerWithoutActiveCurioGetsNothing() throws Exception {
        ServerPlayer player = playerOnFloor();
        // An Iron Ring is worn in the ring slot, and the empty message list below shows it reacts
        // to nothing.
        assertTrue(CuriosApi.equip(player, "ring", 0, new ItemStack(ModItems.IRON_RING.get())));
        // A Tear carried in the inventory, not worn, is not activated.
        ItemStack carried = new ItemStack(ModItems.TEAR_OF_THE_LEVIATHAN.get());
        // Slot 5 of the main inventory lies outside every curio slot.
        player.m_150109_().items.set(5, carried);
        key(player, true);
        key(player, false);
        assertEquals(List.of(), messages(player));
        assertFalse(BaseSocketableCurioItem.isOnCooldown(carried, TearOfTheLeviathanCurioItem.LEVIATHAN_COOLDOWN_TAG));
    }

    @Test
    void activatePacketReachesTheWornTearAndStormPendant() throws Exception {
        ServerPlayer player = playerOnFloor();
        ItemStack tear = new ItemStack(ModItems.TEAR_OF_THE_LEVIATHAN.get());
        CuriosApi.equip(player, "necklace", 0, tear);
        // Sends the press and release packets directly, without the key; both wait for the single
        // server tick below, which produces one activation.
        ModMessages.sendToServer(new ActivateRiftboundCuriosAbilityPacket(true));
        ModMessages.sendToServer(new ActivateRiftboundCuriosAbilityPacket(false));
        ((ServerLevel) player.m_9236_()).tick();
        assertEquals(1, count(player, "Tear of the Leviathan ability activated!"));

        ServerPlayer other = playerOnFloor();
        ItemStack pendant = new ItemStack(ModItems.STORM_PENDANT.get());
        CuriosApi.equip(other, "necklace", 0, pendant);
        ModMessages.sendToServer(new ActivateRiftboundCuriosAbilityPacket(true));
        ((ServerLevel) other.m_9236_()).tick();
        // One press moves the pendant's mode tag to 2, which the chat message names Flow Mode.
        assertEquals(2, pendant.m_41783_().m_128451_(StormPendantCurioItem.STORM_PENDANT_MODE_TAG));
        assertEquals(1, count(other, "[Flow Mode] Activated!"));
    }
}
