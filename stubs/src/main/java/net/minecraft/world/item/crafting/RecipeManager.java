// Stand-in for Minecraft (host): reads recipe JSON from data/<ns>/recipes through the serializer named by "type".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A recipe whose type has no registered serializer is skipped silently, and one without "type"
 * throws out of load. The game logs each bad recipe and keeps loading the rest. Forge "conditions"
 * are not checked here.
 */
public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public void load(String namespace) throws IOException {
        readJson(namespace, "recipes").forEach((id, json) -> {
            JsonObject o = json.getAsJsonObject();
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(o.get("type").getAsString()));
            if (serializer != null) recipes.put(id, serializer.m_6729_(id, o));
        });
    }

    public Optional<Recipe<?>> byKey(ResourceLocation id) { return Optional.ofNullable(recipes.get(id)); }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> getAllRecipesFor(RecipeType<T> type) {
        return recipes.values().stream().filter(r -> r.m_6671_() == type).map(r -> (T) r).toList();
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> getRecipeFor(RecipeType<T> type, C container, Level level) {
        return getAllRecipesFor(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }

    // Every data/<namespace>/<dir>/**.json on the classpath, keyed namespace:relative/path.
    public static Map<ResourceLocation, JsonElement> readJson(String namespace, String dir) throws IOException {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        URL url = RecipeManager.class.getClassLoader().getResource("data/" + namespace + "/" + dir);
        if (url == null) return out;
        Path root;
        try {
            URI uri = url.toURI();
            try { root = Path.of(uri); } catch (FileSystemNotFoundException e) { root = FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri); }
        } catch (URISyntaxException e) { throw new IOException(e); }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                try (Reader r = Files.newBufferedReader(p)) {
                    out.put(new ResourceLocation(namespace, rel.substring(0, rel.length() - 5)), JsonParser.parseReader(r));
                }
            }
        }
        return out;
    }
}
