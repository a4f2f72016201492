package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.item.curio.registry.SocketItemRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;

class CurioTooltipTest {
    static List<String> tooltip(ItemStack stack, ServerPlayer p) {
        return stack.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void everyCurioShowsItsLinesTheInheritedPassiveAndItsSlots() throws Exception {
        ServerPlayer p = TestGame.player();
        List<ResourceLocation> curios = ForgeRegistries.ITEMS.getKeys().stream()
                .filter(k -> ForgeRegistries.ITEMS.getValue(k) instanceof BaseSocketableCurioItem).toList();
        assertEquals(19, curios.size());
        for (ResourceLocation id : curios) {
            BaseSocketableCurioItem curio = (BaseSocketableCurioItem) ForgeRegistries.ITEMS.getValue(id);
            BaseSocketableCurioItem donor = (BaseSocketableCurioItem) (curio == ModItems.HEART_OF_THE_GROVE.get() ? ModItems.VIPERS_COIL : ModItems.HEART_OF_THE_GROVE).get();
            p.m_150109_().items.set(0, new ItemStack(curio));
            p.m_150109_().items.set(1, new ItemStack(donor));
            assertTrue(InfusionTest.smith(p, 1), id.toString());
            List<String> lines = tooltip(p.m_150109_().items.get(0), p);
            assertFalse(lines.get(0).startsWith("item."), id.toString());
            assertTrue(lines.get(1).matches("§[b6]\\[(Passive|Active Ability)\\]"), id + " " + lines.get(1));
            int slots = lines.indexOf("§6[Infusion Slots]");
            assertEquals("", lines.get(slots - 1));
            assertEquals(curio.getTier(), lines.size() - slots - 1, id.toString());
            lines.subList(slots + 1, lines.size()).forEach(l -> assertEquals("§8• Empty", l));
            if (curio.getTier() == 3) { // the aspect curios: own inheritable passive, then the inherited one
                String own = "§7• " + SocketItemRegistry.SOCKET_ITEM_MAP.get(id.toString()).getTooltipForCurioType("curioPassive");
                String inherited = "\u2b50 §7" + SocketItemRegistry.SOCKET_ITEM_MAP.get(ForgeRegistries.ITEMS.getKey(donor).toString())
                        .getTooltipForCurioType("curioPassive");
                assertEquals(lines.indexOf(own) + 1, lines.indexOf(inherited), id + " " + lines);
            }
        }
    }

    @Test
    void infusionSlotsShowFilledStruckThroughAndEmpty() throws Exception {
        TestGame.load();
        ServerPlayer p = InfusionTest.player(new ItemStack(ModItems.STORM_PENDANT.get()), new ItemStack(Items.f_42686_), new ItemStack(Items.f_42534_),
                new ItemStack(ModItems.KINETIC_SIGNET.get()), new ItemStack(Items.f_42534_));
        assertTrue(InfusionTest.smith(p, 1) && InfusionTest.smith(p, 2));
        List<ItemStack> inv = p.m_150109_().items;
        ItemStack pendant = inv.get(0);
        inv.set(0, inv.get(3));
        assertTrue(InfusionTest.smith(p, 4));
        assertTrue(CuriosApi.equip(p, "ring", 0, inv.get(0)) && CuriosApi.equip(p, "necklace", 0, pendant));
        List<String> lines = tooltip(pendant, p);
        assertEquals(List.of("§6[Infusion Slots]", "§7• §e[Nether Star] +1 Necklace Slot, -5% Movement Speed",
                "§7• §m[Lapis Lazuli] +10% Experience Gain", "§8• Empty"), lines.subList(lines.size() - 4, lines.size()));
        assertEquals("§7• §e[Lapis Lazuli] +10% Experience Gain", tooltip(inv.get(0), p).get(tooltip(inv.get(0), p).size() - 3));
    }
}
