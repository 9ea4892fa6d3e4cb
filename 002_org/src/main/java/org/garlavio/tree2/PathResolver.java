package org.garlavio.tree2;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.graph.link.Painter;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.Rule;

/**
 * The following helper class assists with resolving paths in an
 * Aggregate. If a path has multiple components delimited by a period ('.')
 * then the first and the last component are used to find the current
 * node.
 */
public class PathResolver {
	
	/**
	 * Note origin passed to the resource reader.
	 */
	private String origin;
	
	/**
	 * Note fallback search key.
	 */
	private String fallback;
	
	/**
	 * Note search path.
	 */
	private String path;
	
	/**
	 * Retain reference to root node.
	 */
	protected ConceptNode root;
	
	/**
	 * Hold the node found for the path.
	 */
	protected ConceptNode current;

	public static final String EMPTY = "";
	
	public ConceptNode findNode(Vector modes, String key) {
		for (int i = 0; i < modes.size(); i++) {
			ConceptNode pn;
			pn = (ConceptNode) modes.elementAt(i);
			if (pn.getTitle().equalsIgnoreCase(key)) {
				return pn;
			}

			ConceptNode cn;

			Vector children = pn.getItems();
			int size = children.size();

			for (int j = 0; j < size; j++) {
				cn = (ConceptNode) children.elementAt(j);
				modes.addElement(cn);
			}
		}
			
		return null;
	}

	
	public PathResolver(String origin, String fallback, String path) {
		this(origin, EMPTY, fallback, path, EMPTY);
	}
	
	public void dump() {
		current.printTree(EMPTY);
	}
	
	
	public static void printAll(Vector v) {
		int size = v.size();
		for (int i = 0; i < size; i++) {
			System.out.println(v.elementAt(i));
		}
	}
	
	
	/**
	 * The following method passes through the tree and collects the
	 * entries.
	 */
	public Vector collectEntries(boolean cntOnly) {
		Vector entries = new Vector(5, 2);
		current.collectEntries(EMPTY, entries, cntOnly);
		
		// Add any nodes under root too
		Vector roots = new Vector(10, 5);
		root.collectEntries(EMPTY, roots, cntOnly);
		entries.addAll(roots);
		
		return entries;
	}
	
	
	public Vector splitPath() {
		Vector vec = null;
		
		if ((path != null) && (!path.equals(EMPTY))) {
			String trunc = path;
			if ((path.startsWith("")) &&
				(path.endsWith("")))
			{
				int last = path.length() - 1;
				trunc = path.substring(1, last);
			}
			
			vec = Rule.expandAll(trunc);
		}
		else {
			vec = new Vector(1);
			vec.addElement(fallback);
		}
		
		int cnt = vec.size();
		Vector vec2 = new Vector(cnt);
		for (int i = 0; i < cnt; i++) {
			String elt = (String) vec.elementAt(i);
			elt = elt.toLowerCase();
			elt = elt.trim();
			vec2.addElement(elt);
		}
		
		Vector specs = new Vector(2, 1);
		current.collectMatching(specs, EMPTY, vec2);
		
		return specs;
	}
	
	/**
	 * The following method breaks a path into its components and then
	 * finds the current node.
	 */
	private void build(String origin,
					   String rsrc,
					   String path,
					   String spec)
	{
		Vector vec = new Vector(2, 1);
		int ofs = 0;
		for ( ; ; ) {
			int npos = path.indexOf('.', ofs);
			if (npos == -1) {
				break;
			}
			
			String elt = path.substring(ofs, npos);
			vec.addElement(elt);
			ofs = npos + 1;
		}
		
		vec.addElement(path.substring(ofs));
		if (TutorSettings.diagnosisFlag) {
			printAll(vec);
		}


		Vector details = StringUtils.readResourceLines(rsrc,
													   origin,
													   spec);
		if (TutorSettings.diagnosisFlag) {
			printAll(details);
		}
		root = new ConceptNode(null, details);
		if (TutorSettings.diagnosisFlag) {
			System.out.println(Evaluator.decodeString(""));
			root.printTree(EMPTY);
		}
		
		// Find matching node
		current = findIn(root,
						 (String) vec.elementAt(0));
		if (TutorSettings.diagnosisFlag) {
			System.out.println(Painter.decodeString(""));
			current.printTree(EMPTY);
		}
		
		if (vec.size() > 1) {
			current = findIn(current,
							 (String) vec.elementAt(vec.size() - 1));
			if (TutorSettings.diagnosisFlag) {
				System.out.println(Evaluator.decodeString(""));
				current.printTree(EMPTY);
			}
		}
		
		current.setParent(null);
	}
	
	
	/**
	 * The following method searches the given node and the nodes below
	 * it for a node with the specified title, ignoring case. If no such
	 * node is found then null is returned.
	 */
	public ConceptNode findIn(ConceptNode item, String sub) {
		ConceptNode cn = item;

		Vector modes = new Vector(5, 2);
		modes.addElement(cn);
		
		return findNode(modes, sub);
	}
	
	
	/**
	 * The following constructor creates a copy of a given resolver.
	 */
	public PathResolver(PathResolver other) {
		origin = other.origin;
		fallback = other.fallback;
		path = other.path;

		root = other.root.copyAndReset();
		current = other.current.copyAndReset();
	}
	
	
	protected static void printNodes(Vector nodes) {
		int size = nodes.size();
		for (int i = 0; i < size; i++) {
			ConceptNode node = (ConceptNode) nodes.elementAt(i);
			System.out.println(node.getTitle() + Painter.decodeString("") +
							   node.formatCounts());
		}
	}

	
	public void applyAll(Vector entries) {
		Vector items = splitPath();
		
		int size = items.size();
		int bound = entries.size();

		for (int i = 0; i < bound; i += 2) {
			String s = (String) entries.elementAt(i);
			int[] counts = (int[]) entries.elementAt(i + 1);
			
			ConceptNode cn = null;
			int j;
			for (j = 0; j < size; j++) {
				cn = (ConceptNode) items.elementAt(j);
				if (cn.getPath().endsWith(s)) {
					cn.setCounts(counts);
					if (TutorSettings.diagnosisFlag) {
						System.out.println(Evaluator.decodeString("") +
										   s + Painter.decodeString("") +
										   counts[0] + "" + counts[1]);
					}
					break;
				}
			}
			
			if (j >= size) {
				System.out.println(Evaluator.decodeString("") +
								   s);
			}
		}
	}
	
	
	/**
	 * The following method retrieves all the leaf nodes under the
	 * tree.
	 */
	public Vector collectNodes() {
		Vector nodes = new Vector(2, 1);
		
		current.collectLeaves(nodes);
		
		return nodes;
	}
	
	
	/**
	 * This program serves as a simple unit test for the functionality
	 * in this class.
	 */
	public static void main(String[] args) {
		PathResolver pr = new PathResolver(EMPTY, EMPTY, null);
		ConceptNode node = null;
		
		String query = "";
		if ((node = pr.resolve(query)) == null) {
			System.out.println(Painter.decodeString("") + query +
							   Evaluator.decodeString(""));
			return;
		}
		
		System.out.println(Painter.decodeString("") + node.getPath());
	}
	
	
	/**
	 * Create paths for an Aggregate and fill it.
	 */
	public PathResolver(String origin,
						String rsrc,
						String fallback,
						String path,
						String spec)
	{
		this.origin = origin;
		this.fallback = fallback;
		this.path = path;
		
		build(this.origin, rsrc, this.fallback, spec);
	}

	
	/**
	 * The following method resolves a simple name to a node in an
	 * aggregate.
	 */
	public ConceptNode resolve(String sub) {
		Vector vec = StringUtils.splitOn(sub, EMPTY);
		if (vec.size() == 0) {
			return null;
		}
		
		String base = (String) vec.firstElement();
		ConceptNode node;
		vec.removeElementAt(0);
		if (base.equals(current.getTitle())) {
			return current.findNode(vec);
		}
		else if (base.equals(root.getTitle())) {
			return root.findNode(vec);
		}
		else {
			if ((node = findIn(root, base)) != null) {
				return node.findNode(vec);
			}
		}

		return null;
	}

	
	public String getCurrentName() {
		return current.buildConcept();
	}

	
	/**
	 * This method handles nested lookups relative to search nodes.
	 */
	protected ConceptNode resolveIn(ConceptNode item,
									String sub,
									boolean tmatch)
	{
		if (TutorSettings.diagnosisFlag) {
			System.out.println(Evaluator.decodeString("") +
							   sub + Painter.decodeString("") +
							   item);
		}
		
		ConceptNode node = item;
		
		// Get initial element and rest
		int npos = sub.indexOf(EMPTY);
		String elt = EMPTY;
		String rest = null;
		if (npos == -1) {
			elt = sub;
		}
		else {
			elt = sub.substring(0, npos);
			rest = sub.substring(npos + 1);
		}
		
		// Move down hierarchy
		if ((node = findIn(node, elt)) == null) {
			return node;
		}
		
		while (rest != null) {
			npos = rest.indexOf(EMPTY);
			if (npos == -1) {
				elt = rest;
				rest = null;
			}
			else {
				elt = rest.substring(0, npos);
				rest = rest.substring(npos + 1);
			}

			Vector children = null;
			ConceptNode match = null;
			int size =
				(children = node.getItems()).size();
			int i;
			for (i = 0; i < size; i++) {
				match = (ConceptNode) children.elementAt(i);
				if (match.getTitle().equalsIgnoreCase(elt)) {
					node = match;
					break;
				}
			}
			
			if (i >= size) {
				// No child matched this component
				return (tmatch ? null : node);
			}
		}
		
		return node;
	}
	
	
	public ConceptNode getRoot() {
		return root;
	}
}
