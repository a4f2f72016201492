/*
 * Checks the tooltips built for socketable curios, reading each line back as plain text with its §
 * formatting codes still inline. The first test walks every registered BaseSocketableCurioItem. It
 * gives each one a transferred passive, then checks the name, the header, the trailing
 * infusion-slot block and, on tier 3 curios, the order of the own and inherited passive lines. The
 * second test builds curios with prepared socket seeds through WearingCuriosTest.curio and
 * compares the last slot lines, including a disabled material and an id that has no socket entry.
 */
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
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;

class CurioTooltipTest {
    /**
     * Uses TooltipFlag.NORMAL and maps each Component through getString, so assertions compare
     * text and codes rather than style objects.
     */
    static List<String> tooltip(ItemStack stack, ServerPlayer p) {
        return stack.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void everyCurioShowsItsLinesTheInheritedPassiveAndItsSlots() throws Exception {
        ServerPlayer p = TestGame.player();
        List<ResourceLocation> curios = ForgeRegistries.ITEMS.getKeys().stream()
                .filter(k -> ForgeRegistries.ITEMS.getValue(k) instanceof BaseSocketableCurioItem).toList();
        // Pins the exact number of registered socketable curios, so adding or removing one fails
        // here until the count is updated.
        assertEquals(19, curios.size());
        for (ResourceLocation id : curios) {
            BaseSocketableCurioItem curio = (BaseSocketableCurioItem) ForgeRegistries.ITEMS.getValue(id);
            // The donor must differ from the curio itself, so Heart of the Grove borrows Viper's
            // Coil while every other curio borrows Heart of the Grove.
            String donor = "riftbound_rpg:" + (curio == ModItems.HEART_OF_THE_GROVE.get() ? "vipers_coil" : "heart_of_the_grove");
            ItemStack stack = new ItemStack(curio);
            stack.m_41784_().m_128359_("TransferredPassive", donor);
            List<String> lines = tooltip(stack, p);
            // A name still starting with "item." is a raw translation key, meaning the name has no
            // language entry.
            assertFalse(lines.get(0).startsWith("item."), id.toString());
            assertTrue(lines.get(1).matches("§[b6]\\[(Passive|Active Ability)\\]"), id + " " + lines.get(1));
            // If the header were missing, indexOf would give -1 and the next line's get(-2) would
            // throw rather than fail cleanly.
            int slots = lines.indexOf("§6[Infusion Slots]");
            assertEquals("", lines.get(slots - 1));
            // The lines after the header must number exactly the tier: for example, a header at
            // index 7 in a 10-line tooltip leaves 10 - 7 - 1 = 2 slots for a tier 2 curio.
            assertEquals(curio.getTier(), lines.size() - slots - 1, id.toString());
            lines.subList(slots + 1, lines.size()).forEach(l -> assertEquals("§8• Empty", l));
            if (curio.getTier() == 3) { // the aspect curios: own inheritable passive, then the inherited one
                String own = "§7• " + SocketItemRegistry.SOCKET_ITEM_MAP.get(id.toString()).getTooltipForCurioType("curioPassive");
                String inherited = "\u2b50 §7" + SocketItemRegistry.SOCKET_ITEM_MAP.get(donor).getTooltipForCurioType("curioPassive");
                // The star-prefixed inherited line must sit directly after the curio's own passive
                // line.
                assertEquals(lines.indexOf(own) + 1, lines.indexOf(inherited), id + " " + lines);
            }
        }
    }

    @Test
    void infusionSlotsShowFilledStruckThroughAndEmpty() throws Exception {
        ServerPlayer p = TestGame.player();
        // The seed lists a nether star and then lapis with a "_disabled" suffix. The expected
        // lines show the disabled one struck through with §m under its plain name, and the third
        // slot still empty.
        ItemStack pendant = WearingCuriosTest.curio(ModItems.STORM_PENDANT, "minecraft:nether_star,minecraft:lapis_lazuli_disabled", null);
        List<String> lines = tooltip(pendant, p);
        assertEquals(List.of("§6[Infusion Slots]", "§7• §e[Nether Star] +1 Necklace Slot, -5% Movement Speed",
                "§7• §m[Lapis Lazuli] +10% Experience Gain", "§8• Empty"), lines.subList(lines.size() - 4, lines.size()));
        // an id with no socket entry (unknown ids resolve to air) shows as unknown
        lines = tooltip(WearingCuriosTest.curio(ModItems.IRON_RING, "riftbound_rpg:no_such_material", null), p);
        // Only the last line is checked, because the unknown material fills the only slot shown
        // there.
        assertEquals("§7• §eUnknown Item", lines.get(lines.size() - 1));
    }
}
