// Stand-in for the server's dimension type. Infiniburn, monster settings, skybox, cardinal light,
// timelines and default clock are plain values here: the plugin only copies them.
package net.minecraft.world.level.dimension;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.attribute.EnvironmentAttributeMap;

public record DimensionType(
        boolean hasFixedTime,
        boolean hasSkyLight,
        boolean hasCeiling,
        boolean hasEnderDragonFight,
        double coordinateScale,
        int minY,
        int height,
        int logicalHeight,
        String infiniburn,
        float ambientLight,
        String monsterSettings,
        String skybox,
        String cardinalLightType,
        EnvironmentAttributeMap attributes,
        List<String> timelines,
        Optional<String> defaultClock
) {
    private static final int MAX_Y = 2032;

    // The server's rules on a world's vertical range.
    public DimensionType {
        // These checks throw here on construction, whereas the server applies them only when
        // decoding a dimension type.
        if (height < 16) {
            throw new IllegalStateException("height has to be at least 16, was " + height);
        }
        if (height % 16 != 0) {
            throw new IllegalStateException("height has to be a multiple of 16, was " + height);
        }
        if (minY % 16 != 0) {
            throw new IllegalStateException("min_y has to be a multiple of 16, was " + minY);
        }
        if (logicalHeight > height) {
            throw new IllegalStateException("logical_height " + logicalHeight + " cannot be higher than height " + height);
        }
        if (minY + height > MAX_Y) {
            throw new IllegalStateException("min_y + height cannot be higher than " + MAX_Y + ", was " + (minY + height));
        }
    }
}
