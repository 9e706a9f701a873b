package ixririo.plugins.forine.games.bukkit.api;

import lombok.Data;

/**
 * Stand-in for the games plug-in's API: a game is named by its mode id.
 */
public class BukkitGamesAPI {

	@Data
	public static class Game {

		private final String name;

	}

	public static Game findGame(String mode) {
		return new Game(mode);
	}

}
