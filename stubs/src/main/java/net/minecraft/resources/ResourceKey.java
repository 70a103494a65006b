// Stand-in for the server's resource key: an entry's identifier within the registry it belongs to.
package net.minecraft.resources;

import net.minecraft.core.MappedRegistry;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends MappedRegistry<T>> registryKey, Identifier location) {
        return new ResourceKey<>(registryKey.location(), location);
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
