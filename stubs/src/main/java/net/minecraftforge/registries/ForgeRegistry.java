// Stand-in for Forge (host): registry backed by a bidirectional map; a defaulted one answers its default for unknown ids.
package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private final ResourceLocation name;
    private final ResourceLocation defaultKey;
    private final BiMap<ResourceLocation, V> entries = HashBiMap.create();

    private ForgeRegistry(ResourceLocation name, ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceLocation name, ResourceLocation defaultKey) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(name, n -> new ForgeRegistry<>(n, defaultKey));
    }

    @Override public ResourceLocation getRegistryName() { return name; }
    /**
     * forcePut replaces an id already in use and moves a value held under another id; Forge
     * rejects such duplicates instead.
     */
    @Override public void register(ResourceLocation key, V value) { entries.forcePut(key, value); }
    @Override public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(entries.keySet()); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableSet(entries.values()); }

    @Override
    public V getValue(ResourceLocation key) {
        V v = entries.get(key);
        return v == null && defaultKey != null ? entries.get(defaultKey) : v;
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation k = entries.inverse().get(value);
        return k == null ? defaultKey : k;
    }

    V getRaw(ResourceLocation key) { return entries.get(key); }

    @Override
    public Codec<V> getCodec() {
        return json -> {
            V v = entries.get(new ResourceLocation(json.getAsString()));
            if (v == null) throw new JsonParseException("Unknown registry key in " + name + ": " + json);
            return v;
        };
    }
}
