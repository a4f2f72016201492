/*
 * Provides a harmful effect with no modifiers whose behaviour lives in a hurt hook: each hit on a
 * shocked entity applies MobEffects.f_19597_ for 40 ticks and, when a Player caused the hit, may
 * raise the damage.
 */
package net.gardalor.riftbound_rpg.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class ShockedEffect extends MobEffect {

    public ShockedEffect(){
        super(MobEffectCategory.HARMFUL,0xFFFF55);
    }

    public static void onLivingHurt_Shocked(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if(entity.m_21023_(ModEffects.SHOCKED.get())){
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0,false,false));
            if(event.getSource().m_7639_() instanceof Player player){
                boolean isCrit = player.f_19789_ > 0.0F && !player.m_20096_() &&
                        !player.m_6147_() && !player.m_20069_() &&
                        !player.m_21023_(MobEffects.f_19610_) && !player.m_20159_();

                if(isCrit){
                    // The chained player-state test decides the boost; when it passes the amount
                    // rises by 10%, e.g. 8.0 becomes 8.8.
                    event.setAmount(event.getAmount() * 1.1f);

                }
            }

        }

    }
}
