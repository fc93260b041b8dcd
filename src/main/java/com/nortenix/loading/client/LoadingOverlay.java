/*
 * Detects that the client is about to jump far or into another dimension from four triggers: a
 * dimension change, a server position packet, a typed teleport command, or the level-receiving
 * screen. It then shows a full-screen emblem, progress bar and tip until nearby chunks and the
 * player's render section are ready. render is the per-frame driver. It compares the level and
 * position with the previous frame, asks probe whether the world is ready, feeds that into the
 * shared LoadingState, and draws and sets the sound volume from its alpha. All state is static and
 * shared across the entry points. start does nothing while loading is active, and reset clears
 * everything.
 */
package com.nortenix.loading.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.nortenix.loading.LoadingDefinition;
import com.nortenix.loading.LoadingState;
import com.nortenix.loading.LoadingStyle;
import com.nortenix.loading.TeleportCommand;
import com.nortenix.loading.TeleportLoading;
import com.nortenix.loading.mixin.MinecraftInvoker;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

/** Owns loading detection, world readiness, rendering, and sound. */
public final class LoadingOverlay {
    private static final LoadingState STATE = new LoadingState();
    private static ClientLevel previousLevel;
    private static Vec3 previousPosition;
    /**
     * True when the previous frame showed ReceivingLevelScreen, so only the frame where that
     * screen first appears starts loading.
     */
    private static boolean receiving;
    /**
     * Set after a timeout so the same level change or far move does not restart loading on every
     * frame. Cleared by a new trigger, a new level or a new far move.
     */
    private static boolean suppressed;
    /**
     * Filled by probe: loaded and total count chunks, while rendered and sections cover only the
     * single target section.
     */
    private static int loaded;
    private static int total;
    private static int rendered;
    private static int sections;
    /**
     * Only grows while not fading, then eases to 1 once the fade begins.
     */
    private static float progress;
    /**
     * -1 means the finishing ease has not begun for the current fade.
     */
    private static long finishStart = -1L;
    private static float finishFrom;
    private static LoadingSound sound;
    private static boolean soundStarted;
    private static int emblem = 3;
    /**
     * Starts at -1 so the first start advances it to index 0.
     */
    private static int tip = -1;
    private static boolean night;
    private static ResourceLocation destination = ResourceLocation.withDefaultNamespace("unknown");
    /**
     * Millisecond deadline after a typed command during which ready stays false; -1 when no
     * command is pending.
     */
    private static long commandPendingUntil = -1L;
    /**
     * True only while position() renders its extra frame, which forces ready to false for that
     * frame.
     */
    private static boolean preparingPosition;

    /**
     * Monotonic milliseconds, so wall-clock changes never shift the loading timers.
     */
    private static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    /**
     * Ignores a change into the dimension the client is already in. The real change supersedes any
     * pending command window, so that window is cleared.
     */
    public static void dimension(Minecraft minecraft, ResourceLocation dimension) {
        if (!TeleportLoading.ENABLED.get() || minecraft.level == null || dimension.equals(minecraft.level.dimension().location())) {
            return;
        }

        destination = dimension;
        emblem = LoadingStyle.emblem(dimension.toString());
        suppressed = false;
        commandPendingUntil = -1L;
        start(now());
    }

    public static void position(Minecraft minecraft, ClientboundPlayerPositionPacket packet) {
        if (!TeleportLoading.ENABLED.get() || minecraft.level == null || minecraft.player == null) {
            return;
        }

        // Relative axes add the player's current coordinate, e.g. packet x 10 with X relative and
        // player x 100 gives a target x of 110.
        Set<RelativeMovement> flags = packet.getRelativeArguments();
        Vec3 target = new Vec3(
                packet.getX() + (flags.contains(RelativeMovement.X) ? minecraft.player.getX() : 0.0),
                packet.getY() + (flags.contains(RelativeMovement.Y) ? minecraft.player.getY() : 0.0),
                packet.getZ() + (flags.contains(RelativeMovement.Z) ? minecraft.player.getZ() : 0.0));

        // A server position packet supersedes a guessed command target. The destination becomes
        // the current dimension because this packet never changes dimension.
        commandPendingUntil = -1L;
        destination = minecraft.level.dimension().location();
        // Starts only when not already loading, at least DISTANCE blocks away (both sides
        // squared), and the target area is not already loaded and compiled.
        if (!STATE.active()
                && target.distanceToSqr(minecraft.player.position()) >= Math.pow(TeleportLoading.DISTANCE.get(), 2.0)
                && !probe(minecraft, BlockPos.containing(target))) {
            suppressed = false;
            start(now());
            // Render one frame right away so the overlay is visible before the move is applied.
            preparingPosition = true;
            try {
                ((MinecraftInvoker) minecraft).teleportLoading$renderFrame(false);
            } finally {
                preparingPosition = false;
            }
        }
    }

    /**
     * Same-dimension targets nearer than DISTANCE or already ready are ignored. A cross-dimension
     * target always starts loading. Returns when parse yields no target.
     */
    public static void command(Minecraft minecraft, String command) {
        if (!TeleportLoading.ENABLED.get() || minecraft.level == null || minecraft.player == null || STATE.active()) {
            return;
        }

        TeleportCommand.Target target = TeleportCommand.parse(
                command,
                minecraft.player.getGameProfile().getName(),
                minecraft.level.dimension().location().toString(),
                minecraft.player.getX(),
                minecraft.player.getY(),
                minecraft.player.getZ(),
                minecraft.player.getYRot(),
                minecraft.player.getXRot());
        if (target == null) {
            return;
        }

        boolean sameDimension = target.dimension().equals(minecraft.level.dimension().location().toString());
        Vec3 position = new Vec3(target.x(), target.y(), target.z());
        if (sameDimension && (position.distanceToSqr(minecraft.player.position()) < Math.pow(TeleportLoading.DISTANCE.get(), 2.0)
                || probe(minecraft, BlockPos.containing(position)))) {
            return;
        }

        destination = ResourceLocation.parse(target.dimension());
        emblem = LoadingStyle.emblem(target.dimension());
        suppressed = false;
        long now = now();
        // The 5 000 ms window keeps ready false, so the overlay cannot finish at the old position
        // before the server has moved the player.
        commandPendingUntil = now + 5_000L;
        start(now);
    }

    public static void render(Minecraft minecraft) {
        if (!TeleportLoading.ENABLED.get() || minecraft.getConnection() == null) {
            reset();
            return;
        }

        // Opening ReceivingLevelScreen starts loading. The destination is replaced only when not
        // already loading, so a destination set by a command or dimension trigger is kept.
        boolean receivingScreen = minecraft.screen instanceof ReceivingLevelScreen;
        long now = now();
        if (receivingScreen && !receiving) {
            if (!STATE.active() && minecraft.level != null) {
                destination = minecraft.level.dimension().location();
            }
            start(now);
            suppressed = false;
        }
        receiving = receivingScreen;

        // With no level or player, loading continues as not ready while the receiving screen is
        // up; otherwise everything is reset.
        if (minecraft.level == null || minecraft.player == null) {
            if (!receivingScreen) {
                reset();
                return;
            }
            STATE.update(now, false, TeleportLoading.MINIMUM.get(), TeleportLoading.SETTLE.get(),
                    TeleportLoading.FADE.get(), TeleportLoading.TIMEOUT.get());
        } else {
            if (!STATE.active()) {
                destination = minecraft.level.dimension().location();
            }
            emblem = LoadingStyle.emblem(destination.toString());
            // Night is sampled only once the client is in the destination, so the old dimension's
            // time never picks the style.
            if (destination.equals(minecraft.level.dimension().location())) {
                night = LoadingStyle.night(minecraft.level.getDayTime());
            }

            Vec3 position = minecraft.player.position();
            boolean levelChanged = previousLevel != minecraft.level;
            int distance = TeleportLoading.DISTANCE.get();
            // Squared comparison, e.g. DISTANCE 16 gives 256, and a 20-block move between frames
            // gives 400, which counts as far.
            boolean far = previousPosition != null
                    && position.distanceToSqr(previousPosition) >= distance * distance;
            if (levelChanged || far) {
                suppressed = false;
            }

            // probe comes last in this chain. Through short-circuiting, it is the only condition
            // that updates the chunk counters, and it runs only when every other condition passes.
            boolean ready = !preparingPosition && now >= commandPendingUntil
                    && destination.equals(minecraft.level.dimension().location())
                    && (STATE.active() || levelChanged || far)
                    && probe(minecraft);
            // Once the window expires, the destination is reset to the current dimension. A
            // command the server never carried out then cannot wait for a dimension that is never
            // reached.
            if (commandPendingUntil >= 0L && now >= commandPendingUntil) {
                commandPendingUntil = -1L;
                destination = minecraft.level.dimension().location();
            }
            // A change that is already ready needs no overlay, and a suppressed one must not
            // restart.
            if (!suppressed && (levelChanged || far) && !ready) {
                start(now);
            }
            // Stored after the comparisons so the next frame compares against this one.
            previousLevel = minecraft.level;
            previousPosition = position;

            // On timeout, restarts are suppressed and any receiving screen is closed.
            if (STATE.timedOut(now, TeleportLoading.TIMEOUT.get())) {
                suppressed = true;
                if (receiving) {
                    minecraft.screen.onClose();
                }
            }

            // Readiness is held false while ReceivingLevelScreen is still open.
            STATE.update(now, ready && !(minecraft.screen instanceof ReceivingLevelScreen),
                    TeleportLoading.MINIMUM.get(), TeleportLoading.SETTLE.get(),
                    TeleportLoading.FADE.get(), TeleportLoading.TIMEOUT.get());
        }

        if (!STATE.active()) {
            stopSound();
            return;
        }

        // The sound begins only once the client is in the destination dimension, and at most once
        // per loading. If conditions lapse, the sound is stopped, but soundStarted stays true
        // until stopSound, so it does not restart within the same loading.
        if (TeleportLoading.SOUND.get()
                && minecraft.level != null
                && destination.equals(minecraft.level.dimension().location())) {
            if (!soundStarted) {
                sound = new LoadingSound();
                minecraft.getSoundManager().play(sound);
                soundStarted = true;
            }
            if (sound != null) {
                sound.fade(STATE.alpha(now, TeleportLoading.FADE.get()));
            }
        } else if (sound != null) {
            minecraft.getSoundManager().stop(sound);
            sound = null;
        }

        // Eases from the progress at fade start to 1 over 250 ms, e.g. 0.6 at the start reaches
        // 0.6 + 0.4 × 0.5 = 0.8 after 125 ms.
        if (STATE.fading()) {
            if (finishStart < 0L) {
                finishStart = now;
                finishFrom = progress;
            }
            progress = finishFrom + (1F - finishFrom)
                    * Math.clamp((now - finishStart) / 250F, 0F, 1F);
        } else {
            finishStart = -1L;
            // max keeps the bar from moving backwards.
            progress = Math.max(progress, STATE.progress(now));
        }

        GuiGraphics graphics = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        draw(minecraft, graphics, now);
        graphics.flush();
    }

    private static boolean probe(Minecraft minecraft) {
        return probe(minecraft, minecraft.player.blockPosition());
    }

    private static boolean probe(Minecraft minecraft, BlockPos target) {
        // The radius is capped at render distance minus one, e.g. RADIUS 3 with render distance 2
        // gives min(3, 1) = 1, so total is 3 × 3 = 9 chunks.
        int radius = Math.min(TeleportLoading.RADIUS.get(), Math.max(0, minecraft.options.renderDistance().get() - 1));
        // Shifting by 4 turns block coordinates into chunk coordinates, rounding toward negative
        // infinity for negative values.
        int centerX = target.getX() >> 4;
        int centerZ = target.getZ() >> 4;
        sections = 0;
        rendered = 0;
        loaded = 0;
        total = (radius * 2 + 1) * (radius * 2 + 1);

        for (int chunkX = centerX - radius; chunkX <= centerX + radius; chunkX++) {
            for (int chunkZ = centerZ - radius; chunkZ <= centerZ + radius; chunkZ++) {
                // The false argument only looks up chunks without loading them, so only chunks
                // already present at FULL status are counted.
                if (minecraft.level.getChunkSource().getChunk(chunkX, chunkZ, ChunkStatus.FULL, false) != null) {
                    loaded++;
                }
            }
        }

        // A target above or below the build height has no section to compile, so it counts as
        // rendered.
        boolean renderedTarget = minecraft.level.isOutsideBuildHeight(target)
                || minecraft.levelRenderer.isSectionCompiled(target);
        sections = 1;
        rendered = renderedTarget ? 1 : 0;
        return loaded == total && renderedTarget && minecraft.levelRenderer.hasRenderedAllSections();
    }

    /**
     * The fade alpha scales every layer. Nothing is drawn below alpha 1, and the 1000 z offset
     * places the overlay above other GUI elements.
     */
    private static void draw(Minecraft minecraft, GuiGraphics graphics, long now) {
        float fade = STATE.alpha(now, TeleportLoading.FADE.get());
        int alpha = Math.clamp(Math.round(fade * 255F), 0, 255);
        if (alpha < 1) {
            return;
        }

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        graphics.pose().pushPose();
        graphics.pose().translate(0F, 0F, 1000F);
        graphics.fill(0, 0, width, height, alpha << 24 | LoadingStyle.background(night));

        var layout = LoadingStyle.layout(width, height);
        LoadingDefinition definition = ClientDefinitions.get();
        LoadingDefinition.Icon icon = definition.icon(destination.toString());
        LoadingDefinition.Icon bar = definition.elements();
        int barWidth = layout.rowWidth();
        int barHeight = layout.rowHeight();
        int x = (width - barWidth) / 2;
        int y = layout.rowY();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        tint(LoadingStyle.accent(night), fade, icon.base());
        blit(graphics, icon, (width - layout.emblemSize()) / 2, layout.emblemY(), layout.emblemSize(), layout.emblemSize());
        graphics.flush();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        // The dividers use 24% of the overlay alpha. The gap beside the bar is at least 8 pixels,
        // e.g. height 540 gives max(8, 15) = 15.
        int divider = Math.round(alpha * 0.24F) << 24 | LoadingStyle.accent(night);
        int gap = Math.max(8, height / 36);
        graphics.fill(0, layout.lineY(), x - gap, layout.lineY() + 1, divider);
        graphics.fill(x + barWidth + gap, layout.lineY(), width, layout.lineY() + 1, divider);

        // The bar is drawn twice: a dim track at 18% alpha, then a full copy clipped to the
        // progress fraction, e.g. barWidth 200 at progress 0.35 shows 70 pixels.
        tint(LoadingStyle.elements(night), fade * 0.18F, bar.base());
        blit(graphics, bar, x, y, barWidth, barHeight);
        graphics.flush();
        graphics.enableScissor(x, y, x + Math.round(barWidth * progress), y + barHeight);
        tint(LoadingStyle.elements(night), fade, bar.base());
        blit(graphics, bar, x, y, barWidth, barHeight);
        graphics.flush();
        graphics.disableScissor();
        // Reset so later rendering is not tinted.
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);

        if (alpha >= 4) {
            int color = alpha << 24 | LoadingStyle.accent(night);
            // floorMod wraps the index in case the tip list changed size after start chose it.
            LoadingDefinition.Tip shown = definition.tips().get(Math.floorMod(tip, definition.tips().size()));
            Component title = shown.translate()
                    ? Component.translatable(shown.title())
                    : Component.literal(shown.title());
            Component body = shown.translate()
                    ? Component.translatable(shown.body())
                    : Component.literal(shown.body());
            text(minecraft, graphics, title, width / 2, layout.titleY(), color, width);
            text(minecraft, graphics, body, width / 2, layout.bodyY(), color, (int) (width * 0.74));
        }
        graphics.flush();
        graphics.pose().popPose();
    }

    /**
     * Each channel is divided by base, e.g. channel 128 with base 255 gives about 0.5 as the
     * shader multiplier.
     */
    private static void tint(int color, float alpha, float base) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor((color >> 16 & 255) / base, (color >> 8 & 255) / base,
                (color & 255) / base, alpha);
    }

    private static void blit(GuiGraphics graphics, LoadingDefinition.Icon icon, int x, int y, int width, int height) {
        graphics.blit(ResourceLocation.parse(icon.texture()), x, y, width, height,
                icon.u(), icon.v(), icon.regionWidth(), icon.regionHeight(), icon.width(), icon.height());
    }

    private static void text(Minecraft minecraft, GuiGraphics graphics, Component text,
                             int centerX, int y, int color, int width) {
        // Text is wrapped to the given width in the definition's font, and at most two lines are
        // drawn, each centred on centerX.
        var lines = minecraft.font.split(
                text.copy().withStyle(Style.EMPTY.withFont(ResourceLocation.parse(ClientDefinitions.get().font()))),
                width);
        for (int index = 0; index < Math.min(2, lines.size()); index++) {
            var line = lines.get(index);
            graphics.drawString(minecraft.font, line,
                    centerX - minecraft.font.width(line) / 2, y + index * minecraft.font.lineHeight,
                    color, false);
        }
        // Draw the buffered text now, before the caller changes render state.
        graphics.flush();
    }

    /**
     * Does nothing while already loading, so repeated triggers never restart the timers. Otherwise
     * it advances the tip cyclically, e.g. with 4 tips, 3 becomes 0.
     */
    private static void start(long now) {
        if (STATE.active()) {
            return;
        }
        tip = Math.floorMod(tip + 1, ClientDefinitions.get().tips().size());
        STATE.start(now);
        progress = STATE.progress(now);
        finishStart = -1L;
    }

    /**
     * tip is left alone so the next loading continues the rotation.
     */
    private static void reset() {
        stopSound();
        STATE.reset();
        previousLevel = null;
        previousPosition = null;
        suppressed = false;
        receiving = false;
        sections = 0;
        rendered = 0;
        total = 0;
        loaded = 0;
        emblem = 3;
        night = false;
        destination = ResourceLocation.withDefaultNamespace("unknown");
        commandPendingUntil = -1L;
    }

    /**
     * Clearing soundStarted lets the next loading play the sound again.
     */
    private static void stopSound() {
        if (sound != null) {
            Minecraft.getInstance().getSoundManager().stop(sound);
        }
        sound = null;
        soundStarted = false;
    }
}
