/*
 * Keeps one static player database for booster rows. setConnection builds it and must run before
 * the other methods, which all use it. The class loads and asynchronously saves a player's
 * boosters, and lists players whose global flag is set.
 */
package ixririo.plugins.forine.boosters.bukkit.data.boosters;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import lombok.NonNull;

import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.sql.api.databases.players.CachingPlayerDatabase;
import ixririo.plugins.forine.sql.api.databases.players.impl.caching.BukkitCachingPlayerDatabase;

public class BoostersDatabase {

	private static CachingPlayerDatabase<PlayerBoosters> database;

	public static void setConnection(SQLConnection connection) {
		// Replaces any earlier database and creates its table if needed before first use.
		database = new BukkitCachingPlayerDatabase<>(connection.toWrappedConnection(), PlayerBoosters.class);
		database.createTableIfNotExists();
	}

	public static PlayerBoosters getBoosters(@NonNull UUID uuid, @NonNull String name) {
		return database.loadPlayer(uuid, name);
	}

	public static List<PlayerBoosters> getActiveGlobalBoosters() {
		String sql = "SELECT * FROM `boosters` WHERE `globalActive`=true;";

		List<PlayerBoosters> res = database.getDatabase().selectList(sql);

		Iterator<PlayerBoosters> i = res.iterator();

		while (i.hasNext()) {
			PlayerBoosters boosters = i.next();

			// A flagged row with no active global booster is left out of the result and has its
			// flag set to 0; if that update fails only the stack trace is printed, and the row
			// stays out.
			if (boosters.isGlobalActive() && boosters.getActiveGlobalBooster() == null) {
				i.remove();

				try {
					UUID uuid = boosters.getUuid();
					String reset = "UPDATE `boosters` SET `globalActive` = 0 WHERE `uuid`='" + uuid + "';";
					database.getDatabase().getConnection().execute(reset);
					System.err.println("Player " + boosters.getName() + " has global status = 1, but no global booster taken (status reset)");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

		return res;
	}

	public static void saveBoosters(@NonNull PlayerBoosters boosters) {
		// flushData runs on the calling thread before the asynchronous save is queued.
		boosters.flushData();

		database.savePlayerAsync(boosters);
	}

}
