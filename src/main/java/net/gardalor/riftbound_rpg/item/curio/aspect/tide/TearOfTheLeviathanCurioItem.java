/*
 * Implements a tier-3 necklace curio with a hold-and-release active ability plus swim and mining
 * passives. A key press that passes the cooldown check stores a flag in the stack's tag. While
 * that flag is set, curioTick draws a preview each tick: a radius-5 ring when sneaking, or
 * particles at the block aimed at within 15 blocks. Releasing clears the flag and, by the sneak
 * state at that moment, either pulls nearby mobs or registers a geyser task at a surface position.
 * Only a successful activation starts the 16-second cooldown.
 */
package net.gardalor.riftbound_rpg.item.curio.aspect.tide;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.UniversalUtils;
import net.gardalor.riftbound_rpg.interFace.IActiveAbilityCurio;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.utils.BlockRaycastUtils;
import net.gardalor.riftbound_rpg.utils.ability.GeyserTask;
import net.gardalor.riftbound_rpg.utils.ability.PullMechanicHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

public class TearOfTheLeviathanCurioItem extends BaseSocketableCurioItem implements IActiveAbilityCurio {

    // --- Constants ---
    public static final String LEVIATHAN_COOLDOWN_TAG = "TearOfTheLeviathanCooldown";
    /**
     * 320 ticks in total; activateAbility rounds the remaining ticks up to whole seconds when
     * reporting them.
     */
    public static final int LEVIATHAN_COOLDOWN_TICKS = 20 * 16; // 16 seconds
    /**
     * Boolean in the stack's tag, set by a press that passed the cooldown check and cleared on
     * release; curioTick reads it for the preview, and a release without it is ignored.
     */
    public static final String LEVIATHAN_KEY_PRESSED_TAG = "TearOfTheLeviathanKeyPressed";
    public static final String LEVIATHAN_AIMED_POS_TAG = "TearOfTheLeviathanAimedPos";

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Increases your Movement Speed by 10% and grants permanent §9Water Breathing§7.";


    public TearOfTheLeviathanCurioItem(Item.Properties properties) {
        super(properties);
        // Registration subscribes onBreakSpeed to break-speed events for every player, so that
        // handler checks for a worn necklace itself.
        MinecraftForge.EVENT_BUS.register(this);
    }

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
        return new String[]{LEVIATHAN_COOLDOWN_TAG};
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Active Ability]"));
        tooltip.add(Component.m_237113_("§6• On Standing: §7Creates a Geyser that inflicts §cSlowness II (00:04)§7 and launches mobs into the air."));
        tooltip.add(Component.m_237113_("§6• On Sneaking: §7Pulls nearby mobs towards you within a 5 block radius"));
        tooltip.add(Component.m_237113_("§8(Default keybind: X)"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§9Ability Cooldown: §716s"));
        tooltip.add(Component.m_237113_("§9Geyser Duration: §74s"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Removes mining penalty underwater and increases swimming speed by 50%."));
        tooltip.add(Component.m_237113_("§7• " + PASSIVE_FOR_INHERIT_TOOLTIP));
        addTransferredPassiveTooltip(tooltip, stack);

    }

    @Override
    protected Multimap<Attribute, AttributeModifier> getSubclassAttributeModifiers(UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
        // MULTIPLY_BASE adds 0.5 times the base value, so a base swim speed of 1.0 gains 0.5, the
        // 50% stated in the tooltip.
        modifiers.put(ForgeMod.SWIM_SPEED.get(), new AttributeModifier(uuid, "leviathan_swim_speed", 0.5, AttributeModifier.Operation.MULTIPLY_BASE));
        return modifiers;
    }



    /**
     * Shows a particle preview of the ability while the key is held.
     */
    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Base ticking runs first; the preview below only runs server-side for a player whose
        // stack carries the pressed flag.
        super.curioTick(slotContext, stack);

        if (slotContext.entity() instanceof ServerPlayer player) {
            if (!(player.m_9236_() instanceof ServerLevel level)) return;

            CompoundTag nbt = stack.m_41784_();

            if (nbt.m_128471_(LEVIATHAN_KEY_PRESSED_TAG)) {
                // The prompt is re-sent every tick for as long as the key stays held.
                UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§bRelease the key to activate the ability!", true);

                // Sneaking is read each tick, so the preview switches between the pull ring and
                // the geyser marker as the player crouches or stands.
                if (player.m_6047_()) {
                    Vec3 playerPos = player.m_20182_().m_82520_(0, 0.3, 0);
                    DustParticleOptions whiteDust = new DustParticleOptions(new org.joml.Vector3f(0.9f, 0.95f, 1.0f), 0.8f);
                    // Radius 5.0 matches the pull radius in executePullAbility; the ring is drawn
                    // 0.3 above the feet.
                    PullMechanicHelper.spawnCircleParticles(level, playerPos, 5.0, whiteDust);
                } else {
                    // Mark the aimed block position with particles.
                    Vec3 hitPos = BlockRaycastUtils.getBlockHitPosition(player, 15.0);
                    // Nothing is drawn when no block is hit within 15 blocks.
                    if (hitPos != null) {
                        DustParticleOptions whiteDust = new DustParticleOptions(new org.joml.Vector3f(1.0f, 1.0f, 1.0f), 1.5f);
                        // Three single-particle sends, each with a 0.2 spread, scatter the marker
                        // around the hit point every tick.
                        for (int i = 0; i < 3; i++) {
                            level.m_8767_(whiteDust, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 1, 0.2, 0.2, 0.2, 0);
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (hasCurio(player, TearOfTheLeviathanCurioItem.class) && player.m_5842_() && !EnchantmentHelper.m_44934_(player)) {
            // The factor 5 offsets vanilla's one-fifth underwater break speed, which the tooltip
            // says this removes. With Aqua Affinity vanilla applies no such penalty.
            event.setNewSpeed(event.getNewSpeed() * 5.0f);
        }
    }


    @Override
    public void activateAbility(ServerPlayer player, boolean isPressed) {
        ItemStack stack = getCurioStack(player, TearOfTheLeviathanCurioItem.class);
        if (stack.m_41619_()) return;
        CompoundTag nbt = stack.m_41784_();
        boolean success = false;

        if (isPressed) {
            if (isOnCooldown(stack, LEVIATHAN_COOLDOWN_TAG)) {
                int ticks = nbt.m_128451_(LEVIATHAN_COOLDOWN_TAG);
                // Remaining ticks are read straight from the stack tag under the cooldown key;
                // adding 19 before dividing rounds up, so 25 ticks show 2s and 20 show 1s.
                int seconds = (ticks + 19) / 20;
                UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§cAbility on cooldown! " + seconds + "s remaining.", true);
                // Returning leaves the pressed flag unset, so the matching release does nothing.
                return;
            }
            nbt.m_128379_(LEVIATHAN_KEY_PRESSED_TAG, true);
            if(player.m_6047_()){
                // Pull preview logic would go here
            }

        } else { // Key is RELEASED
            if (!nbt.m_128471_(LEVIATHAN_KEY_PRESSED_TAG)) return;
            nbt.m_128379_(LEVIATHAN_KEY_PRESSED_TAG, false);

            // The ability is picked by the sneak state at release, not at press.
            if (player.m_6047_()) {
                executePullAbility(player);
                success = true;
            } else {
                // The geyser fails when no surface is found, in which case no cooldown is set and
                // the key can be used again at once; the pull always counts as a success.
                success = executeGeyserAbility(player);
            }

            if (success) {
                UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§bTear of the Leviathan ability activated!", true);
                setCooldown(stack, LEVIATHAN_COOLDOWN_TAG, LEVIATHAN_COOLDOWN_TICKS);
            }
        }
    }

    /**
     * Spawns a geyser at the aimed surface position.
     */
    private boolean executeGeyserAbility(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return false;

        // Find a valid surface position.
        BlockPos targetPos = BlockRaycastUtils.getValidSurfacePosition(player, 15.0);

        // The surface search uses the same 15-block reach as the preview but returns a surface
        // block rather than the raw hit point, so the two can differ.
        if (targetPos != null) {
            GeyserTask geyserTask = new GeyserTask(level, targetPos);
            // The task is registered on the Forge event bus; this method keeps no reference to it.
            MinecraftForge.EVENT_BUS.register(geyserTask);
            return true;
        } else {
            UniversalUtils.DISPLAY_CLIENT_MESSAGE(player, "§cNo valid surface found! Aim at the ground.", true);
            return false;
        }
    }

    private void executePullAbility(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // The pull is centred one block above the feet rather than at the preview's 0.3; the
        // radius of 5.0 and 1.0 are passed to the helper unchanged.
        Vec3 playerPos = player.m_20182_().m_82520_(0, 1, 0);
        double radius = 5.0;
        PullMechanicHelper.pullEntitiesInRadius(level, playerPos, radius, 1.0);
    }
}
