/*
 * Defines the items that can be socketed into curios and what each one does in each slot, as one
 * read-only map from item id to SocketItem built in a static block. A SocketItem maps a slot key
 * ("ring", "necklace", "charm" or "curioPassive") to a SocketEffect. An effect works through three
 * channels: applyAttributes adds AttributeModifiers to a multimap, tick and applySpecialMechanics
 * run per call, and hooks for six Forge living events let it read or change those events.
 * Attribute-only effects use AttributeSocketEffect, event-driven ones wrap a SocketMechanic in
 * SpecialMechanicSocketEffect, and HybridSocketEffect pairs the two. Mechanics keep their state in
 * NBT on the socketed stack, mostly as tick countdowns that an event hook sets and tick lowers, so
 * a cooldown only runs down while tick is being called.
 */
package net.gardalor.riftbound_rpg.item.curio.registry;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.gardalor.riftbound_rpg.UniversalUtils;
import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.HM;
import net.gardalor.riftbound_rpg.item.curio.aspect.bloom.HeartOfTheGroveCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.bloom.OvergrowthChokerCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.bloom.VipersCoilCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.carnage.BandOfTheBloodLetterCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.carnage.CrimsonTearPendantCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.carnage.ExecutionersBaubleCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.fortitude.GoliathSignetCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.FulgurTalismanCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.spark.StormPendantCurioItem;
import net.gardalor.riftbound_rpg.item.curio.aspect.tide.AbyssalCharmCurioItem;
import net.gardalor.riftbound_rpg.utils.ModReferences;
import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.gardalor.spiritborne_core.particle.BlastwaveParticleOptions;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Every member is static: the nested types, the registry map and the three id helpers at the end.
 */
public class SocketItemRegistry {

    /**
     * NORMAL is the default from the constructors that take no SocketType. In the registry, ANY
     * marks the items whose single effect is put under all three slot keys through
     * withAnySlotEffect.
     */
    public enum SocketType {
        NORMAL, ANY, RING_OR_NECKLACE, RING_OR_CHARM, NECKLACE_OR_CHARM
    }

    /**
     * Represents a socket item with its properties and effects.
     * This is the main definition class that contains all socket item information.
     */
    public static class SocketItem {
        /**
         * Registry id in namespace:path form. The static block passes the same string as the map
         * key, so a lookup by key and this field agree.
         */
        public final String itemId;
        public final int stackLimit;
        /**
         * The registry uses 1 for plain materials and 2 for the aspect and curio-transfer entries.
         */
        public final int tier;
        /**
         * Read back through isCurio(). In the registry, exactly the entries that set this to true
         * define their effect with withInheritEffect, and the helpers at the end of the class
         * count or exclude entries by this flag.
         */
        public final boolean isCurioForTransfer;
        public final boolean isEnabled;
        /**
         * Null unless a catalyst-taking constructor is used; no registry entry passes one.
         */
        public final String catalystItemId;
        public final SocketType socketType;

        /**
         * Ids that must not share a curio with this item, filled by withIncompatibility. The list
         * is public and getIncompatibleItems returns it directly, so a change made through either
         * one changes this item's definition for every reader.
         */
        public final List<String> incompatibleItems = new ArrayList<>();

        /**
         * Slot key to effect. One instance can sit under several keys, as withAnySlotEffect does,
         * so an effect must not keep per-slot state in its own fields. The mechanics in the
         * registry keep their state in the stack's NBT instead.
         */
        private final Map<String, SocketEffect> curioTypeEffects;

        /**
         * Shortest form: no catalyst and SocketType.NORMAL. Every constructor starts with an empty
         * effect map, so effects arrive only through the with* builder calls.
         */
        public SocketItem(String itemId, int stackLimit, int tier, boolean isCurioForTransfer, boolean isEnabled) {
            this.itemId = itemId;
            this.stackLimit = stackLimit;
            this.tier = tier;
            this.isCurioForTransfer = isCurioForTransfer;
            this.isEnabled = isEnabled;
            this.catalystItemId = null;
            this.socketType = SocketType.NORMAL;
            this.curioTypeEffects = new HashMap<>();
        }

        /**
         * Catalyst form; the socket type stays NORMAL.
         */
        public SocketItem(String itemId, int stackLimit, int tier, boolean isCurioForTransfer, boolean isEnabled, String catalystItemId) {
            this.itemId = itemId;
            this.stackLimit = stackLimit;
            this.tier = tier;
            this.isCurioForTransfer = isCurioForTransfer;
            this.isEnabled = isEnabled;
            this.catalystItemId = catalystItemId;
            this.socketType = SocketType.NORMAL;
            this.curioTypeEffects = new HashMap<>();
        }

        /**
         * Socket-type form; the catalyst stays null.
         */
        public SocketItem(String itemId, int stackLimit, int tier, boolean isCurioForTransfer, boolean isEnabled, SocketType socketType) {
            this.itemId = itemId;
            this.stackLimit = stackLimit;
            this.tier = tier;
            this.isCurioForTransfer = isCurioForTransfer;
            this.isEnabled = isEnabled;
            this.catalystItemId = null;
            this.socketType = socketType;
            this.curioTypeEffects = new HashMap<>();
        }

        public SocketItem(String itemId, int stackLimit, int tier, boolean isCurioForTransfer, boolean isEnabled, String catalystItemId, SocketType socketType) {
            this.itemId = itemId;
            this.stackLimit = stackLimit;
            this.tier = tier;
            this.isCurioForTransfer = isCurioForTransfer;
            this.isEnabled = isEnabled;
            this.catalystItemId = catalystItemId;
            this.socketType = socketType;
            this.curioTypeEffects = new HashMap<>();
        }

        /**
         * Each builder returns this so a definition can chain, and each put replaces any earlier
         * effect under the same key, so for a given slot the last call wins.
         */
        public SocketItem withRingEffect(SocketEffect effect) {
            curioTypeEffects.put("ring", effect);
            return this;
        }

        public SocketItem withNecklaceEffect(SocketEffect effect) {
            curioTypeEffects.put("necklace", effect);
            return this;
        }

        public SocketItem withCharmEffect(SocketEffect effect) {
            curioTypeEffects.put("charm", effect);
            return this;
        }

        /**
         * Uses the key "curioPassive", which is separate from the three slot keys. Items that only
         * call this get null from getEffectForCurioType for "ring", "necklace" and "charm".
         */
        public SocketItem withInheritEffect(SocketEffect effect) {
            curioTypeEffects.put("curioPassive", effect);
            return this;
        }

        /**
         * Puts the same instance under all three keys. A later withRingEffect, withNecklaceEffect
         * or withCharmEffect call would replace only that one slot.
         */
        public SocketItem withAnySlotEffect(SocketEffect effect) {
            curioTypeEffects.put("ring", effect);
            curioTypeEffects.put("necklace", effect);
            curioTypeEffects.put("charm", effect);
            return this;
        }

        /**
         * Accepts any key strings, not only the three slot names, and with no names it adds
         * nothing. Example: withMultipleSlotSameEffect(e, "ring", "charm") leaves "necklace"
         * unset.
         */
        public SocketItem withMultipleSlotSameEffect(SocketEffect effect, String ...slotName) {
            for (var slot : slotName) {
                curioTypeEffects.put(slot, effect);
            }
            return this;
        }

        /**
         * Returns null for an unset or unknown key, so the effect has to be null-checked before
         * any of its hooks is called.
         */
        public SocketEffect getEffectForCurioType(String curioType) {
            return curioTypeEffects.get(curioType);
        }

        /**
         * Gives an empty string instead of null for a missing effect, so the result can be
         * appended to tooltip text as it is.
         */
        public String getTooltipForCurioType(String curioType) {
            var effect = curioTypeEffects.get(curioType);
            return effect != null ? effect.getTooltip() : "";
        }

        /**
         * Same value as isCurioForTransfer; the stream filters at the end of the class use it as a
         * method reference.
         */
        public boolean isCurio() {
            return isCurioForTransfer;
        }

        /**
         * Appends in argument order and does not check for duplicates, so passing the same id
         * twice lists it twice.
         */
        public SocketItem withIncompatibility(String... items) {
            incompatibleItems.addAll(Arrays.asList(items));
            return this;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<String> getIncompatibleItems() {
            return incompatibleItems;
        }

        public boolean hasIncompatibleItems() {
            return !incompatibleItems.isEmpty();
        }
    }

    /**
     * Base class defining the structure for socket effects.
     */
    public abstract static class SocketEffect {
        protected final String tooltip;

        public SocketEffect(String tooltip) {
            this.tooltip = tooltip;
        }

        public String getTooltip() {
            return tooltip;
        }

        /**
         * The base hooks all do nothing, so a subclass overrides only what its effect needs.
         * AttributeSocketEffect mixes socketId into its modifier UUIDs, while the anonymous
         * overrides in the registry ignore it.
         */
        public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> attributes, String socketId) {
            // Default implementation: do nothing.
        }

        /**
         * Kept separate from tick; SpecialMechanicSocketEffect routes this one to
         * SocketMechanic.apply.
         */
        public void applySpecialMechanics(SlotContext slotContext, ItemStack stack) {
            // Default implementation: do nothing.
        }

        // Event hooks with default implementations.
        public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {}
        public void onLivingDamageEvent(LivingDamageEvent event, SlotContext slotContext, ItemStack stack) {}
        public void onLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) {}
        public void onMobEffectApplicable(MobEffectEvent.Applicable event, SlotContext slotContext, ItemStack stack) {}
        public void onMobEffectAdded(MobEffectEvent.Added event, SlotContext slotContext, ItemStack stack) {}
        public void onShieldBlock(ShieldBlockEvent event, SlotContext slotContext, ItemStack stack) {}

        /**
         * The NBT cooldowns set by the registry's mechanics count down only through this hook.
         */
        public void tick(SlotContext slotContext, ItemStack stack) {}
    }

    /**
     * Implementation for simple attribute-based effects.
     */
    public static class AttributeSocketEffect extends SocketEffect {
        /**
         * A fixed-size list over the constructor's varargs array. Each entry's index is part of
         * its modifier UUID, so reordering the AttributeData arguments changes every UUID this
         * effect produces.
         */
        private final List<AttributeData> attributes;

        public AttributeSocketEffect(String tooltip, AttributeData... attributes) {
            super(tooltip);
            this.attributes = Arrays.asList(attributes);
        }

        @Override
        public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> attributeMap, String socketId) {
            // Each entry gets its own UUID: the same most significant bits as the given uuid, and
            // least significant bits plus socketId.hashCode() plus the entry index, with long
            // overflow wrapping. Example: lsb 100 and a socketId hash of 7 give 107 for entry 0
            // and 108 for entry 1. Two attributes of one effect therefore never share a UUID.
            for (int i = 0; i < attributes.size(); i++) {
                AttributeData data = attributes.get(i);
                // An entry with a null attribute adds nothing, but i still advances past it. The
                // entries after it keep the same UUIDs whether or not that attribute resolved.
                if (data.attribute != null) {
                    UUID modifierUUID = new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits() + socketId.hashCode() + i);
                    attributeMap.put(data.attribute, new AttributeModifier(modifierUUID, data.name, data.value, data.operation));
                }
            }
        }
    }

    /**
     * Implementation for effects that require special mechanics or events.
     */
    public static class SpecialMechanicSocketEffect extends SocketEffect {
        /**
         * May be null. Every forward below checks for it, so a null mechanic leaves an effect that
         * only shows its tooltip.
         */
        private final SocketMechanic mechanic;

        public SpecialMechanicSocketEffect(String tooltip, SocketMechanic mechanic) {
            super(tooltip);
            this.mechanic = mechanic;
        }

        @Override
        public void tick(SlotContext slotContext, ItemStack stack) {
            if (mechanic != null) { mechanic.onTick(slotContext, stack); }
        }

        @Override
        public void applySpecialMechanics(SlotContext slotContext, ItemStack stack) {
            if (mechanic != null) { mechanic.apply(slotContext, stack); }
        }

        /**
         * Each event hook passes its event and arguments straight to the mechanic, so a mechanic
         * sees exactly the events this effect receives.
         */
        @Override public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) { if (mechanic != null) mechanic.onLivingHurtEvent(event, slotContext, stack); }
        @Override public void onLivingDamageEvent(LivingDamageEvent event, SlotContext slotContext, ItemStack stack) { if (mechanic != null) mechanic.onLivingDamageEvent(event, slotContext, stack); }
        @Override public void onLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) { if (mechanic != null) mechanic.onLivingDeathEvent(event, slotContext, stack); }
        @Override public void onMobEffectApplicable(MobEffectEvent.Applicable event, SlotContext slotContext, ItemStack stack) { if (mechanic != null) mechanic.onMobEffectApplicable(event, slotContext, stack); }
        @Override public void onMobEffectAdded(MobEffectEvent.Added event, SlotContext slotContext, ItemStack stack) { if (mechanic != null) mechanic.onMobEffectAdded(event, slotContext, stack); }
        @Override public void onShieldBlock(ShieldBlockEvent event, SlotContext slotContext, ItemStack stack) { if (mechanic != null) mechanic.onShieldBlock(event, slotContext, stack); }
    }

    /**
     * Implementation for effects that combine both stat boosts and mechanics.
     */
    public static class HybridSocketEffect extends SocketEffect {
        /**
         * Either part may be null; each forward below checks it first.
         */
        private final AttributeSocketEffect attributeEffect;
        private final SpecialMechanicSocketEffect mechanicEffect;

        /**
         * getTooltip returns the outer tooltip given here. The tooltips of the two parts are
         * stored in them but are not read by this class.
         */
        public HybridSocketEffect(String tooltip, AttributeSocketEffect attrEffect, SpecialMechanicSocketEffect mechEffect) {
            super(tooltip);
            this.attributeEffect = attrEffect;
            this.mechanicEffect = mechEffect;
        }

        @Override
        public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> attributes, String socketId) {
            if (attributeEffect != null) {
                attributeEffect.applyAttributes(uuid, attributes, socketId);
            }
        }

        /**
         * Only tick, applySpecialMechanics and applyAttributes are forwarded. The event hooks are
         * not overridden here and stay the base no-ops, so a mechanic inside a hybrid must do its
         * work in onTick or apply.
         */
        @Override
        public void tick(SlotContext slotContext, ItemStack stack) {
            if (mechanicEffect != null) {
                mechanicEffect.tick(slotContext, stack);
            }
        }

        @Override
        public void applySpecialMechanics(SlotContext slotContext, ItemStack stack) {
            if (mechanicEffect != null) {
                mechanicEffect.applySpecialMechanics(slotContext, stack);
            }
        }
    }

    /**
     * Data object for holding attribute modifier information.
     */
    public static class AttributeData {
        /**
         * The attribute may be null, in which case AttributeSocketEffect skips the entry. The name
         * becomes the modifier's name and plays no part in its UUID.
         */
        public final Attribute attribute;
        public final String name;
        public final double value;
        public final AttributeModifier.Operation operation;

        public AttributeData(Attribute attribute, String name, double value, AttributeModifier.Operation operation) {
            this.attribute = attribute;
            this.name = name;
            this.value = value;
            this.operation = operation;
        }
    }

    /**
     * Interface for implementing complex, event-driven mechanics.
     */
    public interface SocketMechanic {
        /**
         * apply is reached through applySpecialMechanics and onTick through tick. Every method has
         * an empty default, so an implementation overrides only the hooks it uses.
         */
        default void apply(SlotContext slotContext, ItemStack stack) {}
        default void onTick(SlotContext slotContext, ItemStack stack) {}

        // Event hooks with default implementations to avoid forcing all implementers to define them.
        default void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {}
        default void onLivingDamageEvent(LivingDamageEvent event, SlotContext slotContext, ItemStack stack) {}
        default void onLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) {}
        default void onMobEffectApplicable(MobEffectEvent.Applicable event, SlotContext slotContext, ItemStack stack) {}
        default void onMobEffectAdded(MobEffectEvent.Added event, SlotContext slotContext, ItemStack stack) {}
        default void onShieldBlock(ShieldBlockEvent event, SlotContext slotContext, ItemStack stack) {}
    }

    /**
     * All socket item definitions, keyed by item id.
     */
    public static final Map<String, SocketItem> SOCKET_ITEM_MAP;

    static {
        // A LinkedHashMap keeps the order of the put calls, and the id lists at the end of the
        // class return ids in that order. The public field is assigned only after the last put,
        // wrapped so that put and remove are refused, though each SocketItem's own incompatibility
        // list can still be changed.
        Map<String, SocketItem> map = new LinkedHashMap<>();

        // Diamond and nether star list each other as incompatible. Their effects override
        // applyAttributes directly and use the passed uuid as it is, without mixing in socketId or
        // an index.
        map.put("minecraft:diamond", new SocketItem("minecraft:diamond", 1, 1, false, true, SocketType.NORMAL)
                .withIncompatibility("minecraft:nether_star")
                .withRingEffect(new SocketEffect("+1 Ring Slot, -20% Melee Accuracy") {
                    @Override
                    public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> modifiers, String socketId) {
                        // MULTIPLY_TOTAL with -0.20 multiplies the final attribute value by 0.8,
                        // so 1.0 becomes 0.8.
                        modifiers.put(CoreModAttributes.MELEE_ACCURACY.get(), new AttributeModifier(uuid, "diamond", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL));
                    }
                })
                .withNecklaceEffect(new SocketEffect("+1 Necklace Slot, -20% Armor") {
                    @Override
                    public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> modifiers, String socketId) {
                        modifiers.put(Attributes.f_22284_, new AttributeModifier(uuid, "diamond", -0.20, AttributeModifier.Operation.MULTIPLY_TOTAL));
                    }
                })
                .withCharmEffect(new SocketEffect("+1 Charm Slot, -20% Critical Damage") {
                    @Override
                    public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> modifiers, String socketId) {
                        // The attribute comes from ModReferences and may be null. In that case no
                        // modifier is added, while the tooltip still shows.
                        if (ModReferences.CriticalDamageAttr != null) {
                            modifiers.put(ModReferences.CriticalDamageAttr, new AttributeModifier(uuid, "diamond", -0.20, AttributeModifier.Operation.ADDITION));
                        }
                    }
                })
        );

        // Same layout as the diamond entry, with a 5% penalty per slot instead of 20%.
        map.put("minecraft:nether_star", new SocketItem("minecraft:nether_star", 1, 1, false, true, SocketType.NORMAL)
                .withIncompatibility("minecraft:diamond")
                .withRingEffect(new SocketEffect("+1 Ring Slot, -5% Attack Damage") {
                    @Override
                    public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> modifiers, String socketId) {
                        // -0.05 under MULTIPLY_TOTAL multiplies the final value by 0.95, so 4.0
                        // becomes 3.8.
                        modifiers.put(Attributes.f_22281_, new AttributeModifier(uuid, "nether_star_atk_penalty", -0.05, AttributeModifier.Operation.MULTIPLY_TOTAL));
                    }
                })
                .withNecklaceEffect(new SocketEffect("+1 Necklace Slot, -5% Movement Speed") {
                    @Override
                    public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> modifiers, String socketId) {
                        modifiers.put(Attributes.f_22279_, new AttributeModifier(uuid, "nether_star_spd_penalty", -0.05, AttributeModifier.Operation.MULTIPLY_TOTAL));
                    }
                })
                .withCharmEffect(new SocketEffect("+1 Charm Slot, -5% Critical Chance") {
                    @Override
                    public void applyAttributes(UUID uuid, Multimap<Attribute, AttributeModifier> modifiers, String socketId) {
                        // Same null guard as the diamond charm. Here ADDITION subtracts 0.05
                        // directly from the value.
                        if (ModReferences.CriticalChanceAttr != null) {
                            modifiers.put(ModReferences.CriticalChanceAttr, new AttributeModifier(uuid, "nether_star_crit_penalty", -0.05, AttributeModifier.Operation.ADDITION));
                        }
                    }
                })
        );

        // The shortest constructor gives SocketType.NORMAL. Each slot has its own
        // AttributeSocketEffect with its own modifier name and attribute.
        map.put("minecraft:iron_ingot", new SocketItem("minecraft:iron_ingot", 1, 1, false, true)
                .withRingEffect(new AttributeSocketEffect("+2 Armor", new AttributeData(Attributes.f_22284_, "iron_ingot-socket_armor", 2.0, AttributeModifier.Operation.ADDITION)))
                .withNecklaceEffect(new AttributeSocketEffect("+2 Armor Toughness", new AttributeData(Attributes.f_22285_, "iron_ingot-socket_toughness", 2.0, AttributeModifier.Operation.ADDITION)))
                .withCharmEffect(new AttributeSocketEffect("+3% All Damage Reduction", new AttributeData(CoreModAttributes.ALL_DAMAGE_REDUCTION.get(), "iron_ingot-socket_damage_reduction", 0.03, AttributeModifier.Operation.ADDITION)))
        );

        // The ring and necklace are plain multiplicative modifiers: 0.05 under MULTIPLY_TOTAL
        // multiplies the final value by 1.05. The charm is the first entry with a cooldown
        // mechanic.
        map.put("minecraft:gold_ingot", new SocketItem("minecraft:gold_ingot", 1, 1, false, true)
                .withRingEffect(new AttributeSocketEffect("+5% Attack Speed", new AttributeData(Attributes.f_22283_, "gold_ingot-socket_atk_speed", 0.05, AttributeModifier.Operation.MULTIPLY_TOTAL)))
                .withNecklaceEffect(new AttributeSocketEffect("+5% Movement Speed", new AttributeData(Attributes.f_22279_, "gold_ingot-socket_move_speed", 0.05, AttributeModifier.Operation.MULTIPLY_TOTAL)))
                .withCharmEffect(new SpecialMechanicSocketEffect("Gains Haste I for 3 seconds on hit [⌛ 00:24]", new SocketMechanic() {
                    // Countdown in ticks, stored on the socketed stack's NBT. It is set to 480 (24
                    // s at 20 ticks per second) when the effect fires and lowered by onTick.
                    private static final String COOLDOWN_TAG = "gold_ingot_charm_cooldown";

                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        // Acts only when the damage source's m_7639_() is a Player, and the effect
                        // goes on that player. The two branches do the same work: the first covers
                        // a stack with no tag yet, the second a tag whose countdown has reached 0.
                        if (event.getSource().m_7639_() instanceof Player player) {
                            CompoundTag nbt = stack.m_41784_();
                            if (!nbt.m_128441_(COOLDOWN_TAG)) {
                                // Apply Haste I effect for 3 seconds (60 ticks)
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 60, 0, false, false, true));
                                // While this countdown is above 0, neither branch matches, so hits
                                // do nothing until onTick brings it back to 0.
                                nbt.m_128405_(COOLDOWN_TAG, 480);
                            } else if (nbt.m_128451_(COOLDOWN_TAG) <= 0) {
                                // Apply Haste I effect for 3 seconds (60 ticks)
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 60, 0, false, false, true));
                                nbt.m_128405_(COOLDOWN_TAG, 480);
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // Lowers the value while it is above 0 and removes the tag on the tick
                        // that reads 0. Example: 480 reaches 0 after 480 ticks and the next tick
                        // removes the tag; a hit landing in between reads 0 and fires through the
                        // second branch.
                        CompoundTag nbt = stack.m_41784_();
                        if (nbt.m_128441_(COOLDOWN_TAG)) {
                            int cooldown = nbt.m_128451_(COOLDOWN_TAG);
                            if (cooldown > 0) {
                                nbt.m_128405_(COOLDOWN_TAG, cooldown - 1);
                            }
                            if (cooldown == 0) {
                                nbt.m_128473_(COOLDOWN_TAG);
                            }
                        }
                    }
                }))
        );

        // A single AttributeSocketEffect under all three slot keys.
        // ModReferences.ExperienceGainAttr may be null, in which case AttributeSocketEffect adds
        // nothing.
        map.put("minecraft:lapis_lazuli", new SocketItem("minecraft:lapis_lazuli", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+10% Experience Gain", new AttributeData(ModReferences.ExperienceGainAttr, "lapis_experience_gain", 0.1, AttributeModifier.Operation.ADDITION)))
        );

        // Two AttributeData entries, so within one socket their modifiers get UUIDs one apart in
        // the low bits.
        map.put("minecraft:netherite_ingot", new SocketItem("minecraft:netherite_ingot", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+2 Armor Toughness, +5% All Damage Reduction",
                        new AttributeData(Attributes.f_22285_, "netherite_ingot-socket", 2.0, AttributeModifier.Operation.ADDITION),
                        new AttributeData(CoreModAttributes.ALL_DAMAGE_REDUCTION.get(), "netherite_ingot-socket-two", 0.05, AttributeModifier.Operation.ADDITION)
                ))
        );

        // Keeps a stack count and a shared timer in the socketed stack's NBT under two separate
        // tags.
        map.put("riftbound:void_touched_coal", new SocketItem("riftbound:void_touched_coal", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new SpecialMechanicSocketEffect("Hitting an enemy on fire increases your Attack Speed by 1% for 8 seconds, stacking up to 10 times.", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        // Counts only hits whose source's m_7639_() is a Player and whose hurt
                        // entity's m_6060_() is true.
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity().m_6060_()) {
                                CompoundTag nbt = stack.m_41784_();
                                // A missing tag reads as 0, so the first qualifying hit stores 1.
                                // The count stops at 10.
                                int stacks = nbt.m_128451_("VoidTouchedCoalStack");
                                if (stacks < 10) {
                                    stacks++;
                                    nbt.m_128405_("VoidTouchedCoalStack", stacks);
                                }
                                // Every qualifying hit, including one at the cap, restarts the
                                // timer at 160 ticks (8 s). Stacks therefore last as long as
                                // qualifying hits keep landing within 8 s of each other.
                                nbt.m_128405_("VoidTouchedCoalDurationLeft", 160);
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // Lowers the timer by one per tick. Once it reads 0, both tags are
                        // removed, so all stacks drop at once rather than one at a time.
                        CompoundTag nbt = stack.m_41784_();
                        if (nbt.m_128441_("VoidTouchedCoalDurationLeft")) {
                            int duration = nbt.m_128451_("VoidTouchedCoalDurationLeft");
                            if (duration > 0) {
                                nbt.m_128405_("VoidTouchedCoalDurationLeft", duration - 1);
                            } else {
                                nbt.m_128473_("VoidTouchedCoalDurationLeft");
                                nbt.m_128473_("VoidTouchedCoalStack");
                            }
                        }
                    }
                }))
        );

        // The ANY counterpart of the iron ingot charm, with 0.05 instead of 0.03.
        map.put("riftbound:void_touched_iron_ingot", new SocketItem("riftbound:void_touched_iron_ingot", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+5% All Damage Reduction", new AttributeData(CoreModAttributes.ALL_DAMAGE_REDUCTION.get(), "void_touched_iron_ingot-socket_damage_reduction", 0.05, AttributeModifier.Operation.ADDITION)))
        );

        // Same cooldown pattern as the gold ingot charm, but from any slot, with a 160-tick (8 s)
        // countdown and f_19596_ instead of f_19598_, still for 60 ticks.
        map.put("riftbound:void_touched_gold_ingot", new SocketItem("riftbound:void_touched_gold_ingot", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new SpecialMechanicSocketEffect("Gains Speed I for 3 seconds on hit [⌛00:08]", new SocketMechanic() {
                    private static final String COOLDOWN_TAG = "void_touched_gold_ingot_cooldown";
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            CompoundTag nbt = stack.m_41784_();
                            if (!nbt.m_128441_(COOLDOWN_TAG)) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 0, false, false, true));
                                nbt.m_128405_(COOLDOWN_TAG, 160);
                            } else if (nbt.m_128451_(COOLDOWN_TAG) <= 0) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 0, false, false, true));
                                nbt.m_128405_(COOLDOWN_TAG, 160);
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        CompoundTag nbt = stack.m_41784_();
                        if (nbt.m_128441_(COOLDOWN_TAG)) {
                            int cooldown = nbt.m_128451_(COOLDOWN_TAG);
                            if (cooldown > 0) {
                                nbt.m_128405_(COOLDOWN_TAG, cooldown - 1);
                            }
                            if (cooldown == 0) {
                                nbt.m_128473_(COOLDOWN_TAG);
                            }
                        }
                    }
                }))
        );

        // Same attribute, value and modifier name as the minecraft:lapis_lazuli entry.
        map.put("riftbound:void_touched_lapis_lazuli", new SocketItem("riftbound:void_touched_lapis_lazuli", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+10% Experience Gain", new AttributeData(ModReferences.ExperienceGainAttr, "lapis_experience_gain", 0.1, AttributeModifier.Operation.ADDITION)))
        );

        // Works on LivingDamageEvent, the later of the two damage events this registry hooks, to
        // cap the amount being applied.
        map.put("riftbound:void_touched_diamond", new SocketItem("riftbound:void_touched_diamond", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new SpecialMechanicSocketEffect("You can't take damage more than 50% of your max health from a single hit. [⌛ 00:24]", new SocketMechanic() {
                    private static final String COOLDOWN_TAG = "void_touched_diamond_cooldown";
                    @Override
                    public void onLivingDamageEvent(LivingDamageEvent event, SlotContext slotContext, ItemStack stack) {
                        // Acts when the damaged entity is a Player, so the wearer is covered as
                        // the one taking the hit.
                        if (event.getEntity() instanceof Player player) {
                            CompoundTag nbt = stack.m_41784_();
                            if (!nbt.m_128441_(COOLDOWN_TAG)) {
                                float maxHealth = player.m_21233_();
                                float incomingDamage = event.getAmount();
                                // Caps the amount at half of m_21233_(). Example: m_21233_() of 20
                                // and 15 incoming gives 10. The 480-tick cooldown starts only when
                                // a cap was applied, so hits at or below half leave the effect
                                // ready.
                                if (incomingDamage > (maxHealth * 0.5f)) {
                                    event.setAmount(maxHealth * 0.5f);
                                    nbt.m_128405_(COOLDOWN_TAG, 480);
                                }
                            } else if (nbt.m_128451_(COOLDOWN_TAG) <= 0) {
                                float maxHealth = player.m_21233_();
                                float incomingDamage = event.getAmount();
                                if (incomingDamage > (maxHealth * 0.5f)) {
                                    event.setAmount(maxHealth * 0.5f);
                                    nbt.m_128405_(COOLDOWN_TAG, 480);
                                }
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        CompoundTag nbt = stack.m_41784_();
                        if (nbt.m_128441_(COOLDOWN_TAG)) {
                            int cooldown = nbt.m_128451_(COOLDOWN_TAG);
                            if (cooldown > 0) {
                                nbt.m_128405_(COOLDOWN_TAG, cooldown - 1);
                            }
                            if (cooldown == 0) {
                                nbt.m_128473_(COOLDOWN_TAG);
                            }
                        }
                    }
                }))
        );

        // The ring and necklace are plain ADDITION modifiers on two ModReferences attributes. The
        // charm is a cooldown mechanic driven by death events.
        map.put("riftbound:void_essence", new SocketItem("riftbound:void_essence", 1, 1, false, true)

                .withRingEffect(new AttributeSocketEffect("+20% Damage Multiplier Against Rift Enemy",
                        new AttributeData(ModReferences.RiftEnemyAttackMultiplierAttr, "void_essence_ring", 0.2, AttributeModifier.Operation.ADDITION)
                ))
                .withNecklaceEffect(new AttributeSocketEffect("+20% Damage Reduction Against Rift Enemy",
                        new AttributeData(ModReferences.RiftEnemyDamageReductionMultiplierAttr, "void_essence_necklace", 0.2, AttributeModifier.Operation.ADDITION)
                ))
                .withCharmEffect(new SpecialMechanicSocketEffect("Killing Void-Touched Enemy grants you Strength III (00:04) [⌛00:08]", new SocketMechanic() {
                    private static final String COOLDOWN_TAG = "void_essence_charm_cooldown";
                            
                    @Override
                    public void onLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) {
                        // Triggers on deaths whose source's m_7639_() is a Player and whose dying
                        // entity still carries the effect registered under
                        // ModReferences.VoidTouchedEffect.
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                LivingEntity target = event.getEntity();
                                // Looked up again on each death. If nothing is registered under
                                // that id, the lookup gives null and the charm does nothing.
                                MobEffect voidTouched = ForgeRegistries.MOB_EFFECTS.getValue(ModReferences.VoidTouchedEffect);
                                if (voidTouched != null) {
                                    MobEffectInstance current = target.m_21124_(voidTouched);
                                    if (current != null) {
                                        CompoundTag nbt = stack.m_41784_();
                                        if (!nbt.m_128441_(COOLDOWN_TAG)) {
                                            // Amplifier 2 is level III and 80 ticks is 4 s. After
                                            // that, the 160-tick (8 s) countdown blocks the charm.
                                            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 80, 2, false, false, true));
                                            nbt.m_128405_(COOLDOWN_TAG, 160);
                                        } else if (nbt.m_128451_(COOLDOWN_TAG) <= 0) {
                                            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 80, 2, false, false, true));
                                            nbt.m_128405_(COOLDOWN_TAG, 160);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        CompoundTag nbt = stack.m_41784_();
                        if (nbt.m_128441_(COOLDOWN_TAG)) {
                            int cooldown = nbt.m_128451_(COOLDOWN_TAG);
                            if (cooldown > 0) {
                                nbt.m_128405_(COOLDOWN_TAG, cooldown - 1);
                            }
                            if (cooldown == 0) {
                                nbt.m_128473_(COOLDOWN_TAG);
                            }
                        }
                    }
                }))
        );


        // Irons Spellbooks Integration
        map.put("irons_spellbooks:arcane_ingot", new SocketItem("irons_spellbooks:arcane_ingot", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+50 Max Mana", new AttributeData(ModReferences.IronsMaxManaAttr, "arcane_ingot-socket", 50.0, AttributeModifier.Operation.ADDITION)))
        );

        // The entries below read their attributes from ModReferences. AttributeSocketEffect skips
        // any that is null, so such an entry still registers but adds no modifier.
        map.put("irons_spellbooks:dragonskin", new SocketItem("irons_spellbooks:dragonskin", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+10% Cast Time Reduction, +5% Cooldown Reduction",
                        new AttributeData(ModReferences.IronsCastTimeReductionAttr, "dragonskin-socket", 0.1, AttributeModifier.Operation.ADDITION),
                        new AttributeData(ModReferences.IronsCooldownReductionAttr, "dragonskin-socket-two", 0.05, AttributeModifier.Operation.ADDITION)
                ))
        );

        map.put("irons_spellbooks:ancient_knowledge_fragment", new SocketItem("irons_spellbooks:ancient_knowledge_fragment", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+20% Casting Movement Speed", new AttributeData(ModReferences.IronsCastingMovementSpeedAttr, "ancient_knowledge_fragment-socket", 0.2, AttributeModifier.Operation.ADDITION)))
        );

        map.put("irons_spellbooks:mithril_ingot", new SocketItem("irons_spellbooks:mithril_ingot", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+10% Spell Resistance, +100 Max Mana",
                        new AttributeData(ModReferences.IronsSpellResistAttr, "mithril_ingot-socket", 0.1, AttributeModifier.Operation.ADDITION),
                        new AttributeData(ModReferences.IronsMaxManaAttr, "mithril_ingot-socket-two", 100.0, AttributeModifier.Operation.ADDITION)
                ))
        );

        map.put("irons_spellbooks:divine_soulshard", new SocketItem("irons_spellbooks:divine_soulshard", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new AttributeSocketEffect("+15% Spell Power, +10% Mana Regeneration",
                        new AttributeData(ModReferences.IronsSpellPowerAttr, "divine_soulshard-socket", 0.15, AttributeModifier.Operation.ADDITION),
                        new AttributeData(ModReferences.IronsManaRegenAttr, "divine_soulshard-socket-two", 0.1, AttributeModifier.Operation.ADDITION)
                ))
        );

        // Hybrid effect: the attribute part supplies the modifier, and the mechanic part runs only
        // through tick, since HybridSocketEffect forwards no events.
        map.put("irons_spellbooks:pyrium_ingot", new SocketItem("irons_spellbooks:pyrium_ingot", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new HybridSocketEffect("+15% Fire Spell Power and permanently grants Fire Resistance",
                        new AttributeSocketEffect("+15% Fire Spell Power", new AttributeData(ModReferences.IronsFireSpellPowerAttr, "pyrium_ingot-socket", 0.15, AttributeModifier.Operation.ADDITION)),
                        new SpecialMechanicSocketEffect("Permanently grants Fire Resistance", new SocketMechanic() {
                            @Override
                            public void onTick(SlotContext slotContext, ItemStack stack) {
                                if (slotContext.entity() instanceof Player player) {
                                    // Runs on ticks where f_19797_ is a multiple of 100 and
                                    // applies a 200-tick effect. Each refresh lands while about
                                    // 100 ticks of the previous one remain, so the effect does not
                                    // lapse while tick keeps being called.
                                    if (player.f_19797_ % 100 == 0) {
                                        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, false, false, true));
                                    }
                                }
                            }
                        })
                ))
        );

        // A chance-based on-hit effect with no cooldown and no NBT state.
        map.put("irons_spellbooks:icy_fang", new SocketItem("irons_spellbooks:icy_fang", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new SpecialMechanicSocketEffect("20% chance to inflict Chilled I (00:08) on hit", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                LivingEntity target = event.getEntity();
                                // The value from m_217043_().m_188501_() is compared against
                                // 0.20f, matching the 20% in the tooltip, and drawn once per
                                // qualifying hit.
                                if (player.m_217043_().m_188501_() < 0.20f) {
                                    // Looked up by id on each success. A null result, when nothing
                                    // is registered as irons_spellbooks:chilled, skips the effect.
                                    // 160 ticks is 8 s.
                                    MobEffect chilledEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("irons_spellbooks", "chilled"));
                                    if (chilledEffect != null) {
                                        target.m_7292_(new MobEffectInstance(chilledEffect, 160, 0, false, false, true));
                                    }
                                }
                            }
                        }
                    }
                }))
        );

        // Damage scaling with no state: any one of three effects on the target is enough.
        map.put("irons_spellbooks:permafrost_shard", new SocketItem("irons_spellbooks:permafrost_shard", 1, 1, false, true, SocketType.ANY)
                .withAnySlotEffect(new SpecialMechanicSocketEffect("Enemies afflicted by Chilled, Slowed or Slowness take 10% more damage from you.", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                LivingEntity target = event.getEntity();
                                MobEffect chilledEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("irons_spellbooks", "chilled"));
                                MobEffect slowedEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("irons_spellbooks", "slowed"));
                                // The two effects looked up by id count as absent when their
                                // lookup gives null, so the bonus can still come from f_19597_
                                // alone.
                                boolean hasSlowness = target.m_21023_(net.minecraft.world.effect.MobEffects.f_19597_);
                                boolean hasChilled = chilledEffect != null && target.m_21023_(chilledEffect);
                                boolean hasSlowed = slowedEffect != null && target.m_21023_(slowedEffect);
                                if (hasChilled || hasSlowed || hasSlowness) {
                                    float originalDamage = event.getAmount();
                                    // 10 becomes 11. Other mechanics that scale the same event
                                    // multiply on top of it, so with only multiplications their
                                    // order does not change the result.
                                    event.setAmount(originalDamage * 1.10f);
                                }
                            }
                        }
                    }
                }))
        );

        // Three damage-scaling mechanics, with no cooldowns or NBT state.
        map.put("riftbound_rpg:aspect_of_carnage", new SocketItem("riftbound_rpg:aspect_of_carnage", 1, 2, false, true)
                .withRingEffect(new SpecialMechanicSocketEffect("Deal 10% more damage to enemies inflicted with debuffs", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                LivingEntity target = event.getEntity();
                                // True when any active effect on the target has
                                // m_19544_().m_19486_() false. An entity with no active effects
                                // gives false, since anyMatch on an empty stream is false.
                                boolean hasNegativeEffect = target.m_21220_().stream().anyMatch(effect -> !effect.m_19544_().m_19486_());
                                if (hasNegativeEffect) {
                                    float originalDamage = event.getAmount();
                                    event.setAmount(originalDamage * 1.10f);
                                }
                            }
                        }
                    }
                }))
                .withNecklaceEffect(new SpecialMechanicSocketEffect("Take 25% less damage while your health is below 25%", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getEntity() instanceof Player player) {
                            // Compares current health, before this hit, against a quarter of
                            // m_21233_(). With 20 it acts below 5 health, and 8 incoming becomes
                            // 6.
                            if (player.m_21223_() < player.m_21233_() * 0.25) {
                                float originalDamage = event.getAmount();
                                event.setAmount(originalDamage * 0.75f);
                            }
                        }
                    }
                }))
                .withCharmEffect(new SpecialMechanicSocketEffect("Deal 25% more damage to enemies with full health", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                LivingEntity target = event.getEntity();
                                // Uses >=, so a target at or above its m_21233_() qualifies: 8
                                // damage becomes 10. A target that has taken any damage gets
                                // nothing.
                                if (target.m_21223_() >= target.m_21233_()) {
                                    float originalDamage = event.getAmount();
                                    event.setAmount(originalDamage * 1.25f);
                                }
                            }
                        }
                    }
                }))
        );

        // The ring extends a buff under cooldown, the necklace is a plain MULTIPLY_TOTAL modifier,
        // and the charm denies two effects.
        map.put("riftbound_rpg:aspect_of_bloom", new SocketItem("riftbound_rpg:aspect_of_bloom", 1, 2, false, true)
                .withRingEffect(new SpecialMechanicSocketEffect("Attacking an enemy with any debuff extends one of your active buffs by 2 seconds. [⌛ 00:03]", new SocketMechanic() {
                    private static final String COOLDOWN_TAG = "aspect_of_bloom_ring_cooldown";

                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                LivingEntity target = event.getEntity();
                                boolean hasNegativeEffect = target.m_21220_().stream().anyMatch(effect -> !effect.m_19544_().m_19486_());
                                                            
                                // Checked before any change, so a hit during the cooldown does
                                // nothing even when the target qualifies.
                                if (BaseSocketableCurioItem.isOnCooldown(stack, COOLDOWN_TAG)) {
                                    return;
                                }

                                if (hasNegativeEffect) {
                                    // Only the player's own effects with m_19544_().m_19486_()
                                    // true are candidates. With none, nothing changes and no
                                    // cooldown starts.
                                    List<MobEffectInstance> buffs = player.m_21220_().stream().filter(effect -> effect.m_19544_().m_19486_()).toList();
                                    if (!buffs.isEmpty()) {
                                        // Picks uniformly among the candidates, using a new Random
                                        // for each hit.
                                        MobEffectInstance randomBuff = buffs.get(new Random().nextInt(buffs.size()));
                                        int newDuration = randomBuff.m_19557_() + 40; // 2 seconds
                                        // Removes the chosen effect and re-adds it with 40 more
                                        // ticks, the same amplifier, and the values of m_19571_()
                                        // and m_19572_(). Example: 100 remaining ticks become 140.
                                        player.m_21195_(randomBuff.m_19544_());
                                        player.m_7292_(new MobEffectInstance(randomBuff.m_19544_(), newDuration, randomBuff.m_19564_(), randomBuff.m_19571_(), randomBuff.m_19572_()));

                                        // 60 ticks, the tooltip's 3 s, set only after an extension
                                        // actually happened.
                                        BaseSocketableCurioItem.setCooldown(stack, COOLDOWN_TAG, 60);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        CompoundTag nbt = stack.m_41784_();
                        if (nbt.m_128441_(COOLDOWN_TAG)) {
                            int cooldown = nbt.m_128451_(COOLDOWN_TAG);
                            if (cooldown > 0) {
                                nbt.m_128405_(COOLDOWN_TAG, cooldown - 1);
                            }
                            if (cooldown == 0) {
                                nbt.m_128473_(COOLDOWN_TAG);
                            }
                        }
                    }
                }))
                .withNecklaceEffect(new AttributeSocketEffect("Increases all healing received by 25%", new AttributeData(ModReferences.HealingReceivedAttr, "aspect_of_bloom_necklace_healing_received", 0.25, AttributeModifier.Operation.MULTIPLY_TOTAL)))
                .withCharmEffect(new SpecialMechanicSocketEffect("Immune to Poison and Nausea effects", new SocketMechanic() {
                    @Override
                    public void onMobEffectApplicable(MobEffectEvent.Applicable event, SlotContext slotContext, ItemStack stack) {
                        if (event.getEntity() instanceof Player player) {
                            // Setting DENY on an Applicable event keeps the effect from being
                            // applied. Only these two effect types are denied; all others pass
                            // through.
                            if (event.getEffectInstance().m_19544_() == MobEffects.f_19614_ || event.getEffectInstance().m_19544_() == MobEffects.f_19604_) {
                                event.setResult(Event.Result.DENY);
                            }
                        }
                    }
                }))
        );

        // The ring runs an area attack under cooldown, the necklace tracks water contact, and the
        // charm marks targets.
        map.put("riftbound_rpg:aspect_of_the_tide", new SocketItem("riftbound_rpg:aspect_of_the_tide", 1, 2, false, true)
                .withRingEffect(new SpecialMechanicSocketEffect("Attacking cause a follow up AOE attack, dealing 50% of your DPS that inflict Off-Balance (00:08) within 2 blocks [⌛ 00:08]", new SocketMechanic() {
                    private static final String COOLDOWN_TAG = "aspect_of_the_tide_ring_cooldown";

                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                // Only damage of type f_268464_ continues. Any other source
                                // returns before the cooldown is read or set.
                                if (!event.getSource().m_276093_(DamageTypes.f_268464_)) {
                                    return;
                                }
                                // The 160-tick (8 s) cooldown is set before the side check below,
                                // so it is written on whichever side runs this hook, and the
                                // returns after this point keep it in place.
                                if (BaseSocketableCurioItem.isOnCooldown(stack, COOLDOWN_TAG)) {
                                    return;
                                } else {
                                    BaseSocketableCurioItem.setCooldown(stack, COOLDOWN_TAG, 160);
                                }

                                // When the level's f_46443_ is true, the hook stops here. The
                                // ServerLevel cast on the next lines relies on this return.
                                if (player.m_9236_().f_46443_) {
                                    return;
                                }

                                var blueBlast = new BlastwaveParticleOptions(0.0f, 1.0f, 1.0f, 3.0f);
                                ((ServerLevel) player.m_9236_()).m_8767_(blueBlast, player.m_20185_(), player.m_20186_() +.15f, player.m_20189_(), 1, 0, 0, 0, 0);

                                // The effect instance given to HM lasts 160 ticks, matching the
                                // tooltip's 00:08. Both HM calls receive 2, the radius the tooltip
                                // states.
                                HM.AoeApplyEffectOnFloor(player, 2, new MobEffectInstance(ModEffects.OFF_BALANCE.get(), 160, 0, false, false));
                                HM.playerAOEDamageOnFloorThisDPS(player, 2, 50);
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // The countdown is handed to BaseSocketableCurioItem with the same tag
                        // name the hurt hook uses. Changing one name without the other would leave
                        // the cooldown stuck.
                        BaseSocketableCurioItem.decreaseThisCooldownOnTick(stack, COOLDOWN_TAG);
                    }
                }))
                .withNecklaceEffect(new SpecialMechanicSocketEffect("You deal more and take less damage when in contact with water by 20%", new SocketMechanic() {

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // Caches m_20072_() in the stack's NBT each tick, writing only when it
                        // changes. The hurt hook reads this cached flag instead of asking the
                        // player, so it can lag by up to one tick.
                        if (slotContext.entity() instanceof Player player) {
                            boolean inWater = player.m_20072_();

                            CompoundTag tag = stack.m_41784_();

                            boolean wasInWater = tag.m_128471_("WasInWaterForAspectOfTheTideNecklace");
                            if (inWater != wasInWater) {
                                tag.m_128379_("WasInWaterForAspectOfTheTideNecklace", inWater);
                            }
                        }
                    }

                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (slotContext.entity() instanceof Player player) {
                            CompoundTag tag = stack.m_41784_();
                            // A missing tag reads false, so before the first tick has stored a
                            // value, the bonus is off.
                            boolean inWater = tag.m_128471_("WasInWaterForAspectOfTheTideNecklace");
                            if (inWater) {
                                // Hits dealt by the wearer rise by 20% (10 becomes 12), and hits
                                // on the wearer fall by 20% (10 becomes 8). A hit matches only one
                                // branch, and self-inflicted damage takes the first.
                                if (event.getSource().m_7639_() == player) {
                                    float originalDamage = event.getAmount();
                                    event.setAmount(originalDamage * 1.20f);
                                } else if (event.getEntity() == player) {
                                    float originalDamage = event.getAmount();
                                    event.setAmount(originalDamage * 0.80f);
                                }
                            }
                        }
                    }
                }))
                .withCharmEffect(new SpecialMechanicSocketEffect("Attacking will mark the target to take the next fall damage by 100% and gain Weakness I (00:08)", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            if (event.getEntity() instanceof LivingEntity) {
                                LivingEntity target = event.getEntity();

                                // Sets a boolean in the target's persistent data on every hit from
                                // a Player and does nothing else, with no cooldown.
                                var nbt = target.getPersistentData();
                                nbt.m_128379_("AspectOfTheTideCharmMarked", true);
                            }
                        }
                    }
                }))
        );

        // The ring gives a chance effect on crits, the necklace denies one effect, and the charm
        // consumes SHOCKED.
        map.put("riftbound_rpg:aspect_of_spark", new SocketItem("riftbound_rpg:aspect_of_spark", 1, 2, false, true)
                .withRingEffect(new SpecialMechanicSocketEffect("Critical strikes have a 20% chance to grant Resistance I (00:03) and inflict Shocked I (00:03) on the target.", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            // isCrit needs f_19789_ above 0 and five further player-state checks,
                            // each of which must be false. It is read from the player when the
                            // hook runs, not from the damage event.
                            boolean isCrit = player.f_19789_ > 0.0F && !player.m_20096_() && !player.m_6147_() && !player.m_20069_() && !player.m_21023_(net.minecraft.world.effect.MobEffects.f_19610_) && !player.m_20159_();
                            // The roll is made only for crits, through
                            // UniversalUtils.simulateChanceRoll with 20.0f. On success, both
                            // effects last 60 ticks (3 s).
                            if (isCrit && UniversalUtils.simulateChanceRoll(20.0f)) {
                                LivingEntity target = event.getEntity();
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 0, false, false, true));
                                target.m_7292_(new MobEffectInstance(ModEffects.SHOCKED.get(), 60, 0, false, false, true));
                            }
                        }
                    }
                }))
                .withNecklaceEffect(new SpecialMechanicSocketEffect("Immune to Mining Fatigue", new SocketMechanic() {
                    @Override
                    public void onMobEffectApplicable(MobEffectEvent.Applicable event, SlotContext slotContext, ItemStack stack) {
                        if (event.getEntity() instanceof Player player) {
                            // Only f_19599_ is denied; every other effect passes through.
                            if (event.getEffectInstance().m_19544_() == MobEffects.f_19599_) {
                                event.setResult(Event.Result.DENY);
                            }
                        }
                    }
                }))
                .withCharmEffect(new SpecialMechanicSocketEffect("Your melee attacks consume Shocked to increase damage by 20%", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        if (event.getSource().m_7639_() instanceof Player player) {
                            // Each qualifying hit consumes the target's SHOCKED effect entirely,
                            // so one application boosts one hit: 10 becomes 12.
                            if (event.getEntity() instanceof LivingEntity && event.getEntity().m_21023_(ModEffects.SHOCKED.get())) {
                                event.setAmount(event.getAmount() * 1.20f);
                                event.getEntity().m_21195_(ModEffects.SHOCKED.get());
                            }
                        }
                    }
                }))
        );

        // The ring and charm use cooldown tags; the necklace keeps a live modifier on the player's
        // attribute.
        map.put("riftbound_rpg:aspect_of_fortitude", new SocketItem("riftbound_rpg:aspect_of_fortitude", 1, 2, false, true)
                .withRingEffect(new SpecialMechanicSocketEffect("Blocking an attack with a shield perfectly (within 0.5s of raising it) heals 1 + 5% of your Max Health and knocks the attacker back. [⌛00:04]", new SocketMechanic() {
                    private static final String COOLDOWN_TAG = "FortitudePerfectBlockCooldown";

                    @Override
                    public void onShieldBlock(ShieldBlockEvent event, SlotContext slotContext, ItemStack stack) {
                        if (!(event.getEntity() instanceof Player player)) return;
                        CompoundTag tag = stack.m_41784_();

                        // getInt reads 0 for a missing tag, so a stack without the tag counts as
                        // ready.
                        if (tag.m_128451_(COOLDOWN_TAG) > 0) {
                            return;
                        }

                        // Acts only when m_21252_() is at most 10, which the tooltip presents as
                        // 0.5 s (10 ticks). A block outside that window changes nothing and leaves
                        // the cooldown alone.
                        if (player.m_21252_() <= 10) {
                            // Heals 1 plus 5% of attribute f_22276_, so 20 heals 2.
                            float maxHealth = (float) player.m_21133_(Attributes.f_22276_);
                            player.m_5634_(1.0f + (maxHealth * 0.05f));

                            if (event.getDamageSource().m_7639_() instanceof LivingEntity attacker) {
                                // A unit vector from the player to the attacker. Its x and z are
                                // negated and passed to m_147240_ with strength 0.8.
                                Vec3 knockbackDir = attacker.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                                attacker.m_147240_(0.8, -knockbackDir.f_82479_, -knockbackDir.f_82481_);
                            }

                            // 80 ticks, the tooltip's 4 s, set only after a block inside the
                            // window.
                            tag.m_128405_(COOLDOWN_TAG, 80);
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // Uses m_41783_ and skips when it returns null, so a stack without a tag
                        // is left untouched. At 0, the tag is removed on that same tick.
                        CompoundTag tag = stack.m_41783_();
                        if (tag != null && tag.m_128441_(COOLDOWN_TAG)) {
                            int currentCooldown = tag.m_128451_(COOLDOWN_TAG);
                            if (currentCooldown > 0) {
                                tag.m_128405_(COOLDOWN_TAG, currentCooldown - 1);
                            } else {
                                tag.m_128473_(COOLDOWN_TAG);
                            }
                        }
                    }
                }))
                .withNecklaceEffect(new SpecialMechanicSocketEffect("Gain +1 Armor Toughness for every hostile mob within a 4-block radius. Capped at +5.", new SocketMechanic() {
                    // A fixed UUID, so the modifier is found, replaced and removed by id. Two
                    // sockets holding this necklace effect on one player would write the same
                    // modifier.
                    private static final UUID NECKLACE_TOUGHNESS_UUID = UUID.fromString("2d0ee36f-e114-442e-afed-2d8982cbf280");
                    private static final String LAST_APPLIED_AMOUNT_TAG = "FortitudeNecklaceToughnessAmount";

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        if (!(slotContext.entity() instanceof Player player)) return;
                        // Work runs only on ticks where f_19797_ is a multiple of 10, so the bonus
                        // follows the mob count with up to 9 ticks of lag.
                        if (player.f_19797_ % 10 != 0) return;

                        // The search box is the player's m_20191_() passed through m_82400_(4.0).
                        // Only entities that are Enemy and pass m_6084_() count.
                        AABB boundingBox = player.m_20191_().m_82400_(4.0);
                        List<LivingEntity> nearbyEntities = player.m_9236_().m_6443_(LivingEntity.class, boundingBox, entity -> entity instanceof Enemy && entity.m_6084_());

                        // Example: 7 matches give +5, 3 give +3, and none gives 0.
                        int bonusToughness = Math.min(nearbyEntities.size(), 5);

                        CompoundTag tag = stack.m_41784_();
                        int lastAmount = tag.m_128451_(LAST_APPLIED_AMOUNT_TAG);

                        AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);
                        // Rewrites only when the count changed or the modifier is missing from the
                        // attribute. Removing first keeps the add from clashing with an existing
                        // modifier of the same UUID, and at 0 the modifier is only removed. The
                        // tag always stores the amount just applied.
                        if (toughnessAttr != null && (bonusToughness != lastAmount || toughnessAttr.m_22111_(NECKLACE_TOUGHNESS_UUID) == null)) {
                            toughnessAttr.m_22120_(NECKLACE_TOUGHNESS_UUID);
                            if (bonusToughness > 0) {
                                toughnessAttr.m_22118_(new AttributeModifier(NECKLACE_TOUGHNESS_UUID, "fortitude_necklace_toughness", bonusToughness, AttributeModifier.Operation.ADDITION));
                            }
                            tag.m_128405_(LAST_APPLIED_AMOUNT_TAG, bonusToughness);
                        }
                    }
                }))
                .withCharmEffect(new SpecialMechanicSocketEffect("Taking fatal damage while at max Endurance Charges consumes them all and restores your Health to 20% instead. [⌛01:00]", new SocketMechanic() {
                    // After a save, this countdown runs 1200 ticks (60 s).
                    private static final String CHARM_FATAL_COOLDOWN_TAG = "FortitudeCharmFatalCooldown";

                    @Override
                    public void onLivingDamageEvent(LivingDamageEvent event, SlotContext slotContext, ItemStack stack) {
                        if (!(event.getEntity() instanceof Player player)) return;

                        CompoundTag stackTag = stack.m_41784_();
                        if (stackTag.m_128451_(CHARM_FATAL_COOLDOWN_TAG) > 0) {
                            return;
                        }

                        float incomingDamage = event.getAmount();
                        float currentHealth = player.m_21223_();

                        // Fatal means current health minus this event's amount is 0 or less.
                        // Example: 6 health and 6 incoming qualifies.
                        if (currentHealth - incomingDamage <= 0) {
                            MobEffectInstance enduranceEffect = player.m_21124_(ModEffects.ENDURANCE_CHARGE.get());
                            // Charges are the effect's amplifier plus one, or 0 without the
                            // effect. Amplifier 2 gives 3, which meets maxCharges.
                            int currentCharges = (enduranceEffect != null) ? enduranceEffect.m_19564_() + 1 : 0;
                            int maxCharges = 3;

                            if (currentCharges >= maxCharges) {
                                // Cancelling stops the damage. Then every charge is removed and
                                // health is set, not added, to 20% of m_21233_(), so 20 gives 4.
                                event.setCanceled(true);

                                player.m_21195_(ModEffects.ENDURANCE_CHARGE.get());

                                float healAmount = player.m_21233_() * 0.20f;
                                player.m_21153_(healAmount);

                                stackTag.m_128405_(CHARM_FATAL_COOLDOWN_TAG, 1200);

                                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0f, 0.8f);
                                // The sound is played through the level before this check. The
                                // particles are sent only when the level is a ServerLevel.
                                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                                    DustParticleOptions greenDust = new DustParticleOptions(new Vector3f(0.2f, 0.9f, 0.2f), 1.5f);
                                    Random rand = new Random();
                                    int numParticles = 60;
                                    double px = player.m_20185_();
                                    double py = player.m_20186_() + player.m_20206_() / 2.0;
                                    double pz = player.m_20189_();

                                    for (int i = 0; i < numParticles; i++) {
                                        // Each particle's velocity is a Gaussian vector divided by
                                        // its own length, which gives a random direction, then
                                        // scaled to a speed between 0.3 and 0.5. The 60 particles
                                        // form a burst around one point on the player.
                                        double rx = rand.nextGaussian();
                                        double ry = rand.nextGaussian();
                                        double rz = rand.nextGaussian();
                                        double magnitude = Math.sqrt(rx * rx + ry * ry + rz * rz);
                                        double speed = 0.3 + rand.nextDouble() * 0.2;
                                        double vx = (rx / magnitude) * speed;
                                        double vy = (ry / magnitude) * speed;
                                        double vz = (rz / magnitude) * speed;

                                        serverLevel.m_8767_(greenDust, px, py, pz, 1, vx, vy, vz, 1.0);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // Same null-safe, decrement-or-remove countdown as the ring's.
                        CompoundTag tag = stack.m_41783_();
                        if (tag != null && tag.m_128441_(CHARM_FATAL_COOLDOWN_TAG)) {
                            int cooldown = tag.m_128451_(CHARM_FATAL_COOLDOWN_TAG);
                            if (cooldown > 0) {
                                tag.m_128405_(CHARM_FATAL_COOLDOWN_TAG, cooldown - 1);
                            } else {
                                tag.m_128473_(CHARM_FATAL_COOLDOWN_TAG);
                            }
                        }
                    }
                }))
        );

        // From here on, the curio-transfer entries each define only the "curioPassive" effect.
        // Several pass their events to static handlers on the matching curio item classes, so
        // changes to their behaviour belong in those handlers.
        map.put("riftbound_rpg:band_of_the_bloodletter", new SocketItem("riftbound_rpg:band_of_the_bloodletter", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Deals 10% of target's max health as extra damage to enemies with any §cdebuff§7 over 5 stacks. Capped at your max health. §6[⌛ 00:32]", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        BandOfTheBloodLetterCurioItem.handlingLastPassive_LivingHurtEvent(event, slotContext, stack);
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        BandOfTheBloodLetterCurioItem.handlingLastPassive_TickEvent(slotContext, stack);
                    }
                }))
        );

        map.put("riftbound_rpg:crimson_tear_pendant", new SocketItem("riftbound_rpg:crimson_tear_pendant", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Killing an enemy while your health is below 50% grants §9Regeneration I (00:03)§7.", new SocketMechanic() {
                    @Override
                    public void onLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) {
                        CrimsonTearPendantCurioItem.handlingLastPassive_LivingDeathEvent(event, slotContext, stack);
                    }
                }))
        );

        map.put("riftbound_rpg:executioners_bauble", new SocketItem("riftbound_rpg:executioners_bauble", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("Killing an enemy grants you a stack of §4Bloodlust§7. Max 5 stacks.", new SocketMechanic() {
                    @Override
                    public void onLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) {
                        ExecutionersBaubleCurioItem.handlingLastPassive_LivingDeathEvent(event, slotContext, stack);
                    }
                }))
        );

        // The tooltip text comes from HeartOfTheGroveCurioItem when the registry is built. The
        // modifier adds 2.0 to f_22276_.
        map.put("riftbound_rpg:heart_of_the_grove", new SocketItem("riftbound_rpg:heart_of_the_grove", 1, 2, true, true)
                .withInheritEffect(new AttributeSocketEffect(HeartOfTheGroveCurioItem.getPassiveForInheritTooltip(),
                        new AttributeData(Attributes.f_22276_, "heart_of_the_grove_inherit_health", 2.0, AttributeModifier.Operation.ADDITION)
                ))
        );

        // The tick hook counts down the OvergrowthChokerCooldown tag. That name must match the tag
        // the handler writes, or the cooldown never runs down.
        map.put("riftbound_rpg:overgrowth_choker", new SocketItem("riftbound_rpg:overgrowth_choker", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("Whenever you are inflicted with §cdebuffs§7, you also gain §9Resistance I (00:08) §6[⌛ 00:24]", new SocketMechanic() {
                    @Override
                    public void onMobEffectAdded(MobEffectEvent.Added event, SlotContext slotContext, ItemStack stack) {
                        OvergrowthChokerCurioItem.handlingLastPassive_onEffectAdded(event, slotContext, stack);
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // Like the other delegated countdowns below, this works only while the tag
                        // name matches the one the handler writes.
                        BaseSocketableCurioItem.decreaseThisCooldownOnTick(stack, "OvergrowthChokerCooldown");
                    }
                }))
        );

        map.put("riftbound_rpg:vipers_coil", new SocketItem("riftbound_rpg:vipers_coil", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("Striking an enemy afflicted by §cdebuffs§7 restores 1 health. §6[⌛ 00:03]", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        VipersCoilCurioItem.handlingLastPassive_LivingHurtEvent(event, slotContext, stack);
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        BaseSocketableCurioItem.decreaseThisCooldownOnTick(stack, "VipersCoilCooldown");
                    }
                }))
        );

        // Only stores m_20072_() in NBT under WasInWaterForUnderTowRingPassive, writing on change;
        // this mechanic adds no modifier itself.
        map.put("riftbound_rpg:undertow_ring", new SocketItem("riftbound_rpg:undertow_ring", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Gains +1 Attack Damage and +3 Armor when in contact with water.", new SocketMechanic() {
                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        if (slotContext.entity() instanceof Player player) {
                            boolean inWater = player.m_20072_();

                            CompoundTag tag = stack.m_41784_();

                            boolean wasInWater = tag.m_128471_("WasInWaterForUnderTowRingPassive");
                            if (inWater != wasInWater) {
                                tag.m_128379_("WasInWaterForUnderTowRingPassive", inWater);
                            }
                        }
                    }
                }))
        );

        // Hybrid effect: 0.1 under MULTIPLY_TOTAL multiplies movement speed by 1.1, and a tick
        // mechanic applies the effect.
        map.put("riftbound_rpg:tear_of_the_leviathan", new SocketItem("riftbound_rpg:tear_of_the_leviathan", 1, 2, true, true)
                .withInheritEffect(new HybridSocketEffect("§7Increases your Movement Speed by 10% and grants permanent §9Water Breathing§7.", new AttributeSocketEffect("Increases movement speed by 10%", new AttributeData(Attributes.f_22279_, "tear_of_the_leviathan_inherit_movement_speed", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL)), new SpecialMechanicSocketEffect("Permanently grants Water Breathing", new SocketMechanic() {
                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        if (slotContext.entity() instanceof Player player) {
                            // Every 100 ticks, and only if m_20072_() is true at that moment, a
                            // 200-tick effect is applied. Without refreshes, the last one runs out
                            // within 200 ticks.
                            if (player.f_19797_ % 100 == 0) {
                                boolean inWater = player.m_20072_();
                                if (inWater) {
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 200, 0, false, false, true));
                                }
                            }
                        }
                    }
                })))
        );

        map.put("riftbound_rpg:abyssal_charm", new SocketItem("riftbound_rpg:abyssal_charm", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Attacking while you're having any §cdebuff§7 will reduce one of your active debuffs by 2 seconds. §6[⌛ 00:03]§7.", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        AbyssalCharmCurioItem.handlingLastPassive_LivingHurtEvent(event, slotContext, stack);
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        BaseSocketableCurioItem.decreaseThisCooldownOnTick(stack, "AbyssalCharmDebuffCleanseCooldown");
                    }
                }))
        );

        // ModReferences.CriticalChanceAttr may be null, in which case AttributeSocketEffect adds
        // nothing.
        map.put("riftbound_rpg:kinetic_signet", new SocketItem("riftbound_rpg:kinetic_signet", 1, 2, true, true)
                .withInheritEffect(new AttributeSocketEffect("§7Increases your base Critical Chance by 5%.",
                        new AttributeData(ModReferences.CriticalChanceAttr, "kinetic_signet_critical_chance", 0.05, AttributeModifier.Operation.ADDITION)
                ))
        );

        // Two delegated hooks and no tick hook, so this entry keeps no countdown of its own here.
        map.put("riftbound_rpg:fulgur_talisman", new SocketItem("riftbound_rpg:fulgur_talisman", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Killing §cShocked enemies§7 enhances your next melee attack to inflict §cShocked I (00:06)§7 to target. You also take 10% less damage while sprinting.", new SocketMechanic() {
                    @Override
                    public void onLivingDeathEvent(LivingDeathEvent event, SlotContext slotContext, ItemStack stack) {
                        FulgurTalismanCurioItem.handlingLastPassive_LivingDeathEvent(event, slotContext, stack);
                    }
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        FulgurTalismanCurioItem.handlingLastPassive_LivingHurtEvent(event, slotContext, stack);
                    }
                }))
        );

        // The hurt handler and the tick countdown share the storm_pendant_take_damage tag by name.
        map.put("riftbound_rpg:storm_pendant", new SocketItem("riftbound_rpg:storm_pendant", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Taking damage while sprinting inflicts §cShocked I (00:16)§7 on the attacker. §6[⌛ 00:24]", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        StormPendantCurioItem.handlingLastPassive_LivingHurtEvent(event, slotContext, stack);
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        BaseSocketableCurioItem.decreaseThisCooldownOnTick(stack, "storm_pendant_take_damage");
                    }
                }))
        );

        map.put("riftbound_rpg:goliath_signet", new SocketItem("riftbound_rpg:goliath_signet", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Taking damage that would drop you below 20% Max Health instantly grants §9Absorption III (00:10)§7. §6[⌛01:00]", new SocketMechanic() {
                    @Override
                    public void onLivingHurtEvent(LivingHurtEvent event, SlotContext slotContext, ItemStack stack) {
                        GoliathSignetCurioItem.handlingLastPassive_LivingHurtEvent(event, slotContext, stack);
                    }

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        // The countdown tag GoliathSignetLastPassiveCooldown has to match the one
                        // the hurt handler writes.
                        BaseSocketableCurioItem.decreaseThisCooldownOnTick(stack, "GoliathSignetLastPassiveCooldown");
                    }
                }))
        );

        map.put("riftbound_rpg:bulwark_pendant", new SocketItem("riftbound_rpg:bulwark_pendant", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Sneaking increases your Melee Accuracy and Knockback Resistance by 20%.", new SocketMechanic() {

                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        if (slotContext.entity() instanceof Player player) {
                            // Every 5 ticks, sets the flag while m_6047_() is true and removes it
                            // otherwise, so the flag can trail the player's state by up to 4
                            // ticks.
                            if (player.f_19797_ % 5 == 0) {
                                CompoundTag tag = stack.m_41784_();

                                if (player.m_6047_()) {
                                    tag.m_128379_("IsCrouchingHavingInheritanceBulwarkPendantPassive", true);
                                } else {
                                    tag.m_128473_("IsCrouchingHavingInheritanceBulwarkPendantPassive");
                                }
                            }
                        }
                    }
                }))
        );

        map.put("riftbound_rpg:stalwart_emblem", new SocketItem("riftbound_rpg:stalwart_emblem", 1, 2, true, true)
                .withInheritEffect(new SpecialMechanicSocketEffect("§7Gain 5% All Damage Reduction while holding a shield.", new SocketMechanic() {
                    @Override
                    public void onTick(SlotContext slotContext, ItemStack stack) {
                        if (slotContext.entity() instanceof Player player) {
                            if (player.f_19797_ % 3 == 0) {
                                CompoundTag tag = stack.m_41784_();

                                // Checks both m_21205_() and m_21206_() for a ShieldItem. Since
                                // this runs every 3 ticks, the flag can lag by up to 2 ticks.
                                boolean isHoldingShield = player.m_21205_().m_41720_() instanceof net.minecraft.world.item.ShieldItem || player.m_21206_().m_41720_() instanceof ShieldItem;

                                if (!isHoldingShield) {
                                    tag.m_128473_("IsHoldingShieldForInheritanceStalwartEmblem");
                                } else {
                                    tag.m_128379_("IsHoldingShieldForInheritanceStalwartEmblem", true);
                                }
                            }
                        }
                    }
                }))
        );

        // Wrapped only after every put, so the public map is complete from its first read.
        SOCKET_ITEM_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Gets all socket items.
     *
     * @return A list of all registered socket item IDs
     */
    public static List<String> getAllSocketItemIds() {
        // A new mutable copy in registration order; changing it does not affect the registry.
        return new ArrayList<>(SOCKET_ITEM_MAP.keySet());
    }

    /**
     * Gets all socket items that aren't curio.
     *
     * @return A list of the registered socket item IDs that aren't curios
     */
    public static List<String> getAllSocketItemIdsWithoutCurio() {
        // Keeps the entries whose isCurio() is false, in registration order. Stream.toList() gives
        // an unmodifiable list, unlike the copy from getAllSocketItemIds.
        return SOCKET_ITEM_MAP.entrySet().stream()
                .filter(entry -> !entry.getValue().isCurio())
                .map(Map.Entry::getKey)
                .toList();
    }

    /**
     * Counts the entries whose isCurio() is true, casting the long count to int.
     */
    public static int getAllSocketItemsCountWithCurio() {
        return (int) SOCKET_ITEM_MAP.values().stream().filter(SocketItem::isCurio).count();
    }
}
