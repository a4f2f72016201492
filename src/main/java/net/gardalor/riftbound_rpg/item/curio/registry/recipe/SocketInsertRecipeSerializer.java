/*
 * Builds socket insert recipes from their id alone, whether loaded from JSON or read from the
 * network; the recipe holds no other data, so nothing else is read or written.
 */
package net.gardalor.riftbound_rpg.item.curio.registry.recipe;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Serializer for Socket Insert Recipe
 */
public class SocketInsertRecipeSerializer implements RecipeSerializer<SocketInsertRecipe> {

    @Override
    public SocketInsertRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
        return new SocketInsertRecipe(recipeId);
    }

    @Override
    public SocketInsertRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
        // Reads nothing from the buffer, matching the empty write below; the two must stay in
        // step.
        return new SocketInsertRecipe(recipeId);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, SocketInsertRecipe recipe) {
        // No additional data needed for serialization
    }
}
