/*
 * Supplies values for keys named in a test's texts. registerTest stores one test's points, given
 * and expected lists, input text, level, complexity and weight, and select sets a count; resolve
 * maps a key to one of these or to a value derived from them. Keys that name an element or the
 * whole of a list go through resolveToken, and integer keys or keys matching no test come back
 * unchanged. filterByLabel applies a chain of ranges read from a label to a list through
 * selectRange.
 */
package org.garlavio.blocks;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answer.Choice;
import org.garlavio.parser.Resolver;
import org.garlavio.parser.Utils;

/** Resolves the names used in a test's conditions and final line against the registered test data. */
public class RecordSet extends Resolver {

	private String input;
	private int points;
	private Vector data, expecteds;
	/**
	 * level counts from zero; resolve reports it one-based as page.
	 */
	private int complexity, level, weight;
	/**
	 * Set only by select and stays 0 until select is called.
	 */
	private int count;

	/**
	 * The lists are stored as given, not copied, so later changes to them show in resolve; count
	 * is not reset here.
	 */
	public void registerTest(int points, Vector data, Vector expecteds, String input, int level, int complexity, int weight) {
		this.points = points;
		this.input = input;
		this.data = data;
		this.expecteds = expecteds;
		this.level = level;
		this.complexity = complexity;
		this.weight = weight;
	}

	/**
	 * An empty list is returned as it is; otherwise the separator found in rangeData picks one of
	 * two selections, a whole-list form returns the list, and any other text prints a message and
	 * returns an empty list.
	 */
	private Vector selectRange(Vector values, String rangeData) {
		if (values.isEmpty())
			return values;
		else if (rangeData.indexOf("") != -1) {
			// keeps the elements from the first bound up to the size minus the second bound
			Vector select = new Vector();
			int upSize = values.size();
			int offset = Integer.parseInt(rangeData.substring(rangeData.indexOf("") + 1));
			// Example: 10 values with bounds 2 and 3 keep elements 2 to 6, since down runs from 2
			// while below 10 - 3 = 7; a first bound at or past that limit gives an empty list.
			int downSize = upSize - offset;
			int down = Integer.parseInt(rangeData.substring(0, rangeData.indexOf("")));
			while (down < downSize)
				select.addElement(values.elementAt(down++));
			return select;
		} else if (rangeData.indexOf("") != -1) {
			// repeatedly takes a number of elements, then skips a number of elements
			Vector select = new Vector();
			// Example: take 2 and skip 1 over 7 values keep positions 0, 1, 3, 4 and 6; the inner
			// bound cuts the last group at the end of the list.
			int take = Integer.parseInt(rangeData.substring(0, rangeData.indexOf("")));
			int skip = Integer.parseInt(rangeData.substring(rangeData.indexOf("") + 1));
			int then = 0;
			while (then < values.size()) {
				for (int i = 0; i < take && then + i < values.size(); i++)
					select.addElement(values.elementAt(then + i));
				then += take + skip;
			}
			return select;
		} else if (rangeData.trim().equalsIgnoreCase(""))
			return values;
		else
			System.out.println(StringDecoder.decode(""));
		return new Vector();
	}

	@Override
	public Object resolve(String key) {
		// The tests run in this order and the first match wins, so a key matching several gets the
		// earliest one.
		if (key.equalsIgnoreCase(StringDecoder.decode("")))
			return expecteds;
		else if (key.equalsIgnoreCase(StringDecoder.decode("")))
			return data;
		else if (key.equals(StringDecoder.decode("")))
			return this.input;
		else if (Utils.isInteger(key))
			return key;
		else if (key.equals(StringDecoder.decode(""))) {
			// With no expected elements the first given element is used, so at least one of the
			// two lists must be non-empty here.
			if (expecteds.size() == 0)
				return Integer.toString(((Choice) data.elementAt(0)).getIndex());
			return Integer.toString(((Choice) expecteds.elementAt(0)).getIndex());
		} else if (key.equals(StringDecoder.decode("")))
			return Integer.toString(expecteds.size());
		else if (key.equals(StringDecoder.decode(""))) {
			if (expecteds.isEmpty())
				return Utils.typeName(Utils.classify(((Choice) data.elementAt(0)).getText()));
			return Utils.typeName(Utils.classify(((Choice) expecteds.elementAt(0)).getText()));
		} else if (key.equals(StringDecoder.decode("")))
			return Integer.toString(count);
		else if (key.indexOf(StringDecoder.decode("")) != -1) {
			if (key.indexOf(StringDecoder.decode("")) != -1)
				return Integer.toString(weight);
			else if (key.indexOf(StringDecoder.decode("")) != -1)
				return Integer.toString(complexity);
			else if (key.indexOf(StringDecoder.decode("")) != -1)
				return Integer.toString(Math.abs(complexity - weight));
			// Sub-keys above pick weight, complexity or their absolute difference; the rest of
			// this group work from page, which is level plus one.
			int page = level + 1;
			if (key.equals(StringDecoder.decode(""))) {
				// Example: level 2 with complexity 3 gives page 3, equal to complexity and above
				// 1, so a fixed text is returned instead of the ordinal form.
				if (page == complexity && complexity > 1)
					return StringDecoder.decode("");
				return Utils.ordinalSuffix(page);
			}
			return Integer.toString(page);
		} else if (key.equals(StringDecoder.decode("")))
			return Integer.toString(points);
		else if (key.indexOf("") != -1)
			return resolveToken(key);
		return key;
	}

	public void select(int count) {
		this.count = count;
	}

	// resolves a reference to one element, or to the whole, of the expected or the given list
	private Object resolveToken(String key) {
		Vector array;
		String value;
		// The name before the first separator picks the expected list for one name and the given
		// list for any other; when an element part is present, the text between two separators
		// becomes the position.
		if (key.indexOf("") != -1) {
			if (key.substring(0, key.indexOf("")).equals(StringDecoder.decode("")))
				array = expecteds;
			else
				array = data;
			value = key.substring(key.indexOf("") + 1, key.indexOf(""));
			key = key.substring(key.indexOf(""));
		} else {
			if (key.substring(0, key.indexOf("")).equals(StringDecoder.decode("")))
				array = expecteds;
			else
				array = data;
			key = key.substring(key.indexOf(""));
			value = "";
		}

		if (!value.equals("")) {
			int index;
			// A fixed word selects the last element; any other position text must be an integer or
			// parseInt throws NumberFormatException.
			if (value.equals(StringDecoder.decode("")))
				index = array.size() - 1;
			else
				index = Integer.parseInt(value);
			// Positions outside the list give a fixed text followed by the position rather than an
			// exception; e.g. position 5 on a three-element list.
			if (index < 0)
				return new StringBuilder(StringDecoder.decode("")).append(index).toString();
			else if (index >= array.size())
				return new StringBuilder(StringDecoder.decode("")).append(index).toString();
			else if (key.indexOf(StringDecoder.decode("")) != -1)
				return Integer.toString(((Choice) array.elementAt(index)).getIndex());
			else if (key.indexOf(StringDecoder.decode("")) != -1)
				return ((Choice) array.elementAt(index)).getText();
			return ((Choice) array.elementAt(index)).toString();
		} else if (key.indexOf(StringDecoder.decode("")) != -1)
			return Utils.typeName(Utils.maxType(array));
		// Without a position the key gives the list's widest type from Utils.maxType for one
		// sub-key, or else its size.
		return Integer.toString(array.size());
	}

	public Vector filterByLabel(Vector tokens, String label) {
		Vector values = tokens;
		String range = label.substring(label.indexOf("") + 1, label.indexOf(""));
		label = label.substring(label.indexOf("") + 1);
		values = selectRange(values, range);
		// Each range is cut from the label, so ranges apply one after another, each narrowing the
		// result of the previous one.
		while (label.indexOf("") != -1) {
			range = label.substring(label.indexOf("") + 1, label.indexOf(""));
			label = label.substring(label.indexOf("") + 1);
			values = selectRange(values, range);
		}
		return values;
	}
}
