// Stand-in for the Bukkit API, written for this project because no registry here serves it.
package org.bukkit.event;

/**
 * Something that happened on the server, handed to the listeners registered for its type.
 */
public abstract class Event {
    /**
     * Whether an action goes ahead: DENY stops it, ALLOW forces it, DEFAULT leaves it to the server.
     */
    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
