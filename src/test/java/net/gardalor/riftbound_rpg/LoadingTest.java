/*
 * Checks what loading the mod registers: item and effect counts in its namespace, the creative tab
 * and its order, recipe and loot serializers, both network packets, the activation key, event
 * subscribers, JEI info pages and the two TOML config files. Each test calls TestGame.load() first
 * instead of relying on another test having run. The config test edits both files and restores
 * them in a finally block.
 */
package net.gardalor.riftbound_rpg;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.gardalor.riftbound_rpg.config.RiftboundRPGCuriosConfig;
import net.gardalor.riftbound_rpg.config.RiftboundRPGMaterialInfusionConfig;
import net.gardalor.riftbound_rpg.item.ModCreativeModTabs;
import net.gardalor.riftbound_rpg.item.ModItems;
import net.gardalor.riftbound_rpg.item.curio.BaseSocketableCurioItem;
import net.gardalor.riftbound_rpg.network.ActivateRiftboundCuriosAbilityPacket;
import net.gardalor.riftbound_rpg.network.ModMessages;
import net.gardalor.riftbound_rpg.network.packet.AbilityKeyPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;

class LoadingTest {
    @Test
    void loadingRegistersEveryPartOfTheMod() throws Exception {
        TestGame.load();
        // Counts keys by the riftbound_rpg namespace; the creative tab below shows 24 of these 30
        // items.
        assertEquals(30, ForgeRegistries.ITEMS.getKeys().stream().filter(k -> k.m_135827_().equals("riftbound_rpg")).count());
        assertEquals(4, ForgeRegistries.MOB_EFFECTS.getKeys().stream().filter(k -> k.m_135827_().equals("riftbound_rpg")).count());
        assertEquals("Riftbound RPG", ModCreativeModTabs.RIFTBOUND_RPG_TAB.get().getDisplayName().getString());
        assertTrue(ForgeRegistries.RECIPE_SERIALIZERS.containsKey(new ResourceLocation("riftbound_rpg", "socket_insert")));
        assertTrue(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get().containsKey(new ResourceLocation("riftbound_rpg", "add_item")));
        // Both packets are registered on the channel (an unregistered one is refused).
        assertDoesNotThrow(() -> ModMessages.sendToServer(new ActivateRiftboundCuriosAbilityPacket(false)));
        assertDoesNotThrow(() -> ModMessages.sendToServer(new AbilityKeyPacket(false)));
        // Checks the first key mapping registered.
        KeyMapping key = StandInLoader.KEY_MAPPINGS.get(0);
        assertEquals("key.riftbound_rpg.activate_ability", key.name);
        assertEquals(88, key.keyCode); // GLFW_KEY_X
        // Sorting the simple names makes the check independent of registration order.
        assertEquals(List.of("EtcForgeEvent", "KeyBindings", "MouseScrollClient", "SocketItemEventHandling",
                        "SocketItemTooltipHandler", "StormPendantClientEvents"),
                StandInLoader.SUBSCRIBERS.stream().map(Class::getSimpleName).sorted().toList());
    }

    @Test
    void creativeTabListsItemsInCodedOrderWithTiers() throws Exception {
        TestGame.load();
        List<ItemStack> items = ModCreativeModTabs.RIFTBOUND_RPG_TAB.get().getDisplayItems();
        // Joins the registry paths with spaces, so the whole tab order is a single string
        // comparison.
        String ids = items.stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()).collect(Collectors.joining(" "));
        assertEquals("aspect_shard instruction_manual iron_ring base_chain"
                + " aspect_of_carnage band_of_the_bloodletter crimson_tear_pendant executioners_bauble"
                + " aspect_of_bloom vipers_coil heart_of_the_grove overgrowth_choker"
                + " aspect_of_the_tide undertow_ring tear_of_the_leviathan abyssal_charm"
                + " aspect_of_spark kinetic_signet storm_pendant fulgur_talisman"
                + " aspect_of_fortitude goliath_signet bulwark_pendant stalwart_emblem", ids);
        for (ItemStack stack : items) {
            if (stack.m_41720_() instanceof BaseSocketableCurioItem curio) {
                // Each curio in the tab carries TIER_TAG equal to its getTier(), while non-curio
                // stacks are skipped.
                assertEquals(curio.getTier(), stack.m_41783_().m_128451_(BaseSocketableCurioItem.TIER_TAG));
            }
        }
    }

    @Test
    void jeiPluginRegistersElevenTranslatedPages() throws Exception {
        TestGame.load();
        assertEquals(11, StandInLoader.JEI.infos.size());
        // The first page belongs to the iron ring and is translated text, not a key.
        assertTrue(StandInLoader.JEI.infos.get(0).lines().get(0).getString().startsWith("A plain ring"));
        assertEquals(ModItems.IRON_RING.get(), ((ItemStack) StandInLoader.JEI.infos.get(0).ingredient()).m_41720_());
        // A first line starting with "jei." would be an untranslated key.
        StandInLoader.JEI.infos.forEach(i -> assertFalse(i.lines().get(0).getString().startsWith("jei.")));
    }

    @Test
    void configFilesAreWrittenAndReadBack() throws Exception {
        TestGame.load();
        Path curios = StandInLoader.configDir.resolve("riftbound_rpg-curios.toml");
        Path materials = StandInLoader.configDir.resolve("riftbound_rpg-infusion-materials.toml");
        String curiosText = Files.readString(curios), materialsText = Files.readString(materials);
        // Loading writes the default values into both files.
        assertTrue(curiosText.contains("poisonCloudDurationSeconds = 5") && materialsText.contains("enableDiamond = true"));
        try {
            // The replace changes every line ending in "Seconds = 5", including the poison cloud
            // duration read below.
            Files.writeString(curios, curiosText.replace("Seconds = 5", "Seconds = 7"));
            Files.writeString(materials, materialsText.replace("enableDiamond = true", "enableDiamond = false"));
            // A reload is needed for the edited files to reach the config values.
            ModConfig.loadConfigs(StandInLoader.configDir);
            assertEquals(7, RiftboundRPGCuriosConfig.COMMON.heartOfTheGrovePoisonCloudDurationSeconds.get());
            assertFalse(RiftboundRPGMaterialInfusionConfig.COMMON.enableDiamond.get());
        } finally {
            // Restores both texts and reloads, even when an assertion failed.
            Files.writeString(curios, curiosText);
            Files.writeString(materials, materialsText);
            ModConfig.loadConfigs(StandInLoader.configDir);
        }
    }
}
