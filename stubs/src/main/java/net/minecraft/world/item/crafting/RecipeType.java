// Stand-in for Minecraft (host): the kind of a recipe (which station uses it).
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<SmithingRecipe> f_44113_ = new RecipeType<>("minecraft:smithing");
    private final String id;

    private RecipeType(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
