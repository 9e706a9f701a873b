package ixririo.plugins.forine.sql.api.databases.players;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import lombok.Getter;

import ixririo.commons.sql.WrappedConnection;
import ixririo.commons.sql.annotations.DataField;
import ixririo.commons.sql.annotations.DataTable;
import ixririo.plugins.forine.sql.api.databases.players.entry.AbstractPlayerDataEntry;

/**
 * Stand-in for the SQL plug-in's player table: the @DataTable table of an entry class, keyed by
 * uuid, with a name column and one column for each @DataField.
 */
public class PlayerDatabase<T extends AbstractPlayerDataEntry> {

	@Getter
	private final WrappedConnection connection;
	private final Class<T> entryClass;
	private final String table;
	private final List<Field> fields = new ArrayList<>();

	public PlayerDatabase(WrappedConnection connection, Class<T> entryClass) {
		this.connection = connection;
		this.entryClass = entryClass;
		this.table = entryClass.getAnnotation(DataTable.class).name();
		for (Field field : entryClass.getDeclaredFields()) {
			if (field.isAnnotationPresent(DataField.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
	}

	public void createTableIfNotExists() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + table + "` (`uuid` VARCHAR(36) PRIMARY KEY, `name` VARCHAR(32)");
		for (Field field : fields)
			sql.append(", `").append(field.getName()).append("` ").append(field.getAnnotation(DataField.class).sqlType());
		try {
			connection.execute(sql + ");");
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The entry of the uuid's row, or a new entry when there is no row.
	 */
	public T select(UUID uuid, String name) {
		try (PreparedStatement statement = connection.getConnection().prepareStatement("SELECT * FROM `" + table + "` WHERE `uuid`=?;")) {
			statement.setString(1, uuid.toString());
			try (ResultSet set = statement.executeQuery()) {
				return entry(uuid, name, set.next() ? set : null);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<T> selectList(String sql) {
		List<T> result = new ArrayList<>();
		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql);
		     ResultSet set = statement.executeQuery()) {
			while (set.next())
				result.add(entry(UUID.fromString(set.getString("uuid")), set.getString("name"), set));
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	/**
	 * Inserts the entry's row, or updates it when the uuid already has one.
	 */
	public void save(T entry) {
		StringBuilder columns = new StringBuilder("`uuid`, `name`");
		StringBuilder updates = new StringBuilder("`name`=VALUES(`name`)");
		for (Field field : fields) {
			columns.append(", `").append(field.getName()).append('`');
			updates.append(", `").append(field.getName()).append("`=VALUES(`").append(field.getName()).append("`)");
		}
		String values = String.join(", ", Collections.nCopies(fields.size() + 2, "?"));
		String sql = "INSERT INTO `" + table + "` (" + columns + ") VALUES (" + values + ") ON DUPLICATE KEY UPDATE " + updates + ";";
		try (PreparedStatement statement = connection.getConnection().prepareStatement(sql)) {
			statement.setString(1, entry.getUuid().toString());
			statement.setString(2, entry.getName());
			for (int i = 0; i < fields.size(); i++)
				statement.setObject(i + 3, fields.get(i).get(entry));
			statement.executeUpdate();
		} catch (SQLException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private T entry(UUID uuid, String name, ResultSet row) throws SQLException {
		try {
			T entry = entryClass.getDeclaredConstructor().newInstance();
			entry.init(uuid, name, row);
			return entry;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

}
