package org.garlavio.spec.script;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.spec.model.SpecNode;

/**
 * A step of an exercise: the tag spec it is about and the values its script gives it.
 */
public abstract class ExerciseData implements ScriptConstants {
	protected SpecNode spec;
	protected Hashtable<String,String> values;
	private Vector<String> notes = new Vector<String>(2, 1);

	public ExerciseData(SpecNode spec) {
		this.spec = spec;
		values = new Hashtable<String,String>(10);
	}

	public abstract void printTree(String indent);

	public SpecNode getSpecNode() {
		return spec;
	}

	/**
	 * @return the value of the key in this step's values, else the spec's
	 */
	public String getValue(String key) {
		String value = values.get(key);
		if (value == null)
			value = spec.lookup(key);
		return value;
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	/**
	 * @return the control statement type the spec names (while, for, ifelse ...)
	 */
	public String getType() {
		return getValue(SpecNode.CONTROL_SPEC);
	}

	public boolean isNested() {
		return SpecNode.DATA.equalsIgnoreCase(spec.lookup(SpecNode.SPECIFICATION_NAME));
	}

	public boolean isEnclosed() {
		return SpecNode.CONTROL.equalsIgnoreCase(spec.lookup(SpecNode.SPECIFICATION_NAME));
	}

	public void addNote(String note) {
		notes.add(note);
	}

	/**
	 * Updates this step's values from the rows of its script.
	 */
	public void loadFromVector(Vector<Hashtable<String,String>> rows) {
		loadFromRows(rows, values);
	}

	/**
	 * Replaces each $name in the values of the table by the value the rows hold for that name.
	 */
	protected void loadFromRows(Vector<Hashtable<String,String>> rows, Hashtable table) {
		for (Enumeration keys = table.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			String value = (String) table.get(key);
			if (value.indexOf('$') == -1)
				continue;
			for (Hashtable<String,String> row : rows) {
				Vector<String> names = new Vector<String>(row.keySet());
				Collections.sort(names, new Comparator<String>() {
					public int compare(String a, String b) {
						return variableFor(b).length() - variableFor(a).length();
					}
				});
				for (String name : names) {
					String variable = variableFor(name);
					if (value.indexOf(variable) != -1)
						value = value.replace(variable, row.get(name));
				}
			}
			table.put(key, value);
		}
	}

	/** The $-prefixed reference under which a row's name stands in a value. */
	private static String variableFor(String name) {
		return name.startsWith("$") ? name : "$" + name;
	}
}
