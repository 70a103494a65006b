package io.github.prireno.customworldheight.api;

/**
 * A world's vertical range. A null cloud height leaves the base type's cloud height in place.
 */
public record Height(int minY, int height, int logicalHeight, Float cloudHeight) {
}
