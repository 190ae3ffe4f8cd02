// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.command;

/**
 * A command that players and the console can type.
 */
public abstract class Command {
    /**
     * Runs the command for the sender.
     */
    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
