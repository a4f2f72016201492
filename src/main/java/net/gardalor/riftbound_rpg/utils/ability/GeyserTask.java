package net.gardalor.riftbound_rpg.utils.ability;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

// Task that handles the geyser logic - registers itself as event listener
public class GeyserTask {
    /**
     * Nothing here registers the task, so the caller must put it on the Forge event bus. It
     * unregisters itself after maxTicks END phases.
     */
    private final ServerLevel level;
    private final BlockPos position;
    /**
     * Each entity is launched at most once per geyser, even if it stays in the column for all 80
     * ticks.
     */
    private final Set<LivingEntity> affectedEntities = new HashSet<>();
    private final Random random = new Random();
    
    private int ticks = 0;
    private final int maxTicks = 80; // 4 seconds at 20 TPS
    private final double radius = 1.0; // Horizontal radius of the geyser column
    private final double height = 4.0; // Height of the column that catches entities
    
    public GeyserTask(ServerLevel level, BlockPos position) {
        this.level = level;
        this.position = position;
    }
    
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so ticks advances once per server tick and 80 ticks is about
        // 4 seconds.
        if (event.phase != TickEvent.Phase.END) return;
        
        // Spawn bubble particles
        Vec3 centerPos = new Vec3(position.m_123341_() + 0.5, position.m_123342_(), position.m_123343_() + 0.5);
        
        // Create light blue/white dust particles for bubbles
        DustParticleOptions whiteDust = new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.95f, 1.0f), 1.2f); // Light blue-white, larger
        
        // Spawn bubble rush particles
        for (int i = 0; i < 20; i++) {
            // The spread is at most 0.8 × radius, which is 0.8 blocks, so bubbles start inside the
            // catching column.
            double horizontalSpread = random.nextDouble() * radius * 0.8;
            double angle = random.nextDouble() * 2 * Math.PI;
            double offsetX = Math.cos(angle) * horizontalSpread;
            double offsetZ = Math.sin(angle) * horizontalSpread;
            double spawnY = centerPos.f_82480_ + random.nextDouble() * 0.3; // Start just above the base
            
            // The outward push scales with the spread. At the full 0.8 offset it is 0.12, and at
            // the centre it is zero.
            double velocityX = offsetX * 0.15; // Gentle outward movement
            double velocityY = 0.4 + random.nextDouble() * 0.3; // Rise up
            double velocityZ = offsetZ * 0.15;
            
            level.m_8767_(whiteDust, centerPos.f_82479_ + offsetX, spawnY, centerPos.f_82481_ + offsetZ, 3, velocityX, velocityY, velocityZ, 0.2);
        }
        
        // Spawn spinning bubble particles around the base
        double angle = ticks * 0.3; // Spinning speed
        // The three particles sit 2π/3 apart. The angle grows 0.3 per tick, so one full turn takes
        // about 21 ticks (2π / 0.3).
        for (int i = 0; i < 3; i++) {
            double spiralAngle = angle + (i * Math.PI * 2 / 3);
            double spiralRadius = 0.6;
            double x = centerPos.f_82479_ + Math.cos(spiralAngle) * spiralRadius;
            double z = centerPos.f_82481_ + Math.sin(spiralAngle) * spiralRadius;
            
            level.m_8767_(whiteDust, x, centerPos.f_82480_, z, 1, 0, 0.3, 0, 0.1); // Upward motion
        }
        
        // Find and affect entities in the column above the geyser
        AABB area = new AABB(centerPos.m_82492_(radius, 0, radius), centerPos.m_82520_(radius, height, radius));
        // The box reaches 1 block each way from the block centre and 4 blocks up from the block's
        // base. Entities below the base are never caught.
        List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);
        
        for (LivingEntity entity : entities) {
            if (!affectedEntities.contains(entity)) {
                // Apply launch effect
                Vec3 currentMotion = entity.m_20184_();
                // The first and third motion components are kept and only the middle one is forced
                // to 1.2, so earlier speed on that axis has no effect.
                entity.m_20334_(currentMotion.f_82479_, 1.2, currentMotion.f_82481_);
                entity.f_19864_ = true;
                
                // Add slowness effect for 4 seconds
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1, false, false));
                
                affectedEntities.add(entity);
            }
        }
        
        // The counter advances after the work, so the tick-0 pass also runs and the body runs
        // exactly 80 times.
        ticks++;
        
        // Stop after maxTicks
        if (ticks >= maxTicks) {
            // Unregister this listener
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
}
