// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.inventory;

/**
 * An inventory as one player sees it open.
 */
public abstract class InventoryView {
    public abstract String getTitle();
}
