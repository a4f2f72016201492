package net.gardalor.riftbound_rpg;

import com.mojang.logging.LogUtils;

import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;

/**
 * One Random is shared by the static helpers. breakPlayerShield and DebugDrawAABBInflate are
 * instance methods and need an instance to call.
 */
public class UniversalUtils {
    private static final Random random = new Random();

    /**
     * nextFloat is in [0, 1), so pitch lands in (1 - pitchRange, 1.0] and is only ever lowered;
     * pitchRange 0.2 gives 0.8 to 1.0.
     */
    public static void playEntitySoundEvent(Entity entity, SoundEvent sound, float volume, float pitchRange) {
        // Lower the pitch by a random amount of up to pitchRange
        float pitch = 1.0f - random.nextFloat() * pitchRange;

        // Play the sound at the entity's location with the adjusted pitch
        entity.m_5496_(sound, volume, pitch);
    }

    /**
     * Does nothing unless the item in use matches. durationTick is only unboxed in that branch, so
     * a null there throws NullPointerException.
     */
    public void breakPlayerShield(Player player, Integer durationTick) {
        // Check if the item the player is currently using is a shield
        ItemStack useItem = player.m_21211_();

        if (useItem.m_41720_() == Items.f_42740_) {
            // Put shields on cooldown and stop blocking
            player.m_36335_().m_41524_(Items.f_42740_, durationTick);
            player.m_5810_();
        }
    }


    /**
     * range widens X and Z, and height widens Y.
     */
    public void DebugDrawAABBInflate(LivingEntity entity, float range, float height) {
        // Get the entity's bounding box
        AABB boundingBox = entity.m_20191_();

        // Expand the bounding box by the specified range
        boundingBox = boundingBox.m_82377_(range, height, range);

        // Display a line around the bounding box to indicate the AABBInflate range
        double minX = boundingBox.f_82288_;
        double minY = boundingBox.f_82289_;
        double minZ = boundingBox.f_82290_;
        double maxX = boundingBox.f_82291_;
        double maxY = boundingBox.f_82292_;
        double maxZ = boundingBox.f_82293_;
        Level level = entity.m_9236_();
        // Particles appear only on a server-side level; a client level draws nothing.
        if (level instanceof ServerLevel serverLevel) {
            // Draw particles to outline the bounding box
            for (double x : new double[]{minX, maxX}) {
                for (double y : new double[]{minY, maxY}) {
                    for (double z : new double[]{minZ, maxZ}) {
                        serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
            }

            // Connect the corners with particles to create lines
            for (double t = 0.0; t <= 1.0; t += 0.1) {
                // Lines along the X axis
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, minY, minZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, minY, maxZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, maxY, minZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX + (maxX - minX) * t, maxY, maxZ, 1, 0.0, 0.0, 0.0, 0.0);

                // Lines along the Y axis
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX, minY + (maxY - minY) * t, minZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, minY + (maxY - minY) * t, minZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX, minY + (maxY - minY) * t, maxZ, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, minY + (maxY - minY) * t, maxZ, 1, 0.0, 0.0, 0.0, 0.0);

                // Lines along the Z axis
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX, minY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, minY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, minX, maxY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123744_, maxX, maxY, minZ + (maxZ - minZ) * t, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    private static final Logger LOGGER = LogUtils.getLogger();
    public static void LOGGER_INFO(String s) {
        LOGGER.info(s);
    }

    public static void SEND_CLIENT_MESSAGE(Player player, String message) {
        player.m_213846_(Component.m_237113_(message));
    }

    public static void DISPLAY_CLIENT_MESSAGE(Player player, String message, boolean pIsActionBar) {
        player.m_5661_(Component.m_237113_(message), pIsActionBar);
    }

    /**
     * chance is a percentage, so 25 succeeds about one roll in four. The roll stays below 100, so
     * 0 or below never succeeds and 100 or above always does.
     */
    public static boolean simulateChanceRoll(float chance) {
        // Create a Random instance to generate random numbers
        Random random = new Random();

        // Simulate the chance roll by generating a random float between 0 and 100
        float randomRoll = random.nextFloat() * 100;

        // Check if the random roll is less than the provided chance (percentage)
        return randomRoll < chance;
    }
}
