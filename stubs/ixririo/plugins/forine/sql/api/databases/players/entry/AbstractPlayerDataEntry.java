package ixririo.plugins.forine.sql.api.databases.players.entry;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import lombok.Getter;

/**
 * Stand-in for the SQL plug-in's player row: uuid and name, and the hooks that fill the rest.
 */
@Getter
public abstract class AbstractPlayerDataEntry {

	private UUID uuid;
	private String name;

	/**
	 * Sets uuid and name, then loads the row, or creates fresh data when there is none.
	 */
	public void init(UUID uuid, String name, ResultSet row) throws SQLException {
		this.uuid = uuid;
		this.name = name;
		if (row != null)
			loadPlayerData(row);
		else
			createPlayerData(uuid);
	}

	protected abstract void loadPlayerData(ResultSet set) throws SQLException;

	protected abstract void createPlayerData(UUID key);

}
