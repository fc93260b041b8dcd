/*
 * Each test writes a config file and, where it needs them, pack files into a temporary game
 * folder, and starts the game's main class in a child JVM. It feeds host events such as wait,
 * move, chunks or a /command one per line on standard input, then asserts on the printed draw
 * calls, sounds and log lines. Many assertions look only at the output between two echoed input
 * lines. A fill of the whole 480 by 270 GUI marks a frame in which the overlay drew: with the
 * overlay disabled, no fill is expected at all.
 */
package com.nortenix.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of the design, each running the stand-in game in its own JVM (one Mixin transformer fits in a JVM) on a
 * game folder and input lines that it writes, and reading what the game printed.
 */
class GameTest {
    /**
     * With no minimum display and 100 ms settle and fade windows, an overlay whose chunks have
     * arrived ends within a few of the roughly 50 ms frames.
     */
    private static final String FAST = "minimumDisplayMs = 0\nstableRenderMs = 100\nfadeOutMs = 100\n";
    /** The chunks around the spawn arrive, and the login overlay ends. */
    private static final String SETTLED = "chunks\nwait 600\n";

    /**
     * JUnit gives every test method a fresh folder, so pack files written by one test never reach
     * another.
     */
    @TempDir
    Path game;

    private void write(String path, String text) throws IOException {
        Files.createDirectories(game.resolve(path).getParent());
        Files.writeString(game.resolve(path), text);
    }

    private String run(String config, String input) throws Exception {
        write("config/teleport_loading-client.toml", config);
        // The child uses the same Java binary and class path as the test run, so it finds the game
        // classes, the mod and its mixins. Standard error is merged into the output so that log
        // lines can be asserted too.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "net.minecraft.client.main.Main", game.toString()).redirectErrorStream(true).start();
        // Closing the writer ends standard input, which ends the game's read loop and leads to the
        // logout line.
        try (Writer writer = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            writer.write(input);
        }
        // Reading to the end blocks until the child closes its output, which happens when it
        // exits.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A zero exit code and the logout line together show that every input line was handled.
        // The whole output is the failure message.
        assertEquals(0, process.waitFor(), output);
        assertTrue(output.contains("logged out"), output);
        return output;
    }

    /** What the game printed from the first line that starts with from to the next that starts with to. */
    private static String between(String output, String from, String to) {
        // The leading newline makes both searches match only at the start of a line, and the
        // second search starts past the first match. If either text is missing, indexOf gives -1
        // and substring throws.
        int start = output.indexOf("\n" + from);
        return output.substring(start, output.indexOf("\n" + to, start + 1));
    }

    @Test
    void loadsTheModAndAppliesItsMixins() throws Exception {
        // There is no input but a short wait: logging in alone is expected to bring up a
        // full-screen frame within 100 ms, which also proves the render mixin ran.
        String output = run(FAST, "wait 100\n");
        assertTrue(output.contains("mod teleport_loading loaded"), output);
        assertTrue(output.contains("fill 0 0 480 270"), output);
    }

    @Test
    void serverDefinitionsSkipAnInvalidFileAndMergeTheRest() throws Exception {
        // b.json has an empty tip list and is expected to be refused by name. a.json and c.json
        // still merge, so the tip from a is drawn in the font from c.
        write("datapacks/pack/data/test/loading_screen/a.json", "{\"tips\": [{\"title\": \"Server tip\", \"body\": \"From the data pack\"}]}");
        write("datapacks/pack/data/test/loading_screen/b.json", "{\"tips\": []}");
        write("datapacks/pack/data/test/loading_screen/c.json", "{\"font\": \"test:font\"}");
        String output = run(FAST, "wait 100\n");
        assertTrue(output.contains("Ignoring loading screen definition test:b"), output);
        assertTrue(output.contains("text \"Server tip\" font test:font"), output);
    }

    @Test
    void reloadSyncsTheDefinitionsAgain() throws Exception {
        write("datapacks/pack/data/test/loading_screen/a.json", "{\"tips\": [{\"title\": \"Server tip\", \"body\": \"B\"}]}");
        // The reload comes after the login overlay has ended. The definitions must be sent again
        // during the reload, and the far move afterwards must show the tip from the data pack.
        String output = run(FAST, SETTLED + "reload\nmove 1000 64 1000\nwait 100\n");
        assertTrue(between(output, "> reload", "> move").contains("payload teleport_loading:definitions sent"), output);
        assertTrue(between(output, "> move", "logged out").contains("text \"Server tip\""), output);
    }

    @Test
    void resourcePackDefinitionsApply() throws Exception {
        // The body is 1000 characters, 6000 pixels in the 6-pixel font, yet the assertion allows
        // only two body lines a frame, so the body must be cut to two lines.
        write("resourcepacks/pack/assets/test/loading_screen/a.json", "{\"tips\": [{\"title\": \"Pack tip\", \"body\": \"" + "word ".repeat(200) + "\"}]}");
        String output = run(FAST, "wait 60\n");
        assertTrue(output.contains("text \"Pack tip\""), output);
        // Splitting on the fill line gives one more piece than there are such frames.
        int frames = output.split("\nfill 0 0 480 270").length - 1;
        assertEquals(3 * frames, output.split("\ntext ").length - 1, "a title and two body lines a frame: " + output);
    }

    @Test
    void respawnIntoAnotherDimensionShowsItsEmblemUntilTheChunksAreRendered() throws Exception {
        // The respawn into the Nether comes with no chunks, which arrive only after 200 ms. The
        // 700 ms wait must cover the fade and stop the sound, and the last 250 ms must draw
        // nothing.
        String output = run(FAST, SETTLED + "respawn minecraft:the_nether\nwait 200\nchunks\nwait 700\nwait 250\n");
        // The dimensions.png blit is expected before any chunks are sent for the new dimension.
        assertTrue(between(output, "> respawn", "> chunks").contains("dimensions.png at 206 87 size 67 67 region 627 0 627 627"), output);
        assertTrue(between(output, "> wait 700", "> wait 250").contains("sound teleport_loading:loading stopped"), output);
        assertFalse(output.substring(output.indexOf("> wait 250")).contains("fill"), output);
    }

    @Test
    void farMoveIsDrawnBeforeItIsAppliedAndShortMoveIsNot() throws Exception {
        String output = run(FAST, SETTLED + "move 1000 64 1000\nchunks\nwait 600\nmove ~5 ~ ~\nwait 100\n");
        // There is no wait between the echoed move and the next line starting with position, so a
        // fill there means a frame was drawn while the packet was being handled.
        assertTrue(between(output, "> move 1000", "position").contains("fill 0 0 480 270"), output);
        // A relative move of 5 blocks after the overlay has settled must not draw the overlay.
        assertFalse(output.substring(output.indexOf("> move ~5")).contains("fill"), output);
    }

    @Test
    void typedTeleportPredictsTheOverlayAndOtherPlayersDoNot() throws Exception {
        // The player is logged in as Dev, so teleporting Steve must show nothing. The
        // self-teleport must show the overlay as well as send the command.
        String output = run(FAST, SETTLED + "/tp Steve 5000 64 5000\nwait 100\n/tp 5000 64 5000\nwait 100\n");
        assertFalse(between(output, "> /tp Steve", "> /tp 5000").contains("fill"), output);
        assertTrue(output.contains("command sent: /tp 5000 64 5000"), output);
        assertTrue(output.substring(output.indexOf("> /tp 5000")).contains("fill 0 0 480 270"), output);
    }

    @Test
    void receivingScreenTimesOutAndDoesNotRestart() throws Exception {
        // No chunks are ever sent, so the receiving screen's own tick never closes it. The close
        // within 3800 ms must come from the 3000 ms timeout, and nothing may be drawn afterwards.
        String output = run(FAST + "timeoutMs = 3000\n", "wait 3800\nwait 300\n");
        assertTrue(between(output, "> wait 3800", "> wait 300").contains("screen closed"), output);
        assertFalse(output.substring(output.indexOf("> wait 300")).contains("fill"), output);
    }

    @Test
    void loadingSoundFollowsTheFadeAndPortalSoundsAreSuppressed() throws Exception {
        String output = run("minimumDisplayMs = 0\nstableRenderMs = 100\nfadeOutMs = 1000\nloadingSoundVolume = 0.5\n",
                "wait 100\nsound minecraft:block.portal.trigger\nsound minecraft:block.portal.travel\nsound minecraft:ambient.cave\nchunks\nwait 2000\n");
        assertTrue(output.contains("sound teleport_loading:loading playing on MASTER at volume 0.50"), output);
        assertTrue(output.contains("sound minecraft:block.portal.trigger suppressed"), output);
        assertTrue(output.contains("sound minecraft:block.portal.travel suppressed"), output);
        assertTrue(output.contains("sound minecraft:ambient.cave playing"), output);
        // The pattern accepts a stop volume of 0.00 to 0.29, so the loop that started at 0.50 must
        // have been lowered with the 1000 ms fade.
        assertTrue(output.matches("(?s).*sound teleport_loading:loading stopped at volume 0\\.[0-2]\\d.*"), output);
    }

    @Test
    void disabledInTheConfigShowsNothing() throws Exception {
        // When the overlay is disabled, nothing is drawn and the portal sound plays instead of
        // being suppressed.
        String output = run("enabled = false\n", "wait 200\nsound minecraft:block.portal.travel\n");
        assertFalse(output.contains("fill"), output);
        assertTrue(output.contains("sound minecraft:block.portal.travel playing"), output);
    }

    @Test
    void drawsInTheNightPaletteAtNight() throws Exception {
        // The first frames, before the time is set, fill with #FFFFFFFF. After the day time is set
        // to 18000, a far move must draw with the night colours.
        String output = run(FAST, "wait 60\n" + SETTLED + "time 18000\nmove 1000 64 1000\n");
        assertTrue(between(output, "> wait 60", "> chunks").contains("fill 0 0 480 270 #FFFFFFFF"), output);
        String night = between(output, "> move", "position");
        assertTrue(night.contains("fill 0 0 480 270 #FF1C1B21"), output);
        assertTrue(night.contains("text \"Almost there\" font teleport_loading:tips at 204 224 #FFCAB881"), output);
    }
}
