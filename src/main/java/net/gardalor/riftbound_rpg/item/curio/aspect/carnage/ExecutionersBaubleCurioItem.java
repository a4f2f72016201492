/*
 * Boosts the damage a player deals to targets already below half health and, through a static
 * death handler, stacks a bloodlust effect on the player for each kill, up to five. The damage
 * bonus is the only subscribed listener, registered on the Forge bus by the constructor. The death
 * handler is static and gets its slot context and stack from its caller. Bloodlust is looked up in
 * the Forge registry at each kill, and the kill is skipped if that lookup gives null.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.carnage;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.utils.ModReferences;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;

public class ExecutionersBaubleCurioItem extends BaseSocketableCurioItem {

    public ExecutionersBaubleCurioItem(Item.Properties properties) {
        super(properties);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getCurioType() {
        return "charm";
    }

    @Override
    public int getTier() {
        return 3;
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag advanced) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Deals 20% more damage to targets below 50% health."));
        tooltip.add(Component.m_237113_("§7• Killing an enemy grants you a stack of §4Bloodlust§7. Max 5 stacks."));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    //handling passive(LivingHurtEvent)
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // This listener reads m_7640_ from the damage source, while the death handler reads
        // m_7639_. There is no melee check here, so any damage whose source passes this test can
        // be boosted.
        if (!(event.getSource().m_7640_() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getSource().m_7640_();
        if (!hasCurio(player, ExecutionersBaubleCurioItem.class)) {
            return;
        }

        float maxHealth = event.getEntity().m_21233_();
        float threshold = maxHealth * 0.5f;

        // Uses the target's health from before this hit: a target with 40 max health sitting at 19
        // health takes 12 damage instead of 10.
        if (event.getEntity().m_21223_() < threshold) {
            float baseDamage = event.getAmount();
            event.setAmount(baseDamage * 1.2f);
        }
    }

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "Killing an enemy grants you a stack of §4Bloodlust§7. Max 5 stacks.";

    //handling passive(Dying)
    public static void handlingLastPassive_LivingDeathEvent(LivingDeathEvent event, SlotContext slotContext,ItemStack stack){
        if (event.getSource().m_7639_() instanceof Player){
            Player player = (Player) event.getSource().m_7639_();

            MobEffect bloodlust = ForgeRegistries.MOB_EFFECTS.getValue(ModReferences.BloodlustEffect);
            if (bloodlust == null) {
                return;
            }

            // Stacks are counted as amplifier plus one, so a missing effect is 0 stacks and
            // amplifier 4 is 5 stacks.
            int currentStacks = player.m_21124_(bloodlust) != null ? player.m_21124_(bloodlust).m_19564_() + 1 : 0;

            // Below the cap the effect is reapplied one level higher for 320 ticks (16 seconds),
            // so successive kills step the amplifier from 0 up to 4. At 5 stacks nothing is
            // applied, and the running duration is not refreshed.
            if (currentStacks < 5) {
                player.m_7292_(new MobEffectInstance(
                        bloodlust,
                        320,
                        currentStacks,
                        false,
                        false,
                        true
                ));
            }
        }
    }
}
