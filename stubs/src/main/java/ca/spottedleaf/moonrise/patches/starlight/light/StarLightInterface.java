// Stand-in for the server's Starlight light interface: the sections it lights, taken from the level.
package ca.spottedleaf.moonrise.patches.starlight.light;

import net.minecraft.world.level.Level;

public class StarLightInterface {
    private final int minSection;
    private final int maxSection;
    private final int minLightSection;
    private final int maxLightSection;

    public StarLightInterface(Level level) {
        this.minSection = level.getMinSectionY();
        this.maxSection = level.getMaxSectionY();
        // Light reaches one section below and above the block sections.
        this.minLightSection = minSection - 1;
        this.maxLightSection = maxSection + 1;
    }

    public int getMinSection() {
        return minSection;
    }

    public int getMaxSection() {
        return maxSection;
    }

    public int getMinLightSection() {
        return minLightSection;
    }

    public int getMaxLightSection() {
        return maxLightSection;
    }
}
