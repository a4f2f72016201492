package net.gardalor.riftbound_rpg.item.curio.aspect.fortitude;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Ring curio with three effects: an armor-scaled melee bonus, a one-hit buff after a shield block,
 * and a low-health Absorption burst in the static method below.
 */
public class GoliathSignetCurioItem extends BaseSocketableCurioItem {


    //PASSIVE TAGS
    //Base passive cd tag.
    public static final String GOLIATH_SIGNET_COOLDOWN_TAG = "GoliathSignetCooldown";
    public static final int GOLIATH_SIGNET_COOLDOWN_TICKS = 80;
    public static final String GOLIATH_SIGNET_LAST_PASSIVE_COOLDOWN_TAG = "GoliathSignetLastPassiveCooldown";
    public static final int GOLIATH_SIGNET_LAST_PASSIVE_COOLDOWN_TICKS = 1200;
    
    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Taking damage that would drop you below 20% Max Health instantly grants §9Absorption III (00:10)§7. §6[⌛01:00]";

    public GoliathSignetCurioItem(Item.Properties properties) {

        super(properties);
        // Each constructed instance registers its own handlers, so a second instance would apply
        // the bonus twice.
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
    public String[] getRegisteredCooldownTags() {
        return new String[] { GOLIATH_SIGNET_COOLDOWN_TAG, };
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {

        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Your base melee attacks deal bonus damage equal to 10% of your total Armor value, capped at 20% of your Attack Damage."));
        tooltip.add(Component.m_237113_("§7• Blocking damage with a shield enhances your next attack to deal 25% more damage. §6[⌛00:04]"));
        tooltip.add(Component.m_237113_("§7• §7Taking damage that would drop you below 20% Max Health instantly grants §9Absorption III (00:10)§7. §6[⌛01:00]"));

        addTransferredPassiveTooltip(tooltip, stack);

    }


    @SubscribeEvent
    public void onMeleeAttack(LivingHurtEvent event) {

        if(!HM.isPlayerMeleeLivingHurtEvent(event)) return;

        if (event.getSource().m_7639_() instanceof Player player) {

            boolean hasBand = hasCurio(player, GoliathSignetCurioItem.class);

            if(hasBand){

                ItemStack stack = getCurioStack(player, GoliathSignetCurioItem.class);
                CompoundTag tag = stack.m_41784_();

                // Example: armor 25 and attack damage 7 give min(1.4, 2.5) = 1.4.
                float armorValue = (float) player.m_21051_(Attributes.f_22284_).m_22135_();
                float attackDamageValue = (float) player.m_21051_(Attributes.f_22281_).m_22135_();
                
                float bonusDamage = attackDamageValue * 0.2F; // 20% of Attack Damage
                float armorBonusDamage = armorValue * 0.10F; // 10% of Armor

                float finalBonusDamage = Math.min(bonusDamage, armorBonusDamage);

                // The flat bonus goes in before the 25% block multiplier, so the multiplier scales
                // it too: 8 base plus 2 bonus becomes 12.5.
                event.setAmount(event.getAmount() + finalBonusDamage);

                // Check if we have a shield buff from blocking
                if (tag.m_128441_("GoliathSignetBlockBuff")) {
                    if (tag.m_128471_("GoliathSignetBlockBuff")) {
                        // Buff the next attack by 25%
                        event.setAmount(event.getAmount() * 1.25f);
                        // Removing the flag limits the buff to exactly one qualifying melee hit.
                        // The buff has no expiry of its own and waits for that hit.
                        tag.m_128473_("GoliathSignetBlockBuff");
                    }
                }
            }
        }
    }

    /**
     * The 80-tick cooldown starts when the buff is granted, not when it is spent. Blocking again
     * after the cooldown while the buff is unused only rewrites true, so buffs never stack.
     */
    @SubscribeEvent
    public void onShieldBlock(ShieldBlockEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        if( !hasCurio(player, GoliathSignetCurioItem.class) ) return;

        ItemStack stack = getCurioStack(player, GoliathSignetCurioItem.class);
        CompoundTag tag = stack.m_41784_();

        // Only apply the buff if not on cooldown
        if (!isOnCooldown(stack, GOLIATH_SIGNET_COOLDOWN_TAG)) {

            // Apply the buff for the next attack
            tag.m_128379_("GoliathSignetBlockBuff", true);

            // Set the cooldown for the passive
            setCooldown(stack, GOLIATH_SIGNET_COOLDOWN_TAG, GOLIATH_SIGNET_COOLDOWN_TICKS);
        }
    }


    /**
     * Static and not subscribed here; it runs only when called with the event and the curio stack.
     * It triggers whenever health after the hit would fall below 20% of max, lethal or not. With 20
     * max health and 10 current, a 7-damage hit leaves 3, which is under 4, so it fires.
     */
    public static void handlingLastPassive_LivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
        
        if (!(event.getEntity() instanceof Player player)) return;

        //This section handles the 20% max health threshold effect.
        float healthThreshold = player.m_21233_() * 0.2f;
        boolean dropsBelowThreshold = player.m_21223_() - event.getAmount() < healthThreshold;

        // GOLIATH_SIGNET_LAST_PASSIVE_COOLDOWN_TICKS (1200 at 20 per second) is the one minute shown
        // in the tooltip. Amplifier 2 is level III. The flags make the effect non-ambient with hidden
        // particles and a visible icon.
        if (dropsBelowThreshold && !isOnCooldown(stack, GOLIATH_SIGNET_LAST_PASSIVE_COOLDOWN_TAG)) {

            // Apply Absorption III for 10 seconds (200 ticks)
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 2, false, false, true));
            
            // Set cooldown for this effect a minute.
            setCooldown(stack, GOLIATH_SIGNET_LAST_PASSIVE_COOLDOWN_TAG, GOLIATH_SIGNET_LAST_PASSIVE_COOLDOWN_TICKS);
        }
    }
}
