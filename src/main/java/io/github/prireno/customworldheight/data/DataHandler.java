package io.github.prireno.customworldheight.data;

import io.github.prireno.customworldheight.api.BaseDimensionType;
import io.github.prireno.customworldheight.api.Height;
import io.github.prireno.customworldheight.api.Identifier;

import org.bukkit.World;

/**
 * One server version's way of building a dimension type with new heights, registering it, and
 * moving a world onto it. D is the dimension type, H its registry holder and K its resource key.
 */
public interface DataHandler<D, H, K> {
    D getDimensionType(World world);

    K getResourceKey(World world);

    H getHolder(World world);

    /**
     * Called once per configured world while the plugin enables, before any world exists.
     */
    LevelData<D, K, H> createData(Identifier id, Height height, BaseDimensionType dimension);

    void processData(LevelData<D, K, H> data, H holder);

    H register(D dimensionType, K resourceKey);

    /**
     * Called on WorldInitEvent, and only for worlds named in the config.
     */
    void processWorld(World world, LevelData<D, K, H> data);
}
