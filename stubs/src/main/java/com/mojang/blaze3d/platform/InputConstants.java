// Stand-in for Mojang Blaze3D input constants: the kind of input a key mapping listens to.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
