// Stand-in for the server that loads a plug-in (no registry here serves one): its task scheduler.
package standin;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs the plug-ins' tasks on one thread beside the main one, at 20 ticks a second.
 */
final class StandInScheduler implements BukkitScheduler {
    private static final long MILLIS_PER_TICK = 50;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger taskIds = new AtomicInteger();

    /**
     * A period under one tick runs every tick; an exception in one run is printed and the next still comes.
     */
    @Override
    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        executor.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delay * MILLIS_PER_TICK, Math.max(period, 1) * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
        return taskIds.incrementAndGet();
    }

    /**
     * Waits until the runs that are due now have ended.
     */
    void awaitDueRuns() throws InterruptedException, ExecutionException {
        executor.submit(() -> { }).get();
    }

    /**
     * Cancels every task, letting a run under way end.
     */
    void cancelTasks() throws InterruptedException {
        executor.shutdown();
        executor.awaitTermination(1, TimeUnit.MINUTES);
    }
}
