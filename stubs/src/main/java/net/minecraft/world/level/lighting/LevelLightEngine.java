// Stand-in for the server's light engine, which hands on the Starlight light interface.
package net.minecraft.world.level.lighting;

import ca.spottedleaf.moonrise.patches.starlight.light.StarLightInterface;

public class LevelLightEngine {
    private final StarLightInterface lightInterface;

    public LevelLightEngine(StarLightInterface lightInterface) {
        this.lightInterface = lightInterface;
    }

    public StarLightInterface starlight$getLightEngine() {
        return lightInterface;
    }
}
