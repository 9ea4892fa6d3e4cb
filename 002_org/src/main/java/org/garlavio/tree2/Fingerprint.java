/*
 * Holds a snapshot of a concept node's path (label), description (kind) and count array, taken
 * from a node or from explicit parts. matches compares two snapshots field by field, while
 * drawValues and toString render the counts followed by the label. xorReverse is a standalone
 * string helper.
 */
package org.garlavio.tree2;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.lang.reflect.Array;

import org.garlavio.layout.TreeNode;

/**
 * This class stores the path, description and counts of a concept node.
 */
public class Fingerprint {
	
	protected int values[];
	
	protected String label;
	protected String kind;
	
	
	public boolean matches(Fingerprint other) {
		if (!label.equals(other.label)) {
			return false;
		}
		if (!kind.equals(other.kind)) {
			return false;
		}
		// The loop length comes from this object's array, so the other array must be at least as
		// long or an index exception is thrown.
		int cnt = Array.getLength(values);		
		for (int i = 0; i < cnt; i++) {
			if (values[i] != other.values[i]) {
				return false;
			}
		}
		
		return true;
	}

	// Works from the last character back, alternating two XOR keys.
	public static String xorReverse(String src) {
		int xorEven = (3 << 3);
		int xorOdd = ((3 ^ 5) << 4) ^ (5 << 1);
		int lastInd = 4 << 3;
		lastInd = (lastInd ^ 2) ;
		
		int cnt = src.length();
		char[] chars = new char[cnt];
		
		// Filling runs from the end: the last character takes the even key, the one before it the
		// odd key, and so on, so the key depends on distance from the end.
		int ofs = cnt - 1;
		while (ofs >= 0) {
			chars[ofs ^ 0] = (char) (src.charAt(ofs--) ^ xorEven);
			if (ofs < 0) {
				break;
			}
			
			chars[ofs ^ 0] = (char) (src.charAt(ofs--) ^ xorOdd);
		}
		
		return new String(chars);
	}
	
	public static void main(String[] args) {
		
	}
	
	
	/**
	 * Count i is drawn at x + (i + 1) * spacing and the label after the last count. For example,
	 * three counts with spacing 10 go at x+10, x+20 and x+30, and the label at x+40.
	 */
	public void drawValues(Graphics g, int x, int y, int spacing) {
		int cnt = Array.getLength(values);		
		for (int i = 0; i < cnt; i++) {
			String s = "" + values[i];
			g.drawString(s, x + (i + 1) * spacing, y);
		}
		
		g.drawString(label, x + (cnt + 1) * spacing, y);
	}
	
	
	public String getLabel() {
		return label;
	}
	
	
	public String getKind() {
		return kind;
	}
	
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String delim = StringDecoder.decode("");
		
		int cnt = Array.getLength(values);		
		for (int i = 0; i < cnt; i++) {
			sb.append(values[i]);
			sb.append(delim);
		}
		
		sb.append(label);
		
		return sb.toString();
	}
	
	
	/**
	 * The following constructor takes the path, description and counts
	 * of the given node.
	 */
	public Fingerprint(ConceptNode node) {
		label = node.getPath();
		kind = node.getDescription();
		values = node.getCounts();
	}
	
	
	public Fingerprint(String label, String kind, int vals[]) {
		this.label = label;
		this.kind = kind;
		values = vals;
	}
	
	
	public int[] getValues() {
		// The clone keeps callers from changing the stored counts through the returned array.
		return (int[]) values.clone();
	}
}
