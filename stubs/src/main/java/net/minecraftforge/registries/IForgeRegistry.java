// Stand-in for Forge (host): a registry mapping ids to objects.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only some of the methods of Forge's registry interface.
 */
public interface IForgeRegistry<V> {
    ResourceLocation getRegistryName();
    void register(ResourceLocation key, V value);
    boolean containsKey(ResourceLocation key);
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
    Set<ResourceLocation> getKeys();
    Collection<V> getValues();
    Codec<V> getCodec();
}
