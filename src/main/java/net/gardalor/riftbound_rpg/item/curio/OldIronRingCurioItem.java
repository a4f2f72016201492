/*
 * A tier-1 ring curio that gives a fixed 1.0 ADDITION to Attributes.f_22284_ plus random passive
 * modifiers kept as one string under the stack tag key PassiveSeed. On an inventory tick with no
 * seed, it rolls one from BaseModifierRegistry and stores it. The tooltip and attribute hooks then
 * split that string on "_" into separate seeds. The tooltip looks up each seed by the part before
 * its first "-" through getIronRingModifiers, while the attribute path passes the whole seed to
 * decodeModifierSeed.
 */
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

public class OldIronRingCurioItem extends BaseSocketableCurioItem {

    /**
     * This key is shared by addPassive, hasPassive, the tooltip and applyPassiveModifiers, so all
     * four read and write the same entry.
     */
    public static final String PASSIVE_SEED_TAG = "PassiveSeed";

    public OldIronRingCurioItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int getTier() {
        return 1;
    }

    @Override
    public String getCurioType() {
        return "ring";
    }

    @Override
    protected void subclassInventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The base tick runs first. A passive is then rolled only while none is stored, so after
        // the first successful write later ticks leave the seed alone.
        super.subclassInventoryTick(stack, level, entity, slot, selected);
        if (!hasPassive(stack)) {
            addPassive(stack, BaseModifierRegistry.rollIronRingModifier());
        }
    }

    /**
     * Appends rather than replaces: a first seed A is stored as "A", and a later seed B turns it
     * into "A_B". A seed that itself contains "_" would be read back as two seeds.
     */
    public void addPassive(ItemStack stack, String passiveSeed) {
        CompoundTag tag = stack.m_41784_();
        if (!hasPassive(stack)) {
            tag.m_128359_(PASSIVE_SEED_TAG, passiveSeed);
        } else {
            String existingSeed = tag.m_128461_(PASSIVE_SEED_TAG);
            tag.m_128359_(PASSIVE_SEED_TAG, existingSeed + "_" + passiveSeed);
        }
    }

    public boolean hasPassive(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag and a tag without the key both count as no passive, which is what triggers
        // the roll on the next tick.
        return tag != null && tag.m_128441_(PASSIVE_SEED_TAG);
    }

    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6[Passive]"));
        if (!hasPassive(stack)) {
            // A stack that has not rolled yet shows this placeholder instead of real values.
            tooltip.add(Component.m_237113_("§7• §kSecret Modifier§r§7 (Gains a random modifier on obtaining)"));
        } else {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                String passiveSeed = tag.m_128461_(PASSIVE_SEED_TAG);
                // Each "_"-separated piece is one modifier, and its lookup key is the text before
                // the first "-". For example, "X-1_Y-2" yields the keys X and Y.
                String[] modifierSeeds = passiveSeed.split("_");

                for (String seed : modifierSeeds) {
                    BaseModifierRegistry.BaseModifier modifier = BaseModifierRegistry.getIronRingModifiers(seed.split("-")[0]);
                    // Keys the registry does not know are skipped, so the tooltip can list fewer
                    // lines than there are stored seeds.
                    if (modifier != null) {
                        String valueString;
                        if (modifier.isAddition()) {
                            // Additive values are printed with no decimals, so 2.0 shows as "+2"
                            // and 1.5 rounds up to "+2".
                            valueString = String.format("+%.0f", modifier.value);
                        } else {
                            // Other operations are shown as a percentage: a value of 0.05 prints
                            // as "5%".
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
        Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
        // The fixed modifier keeps the caller's uuid unchanged. The passives below all take
        // derived ids, so none of them collides with this one.
        modifiers.put(
                Attributes.f_22284_,
                new AttributeModifier(uuid, "iron_ring_armor", 1.0D, AttributeModifier.Operation.ADDITION)
        );
        applyPassiveModifiers(stack, uuid, modifiers);
        return modifiers;
    }

    private void applyPassiveModifiers(ItemStack stack, UUID uuid, Multimap<Attribute, AttributeModifier> attributes) {
        if (!hasPassive(stack)) {
            return;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return;
        }

        String passiveSeed = tag.m_128461_(PASSIVE_SEED_TAG);
        // An empty stored string adds no passives; only the 1.0 modifier above remains.
        if(passiveSeed.isEmpty()){
            return;
        }

        String[] modifierSeeds = passiveSeed.split("_");

        for (int i = 0; i < modifierSeeds.length; i++) {
            String seed = modifierSeeds[i];
            BaseModifierRegistry.DecodedModifier decoded = BaseModifierRegistry.decodeModifierSeed(seed);

            // A seed that fails to decode is skipped but still uses up its index i, so the UUIDs
            // of later seeds stay the same.
            if (decoded != null) {
                // Each passive gets its own UUID derived from the base one
                UUID modifierUUID = new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits() + i + 1);
                AttributeModifier modifier = new AttributeModifier(modifierUUID, decoded.name, decoded.value, decoded.operation);
                // The multimap keeps insertion order, so modifiers come out as the fixed one
                // first, followed by the passives in seed order.
                attributes.put(decoded.attribute, modifier);
            }
        }
    }
}
