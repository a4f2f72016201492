// Stand-in for Minecraft (host): marker for hostile entities.
package net.minecraft.world.entity.monster;

public interface Enemy {}
