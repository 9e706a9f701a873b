package ixririo.plugins.commons.core;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Commons library plug-in: its instance and enabled state.
 */
public class Commons extends JavaPlugin {

	private static Commons instance;

	public Commons() {
		instance = this;
	}

	public static Commons getInstance() {
		return instance;
	}

}
