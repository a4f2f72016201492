/*
 * Keeps an Iron Will stack count in the equipped curio stack's NBT. Hits on the wearer from
 * attackers implementing Enemy add a stack, up to 10, and record the level game time. Attacks by a
 * wearer with 7 or more stacks may weaken the target. The curio tick removes stacks once 40 game
 * ticks pass without such a hit, using a separate decay timer kept in the same tag. The
 * constructor registers the instance on the Forge event bus so the hurt handler receives events.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.fortitude;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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

public class StalwartEmblemCurioItem extends BaseSocketableCurioItem {
    public static final String IRON_WILL_STACKS_TAG = "IronWillStacks";
    private static final String LAST_DAMAGE_TIME_TAG = "IronWillLastDamageTime";
    private static final String DECAY_TIMER_TAG = "IronWillDecayTimer";
    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Gain 5% All Damage Reduction while holding a shield.";

    public StalwartEmblemCurioItem(Item.Properties properties) {
        super(properties);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getCurioType() { return "charm"; }
    @Override
    public int getTier() { return 3; }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {

        tooltip.add(Component.m_237113_("§b[Passive]"));

        // Show current stack count
        int currentStacks = stack.m_41782_() ? stack.m_41783_().m_128451_(IRON_WILL_STACKS_TAG) : 0;
        tooltip.add(Component.m_237113_("§7• Taking damage from hostile mobs grants a stack of §bIron Will§7 (Max 10 stacks). Each stack grants +0.5% All Damage Reduction. Loses one stack every 2 seconds you do not take damage. §8[Current Stacks: " + currentStacks + "]"));

        tooltip.add(Component.m_237113_("§7• When you have 7 or more stacks of §bIron Will§7, your attacks gain a 25% chance to inflict §9Weakness I (00:06)§7."));

        tooltip.add(Component.m_237113_("§7• §7Gain 5% All Damage Reduction while holding a shield."));

        addTransferredPassiveTooltip(tooltip, stack);
    }
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {

        // The same event is checked twice: first with the player as attacker for the Weakness
        // roll, then with the player as victim for stack gain.
        if (event.getSource().m_7639_() instanceof Player player) {
            // Check if player has the emblem curio
            if (hasCurio(player, StalwartEmblemCurioItem.class)) {
                ItemStack stack = getCurioStack(player, StalwartEmblemCurioItem.class);
                CompoundTag tag = stack.m_41784_();
                int ironWillStacks = tag.m_128451_(IRON_WILL_STACKS_TAG);
                // Grant Weakness I if player has 7 or more Iron Will stacks
                if (ironWillStacks >= 7) {
                    // 25% chance to apply weakness when attacking
                    if (player.m_217043_().m_188501_() < 0.25f) {
                        LivingEntity target = event.getEntity();
                        target.m_7292_(new MobEffectInstance(
                                MobEffects.f_19613_,
                                120, // 6 seconds (120 ticks)
                                0    // 0 = Weakness I
                        ));
                    }
                }
            }
        }


        if (event.getEntity() instanceof Player player) {
            // Check if player has the emblem curio
            if (hasCurio(player, StalwartEmblemCurioItem.class)) {
                ItemStack stack = getCurioStack(player, StalwartEmblemCurioItem.class);

                // Check if damage source is from an enemy entity
                if (event.getSource().m_7639_() instanceof Enemy) {

                    // Increase Iron Will stack count (max 10)
                    CompoundTag tag = stack.m_41784_();
                    int ironWillStacks = tag.m_128451_(IRON_WILL_STACKS_TAG);
                    // At 10 the count stays put, but the hit still refreshes the timestamp and
                    // decay timer below.
                    if (ironWillStacks < 10) {
                        tag.m_128405_(IRON_WILL_STACKS_TAG, ironWillStacks + 1);
                    }

                    // Update last damage time and reset decay timer
                    tag.m_128356_(LAST_DAMAGE_TIME_TAG, player.m_9236_().m_46467_());
                    // Zeroing the timer makes the next loss wait for a full count again instead of
                    // resuming a partial one.
                    tag.m_128405_(DECAY_TIMER_TAG, 0);
                }
            }
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        super.curioTick(slotContext, stack);
        if (!(slotContext.entity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        CompoundTag tag = stack.m_41783_();
        // Returns when no stack count was ever stored, so ticking never creates a tag on an
        // untouched item.
        if (tag == null || !tag.m_128441_(IRON_WILL_STACKS_TAG)) return;

        int currentStacks = tag.m_128451_(IRON_WILL_STACKS_TAG);
        if (currentStacks <= 0) return;

        long lastDamageTime = tag.m_128454_(LAST_DAMAGE_TIME_TAG);
        long currentTime = player.m_9236_().m_46467_();

        // 2.0 seconds = 40 ticks
        if (currentTime - lastDamageTime >= 40L) {
            int decayTimer = tag.m_128451_(DECAY_TIMER_TAG);
            decayTimer++;
            // Timer values below 40 are written back so the count survives between ticks.
            if (decayTimer >= 40) {
                // Lose one Iron Will stack
                tag.m_128405_(IRON_WILL_STACKS_TAG, currentStacks - 1);
                tag.m_128405_(DECAY_TIMER_TAG, 0);
            } else {
                tag.m_128405_(DECAY_TIMER_TAG, decayTimer);
            }
        }
    }
}
