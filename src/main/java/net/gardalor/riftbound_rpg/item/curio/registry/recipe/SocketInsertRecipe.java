package net.gardalor.riftbound_rpg.item.curio.registry.recipe;

import net.gardalor.riftbound_rpg.config.RiftboundRPGMaterialInfusionConfig;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.registry.SocketItemRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Socket Insert Recipe - Smithing template recipe for socketing materials into curio items
 */
public class SocketInsertRecipe implements SmithingRecipe {

    private final ResourceLocation id;

    public SocketInsertRecipe(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        if (container.m_6643_() < 3) return false;

        ItemStack template = container.m_8020_(0);
        ItemStack base = container.m_8020_(1);
        ItemStack addition = container.m_8020_(2);

        // Template slot must be empty
        if (!template.m_41619_()) return false;

        // Check if base is a curio item (required for infusion)
        if (!(base.m_41720_() instanceof BaseSocketableCurioItem curioItem)) return false;

        // Registry ids are compared as "namespace:path" strings throughout, matching the keys of
        // SOCKET_ITEM_MAP and the config lookup.
        String baseItemId = ForgeRegistries.ITEMS.getKey(base.m_41720_()).toString();
        String socketItemId = ForgeRegistries.ITEMS.getKey(addition.m_41720_()).toString();

        // Check if this material is enabled in config (disabled materials cannot be used)
        if (!RiftboundRPGMaterialInfusionConfig.isInfusionMaterialEnabled(socketItemId)) {
            return false; // Material is disabled in config
        }

        SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(socketItemId);

        // Special case: Ethereal Dust can always be used on Curio items
        if (base.m_41720_() instanceof BaseSocketableCurioItem && socketItemId.equals("spiritborne_core:ethereal_dust")) {
            return true; // Allow Ethereal Dust on any Curio item
        }

        // Special case: Nullifying Ash can be used on any Curio item, but requires a pending socket
        if (base.m_41720_() instanceof BaseSocketableCurioItem && socketItemId.equals("spiritborne_core:nullifying_ash")) {
            CompoundTag tag = base.m_41783_();
            if (tag != null && tag.m_128441_("RiftboundSocketSeed")) {
                String seed = tag.m_128461_("RiftboundSocketSeed");
                return !seed.isEmpty(); // Allow Nullifying Ash only if there's a pending socket
            }
            return false; // No pending socket to refund
        }

        // Cannot apply a material to itself
        if (baseItemId.equals(socketItemId)) return false;

        // Allow infusing one Curio item with another Curio item
        if (addition.m_41720_() instanceof BaseSocketableCurioItem && base.m_41720_() instanceof BaseSocketableCurioItem) {
            return true;
        }

        // Must be a socketable material and base must be a socketable curio item
        if (socketItem != null && BaseSocketableCurioItem.canSocket(base)) {
            // Without a socket seed anything can be added
            CompoundTag tag = base.m_41783_();
            if (tag != null && tag.m_128441_("RiftboundSocketSeed")) {
                String socketSeed = tag.m_128461_("RiftboundSocketSeed");
                // The seed is a comma-separated list of material ids, in the format written by
                // m_5874_.
                String[] existingSockets = socketSeed.split(",");

                for (String existing : existingSockets) {
                    // Check if material is already in a socket
                    if (existing.equals(socketItemId)) return false;

                    // Check if the inserted material lists the socketed one as incompatible
                    if (socketItem.getIncompatibleItems().contains(existing)) return false;

                    // Check if the socketed material lists the inserted one as incompatible
                    var existingItemObj = SocketItemRegistry.SOCKET_ITEM_MAP.get(existing);
                    if (existingItemObj != null && existingItemObj.getIncompatibleItems().contains(socketItemId)) {
                        return false;
                    }
                }
            }
            // Empty item OR passed all rules - allow insertion
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        // Slot 1 holds the base item, slot 2 the addition
        ItemStack base = container.m_8020_(1).m_41777_();
        ItemStack addition = container.m_8020_(2);

        CompoundTag baseTag = base.m_41784_();
        String socketItemId = ForgeRegistries.ITEMS.getKey(addition.m_41720_()).toString();

        // Check if base is a curio item (required for infusion)
        if (base.m_41720_() instanceof BaseSocketableCurioItem curioItem) {
            // Special case: Ethereal Dust on any Curio item = remove pending sockets
            if (base.m_41720_() instanceof BaseSocketableCurioItem && socketItemId.equals("spiritborne_core:ethereal_dust")) {
                // Remove the pending socket seed (can be applied to any Curio item)
                baseTag.m_128473_("RiftboundSocketSeed");
                BaseSocketableCurioItem.refreshSlotBonusTags(baseTag, curioItem.getCurioType());
                return base;
            }

            // Special case: Nullifying Ash on any Curio item = refund pending sockets
            if (base.m_41720_() instanceof BaseSocketableCurioItem && socketItemId.equals("spiritborne_core:nullifying_ash")) {
                if (baseTag.m_128441_("RiftboundSocketSeed")) {
                    String existingSockets = baseTag.m_128461_("RiftboundSocketSeed");

                    // Move current pending sockets to WaitRefundSockets
                    baseTag.m_128359_("WaitRefundSockets", existingSockets);

                    // Remove current pending sockets
                    baseTag.m_128473_("RiftboundSocketSeed");

                    BaseSocketableCurioItem.refreshSlotBonusTags(baseTag, curioItem.getCurioType());
                }
                return base;
            }

            // Special case: Curio + Curio = transfer passive
            if (base.m_41720_() instanceof BaseSocketableCurioItem && addition.m_41720_() instanceof BaseSocketableCurioItem) {
                // Transfer ONLY passive skill - store the item ID
                baseTag.m_128359_("TransferredPassive", socketItemId);
                return base;
            }

            // Normal socketing logic for materials
            // Append to or create socket seed
            if (baseTag.m_128441_("RiftboundSocketSeed")) {
                String existingSockets = baseTag.m_128461_("RiftboundSocketSeed");
                // This appends with a comma separator, for example "a:x" plus "b:y" gives
                // "a:x,b:y"; m_5874_ relies on m_5818_ having already rejected duplicates.
                baseTag.m_128359_("RiftboundSocketSeed", existingSockets + "," + socketItemId);
            } else {
                // Start new socket seed
                baseTag.m_128359_("RiftboundSocketSeed", socketItemId);
            }

            // Refresh slot bonus tags
            BaseSocketableCurioItem.refreshSlotBonusTags(baseTag, curioItem.getCurioType());

            return base;
        }

        // Base is not a curio item
        return ItemStack.f_41583_;
    }

    /**
     * Get the next empty socket slot (1, 2, or 3)
     */
    private int getNextEmptySocketSlot(CompoundTag tag) {
        for (int i = 1; i <= 3; i++) {
            if (!tag.m_128441_("Socket" + i)) {
                return i;
            }
        }
        return -1; // All sockets filled
    }

    @Override
    public boolean m_266166_(ItemStack stack) {
        return true; // All stacks accepted (we check specific items in m_5818_)
    }

    @Override
    public boolean m_266343_(ItemStack stack) {
        // Base slot accepts socketable curio items
        return stack.m_41720_() instanceof BaseSocketableCurioItem;
    }

    @Override
    public boolean m_266253_(ItemStack stack) {
        // Addition accepts enabled socket materials, the two special materials and curio items
        String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        // Check if this material is enabled in config (disabled materials cannot be used)
        if (!RiftboundRPGMaterialInfusionConfig.isInfusionMaterialEnabled(itemId)) {
            return false; // Material is disabled in config
        }
        return itemId.equals("spiritborne_core:ethereal_dust") ||  // Special case: Ethereal Dust
               itemId.equals("spiritborne_core:nullifying_ash") ||  // Special case: Nullifying Ash
               SocketItemRegistry.SOCKET_ITEM_MAP.containsKey(itemId) ||
               stack.m_41720_() instanceof BaseSocketableCurioItem;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // No fixed result item; the result is built in m_5874_
        return ItemStack.f_41583_;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        // This is only valid after the deferred register has been filled, which is when recipes
        // are loaded.
        return ModRecipes.SOCKET_INSERT_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44113_; // SMITHING
    }

    @Override
    public boolean m_5598_() {
        // Special recipe
        return true;
    }
}
