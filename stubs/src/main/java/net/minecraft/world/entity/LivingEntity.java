// Stand-in for Minecraft (host): a living entity: attributes, health, effects, equipment, item use, hurt and death.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;
import net.minecraftforge.eventbus.api.Event;

public class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] equipment = new ItemStack[6], lastEquipment = new ItemStack[6];
    private float health, lastHurt;
    private int deathTime, useTicks;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
        Arrays.fill(equipment, ItemStack.f_41583_);
        Arrays.fill(lastEquipment, ItemStack.f_41583_);
        health = m_21233_();
    }

    public void tick() {
        super.tick();
        if (health > m_21233_()) health = m_21233_();
        if (health <= 0 && ++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) discard();
        // Expired effects are removed without the Forge expiry event the game posts.
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance i = it.next();
            int amp = i.m_19564_();
            if (!i.tick()) {
                it.remove();
                i.m_19544_().m_6386_(this, attributes, amp);
            } else if (i.m_19564_() != amp) {
                i.m_19544_().m_6386_(this, attributes, amp);
                i.m_19544_().m_6385_(this, attributes, i.m_19564_());
            }
        }
        for (EquipmentSlot s : EquipmentSlot.values()) {
            ItemStack old = lastEquipment[s.ordinal()], now = getItemBySlot(s);
            if (ItemStack.m_41728_(old, now)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, s, old, now));
            if (!old.m_41619_()) old.m_41638_(s).forEach((a, m) -> attributes.m_22146_(a).m_22120_(m.m_22209_()));
            if (!now.m_41619_()) now.m_41638_(s).forEach((a, m) -> attributes.m_22146_(a).m_22118_(m));
            lastEquipment[s.ordinal()] = now.m_41777_();
        }
        if (!useItem.m_41619_()) {
            if (m_21120_(useHand) == useItem) useTicks++;
            else m_5810_();
        }
    }

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22146_(a).m_22135_(); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    /**
     * No Forge heal event is posted, so listeners cannot change or stop healing as they can in the
     * game.
     */
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public boolean m_6087_() { return !isRemoved(); }
    public boolean m_6147_() { return m_9236_().m_8055_(m_20183_()).equals(BlockState.LADDER); }

    // Effects
    public boolean m_7292_(MobEffectInstance i) { return addEffect(i, null); }

    public boolean addEffect(MobEffectInstance i, Entity source) {
        MobEffectEvent.Applicable ev = new MobEffectEvent.Applicable(this, i);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = effects.get(i.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, i, source));
        if (old == null) {
            effects.put(i.m_19544_(), i);
            i.m_19544_().m_6385_(this, attributes, i.m_19564_());
            return true;
        }
        int amp = old.m_19564_();
        if (!old.update(i)) return false;
        old.m_19544_().m_6386_(this, attributes, amp);
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }

    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    /**
     * No Forge remove event is posted; in the game, cancelling that event keeps the effect.
     */
    public boolean m_21195_(MobEffect e) {
        MobEffectInstance i = effects.remove(e);
        if (i != null) e.m_6386_(this, attributes, i.m_19564_());
        return i != null;
    }

    // Equipment and item use
    public ItemStack getItemBySlot(EquipmentSlot s) { return equipment[s.ordinal()]; }
    public void setItemSlot(EquipmentSlot s, ItemStack stack) { equipment[s.ordinal()] = stack; }
    private static EquipmentSlot slot(InteractionHand h) { return h == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
    public ItemStack m_21120_(InteractionHand h) { return getItemBySlot(slot(h)); }
    public void setItemInHand(InteractionHand h, ItemStack stack) { setItemSlot(slot(h), stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public ItemStack m_21211_() { return useItem; }
    public int m_21252_() { return useItem.m_41619_() ? 0 : useTicks; }

    /**
     * The game skips an empty hand or an item already in use and posts a cancellable Forge start
     * event; this stub checks nothing and posts nothing.
     */
    public void startUsingItem(InteractionHand h) {
        useHand = h;
        useItem = m_21120_(h);
        useTicks = 0;
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useTicks = 0;
    }

    // A shield blocks once raised for 5 ticks, against sources in front of the entity.
    public boolean isBlocking() { return useItem.m_41720_() instanceof ShieldItem && useTicks >= 5; }

    private boolean blocks(DamageSource src) {
        Entity d = src.m_7640_();
        if (d == null || !isBlocking()) return false;
        Vec3 v = m_20182_().m_82546_(d.m_20182_()).m_82541_();
        return new Vec3(v.f_82479_, 0, v.f_82481_).dot(m_20252_(1)) < 0;
    }

    // Vanilla hurt: shield, invulnerability frames, LivingHurtEvent, armor, resistance, LivingDamageEvent, death.
    public boolean m_6469_(DamageSource src, float amount) {
        // Unlike the game, no Forge attack event is posted first, so listeners cannot cancel the
        // hurt.
        if (m_9236_().f_46443_ || isRemoved() || health <= 0) return false;
        boolean blocked = false;
        if (amount > 0 && blocks(src)) {
            ShieldBlockEvent ev = new ShieldBlockEvent(this, src, amount);
            if (!MinecraftForge.EVENT_BUS.post(ev)) {
                amount -= ev.getBlockedDamage();
                blocked = amount <= 0;
            }
        }
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(src, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(src, amount);
            Entity a = src.m_7639_();
            f_19864_ |= !blocked || amount > 0;
            if (a != null) m_147240_(0.4, a.m_20185_() - m_20185_(), a.m_20189_() - m_20189_());
        }
        // The post's result is ignored and no totem is checked, while in the game a cancelled
        // death event stops the entity dying.
        if (health <= 0) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, src));
        return !blocked || amount > 0;
    }

    protected void actuallyHurt(DamageSource src, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, src, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0 : hurt.getAmount();
        if (amount <= 0) return;
        // Armor loses no durability here, and enchantments and absorption health never lower the
        // amount, unlike the game.
        if (!src.type().bypassesArmor()) {
            float armor = (float) m_21133_(Attributes.f_22284_), f = 2 + (float) m_21133_(Attributes.f_22285_) / 4;
            amount *= 1 - Math.max(armor * 0.2f, Math.min(armor - amount / f, 20)) / 25;
        }
        MobEffectInstance r = m_21124_(MobEffects.f_19606_);
        if (r != null) amount = Math.max(amount * (25 - (r.m_19564_() + 1) * 5) / 25, 0);
        LivingDamageEvent dmg = new LivingDamageEvent(this, src, amount);
        amount = MinecraftForge.EVENT_BUS.post(dmg) ? 0 : dmg.getAmount();
        if (amount != 0) m_21153_(health - amount);
    }

    /**
     * No Forge knockback event is posted, so listeners cannot change or cancel the push as they
     * can in the game.
     */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        Vec3 m = m_20184_(), k = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(m.f_82479_ / 2 - k.f_82479_, m_20096_() ? Math.min(0.4, m.f_82480_ / 2 + strength) : m.f_82480_, m.f_82481_ / 2 - k.f_82481_);
    }
}
