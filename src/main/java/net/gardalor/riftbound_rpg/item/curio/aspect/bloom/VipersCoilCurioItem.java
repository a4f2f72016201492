/*
 * Ring curio with two separate effects. The instance method onMeleeAttack receives Forge hurt
 * events because the constructor registers the item; on a player melee hit it rolls to poison the
 * target. The static handlingLastPassive_LivingHurtEvent acts on the stack it is given: a player
 * melee hit on a target with any negative effect heals the player, limited by a cooldown kept in
 * that stack's VIPERS_COIL_COOLDOWN_TAG.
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
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Bloom Tier 3 - Viper's Coil
 * Melee attacks have a 25% chance to inflict Poison II
 *
 * Passive for Inheriting: Striking an enemy afflicted by debuffs restores 1 health. [⌛ 00:03]
 */
public class VipersCoilCurioItem extends BaseSocketableCurioItem {

    public static final String VIPERS_COIL_COOLDOWN_TAG = "VipersCoilCooldown";
    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "Striking an enemy afflicted by §cdebuffs§7 restores 1 health. §6[⌛ 00:03]";

    public VipersCoilCurioItem(Item.Properties properties) {
        super(properties);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getCurioType() {
        return "ring";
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
        tooltip.add(Component.m_237113_("§7• Melee attacks have a 25% chance to inflict §cPoison II (00:03)§7."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    @SubscribeEvent
    public void onMeleeAttack(LivingHurtEvent event) {
        // Both handlers first filter with HM.isPlayerMeleeLivingHurtEvent, so other damage never
        // triggers the poison or the heal.
        if(!HM.isPlayerMeleeLivingHurtEvent(event)) {
            return;
        }
        if (event.getSource().m_7639_() instanceof Player player) {
            // The wearer check and the stack lookup are both always run; poison is applied only if
            // both succeed.
            boolean hasVipersCoil = hasCurio(player, VipersCoilCurioItem.class);
            var vipersCoilStack = getCurioStack(player, VipersCoilCurioItem.class);

            if (hasVipersCoil && vipersCoilStack != null) {
                if (HM.simulateChanceRoll(25f)) {
                    LivingEntity target = event.getEntity();
                    // Duration 60 ticks is 3 seconds, and amplifier 1 is level II, matching the
                    // tooltip's Poison II (00:03).
                    target.m_7292_(new MobEffectInstance(
                            MobEffects.f_19614_,
                            60,
                            1,
                            false,
                            false
                    ));
                }
            }
            return;
        }
    }

    public static void handlingLastPassive_LivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
        if(!HM.isPlayerMeleeLivingHurtEvent(event)) {
            return;
        }
        if (event.getSource().m_7639_() instanceof Player player) {
            // The cooldown is checked before the target's effects, and a heal happens only if the
            // target has at least one negative effect.
            if (!isOnCooldown(stack, VIPERS_COIL_COOLDOWN_TAG) && HM.hasAnyNegativeEffect(event.getEntity())) {
                // Restore 1 health
                player.m_5634_(1.0f);
                // Setting the cooldown only after a heal means hits on targets without debuffs
                // never use it up; 60 ticks is the tooltip's 3 seconds.
                setCooldown(stack, VIPERS_COIL_COOLDOWN_TAG, 60); // 3 seconds
            }
            return;
        }
    }
}
