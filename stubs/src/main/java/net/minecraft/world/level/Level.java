// Stand-in for the server's level: its dimension type and the vertical bounds taken from it.
package net.minecraft.world.level;

import net.minecraft.core.Holder;
import net.minecraft.world.level.dimension.DimensionType;

public class Level {
    private final Holder<DimensionType> dimensionTypeRegistration;
    private final int minY;
    private final int height;
    private final int maxY;
    private final int minSectionY;
    private final int maxSectionY;
    private final int sectionsCount;

    protected Level(Holder<DimensionType> dimensionTypeRegistration) {
        this.dimensionTypeRegistration = dimensionTypeRegistration;
        this.minY = dimensionTypeRegistration.value().minY();
        this.height = dimensionTypeRegistration.value().height();
        this.maxY = minY + height - 1;
        // A section is the 16-block slice a Y falls in.
        this.minSectionY = minY >> 4;
        this.maxSectionY = maxY >> 4;
        this.sectionsCount = maxSectionY - minSectionY + 1;
    }

    public Holder<DimensionType> dimensionTypeRegistration() {
        return dimensionTypeRegistration;
    }

    public DimensionType dimensionType() {
        return dimensionTypeRegistration.value();
    }

    public int getMinY() {
        return minY;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinSectionY() {
        return minSectionY;
    }

    public int getMaxSectionY() {
        return maxSectionY;
    }

    public int getSectionsCount() {
        return sectionsCount;
    }
}
