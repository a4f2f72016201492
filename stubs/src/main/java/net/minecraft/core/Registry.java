// Stand-in for Minecraft (host): a registry lookup from id to object.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    T m_7745_(ResourceLocation id);
}
