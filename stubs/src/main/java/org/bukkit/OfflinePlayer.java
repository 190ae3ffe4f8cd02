// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit;

/**
 * A player the server may or may not have seen.
 */
public interface OfflinePlayer {
    /**
     * The player's name, or null for a UUID the server has never seen.
     */
    String getName();
}
