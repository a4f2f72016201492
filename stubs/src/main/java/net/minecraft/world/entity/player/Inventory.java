// Stand-in for Minecraft (host): a player's 36 item slots with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = Arrays.asList(new ItemStack[36]);
    public int selected;

    public Inventory() { items.replaceAll(s -> ItemStack.f_41583_); }

    public ItemStack getSelected() { return items.get(selected); }

    // Fills matching stacks up to their limit, then empty slots; false when some of the stack is left over.
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack s : items) {
            if (stack.m_41619_()) break;
            if (!s.m_41619_() && ItemStack.isSameItemSameTags(s, stack)) {
                int n = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
                s.grow(n);
                stack.m_41774_(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41777_());
                stack.setCount(0);
            }
        }
        return stack.m_41619_();
    }
}
