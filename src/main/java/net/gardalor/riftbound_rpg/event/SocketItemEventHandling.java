/*
 * Routes Forge combat, effect, death and shield events to socket effects on a player's equipped
 * curios. Each handler picks one Player from the event, walks every Curios slot group and index,
 * and for each stack whose item is a BaseSocketableCurioItem builds a SlotContext and calls a
 * matching process helper. That helper hands BaseSocketableCurioItem.processEffects a lambda
 * naming the effect hook for this event type. The hurt handler alone first runs three static hooks
 * from effect and item classes before the curio walk.
 */
package net.gardalor.riftbound_rpg.event;

import net.gardalor.riftbound_rpg.effect.OffBalanceEffect;
import net.gardalor.riftbound_rpg.effect.ShockedEffect;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.AbyssalCharmCurioItem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

@Mod.EventBusSubscriber(modid = "riftbound_rpg", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SocketItemEventHandling {

    // الحدث الرئيسي للتعامل مع الضرر
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {

        // The three static hooks run first and in this order, so a change they make to the amount,
        // such as the shocked 10% boost, is already in the event when curio effects read it.
        OffBalanceEffect.onLivingHurt_OffBalance(event);
        ShockedEffect.onLivingHurt_Shocked(event);
        AbyssalCharmCurioItem.globalOnLivingHurt_AbyssalCharm(event);

        // تحديد اللاعب المرتبط بالحدث
        Player player;
        // Attacker is checked before victim, so when a player hits a player only the attacker's
        // curios are walked; a hit between two non-players returns early, though the static hooks
        // above have already run.
        if (event.getSource().m_7639_() instanceof Player) {
            player = (Player) event.getSource().m_7639_();
        } else if (event.getEntity() instanceof Player) {
            player = (Player) event.getEntity();
        } else {
            player = null;
        }

        if (player == null) return;


        // getCuriosInventory yields an optional capability and ifPresent does nothing when it is
        // absent; every slot group and every index in it is visited, so a curio in any slot type
        // is seen.
        CuriosApi.getCuriosInventory(player)
                .ifPresent(curiosInventory -> curiosInventory.getCurios().forEach((identifier, stacksHandler) -> {
                    for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                        ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                        if (!stack.m_41619_()) {
                            Item item = stack.m_41720_();
                            // Only items extending BaseSocketableCurioItem are forwarded; the
                            // SlotContext carries the group identifier and index i, with the same
                            // false and true flags in every handler.
                            if (item instanceof BaseSocketableCurioItem curioItem) {
                                SlotContext slotContext = new SlotContext(identifier, player, i, false, true);
                                processSocketEffects(event, slotContext, stack, curioItem);
                            }
                        }
                    }
                }));
    }

    // الحدث الرئيسي للتعامل مع الضرر
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // تحديد اللاعب المرتبط بالحدث
        Player player;
        // Same attacker-then-victim choice as the hurt handler, but no static hooks run here, so
        // LivingDamageEvent reaches only curio effects.
        if (event.getSource().m_7639_() instanceof Player) {
            player = (Player) event.getSource().m_7639_();
        } else if (event.getEntity() instanceof Player) {
            player = (Player) event.getEntity();
        } else {
            player = null;
        }

        if (player == null) return;

        CuriosApi.getCuriosInventory(player)
                .ifPresent(curiosInventory -> curiosInventory.getCurios().forEach((identifier, stacksHandler) -> {
                    for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                        ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                        if (!stack.m_41619_()) {
                            Item item = stack.m_41720_();
                            if (item instanceof BaseSocketableCurioItem curioItem) {
                                SlotContext slotContext = new SlotContext(identifier, player, i, false, true);
                                processLivingDamageEffects(event, slotContext, stack, curioItem);
                            }
                        }
                    }
                }));
    }

    @SubscribeEvent
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        // Effect events walk the curios of the entity gaining the effect, and only when it is a
        // Player; Applicable fires while the effect can still be allowed or denied.
        if(event.getEntity() instanceof Player player) {
            CuriosApi.getCuriosInventory(player)
                    .ifPresent(curiosInventory -> curiosInventory.getCurios().forEach((identifier, stacksHandler) -> {
                        for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                            ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_()) {
                                Item item = stack.m_41720_();
                                if (item instanceof BaseSocketableCurioItem curioItem) {
                                    SlotContext slotContext = new SlotContext(identifier, player, i, false, true);
                                    processMobEffectApplicable(event, slotContext, stack, curioItem);
                                }
                            }
                        }
                    }));
            return;
        }
    }

    @SubscribeEvent
    public static void onMobEffectAdded(MobEffectEvent.Added event) {
        // Added fires once the effect is on the player and uses the same walk; only the hook it
        // routes to differs.
        if(event.getEntity() instanceof Player player) {
            CuriosApi.getCuriosInventory(player)
                    .ifPresent(curiosInventory -> curiosInventory.getCurios().forEach((identifier, stacksHandler) -> {
                        for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                            ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_()) {
                                Item item = stack.m_41720_();
                                if (item instanceof BaseSocketableCurioItem curioItem) {
                                    SlotContext slotContext = new SlotContext(identifier, player, i, false, true);
                                    processMobEffectAdded(event, slotContext, stack, curioItem);
                                }
                            }
                        }
                    }));
            return;
        }

    }

    @SubscribeEvent
    public static void onLivingDeathEvent(LivingDeathEvent event) {
        // Death goes to the killer's curios, taken from the damage source's entity, never the
        // dying entity's; a player killed by a non-player reaches no curio here.
        if(event.getSource().m_7639_() instanceof Player player) {
            CuriosApi.getCuriosInventory(player)
                    .ifPresent(curiosInventory -> curiosInventory.getCurios().forEach((identifier, stacksHandler) -> {
                        for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                            ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_()) {
                                Item item = stack.m_41720_();
                                if (item instanceof BaseSocketableCurioItem curioItem) {
                                    SlotContext slotContext = new SlotContext(identifier, player, i, false, true);
                                    processLivingDeathEvent(event, slotContext, stack, curioItem);
                                }
                            }
                        }
                    }));
            return;
        }
    }

    @SubscribeEvent
    public static void onShieldBlockEvent(ShieldBlockEvent event) {
        // Shield blocks go to the blocking entity's curios, and only when that entity is a Player.
        if(event.getEntity() instanceof Player player) {
            CuriosApi.getCuriosInventory(player)
                    .ifPresent(curiosInventory -> curiosInventory.getCurios().forEach((identifier, stacksHandler) -> {
                        for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                            ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_()) {
                                Item item = stack.m_41720_();
                                if (item instanceof BaseSocketableCurioItem curioItem) {
                                    SlotContext slotContext = new SlotContext(identifier, player, i, false, true);
                                    processShieldBlockEvent(event, slotContext, stack, curioItem);
                                }
                            }
                        }
                    }));
            return;
        }
    }

    // تحضير المؤثرات لـ LivingHurtEvent
    private static void processSocketEffects(LivingHurtEvent event, SlotContext slotContext, ItemStack stack, BaseSocketableCurioItem curioItem) {
        // Each process helper passes processEffects a lambda that receives a context and an effect
        // and calls the hook for this event with the stack; the slot context is passed last.
        BaseSocketableCurioItem.processEffects(stack, curioItem, (ctx, effect) -> effect.onLivingHurtEvent(event, ctx, stack), slotContext);
    }

    // تحضير المؤثرات لـ LivingDamageEvent
private static void processLivingDamageEffects(LivingDamageEvent event, SlotContext slotContext, ItemStack stack, BaseSocketableCurioItem curioItem) {
    // Forge fires LivingHurtEvent before armor and other reductions and LivingDamageEvent after
    // them, so onLivingDamageEvent sees the reduced amount of the same hit.
    BaseSocketableCurioItem.processEffects(stack, curioItem,(ctx, effect) -> effect.onLivingDamageEvent(event, ctx, stack),slotContext);
}

private static void processMobEffectApplicable(MobEffectEvent.Applicable event, SlotContext slotContext, ItemStack stack, BaseSocketableCurioItem curioItem) {
        BaseSocketableCurioItem.processEffects(stack, curioItem,(ctx, effect) -> effect.onMobEffectApplicable(event, ctx, stack),slotContext);
}

private static void processMobEffectAdded(MobEffectEvent.Added event, SlotContext slotContext, ItemStack stack, BaseSocketableCurioItem curioItem) {
        BaseSocketableCurioItem.processEffects(stack, curioItem,(ctx, effect) -> effect.onMobEffectAdded(event, ctx, stack),slotContext);
}

private static void processLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack, BaseSocketableCurioItem curioItem) {
        BaseSocketableCurioItem.processEffects(stack, curioItem,(ctx, effect) -> effect.onLivingDeathEvent(event, ctx, stack),slotContext);
}

private static void processShieldBlockEvent(ShieldBlockEvent event, SlotContext slotContext, ItemStack stack, BaseSocketableCurioItem curioItem) {
        BaseSocketableCurioItem.processEffects(stack, curioItem,(ctx, effect) -> effect.onShieldBlock(event, ctx, stack),slotContext);
}
}
