// Stand-in for Minecraft (host): the vanilla sound events the mod names.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11675_ = new SoundEvent("minecraft:item.armor.equip_generic");
    public static final SoundEvent f_11871_ = new SoundEvent("f_11871_");
    public static final SoundEvent f_11914_ = new SoundEvent("f_11914_");
    public static final SoundEvent f_12513_ = new SoundEvent("f_12513_");
}
