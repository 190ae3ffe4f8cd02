// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Numbered slots of items.
 */
public interface Inventory {
    /**
     * Puts each item into the first free slot; what does not fit comes back by its argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /**
     * The item in the slot, or null when it is empty.
     */
    ItemStack getItem(int index);

    int getSize();
}
