// Stand-in for Minecraft 1.21.1; not the game's code.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop<R extends Runnable> implements Executor {
    private final Queue<Runnable> pendingRunnables = new ConcurrentLinkedQueue<>();

    @Override
    public void execute(Runnable task) {
        // Always queues; the game runs same-thread tasks at once.
        pendingRunnables.add(task);
    }

    protected void runAllTasks() {
        for (Runnable task; (task = pendingRunnables.poll()) != null; )
            task.run();
    }
}
