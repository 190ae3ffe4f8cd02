// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.plugin;

/**
 * A plug-in loaded by the server.
 */
public interface Plugin {
}
