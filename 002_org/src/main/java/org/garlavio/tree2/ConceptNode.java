package org.garlavio.tree2;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.feedback.SessionConfig;
import org.garlavio.relay.db.Parameter;
import org.garlavio.console.StringUtils;
import org.garlavio.error.ProblemException;
import org.garlavio.gui.ProblemInfo;
import org.garlavio.settings.TutorSettings;

/**
 * ConceptNode represents a node within the concept tree. The actual concept
 * tree consists of ConceptNodes linked as a tree via the "parent" and
 * "children" fields of ConceptNode.
 */

public class ConceptNode implements ProblemInfo, SessionConfig, Cloneable {

	/* The costant for the concept filename tag */
	public static final String FILENAME_TAG = "filename";
	
	/* The constant representing the concept tag */
	public static final String CONCEPT_TAG = "concept";
	
	/* The constant representing the percent scale */
	public static final double PERCENT_SCALE = 100.0;
	
	/* The concept file name to which the problems are associated with */
	private String fileName;

	/* The tag used for the concept description */
	public static final String DESCRIPTION_TAG = "description";
	
	/* The constant describing a predefined description */
	public static final String DEFAULT_DESCRIPTION = "Self-explanatory";

	/* The set of children of this concept node. */
	private Vector children;

	/*
	 * Six bins, one for each rating category, in the order of
	 * CATEGORY_LABELS.
	 */
	private int[] counts;
	
	/* The parent of this concept node(default is null) */
	private ConceptNode parent;

	/**
	 * The labels for the six categories of response, with "Generated" and "Not
	 * Attempted" at the extremes.
	 */
	public static final String CATEGORY_LABELS = "Generated Correct Partial Wrong Missed Not Attempted";
	
	/* The description of this concept node */
	private String description;

	/* The prefix of the counts line in the concept tree file */
	public static final String COMMENT_PREFIX = "#";
	
	/* Quote char */
	public static final String QUOTE = "\"";

	/* The prefix of the tag line from the concept tree file */
	public static final String TAG_PREFIX = "@";
	
	/* The tag for the feedback from the concept tree file */
	public static final String FEEDBACK_TAG = "feedback";

	/* The name of this concept node */
	private String name;

	/**
	 * Recursively constructs the concept description to be displayed, from
	 * the name of the concept along with the descriptions of its
	 * descendants.
	 */

	public String buildConcept() {
		if (children.size() == 0)
			return StringUtils.wrapWith(description, CONCEPT_TAG);
		else {
			String conceptString = new String(name
					+ StringDecoder.decode(""));
			int numChild = children.size();
			for (int i = 0; i < numChild; i++)
				conceptString += ((ConceptNode) children.elementAt(i))
						.buildConcept();

			return StringUtils.wrapWith(conceptString, CONCEPT_TAG);
		}
	}

	/**
	 * Determines if the user has met a certain threshold in the concept.
	 * 
	 * @param node
	 *            The node holding the thresholds to meet: the minimum number
	 *            of attempts and the percentage of correct answers.
	 * @return True if threshold met.
	 * 
	 */
	public boolean meetsThreshold(ConceptNode node) {
		if (TutorSettings.diagnosisFlag)
			System.out.println(ProblemException.unscramble("") + name + " - "
					+ (counts[0] - counts[5]) + " - "
					+ counts[1] + "/" + node.counts[0] + " - "
					+ node.counts[1]);

		/* No threshold to meet. */
		if (node.counts[0] <= 0)
			return true;

		int atts = counts[0] - counts[5];
		if (atts < node.counts[0])
			return false;

		int corr = counts[1];
		if (atts > 0 && ((double) corr / (double) atts) < ((double)node.counts[1]/100.0))
			return false;

		return true;
	}

	/**
	 * Drives the search for a particular ConceptNode in the concept tree.
	 * 
	 * @param path
	 *            The path of names to traverse to find the node. This is a
	 *            set of components of a node name.
	 */

	public ConceptNode findNode(Vector path) {
		if (path.size() == 0) {
			// we got there...
			return this;
		}
		int numChild = children.size();
		int i = 0;
		while (i < numChild) {
			if (((ConceptNode) children.elementAt(i)).getTitle().equals(
					path.firstElement()))
				break;
			i++;
		}
		if (i < numChild) {
			// fall through to here if we find a matching child
			path.removeElementAt(0); // not needed any more
			return ((ConceptNode) children.elementAt(i)).findNode(path);
		} else {
			// no matching children
			return null;
		}
	}

	/**
	 * Gets a copy of the counts of various types of responses to this concept.
	 */

	public int[] getCounts() {
		return (int[]) counts.clone();
	}

	/**
	 * Gets the description of this concept node (as opposed to title, for
	 * example)
	 */

	public String getDescription() {
		return description;
	}

	/**
	 * Empty entry point.
	 */

	static public void main(String[] args) {
	}

	/**
	 * Collects all of the leaves in this tree and puts them in a Vector.
	 * Those leaves are appended to the end of the provided output Vector.
	 */

	public void collectLeaves(Vector out) {
		int numChild = children.size();
		if (numChild == 0) {
			out.addElement(this);
		} else {
			for (int i = 0; i < numChild; i++)
				((ConceptNode) children.elementAt(i)).collectLeaves(out);
		}
	}

	/**
	 * Resets count of the just this concept node (resets the array where
	 * performance stastistics are kepts).
	 */

	public void resetCounts() {
		for (int i = 0; i < 6; i++)
			counts[i] = 0;
	}

	/**
	 * Computes the current belief<br>
	 * metric for this concept based on the responses we have seen so far.
	 */

	@Override
	public double getScore() {
		if (TutorSettings.diagnosisFlag)
			System.out.println(StringDecoder.decode("") + name
					+ ProblemException.unscramble("") + (double) counts[1]
					+ "/" + (double) counts[0]);

		int numChild = children.size();
		if (numChild > 0) {
			double metric = 0.0;
			for (int i = 0; i < numChild; i++) {
				metric += ((ConceptNode) children.elementAt(i)).getScore();
			}
			return metric / numChild;
		} else {
			int den = counts[0] - counts[5];
			if (den > 0)
				return (double) counts[1] / den;
			else
				return 0.0;
		}
	}

	/**
	 * Makes a copy of this concept node. If this concept is the root concept,
	 * this will make a copy of the entire concept tree.
	 */

	@Override
	public Object clone() {
		try {
			ConceptNode copy = (ConceptNode) super.clone();
			copy.name = new String(name);
			copy.counts = (int[]) counts.clone();
			copy.children = (Vector) children.clone();
			// if we have children, then we need to do all these others too:
			int numChild = children.size();
			if (numChild == 0)
				return copy;
			for (int i = 0; i < numChild; i++) {
				ConceptNode childCopy = (ConceptNode) (((ConceptNode) children
						.elementAt(i)).clone());
				childCopy.setParent(copy);
				copy.children.setElementAt(childCopy, i);
			}
			// fall through means we have made copies of all the children.
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * Gets a string of the counts that can be displayed, in the order of
	 * CATEGORY_LABELS.
	 */

	public String formatCounts() {
		String symbols = Integer.toString(counts[0]);
		for (int i = 1; i < 6; i++) {
			symbols += "/" + counts[i];
		}
		return symbols;
	}

	/**
	 * This clears out all the count data from the tree below this node. It
	 * does not change any structure in the tree.
	 */

	public void resetAll() {
		resetCounts();
		int numChild = children.size();
		for (int i = 0; i < numChild;) {
			ConceptNode next = (ConceptNode) children.elementAt(i++);
			next.resetAll();
		}
	}

	/**
	 * Gets the complete hierarchical path name. This will be a dot-delimited
	 * string, e.g., Math.Algebra.Equations.
	 */

	public String getPath() {
		ConceptNode p = parent;
		String s = new String(name);
		if (p != null) {
			s = p.getPath() + "." + s;
		}
		return s;
	}

	/**
	 * Gets the name, for display.
	 */

	@Override
	public String toString() {
		return getPath();
	}

	/**
	 * Gets the children. If there are no children, then this returns an empty
	 * Vector.
	 */

	@Override
	public Vector getItems() {
		return children;
	}

	/**
	 * This adds a list of all descendants to the end of the provided
	 * Vector.
	 * 
	 * @param prefix
	 *            The prefix to each name is the concatenation of the names of
	 *            the ancestors of this node, all separated by the standard
	 *            delimeter "."
	 * @param out
	 *            A Vector to which entries will be added, one for each node
	 *            on the tree below this one.
	 * @param leavesOnly
	 *            If this is true, then output only for leaf nodes. Otherwise,
	 *            output for every node on tree.
	 */

	public void collectEntries(String prefix, Vector out, boolean leavesOnly) {
		int numChild = children.size();
		prefix += name;
		if (numChild == 0) {
			// then this is a leaf (typical case):
			out.addElement(new Parameter(prefix, description, true));
			return;
		} else if (!leavesOnly) {
			out.addElement(new Parameter(prefix, description, false));

		}
		// if we have children, then recursively collect theirs:
		prefix += ".";
		for (int i = 0; i < numChild; i++) {
			((ConceptNode) (children.elementAt(i))).collectEntries(prefix, out,
					leavesOnly);
		}
	}

	/**
	 * The Constructor to make a new node from a block of text. The first line
	 * is the name; it may be followed by tag lines and a counts line. The
	 * descriptions of the children are enclosed in opening and closing
	 * braces, each on a line of its own. The result is to construct the
	 * entire hierarchical structure below this 'name' line, consuming the
	 * lines used from the Vector.
	 */

	public ConceptNode(ConceptNode parent, Vector lines) {
		this.parent = parent;

		// the first line holds the name
		name = new String((String) lines.elementAt(0));

		// create a vector (children)
		children = new Vector(2, 1);

		int i = 0;

		// drop lines until a brace, a counts (#) line or a tag (@) line
		while (i < lines.size()) {
			if (((String) lines.elementAt(i)).equals("{")) {
				break;
			}
			if (((String) lines.elementAt(i)).startsWith("#")) {
				break;
			}
			if (((String) lines.elementAt(i)).startsWith("@")) {
				break;
			}
			// For any other case you remove the line
			lines.removeElementAt(i);
		}

		String tline = (String) lines.elementAt(i);
		String rline = tline;

		description = "";
		// read all the @ tag lines, skipping past the tag names
		int lenStart = TAG_PREFIX.length();
		int lenDescription = lenStart + DESCRIPTION_TAG.length();
		int lenFileName = lenStart + FILENAME_TAG.length();
		int pos = i;
		while (tline.startsWith(TAG_PREFIX)) {
			if (rline.startsWith(StringDecoder.decode(""))) {
				description += rline.substring(lenDescription).trim()
						+ ProblemException.unscramble("");
			} else if (rline.startsWith(StringDecoder.decode(""))) {
				fileName = rline.substring(lenFileName).trim();
			}
			rline = (String) lines.elementAt(++pos);
			tline = rline;
		}

		// fall back to the default description
		if ((description == null) || description.trim().equals("")) {
			description = DEFAULT_DESCRIPTION;
		}

		// Initialize the counts vector
		counts = new int[6];
		// now we interpret the line as the concept performance stastistics
		// (counts)

		if (tline.startsWith(COMMENT_PREFIX)) {
			// the # line holds the counts, one per category
			int range = 0;
			String line = tline.substring(COMMENT_PREFIX.length());
			StringTokenizer st = new StringTokenizer(line, ProblemException.unscramble(""));
			while (true) {
				boolean check = st.hasMoreTokens();
				if (check == true) {
					if (range < 6) {
						line = (new String(st.nextToken())).trim();
						counts[range++] = Integer.parseInt(line.trim());
					} else {
						// zero any categories left over
						for (; range < 6; range++)
							counts[range] = 0;
						break;
					}
				} else {
					// zero the categories that had no count
					for (; range < 6; range++)
						counts[range] = 0;
					break;
				}
			}
		} else if (parent != null) {
			// no counts in the file, so take them from the parent
			for (int i1 = 0; i1 < 6; i1++)
				counts[i1] = parent.counts[i1];
		} else {
			// Show no counts for the top node
			resetCounts();
		}

		// drop everything up to the opening brace
		while (i < lines.size() && !((String) lines.elementAt(i)).equals("{"))
			lines.removeElementAt(i);
		
		// remove the opening brace, if there is one
		if (i < lines.size())
			lines.removeElementAt(i);

		// build the children until the closing brace, then remove it; each
		// child consumes its own lines from the Vector
		while (i < lines.size() && !((String) lines.elementAt(i)).equals("}")) {
			ConceptNode child = new ConceptNode(this, lines);
			children.addElement(child);
		}
		lines.removeElementAt(i);
	}

	/**
	 * Sets the parent to a particular node.
	 */

	public void setParent(ConceptNode v) {
		parent = v;
	}

	/**
	 * Increments the given count by one.
	 */

	public void increment(int index) {
		// Increment the count by one
		try {
			counts[index]++;
		} catch (ArrayIndexOutOfBoundsException eee) {
			System.out.println(eee.toString());
			System.out.println(StringDecoder.decode("") + index
					+ ProblemException.unscramble("") + name);
		}
	}

	/**
	 * Gets the short name of this node, typically the last element of a chain
	 * of dot-delimited names.
	 */

	@Override
	public String getTitle() {
		return name;
	}

	/**
	 * Creates a copy of this concept, then resets all values to zero.
	 */

	public ConceptNode copyAndReset() {
		ConceptNode copy = (ConceptNode) clone();
		copy.resetAll();
		return copy;
	}

	/**
	 * Gets the parent node of this node.
	 */

	public ConceptNode getParent() {
		return parent;
	}

	/**
	 * This is for debugging. It prints out the concept tree relative to this
	 * index.
	 */

	public void printTree(String prefix) {
		// first print the counts for this line:

		String indented = prefix + "  ";
		System.out.println(indented + counts[0] + "/" + counts[1]
				+ "/" + counts[2] + "/" + counts[3] + "/"
				+ counts[4] + "/" + counts[5] + " - " + name);

		// now recursively print the child lines:

		int numChild = children.size();
		if (numChild != 0) {
			for (int i = 0; i < numChild; i++) {
				((ConceptNode) children.elementAt(i)).printTree(prefix);
			}
		}
	}

	/**
	 * Sets up the category counts for this particular node.
	 * 
	 * @param newCounts
	 *            The new counts.
	 */

	public void setCounts(int[] newCounts) {
		int minS = Array.getLength(newCounts);
		if (6 < minS)
			minS = 6;
		for (int i = 0; i < minS; i++) {
			counts[i] = newCounts[i];
		}
	}

	/**
	 * This constructs a new leaf node with no children.
	 * 
	 * @param parent
	 *            The parent node.
	 * @param name
	 *            The name of this node (to the right of the last dot).
	 */

	public ConceptNode(ConceptNode parent, String name) {
		this.parent = parent;
		this.name = new String(name);
		description = "";

		counts = new int[6];
		resetCounts();

		children = new Vector(2, 1);
	}

	/**
	 * Collects the leaves from this tree that lie below any node whose path
	 * ends with one of the given suffixes.
	 * 
	 * @param out
	 *            The output Vector to which should be added all of the leaves
	 *            that match.
	 * @param prefix
	 *            Built up during the search (starts as "").
	 * @param suffixes
	 *            The provided list of suffixes (properly prepended with dots).
	 */

	public void collectMatching(Vector out, String prefix, Vector suffixes) {
		prefix += name.toLowerCase().trim();
		int numSuffixes = suffixes.size();
		for (int i = 0; i < numSuffixes; i++) {
			if (prefix.endsWith((String) suffixes.elementAt(i))) {
				collectLeaves(out);
				return;
			}
		}
		// fall through means that we didn't match anything.
		int numChild = children.size();
		if (numChild == 0) {
			return;
		}
		prefix = prefix + ".";
		for (int j = 0; j < numChild; j++) {
			((ConceptNode) children.elementAt(j)).collectMatching(out, prefix,
					suffixes);
		}
	}

}
