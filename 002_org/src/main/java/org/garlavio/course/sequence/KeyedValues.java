/*
 * Stores, for each name in TutorSettings.parameterNames, up to three string values read from lines
 * made of a key followed by one to three values, using three parallel arrays indexed like that
 * names array. load fills the arrays, giving a missing second or third value the first value, and
 * printAll prints every key that has any value. clone copies the arrays, so a copy can load more
 * lines without changing the original; main and LessonStage use this to lay one set of lines over
 * another.
 */
package org.garlavio.course.sequence;

import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.navigation.NodeStack;
import org.garlavio.net.client.SocketClient;
import org.garlavio.settings.TutorSettings;

public class KeyedValues implements Cloneable {

	/**
	 * Indexed like TutorSettings.parameterNames; a slot stays null until a line names that key,
	 * and load fills all three arrays together for that key.
	 */
	private String primaryValues[];

	private String tertiaryValues[];

	/**
	 * The lines given to the constructor, kept by reference; clone copies this vector and its
	 * fallback parses it again.
	 */
	private Vector source;

	private int keyCount;

	private String secondaryValues[];

	public void printAll() {
		String line = "";
		for (int i = 0; i < keyCount; i++) {
			line = "";
			if (primaryValues[i] != null)
				line = (new StringBuilder()).append(line).append(
						primaryValues[i]).append(SocketClient.unscramble(""))
						.toString();
			if (secondaryValues[i] != null)
				line = (new StringBuilder()).append(line).append(
						secondaryValues[i]).append(NodeStack.xorText(""))
						.toString();
			if (tertiaryValues[i] != null)
				line = (new StringBuilder()).append(line).append(
						tertiaryValues[i]).toString();
			if (!line.equals(""))
				System.out.println((new StringBuilder())
						.append(TutorSettings.parameterNames[i]).append(
								SocketClient.unscramble("")).append(line)
						.toString());
		}

	}

	public final String[] getPrimary() {
		return primaryValues;
	}

	public final String[] getTertiary() {
		return tertiaryValues;
	}

	public final String[] getSecondary() {
		return secondaryValues;
	}

	/**
	 * Each line's first token is matched, ignoring case, against parameterNames, and the remaining
	 * tokens fill the three tiers; a later line for the same key overwrites it. Example: "a x"
	 * gives x, x, x, and "a x y" gives x, y, x. Unknown keys and keys with no value are reported
	 * and skipped. An empty line makes nextToken throw NoSuchElementException.
	 */
	public void load(Vector lines) {
		int nLines = lines.size();
		int j = 0;
		do {
			if (j >= nLines)
				break;
			String line = (String) lines.elementAt(j);
			StringTokenizer st = new StringTokenizer(line, NodeStack
					.xorText(""));
			String labString = st.nextToken();
			int lab;
			for (lab = 0; lab < keyCount
					&& !TutorSettings.parameterNames[lab]
							.equalsIgnoreCase(labString); lab++) {
			}
			if (lab >= keyCount) {
				System.out.println((new StringBuilder()).append(
						SocketClient.unscramble("")).append(labString)
						.toString());
				j++;
				continue;
			}
			if (!st.hasMoreTokens()) {
				System.out.println((new StringBuilder()).append(
						NodeStack.xorText("")).append(labString)
						.toString());
				j++;
				continue;
			}
			primaryValues[lab] = st.nextToken();
			if (!st.hasMoreTokens()) {
				secondaryValues[lab] = primaryValues[lab];
				tertiaryValues[lab] = primaryValues[lab];
			} else {
				secondaryValues[lab] = st.nextToken();
				// The third value falls back to the first value, not the second.
				if (!st.hasMoreTokens())
					tertiaryValues[lab] = primaryValues[lab];
				else
					tertiaryValues[lab] = st.nextToken();
			}
			j++;
		} while (true);
	}

	/**
	 * Builds settings from one line, loads a second line into a clone, and prints both, showing
	 * the original unchanged.
	 */
	public static void main(String a[]) {
		Vector lines = new Vector(4, 2);
		lines.addElement(SocketClient.unscramble(""));
		KeyedValues keyedSettings = new KeyedValues(lines);
		System.out.println(NodeStack.xorText(""));
		keyedSettings.printAll();
		Vector tmp = new Vector(2, 1);
		tmp.addElement(SocketClient.unscramble(""));
		KeyedValues tmpSettings = (KeyedValues) keyedSettings.clone();
		tmpSettings.load(tmp);
		System.out.println(NodeStack.xorText(""));
		tmpSettings.printAll();
		System.out.println(SocketClient.unscramble(""));
		keyedSettings.printAll();
	}

	/**
	 * Copying the arrays and the vector stops a load on the copy from writing into this object's
	 * arrays, while the strings themselves are shared. Because the class implements Cloneable,
	 * super.clone does not throw here.
	 */
	@Override
	public Object clone() {
		try {
			KeyedValues ct;
			(ct = (KeyedValues) super.clone()).primaryValues = (String[]) primaryValues
					.clone();
			ct.secondaryValues = (String[]) secondaryValues.clone();
			ct.tertiaryValues = (String[]) tertiaryValues.clone();
			ct.source = (Vector) source.clone();
			return ct;
		} catch (CloneNotSupportedException e) {
			System.out.println(NodeStack.xorText(""));
			KeyedValues ret;
			return ret = new KeyedValues(source);
		}
	}

	public KeyedValues(Vector lines) {
		keyCount = Array.getLength(TutorSettings.parameterNames);
		primaryValues = new String[keyCount];
		secondaryValues = new String[keyCount];
		tertiaryValues = new String[keyCount];
		source = lines;
		for (int i = 0; i < keyCount; i++)
			primaryValues[i] = secondaryValues[i] = tertiaryValues[i] = null;

		load(lines);
	}

	// Undoes a two-key XOR, alternating keys from the last character backwards.
	public static String xorDecode(String s) {
		int b = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
		int k = s.length();
		char c[] = new char[k];
		int y = (2 ^ 5) << 3 ^ (3 ^ 5);
		int b2 = 2;
		for (int i = k - 1; i >= 0;) {
			c[i] = (char) (s.charAt(i) ^ b2);
			i--;
			if (i < 0)
				break;
			c[i] = (char) (s.charAt(i) ^ y);
			i--;
		}

		return new String(c);
	}

}
