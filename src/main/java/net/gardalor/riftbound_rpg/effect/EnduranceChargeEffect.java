/*
 * Grants a beneficial effect that, while active, adds a flat bonus to the all-damage-reduction
 * attribute and to a second attribute, both growing with the amplifier. The add override builds
 * both modifiers and attaches them, and the remove override detaches them by the same fixed UUIDs
 * when the effect ends.
 */
package net.gardalor.riftbound_rpg.effect;

import java.util.UUID;

import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class EnduranceChargeEffect extends MobEffect {

    /**
     * Fixed IDs shared by the add and remove overrides; removal finds each modifier only by its
     * ID, so changing one on just one side would leave the bonus attached after the effect ends.
     */
    private static final UUID ADR_MODIFIER_UUID = UUID.fromString("99250a67-fbe1-46bc-9e84-8c166db61594");
    private static final UUID ARMOR_MODIFIER_UUID = UUID.fromString("7e692677-b9c2-430f-830a-0b058a0089ec");

    public EnduranceChargeEffect(){
        super(MobEffectCategory.BENEFICIAL, 0x55FF55);
    }


    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // تحديد قيمة ثابتة لكل مستوى
        double adrModifierValue = 0.03 * (amplifier + 1);
        // The amplifier counts from zero, hence the +1: amplifier 0 gives 0.03 and 2, amplifier 2
        // gives 0.09 and 6.
        int armorModifierValue = 2 * (amplifier + 1);

        // إنشاء modifier لكل ADR
        AttributeModifier adrModifier = new AttributeModifier(ADR_MODIFIER_UUID,
                "Endurance Charge ADR Boost",
                adrModifierValue,
                AttributeModifier.Operation.ADDITION);
        //إنشاء modifier لكل Armor
        AttributeModifier armorModifier = new AttributeModifier(ARMOR_MODIFIER_UUID,
                "Endurance Charge ARMOR Boost",
                armorModifierValue,
                AttributeModifier.Operation.ADDITION);


        // إضافة الـ modifier
        if(attributeMap.m_22171_(CoreModAttributes.ALL_DAMAGE_REDUCTION.get())){
            // The has-check keeps entities whose attribute map lacks this attribute from reaching
            // the instance lookup; the second attribute below gets the same guard.
            AttributeInstance adrInstance = attributeMap.m_22146_(CoreModAttributes.ALL_DAMAGE_REDUCTION.get());
            adrInstance.m_22118_(adrModifier);
        }
        if(attributeMap.m_22171_(Attributes.f_22284_)){
            AttributeInstance armorInstance = attributeMap.m_22146_(Attributes.f_22284_);
            armorInstance.m_22118_(armorModifier);
        }
        super.m_6385_(entity, attributeMap, amplifier);

    }
    /**
     * Mirrors the add side attribute by attribute, removing by UUID so the amplifier's value never
     * has to be recomputed here.
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // إزالة الـ modifier عند انتهاء التأثير
        if(attributeMap.m_22171_(CoreModAttributes.ALL_DAMAGE_REDUCTION.get())){
            AttributeInstance adrInstance = attributeMap.m_22146_(CoreModAttributes.ALL_DAMAGE_REDUCTION.get());
            adrInstance.m_22120_(ADR_MODIFIER_UUID);
        }
        if(attributeMap.m_22171_(Attributes.f_22284_)){
            AttributeInstance armorInstance = attributeMap.m_22146_(Attributes.f_22284_);
            armorInstance.m_22120_(ARMOR_MODIFIER_UUID);
        }
        super.m_6386_(entity, attributeMap, amplifier);

    }

}
