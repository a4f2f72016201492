// Stand-in for Forge (host): posted after a stack's tooltip lines are built; handlers may edit them.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<Component> toolTip;
    private final TooltipFlag flags;

    public ItemTooltipEvent(ItemStack itemStack, Player entityPlayer, List<Component> list, TooltipFlag flags) {
        super(entityPlayer);
        this.itemStack = itemStack;
        this.toolTip = list;
        this.flags = flags;
    }

    public ItemStack getItemStack() { return itemStack; }
    public List<Component> getToolTip() { return toolTip; }
    public TooltipFlag getFlags() { return flags; }
}
