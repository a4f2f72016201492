// Stand-in for Curios: the API entry point, plus the host side (slot data, per-wearer inventories, equip/unequip, curio ticks).
package top.theillusivec4.curios.api;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    private static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<String, Set<String>> ITEM_TAGS = new HashMap<>();
    private static final Map<String, Set<String>> ENTITY_SLOTS = new HashMap<>();
    /**
     * Inventories exist only in this map, made on first access and never saved; Curios keeps them
     * in an entity capability stored with the entity.
     */
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();
    private static final ICuriosHelper HELPER = new ICuriosHelper() {};
    private static final ICurioItem DEFAULT_CURIO = new ICurioItem() {};
    private static boolean initialized;

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.ofNullable(inventory(entity));
    }

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }

    public static synchronized void init() {
        if (!initialized) MinecraftForge.EVENT_BUS.register(CuriosApi.class);
        initialized = true;
    }

    public static void registerSlotType(String id, int count) {
        SLOT_TYPES.put(id, count);
    }

    public static void registerItemTag(String slotType, String itemId) {
        ITEM_TAGS.computeIfAbsent(slotType, k -> new LinkedHashSet<>()).add(itemId);
    }

    public static void registerEntitySlots(String entityId, Collection<String> slotTypes) {
        for (String s : slotTypes) SLOT_TYPES.putIfAbsent(s, 1);
        ENTITY_SLOTS.computeIfAbsent(full(entityId), k -> new LinkedHashSet<>()).addAll(slotTypes);
    }

    // data/curios/tags/items/<slotType>.json: {"replace": bool, "values": ["ns:item", ...]}
    public static void readItemTag(String slotType, Reader json) {
        JsonObject o = JsonParser.parseReader(json).getAsJsonObject();
        if (o.has("replace") && o.get("replace").getAsBoolean()) ITEM_TAGS.remove(slotType);
        for (JsonElement e : o.getAsJsonArray("values")) {
            String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            // Entries naming another tag with # are skipped; Minecraft's tag loading would add
            // that tag's items.
            if (!id.startsWith("#")) registerItemTag(slotType, id);
        }
    }

    // data/<ns>/curios/entities/*.json: {"entities": ["player", ...], "slots": ["ring", ...]}
    public static void readEntities(Reader json) {
        JsonObject o = JsonParser.parseReader(json).getAsJsonObject();
        List<String> slots = new ArrayList<>();
        o.getAsJsonArray("slots").forEach(e -> slots.add(e.getAsString()));
        o.getAsJsonArray("entities").forEach(e -> registerEntitySlots(e.getAsString(), slots));
    }

    public static boolean isStackValid(String slotType, ItemStack stack) {
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        return ITEM_TAGS.getOrDefault(slotType, Set.of()).contains(id) || ITEM_TAGS.getOrDefault("curio", Set.of()).contains(id);
    }

    public static UUID getSlotUuid(SlotContext ctx) {
        return UUID.nameUUIDFromBytes((ctx.identifier() + ctx.index()).getBytes(StandardCharsets.UTF_8));
    }

    public static boolean equip(LivingEntity entity, String slotType, int index, ItemStack stack) {
        Inventory inv = inventory(entity);
        Stacks h = inv == null ? null : inv.curios.get(slotType);
        if (h == null || index < 0 || index >= h.slots.size() || stack.m_41619_() || !isStackValid(slotType, stack)) return false;
        Slot s = h.slots.get(index);
        ItemStack old = s.stack;
        SlotContext ctx = new SlotContext(slotType, entity, index, false, true);
        if (!curio(stack).canEquip(ctx, stack) || !old.m_41619_() && !curio(old).canUnequip(ctx, old)) return false;
        s.stack = stack;
        if (!old.m_41619_()) {
            curio(old).onUnequip(ctx, stack, old);
            inv.giveBack(old);
        }
        curio(stack).onEquip(ctx, old, stack);
        inv.update();
        return true;
    }

    public static ItemStack unequip(LivingEntity entity, String slotType, int index) {
        Inventory inv = inventory(entity);
        Stacks h = inv == null ? null : inv.curios.get(slotType);
        if (h == null || index < 0 || index >= h.slots.size()) return ItemStack.f_41583_;
        Slot s = h.slots.get(index);
        ItemStack old = s.stack;
        SlotContext ctx = new SlotContext(slotType, entity, index, false, true);
        if (old.m_41619_() || !curio(old).canUnequip(ctx, old)) return ItemStack.f_41583_;
        s.stack = ItemStack.f_41583_;
        curio(old).onUnequip(ctx, ItemStack.f_41583_, old);
        inv.update();
        return old;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Inventory inv = event.phase == TickEvent.Phase.START ? inventory(event.player) : null;
        if (inv != null) inv.tick();
    }

    private static ICurioItem curio(ItemStack stack) {
        return stack.m_41720_() instanceof ICurioItem c ? c : DEFAULT_CURIO;
    }

    private static String full(String id) {
        return id.contains(":") ? id : "minecraft:" + id;
    }

    private static synchronized Inventory inventory(LivingEntity entity) {
        Inventory inv = INVENTORIES.get(entity);
        Set<String> slots = entity == null ? null : ENTITY_SLOTS.get(entity.m_6095_().id());
        if (inv == null && slots != null) INVENTORIES.put(entity, inv = new Inventory(entity, slots));
        return inv;
    }

    private static final class Slot {
        ItemStack stack = ItemStack.f_41583_, prev = ItemStack.f_41583_;
        Multimap<Attribute, AttributeModifier> applied = LinkedHashMultimap.create();
    }

    private static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        final String id;
        final List<Slot> slots = new ArrayList<>();
        final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

        Stacks(String id) { this.id = id; }

        public IDynamicStackHandler getStacks() { return this; }

        public int getSlots() { return slots.size(); }

        public String getIdentifier() { return id; }

        public ItemStack getStackInSlot(int slot) { return slots.get(slot).stack; }

        int size() {
            double base = SLOT_TYPES.getOrDefault(id, 1), mul = 1;
            for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
            double total = base;
            for (AttributeModifier m : modifiers.values()) {
                if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) total += base * m.m_22218_();
                else if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) mul *= 1 + m.m_22218_();
            }
            return Math.max(0, (int) (total * mul));
        }
    }

    private static final class Inventory implements ICuriosItemHandler {
        final LivingEntity wearer;
        final Map<String, Stacks> curios = new LinkedHashMap<>();

        Inventory(LivingEntity wearer, Collection<String> slotTypes) {
            this.wearer = wearer;
            for (String s : slotTypes) curios.put(s, new Stacks(s));
            update();
        }

        public Map<String, ICurioStacksHandler> getCurios() { return Collections.<String, ICurioStacksHandler>unmodifiableMap(curios); }

        public LivingEntity getWearer() { return wearer; }

        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> out = new ArrayList<>();
            curios.forEach((id, h) -> {
                for (int i = 0; i < h.slots.size(); i++) {
                    ItemStack st = h.slots.get(i).stack;
                    if (!st.m_41619_() && filter.test(st)) out.add(new SlotResult(new SlotContext(id, wearer, i, false, true), st));
                }
            });
            return out;
        }

        void tick() {
            for (Stacks h : List.copyOf(curios.values())) for (int i = 0; i < h.slots.size(); i++) {
                ItemStack st = h.slots.get(i).stack;
                if (st.m_41619_()) continue;
                st.m_41720_().m_6883_(st, wearer.m_9236_(), wearer, -1, false);
                curio(st).curioTick(new SlotContext(h.id, wearer, i, false, true), st);
            }
            update();
        }

        // Applies the modifiers of every stack that changed since last time, then resizes slot types whose count changed.
        void update() {
            for (Stacks h : curios.values()) for (int i = 0; i < h.slots.size(); i++) {
                Slot s = h.slots.get(i);
                if (ItemStack.m_41728_(s.stack, s.prev)) continue;
                apply(s.applied, false);
                SlotContext ctx = new SlotContext(h.id, wearer, i, false, true);
                s.applied = s.stack.m_41619_() ? LinkedHashMultimap.create() : LinkedHashMultimap.create(curio(s.stack).getAttributeModifiers(ctx, getSlotUuid(ctx), s.stack));
                apply(s.applied, true);
                s.prev = s.stack.m_41777_();
            }
            boolean removed = false;
            for (Stacks h : curios.values()) {
                int n = h.size();
                while (h.slots.size() < n) h.slots.add(new Slot());
                while (h.slots.size() > n) {
                    Slot s = h.slots.remove(h.slots.size() - 1);
                    apply(s.applied, false);
                    if (!s.stack.m_41619_()) {
                        curio(s.stack).onUnequip(new SlotContext(h.id, wearer, h.slots.size(), false, true), ItemStack.f_41583_, s.stack);
                        giveBack(s.stack);
                    }
                    removed = true;
                }
            }
            if (removed) update();
        }

        void apply(Multimap<Attribute, AttributeModifier> mods, boolean add) {
            mods.forEach((attr, m) -> {
                if (attr instanceof SlotAttribute sa) {
                    Stacks h = curios.get(sa.getIdentifier());
                    if (h != null && add) h.modifiers.put(m.m_22209_(), m);
                    else if (h != null) h.modifiers.remove(m.m_22209_());
                } else {
                    AttributeInstance inst = wearer.m_21051_(attr);
                    if (inst == null) return;
                    inst.m_22120_(m.m_22209_());
                    if (add) inst.m_22118_(m);
                }
            });
        }

        void giveBack(ItemStack stack) {
            if (wearer instanceof Player p && !p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
        }
    }
}
