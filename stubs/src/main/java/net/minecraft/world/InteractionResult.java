// Stand-in for Minecraft (host): the outcome of using an item.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS }
