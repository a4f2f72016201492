// Stand-in for Minecraft (host): an entity's attribute instances, made on first use with the attribute's default.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeInstance m_22146_(Attribute a) { return a == null ? null : instances.computeIfAbsent(a, AttributeInstance::new); }
    public boolean m_22171_(Attribute a) { return a != null; }
}
