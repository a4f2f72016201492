/*
 * Implements a tier-3 ring curio whose passive is split across two event listeners that share one
 * boolean in the attacking player's persistent data. When a wearing player kills a victim that has
 * the checked effect, the flag is set. The next hurt event caused by that player reads the flag,
 * launches a Tidal Slash carrying the mod's off-balance effect, raises the damage by 20% and
 * clears the flag.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.tide;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.utils.ability.ProjectileHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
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

public class UndertowRingCurioItem extends BaseSocketableCurioItem {

    // --- Constants ---
    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Gains +1 Attack Damage and +3 Armor when in contact with water.";

    public UndertowRingCurioItem(Item.Properties properties) {
        super(properties);
        // Registration subscribes both listeners to every death and hurt event, so each one
        // filters for a player source itself.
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
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Killing an enemy afflicted from Slowness enhances your next attack by 20% and also unleashes a §bTidal Slash§7 that inflicts §9Off-Balance (00:08)§7 on contact."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);


    }



    @SubscribeEvent
    public void onKill(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        boolean hasBand = hasCurio(player, UndertowRingCurioItem.class);
        if (!hasBand) return;

        LivingEntity victim = event.getEntity();
        // Kills of victims without the checked effect leave any stored flag as it is, and several
        // qualifying kills still store only one charge.
        if (victim.m_21023_(MobEffects.f_19597_)) {
            CompoundTag tag = player.getPersistentData();
            tag.m_128379_("UndertowRingMeleeEnhance", true);
        }
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        CompoundTag tag = player.getPersistentData();
        // Any hurt event attributed to the player is checked, so the charge is spent on the first
        // such hit after the qualifying kill.
        if (tag.m_128471_("UndertowRingMeleeEnhance")) {
            // Unleash the Tidal Slash carrying Off-Balance.
            MobEffectInstance vertigo = new MobEffectInstance(
                    ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("riftbound_rpg", "off_balance")), 160
            );
            // The effect is looked up by its registry name, riftbound_rpg:off_balance, and lasts
            // 160 ticks, the 8 seconds in the tooltip.
            ProjectileHelper.performTidalSlash(player, vertigo);

            // For example, a 10-damage hit becomes 12; clearing the flag next limits the bonus to
            // this one hit.
            event.setAmount(event.getAmount() * 1.2f);
            tag.m_128379_("UndertowRingMeleeEnhance", false);
        }
    }
}
