/*
 * Stores variables as a Hashtable whose values are strings or vectors of strings. getNextValue
 * steps through a vector value on repeated requests for the same key and keeps a flag for whether
 * more values remain. advanceValue continues that walk. Each returned value has references to
 * $-prefixed keys replaced by their values.
 */
package org.garlavio.engine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.lesson.sequence.SlotTable;
import org.garlavio.diff.DiffCell;

public class VariableMap extends Hashtable {
	public static final String VAR_PREFIX = "$";
	public static final String ANSWER_KEY = VAR_PREFIX + "answer";
	public static final String STUDENT_ANSWER_KEY = VAR_PREFIX + "studentAnswer";
	protected static final String DEFAULT_KEY = "default";

	protected String currentKey = "";
	protected int repeatCount = 0;
	private boolean hasMore = false;

	public void addValue(String key, String value) {
		// Replaces any earlier value; Hashtable.put throws on a null key or value.
		if (containsKey(key))
			remove(key);

		put(key, value);
	}

	public String getNextValue(String key) {
		Object obj;
		// Asking for the same key again moves to the next entry, and any other key restarts at
		// entry 0. For [a, b, c] successive calls give a, b, c, c, with hasMore true after a and b
		// only.
		if (currentKey != null && currentKey.equals(key)) {
			repeatCount++;
		} else {
			repeatCount = 0;
			currentKey = key;
			hasMore = false;
		}

		String value;
		if ((obj = get(key)) == null) {
			// Unknown keys fall back to the default entry set by the constructor.
			value = (String) get(DEFAULT_KEY);
			hasMore = false;
		} else if (obj instanceof Vector) {
			// Prints a trace of the position, vector size and key to standard output.
			System.out.println(DiffCell.decodeString("") + repeatCount
					+ SlotTable.decode("") + ((Vector) obj).size()
					+ DiffCell.decodeString("") + key);
			if (repeatCount < ((Vector) obj).size())
				value = (String) ((Vector) obj).elementAt(repeatCount);
			else
				value = (String) ((Vector) obj).lastElement();

			if (repeatCount < ((Vector) obj).size() - 1)
				hasMore = true;
			else
				hasMore = false;
		} else {
			value = (String) obj;
			hasMore = false;
		}

		return substituteVariables(value);
	}

	public String advanceValue() {
		repeatCount++;
		String value = null;
		// currentKey must map to a Vector; a missing key throws NullPointerException and a plain
		// string throws ClassCastException.
		Vector obj = (Vector) get(currentKey);
		if (repeatCount < obj.size())
			value = (String) obj.elementAt(repeatCount);
		else
			value = (String) obj.lastElement();

		if (repeatCount < obj.size() - 1)
			hasMore = true;
		else
			hasMore = false;

		return substituteVariables(value);
	}

	public boolean hasMoreValues() {
		return hasMore;
	}

	private String substituteVariables(String value) {
		Enumeration keys = keys();
		String key = null;
		// Keys follow Hashtable enumeration order, which is unspecified, so a substituted value
		// that itself holds a reference may or may not be expanded. A $-key holding a Vector makes
		// the String cast throw.
		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			if (!key.startsWith(VAR_PREFIX))
				continue;
			value = value.replace(SlotTable.decode("") + key,
					(String) get(key));
		}
		return value;
	}

	public static void main(String[] strings) {
	}


	public VariableMap(int size) {
		super(size);
		put(DEFAULT_KEY, DiffCell.decodeString(""));
	}
}
