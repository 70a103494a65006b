package io.github.prireno.customworldheight;

import io.github.prireno.customworldheight.api.BaseDimensionType;
import io.github.prireno.customworldheight.api.Height;
import io.github.prireno.customworldheight.api.Identifier;
import io.github.prireno.customworldheight.data.DataHandler;
import io.github.prireno.customworldheight.data.DataHandler_26_1;
import io.github.prireno.customworldheight.data.DataHandler_26_2;
import io.github.prireno.customworldheight.data.LevelData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.DimensionType;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers a dimension type for each world in config.yml, and moves the world onto it when the
 * world is created. Loaded at STARTUP, so the types are registered before any world exists.
 */
public class WorldHeightPlugin extends JavaPlugin implements Listener {
    private static final String NAMESPACE = "customworldheight";

    private DataHandler<DimensionType, Holder<DimensionType>, ResourceKey<DimensionType>> handler;
    private final Map<String, LevelData<DimensionType, ResourceKey<DimensionType>, Holder<DimensionType>>> worlds = new HashMap<>();

    @Override
    public void onEnable() {
        // Only major.minor picks the handler: 26.2.1 becomes 26.2, and a version the pattern
        // doesn't match, such as 26, is kept whole and falls to default.
        var version = Bukkit.getMinecraftVersion();
        // A handler resolves the server's registry when its class loads, so only the one for this
        // version is ever touched.
        handler = switch (version.replaceFirst("^(\\d+\\.\\d+)(\\..*)?$", "$1")) {
            case "26.1" -> new DataHandler_26_1();
            case "26.2" -> new DataHandler_26_2();
            // Thrown before the config is read, so no dimension type is registered on an
            // unsupported version.
            default -> throw new IllegalStateException("Unsupported server version " + version + ", needs 26.1 or 26.2");
        };

        // Writes the bundled config.yml only where none exists yet, so a first start still
        // configures worlds.
        saveDefaultConfig();
        var config = getConfig();
        for (var name : config.getKeys(false)) {
            // Each top-level key is one world name and has to hold a section; a missing int reads
            // as 0.
            var world = config.getConfigurationSection(name);
            var cloudHeight = world.contains("cloud-height") ? (float) world.getDouble("cloud-height") : null;
            var height = new Height(world.getInt("min-y"), world.getInt("height"), world.getInt("logical-height"), cloudHeight);
            // Uppercased with Locale.ROOT, so "caves" gives CAVES in any locale; an unknown base
            // makes valueOf throw.
            var base = BaseDimensionType.valueOf(world.getString("base").toUpperCase(Locale.ROOT));
            // The map keeps the name's case for the world lookup; only the type's key is
            // lowercased.
            var id = new Identifier(NAMESPACE, name.toLowerCase(Locale.ROOT));
            worlds.put(name, handler.createData(id, height, base));
        }
        // Listening starts only after every configured world has its data.
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onWorldInit(WorldInitEvent event) {
        var data = worlds.get(event.getWorld().getName());
        // A world not in the config keeps the heights it has.
        if (data != null) {
            handler.processWorld(event.getWorld(), data);
        }
    }
}
