/*
 * Necklace curio with two separate effects. The instance method onPlayerHurt receives Forge hurt
 * events because the constructor registers the item on the event bus; it may slow the attacker of
 * a wearer. The static handlingLastPassive_onEffectAdded works only on the stack it is given: when
 * a player gains an effect that is not beneficial, it grants Resistance and then starts a cooldown
 * in that stack's OVERGROWTH_CHOKER_COOLDOWN_TAG. Both effects check the player against the
 * tooltip's 20% chance and its 24-second cooldown.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.bloom;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Bloom Tier 3 - Overgrowth Choker
 * Taking damage from an enemy inflicted with Poison or Wither will have a 20% chance  to root them in place with Slowness III
 * Whenever you are inflicted with debuffs you also gain Resistance I
 *
 * Passive for Inheriting: Whenever you are inflicted with debuffs, you also gain Resistance I (00:08) [⌛ 00:24]
 */
public class OvergrowthChokerCurioItem extends BaseSocketableCurioItem {

    public static final String OVERGROWTH_CHOKER_COOLDOWN_TAG = "OvergrowthChokerCooldown";
    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "Whenever you are inflicted with §cdebuffs§7, you also gain §9Resistance I (00:08) §6[⌛ 00:24]";

    public OvergrowthChokerCurioItem(Item.Properties properties) {
        super(properties);
        // Registering the instance is what lets onPlayerHurt receive LivingHurtEvent; every
        // constructed instance registers itself.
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
        return new String[]{ };
    }


    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Taking damage from an enemy inflicted with Poison or Wither will have a 20% chance to root them in place with §cSlowness III (00:03)§7."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {

        // Only hurt players count, and only if they wear this curio and a stack of it is found.
        if (event.getEntity() instanceof Player player) {
            if (hasCurio(player, OvergrowthChokerCurioItem.class)) {

                ItemStack curioStack = getCurioStack(player, OvergrowthChokerCurioItem.class);
                if (curioStack != null) {

                    // The attacker comes from the damage source's causing entity, so a living
                    // shooter of a projectile also counts; damage with no living cause is ignored.
                    if (event.getSource().m_7639_() instanceof LivingEntity target) {
                        // The 20% roll runs first, on every qualifying hit, and the effect check
                        // on the attacker runs only after it passes. The two effects checked are
                        // the ones the tooltip names, Poison or Wither.
                        if (HM.simulateChanceRoll(20f) && HM.hasEffect(target, MobEffects.f_19614_, MobEffects.f_19615_)) {
                            // Duration 60 ticks is 3 seconds at 20 ticks per second, and amplifier
                            // 2 is level III, matching the tooltip's Slowness III (00:03).
                            target.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19597_,
                                    60,
                                    2,
                                    false,
                                    false
                            ));
                        }
                    }
                    return;
                }
            }
        }
    }


    public static void handlingLastPassive_onEffectAdded(MobEffectEvent.Added event, SlotContext slotContext, ItemStack stack) {
        if(event.getEntity() instanceof Player player) {
            MobEffectInstance effectInstance = event.getEffectInstance();
            if(effectInstance == null) {
                return;
            }
            // A null stack gives nothing, and neither does an effect whose type reports itself as
            // beneficial; any other effect counts as a debuff.
            if(stack != null && !effectInstance.m_19544_().m_19486_()) {
                // While the cooldown runs, new debuffs add no Resistance, so one Resistance is
                // given per 24-second window.
                if (!isOnCooldown(stack, OVERGROWTH_CHOKER_COOLDOWN_TAG)) {
                    // Apply Resistance I
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19606_,
                            160, // 8 seconds
                            0,   // Resistance I
                            false,
                            false,
                            true // show icon
                    ));
                    // The cooldown is set only when Resistance is granted: 480 ticks is 24
                    // seconds, three times the 160-tick (8 s) Resistance.
                    setCooldown(stack, OVERGROWTH_CHOKER_COOLDOWN_TAG, 480); // 24 seconds
                }
            }
            return;
        }
    }
}
