package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit player: keeps the chat lines and plugin messages sent to it.
 */
@Getter
@RequiredArgsConstructor
public class Player {

	private final String name;
	private final UUID uniqueId;
	private final List<String> messages = new CopyOnWriteArrayList<>();

	public void sendMessage(String message) {
		messages.add(message);
	}

	public void sendPluginMessage(JavaPlugin plugin, String channel, byte[] message) {
		if (!Bukkit.getMessenger().isOutgoingChannelRegistered(plugin, channel))
			throw new IllegalArgumentException("Channel " + channel + " is not registered");
		messages.add("[" + channel + "] " + new String(message));
	}

	/**
	 * Does nothing in this stub, whereas Bukkit resends the player's inventory to the client.
	 */
	public void updateInventory() {
	}

}
