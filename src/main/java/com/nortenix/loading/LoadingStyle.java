/*
 * Pure helpers for the loading screen's look: whether a world time is night, an emblem index per
 * dimension, day and night RGB colours, and pixel positions scaled from the screen size.
 */
package com.nortenix.loading;

public final class LoadingStyle {
    public static boolean night(long time) {
        // floorMod keeps negative times in 0..23999, and ticks 13000 through 22999 count as night.
        long value = Math.floorMod(time, 24000);
        return value >= 13000 && value < 23000;
    }

    public static int emblem(String dimension) {
        // Indices 0..3 match the atlas cells that LoadingDefinition.defaults gives the same
        // dimensions and the fallback.
        return switch (dimension) {
            case "minecraft:overworld" -> 0;
            case "minecraft:the_nether" -> 1;
            case "minecraft:the_end" -> 2;
            default -> 3;
        };
    }

    public static int background(boolean night) {
        return night ? 0x1C1B21 : 0xFFFFFF;
    }

    public static int accent(boolean night) {
        return night ? 0xCAB881 : 0x899AA5;
    }

    public static int elements(boolean night) {
        return night ? 0xECE5D6 : 0x899AA5;
    }

    public static Layout layout(int width, int height) {
        // On wide screens the height sets the scale. For example, 1920 by 480 gives frame 1075.2
        // and an emblem of 150 pixels.
        float frame = Math.min(width, height * 2.24f);
        int emblem = Math.max(1, (int) (frame * 0.14));
        int rowWidth = Math.max(7, (int) (frame * 0.174));
        int rowHeight = Math.max(1, rowWidth / 3);
        int bottom = height - (int) (frame * 0.038);
        return new Layout(
                emblem,
                height / 2 - (int) (frame * 0.033) - emblem / 2,
                bottom - (int) (frame * 0.059),
                bottom - (int) (frame * 0.0356),
                rowWidth,
                rowHeight,
                bottom - rowHeight / 2,
                bottom
        );
    }

    public record Layout(
            int emblemSize,
            int emblemY,
            int titleY,
            int bodyY,
            int rowWidth,
            int rowHeight,
            int rowY,
            int lineY
    ) {}
}
