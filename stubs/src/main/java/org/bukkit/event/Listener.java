// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.event;

/**
 * A class whose @EventHandler methods the server calls.
 */
public interface Listener {
}
