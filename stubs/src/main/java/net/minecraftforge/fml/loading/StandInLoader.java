// Stand-in for Forge (host): loads the mods on the class path as Forge does; main prints what got registered.
package net.minecraftforge.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.GameData;
import top.theillusivec4.curios.api.CuriosApi;

public class StandInLoader {
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    public static final IRecipeRegistration.Recorder JEI = new IRecipeRegistration.Recorder();
    public static final RecipeManager RECIPES = new RecipeManager();
    public static Path configDir;
    private static boolean loaded;

    public static synchronized void load(Dist dist, Path gameDir) throws Exception {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = dist;
        // All mods share this one mod bus; Forge gives each mod its own.
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.get().modEventBus = modBus;
        CuriosApi.init();
        ClassLoader cl = StandInLoader.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        Set<String> dependencies = new HashSet<>();
        for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) {
            try (Reader r = new InputStreamReader(url.openStream())) {
                Config toml = new TomlParser().parse(r);
                Config deps = toml.get("dependencies");
                if (deps != null) deps.valueMap().values().forEach(v -> ((List<Config>) v).forEach(d -> dependencies.add(d.get("modId"))));
            }
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, cl));
                }
            }
        }
        // Mods that others depend on are constructed first, as mods.toml orders them.
        List<Class<?>> mods = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class))
                .sorted(Comparator.comparing(c -> !dependencies.contains(c.getAnnotation(Mod.class).value()))).toList();
        for (Class<?> mod : mods) {
            String modId = mod.getAnnotation(Mod.class).value();
            ModList.get().modIds.add(modId);
            ModLoadingContext.get().activeModId = modId;
            mod.getConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // An empty modid never matches here; Forge falls back to the id of the mod whose
                // file holds the class.
                if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(dist)) {
                    sub.bus().bus().get().register(c);
                    SUBSCRIBERS.add(c);
                }
            }
            Component.loadLanguage(modId);
        }
        GameData.postRegisterEvents(modBus);
        configDir = gameDir.resolve("config");
        // Every config, server ones too, loads from this folder at startup; Forge loads server
        // configs per world when a server starts.
        ModConfig.loadConfigs(configDir);
        // Each setup event reaches all listeners in turn on this thread; Forge dispatches these
        // events to mods in parallel.
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        }
        for (var e : RecipeManager.readJson("curios", "tags/items").entrySet()) {
            CuriosApi.readItemTag(e.getKey().m_135815_(), new StringReader(e.getValue().toString()));
        }
        for (String modId : ModList.get().modIds) {
            RECIPES.load(modId);
            for (var e : RecipeManager.readJson(modId, "curios/entities").values()) CuriosApi.readEntities(new StringReader(e.toString()));
        }
        LootModifierManager.load(cl);
        if (dist == Dist.CLIENT) {
            for (Class<?> c : classes) {
                // Only registerRecipes is called, once at load; JEI also calls its plugins' other
                // registration hooks first.
                if (c.isAnnotationPresent(JeiPlugin.class)) ((IModPlugin) c.getConstructor().newInstance()).registerRecipes(JEI);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        load(Dist.CLIENT, Path.of("run"));
        System.out.println("Mods: " + ModList.get().modIds);
        print("Items", ForgeRegistries.ITEMS.getKeys());
        print("Effects", ForgeRegistries.MOB_EFFECTS.getKeys());
        print("Creative tabs", ForgeRegistry.of(Registries.f_279569_.m_135782_(), null).getKeys());
        print("Recipe serializers", ForgeRegistries.RECIPE_SERIALIZERS.getKeys());
        print("Loot modifier codecs", ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get().getKeys());
        print("Global loot modifiers", LootModifierManager.MODIFIERS.keySet());
        print("Configs", ModConfig.CONFIGS.stream().map(c -> configDir.resolve(c.getFileName())).toList());
        print("Key mappings", KEY_MAPPINGS.stream().map(k -> k.name).toList());
        print("Event subscribers", SUBSCRIBERS.stream().map(Class::getSimpleName).toList());
        print("JEI information pages", JEI.infos.stream().map(i -> i.lines().get(0).getString()).toList());
    }

    private static void print(String what, Collection<?> entries) {
        System.out.println(what + " (" + entries.size() + "):");
        entries.forEach(e -> System.out.println("  " + e));
    }
}
