package org.bukkit.plugin.messaging;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's messenger: remembers which plug-in registered which outgoing channel.
 */
public class Messenger {

	private final Set<List<Object>> outgoing = ConcurrentHashMap.newKeySet();

	/**
	 * Accepts any channel name, whereas Bukkit rejects invalid or reserved names.
	 */
	public void registerOutgoingPluginChannel(JavaPlugin plugin, String channel) {
		outgoing.add(Arrays.asList(plugin, channel));
	}

	public boolean isOutgoingChannelRegistered(JavaPlugin plugin, String channel) {
		return outgoing.contains(Arrays.asList(plugin, channel));
	}

}
