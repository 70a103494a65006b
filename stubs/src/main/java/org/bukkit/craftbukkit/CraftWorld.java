// Stand-in for the server's Bukkit world, a named handle on its server level.
package org.bukkit.craftbukkit;

import net.minecraft.server.level.ServerLevel;
import org.bukkit.World;

public class CraftWorld implements World {
    private final String name;
    private final ServerLevel handle;

    public CraftWorld(String name, ServerLevel handle) {
        this.name = name;
        this.handle = handle;
    }

    @Override
    public String getName() {
        return name;
    }

    public ServerLevel getHandle() {
        return handle;
    }
}
