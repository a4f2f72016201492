package net.gardalor.riftbound_rpg.item.curio;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.KineticSignetCurioItem;
import net.gardalor.riftbound_rpg.item.curio.registry.SocketItemRegistry;
import net.gardalor.riftbound_rpg.utils.ModReferences;
import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public abstract class BaseSocketableCurioItem extends Item implements ICurioItem {

    // NBT tag constants
    public static final String SOCKET_SEED_TAG = "RiftboundSocketSeed";
    public static final String TRANSFERRED_PASSIVE_TAG = "TransferredPassive";

    public static final String TIER_TAG = "Tier"; // Tier[int] keeps track of the amount of sockets the item CAN HOLD.

    public static final String IS_INITIALIZED_TAG = "IsInitialized";
    private static final String ACTIVE_EFFECT_CACHE_TAG = "ActiveEffectCache";

    // UUID Constants
    public static final UUID CROUCH_BULWARK_PENDANT_UUID = UUID.fromString("82ffe897-1e5c-4963-bf2f-98c28501a1e6");
    public static final UUID SHIELD_STALWART_EMBLEM_UUID = UUID.fromString("b9992c27-bb9e-4fc2-a4cc-6f6475107447");
    public static final UUID IRON_WILL_STACK_STALWART_EMBLEM_UUID = UUID.fromString("2b33ab0d-2b1a-430b-9298-e11fccad5173");

    public BaseSocketableCurioItem(Item.Properties properties) {
        super(properties);
    }

    // HELPER METHOD - Override this in every curio
    public int getTier() {
        // With the default of 0, canSocket is always false and the tooltip lists no slots.
        return 0;
    }

    // Set item initialized state
    public static void setItemInitialized(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(IS_INITIALIZED_TAG, true);
    }

    // Check if item is initialized
    public static boolean isItemInitialized(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack without a tag counts as not initialized.
        return tag != null && tag.m_128471_(IS_INITIALIZED_TAG);
    }

    // Store the item's tier on the stack
    public static void initializeTier(ItemStack stack) {
        if (!(stack.m_41720_() instanceof BaseSocketableCurioItem curioItem)) {
            return;
        }

        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(TIER_TAG, curioItem.getTier());
    }


    // HELPER METHOD - Override this in every curio
    public abstract String getCurioType();

    // HELPER METHOD
    public boolean hasSocket(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // The key only has to be present, so an empty seed still counts as socketed.
        if (tag != null && tag.m_128441_(SOCKET_SEED_TAG)) {
            return true;
        }
        return false;
    }

    // HELPER METHOD - Can this curio accept another socket upgrade?
    public static boolean canSocket(ItemStack stack) {

        if (!(stack.m_41720_() instanceof BaseSocketableCurioItem curioItem)) {
            return false;
        }

        // Raw entries are counted, so disabled duplicates still use up capacity. The limit comes
        // from getTier(), not from the stored Tier tag.
        int currentSockets = getSocketedSlotsCount(stack);
        int maxSlots = curioItem.getTier();

        // Can only add more if we haven't reached the tier's max
        return currentSockets < maxSlots;
    }

    // HELPER METHOD - Can this curio lose its passive?
    public static boolean canBeTransferred(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag at all reports false. Otherwise only a stack that has not yet
        // received a transferred passive qualifies.
        return tag != null && !tag.m_128441_(TRANSFERRED_PASSIVE_TAG);
    }

    // HELPER METHOD - Get the amount of sockets that has been socketed into the item.
    public static int getSocketedSlotsCount(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(SOCKET_SEED_TAG)) {
            return 0;
        }

        String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
        // Without this guard, "".split(",") returns one empty element and would count 1.
        if (socketSeed.isEmpty()) {
            return 0;
        }

        // Count socketed items by splitting the seed
        String[] socketItems = socketSeed.split(",");
        // Java's split drops trailing empty pieces, so "a,b," counts 2. An empty piece in the
        // middle still counts, so "a,,b" counts 3.
        return socketItems.length;
    }

    // HELPER METHOD - Initialize item with defaults
    public static void initializeItem(ItemStack stack) {
        if (!(stack.m_41720_() instanceof BaseSocketableCurioItem curioItem)) {
            return;
        }

        initializeTier(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // Add tooltip about the main curio effect. Overridden on subclass implementation.
        addMainTooltip(stack, world, tooltip, flag);

        // Add info about curio slots and socket items
        addCurioInfoTooltip(tooltip, stack);
    }

    // Override to add the main curio tooltip.
    protected void addMainTooltip(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {

    }

    // Add tooltip for transferred passive effect
    protected void addTransferredPassiveTooltip(List<Component> tooltip, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TRANSFERRED_PASSIVE_TAG)) return;

        String socketItemId = tag.m_128461_(TRANSFERRED_PASSIVE_TAG);
        SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(socketItemId);

        if (socketItem != null) {
            // The transferred passive always shows its "curioPassive" text, whatever this curio's
            // type.
            tooltip.add(Component.m_237113_("\u2b50 §7" + socketItem.getTooltipForCurioType("curioPassive")));
        }
    }

    // Show Tabs instructions
    protected void addTabsInstructionTooltip(List<Component> tooltip) {
        // The hint appears only while Shift is not held.
        if (!Screen.m_96638_()) {
            tooltip.add(Component.m_237113_("§eHold §6[Shift]§e for stats."));
        }
    }


    // Show available socket slots
    protected void addCurioInfoTooltip(List<Component> tooltip, ItemStack stack) {
        // Tier 3 with 2 sockets shows two filled lines followed by one "Empty". Sockets always
        // fill from the first slot onward.
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§6[Infusion Slots]"));

        // Show active slots based on tier
        for (int i = 1; i <= getTier(); i++) {
            if (getSocketedSlotsCount(stack) >= i) {
                tooltip.add(Component.m_237113_("§7• " + getSocketItemTooltip(stack, i)));
            } else {
                tooltip.add(Component.m_237113_("§8• Empty"));
            }
        }
    }

    /**
     * The slot argument is 1-based, so slot 1 reads the first entry of the seed.
     */
    protected String getSocketItemTooltip(ItemStack stack, int slot) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(SOCKET_SEED_TAG)) return "§6Empty";

        String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
        String[] socketItems = socketSeed.split(",");

        if (socketItems.length >= slot) {
            String originalItemId = socketItems[slot-1];
            // "_disabled" is written by updateSocketEffects on duplicates. The suffix is stripped
            // before any registry lookup, and only the display changes to strikethrough.
            boolean isDisabled = originalItemId.endsWith("_disabled");

            // Remove _disabled suffix if present
            String socketItemId = isDisabled ?
                    originalItemId.substring(0, originalItemId.length() - "_disabled".length()) :
                    originalItemId;

            // An id that cannot be parsed, or that has no socket entry, shows "Unknown Item".
            ResourceLocation itemLocation = ResourceLocation.m_135820_(socketItemId);

            if (itemLocation != null) {
                Item item = ForgeRegistries.ITEMS.getValue(itemLocation);
                SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(socketItemId);
                if (item != null && socketItem != null) {
                    Component displayName = new ItemStack(item).m_41786_();

                    // Get the tooltip text
                    String tooltipText = socketItem.getTooltipForCurioType(getCurioType());

                    String fullTooltip = "[" + displayName.getString() + "] " + tooltipText;

                    // Apply strikethrough if disabled
                    if (isDisabled) {
                        // A disabled entry gets strikethrough in place of the yellow colour.
                        return "§m" + fullTooltip; // Strikethrough formatting
                    }

                    return "§e" + fullTooltip;
                }
            }
            return "§eUnknown Item";
        }

        return "§6Empty";
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Cooldowns are lowered before the socket effects run. A cooldown set to 20 during tick T
        // reaches 0 at the start of tick T+20, so the effect can fire again in that same tick.
        ICurioItem.super.curioTick(slotContext, stack);

        // Handle cooldowns here
        decreaseCooldownsOnTick(stack);

        // Apply socket item mechanics
        applySocketMechanics(slotContext, stack);
    }

    // Helper for getting the unique socket items ids
    private static List<String> getUniqueEffectItemIds(ItemStack stack, BaseSocketableCurioItem curioItem) {
        // Keeps first occurrences in the order sockets, transferred passive, own item. Disabled
        // entries keep their suffix and so count as distinct ids.
        List<String> uniqueIds = new ArrayList<>();

        CompoundTag tag = stack.m_41783_();

        // Add socketed items
        if (tag != null && tag.m_128441_(SOCKET_SEED_TAG)) {
            String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
            if (!socketSeed.isEmpty()) {
                for (String itemId : socketSeed.split(",")) {
                    if (!uniqueIds.contains(itemId)) {
                        uniqueIds.add(itemId);
                    }
                }
            }
        }

        // Add transferred passive
        if (tag != null && tag.m_128441_(TRANSFERRED_PASSIVE_TAG)) {
            String itemId = tag.m_128461_(TRANSFERRED_PASSIVE_TAG);
            if (!uniqueIds.contains(itemId)) {
                uniqueIds.add(itemId);
            }
        }

        // Add curioPassive effect (stack's own item)
        String stackId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        if (!uniqueIds.contains(stackId)) {
            uniqueIds.add(stackId);
        }

        return uniqueIds;
    }

    // Helper class for tracking effect sources
    private static class EffectSource {
        final String itemId;
        final String curioType;

        EffectSource(String itemId, String curioType) {
            this.itemId = itemId;
            this.curioType = curioType;
        }
    }

    // Helper method to get effect sources
    private static List<EffectSource> getEffectSources(ItemStack stack, BaseSocketableCurioItem curioItem) {
        // Ids are deduplicated on first sight, in this order: sockets, then transferred passive,
        // then the stack's own item. An id that is both socketed and transferred therefore runs
        // only its curio-type effect and never its "curioPassive" one.
        List<EffectSource> sources = new ArrayList<>();
        List<String> processedIds = new ArrayList<>();

        CompoundTag tag = stack.m_41783_();

        // Add socketed items
        if (tag != null && tag.m_128441_(SOCKET_SEED_TAG)) {
            String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
            if (!socketSeed.isEmpty()) {
                for (String itemId : socketSeed.split(",")) {
                    if (!processedIds.contains(itemId)) {
                        sources.add(new EffectSource(itemId, curioItem.getCurioType()));
                        processedIds.add(itemId);
                    }
                }
            }
        }

        // Add transferred passive
        if (tag != null && tag.m_128441_(TRANSFERRED_PASSIVE_TAG)) {
            String itemId = tag.m_128461_(TRANSFERRED_PASSIVE_TAG);
            if (!processedIds.contains(itemId)) {
                sources.add(new EffectSource(itemId, "curioPassive"));
                processedIds.add(itemId);
            }
        }

        // Add curioPassive effect (stack's own item)
        String stackId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        if (!processedIds.contains(stackId)) {
            sources.add(new EffectSource(stackId, "curioPassive"));
            processedIds.add(stackId);
        }

        return sources;
    }

    // Processes active/passive effects for a player wearer
    public static void processEffects(ItemStack stack, BaseSocketableCurioItem curioItem, BiConsumer<SlotContext, SocketItemRegistry.SocketEffect> effectConsumer, SlotContext slotContext) {
        // Only players receive socket effects.
        if (!(slotContext.entity() instanceof Player player)) return;

        // Get sources with their curio types
        List<EffectSource> sources = getEffectSources(stack, curioItem);

        // Track which items have had their effects processed
        Set<String> processedEffects = new HashSet<>();

        for (EffectSource source : sources) {
            // Sources are already unique by id. An id only counts as processed once it actually
            // yields an effect for its curio type.
            if (processedEffects.contains(source.itemId)) continue;

            SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(source.itemId);
            if (socketItem != null) {
                // Get the specific effect for this item's curio type
                SocketItemRegistry.SocketEffect effect = socketItem.getEffectForCurioType(source.curioType);
                if (effect != null) {
                    effectConsumer.accept(slotContext, effect);
                    processedEffects.add(source.itemId);
                }
            }
        }
    }

    // Apply socket item mechanics
    private void applySocketMechanics(SlotContext slotContext, ItemStack stack) {
        processEffects(stack, this, (ctx, effect) -> effect.tick(ctx, stack), slotContext);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Call super
        super.m_6883_(stack, level, entity, slot, selected);

        // Handle fallback initialization
        if (!isItemInitialized(stack)) {
            // If not initialized, initialize it now and mark as initialized.
            initializeItem(stack);
            // The flag is set after initialization, so initialization runs only on the first
            // inventory tick of a stack that lacks it.
            setItemInitialized(stack);
        }
        // Handle the "WaitRefundSockets" check
        CompoundTag tag = stack.m_41783_();
        // "WaitRefundSockets" holds a comma list in the same format as the socket seed. The key is
        // removed on both sides before anything else, so the refund is attempted at most once per
        // stack.
        if (tag != null && tag.m_128441_("WaitRefundSockets") && entity instanceof Player player) {
            String socketsStr = tag.m_128461_("WaitRefundSockets");
            tag.m_128473_("WaitRefundSockets"); // Remove it so it only runs once

            // Items are refunded and the message is sent only on the server side. An empty list is
            // consumed without any refund.
            if (!level.m_5776_() && !socketsStr.isEmpty()) {
                // Extraction roll (threshold 1.0, so it always succeeds)
                if (player.m_217043_().m_188501_() < 1F) {
                    // Give them their socket items back
                    String[] socketItems = socketsStr.split(",");
                    for (String itemId : socketItems) {
                        //strip _disabled if present
                        if (itemId.endsWith("_disabled")) {
                            // A disabled duplicate is refunded as its base item.
                            itemId = itemId.substring(0, itemId.length() - "_disabled".length());
                        }

                        ResourceLocation location = ResourceLocation.m_135820_(itemId);
                        if (location != null) {
                            Item item = ForgeRegistries.ITEMS.getValue(location);
                            if (item != null) {
                                ItemStack refundStack = new ItemStack(item);
                                // Try to add to inventory, or drop at feet if full
                                if (!player.m_150109_().m_36054_(refundStack)) {
                                    player.m_36176_(refundStack, false);
                                }
                            }
                        }
                    }
                    player.m_5661_(Component.m_237113_("§aExtraction Successful!"), true);
                } else {
                    // Extraction failed: put the sockets back
                    tag.m_128359_(SOCKET_SEED_TAG, socketsStr);
                    player.m_5661_(Component.m_237113_("§cExtraction Failed! The bond resisted the Nullifying Ash."), true);
                }
            }
            // This runs whenever the refund key was present, whatever the roll, so the bonus tags
            // are rebuilt from the seed that remains.
            refreshSlotBonusTags(tag);
        }

        // Call subclass implementation
        subclassInventoryTick(stack, level, entity, slot, selected);
    }

    /**
     * Refreshes all slot bonus tags based on the contents of the SocketSeed tag.
     */
    public static void refreshSlotBonusTags(CompoundTag tag, String curioType) {
        // Derives the addXslot bonus tags from the socket seed. Only the types "ring", "necklace"
        // and "charm" are handled, and any other curio type gets no bonus tag.
        if (tag == null) return;

        boolean hasDiamond = false;
        boolean hasNetherStar = false;

        // 1. Check the SocketSeed for buffs
        if (tag.m_128441_(SOCKET_SEED_TAG)) {
            String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
            if (!socketSeed.isEmpty()) {
                for (String itemId : socketSeed.split(",")) {
                    // Strip the _disabled suffix so we can identify the base item
                    if (itemId.endsWith("_disabled")) {
                        // Disabled duplicates still count, so a diamond or nether star marked
                        // "_disabled" keeps its slot bonus.
                        itemId = itemId.substring(0, itemId.length() - "_disabled".length());
                    }

                    if (itemId.equals("minecraft:diamond")) {
                        hasDiamond = true;
                    }
                    if (itemId.equals("minecraft:nether_star")) {
                        hasNetherStar = true;
                    }
                }
            }
        }
        // Diamond is written before nether star, so when both are socketed the key ends up holding
        // "minecraft:nether_star". A key is removed only when its stored value is the item that is
        // no longer present, so a value written by any other source survives.
        // 2. Update or Remove Diamond Bonus (addXslot)
        if (hasDiamond) {
            if (curioType.equals("ring")) tag.m_128359_("addringslot", "minecraft:diamond");
            if (curioType.equals("necklace")) tag.m_128359_("addnecklaceslot", "minecraft:diamond");
            if (curioType.equals("charm")) tag.m_128359_("addcharmslot", "minecraft:diamond");
        } else {
            // Only remove if this specific item is the source
            if (curioType.equals("ring") && "minecraft:diamond".equals(tag.m_128461_("addringslot"))) {
                tag.m_128473_("addringslot");
            }
            if (curioType.equals("necklace") && "minecraft:diamond".equals(tag.m_128461_("addnecklaceslot"))) {
                tag.m_128473_("addnecklaceslot");
            }
            if (curioType.equals("charm") && "minecraft:diamond".equals(tag.m_128461_("addcharmslot"))) {
                tag.m_128473_("addcharmslot");
            }
        }

        // 3. Update or Remove Nether Star Bonus (addXslot)
        if (hasNetherStar) {
            // This overwrites a diamond value written just above, so nether star wins when both
            // are present.
            if (curioType.equals("ring")) tag.m_128359_("addringslot", "minecraft:nether_star");
            if (curioType.equals("necklace")) tag.m_128359_("addnecklaceslot", "minecraft:nether_star");
            if (curioType.equals("charm")) tag.m_128359_("addcharmslot", "minecraft:nether_star");
        } else {
            // Only remove if this specific item is the source
            if (curioType.equals("ring") && "minecraft:nether_star".equals(tag.m_128461_("addringslot"))) {
                tag.m_128473_("addringslot");
            }
            if (curioType.equals("necklace") && "minecraft:nether_star".equals(tag.m_128461_("addnecklaceslot"))) {
                tag.m_128473_("addnecklaceslot");
            }
            if (curioType.equals("charm") && "minecraft:nether_star".equals(tag.m_128461_("addcharmslot"))) {
                tag.m_128473_("addcharmslot");
            }
        }
    }

    // Refreshes slot bonus tags using this curio's type
    protected void refreshSlotBonusTags(CompoundTag tag) {
        refreshSlotBonusTags(tag, getCurioType());
    }

    // Empty method for subclasses to implement
    protected void subclassInventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Subclasses override this instead of m_6883_ directly
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        if (slotContext.entity() instanceof Player player) {
            updateSocketEffects(player);
        }
    }

    // Override onUnequip to handle timer removal
    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        // 1. Refresh socket effects
        if (slotContext.entity() instanceof Player player) {
            updateSocketEffects(player);
        }

        // 2. Check for Void-Touched Coal timers
        CompoundTag nbt = stack.m_41784_();
        // Both Void-Touched Coal tags are cleared together, so the attribute code stops producing
        // the bonus.
        if (nbt.m_128441_("VoidTouchedCoalDurationLeft")) {
            // We found a timer! Clean up all related NBT tags for this specific item.
            nbt.m_128473_("VoidTouchedCoalDurationLeft");
            nbt.m_128473_("VoidTouchedCoalStack");

            // Remove the speed boost from the player immediately
            if (slotContext.entity() instanceof Player player) {
                AttributeInstance attrInstance = player.m_21051_(Attributes.f_22283_);
                if (attrInstance != null) {
                    // This uses the same UUID as the attack speed modifier built in
                    // getAttributeModifiers, so that modifier is taken straight off the player.
                    attrInstance.m_22120_(ModReferences.VOID_TOUCHED_COAL_STACK_ATTACK_SPEED_MODIFIER_UUID);
                }
            }
        }
    }

    /**
     * Rebuilds the "_disabled" markers across every equipped Riftbound curio in two passes. First
     * every suffix is stripped, then every socketed id after its first occurrence gets the suffix
     * again, unless its socket type is NORMAL. Stacks are visited in the order the Curios
     * inventory yields them, so the earliest copy stays active. For example, two equipped rings
     * that each hold the same non-NORMAL id end up as "id" and "id_disabled".
     */
    private void updateSocketEffects(Player player) {
        CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
            // Collect all riftbound curio items
            List<ItemStack> allCurioStacks = new ArrayList<>();
            curiosInventory.getCurios().forEach((identifier, stacksHandler) -> {
                for (int i = 0; i < stacksHandler.getStacks().getSlots(); i++) {
                    ItemStack slotStack = stacksHandler.getStacks().getStackInSlot(i);
                    if (!slotStack.m_41619_() && slotStack.m_41720_() instanceof BaseSocketableCurioItem) {
                        allCurioStacks.add(slotStack);
                    }
                }
            });

            // Clear existing _disabled flags
            for (ItemStack curioStack : allCurioStacks) {
                CompoundTag tag = curioStack.m_41783_();
                if (tag != null && tag.m_128441_(SOCKET_SEED_TAG)) {
                    String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
                    // Stacks without any disabled marker have nothing to strip, so they are left
                    // unwritten.
                    if (!socketSeed.contains("_disabled")) continue;

                    String[] socketItems = socketSeed.split(",");
                    for (int i = 0; i < socketItems.length; i++) {
                        if (socketItems[i].endsWith("_disabled")) {
                            socketItems[i] = socketItems[i].substring(0, socketItems[i].length() - "_disabled".length());
                        }
                    }
                    tag.m_128359_(SOCKET_SEED_TAG, String.join(",", socketItems));
                }
            }

            // Apply new _disabled flags for duplicates
            List<String> uniqueSocketItemIds = new ArrayList<>();

            for (ItemStack curioStack : allCurioStacks) {
                CompoundTag tag = curioStack.m_41783_();
                if (tag != null && tag.m_128441_(SOCKET_SEED_TAG)) {
                    String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
                    if (socketSeed.isEmpty()) continue;

                    String[] socketItems = socketSeed.split(",");
                    boolean modified = false;

                    for (int i = 0; i < socketItems.length; i++) {
                        String itemId = socketItems[i];

                        SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(itemId);
                        // Ids are looked up here without the suffix because the first pass already
                        // removed every "_disabled". NORMAL socket items, and ids that have no
                        // registry entry, may repeat freely.
                        if (socketItem != null && socketItem.socketType != SocketItemRegistry.SocketType.NORMAL) {
                            if (!uniqueSocketItemIds.contains(itemId)) {
                                uniqueSocketItemIds.add(itemId);
                            } else {
                                socketItems[i] = itemId + "_disabled";
                                modified = true;
                            }
                        }
                    }

                    if (modified) {
                        tag.m_128359_(SOCKET_SEED_TAG, String.join(",", socketItems));
                    }
                }
            }
        });
    }

    // Override canEquip to ensure only one curio of each type can be equipped at a time
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        String currentSlotId = slotContext.identifier();

        // First check if this curio belongs to the slot where we're trying to equip it
        if (!currentSlotId.equals(this.getCurioType())) {
            return false;
        }

        // Then check if there's already another curio of the same type equipped
        LivingEntity entity = slotContext.entity();

        // At most one Riftbound curio may occupy each slot identifier. Equipping is refused when
        // one sits at a different index of that identifier and allowed when it sits at the same
        // index. For example, with a ring at index 0, index 1 is refused and index 0 is allowed.
        // An entity with no curios inventory is always allowed.
        boolean canEquip = CuriosApi.getCuriosInventory(entity).map(handler -> {
            // Find all curios in the entity that are riftbound curios
            List<SlotResult> allCurios = handler.findCurios(s -> s.m_41720_() instanceof BaseSocketableCurioItem);

            // Filter to find curios with the same slot identifier as our current slot
            List<SlotResult> matchingCurios = allCurios.stream()
                    .filter(result -> result.slotContext().identifier().equals(currentSlotId))
                    .toList();

            // If no matching curios exist, allow equip
            if (matchingCurios.isEmpty()) {
                return true;
            }

            // Allow if a matching curio is in the slot index we're checking
            return matchingCurios.stream()
                    .anyMatch(result -> result.slotContext().index() == slotContext.index());
        }).orElse(true);

        // Show message if equipping failed and we have a player
        if (!canEquip && entity instanceof Player player) {
            // The refusal message is sent only when the level is not client-side, so the player
            // sees it once.
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(
                        Component.m_237113_("§cYou're not strong enough to equip more than one Riftbound " + currentSlotId + "!"),
                        true
                );
            }
        }

        return canEquip;
    }

    // Uses the default unequip rule
    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return ICurioItem.super.canUnequip(slotContext, stack);
    }


    // Uses the default equip-from-use rule
    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return ICurioItem.super.canEquipFromUse(slotContext, stack);
    }


    /**
     * Builds all modifiers for one slot. The slot additions use one fixed UUID per slot type and
     * add 1.0 each. Undertow reuses the slot UUID passed in. Iron Will adds 0.005 per stack, so 4
     * stacks give 0.02 all damage reduction.
     */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {

        Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
        CompoundTag tag = stack.m_41783_(); // Declare tag once here
        // --- Handle Slot Addition Logic (works on single tags) ---
        if (slotContext.entity() instanceof Player player && tag != null) {
            // Handle ring slot addition
            if (tag.m_128441_("addringslot")) {
                CuriosApi.getCuriosHelper().addSlotModifier(modifiers, "ring",
                        UUID.fromString("bd1fa50f-2c64-4ff1-9433-67d8515ea2f2"), 1.0, AttributeModifier.Operation.ADDITION);
            }
            // Handle necklace slot addition
            if (tag.m_128441_("addnecklaceslot")) {
                CuriosApi.getCuriosHelper().addSlotModifier(modifiers, "necklace",
                        UUID.fromString("8b0fbe8e-413f-4753-836b-1ae9ecb46c4c"), 1.0, AttributeModifier.Operation.ADDITION);
            }
            // Handle charm slot addition
            if (tag.m_128441_("addcharmslot")) {
                CuriosApi.getCuriosHelper().addSlotModifier(modifiers, "charm",
                        UUID.fromString("c829eed9-745f-4b9b-9a81-8577363357df"), 1.0, AttributeModifier.Operation.ADDITION);
            }
        }

        // Undertow Ring Passive
        if (tag != null && tag.m_128471_("WasInWaterForUnderTowRingPassive")) {
            //+1 attack damage
            modifiers.put(
                    Attributes.f_22281_,
                    new AttributeModifier(
                            uuid,
                            "undertow_water_atk",
                            1.0,
                            AttributeModifier.Operation.ADDITION
                    )
            );
            // Base armor +3
            modifiers.put(
                    Attributes.f_22284_,
                    new AttributeModifier(
                            uuid,
                            "undertow_water_armor",
                            3.0,
                            AttributeModifier.Operation.ADDITION
                    )
            );
        }

        // Inheritance Bulwark Pendant Passive
        if (tag != null && tag.m_128471_("IsCrouchingHavingInheritanceBulwarkPendantPassive")) {
            // +0.2 melee accuracy flat
            modifiers.put(
                    CoreModAttributes.MELEE_ACCURACY.get(),
                    new AttributeModifier(
                            CROUCH_BULWARK_PENDANT_UUID,
                            "bulwark_pendant_crouch_accuracy",
                            0.20,
                            AttributeModifier.Operation.ADDITION
                    )
            );
            // +0.2 knockback resist
            modifiers.put(
                    Attributes.f_22278_,
                    new AttributeModifier(
                            CROUCH_BULWARK_PENDANT_UUID,
                            "bulwark_pendant_crouch_knockback_resistance",
                            0.2,
                            AttributeModifier.Operation.ADDITION
                    )
            );
        }

        // Stalwart Emblem Shield Passive
        if (tag != null && tag.m_128471_("IsHoldingShieldForInheritanceStalwartEmblem")) {
            // +5% all damage reduction flat
            modifiers.put(
                    CoreModAttributes.ALL_DAMAGE_REDUCTION.get(),
                    new AttributeModifier(
                            SHIELD_STALWART_EMBLEM_UUID,
                            "stalwart_emblem_shield_damage_reduction",
                            0.05,
                            AttributeModifier.Operation.ADDITION
                    )
            );
        }

        // StalwartEmblemIronWill Take Damage Passive
        // Condition: if has IronWillStacks Tag
        if (tag != null && tag.m_128441_("IronWillStacks")) {
            // +0.5% all damage reduction flat per stack
            modifiers.put(
                    CoreModAttributes.ALL_DAMAGE_REDUCTION.get(),
                    new AttributeModifier(
                    IRON_WILL_STACK_STALWART_EMBLEM_UUID,
                            "stalwart_emblem_iron_will_damage_reduction",
                            0.005 * tag.m_128451_("IronWillStacks"),
                            AttributeModifier.Operation.ADDITION
                    )
            );
        }

        // Void-Touched Coal Stacking Attack Speed
        // Condition: Void-Touched Coal stack and duration tags are on the item
        if (tag != null && tag.m_128441_("VoidTouchedCoalStack") && tag.m_128441_("VoidTouchedCoalDurationLeft")) {
            // No modifier is added unless both the stack count and the remaining duration are
            // above zero. MULTIPLY_TOTAL with 0.01 per stack means 10 stacks multiply attack speed
            // by 1.10.
            int stackCount = tag.m_128451_("VoidTouchedCoalStack");
            int durationLeft = tag.m_128451_("VoidTouchedCoalDurationLeft");

            if (durationLeft > 0 && stackCount > 0) {
                // +1% attack speed per stack
                double attackSpeedBonus = 0.01 * stackCount;

                modifiers.put(
                        Attributes.f_22283_, // Use the imported field for attack speed
                        new AttributeModifier(
                                ModReferences.VOID_TOUCHED_COAL_STACK_ATTACK_SPEED_MODIFIER_UUID,
                                "void_touched_coal_attack_speed_bonus",
                                attackSpeedBonus,
                                AttributeModifier.Operation.MULTIPLY_TOTAL
                        )
                );
            }
        }

        // KineticSignet: Store Kinetic Energy
        // Handle stacking kinetic signet passive
        if (tag != null && tag.m_128441_("KineticSignetStack")) {
            int stackCount = tag.m_128451_("KineticSignetStack");
            // With 10 stacks this gives 1.10 times attack speed and 0.90 times attack damage, both
            // through MULTIPLY_TOTAL. Critical damage gets a flat +0.10, because it uses ADDITION
            // instead.
            if (stackCount > 0) {
                // Increase attack speed by 1% of stack count
                double attackSpeedBonus = 0.01 * stackCount;

                // Decreased attack damaged by 1% of stack count
                double attackDamagePenalty = -0.01 * stackCount;

                // Increased critical damage by 1% of stack count
                double critDamageBonus = 0.01 * stackCount;

                // Add attack speed modifier
                modifiers.put(
                        Attributes.f_22283_, // ATTACK_SPEED
                        new AttributeModifier(
                                KineticSignetCurioItem.KINETIC_SIGNET_ATTACK_SPEED_MODIFIER_UUID,
                                "kinetic_signet_attack_speed_bonus",
                                attackSpeedBonus,
                                AttributeModifier.Operation.MULTIPLY_TOTAL
                        )
                );

                // Add attack damage penalty
                modifiers.put(
                        Attributes.f_22281_, // ATTACK_DAMAGE
                        new AttributeModifier(
                                KineticSignetCurioItem.KINETIC_SIGNET_ATTACK_DAMAGE_MODIFIER_UUID,
                                "kinetic_signet_attack_damage_penalty",
                                attackDamagePenalty,
                                AttributeModifier.Operation.MULTIPLY_TOTAL
                        )
                );

                // Add critical damage bonus
                if (ModReferences.CriticalDamageAttr != null) {
                    modifiers.put(
                            ModReferences.CriticalDamageAttr,
                            new AttributeModifier(
                                    KineticSignetCurioItem.KINETIC_SIGNET_CRIT_DAMAGE_MODIFIER_UUID,
                                    "kinetic_signet_crit_damage_bonus",
                                    critDamageBonus,
                                    AttributeModifier.Operation.ADDITION
                            )
                    );
                }
            }
        }

        // Subclass modifiers go in after the built-in ones and before the socket ones.
        // LinkedHashMultimap keeps that insertion order.
        Multimap<Attribute, AttributeModifier> subclassModifiers = getSubclassAttributeModifiers(uuid, stack);

        //PUT SUBCLASS ATTRIBUTES
        modifiers.putAll(subclassModifiers);

        // Apply socket item attributes
        applySocketAttributes(stack, uuid, modifiers);

        return modifiers;
    }

    // Method for subclasses to add their own attributes
    protected Multimap<Attribute, AttributeModifier> getSubclassAttributeModifiers(UUID uuid, ItemStack stack) {
        return LinkedHashMultimap.create();
    }

    // Apply socket, transferred passive and self attributes
    private void applySocketAttributes(ItemStack stack, UUID uuid, Multimap<Attribute, AttributeModifier> modifiers) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;

        if (tag.m_128441_(SOCKET_SEED_TAG)) {
            String socketSeed = tag.m_128461_(SOCKET_SEED_TAG);
            if (!socketSeed.isEmpty()) {
                String[] socketItems = socketSeed.split(",");

                for (int i = 0; i < socketItems.length; i++) {
                    String itemId = socketItems[i];
                    SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(itemId);

                    if (socketItem != null) {
                        SocketItemRegistry.SocketEffect effect =
                                socketItem.getEffectForCurioType(getCurioType());
                        if (effect != null) {
                            // The slot index goes into the key, so the same id in two sockets
                            // gives distinct keys, for example "x_0" and "x_1". Unlike the tick
                            // effects, every entry here contributes, including repeats. A
                            // "_disabled" entry is looked up with its suffix.
                            effect.applyAttributes(uuid, modifiers, itemId + "_" + i);
                        }
                    }
                }
            }
        }

        if (tag.m_128441_(TRANSFERRED_PASSIVE_TAG)) {
            String socketItemId = tag.m_128461_(TRANSFERRED_PASSIVE_TAG);
            SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(socketItemId);
            if (socketItem != null) {
                SocketItemRegistry.SocketEffect effect =
                        socketItem.getEffectForCurioType("curioPassive");
                if (effect != null) {
                    // The "_passive" and "_self" suffixes keep these keys apart from the socket
                    // keys, even when the ids match.
                    effect.applyAttributes(uuid, modifiers, socketItemId + "_passive");
                }
            }
        }

        // Apply self attributes
        String stackId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        SocketItemRegistry.SocketItem socketItem = SocketItemRegistry.SOCKET_ITEM_MAP.get(stackId);

        if (socketItem != null) {
            SocketItemRegistry.SocketEffect effect = socketItem.getEffectForCurioType("curioPassive");
            if (effect != null) {
                effect.applyAttributes(uuid, modifiers, stackId + "_self");
            }
        }
    }

    // Get the equipping sound
    @Nonnull
    public ICurio.SoundInfo getEquipSound(SlotContext slotContext, ItemStack stack) {
        return new ICurio.SoundInfo(
                SoundEvents.f_11675_,
                1,
                1);
    }

    // Returns the fortune level of the curio
    public int getFortuneLevel(SlotContext slotContext, @Nullable LivingEntity entity, ItemStack stack) {
        return 0;
    }

    // Returns the looting level of the curio
    public int getLootingLevel(SlotContext slotContext, DamageSource source, LivingEntity target, int lootingLevel,
                               ItemStack stack) {
        return 0;
    }

    // Determines the drop rule of the curio
    @Override
    @Nonnull
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel, boolean recentlyHit,
                                ItemStack stack) {
        return ICurioItem.super.getDropRule(slotContext, source, lootingLevel, recentlyHit, stack);
    }

    // Whether this curio is synced to clients
    @Override
    public boolean canSync(SlotContext slotContext, ItemStack stack) {
        return ICurioItem.super.canSync(slotContext, stack);
    }

    // Return a CompoundTag that will be used to serialize data on the server to send to the client
    @Override
    @Nonnull
    public CompoundTag writeSyncData(SlotContext slotContext, ItemStack stack) {
        return ICurioItem.super.writeSyncData(slotContext, stack);
    }

    // Process the CompoundTag that was received on the client, originally serialized on the server
    @Override
    public void readSyncData(SlotContext slotContext, CompoundTag compound, ItemStack stack) {
        ICurioItem.super.readSyncData(slotContext, compound, stack);
    }

    // Whether this item gets the curio capability
    @Override
    public boolean hasCurioCapability(ItemStack stack) {
        return ICurioItem.super.hasCurioCapability(stack);
    }

    protected LivingEntity getEntity(SlotContext slotContext) {
        return slotContext.entity();
    }

    protected String getSlotIdentifier(SlotContext slotContext) {
        return slotContext.identifier();
    }

    protected int getSlotIndex(SlotContext slotContext) {
        return slotContext.index();
    }

    /**
     * The given list is ignored, and a new empty list is returned.
     */
    public List<Component> getAttributesTooltip(List<Component> tooltips, ItemStack stack) {
        //Override if something needs to be handled for the red text attributes tooltips of vanilla
        return new ArrayList<>();
    }

    // For Cooldown Tracking: Registered Cooldown Tags, Works with setCooldown

    // Returns a list of cooldown tags that this curio can have
    // Override this in every subclass to include their specific cooldown tags
    public String[] getRegisteredCooldownTags() {
        return new String[0]; // Default empty array
    }

    // Set the cooldown for the curio
    public static void setCooldown(ItemStack stack, String cooldownTag, int ticks) {
        CompoundTag tag = stack.m_41784_();
        // This overwrites any cooldown still running.
        tag.m_128405_(cooldownTag, ticks);
    }

    // Check if a cooldown is still active
    public static boolean isOnCooldown(ItemStack stack, String cooldownTag) {
        CompoundTag tag = stack.m_41783_();
        // An absent tag or a value of 0 means the cooldown is not active.
        return tag != null && tag.m_128441_(cooldownTag) && tag.m_128451_(cooldownTag) > 0;
    }

    /**
     * Only the tags returned by getRegisteredCooldownTags are lowered. Each drops by one per curio
     * tick and stops at 0, never going negative.
     */
    public void decreaseCooldownsOnTick(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;

        for (String cooldownTag : getRegisteredCooldownTags()) {
            if (tag.m_128441_(cooldownTag)) {
                int cooldown = tag.m_128451_(cooldownTag);
                if (cooldown > 0) {
                    tag.m_128405_(cooldownTag, cooldown - 1);
                }
            }
        }
    }

    // Decrease a single cooldown by one
    public static void decreaseThisCooldownOnTick(ItemStack stack, String cooldownTag) {
        // A tag that is also registered would be lowered twice in the same tick if this is called
        // as well.
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return;

        if (tag.m_128441_(cooldownTag)) {
            int cooldown = tag.m_128451_(cooldownTag);
            if (cooldown > 0) {
                tag.m_128405_(cooldownTag, cooldown - 1);
            }
        }
    }

    // getCurioStack and hasCurio helper methods
    public static ItemStack getCurioStack(Player player, Class<? extends BaseSocketableCurioItem> curioClass) {
        // Only the first match is returned, in the order Curios reports them.
        return CuriosApi.getCuriosInventory(player).map(handler ->
                handler.findCurios(curioStack -> curioClass.isInstance(curioStack.m_41720_()))
                        .stream()
                        .findFirst()
                        .map(SlotResult::stack)
                        .orElse(ItemStack.f_41583_) // No matching curio: return the empty stack
        ).orElse(ItemStack.f_41583_); // No curio inventory: return the empty stack
    }

    public static boolean hasCurio(Player player, Class<? extends BaseSocketableCurioItem> curioClass) {
        return CuriosApi.getCuriosInventory(player).map(handler ->
                !handler.findCurios(curioStack -> curioClass.isInstance(curioStack.m_41720_())).isEmpty()
        ).orElse(false);
    }



    // Shared handler for the Endurance Charge mechanic
    public static void gainStackOfEnduranceCharge(Player player) {
        // Each gain resets the duration to 640 ticks. The amplifier goes 0, 1, 2 and then stays at
        // 2. The effect is not ambient, has no particles and shows its icon.
        if (player.m_21023_(ModEffects.ENDURANCE_CHARGE.get())) {
            // Effect exists: Increase amplifier, maxing at lvl 3
            MobEffectInstance currentEffect = player.m_21124_(ModEffects.ENDURANCE_CHARGE.get());
            // The effect is known to be present here, because of the check above.
            int currentAmplifier = currentEffect.m_19564_();
            // An amplifier of 2 is level 3.
            int newAmplifier = Math.min(currentAmplifier + 1, 2);

            player.m_7292_(new MobEffectInstance(
                    ModEffects.ENDURANCE_CHARGE.get(),
                    640, // Duration: 640 ticks (32 seconds)
                    newAmplifier,
                    false,
                    false,
                    true
            ));
        } else {
            // No effect: Start at lvl 1 (amplifier 0)
            player.m_7292_(new MobEffectInstance(
                    ModEffects.ENDURANCE_CHARGE.get(),
                    640, // Duration: 640 ticks (32 seconds)
                    0,   // Start at amplifier 0 (which is level 1)
                    false,
                    false,
                    true
            ));
        }
    }
}
