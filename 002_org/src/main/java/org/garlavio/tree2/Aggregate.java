package org.garlavio.tree2;

import java.util.Vector;

import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.error.ProblemException;
import org.garlavio.settings.TutorSettings;

/**
 * This class collects the nodes for a path in a score tree and
 * totals their counts.
 */
public class Aggregate extends PathResolver {
	
	/**
	 * Hold search context for matching case.
	 */
	private PathResolver base;
	
	/**
	 * Hold pointers to context's nodes.
	 */
	private Vector baseNodes;
	
	/**
	 * Hold search nodes to examine.
	 */
	private Vector ownNodes;
	
	/**
	 * Hold matching child nodes from context.
	 */
	private Vector extraNodes;
	
	/**
	 * Hold cached list of name strings.
	 */
	private Vector names;
	
	/**
	 * Hold list of names that match.
	 */
	private Vector matched;
	

	/**
	 * The following method exports the set of entries for this
	 * path, as constrained by the context, to the caller.
	 */
	public Vector buildEntries() {
		int len1 = ownNodes.size();
		int len2 = extraNodes.size();
		Vector fps = new Vector(len1 + len2);
		for (int i = 0; i < len1; i++) {
			ConceptNode node = (ConceptNode) ownNodes.elementAt(i);
			fps.addElement(new Fingerprint(node));
		}
		for (int i = 0; i < len2; i++) {
			ConceptNode node = (ConceptNode) extraNodes.elementAt(i);
			fps.addElement(new Fingerprint(node));
		}

		return fps;
	}
	
	
	public static final String EMPTY_TAG = "";
	
	
	/**
	 * Describe the matching nodes.
	 */
	public String describe() {
		int total = matched.size();
		Vector ret = new Vector(total);
		int numPassed = 0;
		for (int i = 0; i < total; i++) {
			String s = (String) matched.elementAt(i);
			if (s.startsWith(EMPTY_TAG)) {
				numPassed++;
			}
			else {
				ret.addElement(names.elementAt(i));
			}
		}

		StringBuffer msg = new StringBuffer();
		msg.append(ProblemException.unscramble(""));
		msg.append(numPassed);
		msg.append(StatementFactory.decode(""));
		msg.append(total);
		msg.append(ProblemException.unscramble(""));

		return msg.toString();
	}
	
	
	public int[] totals() {
		int array[] = new int[6];
		for (int i = 0; i < 6; i++) {
			array[i] = 0;
		}
		
		int len = ownNodes.size();

		for (int i = 0; i < len; i++) {
			ConceptNode node = (ConceptNode) ownNodes.elementAt(i);
			int[] ary = node.getCounts();
			for (int j = 0; j < 6; j++) {
				array[j] = array[j] + ary[j];;
			}
		}

		len = extraNodes.size();
		for (int i = 0; i < len; i++) {
			ConceptNode node = (ConceptNode) extraNodes.elementAt(i);
			int[] ary = node.getCounts();
			for (int j = 0; j < 6; j++) {
				array[j] = array[j] + ary[j];;
			}
		}

		return array;
	}
	
	
	public Vector getMatched() {
		return matched;
	}

	public Vector getNodes() {
		return ownNodes;
	}
	
	
	public double scoreOf(String rph) {
		ConceptNode node = findByName(rph);
		if (node != null) {
			return node.getScore();
		}
		
		System.out.println(StatementFactory.decode(EMPTY_TAG) +
						   rph);
		
		return 0.0;
	}
	
	
	/**
	 * Create paths for an Aggregate and fill them for given target.
	 */
	public Aggregate(PathResolver context) {
		super(context);
		base = context;
		baseNodes = base.splitPath();

		// The following gets an inflated set of nodes to filter
		ownNodes = this.splitPath();
		
		// Create a vector for matching other nodes
		extraNodes = new Vector(2, 1);
		
		// Create vector to hold names
		names = copyNames(ownNodes);
		matched = (Vector) (names.clone());
		
		refresh();
		if (TutorSettings.diagnosisFlag) {
			System.out.println(ProblemException.unscramble(""));
			dump();
		}
	}

	
	public static void main(String[] args) {
		
	}
	
	
	public void refresh() {
		int len = ownNodes.size();

		for (int i = 0; i < len; i++) {
			ConceptNode node = (ConceptNode) ownNodes.elementAt(i);
			ConceptNode baseNode = (ConceptNode) baseNodes.elementAt(i);

			if (node.meetsThreshold(baseNode)) {
				if (TutorSettings.diagnosisFlag) {
					System.out.println(((ConceptNode) ownNodes.elementAt(i)).getPath() +
									   StatementFactory.decode(EMPTY_TAG));
				}
				matched.setElementAt(EMPTY_TAG, i);
			}
			else {
				String name = (String) matched.elementAt(i);
				if (name.equals(EMPTY_TAG)) {
					matched.setElementAt(((ConceptNode) ownNodes.elementAt(i)).getPath(),
										 i);
					if (TutorSettings.diagnosisFlag) {
						System.out.println(((ConceptNode) ownNodes.elementAt(i)).getPath() +
										   ProblemException.unscramble(EMPTY_TAG));
					}
				}
			}
		}
	}

	
	private Vector copyNames(Vector src) {
		int len = src.size();
		Vector vec = new Vector(len, 1);
		for (int i = 0; i < len; i++) {
			ConceptNode node = (ConceptNode) src.elementAt(i);
			vec.addElement(node.getPath());
		}
		
		return vec;
	}

	
	/**
	 * The following method finds a node in an aggregate which ends
	 * with the given suffix. It is case-insensitive. If no match is
	 * found then null is returned.
	 */
	public ConceptNode findByName(String rph) {
		rph = rph.toLowerCase();
		
		ConceptNode node = null;
		int len = ownNodes.size();
		int i;

		for (i = 0; i < len; i++) {
			node = (ConceptNode) ownNodes.elementAt(i);
			String p = node.getPath();
			if (p.toLowerCase().endsWith(rph)) {
				break;
			}
		}
		
		if (i >= len) {
			len = extraNodes.size();

			for (i = 0; i < len; i++) {
				node = (ConceptNode) extraNodes.elementAt(i);
				String p = node.getPath();
				if (p.toLowerCase().endsWith(rph)) {
					break;
				}
			}
			
			if (i >= len) {
				System.out.println(StatementFactory.decode(EMPTY_TAG) +
								   rph);
				return null;
			}
		}

		return node;
	}
	
	
	/**
	 * The following method retrieves the names of all nodes marked
	 * as matching.
	 */
	public Vector collectMarked() {
		int len = matched.size();
		Vector marked = new Vector(len);
		
		for (int i = 0; i < len; i++) {
			String rph = (String) matched.elementAt(i);
			if (rph.startsWith(EMPTY_TAG)) {
				marked.addElement(names.elementAt(i));
			}
		}
		
		return marked;
	}
	
	
	public Vector getNames() {
		return names;
	}
	
	
	/**
	 * This method adds a value to the node whose path ends with the
	 * given name. If no such node is held yet, a matching node from the
	 * tree is copied and added.
	 */
	public void setValue(String rph, int val) {
		if (TutorSettings.diagnosisFlag) {
			System.out.println(ProblemException.unscramble(EMPTY_TAG) +
							   val + StatementFactory.decode(EMPTY_TAG) +
							   rph);
		}
		
		ConceptNode node = null;
		int len = ownNodes.size();
		int i;
		for (i = 0; i < len; i++) {
			node = (ConceptNode) ownNodes.elementAt(i);
			String p = node.getPath();
			if (p.toLowerCase().endsWith(rph.toLowerCase())) {
				node.increment(val);
				break;
			}
		}
		
		if (i >= len) {
			len = extraNodes.size();

			for (i = 0; i < len; i++) {
				node = (ConceptNode) extraNodes.elementAt(i);
				String p = node.getPath();
				if (p.toLowerCase().endsWith(rph.toLowerCase())) {
					node.increment(val);
					break;
				}
			}
			
			if (i >= len) {
				if ((node = resolveIn(current, rph, true)) != null) {
					node = node.copyAndReset();
					node.increment(val);
					extraNodes.addElement(node);
				}
				else if ((node = resolveIn(root, rph, true)) != null) {
					node = node.copyAndReset();
					node.increment(val);

					extraNodes.addElement(node);
				}
				else {
					System.out.println(ProblemException.unscramble(EMPTY_TAG) +
									   rph);
				}
			}
		}
		
		if (TutorSettings.diagnosisFlag) {
			dump();
		}
	}
	
	
	public final ConceptNode getCurrent() {
		return current;
	}
}
