package org.bukkit.event.player;

import java.util.UUID;

import lombok.Data;

/**
 * Stand-in for Bukkit's pre-login event: a login that handlers may refuse.
 */
@Data
public class AsyncPlayerPreLoginEvent {

	/**
	 * Only two of Bukkit's results.
	 */
	public enum Result {
		ALLOWED, KICK_OTHER
	}

	private final String name;
	private final UUID uniqueId;
	private Result loginResult = Result.ALLOWED;

}
