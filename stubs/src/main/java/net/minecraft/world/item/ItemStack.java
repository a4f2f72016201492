// Stand-in for Minecraft (host): item stacks with item, count and NBT tag.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

/**
 * m_41786_ ignores a custom display name in the tag. Tooltips hold only that name, the item's own
 * lines and ItemTooltipEvent, without the game's rarity colour, enchantment, attribute-modifier or
 * advanced-mode lines.
 */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }
    public CompoundTag m_41783_() { return tag; }
    public void setTag(CompoundTag tag) { this.tag = tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public Component m_41786_() { return Component.m_237115_(m_41720_().m_5524_()); }

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().m_7167_(slot); }

    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.m_41613_() == b.m_41613_() && isSameItemSameTags(a, b);
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
