/*
 * Works out where a typed teleport command moves the player. It accepts an optional "execute in
 * <dimension> run" prefix, then tp or teleport, then an optional target of @s or the self name,
 * then three coordinates and optionally two rotations. Any other shape, an unparsable number or a
 * non-finite result yields null.
 */
package com.nortenix.loading;

public final class TeleportCommand {
    public record Target(String dimension, double x, double y, double z) {}

    public static Target parse(String command, String self, String dimension, double origX, double origY, double origZ, float yaw, float pitch) {
        String[] parts = command.trim().split("\\s+");
        int offset = 0;

        // A length above 4 ensures index 3 exists and that a word follows run.
        if (parts.length > 4 && parts[0].equals("execute") && parts[1].equals("in") && parts[3].equals("run")) {
            if (!parts[2].matches("[a-z0-9_.-]+:[a-z0-9/._-]+"))
                return null;

            dimension = parts[2];
            offset = 4;
        }

        if (parts.length <= offset || !parts[offset].matches("(?:minecraft:)?(?:tp|teleport)"))
            return null;

        offset++;

        // Any other target, such as another name or selector, stays in the count, so 4 or 6
        // remaining words are rejected below.
        if (parts.length > offset && (parts[offset].equals("@s") || parts[offset].equals(self)))
            offset++;

        int remaining = parts.length - offset;

        if (remaining != 3 && remaining != 5)
            return null;

        try {
            // Rotations are parsed only to reject malformed text; the values are discarded.
            if (remaining == 5) {
                coordinate(parts[offset + 3], yaw);
                coordinate(parts[offset + 4], pitch);
            }

            double resolvedX;
            double resolvedY;
            double resolvedZ;

            // Caret notation cannot mix with ~ or absolute values, so one ^ requires all three.
            if (parts[offset].startsWith("^") || parts[offset + 1].startsWith("^") || parts[offset + 2].startsWith("^")) {
                double[] local = new double[3];

                for (int index = 0; index < 3; index++) {
                    String value = parts[offset + index];
                    if (!value.startsWith("^")) return null;
                    local[index] = value.length() == 1 ? 0 : Double.parseDouble(value.substring(1));
                }

                // Offsets are applied along left, up and forward, with left being the negated
                // cross product of forward and up. At yaw 0 and pitch 0, forward is about (0, 0,
                // 1), so ^ ^ ^5 adds 5 to z.
                double yawAngle = Math.toRadians(yaw + 90);
                double pitchAngle = Math.toRadians(-pitch);
                double forwardX = Math.cos(yawAngle) * Math.cos(pitchAngle);
                double forwardY = Math.sin(pitchAngle);
                double forwardZ = Math.sin(yawAngle) * Math.cos(pitchAngle);
                double upX = Math.cos(yawAngle) * Math.cos(pitchAngle + Math.PI / 2);
                double upY = Math.sin(pitchAngle + Math.PI / 2);
                double upZ = Math.sin(yawAngle) * Math.cos(pitchAngle + Math.PI / 2);

                resolvedX = origX + (-(forwardY * upZ - forwardZ * upY) * local[0] + upX * local[1] + forwardX * local[2]);
                resolvedY = origY + (-(forwardZ * upX - forwardX * upZ) * local[0] + upY * local[1] + forwardY * local[2]);
                resolvedZ = origZ + (-(forwardX * upY - forwardY * upX) * local[0] + upZ * local[1] + forwardZ * local[2]);
            } else {
                resolvedX = coordinate(parts[offset], origX);
                resolvedY = coordinate(parts[offset + 1], origY);
                resolvedZ = coordinate(parts[offset + 2], origZ);
            }

            if (!Double.isFinite(resolvedX) || !Double.isFinite(resolvedY) || !Double.isFinite(resolvedZ))
                return null;

            return new Target(dimension, resolvedX, resolvedY, resolvedZ);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * A lone ~ returns the origin, ~5 adds 5 to it, and a bare number is absolute. Bad text throws
     * NumberFormatException, which parse turns into null.
     */
    private static double coordinate(String value, double relative) {
        if (value.startsWith("~"))
            return relative + (value.length() == 1 ? 0 : Double.parseDouble(value.substring(1)));

        return Double.parseDouble(value);
    }
}
