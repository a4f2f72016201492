// Stand-in for the companion mod (spiritborne_core): a coloured blast-wave particle (red, green, blue, scale).
package net.gardalor.spiritborne_core.particle;

import net.minecraft.core.particles.ParticleOptions;

public record BlastwaveParticleOptions(float red, float green, float blue, float scale) implements ParticleOptions {}
