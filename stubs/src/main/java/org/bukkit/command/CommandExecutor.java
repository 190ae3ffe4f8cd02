// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.command;

/**
 * Runs a command; returning false makes the server show the command's usage.
 */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
