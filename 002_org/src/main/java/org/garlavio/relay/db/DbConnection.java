/*
 * Holds one JDBC Connection and one Statement that every query and update share. The constructor
 * loads a driver class by name, connects, and then creates the Statement. A failure there is only
 * printed and leaves the fields null. executeQuery turns any exception into null and executeUpdate
 * turns it into 0. close releases the Statement and then the Connection.
 */
package org.garlavio.relay.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.demo.UnitConverter;
import org.garlavio.layout.InputHandler;

public class DbConnection {

	protected Connection connection = null;
	/**
	 * Under JDBC, re-executing a Statement closes the ResultSet it returned before, so callers
	 * must finish one result before the next query.
	 */
	protected Statement statement = null;
	protected ResultSet lastResult = null;
	protected PreparedStatement preparedStatement = null;

	/**
	 * Package-private. It returns null on any exception, including a null statement, so callers
	 * must check before calling next().
	 */
	ResultSet executeQuery(String query) {

		try {

			return statement.executeQuery(query);

		} catch (Exception e) {
			System.err.println(UnitConverter.xorTransform(
					"") + e.getMessage());
			return null;
		}
	}

	public static void main(String[] args) {
		DbConnection conn = new DbConnection(
				InputHandler.decodeString(""), "",
				"", "");

		String createDatabase = UnitConverter
				.xorTransform("");
		int res = conn.executeUpdate(createDatabase);
		System.out.println(
				res + InputHandler.decodeString(""));

		String showtables = UnitConverter.xorTransform("");
		ResultSet rs = conn.executeQuery(showtables);
		try {
			while (rs.next()) {
				System.out.println(new StringBuilder().insert(0, rs.getString(1))
						.toString());
			}
		} catch (SQLException sqlException) {

		}

		conn.close();

		System.out.println(
				InputHandler.decodeString(""));

	}

	public DbConnection(String url, String dbName, String user, String password) {

		try {

			String driver = UnitConverter
					.xorTransform("");
			// Loading the class by name makes the driver available to DriverManager before connect
			// runs.
			Class.forName(driver).newInstance();

			connect(url, dbName, user, password);

			statement = connection.createStatement();

		} catch (Exception e) {
			System.err.println(InputHandler
					.decodeString("")
					+ e.getMessage());
		}
	}

	/**
	 * A null connection throws NullPointerException, which is caught, so this returns false after
	 * a failed connect.
	 */
	public boolean isConnected() {
		try {
			return !connection.isClosed();
		} catch (Exception e) {
			System.err.println(
					UnitConverter.xorTransform("")
							+ e.getMessage());
			return false;
		}
	}

	/**
	 * If there is no connection, it returns before the message; SQLExceptions are ignored.
	 */
	public void close() {
		try {
			if (statement != null) {
				statement.close();
			}
			if (connection == null) {
				return;
			}
			connection.close();

			System.out.println(
					InputHandler.decodeString(""));
		} catch (SQLException e) {
		}
	}

	/**
	 * Returns the affected row count, or 0 on failure, so 0 cannot tell a failure from an update
	 * that touched no rows.
	 */
	public int executeUpdate(String query) {
		try {
			return statement.executeUpdate(query);
		} catch (Exception e) {
			System.err.println(
					UnitConverter.xorTransform("")
							+ e.getMessage());
			return 0;
		}

	}

	public boolean connect(String url, String dbName, String user,
			String password) {

		// The full URL is a decoded prefix, then url, an empty separator, and dbName.
		url = new StringBuilder().insert(0, InputHandler.decodeString(""))
				.append(url)
				.append("")
				.append(dbName)
				.toString();

		try {
			connection = DriverManager.getConnection(url, user, password);

			System.out.println(
					UnitConverter.xorTransform(""));

			return isConnected();
		} catch (Exception e) {
			System.err.println(InputHandler
					.decodeString("")
					+ e.getMessage());
			return false;
		}
	}

	@Override
	protected void finalize() {
		close();
	}

}
