// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A stack of one material, with an optional name and lore.
 */
public class ItemStack {
    private final Material type;
    private Meta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /**
     * A copy of the item's meta, which changes the item only when it is set back.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? new Meta(null, null) : new Meta(meta.name, meta.lore);
    }

    /**
     * Keeps a copy of the given meta.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : new Meta(itemMeta.getDisplayName(), itemMeta.getLore());
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        private Meta(String name, List<String> lore) {
            this.name = name;
            this.lore = lore == null ? null : List.copyOf(lore);
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }
    }
}
