/*
 * Stores a weekend end time in a one-row table as epoch milliseconds in expires, and treats the
 * weekend as on until that time passes. setConnection must run first: it keeps the connection,
 * creates the table and makes sure the row exists.
 */
package ixririo.plugins.forine.boosters.bukkit.data.weekends;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ixririo.plugins.commons.db.SQLConnection;

public class WeekendDatabase {

	private static SQLConnection connection;

	public static void setConnection(SQLConnection connection) {
		WeekendDatabase.connection = connection;

		String sql = "CREATE TABLE IF NOT EXISTS `weekend` (`id` INT PRIMARY KEY, `expires` LONG);";

		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// On an empty table isWeekend inserts row 0 with expires 0, so setWeekend later has a row
		// to update.
		isWeekend();//Creation of needed row
	}

	public static boolean isWeekend() {
		String sql = "SELECT * FROM `weekend`;";

		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql);
		     ResultSet set = statement.executeQuery()) {

			if (set.next()) {
				// Only the first row is read; the empty case and any query error return false.
				return set.getLong("expires") >= System.currentTimeMillis();
			} else {
				sql = "INSERT INTO `weekend` (`id`, `expires`) VALUES (0, 0);";

				try (PreparedStatement insert = connection.getConnection().prepareStatement(sql)) {
					insert.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void setWeekend(boolean enabled, long period) {
		// Disabling writes 0, which is always past; enabling with a period of 3600000 ends the
		// weekend an hour from now. The update has no WHERE, so every row changes.
		long value = enabled ? System.currentTimeMillis() + period : 0;

		String sql = "UPDATE `weekend` SET `expires`=" + value + ";";

		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
