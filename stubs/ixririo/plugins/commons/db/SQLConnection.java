package ixririo.plugins.commons.db;

import java.sql.Connection;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import ixririo.commons.sql.WrappedConnection;

/**
 * Stand-in for the Commons holder of an open JDBC connection.
 */
@Getter
@RequiredArgsConstructor
public class SQLConnection {

	private final Connection connection;

	public WrappedConnection toWrappedConnection() {
		return new WrappedConnection(connection);
	}

}
