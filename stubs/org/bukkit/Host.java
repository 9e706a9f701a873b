package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.core.Commons;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.gui.BoostersGui;

/**
 * Example host, a stand-in for the server: loads the plug-in that plugin.yml names, enables Commons
 * and then it, and plays players from the lines of standard input:
 * join NAME, open NAME, click NAME SLOT, close NAME, quit.
 */
public class Host {

	private static final Map<String, Player> players = new HashMap<>();

	public static JavaPlugin start() throws Exception {
		String main = null;
		try (InputStream in = Host.class.getResourceAsStream("/plugin.yml");
		     BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; )
				if (line.startsWith("main:"))
					main = line.substring(5).trim();
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		onMain(() -> {
			Bukkit.getPluginManager().enablePlugin(new Commons());
			Bukkit.getPluginManager().enablePlugin(plugin);
		});
		return plugin;
	}

	public static void onMain(Runnable task) {
		CompletableFuture.runAsync(task, Sched::sync).join();
	}

	/**
	 * Fires the pre-login event with the offline-mode UUID of the name; the player, or null when
	 * the login is refused.
	 */
	public static Player join(String name) {
		AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(name, offlineUuid(name));
		Bukkit.getPluginManager().callEvent(event);
		return event.getLoginResult() == AsyncPlayerPreLoginEvent.Result.ALLOWED ? new Player(name, event.getUniqueId()) : null;
	}

	public static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			String[] words = line.trim().split("\\s+");
			if (words.length < 2)
				continue;
			try {
				onMain(() -> run(words));
				Utils.sleep(500);
				onMain(() -> print(players.get(words[1])));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		onMain(() -> {
			Bukkit.getPluginManager().disablePlugin(plugin);
			Bukkit.getPluginManager().disablePlugin(Commons.getInstance());
		});
	}

	private static void run(String[] words) {
		Player player = players.get(words[1]);
		switch (words[0]) {
			case "join":
				player = join(words[1]);
				System.out.println(player != null ? words[1] + " joined" : words[1] + " was refused");
				if (player != null)
					players.put(words[1], player);
				break;
			case "open":
				new BoostersGui(player);
				break;
			case "click":
				Gui.getOpen(player).click(Integer.parseInt(words[2]));
				break;
			case "close":
				Gui.getOpen(player).close();
				break;
			default:
				System.out.println("Unknown command " + words[0]);
		}
	}

	private static void print(Player player) {
		if (player == null)
			return;
		Gui gui = Gui.getOpen(player);
		if (gui != null) {
			System.out.println("== " + gui.getTitle());
			ItemStack[] items = gui.getItems();
			for (int slot = 0; slot < items.length; slot++)
				if (items[slot] != null)
					System.out.println(slot + " " + items[slot].getType() + ":" + items[slot].getData() + " " + items[slot].getName() + " " + items[slot].getLore());
		}
		List<String> messages = player.getMessages();
		for (String message : messages)
			System.out.println("> " + message);
		messages.clear();
	}

}
