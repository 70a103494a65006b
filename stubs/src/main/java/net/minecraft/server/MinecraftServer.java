// Stand-in for the Minecraft server and its start: the frozen dimension-type registry, one plugin,
// then the worlds named on the command line, each printed with its heights once it is initialised.
package net.minecraft.server;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.event.world.WorldInitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class MinecraftServer {
    private static MinecraftServer server;

    private final String serverVersion;
    private final RegistryAccess registryAccess;

    public MinecraftServer(String serverVersion) {
        this.serverVersion = serverVersion;
        var dimensionTypes = new MappedRegistry<DimensionType>();
        BuiltinDimensionTypes.bootstrap(dimensionTypes);
        // Registries take no new entries once the server has started.
        dimensionTypes.freeze();
        this.registryAccess = new RegistryAccess(Map.of(Registries.DIMENSION_TYPE, dimensionTypes));
        server = this;
    }

    public static MinecraftServer getServer() {
        return server;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /**
     * Arguments: the plugin's jar or classes folder, the server version, then world:type for each
     * world, where type is overworld, the_nether, the_end or overworld_caves. The plugin's data
     * folder is plugins/NAME in the working directory. A failure of the plugin stops the server.
     */
    public static void main(String[] args) throws Throwable {
        var dimensionTypes = new MinecraftServer(args[1]).registryAccess().lookup(Registries.DIMENSION_TYPE).orElseThrow();

        // The plugin gets a class loader of its own, and plugin.yml names its main class.
        var loader = new URLClassLoader(new URL[]{ new File(args[0]).toURI().toURL() }, MinecraftServer.class.getClassLoader());
        Map<String, Object> description;
        try (var in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        var plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(new File("plugins", (String) description.get("name")));
        plugin.onLoad();
        plugin.onEnable();

        for (var world : Arrays.copyOfRange(args, 2, args.length)) {
            var nameAndType = world.split(":", 2);
            var type = dimensionTypes.getOrThrow(ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.fromNamespaceAndPath("minecraft", nameAndType[1])));
            var craftWorld = new CraftWorld(nameAndType[0], new ServerLevel(type));
            Bukkit.getPluginManager().callEvent(new WorldInitEvent(craftWorld));
            print(craftWorld);
        }
        System.out.println("dimension types: " + dimensionTypes.registryKeySet() + (dimensionTypes.isFrozen() ? ", frozen" : ", not frozen"));
    }

    private static void print(CraftWorld world) {
        var level = world.getHandle();
        var light = level.getLightEngine().starlight$getLightEngine();
        var attributes = level.dimensionType().attributes();
        var cloudHeight = attributes.get(EnvironmentAttributes.CLOUD_HEIGHT);
        var cloudColor = attributes.get(EnvironmentAttributes.CLOUD_COLOR);
        // The colour is ARGB: an alpha of zero hides the clouds.
        var clouds = cloudHeight != null ? "cloud height " + cloudHeight.applyModifier(0.0f)
                : cloudColor != null && cloudColor.applyModifier(0) >>> 24 == 0 ? "clouds transparent" : "no cloud height";
        System.out.printf("%s: type %s, min Y %d, height %d, max Y %d, logical height %d, sections %d..%d (%d), light sections %d..%d, light %d..%d, %s%n",
                world.getName(), level.dimensionTypeRegistration().unwrapKey().orElseThrow(), level.getMinY(), level.getHeight(),
                level.getMaxY(), level.dimensionType().logicalHeight(), level.getMinSectionY(), level.getMaxSectionY(),
                level.getSectionsCount(), light.getMinSection(), light.getMaxSection(), light.getMinLightSection(),
                light.getMaxLightSection(), clouds);
    }
}
