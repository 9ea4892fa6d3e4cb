/*
 * Builds and holds a tree of concepts parsed from a flat token vector. Each node keeps a title, a
 * description, an optional filename and six integer score slots. The token constructor consumes
 * the shared vector as it goes and recurses for each subnode between braces; a node with no score
 * line takes its parent's scores. incrementScore raises slots one at a time. getWeight reads a
 * leaf's correct share of attempted problems and averages it up through inner nodes, and
 * meetsThreshold tests the counts against a boundary node. The walker methods build dotted paths
 * from titles to list entries, collect leaves under matching paths and descend by title.
 */
package org.garlavio.nav;

import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.data.Record;
import org.garlavio.engine.TutorConstants;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.text.TextUtil;
import org.garlavio.view.ProblemInfo;

/**
 * Represents a node in the topic/concept tree.
 */

public class Concept implements Cloneable, ProblemInfo, TutorConstants {

	private String title;
	public final static String CONCEPT_KEY = "concept";
	private Vector children;
	/**
	 * Always six counters per node; getWeight and meetsThreshold treat slot 1 as correct and slot
	 * 0 minus slot 5 as attempted.
	 */
	private int[] scores;
	public final static String FEEDBACK_KEY = "feedback";
	public final static String SELF_EXPLANATORY = "Self-explanatory";
	public final static String STATUS_NAMES = "Generated Correct Partial Wrong Missed Not Attempted";
	private String filename;
	public final static String ANNOTATION_PREFIX = "@";
	private String description;
	public final static String DESCRIPTION_KEY = "description";
	public final static String QUOTE = "\"";
	/**
	 * Null at the root; getPath follows this link upward.
	 */
	private Concept parent;
	public final static String HASH_PREFIX = "#";
	public final static String FILENAME_KEY = "filename";
	public final static double MAX_PERCENT = 100.0;

	/**
	 * Appends one Record per node in depth-first order, with the dotted path from the caller's
	 * prefix as its text and true for leaves. Inner nodes are added only when leavesOnly is false.
	 * For root A with child B and an empty prefix, this gives A (false), then A.B (true).
	 */
	public void collectEntries(String buffer, Vector entries, boolean leavesOnly) {
		int size = children.size();
		buffer += title;
		if (size == 0) {
			entries.addElement(new Record(buffer, description, true));
		} else {
			if (!leavesOnly) {
				entries.addElement(new Record(buffer, description, false));
			}
			buffer = buffer + ".";
			for (int i = 0; i < size; i++) {
				((Concept) children.elementAt(i)).collectEntries(buffer,
						entries, leavesOnly);
			}
		}
	}

	/**
	 * Resets all the score to its initial value
	 */
	public void resetAll() {
		// Zeroes this node before recursing, so the whole subtree ends at zero; copyEmpty depends
		// on this.
		clearScores();
		int total = children.size();
		for (int i = 0; i < total; i++) {
			((Concept) children.elementAt(i)).resetAll();
		}
	}

	/**
	 * Copies up to six scores from the given array
	 */
	public void setScores(int[] arr) {
		// Slots past the array's length keep their old values, and entries past six are ignored.
		int num = Math.min(6, Array.getLength(arr));
		for (int i = 0; i < num; i++) {
			scores[i] = arr[i];
		}
	}

	@Override
	public Object clone() {
		try {
			// super.clone shares every field, so the title, scores and child vector are replaced
			// below; the clone keeps this node's parent reference.
			Concept obj = (Concept) super.clone();
			obj.title = new String(title);
			obj.scores = (int[]) scores.clone();
			obj.children = (Vector) children.clone();
			int size = children.size();
			if (size != 0) {
				// Each child is cloned recursively and re-parented to the copy, so the new subtree
				// never links back into the original nodes.
				for (int i = 0; i < size; i++) {
					Concept concept = (Concept) ((Concept) children
							.elementAt(i)).clone();
					concept.setParent(obj);
					obj.children.setElementAt(concept, i);
				}
			}
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public String getDescription() {
		return description;
	}

	@Override
	public Vector getEntries() {
		return children;
	}

	/**
	 * Returns an empty clone
	 */
	public Concept copyEmpty() {
		// clone copies the score arrays, so zeroing the copy leaves this node's counts intact;
		// addScore uses this to start a fresh node taken from another tree.
		Concept concept = (Concept) clone();
		concept.resetAll();
		return concept;
	}

	public Concept(Concept parent, String title) {
		this.parent = parent;
		this.title = new String(title);
		description = "";
		scores = new int[6];
		clearScores();
		children = new Vector(2, 1);
	}

	public void incrementScore(int category) {
		try {
			// An out-of-range category is logged with the title, and every slot stays unchanged.
			scores[category]++;
		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println(e.toString());
			System.out.println(StringDecoder.decode("") + category
					+ StringDecoder.decode("") + title);
		}
	}

	public String toConceptMarkup() {
		// A leaf contributes only its description; an inner node contributes its title, a decoded
		// separator and each child's markup, all wrapped under CONCEPT_KEY.
		if (children.size() == 0) {
			return TextUtil.wrapWith(description, CONCEPT_KEY);
		}
		String text = title + StringDecoder.decode("");
		int total = children.size();
		for (int i = 0; i < total; i++) {
			text += ((Concept) children.elementAt(i)).toConceptMarkup();
		}
		return TextUtil.wrapWith(text, CONCEPT_KEY);
	}

	/**
	 * Consumes tokens from the front of mainData, which is shared with the parent's constructor.
	 * The title is element 0; tokens are then dropped until a brace, a score line or an annotation
	 * line starts this node's block.
	 */
	public Concept(Concept parent, Vector mainData) {
		this.parent = parent;
		this.title = new String((String) mainData.elementAt(0));
		int current = 0;
		children = new Vector(2, 1);
		while (current < mainData.size()
				&& !((String) mainData.elementAt(current)).equals("{")
				&& !((String) mainData.elementAt(current))
						.startsWith(HASH_PREFIX)
				&& !((String) mainData.elementAt(current))
						.startsWith(ANNOTATION_PREFIX)) {
			mainData.removeElementAt(current);
		}

		String data = (String) mainData.elementAt(current);
		String rawData = data;
		description = "";
		// start processing the annotation keywords
		// we expect the data to start with an @ sign
		// until the end of annotations block
		int descLength = ANNOTATION_PREFIX.length();
		// Offsets past the prefix and key are 1 + 11 = 12 for a description and 1 + 8 = 9 for a
		// filename, so substring(12) of an @description line keeps only the text after the key.
		int descIndex = descLength + DESCRIPTION_KEY.length();
		int fileIndex = FILENAME_KEY.length() + descLength;
		// current is not reset here, so annotation lines stay in the vector until the brace search
		// below removes them. Every description line is appended, while a later filename line
		// replaces an earlier one.
		while (data.startsWith(ANNOTATION_PREFIX)) {
			if (rawData.startsWith(StringDecoder.decode(""))) {
				description += rawData.substring(descIndex).trim() + StringDecoder.decode("");
			} else if (rawData.startsWith(StringDecoder.decode(""))) {
				filename = rawData.substring(fileIndex).trim();
			}
			data = (String) mainData.elementAt(++current);
			rawData = data;
		}

		if (description == null || description.trim().equals("")) {
			description = SELF_EXPLANATORY;
		}

		scores = new int[6];
		// A score line with three numbers fills slots 0 to 2 and zero-fills the rest; tokens past
		// six are ignored, and a non-numeric token makes Integer.parseInt throw.
		if (data.startsWith("#")) {
			int pos = 0;
			String raw = data.substring(1);
			StringTokenizer tokenizer = new StringTokenizer(raw, StringDecoder.decode(""));
			while (tokenizer.hasMoreTokens()) {
				if (pos < 6) {
					String cur = new String(tokenizer.nextToken());
					cur = cur.trim();
					scores[pos++] = Integer.parseInt(cur);
				} else {
					break;
				}
			}
			// fill with zeros if too little numbers were provided
			while (pos < 6) {
				scores[pos++] = 0;
			}
		} else { // no score line: inherit the parent's scores
			// Copied by value, so later increments on this node leave the parent's counts
			// unchanged.
			if (parent != null) {
				for (int i = 0; i < 6; i++) {
					scores[i] = parent.scores[i];
				}
			} else {
				clearScores();
			}
		}

		// drop everything from the start up to the opening '{'
		current = 0;
		// Removes the leftover title tokens, the annotations and the score line together, up to
		// the opening brace.
		while (current < mainData.size()
				&& !((String) mainData.elementAt(current)).equals("{")) {
			mainData.removeElementAt(current);
		}
		if (current < mainData.size()) {
			// skip '{'
			mainData.removeElementAt(current);
		}
		// process subnodes
		while (current < mainData.size()
				&& !((String) mainData.elementAt(current)).equals("}")) {
			// Each recursive call removes its own block including its closing brace, so this loop
			// resumes at the next sibling or at this node's '}'.
			children.addElement(new Concept(this, mainData));
		}
		// skip '}'
		mainData.removeElementAt(current);
	}

	public void clearScores() {
		for (int i = 0; i < 6; i++) {
			scores[i] = 0;
		}
	}

	public Concept getParent() {
		return parent;
	}

	/**
	 * Returns the full path from the root node to the current node. Elements in
	 * the path are separated by periods.
	 */
	public String getPath() {

		// Recurses to the root, so the result starts with the root title, for example
		// Java.Loops.For for a third-level node.
		Concept parent = this.parent;
		String path = new String(title);
		if (parent != null) {
			path = parent.getPath() + "." + path;
		}
		return path;
	}

	public void printTree(String indent) {
		String padded = indent + "  ";
		System.out.println(padded + scores[0] + "/" + scores[1] + "/"
				+ scores[2] + "/" + scores[3] + "/" + scores[4] + "/"
				+ scores[5] + " - " + title);
		int total = children.size();
		if (total != 0) {
			for (int i = 0; i < total; i++) {
				((Concept) children.elementAt(i)).printTree(indent);
			}
		}
	}

	/**
	 * boundaries carries thresholds in its own slots: slot 0 is the minimum number attempted and
	 * slot 1 the required percent correct. A minimum of zero or less passes any node.
	 */
	public boolean meetsThreshold(Concept boundaries) {
		if (TutorSettings.defaultOpenStudentModel) {
			System.out
					.println(StringDecoder.decode("")
							+ title
							+ " - "
							+ (scores[0] - scores[5])
							+ " - "
							+ scores[1]
							+ "/" + boundaries.scores[0]
							+ " - " + boundaries.scores[1]);
		}

		// ignore empty categories
		if (boundaries.scores[0] <= 0) {
			return true;
		}

		// need to attempt enough problems
		int attempted = scores[0] - scores[5];
		// Attempts are slot 0 minus slot 5: for example, 10 and 2 give 8 attempts, which meets a
		// minimum of 5.
		if (attempted < boundaries.scores[0]) {
			return false;
		}

		// if fraction is not less than the specified, return true
		int numCorr = scores[1];

		// With 6 correct of 8 attempts, 0.75 is below an 80 percent threshold of 0.8, so the node
		// fails.
		if (attempted > 0
				&& (double) numCorr / attempted < boundaries.scores[1]
						/ MAX_PERCENT) {
			return false;
		}
		return true;
	}

	/**
	 * Collects the leaves below the first node whose path ends with one of the
	 * keys; otherwise searches the children.
	 */
	public void collectMatches(Vector matches, String buffer, Vector keys) {

		// Only titles are lowercased and trimmed, while keys are compared as given, so a key must
		// be lowercase to match. With the key loops, a node whose built path is java.loops
		// matches, and all its leaves are added without searching deeper.
		String path = buffer + title.toLowerCase().trim();
		int size = keys.size();
		for (int i = 0; i < size; i++) {
			if (path.endsWith((String) keys.elementAt(i))) {
				collectLeaves(matches);
				return;
			}
		}

		// first check that we have subnodes at all
		if ((size = children.size()) == 0) {
			return;
		}
		// Children extend the prefix with a period, which builds the same dotted path as getPath,
		// but in lowercase.
		path = path + ".";
		for (int i = 0; i < size; i++) {
			((Concept) children.elementAt(i)).collectMatches(matches, path,
					keys);
		}
	}

	/**
	 * Adds all leaves below this node, or this node itself if it is a leaf.
	 */
	public void collectLeaves(Vector matches) {
		int total = children.size();
		if (total == 0) { // leaf
			matches.addElement(this);
		} else {
			for (int i = 0, length = children.size(); i < length; i++) {
				Concept child = (Concept) children.elementAt(i);
				child.collectLeaves(matches);
			}
		}
	}

	/**
	 * An inner node returns the plain average of its children's weights, whatever their problem
	 * counts: children at 1.0 and 0.5 give 0.75.
	 */
	@Override
	public double getWeight() {
		if (TutorSettings.defaultOpenStudentModel) {
			System.out
					.println(StringDecoder.decode("")
							+ title
							+ StringDecoder.decode("")
							+ (double) scores[1]
							+ "/"
							+ (double) scores[0]);
		}
		int total = children.size();
		if (total > 0) {
			double score = 0.0;
			for (int i = 0; i < total; i++) {
				Concept concept = (Concept) children.elementAt(i);
				score += concept.getWeight();
			}
			return score / total;
		} else {
			// leaf: share of the attempted problems that were correct
			int attempted = scores[0] - scores[5];
			// A leaf with no attempts counts as 0.0, which also lowers its parent's average.
			if (attempted > 0) {
				return (double) scores[1] / (double) attempted;
			} else {
				return 0.0d;
			}
		}
	}

	@Override
	public String toString() {
		return getPath();
	}

	public int[] getScores() {
		// Returns a copy, so callers cannot change the counters.
		return (int[]) scores.clone();
	}

	@Override
	public String getMessage() {
		return title;
	}

	/**
	 * Joins the six slots with slashes, for example 4/3/1/0/0/0.
	 */
	public String formatScores() {
		String out = Integer.toString(scores[0]);
		for (int i = 1; i < 6; i++) {
			out += "/" + scores[i];
		}
		return out;
	}

	public void setParent(Concept topic) {
		this.parent = topic;
	}

	/**
	 * Follows the titles in the path down the tree, consuming the path.
	 */
	public Concept findChild(Vector path) {
		// Removes one title from the front of path for each level that matches, so the caller's
		// vector is changed, and titles must match exactly. A miss returns null with the matched
		// part already removed; an empty path returns this node.
		if (path.size() == 0) {
			return this;
		}
		boolean match = false;
		int total = children.size();
		int i;
		for (i = 0; i < total; i++) {
			Concept child = (Concept) children.elementAt(i);
			if (child.getMessage().equals(path.firstElement())) {
				match = true;
				break;
			}
		}
		if (match) {
			path.removeElementAt(0);
			return ((Concept) children.elementAt(i)).findChild(path);
		}
		return null;
	}

	public static void main(String[] args) {
	}

	public void collectLeavesPlaceholderRemoved() {
	}

}
