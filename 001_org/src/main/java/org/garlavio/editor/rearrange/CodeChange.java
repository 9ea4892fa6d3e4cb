/*
 * Records one user edit to a code line (a move between panels, a reorder within a panel, or an
 * indent or outdent) and renders it as a log string. Each constructor fixes the kind and stores
 * its fields, then calls updateLabel. updateLabel may take the next number from a counter shared
 * by all instances and turn it into a prefix, and resetCount restarts that numbering. toString
 * picks its wording from both the kind and the verbose flag.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import org.garlavio.parsons.support.DistracterSettings;

public class CodeChange extends org.garlavio.model.BaseItem {

	/**
	 * Kind codes stored in kind; they also index LABELS, whose slot 0 no constructor sets as a
	 * kind.
	 */
	public static final int TYPE_MOVED = 1;
	public static final int TYPE_REORDERED = 2;
	public static final int TYPE_INDENTED = 3;
	public static final int TYPE_OUTDENTED = 4;
	private String text;
	private int line;
	private String label;
	private int kind;
	private String prefix;
	private boolean verbose;
	/**
	 * Shared by every instance and incremented before use, so after resetCount the first numbered
	 * change gets 1, the next 2, and so on.
	 */
	private static int count = 0;
	public static final String REORDERED_TEXT = "Reordered";
	public static final String MOVED_TEXT = "Moved";
	public static final String INDENTED_TEXT = "Indented";
	public static final String OUTDENTED_TEXT = "Outdented";
	public static final String ATTEMPTED_TEXT = "Attempted";
	/**
	 * dump indexes this by kind, so it needs an entry for each kind code up to TYPE_OUTDENTED.
	 */
	private static final String[] LABELS = { StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode(""),
			StringDecoder.decode("") };

	public static final String EMPTY = "";

	public CodeChange(String label, int line, int depth) {
		this(label, line, depth, true);
	}

	public CodeChange(String label, String text, int depth) {
		this(label, text, depth, true);
	}

	/**
	 * Indent and outdent changes are numbered only when DistracterSettings.infoFlag is set, and
	 * they must then pass the same test as moves and reorders. That test numbers a change only
	 * when it is verbose or DistracterSettings.pairsEnabled is true. Any other kind is always
	 * numbered, and an unnumbered change leaves the counter untouched.
	 */
	private void updateLabel() {
		// Cleared first so that an early return leaves the change with no number.
		this.prefix = EMPTY;
		switch (this.kind) {
		case TYPE_INDENTED:
		case TYPE_OUTDENTED:
			if (!DistracterSettings.infoFlag) {
				return;
			}
			// falls through
		case TYPE_MOVED:
		case TYPE_REORDERED:
			if (!this.verbose && !DistracterSettings.pairsEnabled) {
				return;
			}
			break;
		default:
			break;
		}
		// Reached only for numbered changes; for example, the third numbered change since the last
		// reset gets a prefix of 3 followed by the decoded text.
		count++;
		this.prefix = Integer.toString(count) + StringDecoder.decode("");
	}

	public static void resetCount() {
		count = 0;
	}

	public void dump() {
		System.out.println(StringDecoder.decode("") + this.depth);
		System.out.println(StringDecoder.decode("") + LABELS[this.kind]);
	}

	public static void main(String[] args) {
	}

	/**
	 * Builds a reorder: line takes the first int and depth the second, which is how
	 * RearrangeCodePanel passes the old and the new slot.
	 */
	public CodeChange(String label, int line, int depth, boolean verbose) {
		this.kind = TYPE_REORDERED;
		this.label = label;
		this.text = EMPTY;
		this.line = line;
		this.depth = depth;
		this.verbose = verbose;
		updateLabel();
	}

	/**
	 * Builds a move; line is -1 because the destination goes in text, which RearrangeController
	 * fills with the target panel's label.
	 */
	public CodeChange(String label, String text, int depth, boolean verbose) {
		this.kind = TYPE_MOVED;
		this.label = label;
		this.text = text;
		this.line = -1;
		this.depth = depth;
		this.verbose = verbose;
		updateLabel();
	}

	public CodeChange(boolean indent, String label, int depth) {
		this(indent, label, depth, true);
	}

	public int getKind() {
		return this.kind;
	}

	/**
	 * Verbose changes name their kind, while non-verbose ones, such as those
	 * RearrangeController.moveLine builds, start with ATTEMPTED_TEXT instead; every result begins
	 * with the prefix from updateLabel.
	 */
	public String toString() {
		CharSequence ret;
		if (this.verbose) {
			switch (this.kind) {
			case TYPE_MOVED:
				ret = this.prefix + MOVED_TEXT + StringDecoder.decode("") + this.label
						+ StringDecoder.decode("") + this.text + StringDecoder.decode("")
						+ this.depth;
				break;
			case TYPE_REORDERED:
				ret = this.prefix + REORDERED_TEXT + StringDecoder.decode("")
						+ this.line + StringDecoder.decode("") + this.depth;
				break;
			case TYPE_INDENTED:
				ret = this.prefix + INDENTED_TEXT + StringDecoder.decode("")
						+ this.depth;
				break;
			case TYPE_OUTDENTED:
				ret = this.prefix + OUTDENTED_TEXT + StringDecoder.decode("")
						+ this.depth;
				break;
			default:
				ret = this.prefix + StringDecoder.decode("") + this.label
						+ StringDecoder.decode("") + this.depth;
			}
		} else {
			switch (this.kind) {
			case TYPE_MOVED:
				ret = this.prefix + ATTEMPTED_TEXT + StringDecoder.decode("")
						+ this.label + StringDecoder.decode("") + this.text
						+ StringDecoder.decode("") + this.depth;
				break;
			// Unlike the verbose form, this one leaves out the depth.
			case TYPE_REORDERED:
				ret = this.prefix + ATTEMPTED_TEXT + StringDecoder.decode("")
						+ this.line;
				break;
			case TYPE_INDENTED:
				ret = this.prefix + ATTEMPTED_TEXT + StringDecoder.decode("")
						+ this.depth;
				break;
			case TYPE_OUTDENTED:
				ret = this.prefix + ATTEMPTED_TEXT + StringDecoder.decode("")
						+ this.depth;
				break;
			default:
				ret = this.prefix + StringDecoder.decode("") + this.label
						+ StringDecoder.decode("") + this.depth;
			}
		}
		return ret.toString();
	}

	/**
	 * true gives an indent and false an outdent; line stays -1 and text stays empty, so only
	 * depth, the slot index, is carried.
	 */
	public CodeChange(boolean indent, String label, int depth, boolean verbose) {
		if (indent) {
			this.kind = TYPE_INDENTED;
		} else {
			this.kind = TYPE_OUTDENTED;
		}
		this.label = label;
		this.text = EMPTY;
		this.line = -1;
		this.depth = depth;
		this.verbose = verbose;
		updateLabel();
	}

}
