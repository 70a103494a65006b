// Stand-in for the Bukkit API's configuration section over loaded YAML. Paths are single keys.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    public Set<String> getKeys(boolean deep) {
        var keys = new LinkedHashSet<String>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && getConfigurationSection(key) instanceof ConfigurationSection section) {
                section.getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // Each call wraps the nested map in a new section, while Bukkit keeps its child sections
        // and returns the same object each time.
        return values.get(path) instanceof Map<?, ?> map ? new ConfigurationSection((Map<String, Object>) map) : null;
    }

    public boolean contains(String path) {
        return values.containsKey(path);
    }

    // Missing or non-numeric values read as 0, as in Bukkit.
    public int getInt(String path) {
        return values.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public double getDouble(String path) {
        return values.get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public String getString(String path) {
        var value = values.get(path);
        return value == null ? null : value.toString();
    }
}
