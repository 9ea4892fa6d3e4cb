/*
 * Wraps a DbConnection and builds SQL text by joining decoded fragments with caller-supplied table
 * names, headers and RecordGroup parameters, then runs it through executeQuery or executeUpdate.
 * The column selects return a Vector of first-column strings, and the other selects return the raw
 * ResultSet. The insert builders append a trailer after every element and then cut a fixed number
 * of characters off the end. Caller text is concatenated directly into each statement. Each
 * instance opens its own connection in its constructor, and close releases it.
 */
package org.garlavio.relay.db;

import org.demo.StringDecoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.garlavio.question.entry.QuestionEntry;

public class DataStore {
	protected DbConnection database;
	protected final String prefix = "";
	public static final String DEFAULT_DATABASE = "";
	protected final String suffix = "";
	protected final String tableName;
	public static final String DEFAULT_TABLE = "";

	/**
	 * The row count from executeUpdate is dropped, and failures show up only in DbConnection's
	 * error output.
	 */
	public void runStatement(String sql) {
		String command = new String(new StringBuilder()
				.insert(0, StringDecoder.decode(""))
				.append(sql)
				.append("")
				.toString());
		database.executeUpdate(command);
	}

	public DataStore(String tableName) {
		this.tableName = "";
		// The constructor argument becomes the dbName of the new connection.
		database = new DbConnection("", tableName, "", "");
	}

	/**
	 * Adds column 1 of each row in row order. An SQLException while reading prints and returns
	 * null, dropping any rows already gathered.
	 */
	public Vector selectColumn(String header) {
		Vector values = new Vector();

		StringBuffer query = new StringBuffer(
				QuestionEntry.xorTransform(""));
		query.append(header).append("");

		ResultSet result = database.executeQuery(query.toString());

		try {
			while (result.next()) {
				values.addElement(result.getString(1));
			}
		} catch (SQLException exc) {
			System.err.println(StringDecoder.decode("")
					+ exc.getMessage());
			return null;
		}

		return values;
	}

	// Decodes from the end of the string, alternating between two XOR keys
	public static String xorDecode(String value) {
		int s = (3 ^ 5) << 4;
		int len = value.length();
		char[] a = new char[len];
		int i;
		int j = 4 << 3 ^ 4;

		int d2 = 3 << 3 ^ 5;

		for (i = len - 1; i >= 0;) {
			a[i] = (char) (value.charAt(i--) ^ d2);

			// Stops an odd-length string from reading index -1.
			if (i < 0)
				break;

			a[i] = (char) (value.charAt(i--) ^ j);

		}
		return new String(a);
	}

	/**
	 * Same row gathering and null-on-error rule as selectColumn, with a fixed query.
	 */
	public Vector selectDefaultColumn() {
		Vector values = new Vector();

		ResultSet result = database
				.executeQuery(QuestionEntry.xorTransform(""));

		try {
			while (result.next()) {
				values.addElement(result.getString(1));
			}
		} catch (SQLException exc) {
			System.err.println(StringDecoder.decode("")
					+ exc.getMessage());
			return null;
		}

		return values;
	}

	/**
	 * Runs one statement per entry. Keys must be Strings and values RecordGroups, or the casts
	 * throw ClassCastException. HashMap order is unspecified, so the statements run in no fixed
	 * order.
	 */
	public void insertEntries(HashMap map) {
		String header = "";
		String sql = "";

		for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String row = ((RecordGroup) entry.getValue()).format();

			header = (String) entry.getKey() + QuestionEntry.xorTransform("");

			sql = StringDecoder.decode("") + header + row;
			System.out.println(QuestionEntry.xorTransform("") + sql);

			database.executeUpdate(sql);
		}
	}

	/**
	 * The where and order groups are rendered into the text. The result is null if
	 * DbConnection.executeQuery caught an exception.
	 */
	public ResultSet selectWithFilter(String from, RecordGroup where,
			RecordGroup order, String columns) {
		StringBuffer query = new StringBuffer(StringDecoder.decode(""));

		query.append(where.summary());
		query.append(QuestionEntry.xorTransform(""))
				.append(from)
				.append(StringDecoder.decode(""));

		query.append(order.render(columns)).append("");

		return database.executeQuery(query.toString());
	}

	/**
	 * Same pattern as runStatement, with its prefix from QuestionEntry.xorTransform.
	 */
	public void runUpdate(String sql) {
		String command = new String(new StringBuilder()
				.insert(0, QuestionEntry.xorTransform(""))
				.append(sql)
				.append("")
				.toString());
		database.executeUpdate(command);
	}

	public ResultSet selectByKey(String index) {

		StringBuffer query = new StringBuffer(StringDecoder.decode(""));
		query.append(QuestionEntry
				.xorTransform(""))
				.append(StringDecoder.decode(""))
				.append(index)
				.append(QuestionEntry
						.xorTransform(""));

		return database.executeQuery(query.toString());
	}

	/**
	 * The finally block closes the connection even if selectColumn returns null and toString
	 * throws.
	 */
	public static void main(String args[]) {

		RecordIndex.readLines(
				StringDecoder.decode(""),
				QuestionEntry.xorTransform(""));

		DataStore store = new DataStore("");

		new RecordIndex("");
		Vector names = new Vector();
		names.addElement(StringDecoder.decode(""));
		names.addElement(QuestionEntry.xorTransform(""));

		RecordGroup conditions = new RecordGroup();
		conditions.addItem(new Parameter(
				StringDecoder.decode(""), QuestionEntry
				.xorTransform("")));

		RecordGroup orderGroup = new RecordGroup();
		orderGroup.addItem(new Parameter(
				StringDecoder.decode(""), QuestionEntry
				.xorTransform("")));
		try {
			System.out.println(store.selectColumn(
					StringDecoder.decode("")).toString());

		} finally {
			store.close();
		}
	}

	/**
	 * Builds one statement from a labels section and a record section. Each section appends a
	 * trailer after every item.
	 */
	public void insertRecord(String header, RecordGroup labels,
			RecordGroup record) {

		String list = new String(new StringBuilder()
				.insert(0, QuestionEntry.xorTransform(""))
				.append(header)
				.append(StringDecoder.decode(""))
				.toString());
		for (int i = 0; i < labels.size(); i++) {
			Parameter p = labels.getItem(i);
			list = list
					+ p.getName()
					+ QuestionEntry
					.xorTransform("")
					+ StringDecoder.decode("")
					+ p.getValue()
					+ QuestionEntry
					.xorTransform("")
					+ StringDecoder.decode(
							"");
		}

		// Cuts the last two characters of the text. labels should be non-empty, or the cut eats
		// into the header part, or throws if the text is shorter than two characters.
		list = list.substring(0, list.length() - 2);
		list = new StringBuilder()
				.insert(0, list)
				.append(QuestionEntry
						.xorTransform(""))
				.toString();

		for (int i = 0; i < record.size(); i++) {
			Parameter p = record.getItem(i);
			list = list
					+ p.getName()
					+ StringDecoder.decode(
							"")
					+ QuestionEntry
					.xorTransform("")
					+ p.getValue()
					+ StringDecoder.decode(
							"")
					+ QuestionEntry
					.xorTransform("");
		}

		// Cuts four characters from the record section's end, with the same non-empty precondition
		// for record.
		list = list.substring(0, list.length() - 4);
		list = new StringBuilder()
				.insert(0, list)
				.append("")
				.toString();

		System.out.println(list);
		database.executeUpdate(list);
	}

	public void close() {
		database.close();
	}

	/**
	 * Each value gets a trailer, and the last two characters are then cut. An empty values Vector
	 * cuts into the table-name part.
	 */
	public void insertList(String tablename, Vector values) {

		String list = new String(new StringBuilder()
				.insert(0, StringDecoder.decode(""))
				.append(tablename)
				.append(QuestionEntry.xorTransform(""))
				.toString());
		for (int i = 0; i < values.size(); i++) {
			list = list
					+ values.elementAt(i)
					+ StringDecoder.decode("");
		}

		list = list.substring(0, list.length() - 2);
		list = new StringBuilder()
				.insert(0, list)
				.append(QuestionEntry
						.xorTransform(""))
				.toString();

		database.executeUpdate(list);
	}

	/**
	 * Uses the record-section pattern of insertRecord: one trailer per parameter, with four
	 * characters cut at the end.
	 */
	public void insertParams(String header, RecordGroup parameters) {

		String list = new String(new StringBuilder()
				.insert(0, StringDecoder.decode(""))
				.append(header)
				.append(QuestionEntry.xorTransform(""))
				.toString());
		for (int i = 0; i < parameters.size(); i++) {
			Parameter p = parameters.getItem(i);
			list = list
					+ p.getName()
					+ StringDecoder.decode("")
					+ QuestionEntry
					.xorTransform("")
					+ p.getValue()
					+ StringDecoder.decode("")
					+ QuestionEntry
					.xorTransform("");
		}

		list = list.substring(0, list.length() - 4);
		list = new StringBuilder()
				.insert(0, list)
				.append("")
				.toString();

		System.out.println(list);
		database.executeUpdate(list);
	}
}
