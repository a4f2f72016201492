// Stand-in for Minecraft (host): the vanilla particle types the mod names.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("f_123744_");
}
