/*
 * Adds one item, picked from a configured pool, to generated loot when the queried table matches.
 * CODEC reads conditions plus four optional fields ("items", "item", "chance" with default 1.0,
 * "loot_tables"), and any absent optional becomes a null field. doApply first builds the pool,
 * then gates on the table id, then rolls against chance. When no target tables are given, the
 * chest-path default applies only if the modifier also has no conditions. codec() hands back the
 * instance registered as ModLootModifiers.ADD_ITEM.
 */
package net.gardalor.riftbound_rpg.item.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class AddItemModifier extends LootModifier {
    /**
     * Memoized, so the codec is built once on the first get() and reused after that. The getters
     * wrap null fields in Optional.ofNullable, so encoding leaves those fields out again.
     */
    public static final Supplier<Codec<AddItemModifier>> CODEC = Suppliers.memoize(() ->
            RecordCodecBuilder.create(inst -> codecStart(inst)
                    .and(ForgeRegistries.ITEMS.getCodec().listOf().optionalFieldOf("items").forGetter(m -> Optional.ofNullable(m.items)))
                    .and(ForgeRegistries.ITEMS.getCodec().optionalFieldOf("item").forGetter(m -> Optional.ofNullable(m.singleItem)))
                    .and(Codec.FLOAT.optionalFieldOf("chance", 1.0f).forGetter(m -> m.chance))
                    .and(ResourceLocation.f_135803_.listOf().optionalFieldOf("loot_tables").forGetter(m -> Optional.ofNullable(m.targetTables)))
                    .apply(inst, (conds, items, single, chance, tables) ->
                            new AddItemModifier(conds, items.orElse(null), single.orElse(null), chance, tables.orElse(null))))
    );

    /**
     * A null list means the "items" field was absent.
     */
    private final List<Item> items;
    private final Item singleItem;
    private final float chance;
    /**
     * A null or empty list means no table filter is applied.
     */
    private final List<ResourceLocation> targetTables;

    protected AddItemModifier(LootItemCondition[] conditionsIn, List<Item> items, Item singleItem, float chance, List<ResourceLocation> targetTables) {
        super(conditionsIn);
        this.items = items;
        this.singleItem = singleItem;
        this.chance = chance;
        this.targetTables = targetTables;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The single item goes first, then the list, and duplicates are kept. For example, item=A
        // and items=[B,C] gives the pool [A,B,C].
        List<Item> pool = new ArrayList<>();
        if (singleItem != null) pool.add(singleItem);
        if (items != null) pool.addAll(items);
        // If neither field supplied anything, or "items" was an empty list, the loot comes back
        // unchanged before any table check or roll.
        if (pool.isEmpty()) return generatedLoot;

        // Get the loot table ID that was queried
        ResourceLocation lootTableId = context.getQueriedLootTableId();
        // An empty "loot_tables" list counts as no filter, so it falls through to the chest
        // default.
        boolean checksSpecificTables = targetTables != null && !targetTables.isEmpty();
        if (checksSpecificTables) {
            if (!targetTables.contains(lootTableId)) {
                return generatedLoot;
            }
        } else if (conditions.length == 0) {
            // default: only add if it looks like chest loot (path starts with "chests/") and no explicit conditions
            boolean isChest = lootTableId != null && lootTableId.m_135815_().startsWith("chests/");
            if (!isChest) {
                return generatedLoot;
            }
        }

        // Each call makes one roll and adds at most one stack, of count 1. The index into the pool
        // comes from the same context source, bounded by the pool size.
        float roll = context.m_230907_().m_188501_();
        if (roll < this.chance) {
            Item selected = pool.get(context.m_230907_().m_188503_(pool.size()));
            generatedLoot.add(new ItemStack(selected));
        }

        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        // The registered codec is returned rather than CODEC, so this must match what
        // ModLootModifiers registers.
        return ModLootModifiers.ADD_ITEM.get();
    }
}
