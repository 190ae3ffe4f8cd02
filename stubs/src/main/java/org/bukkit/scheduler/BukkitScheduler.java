// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs plug-in tasks; a tick is a twentieth of a second.
 */
public interface BukkitScheduler {
    /**
     * Runs the task off the main thread after delay ticks, then every period ticks; returns the task's id.
     */
    int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
