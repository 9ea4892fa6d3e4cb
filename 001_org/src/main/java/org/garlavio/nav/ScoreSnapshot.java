/*
 * Holds a name, a description and score counts, taken either from given values or from a concept's
 * path, description and copied counts, and compares, prints or draws them.
 */
package org.garlavio.nav;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.lang.reflect.Array;


public class ScoreSnapshot {

	protected int[] scores;
	protected String name;
	protected String description;

	public ScoreSnapshot(String name, String description, int[] scores) {
		this.name = name;
		this.description = description;
		// The array is kept as given, so later changes by the caller show here; getScores still
		// returns copies.
		this.scores = scores;
	}

	public ScoreSnapshot(Concept concept) {
		this.name = concept.getPath();
		this.description = concept.getDescription();
		this.scores = concept.getScores();
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		String separator = StringDecoder.decode("");
		for (int i = 0, length = Array.getLength(scores); i < length; i++) {
			buffer.append(scores[i]).append(separator);
		}
		buffer.append(name);
		return buffer.toString();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int[] getScores() {
		return (int[]) scores.clone();
	}

	public static String lookupText(String data) {
		String out = "";
		int length = data.length();
		char[] newChars = new char[length];
		// characters are handled in pairs from the end, each pair with two masks
		int leadingMask = 4 << 3;
		int trailingMask = 2 << 3 ^ 1;
		// The masks are 32 and 17. Working back from the last character, characters are XORed with
		// 17 and 32 in turn; an odd length leaves index 0 under 17. XOR with the same mask twice
		// restores a character, so applying this twice returns the input.
		for (int i = length - 1; i >= 0;) {
			newChars[i] = (char) (data.charAt(i) ^ trailingMask);
			i--;
			if (i < 0) {
				break;
			}
			newChars[i] = (char) (data.charAt(i) ^ leadingMask);
			i--;
		}
		out = new String(newChars);
		return out;
	}

	public boolean matches(ScoreSnapshot obj) {
		if (!name.equals(obj.name)) {
			return false;
		}
		if (!description.equals(obj.description)) {
			return false;
		}
		int total = Array.getLength(scores);
		for (int i = 0; i < total; i++) {
			if (scores[i] != obj.scores[i]) {
				return false;
			}
		}
		return true;
	}

	public void paintScores(Graphics g, int startx, int starty, int step) {
		int length = Array.getLength(scores);
		for (int i = 0; i < length; i++) {
			// Column i sits at startx + (i + 1) * step, so with step 20 six counts fall at 20 to
			// 120 past startx and the name at 140.
			g.drawString("" + scores[i], startx + (i + 1) * step, starty);
		}
		g.drawString(name, startx + (length + 1) * step, starty);
	}

	public static void main(String[] args) {

	}

}
