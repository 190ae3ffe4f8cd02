// Stand-in for the server that loads a plug-in (no registry here serves one): a player at its console.
package standin;

import java.io.PrintStream;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.Statistic;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.entity.Player;

/**
 * A logged-in player whose chat and inventories are printed as "[NAME] ...".
 */
final class StandInPlayer implements Player {
    private final String name;
    private final UUID uniqueId;
    private final PrintStream out;
    private final Properties record;
    private StandInInventory openInventory;

    /**
     * A player whose game statistics are read from the server's record of players, as "UUID.STATISTIC".
     */
    StandInPlayer(String name, UUID uniqueId, PrintStream out, Properties record) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.out = out;
        this.record = record;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public int getStatistic(Statistic statistic) {
        return Integer.parseInt(record.getProperty(uniqueId + "." + statistic, "0"));
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    /**
     * Prints the title and each filled slot as "slot N: MATERIAL, display name, lore".
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = (StandInInventory) inventory;
        sendMessage("opened " + openInventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                sendMessage("slot " + slot + ": " + item.getType() + ", " + meta.getDisplayName() + ", "
                        + (meta.getLore() == null ? "" : String.join(" | ", meta.getLore())));
            }
        }
        return openInventory.getView();
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            sendMessage("closed the inventory");
        }
    }

    StandInInventory getOpenInventory() {
        return openInventory;
    }

    InventoryView getOpenView() {
        return openInventory.getView();
    }
}
