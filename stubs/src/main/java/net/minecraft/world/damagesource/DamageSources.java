// Stand-in for Minecraft (host): builds the damage sources the mod asks for.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_268989_() { return new DamageSource(DamageTypes.f_268671_, null, null); }
    public DamageSource m_269075_(Player p) { return new DamageSource(DamageTypes.f_268464_, p, p); }
    public DamageSource m_269333_(LivingEntity e) { return new DamageSource(DamageTypes.MOB_ATTACK, e, e); }
}
