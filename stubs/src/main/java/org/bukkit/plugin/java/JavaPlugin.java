// Stand-in for the Bukkit API's plugin base class: lifecycle hooks and config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private File dataFolder;
    private ConfigurationSection config;

    // Called by the host before onLoad.
    public final void init(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void onLoad() { }

    public void onEnable() { }

    // Copies the plugin's own config.yml into its data folder, unless one is there already.
    public void saveDefaultConfig() {
        var file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (var in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            // A missing file throws here, while Bukkit gives an empty config backed by the jar's
            // defaults.
            try (var reader = new FileReader(new File(dataFolder, "config.yml"))) {
                Map<String, Object> values = new Yaml().load(reader);
                config = new ConfigurationSection(values == null ? Map.of() : values);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}
