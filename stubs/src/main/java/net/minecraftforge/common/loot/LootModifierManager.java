// Stand-in for Forge (host): reads data/forge/loot_modifiers/global_loot_modifiers.json from the resources, decodes each entry with the codec registered for its "type" and applies them to generated loot.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public class LootModifierManager {
    public static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    public static void load(ClassLoader resources) throws IOException {
        List<ResourceLocation> entries = new ArrayList<>();
        // Reads the lists from class-loader resources, where Forge reads them from data packs on
        // each reload.
        for (URL url : Collections.list(resources.getResources("data/forge/loot_modifiers/global_loot_modifiers.json"))) {
            JsonObject list = read(url).getAsJsonObject();
            if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
            for (JsonElement e : list.getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(e.getAsString());
                entries.remove(id);
                entries.add(id);
            }
        }
        MODIFIERS.clear();
        for (ResourceLocation id : entries) {
            URL url = resources.getResource("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
            if (url == null) throw new JsonParseException("Missing loot modifier " + id);
            JsonObject json = read(url).getAsJsonObject();
            Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get()
                    .getValue(new ResourceLocation(json.get("type").getAsString()));
            // An unknown type stops the load with an exception, where Forge logs a warning and
            // skips that modifier.
            if (codec == null) throw new JsonParseException("Unknown loot modifier type in " + id);
            MODIFIERS.put(id, codec.decode(json));
        }
        LootContext.globalModifiers = LootModifierManager::modifyLoot;
    }

    public static ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier m : MODIFIERS.values()) loot = m.apply(loot, context);
        return loot;
    }

    private static JsonElement read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }
}
