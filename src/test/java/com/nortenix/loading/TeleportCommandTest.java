/*
 * Checks TeleportCommand.parse, which turns a typed command into the place the player would land,
 * given the name Dev, the overworld, the position 10 64 20, a yaw and 0 for the last argument. It
 * returns null for any command that does not move the player itself to valid coordinates.
 */
package com.nortenix.loading;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class TeleportCommandTest {
    private static TeleportCommand.Target parse(String command, float yaw) {
        return TeleportCommand.parse(command, "Dev", "minecraft:overworld", 10, 64, 20, yaw, 0);
    }

    private static void assertTarget(String dimension, double x, double y, double z, TeleportCommand.Target target) {
        assertEquals(dimension, target.dimension());
        assertEquals(x, target.x(), 1e-9);
        assertEquals(y, target.y(), 1e-9);
        assertEquals(z, target.z(), 1e-9);
    }

    /**
     * Starting from 10 64 20 at yaw 90, the caret form moves 5 forward to x 5, 1 up to y 65 and 2
     * left to z 22.
     */
    @Test
    void resolvesTheSelfTeleportForms() {
        assertTarget("minecraft:overworld", 100, 64, -5, parse("tp 100 64 -5", 0));
        // Tilde coordinates are added to the current position: 10 + 5, 64 - 4 and 20 give 15 60
        // 20.
        assertTarget("minecraft:overworld", 15, 60, 20, parse("teleport @s ~5 ~-4 ~", 0));
        // The player's own name counts as the target, and the trailing rotation is accepted
        // without changing the position.
        assertTarget("minecraft:overworld", 1, 2, 3, parse("minecraft:tp Dev 1 2 3 90 ~-10", 0));
        // Facing west (yaw 90), forward is -x and left is +z.
        assertTarget("minecraft:overworld", 5, 65, 22, parse("tp ^2 ^1 ^5", 90));
        // execute in changes only the dimension, and the coordinates stay absolute.
        assertTarget("minecraft:the_nether", 1, 2, 3, parse("execute in minecraft:the_nether run tp @s 1 2 3", 0));
    }

    @Test
    void rejectsOtherTargetsAndMalformedCoordinates() {
        // These are refused: another player, a selector other than @s, too few coordinates, carets
        // mixed with plain numbers, NaN or infinite values, a rotation that is not a number, an
        // upper-case dimension id, execute as, and a command that is not a teleport.
        for (String command : List.of("tp Steve 1 2 3", "tp @p 1 2 3", "tp 1 2", "tp ^1 2 3", "tp NaN 2 3", "tp ~Infinity 2 3",
                "tp 1 2 3 x 0", "execute in Bad:Dim run tp 1 2 3", "execute as @a run tp 1 2 3", "give Dev 1 2 3"))
            assertNull(parse(command, 0), command);
    }
}
