// Stand-in for the server's mapped registry: holders by key, frozen once the server has started.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> {
    private final Map<ResourceKey<T>, Holder<T>> byKey = new LinkedHashMap<>();
    private boolean frozen;
    // Holders made for values before they are registered; null where the registry makes none.
    private Map<T, Holder<T>> intrusiveHolders;

    public Holder<T> getOrThrow(ResourceKey<T> key) {
        var holder = byKey.get(key);
        if (holder == null) {
            throw new IllegalStateException("Missing key in registry: " + key);
        }
        return holder;
    }

    public Holder<T> createIntrusiveHolder(T value) {
        if (intrusiveHolders == null) {
            throw new IllegalStateException("This registry can't create intrusive holders");
        }
        return intrusiveHolders.computeIfAbsent(value, Holder::new);
    }

    public Holder<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        if (frozen) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        }
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        }
        var holder = intrusiveHolders == null ? new Holder<>(value) : intrusiveHolders.remove(value);
        if (holder == null) {
            throw new IllegalStateException("Missing intrusive holder for " + value);
        }
        holder.bindKey(key);
        byKey.put(key, holder);
        return holder;
    }

    /**
     * Only sets the flag here; the server's freeze also fails on intrusive holders left
     * unregistered and then drops their map.
     */
    public void freeze() {
        frozen = true;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public Set<ResourceKey<T>> registryKeySet() {
        return byKey.keySet();
    }
}
