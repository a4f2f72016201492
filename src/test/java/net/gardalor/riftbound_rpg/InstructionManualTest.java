/*
 * Tests the instruction manual tooltip and page turning with the mouse wheel. The page index is
 * the static MouseScrollClient.scrollIdx, and the Shift state and open screen are static too.
 * setUp therefore saves the index and zeroes it, and restore puts back all three after each test;
 * without this, one test's page would leak into the next. Minecraft.scroll returns whether the
 * wheel event was taken by the manual.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.utils.mousescroll.MouseScrollClient;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;

class InstructionManualTest {
    /**
     * Index in effect before the test, put back in restore.
     */
    private int savedIdx;
    private ServerPlayer p;
    private ItemStack manual;

    @BeforeEach
    void setUp() throws Exception {
        p = TestGame.player();
        manual = new ItemStack(ModItems.INSTRUCTION_MANUAL.get());
        savedIdx = MouseScrollClient.scrollIdx;
        // Every test starts on page 1.
        MouseScrollClient.scrollIdx = 0;
    }

    @AfterEach
    void restore() {
        MouseScrollClient.scrollIdx = savedIdx;
        Screen.shiftDown = false;
        // Clears any screen, because an open screen sends the wheel through a different event.
        Minecraft.m_91087_().screen = null;
    }

    List<String> lines(ItemStack stack) {
        return stack.getTooltipLines(p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    // With Shift the manual shows "Page n/m"; the wheel (without and with a screen open) turns to the material list and a material page.
    @Test
    void wheelTurnsManualPages() {
        Minecraft mc = Minecraft.m_91087_();
        Screen.shiftDown = true;
        List<String> page = lines(manual);
        // There are 13 pages: the intro, the material list, and one page for each of the 11
        // materials listed on page 2.
        assertEquals(List.of("Instruction Manual", "§7Page 1/13 §8[Scroll]", "", "§b[Riftbound Curios]"), page.subList(0, 4));
        assertEquals("§6[Passive Inheritance]", page.get(12));

        // A downward (negative) delta moves forward one page; the message names the event that
        // should have taken it.
        assertTrue(mc.scroll(-1), "InputEvent.MouseScrollingEvent taken");
        assertEquals(List.of("Instruction Manual", "§7Page 2/13 §8[Scroll]", "", "§b[Registered Infusion Materials]",
                "§e• Diamond", "§e• Nether Star", "§e• Iron Ingot", "§e• Gold Ingot", "§e• Lapis Lazuli", "§e• Netherite Ingot",
                "§e• Aspect of Carnage", "§e• Aspect of Bloom", "§e• Aspect of the Tide", "§e• Aspect of Spark",
                "§e• Aspect of Fortitude"), lines(manual));

        // An open screen sends the wheel through the screen's scroll event instead.
        mc.screen = new Screen() {};
        assertTrue(mc.scroll(-1), "ScreenEvent.MouseScrolled.Pre taken");
        assertEquals(List.of("Instruction Manual", "§7Page 3/13 §8[Scroll]", "", "§b[Diamond]", "§6When infused in:",
                "§6• Ring: §e+1 Ring Slot, -20% Melee Accuracy", "§6• Necklace: §e+1 Necklace Slot, -20% Armor",
                "§6• Charm: §e+1 Charm Slot, -20% Critical Damage", "§cIncompatible with: Nether Star"), lines(manual));
    }

    // The wheel passes through without Shift, after the tooltip's tick, or when another item's tooltip was shown last;
    // any upward delta goes back one page (wrapping to the last), any downward delta forward one; no Shift shows the intro.
    @Test
    void wheelOnlyTakenWhileManualTooltipShowsWithShift() {
        Minecraft mc = Minecraft.m_91087_();
        assertEquals(List.of("Instruction Manual", "§7This manual contains valuable information about Riftbound Curios.",
                "§eHold §6[Shift] §eto see more."), lines(manual));
        // Without Shift the wheel is not taken.
        assertFalse(mc.scroll(-1));

        Screen.shiftDown = true;
        lines(manual);
        ((ServerLevel) p.m_9236_()).tick();
        // A level tick after the tooltip was shown disarms the wheel.
        assertFalse(mc.scroll(-1));

        lines(manual);
        lines(new ItemStack(ModItems.ASPECT_SHARD.get()));
        mc.screen = new Screen() {};
        // Showing another item's tooltip last also disarms it, even with a screen open, and the
        // page stays 0.
        assertFalse(mc.scroll(-1));
        assertEquals(0, MouseScrollClient.scrollIdx);

        lines(manual);
        // Any upward delta goes back exactly one page, so from page 1 it wraps to 13 however large
        // the delta.
        assertTrue(mc.scroll(2.5));
        List<String> last = lines(manual);
        assertEquals("§7Page 13/13 §8[Scroll]", last.get(1));
        assertEquals("§b[Aspect of Fortitude]", last.get(3));
        assertTrue(mc.scroll(-0.1));
        // -0.1 wraps forward from 13 to 1, and -7 goes on to 2: only the sign counts, not the
        // size.
        assertTrue(mc.scroll(-7));
        assertEquals("§7Page 2/13 §8[Scroll]", lines(manual).get(1));
    }

    // A material disabled in the config leaves the count, the list and the pages; an "any"-type material shows one styled effect.
    @Test
    void disabledMaterialsAndAnyTypePages() throws Exception {
        Path file = StandInLoader.configDir.resolve("riftbound_rpg-infusion-materials.toml");
        String original = Files.readString(file);
        try {
            Files.writeString(file, original.replace("enableDiamond = true", "enableDiamond = false"));
            ModConfig.loadConfigs(StandInLoader.configDir);
            Screen.shiftDown = true;
            // With Diamond off there are 12 pages, one material page fewer.
            assertEquals("§7Page 1/12 §8[Scroll]", lines(manual).get(1));
            // Sets the index directly; index 1 is the material list.
            MouseScrollClient.scrollIdx = 1;
            List<String> list = lines(manual);
            assertFalse(list.contains("§e• Diamond"));
            assertEquals("§e• Nether Star", list.get(4));
            MouseScrollClient.scrollIdx = 2;
            List<String> nether = lines(manual);
            assertEquals("§b[Nether Star]", nether.get(3));
            // The Nether Star page still lists Diamond as incompatible while Diamond is disabled.
            assertEquals("§cIncompatible with: Diamond", nether.get(nether.size() - 1));

            // Index 5 with Diamond gone: 0 intro, 1 list, 2 Nether Star, 3 Iron, 4 Gold, 5 Lapis.
            MouseScrollClient.scrollIdx = 5;
            List<Component> lapis = manual.getTooltipLines(p, TooltipFlag.NORMAL);
            assertEquals(List.of("§b[Lapis Lazuli]", "§6When infused in:", "§6• Any: §e+10% Experience Gain",
                    "Effect does not stack.", ""), lapis.subList(3, lapis.size()).stream().map(Component::getString).toList());
            // Index 6 is the "Effect does not stack." line, and its styles are checked on the
            // Component because getString drops them.
            assertEquals(List.of(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), lapis.get(6).styles);
        } finally {
            Files.writeString(file, original);
            ModConfig.loadConfigs(StandInLoader.configDir);
        }
    }
}
