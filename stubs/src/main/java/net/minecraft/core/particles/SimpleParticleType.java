// Stand-in for Minecraft (host): a particle type without options.
package net.minecraft.core.particles;

public record SimpleParticleType(String id) implements ParticleOptions {}
