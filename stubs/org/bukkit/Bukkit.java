package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

/**
 * Stand-in for the Bukkit server's entry point: one plug-in manager and one messenger.
 */
public final class Bukkit {

	private static final PluginManager pluginManager = new PluginManager();
	private static final Messenger messenger = new Messenger();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Messenger getMessenger() {
		return messenger;
	}

}
