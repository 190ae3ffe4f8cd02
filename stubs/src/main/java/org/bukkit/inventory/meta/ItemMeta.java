// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.inventory.meta;

import java.util.List;

/**
 * An item's name and lore.
 */
public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);
}
