package net.gardalor.riftbound_rpg.item.curio.registry.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Recipe registry for all RiftboundRPG custom recipes
 */
public class ModRecipes {

    /**
     * Recipe JSON refers to the serializer below by the type "riftbound_rpg:socket_insert".
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "riftbound_rpg");

    /**
     * Socket Insert Recipe - Smithing template recipe for socketing materials
     */
    public static final RegistryObject<RecipeSerializer<SocketInsertRecipe>> SOCKET_INSERT_SERIALIZER =
            RECIPE_SERIALIZERS.register("socket_insert", SocketInsertRecipeSerializer::new);
}
