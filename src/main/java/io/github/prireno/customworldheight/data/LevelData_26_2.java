package io.github.prireno.customworldheight.data;

import io.github.prireno.customworldheight.api.BaseDimensionType;
import io.github.prireno.customworldheight.api.Height;
import io.github.prireno.customworldheight.api.Identifier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * The level data of DataHandler_26_2. The base only chooses, in createData, where the template type
 * comes from.
 */
public class LevelData_26_2 extends LevelData<DimensionType, ResourceKey<DimensionType>, Holder<DimensionType>> {
    public LevelData_26_2(Identifier id, Height height, BaseDimensionType dimension) {
        // Adds no fields: the heights sit in LevelData, and the type, key and holder stay null
        // until set there.
        super(id, height);
    }
}
