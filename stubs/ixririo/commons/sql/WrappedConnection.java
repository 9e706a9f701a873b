package ixririo.commons.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Stand-in for the SQL library's connection wrapper.
 */
@Getter
@RequiredArgsConstructor
public class WrappedConnection {

	private final Connection connection;

	public void execute(String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

}
