// Stand-in for the server's list of registry keys; only the dimension-type registry is used.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.DimensionType;

public final class Registries {
    public static final ResourceKey<MappedRegistry<DimensionType>> DIMENSION_TYPE = new ResourceKey<>(
            Identifier.fromNamespaceAndPath("minecraft", "root"),
            Identifier.fromNamespaceAndPath("minecraft", "dimension_type"));

    private Registries() { }
}
