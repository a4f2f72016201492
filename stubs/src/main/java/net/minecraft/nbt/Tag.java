// Stand-in for Minecraft (host): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
