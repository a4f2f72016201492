/*
 * Supplies the tooltip for aspect stones. With Shift held, it looks up the stack's registry id in
 * the socket item registry and lists the effect the stone grants when infused into each of the
 * three curio types: ring, necklace and charm. Without Shift it shows a flavor line and a hint to
 * hold Shift.
 */
package net.gardalor.riftbound_rpg.item;

import java.util.List;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.item.curio.registry.SocketItemRegistry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class AspectStoneItem extends Item {
           public AspectStoneItem(Properties properties) {
                super(properties);
           }
       @Override
           public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
                if (Screen.m_96638_()) {
                     ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                     // An item with no registry key adds nothing at all, not even the Shift-held
                     // section.
                     if (itemId == null) {
                          return;
                     }

                     String itemIdString = itemId.toString();
                     // The registry map is keyed by the id's string form (namespace:path), and a
                     // stone with no entry gets no extra lines.
                     SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(itemIdString);

                     if (socketItem != null) {
                          // The blank line separates the infusion section from the tooltip lines
                          // above it.
                          tooltip.add(Component.m_237113_(""));
                          tooltip.add(Component.m_237113_("§6When infused in:"));

                          tooltip.add(Component.m_237113_("§6• Riftbound Ring: §e" + socketItem.getTooltipForCurioType("ring")));
                          tooltip.add(Component.m_237113_("§6• Riftbound Necklace: §e" + socketItem.getTooltipForCurioType("necklace")));
                          tooltip.add(Component.m_237113_("§6• Riftbound Charm: §e" + socketItem.getTooltipForCurioType("charm")));
                     }
           } else {
                tooltip.add(Component.m_237113_("§7A mysterious stone infused with the essence of a powerful aspect."));
                tooltip.add(Component.m_237113_("§eHold §6[Shift] §eto see info as a Socket Material."));
           }
       }
   }
