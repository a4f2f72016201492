package net.gardalor.riftbound_rpg;

import static net.gardalor.riftbound_rpg.SocketCombatTest.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.*;

import net.gardalor.riftbound_rpg.effect.ModEffects;
import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.spiritborne_core.SpiritborneCore;
import net.gardalor.spiritborne_core.attr.CoreModAttributes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.*;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.*;
import top.theillusivec4.curios.api.CuriosApi;

/** the fourteen aspect curios' own passives, from their Forge-bus handlers and curio ticks. */
class AspectCurioPassivesTest {
    @BeforeAll
    static void load() throws Exception { TestGame.load(); }

    static ItemStack of(RegistryObject<Item> item) { return new ItemStack(item.get()); }

    static List<AreaEffectCloud> clouds(Monster at) { return at.m_9236_().m_6443_(AreaEffectCloud.class, at.m_20191_(), c -> c.f_19797_ == 0); }

    /** The player kills a monster (carrying the effect, if any) with a melee hit. */
    static Monster kill(ServerPlayer p, MobEffect effect) {
        Monster v = mob(p, 1);
        if (effect != null) add(v, effect, 0);
        v.m_21153_(0.5f);
        hit(v, melee(p), 1);
        assertFalse(v.m_6084_());
        return v;
    }

    @Test
    void carnageBandPendantAndBauble() throws Exception {
        ResourceLocation id = new ResourceLocation("attributeslib", "bleeding"); // as Apothic Attributes registers it
        if (!ForgeRegistries.MOB_EFFECTS.containsKey(id)) ForgeRegistries.MOB_EFFECTS.register(id, new MobEffect(MobEffectCategory.HARMFUL, 0) {});
        ItemStack band = of(ModItems.BAND_OF_THE_BLOODLETTER), pendant = of(ModItems.CRIMSON_TEAR_PENDANT);
        ServerPlayer p = wearing(band, pendant, of(ModItems.EXECUTIONERS_BAUBLE));
        // Band: 25% of melee hits add a 10 s stack of Bleeding (seed 1 rolls under 0.25 on 3 of the first 10)
        Monster m = mob(p, 1);
        p.m_217043_().setSeed(1);
        for (int i = 0; i < 10; i++) { m.m_21153_(20); hit(m, melee(p), 1); }
        MobEffectInstance bleeding = m.m_21124_(ForgeRegistries.MOB_EFFECTS.getValue(id));
        assertEquals(2, bleeding.m_19564_());
        // Band: a debuff of 5+ stacks adds 10% of the target's max health, capped at the wearer's; 32 s cooldown
        Monster big = mob(p, 1);
        big.m_21051_(f_22276_).setBaseValue(400);
        big.m_21153_(400);
        add(big, f_19613_, 4);
        assertEquals(21, hit(big, melee(p), 1), 1e-3);
        assertEquals(640, tag(band, "BandOfTheBloodLetterCooldown"));
        assertEquals(1, hit(big, melee(p), 1), 1e-3);
        m.m_21153_(9);
        assertEquals(6, hit(m, melee(p), 5), 1e-3); // Bauble: 20% more against a target below half health
        // Pendant: a hit taken below half health gives Strength and Speed I for 8 s; 24 s cooldown
        hit(p, fall(p), 11);
        assertFalse(p.m_21023_(f_19600_)); // was at full health when hit
        hit(p, fall(p), 1);
        assertEquals(160, p.m_21124_(f_19600_).m_19557_());
        assertEquals(160, p.m_21124_(f_19596_).m_19557_());
        assertEquals(480, tag(pendant, "CrimsonTearPendantHealthCooldown"));
        p.m_21195_(f_19600_);
        hit(p, fall(p), 1);
        assertFalse(p.m_21023_(f_19600_));
        // kills: Regeneration I (3 s) while below half health; a Bloodlust stack each, at most 5
        for (int i = 0; i < 6; i++) kill(p, null);
        assertEquals(60, p.m_21124_(f_19605_).m_19557_());
        assertEquals(4, p.m_21124_(SpiritborneCore.BLOODLUST.get()).m_19564_());
    }

    @Test
    void bloomCoilChokerAndHeartOfTheGrove() throws Exception {
        ItemStack coil = of(ModItems.VIPERS_COIL), choker = of(ModItems.OVERGROWTH_CHOKER);
        ServerPlayer p = wearing(coil, choker, of(ModItems.HEART_OF_THE_GROVE));
        tick(p, 1); // the first tick tags the stacks, which then give their modifiers
        assertEquals(22, p.m_21233_(), 1e-4); // Heart: +2 max health
        // Choker: a debuff (not a buff) brings Resistance I for 8 s; 24 s cooldown
        add(p, f_19596_, 0);
        assertFalse(p.m_21023_(f_19606_));
        add(p, f_19613_, 0);
        assertEquals(160, p.m_21124_(f_19606_).m_19557_());
        assertEquals(480, tag(choker, "OvergrowthChokerCooldown"));
        // Coil: striking a debuffed enemy heals 1; 3 s cooldown
        Monster m = mob(p, 1);
        add(m, f_19613_, 0);
        p.m_21153_(10);
        hit(m, melee(p), 1);
        hit(m, melee(p), 1);
        assertEquals(11, p.m_21223_(), 1e-4);
        assertEquals(60, tag(coil, "VipersCoilCooldown"));
        int[][] cooldown = {{10, 50}, {49, 1}, {1, 0}}; // one a tick: 3 s as the tooltip says
        for (int[] c : cooldown) { tick(p, c[0]); assertEquals(c[1], tag(coil, "VipersCoilCooldown")); }
        // Coil: melee hits poison (II) at 25%; Choker: a poisoned attacker is rooted (Slowness III) at 20%
        for (int i = 0; i < 80 && !m.m_21023_(f_19614_); i++) { m.m_21153_(20); hit(m, melee(p), 1); }
        assertEquals(1, m.m_21124_(f_19614_).m_19564_());
        for (int i = 0; i < 80 && !m.m_21023_(f_19597_); i++) { p.m_21153_(22); hit(p, by(m), 1); }
        assertEquals(2, m.m_21124_(f_19597_).m_19564_());

        // Heart: killing a poisoned enemy leaves a 3-block toxic cloud for the configured seconds
        CuriosApi.unequip(p, "ring", 0); // no more poison from the coil
        assertTrue(clouds(kill(p, null)).isEmpty());
        AreaEffectCloud cloud = clouds(kill(p, f_19614_)).get(0);
        assertEquals(100, cloud.getDuration()); // 5 s
        assertEquals(100, cloud.getEffects().get(0).m_19557_());
        assertEquals(3, cloud.getRadius());
        // in it, players and creatures cannot be poisoned; monsters are, and take 15% more from players
        Animal cow = new Animal(p.m_9236_());
        p.m_9236_().m_7967_(cow);
        Monster n = mob(p, 1);
        assertFalse(add(p, f_19614_, 0));
        tick(p, 25); // the cloud acts after 20 ticks
        assertTrue(n.m_21023_(f_19614_));
        assertFalse(cow.m_21023_(f_19614_));
        assertEquals(11.5f, hit(n, melee(p), 10), 1e-3);
        assertEquals(10, hit(cow, melee(p), 10), 1e-3);
        Path file = StandInLoader.configDir.resolve("riftbound_rpg-curios.toml");
        String original = Files.readString(file);
        try {
            Files.writeString(file, original.replace("Seconds = 5", "Seconds = 2").replace("Multiplier = 1.15", "Multiplier = 2.0"));
            ModConfig.loadConfigs(StandInLoader.configDir);
            assertEquals(40, clouds(kill(p, f_19614_)).get(0).getDuration());
            n.m_21153_(20);
            assertEquals(10, hit(n, melee(p), 5), 1e-3);
        } finally {
            Files.writeString(file, original);
            ModConfig.loadConfigs(StandInLoader.configDir);
        }
    }

    @Test
    void tideUndertowAndAbyssal() throws Exception {
        ItemStack charm = of(ModItems.ABYSSAL_CHARM);
        ServerPlayer p = wearing(of(ModItems.UNDERTOW_RING), charm);
        p.setInWater(true);
        tick(p, 1);
        assertEquals(2, p.m_21133_(f_22281_), 1e-4); // Undertow: in water +1 attack damage, +3 armor
        assertEquals(3, p.m_21133_(f_22284_), 1e-4);
        p.setInWater(false);
        tick(p, 1);
        assertEquals(0, p.m_21133_(f_22284_), 1e-4);
        // Abyssal: a fall blasts 100% DPS (1 x 4) as fall damage within 2 blocks, gives Speed I; 12 s cooldown
        Monster near = mob(p, 1.5), away = mob(p, 4);
        hit(p, fall(p), 2);
        near.f_19802_ = 0;
        hit(p, fall(p), 2);
        assertEquals(16, near.m_21223_(), 1e-3);
        assertEquals(20, away.m_21223_(), 1e-3);
        assertEquals(80, p.m_21124_(f_19596_).m_19557_());
        assertEquals(240, tag(charm, "AbyssalCharmFallDamageCooldown"));
        // Abyssal: hurt while more than 3 others are within 5 blocks gives Strength I (3 s)
        assertFalse(p.m_21023_(f_19600_));
        Monster m = mob(p, 1), far = mob(p, 4);
        hit(p, fall(p), 1);
        assertEquals(60, p.m_21124_(f_19600_).m_19557_());
        // Undertow: a slowed enemy's death makes the next hit 20% stronger and sends an Off-Balance Tidal Slash
        kill(p, null);
        assertEquals(10, hit(m, melee(p), 10), 1e-3);
        kill(p, f_19597_);
        m.m_21153_(20);
        assertEquals(12, hit(m, melee(p), 10), 1e-3);
        tick(p, 5);
        assertTrue(far.m_21023_(ModEffects.OFF_BALANCE.get()));
        assertEquals(5, hit(m, melee(p), 5), 1e-3);
        // Abyssal: attacking while debuffed cuts a debuff by 2 s; 3 s cooldown
        add(p, f_19613_, 0);
        hit(m, melee(p), 1);
        hit(m, melee(p), 1);
        assertEquals(360, p.m_21124_(f_19613_).m_19557_());
    }

    @Test
    void sparkSignetTalismanAndPendant() throws Exception {
        ItemStack signet = of(ModItems.KINETIC_SIGNET), pendant = of(ModItems.STORM_PENDANT);
        ServerPlayer p = wearing(signet, pendant, of(ModItems.FULGUR_TALISMAN));
        Monster m = mob(p, 1);
        // Signet: each melee hit a stack: +1% attack speed, -1% attack damage
        for (int i = 0; i < 3; i++) hit(m, melee(p), 1);
        tick(p, 1);
        assertEquals(4.12, p.m_21133_(f_22283_), 1e-6);
        assertEquals(0.97, p.m_21133_(f_22281_), 1e-6);
        // Signet: at most 50 stacks; at 50 a 5% chance to overheat: stacks lost, Slowness I and Mining Fatigue II
        for (int i = 0; i < 400 && !p.m_21023_(f_19597_); i++) {
            signet.m_41784_().m_128405_("KineticSignetStack", 50);
            m.m_21153_(20);
            hit(m, melee(p), 1);
            assertEquals(0, tag(signet, "KineticSignetStack") % 50);
        }
        assertEquals(0, tag(signet, "KineticSignetStack"));
        assertEquals(1, p.m_21124_(f_19599_).m_19564_());
        // Talisman: 16 sprinted blocks empower the next melee hit (+25%, Off-Balance 4 s) for 2 s after
        for (int run = 0; run < 2; run++) {
            p.setSprinting(true);
            for (int i = 0; i < 34; i++) { p.setPos(0, 0, -i * 0.5); tick(p, 1); }
            p.setSprinting(false);
            tick(p, run * 41);
            m.m_21153_(20);
            assertEquals(run == 0 ? 12.5f : 10, hit(m, melee(p), 10), 1e-3);
            if (run == 0) assertEquals(80, m.m_21124_(ModEffects.OFF_BALANCE.get()).m_19557_());
        }
        // Talisman: killing a Shocked enemy makes the next melee hit inflict Shocked I (6 s)
        kill(p, ModEffects.SHOCKED.get());
        hit(m, melee(p), 1);
        assertEquals(120, m.m_21124_(ModEffects.SHOCKED.get()).m_19557_());
        // sprinting: Talisman cuts damage taken (not dealt) by 10%; Pendant shocks the attacker (16 s)
        Monster a = mob(p, 1);
        assertEquals(2, hit(p, by(a), 2), 1e-3);
        assertFalse(a.m_21023_(ModEffects.SHOCKED.get()));
        p.setSprinting(true);
        assertEquals(1.8f, hit(p, by(a), 2), 1e-3);
        m.m_21153_(20);
        assertEquals(10, hit(m, melee(p), 10), 1e-3);
        assertEquals(320, a.m_21124_(ModEffects.SHOCKED.get()).m_19557_());
        assertEquals(480, tag(pendant, "storm_pendant_take_damage"));
    }

    @Test
    void fortitudeSignetPendantAndEmblem() throws Exception {
        ItemStack signet = of(ModItems.GOLIATH_SIGNET), pendant = of(ModItems.BULWARK_PENDANT), emblem = of(ModItems.STALWART_EMBLEM);
        ServerPlayer p = wearing(signet, pendant, emblem);
        var reduction = CoreModAttributes.ALL_DAMAGE_REDUCTION.get();
        Monster m = mob(p, 2);
        // Signet: melee bonus of 10% armor, capped at 20% attack damage
        p.m_21051_(f_22281_).setBaseValue(10);
        p.m_21051_(f_22284_).setBaseValue(30);
        assertEquals(7, hit(m, melee(p), 5), 1e-3); // min(2, 3)
        p.m_21051_(f_22284_).setBaseValue(0);
        // shield: Emblem gives 5% damage reduction while held; Signet makes the hit after a block 25% stronger
        raiseShield(p, InteractionHand.OFF_HAND, 6);
        assertEquals(0.05, p.m_21133_(reduction), 1e-6);
        m.doHurtTarget(p);
        assertEquals(80, tag(signet, "GoliathSignetCooldown"));
        m.m_21153_(20);
        assertEquals(5, hit(m, melee(p), 4), 1e-3);
        assertEquals(4, hit(m, melee(p), 4), 1e-3);
        p.m_5810_();
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // Signet: a hit that would leave under 20% health gives Absorption III (10 s); 60 s cooldown
        hit(p, fall(p), 15);
        assertFalse(p.m_21023_(f_19617_));
        hit(p, fall(p), 2);
        assertEquals(2, p.m_21124_(f_19617_).m_19564_());
        assertEquals(1200, tag(signet, "GoliathSignetLastPassiveCooldown"));
        // Pendant: damage taken while sneaking fills 80% of max health, then one Endurance Charge; 8 s cooldown
        p.setShiftKeyDown(true);
        for (int i = 0; i < 3; i++) {
            assertFalse(p.m_21023_(ModEffects.ENDURANCE_CHARGE.get()));
            p.m_21153_(20);
            hit(p, fall(p), 6);
        }
        assertEquals(0, p.m_21124_(ModEffects.ENDURANCE_CHARGE.get()).m_19564_());
        assertEquals(160, tag(pendant, "BulwarkPendantCooldown"));
        // Pendant: sneaking gives +20% knockback resistance and melee accuracy
        tick(p, 5);
        assertEquals(0.2, p.m_21133_(f_22278_), 1e-6);
        p.setShiftKeyDown(false);
        tick(p, 5);
        assertEquals(0, p.m_21133_(f_22278_), 1e-6);
        // Emblem: hostile hits give Iron Will stacks (+0.5% reduction, max 10), lost one per 2 s without hits
        p.m_21195_(ModEffects.ENDURANCE_CHARGE.get());
        emblem.m_41784_().m_128405_("IronWillStacks", 9);
        hit(p, by(m), 1);
        hit(p, by(m), 1);
        tick(p, 1);
        assertEquals(0.05, p.m_21133_(reduction), 1e-6);
        tick(p, 80);
        assertEquals(9, tag(emblem, "IronWillStacks"));
        // Emblem: from 7 stacks, attacks weaken the target (6 s) at 25% (the wearer's random)
        long seed = 0;
        while (new Random(seed).nextFloat() >= 0.25f) seed++;
        p.m_217043_().setSeed(seed);
        hit(m, melee(p), 1);
        assertEquals(120, m.m_21124_(f_19613_).m_19557_());
        emblem.m_41784_().m_128405_("IronWillStacks", 6);
        Monster n = mob(p, 2);
        p.m_217043_().setSeed(seed);
        hit(n, melee(p), 1);
        assertFalse(n.m_21023_(f_19613_));
    }
}
