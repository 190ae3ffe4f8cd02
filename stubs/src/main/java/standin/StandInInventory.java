// Stand-in for the server that loads a plug-in (no registry here serves one): an inventory.
package standin;

import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A titled row of slots.
 */
final class StandInInventory implements Inventory {
    private final ItemStack[] slots;
    private final String title;
    private final InventoryView view = new InventoryView() {
        @Override
        public String getTitle() {
            return title;
        }
    };

    StandInInventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    /**
     * The inventory as the player it is open before sees it.
     */
    InventoryView getView() {
        return view;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = 0;
            while (slot < slots.length && slots[slot] != null) {
                slot++;
            }
            if (slot < slots.length) {
                slots[slot] = items[i];
            } else {
                leftOver.put(i, items[i]);
            }
        }
        return leftOver;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public int getSize() {
        return slots.length;
    }
}
