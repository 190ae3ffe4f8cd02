// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.command;

/**
 * A command declared in a plug-in's plugin.yml, run through its executor.
 */
public final class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    /**
     * A command with the usage text from plugin.yml, "" when it has none.
     */
    public PluginCommand(String usage) {
        this.usage = usage;
    }

    /**
     * Sets what runs the command.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs the executor; when it returns false, the sender gets the usage with {@code <command>} replaced by
     * the label, one message a line.
     */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean success = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!success && !usage.isEmpty()) {
            for (String line : usage.replace("<command>", commandLabel).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return success;
    }
}
