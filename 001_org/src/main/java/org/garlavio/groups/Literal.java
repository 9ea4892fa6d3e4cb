/*
 * Terminal grammar symbol that matches one token equal to its label and expands to a single
 * one-element row.
 */
package org.garlavio.groups;

import java.util.Vector;

public class Literal extends Parser {

	public Literal(String token) {
		super(token);
	}

	@Override
	public Vector<Vector<Literal>> getRows() {
		Vector<Literal> row = new Vector<Literal>(1);
		row.add(this);
		Vector<Vector<Literal>> rows = new Vector<Vector<Literal>>(1);
		rows.add(row);
		return rows;
	}

	public static void main(String[] args) {
		// no-op
	}

	@Override
	public int score(Vector<String> buffer, int offset) {
		String token = label;
		if (token.equals(buffer.get(offset))) {
			offset++;
			return offset;
		}
		return -1;
	}

	@Override
	public Rank lookup(Vector<String> buffer, int offset) {
		String token = label;
		if (token.equals(buffer.get(offset))) {
			return new Rank(true, 1);
		}
		return new Rank(false, 0);
	}

}
