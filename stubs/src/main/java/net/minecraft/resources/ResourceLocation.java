// Stand-in for Minecraft (host): a namespaced id such as minecraft:diamond.
package net.minecraft.resources;

import com.mojang.serialization.Codec;

public final class ResourceLocation {
    public static final Codec<ResourceLocation> f_135803_ = json -> new ResourceLocation(json.getAsString());
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // Bad characters throw IllegalArgumentException here, whereas Minecraft throws its own
        // ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9/._-]*"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in resource location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        this(id.indexOf(':') > 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation m_135820_(String id) {
        try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
