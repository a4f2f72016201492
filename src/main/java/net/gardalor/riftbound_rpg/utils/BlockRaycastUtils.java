package net.gardalor.riftbound_rpg.utils;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Both methods accept only a hit on the top face. A wall or ceiling hit returns null even when the
 * block is within range.
 */
public class BlockRaycastUtils {

    /**
     * Performs a raycast from the player's eye position and returns the position
     * ON TOP of the block they are looking at if it has an upward-facing surface.
     * @param player The player performing the raycast.
     * @param maxDistance The maximum distance to check for a block.
     * @return The BlockPos 1 block above the valid surface, or null if no valid block was hit.
     */
    @Nullable
    public static BlockPos getValidSurfacePosition(Player player, double maxDistance) {
        Level level = player.m_9236_();

        // 1. Get the player's eye position and look vector
        Vec3 eyePos = player.m_146892_();
        // Fluids are ignored by the clip below, so water or lava never stop the ray. A block under
        // a pond can still be returned.
        Vec3 lookVec = player.m_20252_(1.0F);

        // 2. Calculate the Vector3d end point
        Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(maxDistance));

        // 3. Setup the ClipContext for the raycast (ignoring fluids)
        ClipContext context = new ClipContext(
                eyePos,
                endVec,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        );

        // 4. Perform the raycast
        BlockHitResult result = level.m_45547_(context);

        // 5. Check the hit result for a valid surface
        if (result.m_6662_() == HitResult.Type.BLOCK) {

            // Check if the hit face is UP (the top surface)
            if (result.m_82434_() == Direction.UP) {

                // Return the position directly ON TOP of the hit block (the spawn spot)
                return result.m_82425_().m_7494_();
            }
        }

        // If the looked-at block is not an upward-facing surface, or no block was hit, return null.
        return null;
    }

    /**
     * Raycasts like above but returns the exact Vec3 hit location on the block surface.
     *
     * @param player     The player performing the raycast.
     * @param maxDistance The maximum distance to check for a block.
     * @return The exact Vec3 position on the surface, or null if no valid upward-facing block was hit.
     */
    @Nullable
    public static Vec3 getBlockHitPosition(Player player, double maxDistance) {
        // Uses the same clip setup as getValidSurfacePosition. Keep the two in step if the fluid
        // or shape mode changes.
        Level level = player.m_9236_();

        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0F);
        Vec3 endVec = eyePos.m_82549_(lookVec.m_82490_(maxDistance));

        ClipContext context = new ClipContext(
                eyePos,
                endVec,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        );

        BlockHitResult result = level.m_45547_(context);

        // The type check comes first because a result that is not a block hit can still carry a
        // face value.
        if (result.m_6662_() == HitResult.Type.BLOCK && result.m_82434_() == Direction.UP) {
            // Return the exact intersection point on the surface
            return result.m_82450_();
        }

        return null;
    }
}
