// Stand-in for Minecraft (host): the server that server tick events name; its level ticks itself.
package net.minecraft.server;

public class MinecraftServer {}
