/*
 * Looks up an attribute in Forge's attribute registry from a namespace string and a path string.
 */
package net.gardalor.riftbound_rpg.utils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AttributeUtils {
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Each call does a fresh registry lookup, so a caller that stores the result keeps whatever
     * the registry held at that moment.
     */
    public static Attribute getAttributeOrNull(String modid, String name) {
        ResourceLocation id = new ResourceLocation(modid, name);
        return ForgeRegistries.ATTRIBUTES.getValue(id);
    }
}
