/*
 * Loads named attributes for one model from KnowledgeModel.txt through a PathResolver and answers
 * lookups by name. getValue checks a small cache of records found earlier before it scans the full
 * attribute list. countAttributes and getAttributeValues filter that list by the secure flag, and
 * main prints the secure values for the model named on the command line.
 */
package org.garlavio.services;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.tree2.PathResolver;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.relay.db.Parameter;

public class KnowledgeModel {

	private PathResolver reader;
	private Vector cache;
	private String name;
	private Vector attributes;
	public static final String notFoundMessage = "Attribute not found";

	/**
	 * Cache hits return first. A record found in attributes is added to the cache, so the next
	 * lookup of that name stops there. With duplicate names the first record wins. A missing name
	 * yields notFoundMessage, which a caller cannot tell apart from a stored value with the same
	 * text.
	 */
	public String getValue(final String stringValues) {
		int i = 0;
		final int cacheSize = cache.size();
		while (i < cacheSize) {
			final Parameter record = (Parameter) cache.elementAt(i);
			if (record.getName().equals(stringValues)) {
				return record.getValue();
			}
			++i;
		}
		int j = 0;
		final int attributeCount = attributes.size();
		while (j < attributeCount) {
			final Parameter record2 = (Parameter) attributes.elementAt(j);
			if (record2.getName().equals(stringValues)) {
				cache.addElement(record2);
				return record2.getValue();
			}
			++j;
		}
		return notFoundMessage;
	}

	public String getModelName() {
		return reader.getCurrentName();
	}

	public KnowledgeModel(final String stringValues) {
		name = stringValues;
		reader = new PathResolver("KnowledgeModel.txt", name, null);
		attributes = reader.collectEntries(false);
		cache = new Vector(5, 2);
	}

	/**
	 * With true, only secure parameters are counted; with false, every one is. The argument
	 * shadows the field, so the field is reached through this.attributes.
	 */
	public int countAttributes(final boolean attributes) {
		int count = 0;
		int i = 0;
		final int size = this.attributes.size();
		while (i < size) {
			final Parameter parameter = (Parameter) this.attributes.elementAt(i);
			if (parameter.isSecure() || !attributes) {
				++count;
			}
			++i;
		}
		return count;
	}

	/**
	 * Uses the same filter as countAttributes and returns the values in list order.
	 */
	public Vector getAttributeValues(final boolean elements) {
		final Vector tokens = new Vector(5, 3);
		int i = 0;
		final int size = attributes.size();
		while (i < size) {
			final Parameter parameter = (Parameter) attributes.elementAt(i);
			if (parameter.isSecure() || !elements) {
				tokens.addElement(parameter.getValue());
			}
			++i;
		}
		return tokens;
	}

	public static void main(final String[] args) {
		final org.garlavio.services.KnowledgeModel model = new org.garlavio.services.KnowledgeModel(args[0]);
		StringUtils.printListWithTitle(args[0] + Evaluator.decodeString(""), model.getAttributeValues(true));
	}

	// XOR-decodes the text from its end, alternating between two keys
	public static String unscramble(final String text) {
		String string = text;
		int length = string.length();
		final char[] chars = new char[length];
		// Shift binds tighter than XOR, so (5^3)<<4 is 96 and 1<<1 is 2, giving a key of 98. The
		// second key is 24^4, which is 28.
		final int secretKey = (((5 ^ 3) << 4) ^ 1 << 1);
		--length;
		final int secretKey2 = 3 << 3 ^ 4;
		// The last character always uses the first key. For a length of 3, indexes 2 and 0 use 98
		// and index 1 uses 28. An empty string returns empty.
		while (length >= 0) {
			final int i = length;
			--length;
			chars[i] = (char) (string.charAt(i) ^ secretKey);
			if (length < 0) {
				break;
			}
			final int j = length;
			--length;
			chars[j] = (char) (string.charAt(j) ^ secretKey2);
		}
		string = new String(chars);
		return string;
	}

}
