// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/**
 * A player clicked the air or a block, holding an item.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final Material item;
    private final Block clickedBlock;

    /**
     * The held item's material and the clicked block, null for a click in the air.
     */
    public PlayerInteractEvent(Player player, Action action, Material item, Block clickedBlock) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    /**
     * DENY when no block was clicked, else ALLOW.
     */
    public Event.Result useInteractedBlock() {
        return clickedBlock == null ? Event.Result.DENY : Event.Result.ALLOW;
    }

    /**
     * The material of the item in the player's hand.
     */
    public Material getMaterial() {
        return item;
    }
}
