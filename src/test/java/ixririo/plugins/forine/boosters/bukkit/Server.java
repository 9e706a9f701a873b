/*
 * Shares one started plug-in among the test classes and gives them their own JDBC access to its
 * tables. start must run before any other helper, because connection stays null until then and
 * every SQL helper goes through it. The player helpers read state three ways: raw columns of the
 * boosters table, the plug-in's cached list of global boosters, and the player's open Gui. Screens
 * and clicks run on the main thread through Host.onMain, and await polls for results that arrive
 * later.
 */
package ixririo.plugins.forine.boosters.bukkit;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.bukkit.Host;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.boosters.bukkit.data.PlayerBoosters;
import ixririo.plugins.forine.boosters.bukkit.data.boosters.BoostersDatabase;
import ixririo.plugins.forine.boosters.bukkit.data.weekends.WeekendDatabase;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;

/**
 * Starts the plug-in once through the host, and reads and writes its tables for the tests.
 */
final class Server {

	/**
	 * Two unused TYPE_2_2 personal boosters and three skywars global boosters, both with expires
	 * 0; used with globalActive true, it makes a stale row whose flag is set but whose boosters
	 * are not running.
	 */
	static final String TWO_TYPE_2_2 = "{\"personal\":{\"TYPE_2_2\":{\"count\":2,\"expires\":0}},\"global\":{\"skywars\":{\"count\":3,\"expires\":0}}}";

	private static Connection connection;

	/**
	 * Synchronized and guarded by the plug-in instance, so several test classes in one JVM start
	 * the host only once.
	 */
	static synchronized void start() throws Exception {
		if (ForineBoosters.getInstance() == null) {
			Host.start();
			connection = SQLConnectionAPI.getConnection(null).getConnection();
		}
	}

	/**
	 * A player of a new name, whose row holds data when data is not null.
	 */
	static Player player(String data, boolean globalActive) {
		String name = "p" + UUID.randomUUID().toString().substring(0, 8);
		// The same UUID that Host.join gives this name, so a later join finds the inserted row.
		UUID uuid = Host.offlineUuid(name);
		if (data != null)
			update("INSERT INTO `boosters` (`uuid`, `name`, `globalActive`, `data`) VALUES (?, ?, ?, ?)", uuid.toString(), name, globalActive, data);
		return new Player(name, uuid);
	}

	/**
	 * Binds args in order to the ? marks; JDBC counts parameters from 1, hence i + 1. The caller
	 * closes the statement.
	 */
	private static PreparedStatement prepare(String sql, Object... args) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			statement.setObject(i + 1, args[i]);
		return statement;
	}

	static void update(String sql, Object... args) {
		try (PreparedStatement statement = prepare(sql, args)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads only the first column of the first row, as a string, and gives null when there is no
	 * row; COUNT(*) therefore comes back as "1".
	 */
	static String query(String sql, Object... args) {
		try (PreparedStatement statement = prepare(sql, args);
		     ResultSet set = statement.executeQuery()) {
			return set.next() ? set.getString(1) : null;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The column name is pasted into the SQL rather than bound, so only fixed names belong here; a
	 * player without a row gives null.
	 */
	static String column(Player player, String column) {
		return query("SELECT `" + column + "` FROM `boosters` WHERE `uuid`=?", player.getUniqueId().toString());
	}

	static PlayerBoosters boosters(Player player) {
		return BoostersDatabase.getBoosters(player.getUniqueId(), player.getName());
	}

	/**
	 * Sets the weekend for one hour and runs the global refresh at once, so isWeekend and
	 * calculate see the change without waiting for the timer.
	 */
	static void weekend(boolean enabled) {
		WeekendDatabase.setWeekend(enabled, TimeUnit.HOURS.toMillis(1));
		ForineBoosters.getInstance().updateGlobalBoostersSync();
	}

	static boolean cached(Player player) {
		return ForineBoosters.getInstance().getCachedGlobalBoosters().stream().anyMatch(b -> b.getUuid().equals(player.getUniqueId()));
	}

	static Gui screen(Player player) {
		return Gui.getOpen(player);
	}

	static ItemStack item(Player player, int slot) {
		return screen(player).getItems()[slot];
	}

	static void click(Player player, int slot) {
		Host.onMain(() -> screen(player).click(slot));
	}

	/**
	 * Polls at most 200 times, 50 ms apart (about ten seconds), and stops as soon as the condition
	 * holds; the final check runs after the main thread is idle.
	 */
	static void await(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Utils.sleep(50);
		// A screen is open while its constructor still runs on the main thread: let it finish.
		Host.onMain(() -> { });
		assertTrue(condition.getAsBoolean());
	}

}
