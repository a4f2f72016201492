package net.gardalor.riftbound_rpg.utils.ability;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Shared utility class for pull mechanics
public class PullMechanicHelper {
    
    // Main pull mechanic - pulls all non-player entities toward center
    public static void pullEntitiesInRadius(ServerLevel level, Vec3 center, double radius, double pullStrength) {
        // This is a cube of side 2 × radius, not a sphere. Entities near its corners, up to radius
        // × √3 away, are pulled too.
        AABB area = new AABB(center.m_82492_(radius, radius, radius), center.m_82520_(radius, radius, radius));
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);
        
        for (LivingEntity entity : entities) {
            // Players are not pulled
            if (entity instanceof Player) continue;
            
            Vec3 direction = center.m_82546_(entity.m_20182_()).m_82541_(); // Direction to center
            Vec3 pullVelocity = direction.m_82490_(pullStrength);
            // The pull has the same strength at any distance. It is added to the current motion,
            // so repeated calls build up speed.
            entity.m_20256_(entity.m_20184_().m_82549_(pullVelocity));
            
            // Sync the new velocity to clients
            entity.f_19864_ = true;
        }
    }
    
    // Helper method for circle particles generation
    public static void spawnCircleParticles(ServerLevel level, Vec3 center, double radius, DustParticleOptions particleOptions) {
        // A radius of 2.5 gives 50 points. Any radius below 0.05 gives 0, and nothing is drawn.
        int particleCount = (int)(radius * 20); // More particles for larger circles
        for (int i = 0; i < particleCount; i++) {
            // Points are evenly spaced at 2π / particleCount, and the last point stops one step
            // short of closing the circle.
            double angle = (double)i / particleCount * Math.PI * 2;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            level.m_8767_(particleOptions, x, center.f_82480_ + 0.1, z, 1, 0.01, 0.01, 0.01, 0);
        }
    }
}
