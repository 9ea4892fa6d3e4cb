package org.garlavio.relay.db;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.parser.Record;
import org.garlavio.quiz.sequence.Node;

public class RecordIndex {
	protected Vector lines;
	final String separator = "";
	protected HashMap index;
	protected DbConnection output;

	public static Vector readLines(String location, String fileName) {
		Vector lines = new Vector(2);
		BufferedReader ins;
		try {
			FileInputStream fis;
			fis = new FileInputStream(location + "" + fileName);

			ins = new BufferedReader(new InputStreamReader(fis));

			String line;
			while ((line = ins.readLine()) != null) {
				String trimLine = line.trim();
				// skip white space and comments
				if (!(trimLine.startsWith("")) && !trimLine.equals(""))
					lines.addElement(trimLine);
			}
		} catch (FileNotFoundException e) {
			System.out.println(fileName + Record.decrypt("") + location);

		} catch (IOException e) {
			System.out.println(Node.decodeString("") + fileName);

		}
		return lines;
	}

	public void printEntries() {
		Vector entries = formatEntries();
		for (int i = 0; i < entries.size(); i++) {

			System.out.println(entries.elementAt(i));

		}

	}

	public HashMap buildIndex(Vector v) {

		RecordGroup rp = parseAll(v);
		for (int i = 0; i < rp.size(); i++) {
			for (int j = 0; j < lines.size(); j++) {

				RecordGroup currentRG = new RecordGroup();
				String[] line = ((String) lines.elementAt(j)).split(separator);
				String field = line[0];

				// check if it's the right field
				if (rp.getItem(i).getName().trim().equals(field)) {
					currentRG.addItem(new Parameter(line[2], rp.getItem(i).getValue()));
					// add or union currentRG into index
					if (index.containsKey(line[1]))
						index.put(line[1], ((RecordGroup) index.get(line[1])).merge(currentRG));
					else
						index.put(line[1], currentRG);

				}

			}
		}

		return index;
	}

	public static void main(String[] args) {
		String localDir = Record.decrypt("");
		String propertiesFile = Node.decodeString("");
		Vector v = readLines(localDir, propertiesFile);
		RecordIndex ri = new RecordIndex("");
		ri.buildIndex(v).toString();
		ri.printEntries();

	}

	/**
	 * Adds values of all the elements of the map to the output vector
	 * 
	 * 
	 * Formats each group by RecordGroup's format function
	 * 
	 * @return Vector of HashMap entries, each key followed by its formatted group
	 * 
	 */
	public Vector formatEntries() {
		String separator = "";
		String currentEntry = "";
		String paramList = "";

		Vector output = new Vector();

		// add all elements of the RecordIndex to output vector
		for (Iterator it = index.entrySet().iterator(); it.hasNext();) {
			Map.Entry pairs = (Map.Entry) it.next();
			RecordGroup rg = (RecordGroup) pairs.getValue();

			paramList = rg.format();
			String nameVal = (String) pairs.getKey() + Record.decrypt("");
			currentEntry = nameVal + paramList;

			output.addElement(currentEntry);

		}

		return output;
	}

	// parse an entry from the infile
	public Parameter parseEntry(String line) {
		int cutOff = 0;
		if ((cutOff = line.indexOf("")) != -1)
			return new Parameter(line.substring(0, cutOff - 1).trim(), line.substring(cutOff + 1).trim());

		else
			return null;

	}

	public RecordIndex(String whichDir) {
		// read in the index file
		lines = StringUtils.readResourceLines(Node.decodeString(""), whichDir, "");
		trimFields();

		index = new HashMap();

	}

	/**
	 * Takes in a string and encodes it
	 * 
	 * @param originalString the string to encode
	 * @return the string xor encoded from the last character backwards, alternating XOR 5 and
	 *         XOR 54
	 */

	public static String flipChars(String originalString) {
		int odds = 5;
		int evens = (3 ^ 5) << 3 ^ (3 ^ 5);
		int length = originalString.length();
		char[] newString = new char[length];
		for (int i = length - 1; i >= 0; i = i - 1) {
			newString[i] = (char) (originalString.charAt(i--) ^ odds);
			if (i < 0)
				break;
			newString[i] = (char) (originalString.charAt(i) ^ evens);
		}

		String sm = new String(newString);
		return sm;
	}

	/**
	 * Parses a vector of strings to a vector and adds them to a recorgroup
	 * 
	 * 
	 * @param v Vector to be parsed
	 * @return a RecordGroup with all its Parameters
	 */
	public RecordGroup parseAll(Vector v) {
		RecordGroup rp = new RecordGroup();
		for (int i = 0; i < v.size(); i++) {
			Parameter temp = parseEntry((String) v.elementAt(i));
			if (temp != null)
				rp.addItem(temp);

		}
		return rp;
	}

	public void trimFields() {
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = ((String) lines.elementAt(i)).split("");
			// trimming whitespace from each of the 3 fields
			for (int j = 0; j < 3; j++) {

				fields[j] = fields[j].trim();
			}
			// put the changes into temporary for storage
			String s = new String(fields[0] + "" + fields[1] + "" + fields[2]);
			lines.setElementAt(s, i);

		}
	}

	public Vector getLines() {
		return lines;
	}

}
