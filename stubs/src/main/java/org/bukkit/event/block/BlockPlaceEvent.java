// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player placed a block.
 */
public class BlockPlaceEvent extends Event {
    private final Player player;

    public BlockPlaceEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
