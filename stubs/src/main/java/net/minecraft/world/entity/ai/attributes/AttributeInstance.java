// Stand-in for Minecraft (host): an entity's value of one attribute: base plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A modifier added with an id already present silently replaces the old one in this stub, whereas
 * the game throws IllegalArgumentException.
 */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double base;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.base = attribute.m_22082_();
    }

    public double m_22115_() { return base; }
    public void setBaseValue(double base) { this.base = base; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public void m_22118_(AttributeModifier m) { modifiers.put(m.m_22209_(), m); }
    public void m_22120_(UUID id) { modifiers.remove(id); }

    public double m_22135_() {
        double add = base, total;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) add += m.m_22218_();
        total = add;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) total += add * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) total *= 1 + m.m_22218_();
        return attribute.m_6740_(total);
    }
}
