// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

/**
 * A human that can have an inventory open before it.
 */
public interface HumanEntity extends InventoryHolder {
    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
