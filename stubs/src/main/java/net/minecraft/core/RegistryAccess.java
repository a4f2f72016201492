// Stand-in for Minecraft (host): access to the dynamic registries, passed to recipes (none are needed here).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
