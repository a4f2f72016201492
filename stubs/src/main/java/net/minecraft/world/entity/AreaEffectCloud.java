// Stand-in for Minecraft (host): a lingering cloud that gives its effects to living entities inside it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private int duration = 600, waitTime = 20;
    private float radius;
    private ParticleOptions particle;
    private LivingEntity owner;

    public AreaEffectCloud(Level level, double x, double y, double z) {
        super(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
        m_19712_(3);
    }

    public void m_19712_(float r) { radius = r; width = r * 2; }
    public void m_19716_(MobEffectInstance i) { effects.add(i); }
    public void m_19718_(LivingEntity o) { owner = o; }
    public void m_19724_(ParticleOptions p) { particle = p; }
    public void m_19734_(int d) { duration = d; }
    public float getRadius() { return radius; }
    public int getDuration() { return duration; }
    public LivingEntity getOwner() { return owner; }
    public ParticleOptions getParticle() { return particle; }
    public List<MobEffectInstance> getEffects() { return effects; }

    // Vanilla: waits 20 ticks, then every 5 ticks applies copies of its effects (20-tick reapplication delay per entity).
    public void tick() {
        super.tick();
        // The radius never changes in this stub; the game can also shrink it every tick and on
        // each use, and it discards the cloud once the radius is under half a block.
        if (f_19797_ >= waitTime + duration) { discard(); return; }
        if (f_19797_ < waitTime || f_19797_ % 5 != 0) return;
        victims.values().removeIf(t -> f_19797_ >= t);
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_())) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (victims.containsKey(e) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, f_19797_ + 20);
            for (MobEffectInstance i : effects) e.addEffect(new MobEffectInstance(i), owner);
        }
    }
}
