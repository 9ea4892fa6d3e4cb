/*
 * Chooses a node class for a piece of statement text by its first word. for, while and switch map
 * to fixed classes, and some keywords map to leaf classes. A leading block is split into a plain
 * block or an else node by the token after its first statement. Any other text becomes a NamedNode
 * if it has a top-level '{', or a ProcessNode if not. An exception anywhere gives null.
 */
package org.garlavio.flowchart;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import org.garlavio.diff.DiffCell;
import org.garlavio.groups.Grammar;

public class NodeFactory
{
	/**
	 * Builds a string of the same length by walking backwards from the last character, XORing
	 * characters alternately with key2 and key1. Example: for length 3, index 2 uses key2, index 1
	 * uses key1, and index 0 uses key2.
	 */
	public static String decryptString(String text)
	{
		char[] cs;
		char c;
		int p, n;
		int key, key1, key2;

		key = (3 ^ 5) << 4 ^ (2 << 2 ^ 1);

		n = text.length();
		cs = new char[n];

		key1 = 4 << 4 ^ 3 << 1;
		key2 = 4 << 4 ^ (3 << 2 ^ 1);

		for (p = n - 1; p >= 0; p--) {
			c = text.charAt(p);
			cs[p--] = (char)(c ^ key2);
			if (p < 0) break;
			c = text.charAt(p);
			cs[p] = (char)(c ^ key1);
		}
		return new String(cs);
	}

	public static Node createNode(String text, FontMetrics e)
	{
		try {
			String first, second;
			int p, q;

			first = Scanner2.tokenAt(text, 0);
			// The token after the first statement decides: no token gives a ChildBlockElement,
			// "else" gives an ElseNode, and anything else gives null.
			if (first.equals("")) {
				p = Scanner2.skipWhitespace(text, 0) + 2;
				p = Scanner2.skipStatement(text, p); q = p + 1;
				second = Scanner2.tokenAt(text, q);
				if (second == null)
					return new ChildBlockElement(0, 0, text, e);
				else if (second.equals("else"))
					return new ElseNode(0, 0, text, e);
				else return null;
			}

			else if (first.equals("for")) {
				return new BranchNode(0, 0, text, e);
			}
			else if (first.equals("while")) {
				return new BoxNode(0, 0, text, e);
			}
			else if (first.equals("")) {
				return new BlockElement(0, 0, text, e);
			}
			else if (first.equals("switch")) {
				return new ItemList(0, 0, text, e);
			}
			else if (first.equals(StringDecoder.decode(""))) {
				return new LeafNode(0, 0, text, e);
			}
			else if (first.equals(Grammar.xorDecode(""))) {
				return new LeafShape(0, 0, text, e);
			}
			else if (first.equals(StringDecoder.decode(""))) {
				return new LeafNode(0, 0, text, e);
			}
			else if (first.equals(Grammar.xorDecode(""))) {
				return new LeafShape(0, 0, text, e);
			}
			else {
				// A '{' found outside brackets, quotes and comments means a named block; otherwise
				// the text is one plain process step.
				if (Scanner2.indexOfOutside(text, '{', 0) >= 0)
					return new NamedNode(0, 0, text, e);
				else
					return new ProcessNode(0, 0, text, e);
			}
		}
		catch (Exception ex) { }
		return null;
	}

	public static void main(String[] args)
	{
	}
}
