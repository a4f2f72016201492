// Stand-in for Minecraft (host): a damage type: message id and whether armor is bypassed.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, boolean bypassesArmor) {}
