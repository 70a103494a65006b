// Stand-in for the Bukkit API's static access to the running server.
package org.bukkit;

import net.minecraft.server.MinecraftServer;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static final PluginManager pluginManager = new PluginManager();

    private Bukkit() { }

    public static String getMinecraftVersion() {
        return MinecraftServer.getServer().getServerVersion();
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
