/*
 * Implements an off-balance debuff that lowers one attribute by 10% while active and is used up by
 * the next hurt event. Damage of one specific type turns it into DAZED plus server-side particle
 * and HM calls around the entity, while any other damage swaps it for MobEffects.f_19597_.
 */
package net.gardalor.riftbound_rpg.effect;

import java.util.UUID;

import net.gardalor.riftbound_rpg.item.curio.HM;
import net.gardalor.spiritborne_core.particle.BlastwaveParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class OffBalanceEffect extends MobEffect {
    private static final UUID OFF_BALANCE_MODIFIER_UUID = UUID.fromString("db31d240-693a-4b8e-b311-76417dc55f8b");

    public OffBalanceEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF5555);
        // MULTIPLY_TOTAL at -0.1 scales the final value by 0.9, so for example 0.1 becomes 0.09.
        m_19472_(Attributes.f_22279_, OFF_BALANCE_MODIFIER_UUID.toString(), -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * Not subscribed itself; the shared hurt handler calls it. The effect is removed before the
     * replacement is added, so one hit uses it up exactly once.
     */
    public static void onLivingHurt_OffBalance(LivingHurtEvent event) {
        if (event.getEntity() instanceof LivingEntity) {

            if(event.getSource().m_276093_(DamageTypes.f_268671_)) {
                LivingEntity entity = event.getEntity();
                if (entity.m_21023_(ModEffects.OFF_BALANCE.get())) {
                    entity.m_21195_(ModEffects.OFF_BALANCE.get());
                    entity.m_7292_(new MobEffectInstance(ModEffects.DAZED.get(), 160, 0, false, false, true));

                    // The ServerLevel cast below relies on this check, so the particle and the HM
                    // calls run only on the logical server.
                    if (!entity.m_9236_().f_46443_) {
                        BlastwaveParticleOptions blueBlast = new BlastwaveParticleOptions(1.0f, 1.0f, 1.0f,3F);
                        ((ServerLevel)entity.m_9236_()).m_8767_(blueBlast, entity.m_20185_(), entity.m_20186_() + 0.15f, entity.m_20189_(), 1, 0, 0, 0, 0);

                        HM.AoeApplyEffectOnFloor(entity, 2.0,
                                new MobEffectInstance(MobEffects.f_19597_, 80, 0, false, false));


                        HM.AoeDamageOnFloor(entity,2,4);

                    }
                }
            }
            else {
                // Any other damage type still uses up the effect, but gives MobEffects.f_19597_
                // for 160 ticks instead of DAZED, with no particle or HM calls.
                LivingEntity entity = event.getEntity();

                if (entity.m_21023_(ModEffects.OFF_BALANCE.get())) {
                    entity.m_21195_(ModEffects.OFF_BALANCE.get());
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 160, 0, false, false));
                }
            }
        }
    }
}
