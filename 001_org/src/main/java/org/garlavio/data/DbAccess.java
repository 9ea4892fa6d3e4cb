/*
 * Builds statement text by joining decoded fragments with table names, column names and record
 * fields, then hands it to a DbConnection. Updates go through executeUpdate, and reads go through
 * query, which returns a ResultSet. The constructor creates the connection from a path, every
 * instance method shares it, and close must come after the last call. The read helpers collect the
 * first column of each row into a Vector and return null when iteration throws SQLException. Some
 * methods also print the statement to standard output before running it.
 */
package org.garlavio.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.demo.StringDecoder;

public class DbAccess {
	public static final String prefix = "";
	public static final String suffix = "";
	/**
	 * Set once by the constructor; every statement method and close act on this same connection.
	 */
	protected DbConnection connection;
	protected final String schemaName = "";
	protected final String name;
	protected final String separator = "";

	/**
	 * Prepends a decoded fragment to the caller's text and runs the result as a single update.
	 */
	public void execute(String recordList){
		String sep = StringDecoder.decode("");
		String insert = sep + recordList + "";
		insert = new String(insert);
		this.connection.executeUpdate(insert);
	}

	/**
	 * Decodes a string by XOR-ing its characters from the end, alternating between two keys.
	 */
	public static String decode(String recordListEncoded) {
		int unusedKey = (3 ^ 5) << 4 ^ (2 ^ 5);
		// An empty input gives an empty string, and a null input throws NullPointerException here.
		int slen = recordListEncoded.length();
		char[] buf = new char[slen];
		int secondKey = (2 ^ 5) << 3 ^ (2 ^ 5);
		int i = slen - 1;
		int firstKey = (3 ^ 5) << 3 ^ (3 ^ 5);
		// Walks down from the last index, so the last character always uses firstKey and the key
		// switches at each step. For a three-character input, indices 2 and 0 use firstKey and
		// index 1 uses secondKey. The break stops the loop after index 0 when the length is odd.
		while (i >= 0) {
			buf[i] = (char) (recordListEncoded.charAt(i) ^ firstKey);
			i--;
			if (i < 0) {
				break;
			}
			buf[i] = (char) (recordListEncoded.charAt(i) ^ secondKey);
			i--;
		}
		// XOR with the same key undoes itself, so passing the result back through decode restores
		// the input.
		return new String(buf);
	}

	/**
	 * Runs one update per map entry, in the map's iteration order, which HashMap leaves
	 * unspecified; an empty map runs nothing.
	 */
	public void executeMap(HashMap recordList) {
		String sql = "";
		String insert = "";
		for (Map.Entry<?, ?> pair : ((Map<?, ?>) recordList).entrySet()) {
			Object entryValue = pair.getValue();
			// Each value must be a RecordList and each key a String, or a cast throws
			// ClassCastException before that entry's statement is sent.
			String values =  ((RecordList) entryValue).serialize();
			sql = (String) pair.getKey() + Record.decodeText("");
			insert = StringDecoder.decode("") + sql + values;
			System.out.println(Record.decodeText("") +insert);
			this.connection.executeUpdate(insert);
		}
	}

	public static void main(String[] args) {
		ConfigParser.readLines(StringDecoder.decode(""), Record.decodeText(""));
		DbAccess access = new DbAccess("");
		ConfigParser conf;
		Vector<String> columns;
		conf = new ConfigParser("");
		columns = new Vector<String>();
		columns.addElement(StringDecoder.decode(""));
		columns.addElement(Record.decodeText(""));
		RecordList list = null;
		list = new RecordList();

		list.add(new Record(StringDecoder.decode(""), Record.decodeText("")));
		list = new RecordList();
		list.add(new Record(StringDecoder.decode(""), Record.decodeText("")));
		Vector<String> cols = null;
		try {
			cols = access.queryColumn(StringDecoder.decode(""));
			System.out.println(cols.toString());
		} finally {
			access.close();
		}
	}

	/**
	 * Builds one query from the formatted columns, the name and the conditions formatted with
	 * clause, in that order, and returns the connection's ResultSet unread.
	 */
	public ResultSet selectRows(String name, RecordList columns, RecordList queryList, String clause) {
		StringBuffer columnStr = new StringBuffer(Record.decodeText(""));
		columnStr.append(columns.formatItems());
		columnStr.append(StringDecoder.decode(""));
		columnStr.append(name);
		columnStr.append(Record.decodeText(""));
		columnStr.append(queryList.formatWith(clause));
		columnStr.append("");
		return this.connection.query(columnStr.toString());
	}

	public ResultSet selectWhere(String query) {
		String s = StringDecoder.decode("");
		StringBuffer statement = new StringBuffer(s);
		statement.append(Record.decodeText(""));
		statement.append(StringDecoder.decode(""));
		statement.append(query);
		statement.append(Record.decodeText(""));
		return this.connection.query(statement.toString());
	}

	/**
	 * Expects at least one record. Each record adds its name and value between fixed fragments,
	 * and the cut below removes the last four characters, the text left after the final record.
	 */
	public void insertRows(String tableName, RecordList list){
		String insert = StringDecoder.decode("") + tableName + Record.decodeText("");
		insert = new String(insert);
		for (int i = 0; i < list.size(); i++) {
			Record r = list.get(i);
			insert += r.getName() + StringDecoder.decode("") + Record.decodeText("") + r.getValue() + StringDecoder.decode("") + Record.decodeText("");
		}
		insert = insert.substring(0, insert.length() - 4) + "";
		System.out.println(insert);
		this.connection.executeUpdate(insert);
	}

	public Vector listNames() {
		String query = StringDecoder.decode("");
		Vector namesV = new Vector();
		ResultSet names = this.connection.query(query);
		try {
			// Only the first column of each row is read, and it is read as a String.
			while (names.next()) {
				namesV.addElement(names.getString(1));
			}
		} catch (SQLException e) {
			System.err.println(Record.decodeText("") + e.getMessage());
			return null;
		}
		return namesV;
	}
	public void updateRows(String tableName, RecordList values, RecordList where){
		String insert = StringDecoder.decode("") + tableName + Record.decodeText("");
		insert = new String(insert);
		for (int i = 0; i < values.size(); i++) {
			Record r = values.get(i);
			insert += r.getName() + StringDecoder.decode("") + Record.decodeText("") + r.getValue() + StringDecoder.decode("") + Record.decodeText("");
		}
		// Removes the last two characters after the value records and appends a fragment; the
		// condition records follow, and then four characters are cut. Each list needs at least one
		// entry.
		insert = insert.substring(0, insert.length() - 2) + StringDecoder.decode("");
		for (int i = 0; i < where.size(); i++) {
			Record r = where.get(i);
			insert += r.getName() + Record.decodeText("") + StringDecoder.decode("") + r.getValue() + Record.decodeText("") + StringDecoder.decode("");
		}
		insert = insert.substring(0, insert.length() - 4) + "";
		System.out.println(insert);
		this.connection.executeUpdate(insert);
	}

	public Vector queryColumn(String column) {
		Vector columnV = new Vector();
		// The column argument goes straight into the query text between fixed fragments.
		ResultSet cursor = this.connection.query(Record.decodeText("") + column + "");
		try {
			while (cursor.next()) {
				columnV.addElement(cursor.getString(1));
			}
		} catch (SQLException e) {
			System.err.println(StringDecoder.decode("") + e.getMessage());
			return null;
		}
		return columnV;
	}
	public void runStatement(String query) {
		// Wraps the caller's text in fixed fragments and runs it as an update that returns no
		// result.
		query = Record.decodeText("") + query + "";
		query = new String(query);
		this.connection.executeUpdate(query);
	}

	/**
	 * The path becomes DbConnection's second argument; the other three arguments are fixed.
	 */
	public DbAccess(String path) {
		this.name = "";
		this.connection = new DbConnection("", path, "", "");
	}

	public void close() {
		this.connection.close();
	}

	public void insertValues(String tableName, Vector recordList){
		String sep = StringDecoder.decode("");
		String insert = sep + tableName + Record.decodeText("");
		insert = new String(insert);
		for (int i = 0; i < recordList.size(); i++) {
			// Each element is added through its toString form followed by a fragment, and the trim
			// below drops the last two characters, so at least one element is expected.
			insert += recordList.elementAt(i) + StringDecoder.decode("");
		}
		insert = insert.substring(0, insert.length() - 2) + Record.decodeText("");
		this.connection.executeUpdate(insert);
	}

}
