/*
 * Gives melee hits by a player wearing the band a 25% chance to stack a bleeding effect on the
 * target, and supplies static handlers for a second passive that adds bonus damage based on the
 * target's max health against heavily stacked targets. The constructor registers each instance on
 * the Forge event bus so that onMeleeAttack runs on every LivingHurtEvent. The two static handlers
 * are not subscribed here and get their slot context and stack from their caller. The bonus-damage
 * handler and the tick handler share one cooldown, stored in the stack's tag under
 * BAND_OF_THE_BLOODLETTER_COOLDOWN_TAG: the first sets it, the second passes it to the base
 * class's per-tick decrease.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.carnage;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.gardalor.riftbound_rpg.utils.ModReferences;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;

public class BandOfTheBloodLetterCurioItem extends BaseSocketableCurioItem {

    /**
     * Writes the tick count straight into the stack's tag under the band's cooldown key,
     * overwriting any earlier value; the bonus-damage handler uses the static three-argument
     * setCooldown on the base class instead.
     */
    public void setCooldown(ItemStack bauble, int ticks) {
        CompoundTag tag = bauble.m_41784_();

        tag.m_128405_(BAND_OF_THE_BLOODLETTER_COOLDOWN_TAG, ticks);
    }

    public static final String BAND_OF_THE_BLOODLETTER_COOLDOWN_TAG = "BandOfTheBloodLetterCooldown";
    /**
     * 640 ticks is 32 seconds at 20 ticks per second, the ⌛ 00:32 shown in the inherited tooltip.
     */
    public static final int BAND_OF_THE_BLOODLETTER_COOLDOWN_TICKS = 640;

    @Override
    public String getCurioType() {
        return "ring";
    }

    @Override
    public int getTier() {
        return 3;
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag advanced) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Melee attacks have a 25% chance to inflict §4Bleeding§7, stackable."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    public BandOfTheBloodLetterCurioItem(Item.Properties properties) {
        super(properties);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onMeleeAttack(LivingHurtEvent event) {
        if (!HM.isPlayerMeleeLivingHurtEvent(event)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }

        boolean hasBand = hasCurio(player, BandOfTheBloodLetterCurioItem.class);

        getCurioStack(player, BandOfTheBloodLetterCurioItem.class);

        if (hasBand) {
            // Rolled only after the melee and player checks pass, and compared against 0.25f to
            // give the 25% chance stated in the tooltip.
            if (player.m_217043_().m_188501_() < 0.25f) {
                MobEffect bleeding = ForgeRegistries.MOB_EFFECTS.getValue(ModReferences.BleedingAttributeslibEffect);
                if (bleeding == null) {
                    return;
                }
                LivingEntity target = event.getEntity();

                MobEffectInstance currentEffect = target.m_21124_(bleeding);

                // Each successful roll raises the level by one and resets the duration to 200
                // ticks (10 seconds): a target already at amplifier 2 is reapplied at 3, and a
                // fresh target starts at 0.
                int nextAmplifier = currentEffect != null ? currentEffect.m_19564_() + 1 : 0;

                target.m_7292_(new MobEffectInstance(bleeding, 200, nextAmplifier, false, false));
            }
        }
    }

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Deals 10% of target's max health as extra damage to enemies with any §cdebuff§7 over 5 stacks. Capped at your max health. §6[⌛ 00:32]";

    //handling passive(LivingHurtEvent)
    public static void handlingLastPassive_LivingHurtEvent(LivingHurtEvent event, SlotContext slotContext,ItemStack stack){
        if (!HM.isPlayerMeleeLivingHurtEvent(event)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }

        if(!BaseSocketableCurioItem.isOnCooldown(stack,BAND_OF_THE_BLOODLETTER_COOLDOWN_TAG)) {
            LivingEntity target = event.getEntity();

            // Amplifier 4 or higher is the fifth stack when stacks count from 0, as onMeleeAttack
            // builds them; one qualifying effect is enough.
            boolean hasHighStack = target.m_21220_().stream().filter(effect -> !effect.m_19544_().m_19486_())
                    .anyMatch(effect -> effect.m_19564_() >= 4);
            if (hasHighStack) {
                float bonus = target.m_21233_() * 0.10F;
                // Example: a target with 300 max health gives a bonus of 30, which is cut to 20
                // for a player with 20 max health. The cooldown is set only when the bonus lands,
                // so a hit on a target without enough stacks does not spend it.
                float capped = Math.min(bonus, player.m_21233_());
                event.setAmount(event.getAmount() + capped);
                BaseSocketableCurioItem.setCooldown(stack, BAND_OF_THE_BLOODLETTER_COOLDOWN_TAG, BAND_OF_THE_BLOODLETTER_COOLDOWN_TICKS);
            }
        }
    }

    //handling passive(Tick)
    public static void handlingLastPassive_TickEvent(SlotContext slotContext,ItemStack stack){
        // The damage handler above stays blocked while isOnCooldown reports this tag as active, so
        // this per-tick countdown is what lets the passive fire again.
        BaseSocketableCurioItem.decreaseThisCooldownOnTick(stack,BAND_OF_THE_BLOODLETTER_COOLDOWN_TAG);
    }
}
