// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Hands events to the plug-ins' listeners.
 */
public interface PluginManager {
    /**
     * Registers every method of the listener marked @EventHandler, private ones too, that takes one event.
     */
    void registerEvents(Listener listener, Plugin plugin);
}
