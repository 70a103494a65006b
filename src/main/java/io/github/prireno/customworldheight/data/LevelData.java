package io.github.prireno.customworldheight.data;

import io.github.prireno.customworldheight.api.Height;
import io.github.prireno.customworldheight.api.Identifier;

import java.util.Optional;
import java.util.function.Function;

import org.bukkit.World;

/**
 * A configured world's heights and, once built, its dimension type, resource key and holder.
 */
public abstract class LevelData<D, K, H> {
    private final Identifier id;
    private final Height height;
    /**
     * Gives the holder of a world while none is set; createData sets it for a CUSTOM base.
     */
    public Function<World, H> accessor;
    /**
     * Null until set through the setters below.
     */
    private D dimensionType;
    private K resourceKey;
    private H holder;

    protected LevelData(Identifier id, Height height) {
        this.id = id;
        this.height = height;
    }

    /**
     * A set holder wins; without one, accessor has to be set, or this throws a
     * NullPointerException.
     */
    public H findHolder(World world) {
        return holder != null ? holder : accessor.apply(world);
    }

    /**
     * The configured cloud height, else the template type's; empty where neither has one.
     */
    public Optional<Float> computeCloudHeight(Float templateCloudHeight) {
        // Configured 300 with template 192.33 gives 300; nothing configured gives 192.33; neither
        // gives empty.
        return Optional.ofNullable(height.cloudHeight() != null ? height.cloudHeight() : templateCloudHeight);
    }

    public Identifier getId() {
        return id;
    }

    public int getMinY() {
        return height.minY();
    }

    public int getHeight() {
        return height.height();
    }

    public int getLogicalHeight() {
        return height.logicalHeight();
    }

    public D getDimensionType() {
        return dimensionType;
    }

    public void setDimensionType(D dimensionType) {
        this.dimensionType = dimensionType;
    }

    public K getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(K resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setHolder(H holder) {
        this.holder = holder;
    }
}
