// Stand-in for Forge (host): a named handle that looks its object up in its registry.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ForgeRegistry<?> registry;

    private RegistryObject(ResourceLocation name, ForgeRegistry<?> registry) {
        this.name = name;
        this.registry = registry;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, (ForgeRegistry<T>) registry);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks the name up in the registry on every call, while Forge returns a reference it
        // stores when registries update.
        return (T) Objects.requireNonNull(registry.getRaw(name), () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() { return name; }
}
