package net.gardalor.riftbound_rpg.utils;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Entity targeting by hand-built box tests. Blocks are not checked, so an entity behind a wall can
 * still be returned.
 */
public class EntityOnRaycastUtils {

    /**
     * Raycast that looks for a LivingEntity within the given range
     * and returns the entity the player is looking at, or null if none found.
     */
    @Nullable
    public static LivingEntity getEntityLookedAt(Player player, double range) {
        Level level = player.m_9236_();

        Vec3 eyePos = player.m_146892_(); // Eye position
        Vec3 lookVec = player.m_20252_(1.0F); // Look direction
        Vec3 reachVec = eyePos.m_82549_(lookVec.m_82490_(range)); // End point of the ray

        // Raycast for entities
        EntityHitResult entityHitResult = getEntityHitResult(level, player, eyePos, reachVec, range);

        // Only the closest entity is considered. If it is not a LivingEntity, null is returned,
        // even when a living entity stands behind it.
        if (entityHitResult != null) {
            Entity hitEntity = entityHitResult.m_82443_();
            if (hitEntity instanceof LivingEntity living) {
                return living;
            }
        }

        return null;
    }

    /**
     * Find the closest entity intersecting the ray (excluding the player).
     */
    @Nullable
    private static EntityHitResult getEntityHitResult(Level level, Player player, Vec3 eyePos, Vec3 reachVec, double range) {
        EntityHitResult closest = null;
        // Starting at range drops hits at exactly range. The strict comparison below keeps the
        // first candidate found on a tie.
        double closestDist = range;

        // Create an AABB along the ray to find candidate entities
        for (Entity entity : level.m_45933_(player, player.m_20191_().m_82369_(reachVec.m_82546_(eyePos)).m_82400_(1.0))) {
            if (entity == player || entity.m_5833_() || !entity.m_6087_()) continue;

            AABB aabb = entity.m_20191_().m_82400_(0.3);
            Optional<Vec3> optional = aabb.m_82371_(eyePos, reachVec);
            if (optional.isPresent()) {
                // Distance is measured from the eye to the point returned for the box, not to the
                // entity's position. A large entity is therefore ranked by where the ray meets its
                // box.
                double dist = eyePos.m_82554_(optional.get());
                if (dist < closestDist) {
                    closest = new EntityHitResult(entity, optional.get());
                    closestDist = dist;
                }
            }
        }

        return closest;
    }
}
