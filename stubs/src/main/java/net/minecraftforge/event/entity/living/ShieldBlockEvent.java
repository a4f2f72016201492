// Stand-in for Forge (host): posted when a shield blocks damage; cancel = not blocked.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class ShieldBlockEvent extends LivingEvent {
    private final DamageSource source;
    private float blocked;

    /**
     * Unlike Forge, the original blocked amount is not kept separately.
     */
    public ShieldBlockEvent(LivingEntity blocker, DamageSource source, float blocked) {
        super(blocker);
        this.source = source;
        this.blocked = blocked;
    }

    public DamageSource getDamageSource() { return source; }
    public float getBlockedDamage() { return blocked; }
    public void setBlockedDamage(float blocked) { this.blocked = blocked; }
}
