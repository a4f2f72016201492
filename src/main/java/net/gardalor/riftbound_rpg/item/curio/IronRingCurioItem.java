/*
 * A tier-1 ring curio that adds a flat 2.0 to Attributes.f_22284_, which its tooltip labels as "+2
 * Armor". It overrides the tier, curio type, tooltip and attribute-modifier hooks of
 * BaseSocketableCurioItem with fixed values and stores nothing on the stack.
 */
package net.gardalor.riftbound_rpg.item.curio;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class IronRingCurioItem extends BaseSocketableCurioItem {


    public IronRingCurioItem(Item.Properties properties) {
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
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        // Hand-written text that must be kept equal to the 2.0 passed below.
        tooltip.add(Component.m_237113_("§7• +2 Armor"));
    }


    @Override
    protected Multimap<Attribute, AttributeModifier> getSubclassAttributeModifiers(UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
        // The modifier name iron_ring_armor is also used by OldIronRingCurioItem, which gives 1.0
        // instead of 2.0 under the same name.
        modifiers.put(
                Attributes.f_22284_,
                new AttributeModifier(uuid, "iron_ring_armor", 2.0D, AttributeModifier.Operation.ADDITION)
        );
        return modifiers;
    }

}
