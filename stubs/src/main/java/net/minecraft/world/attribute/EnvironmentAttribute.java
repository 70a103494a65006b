// Stand-in for the server's environment attribute: a named value that a dimension type can set.
package net.minecraft.world.attribute;

public record EnvironmentAttribute<V>(String name) {
}
