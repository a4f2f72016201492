package net.gardalor.riftbound_rpg.item.curio.aspect.bloom;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.config.RiftboundRPGCuriosConfig;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Bloom Tier 3 - Heart of the Grove (Charm)
 * Killing a Poisoned enemy releases a Toxic Cloud with a 3 block radius at its position.
 * The cloud does not poison players or passive creatures.
 * Enemies inside the cloud take 15% more damage from players.
 *
 * Passive for Inheriting: Increases your Max Health by 2.
 */
public class HeartOfTheGroveCurioItem extends BaseSocketableCurioItem {

    /**
     * Only used for tooltip text. The spawned cloud takes its duration from config.
     */
    private static final int POISON_CLOUD_DURATION = 5; // seconds
    private static final int CLOUD_RADIUS = 3; // blocks
    /**
     * Only used for tooltip text; the real boost reads config. 1.15 is shown as 15%.
     */
    private static final double DAMAGE_BOOST_MULTIPLIER = 1.15; // 15% more damage
    public static final String HEART_OF_THE_GROVE_COOLDOWN_TAG = "HeartOfTheGroveCooldown";

    public HeartOfTheGroveCurioItem(Item.Properties properties) {
        super(properties);
        // Each constructed instance subscribes itself, so a second instance would run every
        // handler below twice per event.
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
        return new String[]{ HEART_OF_THE_GROVE_COOLDOWN_TAG };
    }


    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        int damageBoostPercent = (int) Math.round((DAMAGE_BOOST_MULTIPLIER - 1.0) * 100);

        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Killing a Poisoned enemy causes them to release a Toxic Cloud that lingers for " + POISON_CLOUD_DURATION + " seconds (Unharmful to players and passive mobs)."));
        tooltip.add(Component.m_237113_("§7• Enemies standing inside your Toxic Cloud take " + damageBoostPercent + "% more damage."));
        tooltip.add(Component.m_237113_("§7• " + getPassiveForInheritTooltip()));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    /**
     * Passive for Inheriting: Increases your Max Health by 2.
     */
    public static String getPassiveForInheritTooltip() {
        return "Increases your Max Health by 2.";
    }

    // ==================== Event Handlers ====================

    /**
     * When a player with Heart of the Grove kills a Poisoned entity, spawn a poison cloud at its position.
     * The cloud is marked with a persistent data tag for identification.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // The credited attacker must be a player wearing this curio, and the victim must still
        // carry Poison when it dies.
        if (event.getSource().m_7639_() instanceof Player player) {
            if (hasCurio(player, HeartOfTheGroveCurioItem.class)) {

                ItemStack curioStack = getCurioStack(player, HeartOfTheGroveCurioItem.class);
                if (curioStack != null) {
                    if (!HM.hasEffect(event.getEntity(), MobEffects.f_19614_)) {
                        return;
                    }

                    // Create poison cloud at the victim's location
                    LivingEntity target = event.getEntity();
                    // The cloud is lifted 0.4 above the victim's feet position.
                    AreaEffectCloud cloud = new AreaEffectCloud(
                            target.m_9236_(),
                            target.m_20185_(),
                            target.m_20186_() + 0.4F,
                            target.m_20189_()
                    );
                    // One config value sets both the cloud's lifetime and the length of the poison
                    // it applies.
                    int cloudDuration = RiftboundRPGCuriosConfig.COMMON.heartOfTheGrovePoisonCloudDurationSeconds.get() * 20; // seconds to ticks
                    cloud.m_19734_(cloudDuration);
                    cloud.m_19712_(CLOUD_RADIUS);
                    cloud.m_19724_(new DustParticleOptions(
                            new Vector3f(0.2f, 0.8f, 0.2f),
                            1.0f
                    ));
                    // The killing player is set as the cloud's owner.
                    cloud.m_19718_(player);

                    // Mark for identification
                    cloud.getPersistentData().m_128379_("HeartOfTheGroveCloud", true);

                    // Add poison effect
                    cloud.m_19716_(new MobEffectInstance(
                            MobEffects.f_19614_,
                            cloudDuration,
                            0,
                            false,
                            true
                    ));

                    target.m_9236_().m_7967_(cloud);
                }
            }
        }
    }

    /**
     Prevents players and passive creatures standing in a Heart of the Grove cloud
     from being afflicted with poison
     **/
    @SubscribeEvent
    public void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (event.getEffectInstance() == null) {
            return;
        }
        // Only poison applications are filtered; every other effect passes untouched.
        if(event.getEffectInstance().m_19544_() != MobEffects.f_19614_) {
            return;
        }
        // Any marked cloud around the entity counts. This blocks poison from any source while the
        // entity stands in one, not just the cloud's own.
        List<AreaEffectCloud> clouds = event.getEntity().m_9236_().m_6443_(
                AreaEffectCloud.class,
                event.getEntity().m_20191_(),
                cloud -> cloud.getPersistentData().m_128471_("HeartOfTheGroveCloud")
        );

        if (!clouds.isEmpty()) {
            // Only players and the CREATURE category are protected; monsters and other categories
            // are still poisoned.
            if(event.getEntity() instanceof Player || event.getEntity().m_6095_().m_20674_() == MobCategory.CREATURE) {
                event.setResult(Event.Result.DENY);
            }
        }
    }

    /**
     * Boosts player damage against hostile entities standing inside a Heart of the Grove cloud.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Only apply to attacks from players
        if (!HM.isAttackFromPlayerLivingHurtEvent(event)) {
            return;
        }

        // Players and passive creatures are not boosted
        if(event.getEntity() instanceof Player || event.getEntity().m_6095_().m_20674_() == MobCategory.CREATURE) {
            // Same exemption as in onMobEffectApplicable, so protected entities never receive the
            // boost.
            return;
        }

        // Check if the living entity is in a Heart of the Grove cloud
        List<AreaEffectCloud> clouds = event.getEntity().m_9236_().m_6443_(
                AreaEffectCloud.class,
                event.getEntity().m_20191_(),
                cloud -> cloud.getPersistentData().m_128471_("HeartOfTheGroveCloud")
        );

        // No owner or curio check is made here, so any player's attack is boosted. Several
        // overlapping clouds still boost only once.
        if (!clouds.isEmpty()) {
            // Entity is in the cloud
            float boost = (float) RiftboundRPGCuriosConfig.COMMON.heartOfTheGroveDamageBoostMultiplier.get().doubleValue();
            event.setAmount(event.getAmount() * boost);
        }
    }
}
