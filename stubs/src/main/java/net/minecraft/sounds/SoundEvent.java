// Stand-in for Minecraft (host): a sound event, named by id; played sounds are recorded.
package net.minecraft.sounds;

public record SoundEvent(String id) {}
