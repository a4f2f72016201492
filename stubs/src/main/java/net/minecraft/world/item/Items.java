// Stand-in for Minecraft (host): the vanilla items the mod names, registered under their minecraft: ids with their English names.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * English names are written straight into Component.LANGUAGE, where the game loads them from
 * language files. The shield gets a stack size of 1 but no durability.
 */
public class Items {
    public static final Item f_41852_ = register("air", "Air", new Item(new Item.Properties()));
    public static final Item f_42740_ = register("shield", "Shield", new ShieldItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42415_ = register("diamond", "Diamond", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", "Iron Ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", "Gold Ingot", new Item(new Item.Properties()));
    public static final Item f_42418_ = register("netherite_ingot", "Netherite Ingot", new Item(new Item.Properties()));
    public static final Item f_42534_ = register("lapis_lazuli", "Lapis Lazuli", new Item(new Item.Properties()));
    public static final Item f_42686_ = register("nether_star", "Nether Star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    private static Item register(String id, String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        Component.LANGUAGE.put("item.minecraft." + id, name);
        return item;
    }
}
