// Stand-in for the server's registration info; the plugin only passes BUILT_IN through.
package net.minecraft.core;

public enum RegistrationInfo {
    BUILT_IN
}
