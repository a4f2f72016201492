// Stand-in for Minecraft (host): a status effect with its category, colour and attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    /**
     * The colour is dropped in this stub, while the game's effect stores it and returns it as the
     * effect's colour.
     */
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), getClass().getSimpleName(), amount, op));
        return this;
    }

    // Each registered modifier is applied with its amount times (amplifier + 1), as vanilla does.
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        modifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i == null) return;
            i.m_22120_(m.m_22209_());
            i.m_22118_(new AttributeModifier(m.m_22209_(), m.getName() + " " + amplifier, m.m_22218_() * (amplifier + 1), m.m_22217_()));
        });
    }

    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        modifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i != null) i.m_22120_(m.m_22209_());
        });
    }
}
