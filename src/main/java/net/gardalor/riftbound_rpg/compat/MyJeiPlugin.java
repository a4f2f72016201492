/*
 * Adds information pages for this mod's items to JEI. JEI finds the class through the annotation,
 * identifies it by the id returned from getPluginUid, and calls registerRecipes. That method
 * attaches one description per item: the iron ring and base chain each get their own translation
 * key, while the nine aspect stones are registered in a loop that gives them all the same key.
 */
package net.gardalor.riftbound_rpg.compat;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeRegistration;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class MyJeiPlugin implements IModPlugin {
    @NotNull
    @Override
    public ResourceLocation getPluginUid() {
        // The namespace and path together identify this plugin to JEI, so they should stay unique
        // and stable; changing them gives the plugin a new identity.
        return new ResourceLocation("riftbound_rpg", "jei_plugin");
    }

    @Override
    public void registerRecipes(@NotNull IRecipeRegistration registration) {
        // Register info for Iron Ring
        registration.addIngredientInfo(
                new ItemStack(ModItems.IRON_RING.get()), // The item
                VanillaTypes.ITEM_STACK, // The type of ingredient
                Component.m_237115_("jei.riftbound_rpg.iron_ring.description") // The info text from lang file
        );

        // Register info for Base Chain
        registration.addIngredientInfo(
                new ItemStack(ModItems.BASE_CHAIN.get()), // The item
                VanillaTypes.ITEM_STACK, // The type of ingredient
                Component.m_237115_("jei.riftbound_rpg.base_chain.description") // The info text from lang file
        );

        // Register info for all aspect stones
        ItemStack[] aspectStones = {
            new ItemStack(ModItems.ASPECT_OF_FORTITUDE.get()),
            new ItemStack(ModItems.ASPECT_OF_RADIANCE.get()),
            new ItemStack(ModItems.ASPECT_OF_THE_TIDE.get()),
            new ItemStack(ModItems.ASPECT_OF_CARNAGE.get()),
            new ItemStack(ModItems.ASPECT_OF_THE_EMBER.get()),
            new ItemStack(ModItems.ASPECT_OF_INSIGHT.get()),
            new ItemStack(ModItems.ASPECT_OF_SPARK.get()),
            new ItemStack(ModItems.ASPECT_OF_BLOOM.get()),
            new ItemStack(ModItems.ASPECT_OF_THE_VOID.get())
        };
        // Each stone gets its own registration call, so the same text appears on every one of the
        // nine items, and adding a stone to the array is enough to give it this page.
        for (ItemStack item : aspectStones) {
            registration.addIngredientInfo(
                    item,
                    VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.spiritborne.aspect_stones.description")
            );
        }
    }
}
