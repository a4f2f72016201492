// Stand-in for Minecraft (host): what a particle spawn names; recorded, never drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {}
