// Stand-in for Forge (host): posted when a player attacks; Result ALLOW forces, DENY stops a critical hit.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
    private float damageModifier;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, Entity target, float dmgMultiplier, boolean vanillaCritical) {
        super(player);
        this.damageModifier = dmgMultiplier;
        this.vanillaCritical = vanillaCritical;
    }

    public float getDamageModifier() { return damageModifier; }
    public void setDamageModifier(float mod) { damageModifier = mod; }
    public boolean isVanillaCritical() { return vanillaCritical; }
}
