/*
 * Drives whole server starts and checks each world's printed state: configured worlds get the
 * plugin's type and heights, an unlisted world keeps its own, the registry gains three keys and
 * stays frozen, a missing config is written out and used, and bad input stops the start with its
 * cause.
 */
package io.github.prireno.customworldheight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Runs the stand-in server's main in a JVM of its own, with the plugin's classes and a config.
 */
class WorldHeightPluginTest {
    private static final String CONFIG = """
            world:
              base: overworld
              min-y: -128
              height: 512
              logical-height: 384
              cloud-height: 300
            deep:
              base: caves
              min-y: -256
              height: %d
              logical-height: 320
            hell:
              base: custom
              min-y: -64
              height: 384
              logical-height: 256
            """;

    @TempDir
    Path dir;

    /**
     * Writes config.yml only when given one, so null stands for a first start; returns the
     * combined output once the exit code and the saved config.yml are checked.
     */
    private String run(int exitCode, String config, String... args) throws Exception {
        var folder = dir.resolve("plugins/CustomWorldHeight");
        if (config != null) {
            Files.writeString(Files.createDirectories(folder).resolve("config.yml"), config);
        }
        var plugin = Path.of(WorldHeightPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // A child JVM with the test's class path runs the server's main, so each start gets fresh
        // statics such as the server instance; the plugin path is wherever WorldHeightPlugin was
        // loaded from.
        var command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), MinecraftServer.class.getName(), plugin.toString()));
        command.addAll(List.of(args));
        var process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a full pipe cannot stall the child.
        var output = new String(process.getInputStream().readAllBytes());
        assertEquals(exitCode, process.waitFor(), output);
        assertTrue(Files.exists(folder.resolve("config.yml")), output);
        return output;
    }

    @ParameterizedTest
    @ValueSource(strings = {"26.1", "26.2.1"})
    void configuredWorldsTakeTheirHeights(String version) throws Exception {
        // The version pattern in onEnable cuts 26.2.1 to 26.2; lobby is not configured.
        var output = run(0, CONFIG.formatted(640), version, "world:overworld", "deep:overworld", "hell:the_nether", "lobby:the_end");
        // Traced for world: max Y is -128 + 512 - 1 = 383, sections run from -128/16 = -8 to
        // 383/16 = 23, 32 in all, and the configured cloud height 300 wins.
        assertTrue(output.contains("world: type customworldheight:world, min Y -128, height 512, max Y 383, logical height 384,"
                + " sections -8..23 (32), light sections -8..23, light -9..24, cloud height 300.0"), output);
        // Deep sets no cloud height, so computeCloudHeight falls back to the caves template's.
        assertTrue(output.contains("deep: type customworldheight:deep, min Y -256, height 640, max Y 383, logical height 320,"
                + " sections -16..23 (40), light sections -16..23, light -17..24, cloud height 192.33"), output);
        // A custom base copies the nether type the world starts on, which has no cloud height and
        // a cloud colour of alpha zero.
        assertTrue(output.contains("hell: type customworldheight:hell, min Y -64, height 384, max Y 319, logical height 256,"
                + " sections -4..19 (24), light sections -4..19, light -5..20, clouds transparent"), output);
        assertTrue(output.contains("lobby: type minecraft:the_end, min Y 0, height 256, max Y 255, logical height 256,"
                + " sections 0..15 (16), light sections 0..15, light -1..16, no cloud height"), output);
        // The three new keys follow the built-in ones in config order.
        assertTrue(output.contains(", customworldheight:world, customworldheight:deep, customworldheight:hell], frozen"), output);
    }

    @Test
    void firstStartSavesAndAppliesTheDefaultConfig() throws Exception {
        var output = run(0, null, "26.1", "world:overworld");
        assertTrue(output.contains("world: type customworldheight:world, min Y -128, height 512,"), output);
    }

    @ParameterizedTest
    @CsvSource({
            "26.1, 650, height has to be a multiple of 16",
            "26.3, 640, Unsupported server version 26.3"
    })
    void refusedStartNamesItsCause(String version, int height, String message) throws Exception {
        // Exit code 1 comes from the exception leaving main; 650 is not a multiple of 16, and 26.3
        // matches no handler.
        assertTrue(run(1, CONFIG.formatted(height), version, "world:overworld").contains(message));
    }
}
