// Stand-in for the server's level of one world, with its light engine.
package net.minecraft.server.level;

import ca.spottedleaf.moonrise.patches.starlight.light.StarLightInterface;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ServerLevel extends Level {
    private final LevelLightEngine lightEngine;

    public ServerLevel(Holder<DimensionType> dimensionTypeRegistration) {
        super(dimensionTypeRegistration);
        this.lightEngine = new LevelLightEngine(new StarLightInterface(this));
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
