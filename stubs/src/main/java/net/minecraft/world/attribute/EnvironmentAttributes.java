// Stand-in for the server's environment attributes; only the cloud ones are used.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Float> CLOUD_HEIGHT = new EnvironmentAttribute<>("visual/cloud_height");
    // ARGB, so an alpha of zero makes the clouds fully transparent.
    public static final EnvironmentAttribute<Integer> CLOUD_COLOR = new EnvironmentAttribute<>("visual/cloud_color");

    private EnvironmentAttributes() { }
}
