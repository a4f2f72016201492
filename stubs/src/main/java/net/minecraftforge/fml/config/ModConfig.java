// Stand-in for Forge (host): a registered config file; host loads them all from a folder.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type getType, ForgeConfigSpec getSpec, String getModId, String getFileName) {
    public enum Type { COMMON, CLIENT, SERVER }

    public static final List<ModConfig> CONFIGS = new ArrayList<>();

    public static void loadConfigs(Path folder) {
        for (ModConfig c : CONFIGS) c.getSpec.load(folder.resolve(c.getFileName));
    }
}
