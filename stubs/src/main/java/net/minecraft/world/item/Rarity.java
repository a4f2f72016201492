// Stand-in for Minecraft (host): item rarity.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
