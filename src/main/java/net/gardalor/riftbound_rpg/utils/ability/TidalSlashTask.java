package net.gardalor.riftbound_rpg.utils.ability;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

// Task that handles the tidal slash logic - registers itself as event listener
public class TidalSlashTask {
    /**
     * ProjectileHelper.performTidalSlash registers this task. It unregisters itself after 15 ticks
     * or when the block at its position fails the wall check.
     */
    private final ServerLevel level;
    private final Vec3 direction;
    private final LivingEntity shooter;
    private final MobEffectInstance effect;
    /**
     * Each target gets the effect at most once per slash.
     */
    private final Set<LivingEntity> hitEntities = new HashSet<>();
    
    private int ticks = 0;
    private final int maxTicks = 15; // Short range - only 15 ticks
    /**
     * The slash travels at most 15 × 0.8 = 12 blocks beyond its starting point, which is 1 block
     * ahead of the shooter.
     */
    private final double speed = 0.8; // Distance moved per tick
    private Vec3 currentPos;
    
    public TidalSlashTask(ServerLevel level, LivingEntity shooter, MobEffectInstance effect) {
        this.level = level;
        this.shooter = shooter;
        this.effect = effect;
        // The direction is captured once, so turning afterwards does not steer the slash.
        this.direction = shooter.m_20154_();
        this.currentPos = shooter.m_146892_().m_82549_(direction.m_82490_(1.0));
    }
    
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        // Move the projectile
        currentPos = currentPos.m_82549_(direction.m_82490_(speed));
        
        // Spawn blue particles in slash pattern
        DustParticleOptions blueDust = new DustParticleOptions(new org.joml.Vector3f(0.1f, 0.6f, 1.0f), 0.5f);
        
        // Create a slash-like pattern
        for (int i = 0; i < 8; i++) {
            // Create slash line perpendicular to direction
            Vec3 perpendicular = direction.m_82537_(new Vec3(0, 1, 0)).m_82541_();
            // i runs from 0 to 7, so offsets go from −1.2 to +0.9 in steps of 0.3.
            double offset = (i - 4) * 0.3; // Spread particles for slash effect
            Vec3 particlePos = currentPos.m_82549_(perpendicular.m_82490_(offset));
            
            level.m_8767_(blueDust, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 
                         3, 0.15, 0.15, 0.15, 0.01);
        }
        
        // Hit entities in the path (small hitbox for the slash)
        AABB area = new AABB(currentPos.m_82492_(1.0, 1.0, 1.0), currentPos.m_82520_(1.0, 1.0, 1.0));
        // The filter skips the shooter and earlier targets, so an entity the box overlaps on
        // several ticks is hit only once.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, 
            e -> e != shooter && !hitEntities.contains(e));
        
        for (LivingEntity target : targets) {
            // Each target gets its own copy, so no two targets share one effect instance.
            target.m_7292_(new MobEffectInstance(effect));
            hitEntities.add(target);
        }
        
        ticks++;
        
        // Check if we hit a wall or reached max distance
        BlockPos blockPos = BlockPos.m_274446_(currentPos);
        
        // The wall check comes after the hit pass, so entities at the final position are still
        // affected.
        if (ticks >= maxTicks || !level.m_8055_(blockPos).m_60795_()) {
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
}
