// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.event.inventory;

/**
 * Kinds of inventory, with their sizes.
 */
public enum InventoryType {
    ENDER_CHEST(27);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
