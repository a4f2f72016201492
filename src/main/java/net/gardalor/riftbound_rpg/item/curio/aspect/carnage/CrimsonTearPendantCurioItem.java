/*
 * Grants a wearer who is hit while under half health a short burst of two effects on a 24-second
 * cooldown. It also supplies a static death handler that grants a third effect when the player
 * makes a kill below half health. onPlayerHurt is subscribed on the Forge bus when each item
 * instance is built; the death handler is static and gets its slot context and stack from its
 * caller. Both cooldown keys are exposed through getRegisteredCooldownTags, but only the health
 * key is read and written in this file.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.carnage;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

public class CrimsonTearPendantCurioItem extends BaseSocketableCurioItem {

    public static final String CRIMSON_TEAR_PENDANT_HEALTH_COOLDOWN_TAG = "CrimsonTearPendantHealthCooldown";
    public static final String CRIMSON_TEAR_PENDANT_KILL_COOLDOWN_TAG = "CrimsonTearPendantKillCooldown";

    /**
     * Durations are in ticks: 160 is the 8 seconds and 60 the 3 seconds quoted in the tooltips,
     * and 480 matches the 00:24 cooldown.
     */
    public static final int HEALTH_EFFECT_DURATION = 160;
    public static final int KILL_EFFECT_DURATION = 60;
    public static final int HEALTH_COOLDOWN_TICKS = 480;
    public static final int KILL_COOLDOWN_TICKS = 320;

    public CrimsonTearPendantCurioItem(Item.Properties properties) {
        super(properties);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getCurioType() {
        return "necklace";
    }

    @Override
    public int getTier() {
        return 3;
    }

    @Override
    public String[] getRegisteredCooldownTags() {
        // Returns both keys, health first; the health key is the one onPlayerHurt checks and sets.
        return new String[]{CRIMSON_TEAR_PENDANT_HEALTH_COOLDOWN_TAG, CRIMSON_TEAR_PENDANT_KILL_COOLDOWN_TAG};
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag advanced) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Whenever your health drops below 50%, you gain §9Strength and Speed I (00:08)§7. §6[⌛ " + "00:24" + "]"));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();
        if (hasCurio(player, CrimsonTearPendantCurioItem.class)) {
            float maxHealth = player.m_21233_();
            float threshold = maxHealth * 0.5f;

            // LivingHurtEvent fires before the damage is applied, so this compares health from
            // before the hit. With 20 max health the threshold is 10: a hit landing at 9 health
            // triggers the effects, but a hit taking 12 health down to 5 does not, and only the
            // next hit will.
            if (player.m_21223_() < threshold) {
                ItemStack pendant = getCurioStack(player, CrimsonTearPendantCurioItem.class);
                // The cooldown is read from the stack that getCurioStack returns; the null check
                // skips the bonus when no stack comes back even though hasCurio passed.
                if (pendant != null && !isOnCooldown(pendant, CRIMSON_TEAR_PENDANT_HEALTH_COOLDOWN_TAG)) {
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19600_,
                            HEALTH_EFFECT_DURATION,
                            0,
                            false,
                            false,
                            true
                    ));
                    // Both effects use amplifier 0 (level I), with the ambient flag off and
                    // particles off but the icon shown.
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19596_,
                            HEALTH_EFFECT_DURATION,
                            0,
                            false,
                            false,
                            true
                    ));
                    // Set only after both effects are applied, so one trigger spends the whole
                    // 480-tick cooldown.
                    setCooldown(pendant, CRIMSON_TEAR_PENDANT_HEALTH_COOLDOWN_TAG, HEALTH_COOLDOWN_TICKS);
                }
            }
        }
    }

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Killing an enemy while your health is below 50% grants §9Regeneration I (00:03)§7.";

    //handling passive(Dying)
    public static void handlingLastPassive_LivingDeathEvent(LivingDeathEvent event, SlotContext slotContext,ItemStack stack){
        // Only a player taken from the damage source counts as the killer; kills with no source
        // entity, or by a non-player, are ignored.
        if (!(event.getSource().m_7639_() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getSource().m_7639_();
        float maxHealth = player.m_21233_();
        float threshold = maxHealth * 0.5f;

        // No cooldown is checked here, so each qualifying kill reapplies the 60-tick effect.
        if (player.m_21223_() < threshold) {
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19605_,
                    KILL_EFFECT_DURATION,
                    0,
                    false,
                    false,
                    true
            ));
        }
    }
}
