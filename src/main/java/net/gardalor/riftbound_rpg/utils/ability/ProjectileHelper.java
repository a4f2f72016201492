/*
 * Starts a tidal slash by building a TidalSlashTask and registering it on the Forge event bus,
 * which then drives it every server tick.
 */
package net.gardalor.riftbound_rpg.utils.ability;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

// Helper class for projectile abilities
public class ProjectileHelper {
    
    public static void performTidalSlash(LivingEntity shooter, MobEffectInstance effect) {
        // On a client-side level nothing is created, so the slash runs only on the server.
        if (shooter.m_9236_() instanceof ServerLevel level) {
            // Create and register the projectile task
            TidalSlashTask task = new TidalSlashTask(level, shooter, effect);
            MinecraftForge.EVENT_BUS.register(task);
        }
    }
}
