// Stand-in for Minecraft 1.21.1's client: no window and no rendering, frames about every 50 ms; not the game's code.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.util.thread.BlockableEventLoop;

public class Minecraft extends BlockableEventLoop<Runnable> {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public ClientPacketListener connection;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /**
     * Unlike the game, which also removes the old screen and initialises the new one, this stub
     * only stores the screen and prints its class name.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        System.out.println(screen == null ? "screen closed" : "screen " + screen.getClass().getSimpleName());
    }

    /** Runs frames, one about every 50 ms, for the given time. */
    public void run(long millis) throws InterruptedException {
        for (long end = System.nanoTime() + millis * 1_000_000L; System.nanoTime() < end; Thread.sleep(50))
            runTick(true);
    }

    /** One frame: the client's queued tasks, the screen's tick, then the renderer. */
    private void runTick(boolean renderLevel) {
        runAllTasks();
        if (screen instanceof ReceivingLevelScreen receiving)
            receiving.tick();
        gameRenderer.render(renderLevel);
    }
}
