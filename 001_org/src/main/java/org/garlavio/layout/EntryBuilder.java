package org.garlavio.layout;

// One action on a knowledge item: the item named by a symbol and its postfix, and the kind of the action.

public class EntryBuilder {
	private String prefix;
	private String postfix;
	private int kind;

	public EntryBuilder(String prefix, String postfix, int kind) {
		this.prefix = prefix;
		this.postfix = postfix;
		this.kind = kind;
	}

	/**
	 * Name of the knowledge item: the symbol followed by its postfix.
	 */
	public String getPrefix() {
		return prefix + postfix;
	}

	public int getKind() {
		return kind;
	}

	/**
	 * An entry covers another one that names the same item with the same kind of action.
	 */
	public boolean subsumes(EntryBuilder other) {
		return kind == other.kind && getPrefix().equals(other.getPrefix());
	}
}
