package io.github.prireno.customworldheight.api;

/**
 * A namespaced name, such as the key of a dimension type that the plugin registers.
 */
public record Identifier(String namespace, String value) {
}
