/*
 * Measures how far a Player wearing this charm moves over consecutive ticks where m_20142_()
 * holds, and turns 16 blocks of that into a melee empower that lasts one hit. curioTick calls
 * fulgurTalismanSprintTracking, which keeps the distance, last position, timeout and empower flag
 * on the stack's tag. onMeleeAttack receives hurt events through the registration in the
 * constructor, and it reads and clears the empower and enhanced flags on the next qualifying hit.
 * The two static handlingLastPassive methods get their event, slot and stack from the caller: one
 * scales incoming damage, and the other sets the enhanced flag that onMeleeAttack later spends.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.spark;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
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

import top.theillusivec4.curios.api.SlotContext;

public class FulgurTalismanCurioItem extends BaseSocketableCurioItem {

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Killing §cShocked enemies§7 enhances your next melee attack to inflict §cShocked I (00:06)§7 to target. You also take 10% less damage while sprinting.";

    // NBT-Tag keys
    private static final String SPRINT_DIST_TAG = "FulgurSprintDistance";
    /**
     * Only LAST_X_TAG is checked for presence before all three coordinates are read, so the three
     * keys are always written and removed together.
     */
    private static final String LAST_X_TAG = "FulgurLastX";
    private static final String LAST_Y_TAG = "FulgurLastY";
    private static final String LAST_Z_TAG = "FulgurLastZ";
    /**
     * Counts consecutive ticks without m_20142_() while the empower flag is set; every tick where
     * m_20142_() holds sets it back to 0.
     */
    private static final String SPRINT_TIMEOUT_TAG = "FulgurSprintTimeout";
    private static final String HAS_EMPOWER_BUFF_TAG = "FulgurHasEmpowerBuff";
    /**
     * Set by handlingLastPassive_LivingDeathEvent and cleared by onMeleeAttack; unlike the empower
     * flag it has no timeout.
     */
    private static final String HAS_ENHANCED_BUFF_TAG = "FulgurHasEnhancedBuff";

    public FulgurTalismanCurioItem(Item.Properties properties) {
        super(properties);
        // Forge's instance registration subscribes only non-static @SubscribeEvent methods, so
        // this reaches onMeleeAttack but not the static handlers below.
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
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Sprinting 16 continuous blocks §bempowers§7 your next melee attack to deal 25% more damage and inflict §cOff-Balance (00:04)§7. This buff expires 2 seconds after you stop sprinting."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        fulgurTalismanSprintTracking(slotContext, stack);
    }

    public void fulgurTalismanSprintTracking(SlotContext slotContext, ItemStack stack) {

        if (slotContext.entity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return; // should be server only

            // Every counter lives on the stack's tag, which is where onMeleeAttack reads the flags
            // it spends.
            CompoundTag tag = stack.m_41784_();

            if (player.m_20142_()) {
                // Reset timeout
                tag.m_128405_(SPRINT_TIMEOUT_TAG, 0);

                // The first tick of a run only records a position, and accrual stops once the flag
                // is set, so the sound below plays once per grant.
                if (tag.m_128441_(LAST_X_TAG) && !tag.m_128471_(HAS_EMPOWER_BUFF_TAG)) {
                    // Get previous position
                    double lastX = tag.m_128459_(LAST_X_TAG);
                    double lastY = tag.m_128459_(LAST_Y_TAG);
                    double lastZ = tag.m_128459_(LAST_Z_TAG);

                    // Calculate distance moved
                    double dx = player.m_20185_() - lastX;
                    double dy = player.m_20186_() - lastY;
                    double dz = player.m_20189_() - lastZ;
                    double distanceTravelled = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    // Add to sprint distance
                    double totalDistance = tag.m_128459_(SPRINT_DIST_TAG) + distanceTravelled;
                    tag.m_128347_(SPRINT_DIST_TAG, totalDistance);

                    // Check for empower buff - 16 blocks
                    if (totalDistance >= 16) {
                        tag.m_128379_(HAS_EMPOWER_BUFF_TAG, true);
                        player.m_6330_(net.minecraft.sounds.SoundEvents.f_11871_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }

                // Store current position
                tag.m_128347_(LAST_X_TAG, player.m_20185_());
                tag.m_128347_(LAST_Y_TAG, player.m_20186_());
                tag.m_128347_(LAST_Z_TAG, player.m_20189_());

            } else {
                // Reset distance when not sprinting
                tag.m_128347_(SPRINT_DIST_TAG, 0.0);
                tag.m_128473_(LAST_X_TAG);
                tag.m_128473_(LAST_Y_TAG);
                tag.m_128473_(LAST_Z_TAG);

                // Check if we have buff from previous sprinting
                if (tag.m_128471_(HAS_EMPOWER_BUFF_TAG)) {
                    // Increment timeout counter (2 seconds = 40 ticks)
                    int timeout = tag.m_128451_(SPRINT_TIMEOUT_TAG);
                    // Trace: the counter rises from 0 to 40 over 40 ticks, and the 41st
                    // consecutive tick finds 40 and clears the flag. The counter then stays at 40
                    // until the next tick where m_20142_() holds.
                    if (timeout < 40) {
                        tag.m_128405_(SPRINT_TIMEOUT_TAG, timeout + 1);
                    } else {
                        // Remove buff after timeout
                        tag.m_128347_(SPRINT_DIST_TAG, 0.0);
                        tag.m_128379_(HAS_EMPOWER_BUFF_TAG, false);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onMeleeAttack(LivingHurtEvent event) {
        if(!HM.isPlayerMeleeLivingHurtEvent(event)) return;

        if (event.getSource().m_7639_() instanceof Player player) {
            boolean hasTalisman = hasCurio(player, FulgurTalismanCurioItem.class);

            if (hasTalisman) {
                // The flags are read from the single stack that getCurioStack returns.
                ItemStack stack = getCurioStack(player, FulgurTalismanCurioItem.class);
                CompoundTag tag = stack.m_41784_();

                // Check if we have the empower buff
                if (tag.m_128471_(HAS_EMPOWER_BUFF_TAG)) {
                    // Apply 25% more damage
                    event.setAmount(event.getAmount() * 1.25f);

                    // Apply Off-Balance effect to target (4 seconds = 80 ticks)
                    LivingEntity target = event.getEntity();
                    target.m_7292_(new MobEffectInstance(
                        ModEffects.OFF_BALANCE.get(),
                            80,
                        0,
                            true,
                            true,
                            true)
                            );

                    // Reset the buff and distance counter
                    tag.m_128379_(HAS_EMPOWER_BUFF_TAG, false);
                    tag.m_128347_(SPRINT_DIST_TAG, 0.0);
                }
                // Check if we have the enhanced buff (from killing Shocked enemy)
                if (tag.m_128471_(HAS_ENHANCED_BUFF_TAG)) {
                    // Apply Shocked I effect to target (6 seconds = 120 ticks)
                    LivingEntity target = event.getEntity();
                    target.m_7292_(new MobEffectInstance(
                            ModEffects.SHOCKED.get(),
                            120,
                            0,
                            true,
                            true,
                            true)
                    );

                    // Reset the enhanced buff
                    tag.m_128379_(HAS_ENHANCED_BUFF_TAG, false);
                }
            }
        }
    }

    /**
     * Multiplies the amount by 0.9 (10 becomes 9) only when the hurt entity is a Player wearing
     * this curio and m_20142_() holds for that player.
     */
    public static void handlingLastPassive_LivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
        if(event.getEntity() instanceof Player player) {
            boolean hasTalisman = hasCurio(player, FulgurTalismanCurioItem.class);
            if(hasTalisman && player.m_20142_()) {
                event.setAmount(event.getAmount() * 0.9f);
            }
        }
    }

    /**
     * The flag is written to the stack passed in, while onMeleeAttack reads the stack that
     * getCurioStack returns, so the buff is spent only when these are the same stack. m_21023_
     * must report SHOCKED on the dying entity.
     */
    public static void handlingLastPassive_LivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) {
        if (event.getSource().m_7639_() instanceof Player player) {
            boolean hasTalisman = hasCurio(player, FulgurTalismanCurioItem.class);
            if(hasTalisman) {
                if (event.getEntity().m_21023_(ModEffects.SHOCKED.get())) {
                    // Set the enhanced effect flag (will be checked on next hit)
                    stack.m_41784_().m_128379_(HAS_ENHANCED_BUFF_TAG, true);
                }
            }
        }
    }


}
