/*
 * Keeps a melee stack counter on the ring's tag. Each qualifying hit by a Player wearing the ring
 * adds one stack, up to 50, resets a 160-tick duration and rolls for an overheat that zeroes the
 * stacks and debuffs the attacker. curioTick counts the duration down and clears the stacks when
 * it runs out. m_6883_ zeroes the stacks on any copy that holds them but is not the stack
 * getCurioStack returns. onMeleeAttack receives hurt events through the registration in the
 * constructor.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.spark;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.UniversalUtils;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

public class KineticSignetCurioItem extends BaseSocketableCurioItem {

    public static final String KINETIC_SIGNET_STACK_TAG = "KineticSignetStack";
    public static final String KINETIC_SIGNET_DURATION_TAG = "KineticSignetDuration";
    public static final UUID KINETIC_SIGNET_ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("d1aabeca-6c04-485a-9a37-a490a832fd85");
    public static final UUID KINETIC_SIGNET_CRIT_DAMAGE_MODIFIER_UUID = UUID.fromString("ee423753-f703-4c0a-9457-63e09f0ee35f");
    public static final UUID KINETIC_SIGNET_ATTACK_DAMAGE_MODIFIER_UUID = UUID.fromString("896b30bc-4f7d-4199-8514-9e4fb1464ffe");

    /**
     * The division is integer division: 50 stacks give 50 / 10 = 5, so nextInt(100) must return
     * one of 0 to 4, a 5-in-100 chance. With 1 to 9 stacks the result is 0, and the ring cannot
     * overheat.
     */
    public static final int OverheatChanceDivisor = 10; // higher = less chance to overheat

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Increases your base Critical Chance by 5%.";

    public KineticSignetCurioItem(Item.Properties properties) {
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
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Each Melee hit grants a §bstack§7 (Max 50). Each stack increases your Attack Speed, Critical Damage and decreases your Attack Damage by §a1%§7 for 8 seconds. Each hit has a (Stacks / " + OverheatChanceDivisor + "§7)% to §4Overheat§7, consuming all stacks and inflicting §cSlowness I§7 and §cMining Fatigue II (00:04)§7."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    @SubscribeEvent
    public void onMeleeAttack(LivingHurtEvent event) {
        if (!HM.isPlayerMeleeLivingHurtEvent(event)) return;

        if (event.getSource().m_7639_() instanceof Player player) {
            boolean hasBand = BaseSocketableCurioItem.hasCurio(player, KineticSignetCurioItem.class);

            if (hasBand) {
                ItemStack stack = BaseSocketableCurioItem.getCurioStack(player, KineticSignetCurioItem.class);
                CompoundTag tag = stack.m_41784_();

                int currentStacks = tag.m_128451_(KINETIC_SIGNET_STACK_TAG);
                // At the cap a hit adds nothing, but it still resets the duration and rolls for
                // overheat.
                int newStacks = Math.min(currentStacks + 1, 50);

                // Update stacks and duration
                tag.m_128405_(KINETIC_SIGNET_STACK_TAG, newStacks);
                tag.m_128405_(KINETIC_SIGNET_DURATION_TAG, 160); // 8 seconds in ticks

                // Check for overheat - (stacks / divisor)% chance
                Random rand = new Random();
                // The roll uses the count after this hit's increment.
                if (rand.nextInt(100) < newStacks / OverheatChanceDivisor) {
                    // Overheat! Remove all stacks and apply negative effects
                    tag.m_128405_(KINETIC_SIGNET_STACK_TAG, 0);

                    // Apply Slowness I for 4 seconds
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 0));

                    // Apply Mining Fatigue II for 4 seconds
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 80, 1));

                    // Display message and play sound
                    UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§cYour Kinetic Signet has overheated!", true);
                    player.m_6330_(SoundEvents.f_11914_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);

        // Unlike m_6883_, there is no f_46443_ check here, so the countdown runs wherever
        // curioTick is called.
        if (slotContext.entity() instanceof Player player) {
            // Update duration timer
            CompoundTag tag = stack.m_41784_();
            int duration = tag.m_128451_(KINETIC_SIGNET_DURATION_TAG);

            if (duration > 0) {
                // Trace: a hit sets 160, and 160 calls later the call that reads 1 writes 0 and
                // clears the stacks. The stacks therefore last 160 calls after the last hit, and
                // any new hit starts the count again.
                tag.m_128405_(KINETIC_SIGNET_DURATION_TAG, duration - 1);

                // Remove stacks when duration expires
                if (duration == 1) {
                    tag.m_128405_(KINETIC_SIGNET_STACK_TAG, 0);

                }
            }
        }
    }


    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);

        // Runs only when f_46443_ is false and the holder is a Player.
        if (!level.f_46443_ && entity instanceof Player player) {
            CompoundTag nbt = stack.m_41784_();

            // Check if this item has stacks
            if (nbt.m_128451_(KINETIC_SIGNET_STACK_TAG) > 0) {
                BaseSocketableCurioItem.hasCurio(player, KineticSignetCurioItem.class);
                // The comparison below checks object identity, not contents. Any copy with stacks
                // that is not the exact object getCurioStack returns has its count zeroed, while
                // its duration is left as it is.
                ItemStack equippedStack = BaseSocketableCurioItem.getCurioStack(player, KineticSignetCurioItem.class);
                // If this stack is not the equipped curio
                if (equippedStack != stack) {
                    // Reset stacks to 0
                    nbt.m_128405_(KINETIC_SIGNET_STACK_TAG, 0);
                }
            }
        }
    }
}
