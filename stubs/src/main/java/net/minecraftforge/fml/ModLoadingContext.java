// Stand-in for Forge (host): registers the active mod's configs.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        registerConfig(type, spec, activeModId + "-" + type.name().toLowerCase() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // A repeated file name is simply added to the list here, while Forge rejects a second
        // config with the same file name.
        ModConfig.CONFIGS.add(new ModConfig(type, spec, activeModId, fileName));
    }
}
