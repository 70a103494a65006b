// Stand-in for the server's built-in dimension types and their registration at start-up.
package net.minecraft.world.level.dimension;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.attribute.EnvironmentAttributes;

public final class BuiltinDimensionTypes {
    public static final ResourceKey<DimensionType> OVERWORLD = key("overworld");
    public static final ResourceKey<DimensionType> NETHER = key("the_nether");
    public static final ResourceKey<DimensionType> END = key("the_end");
    public static final ResourceKey<DimensionType> OVERWORLD_CAVES = key("overworld_caves");

    private BuiltinDimensionTypes() { }

    private static ResourceKey<DimensionType> key(String path) {
        return ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.fromNamespaceAndPath("minecraft", path));
    }

    /**
     * Registers each type straight into the given registry, where the server's bootstrap registers
     * through a bootstrap context.
     */
    public static void bootstrap(MappedRegistry<DimensionType> registry) {
        var clouds = EnvironmentAttributeMap.builder().set(EnvironmentAttributes.CLOUD_HEIGHT, 192.33f).build();
        var noClouds = EnvironmentAttributeMap.builder().build();
        registry.register(OVERWORLD, new DimensionType(false, true, false, false, 1.0, -64, 384, 384,
                "#minecraft:infiniburn_overworld", 0.0f, "overworld", "overworld", "default", clouds,
                List.of("minecraft:day"), Optional.of("minecraft:overworld")), RegistrationInfo.BUILT_IN);
        registry.register(NETHER, new DimensionType(true, false, true, false, 8.0, 0, 256, 128,
                "#minecraft:infiniburn_nether", 0.1f, "nether", "none", "nether", noClouds,
                List.of(), Optional.empty()), RegistrationInfo.BUILT_IN);
        registry.register(END, new DimensionType(true, false, false, true, 1.0, 0, 256, 256,
                "#minecraft:infiniburn_end", 0.25f, "end", "end", "default", noClouds,
                List.of(), Optional.of("minecraft:the_end")), RegistrationInfo.BUILT_IN);
        registry.register(OVERWORLD_CAVES, new DimensionType(false, true, true, false, 1.0, -64, 384, 384,
                "#minecraft:infiniburn_overworld", 0.0f, "overworld", "overworld", "default", clouds,
                List.of("minecraft:day"), Optional.of("minecraft:overworld")), RegistrationInfo.BUILT_IN);
    }
}
