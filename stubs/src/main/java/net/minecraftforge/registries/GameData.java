// Stand-in for Forge (host): fires the RegisterEvent of every registry on a mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.eventbus.api.IEventBus;

public class GameData {
    public static void postRegisterEvents(IEventBus modBus) {
        ForgeMod.SWIM_SPEED.getId();
        for (ForgeRegistry<?> r : new ArrayList<>(ForgeRegistry.REGISTRIES.values())) modBus.post(new RegisterEvent(r));
    }
}
