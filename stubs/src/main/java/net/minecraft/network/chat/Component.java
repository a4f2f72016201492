// Stand-in for Minecraft (host): text (literal or translated through the host language map) with its styles.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.ChatFormatting;

public class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String text;
    private final boolean translatable;
    public final List<ChatFormatting> styles = new ArrayList<>();

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component m_237113_(String text) { return new Component(text, false); }
    public static Component m_237115_(String key) { return new Component(key, true); }

    public Component m_130944_(ChatFormatting... formats) {
        styles.addAll(Arrays.asList(formats));
        return this;
    }

    public String getString() { return translatable ? LANGUAGE.getOrDefault(text, text) : text; }

    /**
     * Returns the plain text, whereas Minecraft's components print their contents, siblings and
     * style.
     */
    @Override public String toString() { return getString(); }

    // Adds assets/<namespace>/lang/en_us.json (if present on the classpath) to the language map.
    public static void loadLanguage(String namespace) throws IOException {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
