// Stand-in for the server's environment attribute map: each attribute's modifier and its argument.
package net.minecraft.world.attribute;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

public record EnvironmentAttributeMap(Map<EnvironmentAttribute<?>, Entry<?, ?>> entries) {
    @SuppressWarnings("unchecked")
    public <V> Entry<V, ?> get(EnvironmentAttribute<V> attribute) {
        return (Entry<V, ?>) entries.get(attribute);
    }

    public static Builder builder() {
        return new Builder();
    }

    public record Entry<V, M>(M argument, BiFunction<V, M, V> modifier) {
        public V applyModifier(V base) {
            return modifier.apply(base, argument);
        }
    }

    public static class Builder {
        private final Map<EnvironmentAttribute<?>, Entry<?, ?>> entries = new LinkedHashMap<>();

        public Builder putAll(EnvironmentAttributeMap map) {
            entries.putAll(map.entries());
            return this;
        }

        // The value overrides whatever base it is applied to.
        public <V> Builder set(EnvironmentAttribute<V> attribute, V value) {
            entries.put(attribute, new Entry<V, V>(value, (base, override) -> override));
            return this;
        }

        public EnvironmentAttributeMap build() {
            return new EnvironmentAttributeMap(Map.copyOf(entries));
        }
    }
}
