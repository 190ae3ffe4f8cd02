// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * A block in the world.
 */
public interface Block {
    Material getType();
}
