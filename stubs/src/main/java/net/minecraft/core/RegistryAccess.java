// Stand-in for the server's registry access: the server's registries by their keys.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record RegistryAccess(Map<ResourceKey<?>, MappedRegistry<?>> registries) {
    @SuppressWarnings("unchecked")
    public <T> Optional<MappedRegistry<T>> lookup(ResourceKey<? extends MappedRegistry<T>> key) {
        return Optional.ofNullable((MappedRegistry<T>) registries.get(key));
    }
}
