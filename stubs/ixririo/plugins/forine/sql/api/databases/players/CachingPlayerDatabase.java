package ixririo.plugins.forine.sql.api.databases.players;

import java.util.UUID;

import ixririo.plugins.forine.sql.api.databases.players.entry.AbstractPlayerDataEntry;

/**
 * Stand-in for the SQL plug-in's player table with a cache of loaded entries.
 */
public interface CachingPlayerDatabase<T extends AbstractPlayerDataEntry> {

	void createTableIfNotExists();

	T loadPlayer(UUID uuid, String name);

	void savePlayerAsync(T entry);

	PlayerDatabase<T> getDatabase();

}
