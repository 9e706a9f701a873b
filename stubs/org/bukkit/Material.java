package org.bukkit;

/**
 * Stand-in for Bukkit's item types: the ones the menus show.
 */
public enum Material {
	POTION, SKULL_ITEM, ARROW, BARRIER, STAINED_CLAY
}
