// Stand-in for the server's registry holder: a value and, once registered, its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class Holder<T> {
    private final T value;
    private ResourceKey<T> key;

    Holder(T value) {
        this.value = value;
    }

    void bindKey(ResourceKey<T> key) {
        this.key = key;
    }

    public T value() {
        return value;
    }

    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.ofNullable(key);
    }
}
