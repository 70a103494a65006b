/*
 * Creates resized dimension types and pushes them into live worlds. createData pairs an
 * identifier, height and base type in a LevelData_26_2. processData copies a template dimension
 * type, replacing its vertical bounds and cloud attributes, registers the copy under a key derived
 * from the identifier, and records the type, key and holder in the LevelData. processWorld reads
 * those records back and overwrites the level's bounds, section range and StarLight light section
 * range. The two static fields share one live dimension type registry.
 */
package io.github.prireno.customworldheight.data;

import io.github.prireno.customworldheight.api.BaseDimensionType;
import io.github.prireno.customworldheight.api.Height;
import io.github.prireno.customworldheight.api.Identifier;
import io.github.prireno.customworldheight.proxy.LevelProxy;
import io.github.prireno.customworldheight.proxy.MappedRegistryProxy;
import io.github.prireno.customworldheight.proxy.StarLightInterfaceProxy;

import java.util.IdentityHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.attribute.EnvironmentAttributeMap;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;

import org.bukkit.World;
import org.bukkit.craftbukkit.CraftWorld;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DataHandler_26_2 implements DataHandler<DimensionType, Holder<DimensionType>, ResourceKey<DimensionType>> {

    // Looked up when the class initialises, which needs a running server; orElseThrow aborts
    // initialisation if the dimension type registry is absent.
    private static final MappedRegistry<DimensionType> REGISTRY = (MappedRegistry) MinecraftServer.getServer().registryAccess().lookup(Registries.DIMENSION_TYPE).orElseThrow();
    // Same registry seen through a proxy, used only to change its frozen state and intrusive
    // holder map during register.
    private static final MappedRegistryProxy registry = MappedRegistryProxy.wrap(REGISTRY);

    @Override
    public DimensionType getDimensionType(World world) {
        ServerLevel level = ((CraftWorld) world).getHandle();
        return level.dimensionType();
    }

    @Override
    public ResourceKey<DimensionType> getResourceKey(World world) {
        // Fails with an exception when the world's holder carries no key.
        return getHolder(world).unwrapKey().orElseThrow();
    }

    @Override
    public Holder<DimensionType> getHolder(World world) {
        ServerLevel level = ((CraftWorld) world).getHandle();
        return level.dimensionTypeRegistration();
    }

    @Override
    public LevelData<DimensionType, ResourceKey<DimensionType>, Holder<DimensionType>> createData(Identifier id, Height height, BaseDimensionType dimension) {
        LevelData<DimensionType, ResourceKey<DimensionType>, Holder<DimensionType>> levelData = new LevelData_26_2(id, height, dimension);
        // The four vanilla bases are cloned immediately from their built-in types. CUSTOM waits
        // until a world supplies the template.
        switch (dimension) {
            case OVERWORLD -> processData(levelData, REGISTRY.getOrThrow(BuiltinDimensionTypes.OVERWORLD));
            case NETHER -> processData(levelData, REGISTRY.getOrThrow(BuiltinDimensionTypes.NETHER));
            case END -> processData(levelData, REGISTRY.getOrThrow(BuiltinDimensionTypes.END));
            case CAVES -> processData(levelData, REGISTRY.getOrThrow(BuiltinDimensionTypes.OVERWORLD_CAVES));
            // On each call, this accessor clones the given world's current dimension type,
            // registers it, then returns what LevelData resolves for that world.
            case CUSTOM -> levelData.accessor = world -> {
                processData(levelData, getHolder(world));
                return levelData.findHolder(world);
            };
        }
        return levelData;
    }

    @Override
    public void processData(LevelData<DimensionType, ResourceKey<DimensionType>, Holder<DimensionType>> data, Holder<DimensionType> holder) {
        DimensionType old = holder.value();
        EnvironmentAttributeMap.Entry<Float, ?> entry = old.attributes().get(EnvironmentAttributes.CLOUD_HEIGHT);
        // Evaluate the cloud height modifier against a zero base value
        Float originalCloudHeight = entry == null ? null : entry.applyModifier(0.0f);
        // Copies all template attributes first, so only cloud height or cloud colour can differ.
        EnvironmentAttributeMap.Builder newAttributesBuilder = EnvironmentAttributeMap.builder().putAll(old.attributes());
        // An empty result keeps the copied cloud height and changes only the colour.
        data.computeCloudHeight(originalCloudHeight).ifPresentOrElse(
            value -> newAttributesBuilder.set(EnvironmentAttributes.CLOUD_HEIGHT, value),
            () -> newAttributesBuilder.set(EnvironmentAttributes.CLOUD_COLOR, 0x00000000) // no cloud height: fully transparent clouds
        );
        // Only min Y, height, logical height and attributes differ from the template; all other
        // constructor arguments are copied.
        DimensionType newDimension = new DimensionType(
                old.hasFixedTime(),
                old.hasSkyLight(),
                old.hasCeiling(),
                old.hasEnderDragonFight(),
                old.coordinateScale(),
                data.getMinY(),
                data.getHeight(),
                data.getLogicalHeight(),
                old.infiniburn(),
                old.ambientLight(),
                old.monsterSettings(),
                old.skybox(),
                old.cardinalLightType(),
                newAttributesBuilder.build(),
                old.timelines(),
                old.defaultClock()
        );
        // Built from the identifier's namespace and value, so reusing an identifier yields an
        // equal key.
        ResourceKey<DimensionType> newResourceKey = ResourceKey.create(Registries.DIMENSION_TYPE, net.minecraft.resources.Identifier.fromNamespaceAndPath(data.getId().namespace(), data.getId().value()));
        // Both setters run before register because its arguments are read back through the
        // getters.
        data.setDimensionType(newDimension);
        data.setResourceKey(newResourceKey);
        Holder<DimensionType> newHolder = register(data.getDimensionType(), data.getResourceKey());
        data.setHolder(newHolder);
    }

    @Override
    public Holder<DimensionType> register(DimensionType dimensionType, ResourceKey<DimensionType> resourceKey) {
        // A fresh identity map lets createIntrusiveHolder record a holder for this exact instance
        // while the registry is unfrozen. register then binds that holder to the key.
        registry.setFrozen(false);
        registry.setIntrusiveHolders(new IdentityHashMap<>());
        REGISTRY.createIntrusiveHolder(dimensionType);
        Holder<DimensionType> holder = REGISTRY.register(resourceKey, dimensionType, RegistrationInfo.BUILT_IN);
        // Clears the map and refreezes unconditionally, so the registry ends frozen after each
        // call.
        registry.setIntrusiveHolders(null);
        registry.setFrozen(true);
        return holder;
    }

    @Override
    public void processWorld(World world, LevelData<DimensionType, ResourceKey<DimensionType>, Holder<DimensionType>> data) {
        ServerLevel serverLevel = ((CraftWorld) world).getHandle();
        Holder<DimensionType> holder = data.findHolder(world);
        final int minY = data.getMinY();
        final int height = data.getHeight();
        // For example, min Y 0 and height 256 give max Y 255 and sections 0 to 15, which is 16
        // sections. With min Y -64 the arithmetic shift gives -4, because it floors instead of
        // truncating.
        final int maxY = minY + height - 1;
        final int minSectionY = (minY >> 4);
        final int maxSectionY = (maxY >> 4);
        final int sectionsCount = maxSectionY - minSectionY + 1;
        // Every cached bound is written from the same data, keeping the level consistent with the
        // newly assigned dimension type.
        LevelProxy level = LevelProxy.wrap(serverLevel);
        level.setDimensionType(holder);
        level.setMinY(minY);
        level.setHeight(height);
        level.setMaxY(maxY);
        level.setMinSectionY(minSectionY);
        level.setMaxSectionY(maxSectionY);
        level.setSectionsCount(sectionsCount);
        StarLightInterfaceProxy lightInterface = StarLightInterfaceProxy.wrap(serverLevel.getLightEngine().starlight$getLightEngine());
        lightInterface.setMinSection(minSectionY);
        lightInterface.setMaxSection(maxSectionY);
        // The light range extends one section beyond each end of the block sections, giving -1 and
        // 16 in the first example.
        lightInterface.setMinLightSection(minSectionY - 1);
        lightInterface.setMaxLightSection(maxSectionY + 1);
    }
}
