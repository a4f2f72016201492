// Stand-in for Minecraft (host): a player: inventory, cooldowns, received messages, tick events, attack and dig speed.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Dropping an item spawns it at eye height minus 0.3 with no pickup delay, motion or thrower,
 * ignoring includeThrower, unlike the game. Messages are only appended to messages, and the
 * action-bar flag is ignored. Ticking calls inventoryTick only for the 36 main slots, whereas the
 * game also ticks armor and offhand.
 */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level) {
        super(EntityType.PLAYER, level);
        eyeHeight = 1.62f;
        m_21051_(Attributes.f_22281_).setBaseValue(1);
        m_21051_(Attributes.f_22279_).setBaseValue(0.1);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        for (int i = 0; i < inventory.items.size(); i++) {
            ItemStack s = inventory.items.get(i);
            if (!s.m_41619_()) s.m_41720_().m_6883_(s, m_9236_(), this, i, i == inventory.selected);
        }
        cooldowns.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public void m_213846_(Component message) { messages.add(message); }
    public void m_6330_(SoundEvent s, SoundSource source, float volume, float pitch) { m_9236_().playSound(this, m_20185_(), m_20186_(), m_20189_(), s, source, volume, pitch); }

    public ItemStack getItemBySlot(EquipmentSlot s) { return s == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(s); }

    public void setItemSlot(EquipmentSlot s, ItemStack stack) {
        if (s == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else super.setItemSlot(s, stack);
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(e);
        return e;
    }

    // Melee attack at full strength: vanilla critical rules, CriticalHitEvent, then hurt with a player-attack source.
    public void attack(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean crit = f_19789_ > 0 && !m_20096_() && !m_6147_() && !m_20069_() && !m_21023_(MobEffects.f_19610_) && !m_20159_() && !m_20142_() && target instanceof LivingEntity;
        CriticalHitEvent ev = new CriticalHitEvent(this, target, 1.5f, crit);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.getResult() == Event.Result.ALLOW || crit && ev.getResult() == Event.Result.DEFAULT) damage *= ev.getDamageModifier();
        if (target instanceof LivingEntity t) t.m_6469_(m_269291_().m_269075_(this), damage);
    }

    // Bare-hand dig speed with vanilla's under-water (unless Aqua Affinity) and in-air slowdowns, passed through PlayerEvent.BreakSpeed (-1 = cancelled).
    public float getDigSpeed(BlockState state, BlockPos pos) {
        float speed = 1;
        if (m_5842_() && !EnchantmentHelper.m_44934_(this)) speed /= 5;
        if (!m_20096_()) speed /= 5;
        PlayerEvent.BreakSpeed ev = new PlayerEvent.BreakSpeed(this, state, speed, Optional.ofNullable(pos));
        return MinecraftForge.EVENT_BUS.post(ev) ? -1 : ev.getNewSpeed();
    }
}
