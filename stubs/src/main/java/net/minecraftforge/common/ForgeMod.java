// Stand-in for Forge (host): Forge's own attributes, registered when this class loads.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<Attribute> SWIM_SPEED = attribute("swim_speed", new RangedAttribute("forge.swim_speed", 1.0D, 0.0D, 1024.0D));

    private static RegistryObject<Attribute> attribute(String name, Attribute attribute) {
        ResourceLocation id = new ResourceLocation("forge", name);
        // Registers when the class loads, not through a deferred register as Forge does.
        ForgeRegistries.ATTRIBUTES.register(id, attribute);
        return RegistryObject.create(id, ForgeRegistries.ATTRIBUTES);
    }
}
