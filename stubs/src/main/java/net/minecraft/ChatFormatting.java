// Stand-in for Minecraft (host): text colours and styles with their § codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY('8'), ITALIC('o');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override public String toString() { return "\u00a7" + code; }
}
