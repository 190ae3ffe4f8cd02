// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.command;

/**
 * Whoever typed a command: a player or the console.
 */
public interface CommandSender {
    void sendMessage(String message);
}
