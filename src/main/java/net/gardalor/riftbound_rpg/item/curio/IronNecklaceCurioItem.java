/*
 * A tier-1 necklace curio that adds a flat 0.03 to the core ALL_DAMAGE_REDUCTION attribute and
 * shows it in its tooltip as +3%. It fills in the tier, curio type, tooltip and attribute-modifier
 * hooks of BaseSocketableCurioItem and keeps no state of its own.
 */
package net.gardalor.riftbound_rpg.item.curio;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class IronNecklaceCurioItem extends BaseSocketableCurioItem {


    public IronNecklaceCurioItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int getTier() {
        return 1;
    }

    @Override
    public String getCurioType() {
        // "necklace" is the type string returned to the base class; IronRingCurioItem returns
        // "ring".
        return "necklace";
    }



    @Override
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b[Passive]"));
        // This text is written by hand and is not derived from the modifier below, so if 0.03
        // changes this line must change with it.
        tooltip.add(Component.m_237113_("§7• +3% All Damage Reduction"));
    }


    @Override
    protected Multimap<Attribute, AttributeModifier> getSubclassAttributeModifiers(UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
        // Uses the uuid passed in by the caller. 0.03 with ADDITION is the raw attribute value
        // that the tooltip labels as 3%.
        modifiers.put(
                CoreModAttributes.ALL_DAMAGE_REDUCTION.get(),
                new AttributeModifier(uuid, "base_chain_all_damage_reduction", 0.03, AttributeModifier.Operation.ADDITION)
        );
        return modifiers;
    }

}
