// Stand-in for Minecraft (host): a smithing-table recipe (template, base, addition).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface SmithingRecipe extends Recipe<Container> {
    boolean m_266166_(ItemStack stack);
    boolean m_266343_(ItemStack stack);
    boolean m_266253_(ItemStack stack);
    @Override default RecipeType<?> m_6671_() { return RecipeType.f_44113_; }
}
