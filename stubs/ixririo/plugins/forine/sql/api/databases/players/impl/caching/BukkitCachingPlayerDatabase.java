package ixririo.plugins.forine.sql.api.databases.players.impl.caching;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Getter;

import ixririo.commons.sql.WrappedConnection;
import ixririo.plugins.commons.Sched;
import ixririo.plugins.forine.sql.api.databases.players.CachingPlayerDatabase;
import ixririo.plugins.forine.sql.api.databases.players.PlayerDatabase;
import ixririo.plugins.forine.sql.api.databases.players.entry.AbstractPlayerDataEntry;

/**
 * Stand-in for the SQL plug-in's cached player table: entries stay cached once loaded, and saves
 * run on one thread of their own in the order they were asked for.
 */
public class BukkitCachingPlayerDatabase<T extends AbstractPlayerDataEntry> implements CachingPlayerDatabase<T> {

	private final Map<UUID, T> cache = new ConcurrentHashMap<>();
	private final ExecutorService saves = Executors.newSingleThreadExecutor(Sched.daemon("SQL save"));
	@Getter
	private final PlayerDatabase<T> database;

	public BukkitCachingPlayerDatabase(WrappedConnection connection, Class<T> entryClass) {
		this.database = new PlayerDatabase<>(connection, entryClass);
	}

	@Override
	public void createTableIfNotExists() {
		database.createTableIfNotExists();
	}

	@Override
	public T loadPlayer(UUID uuid, String name) {
		return cache.computeIfAbsent(uuid, key -> database.select(key, name));
	}

	@Override
	public void savePlayerAsync(T entry) {
		saves.execute(() -> database.save(entry));
	}

}
