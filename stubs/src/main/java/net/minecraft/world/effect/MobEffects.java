// Stand-in for Minecraft (host): the vanilla effects the mod names, with vanilla's attribute modifiers.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    private static final MobEffectCategory GOOD = MobEffectCategory.BENEFICIAL, BAD = MobEffectCategory.HARMFUL;
    public static final MobEffect f_19596_ = new MobEffect(GOOD, 0x33EBFF).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, Operation.MULTIPLY_TOTAL); // speed
    public static final MobEffect f_19597_ = new MobEffect(BAD, 0x8BAFE0).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, Operation.MULTIPLY_TOTAL); // slowness
    public static final MobEffect f_19598_ = new MobEffect(GOOD, 0xD9C043).m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, Operation.MULTIPLY_TOTAL); // haste
    public static final MobEffect f_19599_ = new MobEffect(BAD, 0x4A4217).m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, Operation.MULTIPLY_TOTAL); // mining fatigue
    public static final MobEffect f_19600_ = new MobEffect(GOOD, 0xFFC700).m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3, Operation.ADDITION); // strength
    public static final MobEffect f_19604_ = new MobEffect(BAD, 0x551D4A); // nausea
    /**
     * Regeneration, poison and wither do nothing in this stub, while in the game they heal or
     * damage the entity at intervals.
     */
    public static final MobEffect f_19605_ = new MobEffect(GOOD, 0xCD5CAB); // regeneration
    public static final MobEffect f_19606_ = new MobEffect(GOOD, 0x9146F0); // resistance: applied in LivingEntity damage
    public static final MobEffect f_19607_ = new MobEffect(GOOD, 0xFF9900); // fire resistance
    public static final MobEffect f_19608_ = new MobEffect(GOOD, 0x98DAC0); // water breathing
    public static final MobEffect f_19610_ = new MobEffect(BAD, 0x1F1F23); // blindness
    public static final MobEffect f_19613_ = new MobEffect(BAD, 0x484D48).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4, Operation.ADDITION); // weakness
    public static final MobEffect f_19614_ = new MobEffect(BAD, 0x87A363); // poison
    public static final MobEffect f_19615_ = new MobEffect(BAD, 0x736156); // wither
    /**
     * Absorption grants no extra absorption health here, unlike the game.
     */
    public static final MobEffect f_19617_ = new MobEffect(GOOD, 0x2552A5); // absorption
}
