// Stand-in for Forge (host): mod-bus event fired once per registry so DeferredRegisters fill it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }

    public ForgeRegistry<?> getForgeRegistry() { return registry; }
}
