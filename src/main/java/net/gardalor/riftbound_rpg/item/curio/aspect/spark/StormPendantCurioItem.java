/*
 * Implements a tier-3 necklace curio with a key-driven two-mode ability and two sprint-linked
 * passives, tracked in the stack's NBT. activateAbility decides the next mode (0 none, 1 Grounded,
 * 2 Flow) and a shared mode cooldown, then setMode swaps attribute modifiers and writes the mode
 * tag. The event handlers and the inventory tick read that same tag to cancel or scale damage and
 * to drop back to mode 0 when the mainhand changes or the stack leaves the curio slot. curioTick
 * runs the area-damage passive, and the static handlingLastPassive_LivingHurtEvent applies the
 * on-hit passive when called from elsewhere.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.spark;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.UniversalUtils;
import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.interFace.IActiveAbilityCurio;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

public class StormPendantCurioItem extends BaseSocketableCurioItem implements IActiveAbilityCurio {

    /**
     * Each cooldown tag names a separate timer on the stack, so the two passives and the mode
     * switch never block each other.
     */
    public static final String STORM_PENDANT_SPRINTING_SHOCKED_COOLDOWN_TAG = "storm_pendant_sprinting";
    public static final String STORM_PENDANT_TAKE_DAMAGE_COOLDOWN_TAG = "storm_pendant_take_damage";
    public static final int SPRINTING_SHOCKED_COOLDOWN_TICKS = 120;
    public static final int TAKE_DAMAGE_COOLDOWN_TICKS = 480;

    public static final String STORM_PENDANT_MODE_TAG = "StormPendantActiveMode";
    public static final String STORM_PENDANT_MODE_COOLDOWN_TAG = "storm_pendant_mode_cooldown";

    /**
     * A swap or entry applies the shorter cooldown, while any exit to mode 0 applies the longer
     * one.
     */
    public static final int SWITCH_MODE_COOLDOWN_TICKS = 40; // 2s
    public static final int EXIT_MODE_COOLDOWN_TICKS = 120; // 6s

    public StormPendantCurioItem(Properties pProperties) {
        super(pProperties);
        // Registering the instance on the Forge bus is what makes onEquipmentChange and
        // onLivingHurt run at all; each constructed instance registers itself.
        MinecraftForge.EVENT_BUS.register(this);
    }

    // Unique UUIDs for Storm Pendant Grounded/Flow Modes
    public static final java.util.UUID UUID_GROUNDED_ROOT = java.util.UUID.fromString("ffb8a78c-0fc9-4f93-b67f-9b1686c52a0a");
    /**
     * The fixed UUIDs let setMode find and remove exactly the modifiers it added earlier before
     * adding new ones.
     */
    public static final java.util.UUID UUID_GROUNDED_ATK_SPD = java.util.UUID.fromString("6b2c4516-3a1b-4f7f-8e1c-5d1b7d5f8c8a");
    public static final java.util.UUID UUID_FLOW_MOVE_SPD = java.util.UUID.fromString("935bebb8-cf1c-43a9-923f-c3938af6eb65");

    /**
     * Same text as the second passive line in addMainTooltip.
     */
    public static final String PASSIVE_FOR_INHERIT_TOOLTIP =
            "§7Taking damage while sprinting inflicts \u00A7cShocked I (00:16)\u00A77 on the attacker. \u00A76[⌛ 00:24]";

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
        // The take-damage tag is not in this list; only the sprint and mode tags are returned.
        return new String[]{
                STORM_PENDANT_SPRINTING_SHOCKED_COOLDOWN_TAG,
                STORM_PENDANT_MODE_COOLDOWN_TAG
        };
    }

    @Override
    protected void addMainTooltip(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {

        pTooltipComponents.add(Component.m_237113_("§b[Active Ability]"));
        pTooltipComponents.add(Component.m_237113_("§6• [Grounded Mode] §7Converts your bonus Movement Speed into Attack Speed. You are §cRooted (Cannot move)§7."));
        pTooltipComponents.add(Component.m_237113_("§6• [Flow Mode] §7Converts your bonus Attack Speed into Movement Speed. You deal §cno damage§7 and take §c50% more damage§7."));
        pTooltipComponents.add(Component.m_237113_("§7• Press key to enter Flow Mode, or Sneak + Press for Grounded Mode."));
        pTooltipComponents.add(Component.m_237113_("§7• Pressing the key while active swaps modes. Sneak + Press to exit."));
        pTooltipComponents.add(Component.m_237113_("§7• Changing your mainhand item exits the mode instantly."));
        pTooltipComponents.add(Component.m_237113_("§8(Default keybind: X)"));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237113_("§9Conversion Cap: §750%"));
        pTooltipComponents.add(Component.m_237113_("§9Switching Mode Cooldown: §72s"));
        pTooltipComponents.add(Component.m_237113_("§9Exiting Mode Cooldown: §76s"));
        pTooltipComponents.add(Component.m_237113_(""));
        pTooltipComponents.add(Component.m_237113_("§b[Passive]"));
        pTooltipComponents.add(Component.m_237113_("§7• While sprinting, hostile mobs within 3 blocks take 20% of your Attack Damage and §cShocked (00:03)\u00A77. \u00A76[⌛ 00:06]"));
        pTooltipComponents.add(Component.m_237113_("§7• §7Taking damage while sprinting inflicts \u00A7cShocked I (00:16)\u00A77 on the attacker. \u00A76[⌛ 00:24]"));

        addTransferredPassiveTooltip(pTooltipComponents, pStack);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack pStack) {
        // The super call runs before the passive, so base-class per-tick work happens first.
        super.curioTick(slotContext, pStack);

        // The passive only runs for server-side players.
        if (slotContext.entity() instanceof ServerPlayer player) {
            // Passive 1: Sprinting Shock DPS
            if (player.m_20142_() && !isOnCooldown(pStack, STORM_PENDANT_SPRINTING_SHOCKED_COOLDOWN_TAG)) {
                // The cooldown is set only if at least one enemy was actually hurt, so with no
                // valid targets the check repeats every tick at no cost.
                boolean harmedAny = false;
                // Damage is 20% of the player's f_22281_ attribute value, e.g. 10.0 gives 2.0 per
                // enemy.
                double damageAmount = player.m_21133_(Attributes.f_22281_) * 0.2;

                // Get all hostile mobs in AABB bounds nearby
                List<net.minecraft.world.entity.monster.Monster> enemies = player.m_9236_().m_6443_(
                        net.minecraft.world.entity.monster.Monster.class,
                        player.m_20191_().m_82400_(3.0),
                        e -> e.m_6084_()
                );

                // Each enemy is hit separately, and a Shocked effect of 60 ticks at amplifier 0 is
                // added only when m_6469_ returns true for that enemy.
                for (net.minecraft.world.entity.monster.Monster enemy : enemies) {
                    boolean hurt = enemy.m_6469_(player.m_269291_().m_269075_(player), (float) damageAmount);
                    if (hurt) {
                        enemy.m_7292_(new MobEffectInstance(ModEffects.SHOCKED.get(), 60, 0, false, false));
                        harmedAny = true;
                    }
                }

                if (harmedAny) {
                    setCooldown(pStack, STORM_PENDANT_SPRINTING_SHOCKED_COOLDOWN_TAG, SPRINTING_SHOCKED_COOLDOWN_TICKS);
                }
            }
        }
    }

    @Override
    public void activateAbility(ServerPlayer player, boolean isPressed) {
        // Only the press is handled; the release call returns at once.
        if (!isPressed) return;

        ItemStack curioStack = getCurioStack(player, StormPendantCurioItem.class);
        // Without an equipped pendant there is no stack to read or write a mode on, so nothing
        // happens.
        if (curioStack.m_41619_()) return;

        CompoundTag nbt = curioStack.m_41784_();
        int currentMode = nbt.m_128451_(STORM_PENDANT_MODE_TAG); // 0=none, 1=grounded, 2=flow

        // Function: Bracket cooldown lockout, but Shift+Zap allows early exit (6s CD penalty).
        if (currentMode != 0 && player.m_6047_()) {
            // Instant drop! Switches to Mode 0
            setMode(player, curioStack, 0);
            // This exit branch runs before the cooldown check, so an active mode can always be
            // left with m_6047_ even while the switch cooldown is running, at the cost of the
            // 120-tick exit cooldown.
            setCooldown(curioStack, STORM_PENDANT_MODE_COOLDOWN_TAG, EXIT_MODE_COOLDOWN_TICKS);
            return;
        }

        if (isOnCooldown(curioStack, STORM_PENDANT_MODE_COOLDOWN_TAG)) {
            // The tag's int is read as the remaining ticks.
            int remainingTicks = curioStack.m_41784_().m_128451_(STORM_PENDANT_MODE_COOLDOWN_TAG);
            // Rounds up to whole seconds: 1 tick shows 1s, 21 ticks show 2s, 40 ticks show 2s.
            int seconds = (remainingTicks + 19) / 20;
            UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§cAbility on cooldown! " + seconds + "s remaining.", true);
            return;
        }

        int nextMode;
        // From mode 0, m_6047_ picks Grounded (1) and otherwise Flow (2).
        if (currentMode == 0) {
            // Entering default mode
            nextMode = player.m_6047_() ? 1 : 2;
            setMode(player, curioStack, nextMode);
            setCooldown(curioStack, STORM_PENDANT_MODE_COOLDOWN_TAG, SWITCH_MODE_COOLDOWN_TICKS);
        } else {
            // Unreachable with m_6047_ true, because the early exit above already returned in that
            // case; kept as the same exit path.
            if (player.m_6047_()) {
                // Shift+Zap full exit
                setMode(player, curioStack, 0);
                setCooldown(curioStack, STORM_PENDANT_MODE_COOLDOWN_TAG, EXIT_MODE_COOLDOWN_TICKS);
            } else {
                // Standard swap
                nextMode = (currentMode == 1) ? 2 : 1;
                setMode(player, curioStack, nextMode);
                setCooldown(curioStack, STORM_PENDANT_MODE_COOLDOWN_TAG, SWITCH_MODE_COOLDOWN_TICKS);
            }
        }
    }

    private void setMode(ServerPlayer player, ItemStack curioStack, int newMode) {
        CompoundTag nbt = curioStack.m_41784_();
        int oldMode = nbt.m_128451_(STORM_PENDANT_MODE_TAG);

        // Returning on an unchanged mode keeps a repeated call from stripping and re-adding
        // modifiers or re-sending the message.
        if (oldMode == newMode) return; // Ensure we aren't re-applying modifiers

        var moveSpdAttr = player.m_21051_(Attributes.f_22279_);
        var atkSpdAttr = player.m_21051_(Attributes.f_22283_);

        // Clean up old modifiers safely
        if (moveSpdAttr != null) {
            // All three mode modifiers are removed before any new one is added, so a switch from 1
            // to 2 leaves no Grounded bonus behind.
            moveSpdAttr.m_22120_(UUID_GROUNDED_ROOT);
            moveSpdAttr.m_22120_(UUID_FLOW_MOVE_SPD);
        }
        if (atkSpdAttr != null) {
            atkSpdAttr.m_22120_(UUID_GROUNDED_ATK_SPD);
        }

        // The mode tag is written even when no modifier ends up applied, so the damage rules in
        // onLivingHurt still follow the new mode.
        nbt.m_128405_(STORM_PENDANT_MODE_TAG, newMode);

        if (newMode == 1) {
            // GROUNDED MODE: Move Speed bonus -> Attack Speed bonus
            if (moveSpdAttr != null && atkSpdAttr != null) {
                // The bonus is the m_22135_ reading minus the m_22115_ reading, both taken after
                // the removals above.
                double intrinsicBase = moveSpdAttr.m_22115_();
                double totalMoveSpd = moveSpdAttr.m_22135_();
                double bonusMove = totalMoveSpd - intrinsicBase;

                if (bonusMove > 0) {
                    // Unconditional 50% conversion cap strictly on unmodified player base
                    double scaling = bonusMove / intrinsicBase;

                    if (scaling > 0.50) scaling = 0.50;

                    // MULTIPLY_TOTAL scales the final value by 1 plus the amount, so 0.3 gives 1.3
                    // times the attack speed.
                    atkSpdAttr.m_22118_(new AttributeModifier(UUID_GROUNDED_ATK_SPD, "Grounded ATK", scaling, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
            UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§b[Grounded Mode] Activated!", true);

        } else if (newMode == 2) {
            // FLOW MODE: Attack Speed bonus -> Move Speed bonus (Deal no damage modifier handled in events)
            if (moveSpdAttr != null && atkSpdAttr != null) {

                // Weapon attack-speed additions are counted into the base, so only bonuses beyond
                // the weapon's own value are converted.
                double intrinsicBase = atkSpdAttr.m_22115_();
                double weaponAddition = 0.0;
                ItemStack mainHandItem = player.m_21205_();

                // Extract raw weapon attack speed addition without triggering the player's buffs
                if (!mainHandItem.m_41619_()) {
                    com.google.common.collect.Multimap<net.minecraft.world.entity.ai.attributes.Attribute, AttributeModifier> modifiers = mainHandItem.m_41638_(net.minecraft.world.entity.EquipmentSlot.MAINHAND);
                    java.util.Collection<AttributeModifier> atkSpeedMods = modifiers.get(Attributes.f_22283_);

                    // Only ADDITION modifiers are summed; multiplicative weapon modifiers are not
                    // counted in the base.
                    for (AttributeModifier mod : atkSpeedMods) {
                        if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                            weaponAddition += mod.m_22218_();
                        }
                    }
                }

                // Example: base 4.0 plus a weapon addition of -2.4 gives 1.6; a total of 2.0
                // leaves a bonus of 0.4 and a scaling of 0.25.
                double effectiveBase = intrinsicBase + weaponAddition;
                double totalValue = atkSpdAttr.m_22135_();
                double bonusAttackSpeed = totalValue - effectiveBase;

                if (bonusAttackSpeed > 0) {
                    double scaling = bonusAttackSpeed / effectiveBase;
                    // When the effective base is zero or negative, the ratio above is replaced by
                    // the bonus divided by 4.0, e.g. a bonus of 1.0 gives 0.25 before the cap.
                    if (effectiveBase <= 0) scaling = bonusAttackSpeed / 4.0; // Safety fallback

                    // Unconditional 50% conversion cap strictly on unmodified player base
                    if (scaling > 0.50) scaling = 0.50;

                    // A bonus of zero or less adds no move-speed modifier, though Flow's damage
                    // rules still apply.
                    moveSpdAttr.m_22118_(new AttributeModifier(UUID_FLOW_MOVE_SPD, "Flow Move Spd", scaling, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
            UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§b[Flow Mode] Activated!", true);
        } else {
            // Mode 0 only removes modifiers and reports the change.
            UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§bPolarity Shift Deactivated.", true);
        }
    }

    @SubscribeEvent
    public void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Any mainhand change ends an active mode with the exit cooldown, since the Flow base
            // depends on the held weapon.
            if (event.getSlot() == EquipmentSlot.MAINHAND) {
                ItemStack curioStack = getCurioStack(player, StormPendantCurioItem.class);
                if (!curioStack.m_41619_()) {
                    CompoundTag nbt = curioStack.m_41784_();
                    if (nbt.m_128451_(STORM_PENDANT_MODE_TAG) != 0) {
                        setMode(player, curioStack, 0);
                        setCooldown(curioStack, STORM_PENDANT_MODE_COOLDOWN_TAG, EXIT_MODE_COOLDOWN_TICKS);
                    }
                }
            }
        }
    }

    @Override
    public void m_6883_(ItemStack pStack, Level pLevel, net.minecraft.world.entity.Entity pEntity, int pSlotId, boolean pIsSelected) {
        super.m_6883_(pStack, pLevel, pEntity, pSlotId, pIsSelected);
        // Only runs on the server side (f_46443_ false) and only for stacks that still hold an
        // active mode.
        if (!pLevel.f_46443_ && pEntity instanceof net.minecraft.world.entity.player.Player player) {
            CompoundTag nbt = pStack.m_41784_();
            if (nbt.m_128451_(STORM_PENDANT_MODE_TAG) != 0) {
                BaseSocketableCurioItem.hasCurio(player, StormPendantCurioItem.class);
                ItemStack equippedStack = BaseSocketableCurioItem.getCurioStack(player, StormPendantCurioItem.class);
                // If the exact stack the player holds no longer is in the curio, exit mode forcibly
                if (equippedStack != pStack && pEntity instanceof ServerPlayer serverPlayer) {
                    setMode(serverPlayer, pStack, 0);
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingHurt(net.minecraftforge.event.entity.living.LivingHurtEvent event) {
        // Attacker check: a player in Flow mode has the hit zeroed and the event cancelled.
        if (event.getSource().m_7639_() instanceof Player attacker) {
            ItemStack curioStack = getCurioStack(attacker, StormPendantCurioItem.class);
            if (!curioStack.m_41619_()) {
                CompoundTag nbt = curioStack.m_41784_();
                if (nbt.m_128451_(STORM_PENDANT_MODE_TAG) == 2) { // Flow Mode: deal no damage
                    event.setAmount(0.0f);
                    event.setCanceled(true);
                }
            }
        }

        // Victim check runs after the attacker check, so the 1.5x scaling is applied even when the
        // event was cancelled above; a 4.0 hit becomes 6.0.
        if (event.getEntity() instanceof Player victim) {
            ItemStack curioStack = getCurioStack(victim, StormPendantCurioItem.class);
            if (!curioStack.m_41619_()) {
                CompoundTag nbt = curioStack.m_41784_();
                if (nbt.m_128451_(STORM_PENDANT_MODE_TAG) == 2) { // Flow Mode: take 50% more damage
                    event.setAmount(event.getAmount() * 1.5f);
                }
            }
        }
    }

    public static void handlingLastPassive_LivingHurtEvent(net.minecraftforge.event.entity.living.LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
        // Only a server-side victim passing the m_20142_ check qualifies; the on-hit cooldown is
        // read from the equipped pendant, not from the stack argument.
        if (event.getEntity() instanceof ServerPlayer victim && victim.m_20142_()) {
            ItemStack curioStack = getCurioStack(victim, StormPendantCurioItem.class);
            if (curioStack.m_41619_() || isOnCooldown(curioStack, STORM_PENDANT_TAKE_DAMAGE_COOLDOWN_TAG)) return;

            // Only a living damage source gets the effect, lasting 320 ticks (16 s at 20 ticks per
            // second), and only then does the 480-tick cooldown start.
            if (event.getSource().m_7639_() instanceof LivingEntity attackerEntity) {
                attackerEntity.m_7292_(new MobEffectInstance(ModEffects.SHOCKED.get(), 20 * 16, 0, false, false));
                setCooldown(curioStack, STORM_PENDANT_TAKE_DAMAGE_COOLDOWN_TAG, StormPendantCurioItem.TAKE_DAMAGE_COOLDOWN_TICKS);
            }
        }
    }
}
