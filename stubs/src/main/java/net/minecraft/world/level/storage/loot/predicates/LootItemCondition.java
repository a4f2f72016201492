// Stand-in for Minecraft (host): a loot condition tested against the loot context.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    // Reads a condition object: minecraft:random_chance {chance} or forge:loot_table_id {loot_table_id}.
    static LootItemCondition fromJson(JsonObject json) {
        String type = new ResourceLocation(json.get("condition").getAsString()).toString();
        return switch (type) {
            case "minecraft:random_chance" -> context -> context.m_230907_().m_188501_() < json.get("chance").getAsFloat();
            case "forge:loot_table_id" -> context -> new ResourceLocation(json.get("loot_table_id").getAsString()).equals(context.getQueriedLootTableId());
            default -> throw new JsonParseException("Unknown loot condition " + type);
        };
    }
}
