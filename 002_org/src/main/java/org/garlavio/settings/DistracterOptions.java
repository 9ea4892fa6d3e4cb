/*
 * Keeps distracter settings at two levels: static fields hold shared defaults, and each instance
 * holds its own count and pairing flag. The constructor starts from either the shared values or
 * fixed ones. loadKeys overwrites them from a string array laid out in KEYS order, and
 * saveDefaults copies the instance values back to the statics. The ServerConfig constants are
 * reachable here unqualified.
 */
package org.garlavio.settings;

import org.demo.StringDecoder;
import java.lang.reflect.Array;

import org.garlavio.console.StringUtils;
import org.garlavio.grammar.Grammar;
import org.garlavio.parser.RecordSet;

public class DistracterOptions implements Cloneable, ServerConfig {

	public static int distracterTotal = 2;
	public static boolean pairDistracterFlag = true;

	public static boolean resetFlag = false;
	public static boolean strictFlag = false;
	public static int optionCount = 2;
	public static final int MIN_WIDTH = 190;
	public static final int MIN_HEIGHT = 110;

	public static final String DISTRACTER_COUNT_KEY = "distracterCount";

	public static final String PAIR_DISTRACTER_KEY = "pairDistracter";

	/**
	 * The order of KEYS fixes positions for loadKeys: the count comes first, then the pairing
	 * flag.
	 */
	public static final String[] KEYS = {
			DISTRACTER_COUNT_KEY,
			PAIR_DISTRACTER_KEY };
	public static boolean pairFlagDefault = false;

	public static boolean legacyFlag = false;

	public static boolean enabledFlag = true;
	public static int distracterDefault;
	private int distracterValue;
	private boolean distracterFlag;
	public static final double SCALE = 2.0;
	public static final boolean DEBUG = false;

	public static void main(String[] args) {
	}

	@Override
	public Object clone() {
		try {
			// Object.clone copies the fields shallowly. If cloning fails, a message is printed and
			// a fresh instance built from the shared settings is returned.
			return (DistracterOptions) super.clone();

		} catch (CloneNotSupportedException e) {
			System.out.println(RecordSet.decrypt(""));
			return new DistracterOptions(true);
		}
	}

	static {
		distracterDefault = 2;
	}

	/**
	 * Later instances built with true pick these values up.
	 */
	public void saveDefaults() {
		DistracterOptions.distracterTotal = distracterValue;
		DistracterOptions.pairDistracterFlag = distracterFlag;
	}

	public DistracterOptions(boolean defaultsFromSettings) {
		if (defaultsFromSettings) {
			distracterValue = distracterTotal;
			distracterFlag = pairDistracterFlag;

		} else {
			distracterValue = 2;
			distracterFlag = true;
		}

	}

	/**
	 * Reads KEYS.length entries starting at offset. With offset 3, entry[3] is the count and
	 * entry[4] the flag. A null entry leaves the earlier value, and an array shorter than offset
	 * plus two throws.
	 */
	public void loadKeys(String[] entry, int offset) {
		int i = offset;
		int arrayLength;

		arrayLength = Array.getLength(DistracterOptions.KEYS);

		for (int j = offset; j < offset + arrayLength; j++, i++) {
			if (entry[i] == null) {
				continue;
			}

			switch (i - offset) {
			case 0:

				distracterValue = StringUtils.parseIntOrDefault(entry[i],
						2);
				break;
			case 1:
				// Any text other than the one compared here turns pairing off.
				if (entry[i].equalsIgnoreCase(StringDecoder.decode(""))) {
					distracterFlag = true;
				} else {
					distracterFlag = false;
				}

				break;
			}
		}
	}
}
