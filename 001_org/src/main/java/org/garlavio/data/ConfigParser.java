/*
 * Builds a map from group names to record lists by matching name-value records against the lines
 * of a configuration file. The constructor reads the file into lines and normalises the first
 * three fields of each line with trimFields. buildMap then parses the caller's lines into records
 * through parseRecords and parseLine. It files each value under the group and name given by every
 * file line whose first field matches the record's name. The map persists across buildMap calls,
 * so repeated calls keep adding to it, and collectEntries and printAll render its current
 * contents.
 */
package org.garlavio.data;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.garlavio.outline2.PagingSimulator;
import org.garlavio.player.Question;
import org.garlavio.text.TextUtil;

// Reads a configuration file and gathers the values of each group
// into one record list.

public class ConfigParser {

	/**
	 * Maps a group name, taken from the second field of a file line, to the RecordList holding
	 * that group's renamed values.
	 */
	protected HashMap map;
	/**
	 * Lines of the configuration file, rewritten in place by trimFields.
	 */
	protected Vector lines;
	protected DbConnection dbConnection;

	final String blank = "";

	/**
	 * Compares every parsed record against every file line, so the cost is records times lines,
	 * and a record is filed once per matching line.
	 */
	public HashMap buildMap(Vector configLines) {

		RecordList vars = parseRecords(configLines);

		String[] splitted;

		for (int i = 0; i < vars.size(); i++) {
			for (int j = 0; j < lines.size(); j++) {
				// A fresh one-element list per line; it is either stored as a new group or has its
				// single record appended to the group's existing list by merge.
				RecordList valsList = new RecordList();

				splitted = ((String) lines.elementAt(j)).split("");
				// if the config line names this variable, store its value
				// in valsList under the name given by the line's third field
				if (vars.get(i).getName().trim().equals(splitted[0])) {
					valsList.add(new Record(splitted[2], vars.get(i).getValue()));
					// if map already has a record with splitted[1] (group or
					// subgroup name) just add valsList to it
					if (map.containsKey(splitted[1])) {

						map.put(splitted[1], ((RecordList) map.get(splitted[1]))
								.merge(valsList));
					} else {
						map.put(splitted[1], valsList);
					}
				}
			}
		}
		return map;
	}

	/**
	 * Lines for which parseLine returns null are skipped, so the result may be shorter than the
	 * input while keeping its order.
	 */
	public RecordList parseRecords(Vector fields) {
		RecordList returnRecord = new RecordList();

		for (int i = 0; i < fields.size(); i++) {
			Record record;
			if ((record = parseLine((String) fields.elementAt(i))) != null) {
				returnRecord.add(record);
			}
		}
		return returnRecord;
	}

	public Record parseLine(String line) {

		int sepPos = 0;

		// null marks a line without a separator.
		if ((sepPos = line.indexOf("")) == -1)
			return null;
		// The name ends one character before the separator and the value starts one character
		// after it, and both are trimmed.
		return new Record(line.substring(0, sepPos - 1).trim(), line.substring(
				sepPos + 1).trim());
	}

	public Vector getLines() {
		return lines;
	}

	/**
	 * XORs characters working back from the last one, using key on the last character and altKey
	 * on the one before it, then alternating. For a three-character string, indexes 2 and 0 use
	 * key and index 1 uses altKey. Applying it again to the output restores the input, because XOR
	 * with the same key cancels.
	 */
	public static String decodeText(String s) {

		char ret[] = new char[s.length()];
		int key = (2 ^ 5) << 3 ^ 3;
		int altKey = (2 ^ 5) << 4 ^ (2 << 2 ^ 3);
		for (int i = ret.length - 1; i >= 0; i--) {
			ret[i] = (char) (s.charAt(i) ^ key);
			--i;
			if (i < 0)
				continue;
			ret[i] = (char) (s.charAt(i) ^ altKey);
		}
		return new String(ret);
	}

	/**
	 * trimFields must run after lines is read, and map must exist before buildMap is called.
	 */
	public ConfigParser(String configFile) {

		lines = TextUtil.readFileLines(PagingSimulator.decodeString(""), configFile, "");

		trimFields();

		map = new HashMap();

	}

	public static void main(String[] args) {

		ConfigParser cp;

		// These lines are parsed into records by buildMap, while the parser's own file lines come
		// from the constructor.
		Vector<String> models = readLines(Question.decodeText(""),
				PagingSimulator.decodeString(""));

		cp = new ConfigParser("");

		cp.buildMap(models).toString();

		cp.printAll();

	}

	/**
	 * Each line must have at least three fields, or splitted[j] throws
	 * ArrayIndexOutOfBoundsException; fields after the third are dropped when the line is rebuilt.
	 */
	public void trimFields() {
		for (int i = 0; i < lines.size(); i++) {
			String[] splitted = ((String) lines.elementAt(i)).split("");
			for (int j = 0; j < 3; j++) {
				splitted[j] = splitted[j].trim();
			}
			String newString = new String(splitted[0] + "" + splitted[1] + ""
					+ splitted[2]);
			lines.setElementAt(newString, i);

		}

	}

	public void printAll() {
		Vector<String> vals = collectEntries();
		
		for (int i = 0; i < vals.size(); i++) {
			System.out.println(vals.elementAt(i));
		}

	}

	/**
	 * Produces one string per group: the key, a fixed suffix, then the list's serialize output.
	 * The order follows HashMap iteration, which is unspecified.
	 */
	public Vector collectEntries() {

		Map.Entry pairs;
		String value = "";
		String name = "";
		String classString = "";

		Vector<String> all = new Vector<String>();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			pairs = (Map.Entry) it.next();

			RecordList vals = (RecordList) pairs.getValue();

			value = vals.serialize();

			name = (String) pairs.getKey() + Question.decodeText("");

			classString = name + value;
			all.addElement(classString);
		}
		
		return all;
	}

	// function for processing the configuration file and getting variables
	public static Vector readLines(String dirName, String fileName) {
		FileInputStream inFileStream;

		BufferedReader br;

		// Never returns null: a missing file or a read error is reported on standard output, and
		// the lines gathered so far are returned.
		Vector lines = new Vector(2);

		try {
			// The path is dirName, a separator and fileName joined.
			inFileStream = new FileInputStream(dirName + "" + fileName);

			br = new BufferedReader(new InputStreamReader(inFileStream));

			String line = "";

			String nextLine;
			while ((nextLine = br.readLine()) != null) {
				// Each line is trimmed before the check, so blank lines and lines starting with
				// the skipped prefix are left out.
				line = nextLine.trim();
				if (!line.startsWith("") && !line.equals(""))
					lines.addElement(line);
			}
		} catch (FileNotFoundException eval) {
			System.out.println(fileName + PagingSimulator.decodeString("") + dirName);
		} catch (IOException ievall) {
			System.out.println(Question.decodeText("") + fileName);
		}
		return lines;
	}
}
