/*
 * Renders a multi-page manual entirely inside the item's tooltip. The page count is two fixed
 * pages plus one page per valid socket item. An item is valid when its id resolves to a real,
 * non-air item and the material-infusion config enables it. A page is shown only while Shift is
 * held, and which page comes from a client-side scroll index wrapped into range. That page is
 * drawn by addCorrespondingPageTooltip, which rebuilds the valid id list on each call. Page 2
 * lists every valid material, and each page from 3 onward describes one material.
 */
package net.gardalor.riftbound_rpg.item;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.config.RiftboundRPGMaterialInfusionConfig;
import net.gardalor.riftbound_rpg.item.curio.registry.SocketItemRegistry;
import net.gardalor.riftbound_rpg.utils.mousescroll.MouseScrollClient;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class InstructionManualItem extends Item {
    // Constructor for the InstructionManualItem class
    public InstructionManualItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltips, TooltipFlag flag) {
        // 2 static pages (intro + material list) + dynamic socket item pages
        int basePageCount = 2;
        int socketItemCount = getValidSocketItemCount();
        int totalPages = basePageCount + socketItemCount;
        // floorMod keeps the index in range even for negative scroll values. With 5 pages, a
        // scrollIdx of -1 gives index 4 (the last page) and 7 gives 2. totalPages is at least 2,
        // so the modulus is never zero.
        int currentPage = Math.floorMod(MouseScrollClient.scrollIdx, totalPages);

        if (Screen.m_96638_()) {
            tooltips.add(Component.m_237113_("§7Page " + (currentPage + 1) + "/" + totalPages + " §8[Scroll]"));
            tooltips.add(Component.m_237113_(""));
            // The page index is passed as a 1-based number, matching the page cases in the builder
            // below.
            addCorrespondingPageTooltip(3, currentPage + 1, stack, level, tooltips, flag);
        } else {
            tooltips.add(Component.m_237113_("§7This manual contains valuable information about Riftbound Curios."));
            tooltips.add(Component.m_237113_("§eHold §6[Shift] §eto see more."));
        }
    }
    
    /**
     * Get list of valid socket item IDs that are not empty and not disabled in config
     */
    private List<String> getValidSocketItemIds() {
        // Each id is resolved through the item registry, which answers air for an id it doesn't
        // hold, so such ids are dropped. The order of the resulting list fixes the page numbering.
        return SocketItemRegistry.getAllSocketItemIdsWithoutCurio().stream()
                .filter(id -> ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id)) != Items.f_41852_)
                .filter(RiftboundRPGMaterialInfusionConfig::isInfusionMaterialEnabled)
                .collect(Collectors.toList());
    }
    
    /**
     * Get count of valid socket items that are not empty and not disabled in config
     */
    private int getValidSocketItemCount() {
        // Builds the filtered list only to count it. The page builder rebuilds the same list, so
        // the count and the pages agree while the registry and config stay unchanged between the
        // two calls.
        return getValidSocketItemIds().size();
    }
    /**
     * Appends the lines for one 1-based page. Page 1 is the guide text, page 2 lists the valid
     * materials, and a page n of 3 or more describes the material at index n - 3 of the valid
     * list. A page outside these ranges adds nothing.
     */
    protected void addCorrespondingPageTooltip (int totalPage, int page, ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag){
        // Get all socket item names, filtering out empty items and disabled items
        List<String> socketItemIds = getValidSocketItemIds();

        // Handle static pages first
        if (page == 1 || page == 2) {
            switch (page) {
                case 1:
                    tooltip.add(Component.m_237113_("§b[Riftbound Curios]"));
                    tooltip.add(Component.m_237113_("§7• Riftbound Curios are powerful curios that can be upgraded further by using a §9Smithing Table§7."));

                    tooltip.add(Component.m_237113_(""));

                    tooltip.add(Component.m_237113_("§6[Material Infusion]"));
                    tooltip.add(Component.m_237113_("§7• Combine the curio with materials to grant new unique bonuses or abilities. Effects change depending on if it's a Ring, Necklace, or Charm"));
                    tooltip.add(Component.m_237113_("§7• The same material can't be infused more than once, and each effect is unstackable."));
                    tooltip.add(Component.m_237113_("§7• To remove all infused items, combine the curio with an Ethereal Dust in the Smithing Table."));
                    tooltip.add(Component.m_237113_("§7• All available Socket Items are listed in the next page."));

                    tooltip.add(Component.m_237113_(""));

                    tooltip.add(Component.m_237113_("§6[Passive Inheritance]"));
                    tooltip.add(Component.m_237113_("§7• Fuse two different Riftbound Curios together [Base Curio + Sacrificial Curio]."));
                    tooltip.add(Component.m_237113_("§7• The Base Curio absorbs the last passive of the Sacrificial Curio, which is consumed in the process."));
                    tooltip.add(Component.m_237113_("§7• Each curio limited to 1 passive inheritance. Fusing further will replace the previously inherited passive."));
                    break;
                case 2:
                    tooltip.add(Component.m_237113_("§b[Registered Infusion Materials]"));

                    // Names are shown in list order, each taken from the item's translation key so
                    // the player sees the localized name.
                    for (String socketItemId : socketItemIds) {
                        // Get the item from the registry by ID
                        ResourceLocation itemId = new ResourceLocation(socketItemId);
                        Item item = ForgeRegistries.ITEMS.getValue(itemId);

                        if (item != null) {
                            String translationKey = item.m_5524_();
                            Component displayName = Component.m_237115_(translationKey);
                            tooltip.add(Component.m_237113_("§e• " + displayName.getString()));
                        }
                    }
                    break;
            }
            return;
        }

        // Handle socket item pages (starting from page 3)
        if (page <= 0) return;

        // Get the socket item name for this page
        int idx = page - 3;

        // For example, page 4 maps to idx 1, the second valid material; a page past the end of the
        // list adds nothing.
        if (idx < 0 || idx >= socketItemIds.size()) return;
        String socketItemId = socketItemIds.get(idx);

        // Get the item from the registry by ID
        ResourceLocation itemId = ResourceLocation.m_135820_(socketItemId);
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null || item == Items.f_41852_) return;

        // Get the translation key from the item and create a component from it
        String translationKey = item.m_5524_();
        Component displayName = Component.m_237115_(translationKey);

        // Add item name to tooltip
        tooltip.add(Component.m_237113_("§b[" + displayName.getString() + "]"));

        // Get the socket item data
        SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(socketItemId);
        // A valid id with no registry data shows only its name header.
        if (socketItem != null) {
            // A NORMAL item lists one effect per curio type. An ANY item shows a single effect,
            // read from the ring entry, followed by a no-stack note and a blank line. Any other
            // type shows no effect lines.
            SocketItemRegistry.SocketType socketType = socketItem.socketType;
            
            // Handle different socket types
            if (socketType == SocketItemRegistry.SocketType.NORMAL) {
                // Standard socket item - show all three curio bonuses
                tooltip.add(Component.m_237113_("§6When infused in:"));

                tooltip.add(Component.m_237113_("§6• Ring: §e" + socketItem.getTooltipForCurioType("ring")));
                tooltip.add(Component.m_237113_("§6• Necklace: §e" + socketItem.getTooltipForCurioType("necklace")));
                tooltip.add(Component.m_237113_("§6• Charm: §e" + socketItem.getTooltipForCurioType("charm")));
            } else if (socketType == SocketItemRegistry.SocketType.ANY) {
                // "Any" type item - show single bonus that works for all curios
                tooltip.add(Component.m_237113_("§6When infused in:"));

                tooltip.add(Component.m_237113_("§6• Any: §e" + socketItem.getTooltipForCurioType("ring"))); // Using ring tooltip as default
                tooltip.add(Component.m_237113_("Effect does not stack.").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
                tooltip.add(Component.m_237113_(""));
            }

            // Check for incompatible items if present
            if (socketItem.hasIncompatibleItems()) {
                // Incompatible ids that don't resolve to a real item are skipped. The line is
                // added only if at least one name remains, with names joined by commas, e.g.
                // "Incompatible with: A, B".
                List<String> incompatibleNames = new ArrayList<>();

                for (String incompatibleItemId : socketItem.getIncompatibleItems()) {
                    // Get the incompatible item from registry
                    ResourceLocation incompatibleItemResource = ResourceLocation.m_135820_(incompatibleItemId);
                    Item incompatibleItem = ForgeRegistries.ITEMS.getValue(incompatibleItemResource);

                    if (incompatibleItem != null && incompatibleItem != Items.f_41852_) {
                        String incompatibleTranslationKey = incompatibleItem.m_5524_();
                        Component incompatibleDisplayName = Component.m_237115_(incompatibleTranslationKey);
                        incompatibleNames.add(incompatibleDisplayName.getString());
                    }
                }

                if (!incompatibleNames.isEmpty()) {
                    String joinedNames = String.join(", ", incompatibleNames);
                    tooltip.add(Component.m_237113_("§cIncompatible with: " + joinedNames));
                }
            }
        }
    }
}
