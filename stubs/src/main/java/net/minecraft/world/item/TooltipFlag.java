// Stand-in for Minecraft (host): whether a tooltip is built in normal or advanced (F3+H) mode.
package net.minecraft.world.item;

public enum TooltipFlag { NORMAL, ADVANCED }
