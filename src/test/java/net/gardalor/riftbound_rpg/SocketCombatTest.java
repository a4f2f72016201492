package net.gardalor.riftbound_rpg;

import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.*;
import net.minecraftforge.registries.RegistryObject;
import top.theillusivec4.curios.api.CuriosApi;

/** hurt, damage, effect and shield events reach the effects of the materials infused in worn curios. */
class SocketCombatTest {
    @BeforeAll
    static void load() throws Exception { TestGame.load(); }

    /** A curio whose socket seed holds the given materials, as the smithing recipe writes it. */
    static ItemStack infused(RegistryObject<Item> item, String seed) {
        ItemStack s = new ItemStack(item.get());
        s.m_41784_().m_128359_(BaseSocketableCurioItem.SOCKET_SEED_TAG, seed);
        s.m_41784_().m_128359_("PassiveSeed", ""); // the test charm rolls no random passive
        return s;
    }

    static ServerPlayer wearing(ItemStack... curios) throws Exception {
        ServerPlayer p = TestGame.player();
        for (ItemStack c : curios) assertTrue(CuriosApi.equip(p, ((BaseSocketableCurioItem) c.m_41720_()).getCurioType(), 0, c));
        return p;
    }

    static Monster mob(Entity p, double z) {
        Monster m = new Monster(p.m_9236_());
        m.setPos(0, 0, z);
        p.m_9236_().m_7967_(m);
        return m;
    }

    static DamageSource melee(ServerPlayer p) { return p.m_269291_().m_269075_(p); }

    static DamageSource fall(Entity e) { return e.m_269291_().m_268989_(); }

    static DamageSource by(LivingEntity e) { return e.m_269291_().m_269333_(e); }

    static boolean add(LivingEntity e, MobEffect effect, int amplifier) { return e.m_7292_(new MobEffectInstance(effect, 400, amplifier)); }

    static int tag(ItemStack s, String key) { return s.m_41784_().m_128451_(key); }

    /** Health the victim loses to one hit (invulnerability frames cleared first). */
    static float hit(LivingEntity victim, DamageSource src, float amount) {
        victim.f_19802_ = 0;
        float before = victim.m_21223_();
        victim.m_6469_(src, amount);
        return before - victim.m_21223_();
    }

    static void tick(Entity p, int n) {
        for (int i = 0; i < n; i++) ((ServerLevel) p.m_9236_()).tick();
    }

    static void raiseShield(ServerPlayer p, InteractionHand hand, int ticks) {
        p.setItemInHand(hand, new ItemStack(Items.f_42740_));
        p.startUsingItem(hand);
        tick(p, ticks);
    }

    @Test
    void goldIngotCharmGivesHasteOnHitAndStartsItsCooldown() throws Exception {
        ItemStack charm = infused(ModItems.TEST_CHARM, "minecraft:gold_ingot");
        ServerPlayer p = wearing(charm);
        Monster m = mob(p, 1);
        p.attack(m);
        assertEquals(60, p.m_21124_(f_19598_).m_19557_()); // Haste, 3 s
        assertEquals(480, tag(charm, "gold_ingot_charm_cooldown"));
        tick(p, 100); // counted down by the curio tick; meanwhile hits give nothing
        assertEquals(380, tag(charm, "gold_ingot_charm_cooldown"));
        p.m_21195_(f_19598_);
        m.f_19802_ = 0;
        p.attack(m);
        assertFalse(p.m_21023_(f_19598_));
        tick(p, 380); // at 0 it is ready again
        m.f_19802_ = 0;
        p.attack(m);
        assertTrue(p.m_21023_(f_19598_));
        assertEquals(480, tag(charm, "gold_ingot_charm_cooldown"));
    }

    @Test
    void voidTouchedDiamondCapsOneHitAtHalfMaxHealthThenCoolsDown() throws Exception {
        ItemStack ring = infused(ModItems.IRON_RING, "riftbound:void_touched_diamond");
        ServerPlayer p = wearing(ring);
        assertEquals(8, hit(p, fall(p), 8), 1e-4); // at or below half: untouched, no cooldown
        assertFalse(ring.m_41783_().m_128441_("void_touched_diamond_cooldown"));
        p.m_21153_(20);
        assertEquals(10, hit(p, fall(p), 15), 1e-4);
        assertEquals(480, tag(ring, "void_touched_diamond_cooldown"));
        p.m_21153_(20);
        assertEquals(15, hit(p, fall(p), 15), 1e-4); // on cooldown
    }

    @Test
    void carnageStoneChangesHurtAmountsPerCurioType() throws Exception {
        String carnage = "riftbound_rpg:aspect_of_carnage";
        ServerPlayer p = wearing(infused(ModItems.IRON_RING, carnage), infused(ModItems.BASE_CHAIN, carnage), infused(ModItems.TEST_CHARM, carnage));
        Monster m = mob(p, 1);
        assertEquals(12.5f, hit(m, melee(p), 10), 1e-4); // charm: target at full health
        add(m, f_19614_, 0);
        assertEquals(5.5f, hit(m, melee(p), 5), 1e-4); // ring: target has a debuff
        assertEquals(4, hit(p, fall(p), 4), 1e-4); // necklace: 25% less taken only below a quarter of max health
        p.m_21153_(4.9f);
        assertEquals(3, hit(p, fall(p), 4), 1e-4);
    }

    @Test
    void sparkAndTideStonesActOnEffectsAndFalls() throws Exception {
        String spark = "riftbound_rpg:aspect_of_spark";
        ServerPlayer p = wearing(infused(ModItems.BASE_CHAIN, spark), infused(ModItems.TEST_CHARM, spark));
        assertFalse(add(p, f_19599_, 0)); // necklace: no Mining Fatigue
        assertFalse(p.m_21023_(f_19599_));
        assertTrue(add(p, f_19597_, 0));
        Monster m = mob(p, 1);
        add(m, ModEffects.SHOCKED.get(), 0);
        assertEquals(12, hit(m, melee(p), 10), 1e-4); // charm: a hit consumes Shocked for 20% more
        assertFalse(m.m_21023_(ModEffects.SHOCKED.get()));
        assertEquals(5, hit(m, melee(p), 5), 1e-4);

        // tide charm: a hit marks the target; its next fall damage is doubled and weakens it (8 s), once
        ServerPlayer q = wearing(infused(ModItems.TEST_CHARM, "riftbound_rpg:aspect_of_the_tide"));
        Monster n = mob(q, 1);
        hit(n, melee(q), 1);
        assertEquals(6, hit(n, fall(n), 3), 1e-4);
        assertEquals(160, n.m_21124_(f_19613_).m_19557_());
        assertEquals(3, hit(n, fall(n), 3), 1e-4);
    }

    @Test
    void fortitudeRingHealsOnPerfectShieldBlockOnly() throws Exception {
        ItemStack ring = infused(ModItems.IRON_RING, "riftbound_rpg:aspect_of_fortitude");
        ServerPlayer p = wearing(ring);
        Monster m = mob(p, 2); // in front: the player faces south (+z)
        raiseShield(p, InteractionHand.MAIN_HAND, 6);
        p.m_21153_(10);
        assertFalse(m.doHurtTarget(p)); // fully blocked
        assertEquals(12, p.m_21223_(), 1e-4); // healed 1 + 5% of 20
        assertTrue(m.m_20184_().f_82481_ > 0); // attacker knocked away
        assertEquals(80, tag(ring, "FortitudePerfectBlockCooldown"));
        p.f_19802_ = 0;
        m.doHurtTarget(p);
        assertEquals(12, p.m_21223_(), 1e-4); // cooldown
        tick(p, 81);
        p.f_19802_ = 0;
        m.doHurtTarget(p);
        assertEquals(12, p.m_21223_(), 1e-4); // off cooldown, but raised for longer than 0.5 s
    }
}
