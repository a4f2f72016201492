package net.gardalor.riftbound_rpg.item.curio.aspect.fortitude;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Necklace curio that turns damage taken while sneaking into Endurance Charges, one charge per
 * filled threshold. The running threshold is kept on the curio stack's NBT.
 */
public class BulwarkPendantCurioItem extends BaseSocketableCurioItem {

    public static final String BULWARK_PENDANT_COOLDOWN_TAG = "BulwarkPendantCooldown";
    public static final int BULWARK_PENDANT_COOLDOWN_TICKS = 160; // 8 seconds in ticks

    public static final String PASSIVE_FOR_INHERIT_TOOLTIP = "§7Sneaking increases your Melee Accuracy and Knockback Resistance by 20%.";

    public BulwarkPendantCurioItem(Item.Properties properties) {
        super(properties);
        // Registering in the constructor means every instance adds its own handler, so two
        // instances would count each hit twice.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getCurioType() { return "necklace"; }
    @Override
    public int getTier() { return 3; }

    @Override
    public String[] getRegisteredCooldownTags() {
        return new String[] { BULWARK_PENDANT_COOLDOWN_TAG };
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        tooltip.add(Component.m_237113_("§7• Taking damage while sneaking builds a threshold equal to the actual damage taken. Once this threshold reaches 80% of your Max Health, the threshold resets and you gain §a1 Endurance Charge§7. §6[⌛00:08]§7 after threshold completion."));
        tooltip.add(Component.m_237113_("§7• §7Sneaking increases your Melee Accuracy and Knockback Resistance by 20%."));
        addTransferredPassiveTooltip(tooltip, stack);
    }

    // Listen for damage events
    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {

        if (!(event.getEntity() instanceof Player player)) return;

        if(hasCurio(player, BulwarkPendantCurioItem.class)) {

            ItemStack stack = getCurioStack(player, BulwarkPendantCurioItem.class);

            // Only build the threshold while sneaking and off cooldown
            if(!player.m_6047_() || isOnCooldown(stack,BULWARK_PENDANT_COOLDOWN_TAG)) return;

            // The cooldown return above comes first, so damage taken during the 160-tick cooldown
            // is never added to the threshold.
            float damageTaken = event.getAmount();
            // Max health is read on every hit, so the 80% target follows the current max health
            // while the stored threshold carries over.
            float maxHealth = (float) player.m_21051_(Attributes.f_22276_).m_22135_();

            // Get current threshold from stack NBT
            float threshold = stack.m_41784_().m_128457_("BulwarkPendantThreshold");

            // Add the actual damage taken to threshold
            threshold += damageTaken;

            // Check if threshold meets/exceeds 80% of max health
            if (threshold >= maxHealth * 0.8f) {
                // Reset threshold and grant charge
                threshold = 0f;
                // Overflow is discarded, not carried. With 20 max health the target is 16; hits of
                // 6, 6 and 6 reach 18, grant one charge and store 0.
                gainStackOfEnduranceCharge(player);

                //Sets the cooldown so that it can't trigger again for 160 ticks aka 8 seconds.
                setCooldown(stack, BULWARK_PENDANT_COOLDOWN_TAG, BULWARK_PENDANT_COOLDOWN_TICKS);
            }


            // Store updated threshold
            stack.m_41784_().m_128350_("BulwarkPendantThreshold", threshold);

        }
    }



}
