// Stand-in for Minecraft (host): the damage types; the host uses the types themselves as their keys.
package net.minecraft.world.damagesource;

public interface DamageTypes {
    DamageType f_268671_ = new DamageType("fall", true);
    DamageType f_268464_ = new DamageType("player", false);
    DamageType MOB_ATTACK = new DamageType("mob", false);
}
