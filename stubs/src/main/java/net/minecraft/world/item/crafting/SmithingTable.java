// Stand-in for Minecraft (host): the smithing table menu; three slots (template, base, addition) and a result.
package net.minecraft.world.item.crafting;

import java.util.Optional;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmithingTable {
    public final Container container = new Container(3);
    private final RecipeManager recipes;
    private final Level level;

    public SmithingTable(RecipeManager recipes, Level level) {
        this.recipes = recipes;
        this.level = level;
    }

    // Puts the stack in slot 0 (template), 1 (base) or 2 (addition) if some smithing recipe accepts it there.
    public boolean place(int slot, ItemStack stack) {
        boolean ok = stack.m_41619_() || recipes.getAllRecipesFor(RecipeType.f_44113_).stream()
                .anyMatch(r -> slot == 0 ? r.m_266166_(stack) : slot == 1 ? r.m_266343_(stack) : r.m_266253_(stack));
        if (ok) container.setItem(slot, stack);
        return ok;
    }

    public Optional<SmithingRecipe> recipe() { return recipes.getRecipeFor(RecipeType.f_44113_, container, level); }

    public ItemStack result() { return recipe().map(r -> r.m_5874_(container, RegistryAccess.EMPTY)).orElse(ItemStack.f_41583_); }

    // Takes the result, using up one of each input.
    public ItemStack take() {
        ItemStack result = result();
        if (!result.m_41619_()) {
            for (int i = 0; i < 3; i++) if (!container.m_8020_(i).m_41619_()) container.m_8020_(i).m_41774_(1);
        }
        return result;
    }
}
