/*
 * Defines a harmful effect, tinted 0xFF5555, whose whole behaviour is two attribute modifiers
 * handed to the base MobEffect in the constructor, so nothing runs per tick.
 */
package net.gardalor.riftbound_rpg.effect;

import java.util.UUID;

import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DazedEffect extends MobEffect {
    private static final UUID DAZED_MODIFIER_UUID = UUID.fromString("b2909301-10c1-4269-8ba4-c842632583dc");

    public DazedEffect() {
        // Two modifiers follow this call: accuracy takes a flat -0.2 keyed by the UUID constant,
        // and the second uses MULTIPLY_TOTAL at -0.1, so a final value of 10 ends at 9.
        super(MobEffectCategory.HARMFUL, 0xFF5555);
        // الضعف في المنظور: يقلل الدقة
        this.m_19472_(CoreModAttributes.MELEE_ACCURACY.get(), DAZED_MODIFIER_UUID.toString(), -0.2, AttributeModifier.Operation.ADDITION);
        // يقلل قوة الهجوم
        this.m_19472_(Attributes.f_22281_, "cd15e6c9-08e3-47ee-8c2c-585d43c52dab", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
