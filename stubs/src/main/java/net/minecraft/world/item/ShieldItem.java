// Stand-in for Minecraft (host): the shield item type (a player using one blocks attacks).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }
}
