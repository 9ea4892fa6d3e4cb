/*
 * Turns one entry-style variable and the command nodes registered on it into output lines and
 * parse-tree elements. The five-argument evaluate first writes a tag-specific text line into the
 * model's current frame and records an Answer for tag 63. It then hands off to the seven-argument
 * evaluate with ambig set to true. That evaluate builds a private translation list of type 87
 * TextItems. Depending on the inherited marked and assigned flags and on whether every added entry
 * is finished, it appends further items to the frame and an Element to the marks.
 */
package org.garlavio.compiler.eval;

import java.util.Vector;

import org.garlavio.editor.Setting;
import org.garlavio.model.TextItem;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.answers.Answer;

public class EntryField extends Variable {
	private static final String PREFIX = "";
	public static final String CHOICE_TEXT = "";
	public static final String TITLE = "";
	private static final String SUFFIX = "";
	public static final String DETAIL_TEXT = "";
	private static final String OPTIONS[] = { PREFIX, SUFFIX };
	private static final String[] DEFAULT_OPTIONS = { HistoryStack.decodeString("") };
	/**
	 * Holds the nodes passed to addEntry; isAllValid and findFirstLabel cast each element to
	 * CommandNode.
	 */
	private Vector entries;
	public static final String DEFAULT_TEXT = "";
	private static final String SEPARATOR = "";

	/**
	 * Stops at the first entry that is not finished; with no entries the loop never runs and the
	 * result is true.
	 */
	public boolean isAllValid() {
		boolean rightSoFar = true;
		int n = entries.size();
		for (int i = 0; (i < n) && (rightSoFar == true); i++) {
			rightSoFar = rightSoFar
					&& ((CommandNode) entries.elementAt(i)).isFinished();
		}
		return rightSoFar;
	}

	public String getTitle() {
		return getSeparator2();
	}

	public void parseInto(Vector elements, Scope lexicalScope, String p,
			String b, int columnNumber) {
		;
	}

	/**
	 * Starts with room for three entries, growing by one at a time, and sets the inherited label
	 * and limit fields.
	 */
	public EntryField(String name) {
		super(name);
		entries = new Vector(3, 1);
		label = new String(HistoryStack.decodeString(""));
		limit = 700;
	}

	/**
	 * Returns Outcome(5, column) unless marked is false and tag is 9, 12, 24 or 63, which yields
	 * Outcome(-5, column). Example: tag 12, marked, every entry finished, assigned false:
	 * translation gathers three items (the tag case, then one from each marked branch). It is
	 * copied to the frame when ambig is false and is followed by a type 96 item and an Element.
	 */
	public Outcome evaluate(HistoryStack manager, EntryCache assignments, DocumentModel in,
			String p, int tag, int columnNumber, boolean ambig) {
		Vector out = in.currentFrame();
		Vector parseTree = in.getMarks();
		Outcome yield = new Outcome(5,
				columnNumber);
		Vector translation = new Vector(5);
		// Only tags 6, 9, 12, 18, 24 and 63 seed the translation; any other tag leaves it empty.
		switch (tag) {
		case 6: {
			translation.addElement(new TextItem(this, 87,
					HistoryStack.decodeString(""), columnNumber));
			break;
		}
		case 9: {
			translation.addElement(new TextItem(this, 87,
					Setting.decodeText(""), columnNumber));
			break;
		}
		case 12: {
			translation.addElement(new TextItem(this, 87,
					HistoryStack.decodeString(""), columnNumber));
			break;
		}
		case 18: {
			translation.addElement(new TextItem(this, 87,
					Setting.decodeText(""), columnNumber));
			break;
		}
		case 24: {
			translation.addElement(new TextItem(this, 87,
					HistoryStack.decodeString(""), columnNumber));
			break;
		}
		case 63: {
			translation.addElement(new TextItem(this, 87,
					Setting.decodeText(""), columnNumber));
			break;
		}
		}
		// When unmarked, only tags 9, 12, 24 and 63 write to the frame, ending with a type 93
		// item, and the outcome turns negative; tags 6 and 18 produce nothing.
		if (marked == false) {
			switch (tag) {
			case 9:
			case 12:
			case 63:
			case 24: {
				// Translation lines reach the frame only when ambig is false; the closing item and
				// the Element are added either way.
				if (ambig == false) {
					org.garlavio.text.TextUtil.copyAll(translation,
							out);
				}
				out.addElement(new TextItem(this, 93,
						Setting.decodeText(""), columnNumber));
				parseTree.addElement(new org.garlavio.model.Element(
						this.getTitle(), getLabel(), DETAIL_TEXT,
						columnNumber));
				yield = new Outcome(-5,
						columnNumber);

				break;
			}
			default:
				break;
			}
		} else {
			translation.addElement(new TextItem(this, 87,
					HistoryStack.decodeString(""), columnNumber));
			// Any unfinished entry makes the output end with a type 99 item, whatever the tag.
			if (!isAllValid()) {
				if (ambig == false) {
					org.garlavio.text.TextUtil.copyAll(translation,
							out);
				}
				out.addElement(new TextItem(this, 99,
						Setting.decodeText(""), columnNumber));
				parseTree.addElement(new org.garlavio.model.Element(
						this.getTitle(), getLabel(), DETAIL_TEXT,
						columnNumber));
			} else {
				translation.addElement(new TextItem(this, 87,
						HistoryStack.decodeString(""), columnNumber));
				// An unassigned value writes output only for tags 12 and 63.
				if (assigned == false) {
					switch (tag) {
					case 63:
					case 12: {
						if (ambig == false) {
							org.garlavio.text.TextUtil.copyAll(
									translation, out);
						}
						out.addElement(new TextItem(this,
								96, Setting
										.decodeText(""),
								columnNumber));
						parseTree.addElement(new org.garlavio.model.Element(
								this.getTitle(), label,
								DETAIL_TEXT, columnNumber));
						break;
					}
					default:
						break;
					}
				} else {
					// An assigned value adds a line holding the value and the tag's categoryName;
					// only the translation is written, and no Element is added.
					translation.addElement(new TextItem(
							this,
							87,
							(new StringBuilder(HistoryStack
									.decodeString(""))).append(
									value).append(
									Setting.decodeText(""))
									.append(this
											.categoryName(tag))
									.append(
											HistoryStack
													.decodeString(""))
									.toString(),
							columnNumber));
					if (ambig == false) {
						org.garlavio.text.TextUtil.copyAll(translation,
								out);
					}
				}
			}
		}
		return yield;
	}

	public static void main(String[] args) {
	}

	/**
	 * Returns the bare label when the value's text is empty, otherwise the label followed by the
	 * value between two decoded pieces.
	 */
	public String getLabel() {
		String s = label;
		String q = value.toString();
		if ((q == null) || (q.equals(""))) {
			return s;
		} else {
			s = (new StringBuilder(String.valueOf(s))).append(Setting
					.decodeText("")).append(q).append(
					HistoryStack.decodeString("")).toString();
		}
		return s;
	}

	public String getSeparator2() {
		return Setting.decodeText("");
	}

	/**
	 * Returns a copy of the resolved name of the first entry that is marked, finished and whose
	 * value is this very object (identity, not equality), or null when none matches.
	 */
	public String findFirstLabel() {
		boolean found = false;
		int n = entries.size();
		String result = null;
		for (int i = 0; (i < n) && (found == false); i++) {
			CommandNode e = (CommandNode) entries.elementAt(i);
			if (e.isMarked() && (e.isFinished())
					&& (e.getValue() == this)) {
				result = new String(e.getResolvedName());
				found = true;
			}
		}
		return result;
	}

	/**
	 * Prints name, label, value and the describeMode text to standard output.
	 */
	public void update() {
		String emsg = describeMode();
		System.out.println((new StringBuilder(String.valueOf(name)))
				.append(Setting.decodeText("")).append(label)
				.append(HistoryStack.decodeString("")).append(value).append(
						DETAIL_TEXT).append(emsg).toString());
	}

	/**
	 * Because the delegated call passes ambig as true, the other evaluate's translation lines
	 * never reach the frame on this path; only the line written here and the closing items do.
	 */
	public Outcome evaluate(Session session, DocumentModel model,
			String p, int tag, int columnNumber) {
		Vector out = model.currentFrame();
		model.getMarks();
		String where = new String(new StringBuilder(Setting.decodeText(""))
				.append(columnNumber).append(HistoryStack.decodeString("")).toString());
		// a column of -1 means there is no position to report
		if (columnNumber == -1) {
			where = "";
		}
		switch (tag) {
		case 6: {
			out.addElement(new TextItem(this, tag,
					new StringBuilder(Setting.decodeText(""))
							.append(where).append(HistoryStack.decodeString(""))
							.append(value).toString(), columnNumber));
			break;
		}
		case 9: {
			out.addElement(new TextItem(this, tag,
					value
							+ Setting.decodeText("")
							+ where, columnNumber));
			break;
		}
		case 12: {
			out.addElement(new TextItem(this, tag,
					new StringBuilder(HistoryStack.decodeString("")).append(value)
							.append(Setting.decodeText("")).append(where).toString(),
					columnNumber));
			break;
		}
		case 18: {
			out.addElement(new TextItem(this, tag,
					new StringBuilder(Setting.decodeText(""))
							.append(where)
							.append(HistoryStack.decodeString(""))
							.toString(), columnNumber));
			break;
		}
		case 24: {
			out.addElement(new TextItem(this, tag,
					new StringBuilder(HistoryStack.decodeString("")).append(where)
							.toString(), columnNumber));
			break;
		}
		case 63: {
			out.addElement(new TextItem(this, tag,
					new StringBuilder(HistoryStack.decodeString("")).append(value)
							.append(Setting.decodeText("")).append(where).toString(),
					columnNumber));
			// Tag 63 is the only case that also records the value's text and column as an Answer
			// with the session's engine.
			session.getEngine().addAnswer(new Answer(value.toString(), columnNumber));
			break;
		}
		default:
			break;
		}
		return evaluate(session.getHistory(), session.getCache(), model, p, tag, columnNumber, true);
	}

	/**
	 * Returns the class-wide OPTIONS array itself, not a copy.
	 */
	protected String[] getBaseNames() {
		return OPTIONS;
	}

	public void addEntry(CommandNode cmdNode2) {
		entries.addElement(cmdNode2);

	}
}
