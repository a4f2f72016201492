package net.gardalor.riftbound_rpg.item.curio;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class HM {
    /**
     * Returns true only when both entity accessors on the source are the same Player and the
     * source's message id is "player", or "mob" with a Player behind it. Any other id returns
     * false even when a player dealt the damage.
     */
    public static boolean isPlayerMeleeLivingHurtEvent(LivingHurtEvent event) {
        if (!(event.getSource().m_7640_() instanceof Player)) {
            return false;
        }

        // Check if it's a direct attack (player melee) - damage source entity equals direct entity
        if (event.getSource().m_7640_() != event.getSource().m_7639_()) {
            return false;
        }

        String msgId = event.getSource().m_19385_();
        return msgId.equals("player") ||
                (msgId.equals("mob") && event.getSource().m_7639_() instanceof Player);
    }

    /**
     * Unlike the melee check, this accepts any source whose m_7639_ is a Player, whatever the
     * message id or direct entity.
     */
    public static boolean isAttackFromPlayerLivingHurtEvent(LivingHurtEvent event) {
        return event.getSource().m_7639_() instanceof Player;
    }

    /**
     * Returns false for an entity with no active effects. The same holds for hasAnyNegativeEffect,
     * so both can be false at once.
     */
    public static boolean hasAnyPositiveEffect(LivingEntity livingEntity) {
        return livingEntity.m_21220_().stream()
                .anyMatch(effect -> effect.m_19544_().m_19486_());
    }

    public static boolean hasAnyNegativeEffect(LivingEntity livingEntity) {
        return livingEntity.m_21220_().stream()
                .anyMatch(effect -> !effect.m_19544_().m_19486_());
    }

    /**
     * Checks if an entity has any of the given effects.
     *
     * @param entity  the entity to check
     * @param effects the effects to look for
     * @return true if any match, false otherwise
     */
    public static boolean hasEffect(LivingEntity entity, MobEffect... effects) {
        // Returns false when called with no effects.
        return Arrays.stream(effects).anyMatch(entity::m_21023_);
    }

    /**
     * Simulates a chance roll with percentage precision (0-100%)
     *
     * @param chance Percentage chance (0-100)
     * @return true if the roll succeeds, false otherwise
     */
    public static boolean simulateChanceRoll(float chance) {
        // A new Random is created on every call. With chance 25 the roll succeeds when the value
        // falls in [0, 25). A chance of 0 or below never succeeds, and 100 or above always does,
        // because nextFloat is below 1.
        Random random = new Random();
        // Multiply by 100 to get percentage precision (0-99.99%)
        float randomRoll = random.nextFloat() * 100.0f;
        return randomRoll < chance;
    }

    public static void AoeDamageOnFloor(LivingEntity source, double radius, float damageAmount) {
        // The guard comes before f_19802_ is reset, so when it returns, the source is left
        // untouched.
        if (source.m_9236_().f_46443_) {
            return;
        }
        source.f_19802_ = 0;
        // The search box grows by radius on both horizontal axes but not vertically, so only
        // entities overlapping the source's own height band are hit. The source itself is
        // excluded.
        source.m_9236_().m_6443_(LivingEntity.class, source.m_20191_().m_82377_(radius, 0, radius),
                e -> e != source).forEach(entity -> {
            // A Player source and any other living source each get their own damage-source
            // builder. In both cases the source is passed in, so hits are attributed to it.
            if (source instanceof Player player) {
                entity.m_6469_(source.m_9236_().m_269111_().m_269075_(player), damageAmount);
            } else {
                entity.m_6469_(source.m_9236_().m_269111_().m_269333_(source), damageAmount);
            }
        });
    }

    public static void playerAOEDamageOnFloorThisDPS(LivingEntity source, double radius, int dpsPercent) {
        if (source.m_9236_().f_46443_) {
            return;
        }
        source.f_19802_ = 0;
        float attackDamage = (float) source.m_21051_(Attributes.f_22281_).m_22135_();
        float attackSpeed = (float) source.m_21051_(Attributes.f_22283_).m_22135_();
        // The division is in float, so 50 gives 0.5 rather than 0. Attack damage 6, attack speed
        // 1.6 and dpsPercent 50 give 6 * 1.6 * 0.5 = 4.8 per target.
        float damageAmount = attackDamage * attackSpeed * (dpsPercent / 100.0f);
        AoeDamageOnFloor(source, radius, damageAmount);
    }

    /**
     * This uses the same area and amount as playerAOEDamageOnFloorThisDPS, but it builds its
     * damage with m_268989_(), which takes no entity. The hit is therefore not tied to the source.
     */
    public static void playerAOEDamageOnFloorThisDPSAsFallDamageType(LivingEntity source, double radius, int dpsPercent) {
        if (source.m_9236_().f_46443_) {
            return;
        }
        source.f_19802_ = 0;
        float attackDamage = (float) source.m_21051_(Attributes.f_22281_).m_22135_();
        float attackSpeed = (float) source.m_21051_(Attributes.f_22283_).m_22135_();
        float damageAmount = attackDamage * attackSpeed * (dpsPercent / 100.0f);
        source.m_9236_().m_6443_(LivingEntity.class, source.m_20191_().m_82377_(radius, 0, radius),
                e -> e != source).forEach(entity -> {
                entity.m_6469_(source.m_9236_().m_269111_().m_268989_(), damageAmount);
            });
    }

    /**
     * Applies an effect to nearby entities in an AOE area on the floor.
     * @param source The entity causing the effect
     * @param radius AOE radius
     * @param effect The effect to apply
     */
    public static void AoeApplyEffectOnFloor(LivingEntity source, double radius, MobEffectInstance effect) {
        if (source.m_9236_().f_46443_) {
            return;
        }

        source.m_9236_().m_6443_(LivingEntity.class,
                        source.m_20191_().m_82377_(radius, 0, radius),
                        e -> e != source)
                .forEach(entity -> {
                    // Each target receives its own new MobEffectInstance built from the one passed
                    // in, so the caller's instance is never handed to any entity.
                    entity.m_7292_(new MobEffectInstance(effect));
                });
    }
}
