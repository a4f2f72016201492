package net.gardalor.riftbound_rpg.item.curio;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.registry.BaseModifierRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Test charm curio.
 * Grants a random Passive modifier on obtaining.
 */
public class TestCharmCurioItem extends BaseSocketableCurioItem {

    /**
     * NBT key holding one seed, or several seeds joined by "_". TestNecklaceCurioItem uses the
     * same key string.
     */
    public static final String PASSIVE_SEED_TAG = "PassiveSeed";

    public TestCharmCurioItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int getTier() {
        return 1;
    }

    @Override
    public String getCurioType() {
        return "charm";
    }

    @Override
    protected void subclassInventoryTick(ItemStack stack, Level level, Entity entity, int slotIndex, boolean isSelected) {
        super.subclassInventoryTick(stack, level, entity, slotIndex, isSelected);

        // Rolls only while the key is absent, so a stack gets exactly one roll. Once the key is
        // written, later ticks leave it alone, even if the stored seed is empty.
        if (!hasPassive(stack)) {
            // Roll a random ring modifier for the Passive
            addPassive(stack, BaseModifierRegistry.rollIronRingModifier());
        }
    }

    /**
     * Sets the Passive seed, or appends to the existing one with an underscore separator.
     * See {@link BaseModifierRegistry} for the seed format.
     */
    public void addPassive(ItemStack stack, String passiveSeed) {
        CompoundTag tag = stack.m_41784_();
        if (!hasPassive(stack)) {
            tag.m_128359_(PASSIVE_SEED_TAG, passiveSeed);
        } else {
            // Append new passive to existing seed with an underscore separator
            String existingSeed = tag.m_128461_(PASSIVE_SEED_TAG);
            // Seeds "a" then "b" are stored as "a_b". A seed that itself contains "_" would be
            // read back as two separate pieces.
            tag.m_128359_(PASSIVE_SEED_TAG, existingSeed + "_" + passiveSeed);
        }
    }

    /**
     * Checks if the stack has a Passive modifier.
     */
    public boolean hasPassive(ItemStack stack) {
        // A stack with no tag at all counts as having no Passive.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(PASSIVE_SEED_TAG);
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6[Passive]"));

        if (!hasPassive(stack)) {
            tooltip.add(Component.m_237113_("§7• §kSecret Modifier§r§7 (Gains a random modifier on obtaining)"));
        } else {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                String passiveSeed = tag.m_128461_(PASSIVE_SEED_TAG);
                String[] modifierSeeds = passiveSeed.split("_");

                for (String seed : modifierSeeds) {
                    // The tooltip resolves each piece's id (before the first "-") through
                    // getIronRingModifiers, while attributes go through decodeModifierSeed. Pieces
                    // that return null are left off the tooltip.
                    BaseModifierRegistry.BaseModifier modifier = BaseModifierRegistry.getIronRingModifiers(seed.split("-")[0]);

                    if (modifier != null) {

                        String valueString;
                        // Addition values print with a sign and no decimals, so 2.0 gives "+2".
                        // Other values print as percents rounded to whole numbers, so 0.15 gives
                        // "15%".
                        if (modifier.isAddition()) {
                            valueString = String.format("+%.0f", modifier.value);
                        } else {
                            valueString = String.format("%.0f%%", modifier.value * 100.0f);
                        }

                        tooltip.add(Component.m_237113_("§7• " + valueString + " " + modifier.displayName));
                    }
                }
            }
        }
    }

    @Override
    protected Multimap<Attribute, AttributeModifier> getSubclassAttributeModifiers(UUID uuid, ItemStack stack) {
        // Keeps insertion order: the flat armor first, then the passives in seed order.
        Multimap<Attribute, AttributeModifier> attributes = LinkedHashMultimap.create();

        // Tier 1: +1 Armor
        attributes.put(Attributes.f_22284_,
                new AttributeModifier(uuid, "iron_ring_armor", 1.0, AttributeModifier.Operation.ADDITION));

        // Apply passive modifiers (iterate through all modifiers)
        applyPassiveModifiers(stack, uuid, attributes);

        return attributes;
    }

    /**
     * Applies all passive modifiers to attributes.
     */
    private void applyPassiveModifiers(ItemStack stack, UUID uuid, Multimap<Attribute, AttributeModifier> attributes) {
        if (!hasPassive(stack)) {
            return;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return;
        }

        String passiveSeed = tag.m_128461_(PASSIVE_SEED_TAG);
        // A seed key that is present but empty adds nothing beyond the armor.
        if (passiveSeed.isEmpty()) {
            return;
        }

        // Split by underscore to get individual modifier seeds
        String[] modifierSeeds = passiveSeed.split("_");

        // Decode and apply each modifier
        for (int i = 0; i < modifierSeeds.length; i++) {
            String seed = modifierSeeds[i];
            BaseModifierRegistry.DecodedModifier decoded = BaseModifierRegistry.decodeModifierSeed(seed);

            if (decoded != null) {
                // Create unique UUID for each modifier by offsetting
                UUID modifierUUID = new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits() + i + 1);

                AttributeModifier modifier = new AttributeModifier(
                        modifierUUID,
                        decoded.name,
                        decoded.value,
                        decoded.operation
                );

                attributes.put(decoded.attribute, modifier);
            }
        }
    }
}
