// Stand-in for Minecraft (host): the built-in registries the mod reads, backed by the Forge registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    public static final Registry<Attribute> f_256951_ = id -> ForgeRegistries.ATTRIBUTES.getValue(id);
}
