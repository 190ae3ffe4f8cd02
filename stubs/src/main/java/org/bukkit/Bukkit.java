// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Static access to the running server, which the stand-in server sets when it starts.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Sets the server that the static methods answer for.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    /**
     * The players logged in now.
     */
    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /**
     * The player with this UUID, online or not; its name is null when the server has never seen it.
     */
    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.getOfflinePlayer(id);
    }

    /**
     * An empty inventory of the type's size with the given title.
     */
    public static Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return server.createInventory(owner, type, title);
    }
}
