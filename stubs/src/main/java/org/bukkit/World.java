// Stand-in for the Bukkit API's world.
package org.bukkit;

public interface World {
    String getName();
}
