package io.github.prireno.customworldheight.api;

/**
 * The dimension type that a world's new type is copied from. CUSTOM takes the type the world
 * already has.
 */
public enum BaseDimensionType {
    /**
     * Config values match these names in any case, being uppercased first.
     */
    OVERWORLD,
    NETHER,
    END,
    CAVES,
    CUSTOM
}
