// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.inventory;

/**
 * Whatever an inventory belongs to.
 */
public interface InventoryHolder {
}
