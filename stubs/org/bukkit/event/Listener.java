package org.bukkit.event;

/**
 * Stand-in for Bukkit's marker for classes that hold event handlers.
 */
public interface Listener {
}
