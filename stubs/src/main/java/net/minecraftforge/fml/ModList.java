// Stand-in for Forge (host): the set of loaded mod ids (the host adds to it).
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    public final Set<String> modIds = new HashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
