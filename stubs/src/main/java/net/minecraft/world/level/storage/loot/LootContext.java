// Stand-in for Minecraft (host): the context of one loot roll (queried table, random); host generation runs the global loot modifiers.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootContext {
    // Set by the Forge loader: applies every global loot modifier in order.
    public static BiFunction<ObjectArrayList<ItemStack>, LootContext, ObjectArrayList<ItemStack>> globalModifiers = (loot, context) -> loot;
    private final ResourceLocation tableId;
    private final RandomSource random;

    public LootContext(ResourceLocation tableId, RandomSource random) {
        this.tableId = tableId;
        this.random = random;
    }

    public ResourceLocation getQueriedLootTableId() { return tableId; }
    public RandomSource m_230907_() { return random; }

    // Loot for the table: the given table rolls, then the global loot modifiers.
    public static ObjectArrayList<ItemStack> generateLoot(ResourceLocation tableId, RandomSource random, List<ItemStack> tableRolls) {
        return globalModifiers.apply(new ObjectArrayList<>(tableRolls), new LootContext(tableId, random));
    }
}
