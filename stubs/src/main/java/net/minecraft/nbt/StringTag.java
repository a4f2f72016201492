// Stand-in for Minecraft (host): an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public String getAsString() { return value; }
    @Override public Tag copy() { return this; }
}
