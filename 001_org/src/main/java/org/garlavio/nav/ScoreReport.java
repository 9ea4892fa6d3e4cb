/*
 * Tracks score counts for a list of concepts drawn from a node tree and labels each concept by
 * whether it meets its threshold. The constructor pairs the concepts with threshold nodes by
 * index, records their paths as names and computes the first labels. addScore routes each result
 * to the first concept whose path ends with the given path, then to custom nodes added earlier.
 * Otherwise it copies a matching node from another tree into the custom list. Scores can be read
 * back per path, summed over all nodes or captured as snapshots.
 */
package org.garlavio.nav;

import java.util.Vector;

import org.garlavio.evaluation.Topic;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz2.Record;

public class ScoreReport extends NodeLocator {

	private org.garlavio.nav.NodeLocator source;
	/**
	 * Parallel to names: an entry is EMPTY_TEXT for a concept that passed, and otherwise holds
	 * that concept's path.
	 */
	private Vector labels;
	/**
	 * Empty copies of nodes found outside concepts; addScore adds them, and they are searched
	 * after concepts.
	 */
	private Vector children;
	/**
	 * Threshold nodes matched to concepts by position; refreshLabels reads both lists at the same
	 * index, so they must align.
	 */
	private Vector expected;
	public static final String EMPTY_TEXT = "";
	private Vector concepts;
	private Vector names;

	public ScoreReport(NodeLocator tree) {
		super(tree);
		source = tree;
		expected = source.parsePathKeys();
		concepts = parsePathKeys();
		children = new Vector(2, 1);

		names = extractNames(concepts);

		// Starts as a copy of the paths, so refreshLabels can overwrite entries without touching
		// names.
		labels = (Vector) names.clone();

		refreshLabels();
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(Record.decode(""));
			printRootTree();
		}
	}

	private Vector extractNames(Vector concepts) {
		int total = concepts.size();
		Vector names = new Vector(total, 1);
		for (int i = 0; i < total; i++) {
			Object obj = concepts.elementAt(i);
			Concept concept = (Concept) obj;
			names.addElement(concept.getPath());
		}
		return names;
	}

	public String summarize() {
		int total = labels.size();
		int count = 0;
		Vector unlabeled = new Vector(total);
		for (int i = 0; i < total; i++) {
			String label = (String) labels.elementAt(i);
			if (label.startsWith(EMPTY_TEXT)) {
				count++;
			} else {
				unlabeled.addElement(names.elementAt(i));
			}
		}
		return Topic.xorDecode("") + count + Record.decode("")
				+ total + Topic.xorDecode("");
	}

	public Vector getLabels() {
		return labels;
	}

	public Vector getLabeledNames() {
		int total = labels.size();
		Vector unlabeled = new Vector(total);
		for (int i = 0; i < total; i++) {
			String label = (String) labels.elementAt(i);
			if (label.startsWith(EMPTY_TEXT)) {
				unlabeled.addElement(names.elementAt(i));
			}
		}
		return unlabeled;
	}

	public Vector getNames() {
		return names;
	}

	// the scored concepts, in the order of the thresholds they are held to
	public Vector getExpected() {
		return concepts;
	}

	/**
	 * A passing concept gets EMPTY_TEXT. A failing one gets its path written back only if its
	 * label was EMPTY_TEXT, so a label that already holds text is kept.
	 */
	public void refreshLabels() {
		int total = concepts.size();
		for (int i = 0; i < total; i++) {
			boolean pass = ((Concept) concepts.elementAt(i))
					.meetsThreshold((Concept) expected.elementAt(i));
			if (pass) {
				if (TutorSettings.defaultOpenStudentModel) {
					System.out
							.println(((Concept) concepts.elementAt(i)).getPath()
									+ Topic.xorDecode(""));
				}
				labels.setElementAt(EMPTY_TEXT, i);
			} else {
				String label = (String) labels.elementAt(i);
				if (label.equals(EMPTY_TEXT)) {
					labels.setElementAt(((Concept) concepts.elementAt(i))
							.getPath(), i);
					if (TutorSettings.defaultOpenStudentModel) {
						System.out
								.println(((Concept) concepts.elementAt(i))
										.getPath() + Record.decode(""));
					}
				}
			}
		}
	}

	/**
	 * Matching is case-insensitive and by suffix, and the first hit wins, so the path loops also
	 * matches a concept ending in whileloops if that concept comes first.
	 */
	public void addScore(String path, int category) {
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(Record.decode("") + category
					+ Topic.xorDecode("") + path);
		}
		boolean found = false;
		int total = concepts.size();
		for (int i = 0; i < total; i++) {
			Concept concept = (Concept) concepts.elementAt(i);
			String curPath = concept.getPath().toLowerCase();
			if (curPath.endsWith(path.toLowerCase())) {
				found = true;
				concept.incrementScore(category);
				break;
			}
		}
		if (!found) { // look among custom nodes
			total = children.size();
			for (int i = 0; i < total; i++) {
				Concept concept = (Concept) children.elementAt(i);
				String curPath = concept.getPath().toLowerCase();
				if (curPath.endsWith(path.toLowerCase())) {
					found = true;
					concept.incrementScore(category);
					break;
				}
			}
		}

		// if the node isn't in the static tree
		// check whether some other tree contains it
		if (!found) {
			// navigate, root and tree are inherited from NodeLocator. The found node is copied
			// empty so the other tree's counts stay untouched, and the copy joins children so the
			// next score for this path is found by the second search.
			Concept node = navigate(root, path, true);
			if (node != null) {
				node = node.copyEmpty();
				node.incrementScore(category);
				children.addElement(node);
				found = true;
			}
		}
		if (!found) {
			Concept node = navigate(tree, path, true);
			if (node != null) {
				node = node.copyEmpty();
				node.incrementScore(category);
				children.addElement(node);
				found = true;
			}
		}

		// A path found nowhere is only logged, and no count changes.
		if (!found) {
			System.out.println(Record.decode("") + path);
		}

		if (TutorSettings.defaultOpenStudentModel) {
			printRootTree();
		}
	}

	/**
	 * Concepts come first, then custom nodes, and each snapshot holds a copy of the counts.
	 */
	public Vector toSnapshots() {
		int size = concepts.size();
		size += children.size();
		Vector snapshots = new Vector(size);
		int total = concepts.size();
		for (int i = 0; i < total; i++) {
			ScoreSnapshot snapshot = new ScoreSnapshot((Concept) (concepts
					.elementAt(i)));
			snapshots.addElement(snapshot);
		}
		total = children.size();
		for (int i = 0; i < total; i++) {
			ScoreSnapshot snapshot = new ScoreSnapshot((Concept) (children
					.elementAt(i)));
			snapshots.addElement(snapshot);
		}
		return snapshots;
	}

	/**
	 * Uses the same suffix search as addScore but never adds nodes; a miss is logged and returns
	 * null.
	 */
	public Concept findConcept(String path) {
		path = path.toLowerCase();
		for (int i = 0, total = concepts.size(); i < total; i++) {
			Concept concept = (Concept) concepts.elementAt(i);
			String curPath = concept.getPath().toLowerCase();
			if (curPath.endsWith(path.toLowerCase())) {
				return concept;
			}
		}
		for (int i = 0, total = children.size(); i < total; i++) {
			Concept concept = (Concept) children.elementAt(i);
			String curPath = concept.getPath().toLowerCase();
			if (curPath.endsWith(path.toLowerCase())) {
				return concept;
			}
		}
		System.out.println(Record.decode("") + path);
		return null;
	}

	/**
	 * A missing path gives 0.0, the same value as a concept with no attempts.
	 */
	public double getScore(String path) {
		Concept concept = findConcept(path);
		if (concept != null) {
			return concept.getWeight();
		} else {
			System.out.println(Topic.xorDecode("") + path);
		}
		return 0.0d;
	}

	/**
	 * Sums each of the six slots across both concepts and custom nodes.
	 */
	public int[] totalCounts() {
		int[] out = new int[6];
		for (int i = 0; i < 6; i++) {
			out[i] = 0;
		}
		for (int i = 0, total = concepts.size(); i < total; i++) {
			Concept concept = (Concept) concepts.elementAt(i);
			int[] cur = concept.getScores();
			for (int j = 0; j < 6; j++) {
				out[j] += cur[j];
			}
		}
		for (int i = 0, total = children.size(); i < total; i++) {
			Concept concept = (Concept) children.elementAt(i);
			int[] cur = concept.getScores();
			for (int j = 0; j < 6; j++) {
				out[j] += cur[j];
			}
		}
		return out;
	}

	public final Concept getRoot() {
		return root;
	}

	public static void main(String[] args) {

	}

}
