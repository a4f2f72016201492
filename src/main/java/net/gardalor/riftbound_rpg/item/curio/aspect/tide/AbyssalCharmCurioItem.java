/*
 * Implements a tier-3 charm curio whose effects are driven by damage events rather than ticks. The
 * instance listener reacts when a wearing player is hurt. For the checked damage type it starts a
 * cooldown on the worn stack and grants speed, and on the server it spawns a blast particle and
 * deals area damage. Separately, any hit taken near more than three Enemy entities grants a short
 * effect. Two static handlers are invoked by other code: one shortens a random debuff on an
 * attacking player, and the other boosts damage once to an entity carrying a marker in its
 * persistent data.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.tide;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.gardalor.spiritborne_core.particle.BlastwaveParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

public class AbyssalCharmCurioItem extends BaseSocketableCurioItem {

    // --- Constants ---
    public static final String FALL_DAMAGE_COOLDOWN_TAG = "AbyssalCharmFallDamageCooldown";

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Attacking while you're having any §cdebuff§7 will reduce one of your active debuffs by 2 seconds. §6[⌛ 00:03]§7.";

    public AbyssalCharmCurioItem(Item.Properties properties) {
        super(properties);
        // Registering the instance subscribes onLivingHurt to hurt events for every entity, which
        // is why that method first filters for a player wearing the charm.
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
    public String[] getRegisteredCooldownTags() {
        return new String[]{FALL_DAMAGE_COOLDOWN_TAG};
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Whenever you take fall damage, release an AOE attack within 2 blocks, dealing 100% of your DPS as fall damage and gain §9Speed I (00:04)§7. §6[⌛ 00:12]§7"));
        tooltip.add(Component.m_237113_("§7• Taking damage while surrounded by more than 3 enemies will grant §9Strength I (00:03)§7."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));

        addTransferredPassiveTooltip(tooltip, stack);

    }


    // --- Passive Logic ---

    /**
     * Listens for fall damage and handles the AOE passive ability.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (!hasCurio(player, AbyssalCharmCurioItem.class)) return;

            // Abyssal Impact Passive (Fall Damage)
            if (event.getSource().m_276093_(DamageTypes.f_268671_)) {
                // Cooldowns live on the stack, so the worn stack is looked up again; a null result
                // skips the area attack, but the enemy-count check below still runs.
                ItemStack stack = getCurioStack(player, AbyssalCharmCurioItem.class);
                if (stack != null && !isOnCooldown(stack, FALL_DAMAGE_COOLDOWN_TAG)) {
                    // 240 ticks at 20 per second is the 12-second cooldown shown in the tooltip.
                    setCooldown(stack, FALL_DAMAGE_COOLDOWN_TAG, 240);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 0, false, false, true)); // Speed I for 4s

                    // AOE damage logic
                    if (!player.m_9236_().f_46443_) {
                        // Particles and area damage need the server level, so this block is
                        // skipped client-side, while the cooldown and speed above are applied
                        // either way.
                        BlastwaveParticleOptions blueBlast = new BlastwaveParticleOptions(0.0F, 1.0F, 1.0F,3);
                        ((ServerLevel)player.m_9236_()).m_8767_(blueBlast, player.m_20185_(), player.m_20186_()+0.15F, player.m_20189_(), 1, 0, 0, 0, 0);
                        HM.playerAOEDamageOnFloorThisDPSAsFallDamageType(player, 2, 100);

                    }
                }
            }

            // Grant Strength when surrounded by more than 3 enemies
            if (event.getEntity() instanceof Player && player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(5.0D), e -> e instanceof Enemy).size() > 3) {
                // This check runs on every hurt event for the wearer, not only the checked damage
                // type. Only living entities implementing Enemy are counted, so at least four are
                // needed. The 60-tick (3-second) effect at amplifier 0 is re-granted on each such
                // hit.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 0, false, false, true));
            }
        }
    }

    public static void handlingLastPassive_LivingHurtEvent(LivingHurtEvent event,SlotContext slotContext, ItemStack stack) {
        // The damage source, not the victim, must be a player, so this fires when the wearer deals
        // damage; the slot context passed in is not used.
        if (event.getSource().m_7639_() instanceof Player player && event.getEntity() instanceof LivingEntity) {
            // This key is local to the method, so it is not among the keys returned by
            // getRegisteredCooldownTags.
            final String COOLDOWN_TAG = "AbyssalCharmDebuffCleanseCooldown";

            // Check if the player has any debuff.
            boolean hasNegativeEffect = player.m_21220_().stream().anyMatch(effect -> !effect.m_19544_().m_19486_());

            // Check for cooldown.
            if (isOnCooldown(stack, COOLDOWN_TAG)) {
                return; // Do nothing if on cooldown.
            }


            // The cooldown is only set after a debuff was actually shortened, so hits made without
            // any debuff leave it unused; the filter below reuses the same predicate as the check
            // above.
            if (hasNegativeEffect) {
                // Pick a random active debuff.
                List<MobEffectInstance> debuffs = player.m_21220_().stream().filter(effect -> !effect.m_19544_().m_19486_()).toList();
                if (!debuffs.isEmpty()) {
                    MobEffectInstance randomDebuff = debuffs.get(new Random().nextInt(debuffs.size()));
                    // For example, a 100-tick debuff drops to 60 and is re-applied, while a
                    // 30-tick one gives -10 and is removed.
                    int newDuration = randomDebuff.m_19557_() - 40; // 2 seconds = 40 ticks.

                    // Apply the modified effect or remove it if duration drops below 0.
                    if (newDuration < 0) {
                        player.m_21195_(randomDebuff.m_19544_());
                    } else {
                        // Adding a shorter instance over an existing effect of the same type does
                        // not lower its remaining duration in vanilla, so the old one is removed
                        // first; amplifier and the two remaining flags are copied over.
                        player.m_21195_(randomDebuff.m_19544_()); // Remove old to re-apply cleanly.
                        player.m_7292_(new MobEffectInstance(randomDebuff.m_19544_(), newDuration, randomDebuff.m_19564_(), randomDebuff.m_19571_(), randomDebuff.m_19572_()));
                    }

                    setCooldown(stack, COOLDOWN_TAG, 60);
                }
            }
        }
    }





    /**
     * Handles the logic for the "Mark of the tide" passive.
     */
    public static void globalOnLivingHurt_AbyssalCharm(LivingHurtEvent event) {
        // This check runs for ALL entities.
        if (event.getEntity() instanceof LivingEntity && event.getSource().m_276093_(DamageTypes.f_268671_)) {
            // Runs for any living victim hurt by the checked damage type. The marker is removed
            // after use, so each mark boosts exactly one hit, for example turning 6 damage into 12
            // and adding a 160-tick effect.
            LivingEntity target = event.getEntity();
            CompoundTag nbt = target.getPersistentData();
            if (nbt.m_128441_("AspectOfTheTideCharmMarked")) {
                float originalDamage = event.getAmount();
                event.setAmount(originalDamage * 2.0f); // Deal double damage
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 160, 0, false, false)); // 8s effect
                nbt.m_128473_("AspectOfTheTideCharmMarked"); // Remove the tag
            }
        }
    }


}
