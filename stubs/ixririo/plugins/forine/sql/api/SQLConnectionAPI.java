package ixririo.plugins.forine.sql.api;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

import ixririo.plugins.commons.db.SQLConnection;

/**
 * Stand-in for the SQL plug-in's API: opens a connection on the JDBC URL that the system property
 * forine.sql.url names, by default the local MariaDB's test database as root.
 */
public class SQLConnectionAPI {

	public static SQLConnection getConnection(JavaPlugin plugin) {
		try {
			return new SQLConnection(DriverManager.getConnection(System.getProperty("forine.sql.url", "jdbc:mariadb://localhost:3306/test?user=root")));
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

}
