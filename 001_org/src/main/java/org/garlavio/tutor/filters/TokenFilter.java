/*
 * Base filter and dispatcher for picking nodes out of a Node tree. filterInto tests each node with
 * accepts: it keeps accepted leaves, flattens accepted composites into their TextItem leaves and
 * descends into rejected composites. Subclasses override accepts, or filterInto in StateFilter's
 * case. filterByType maps an attribute code to one of them, creating each filter on first use and
 * caching it.
 */
package org.garlavio.tutor.filters;

import java.util.Vector;

import org.garlavio.model.CompositeNode;
import org.garlavio.model.Node;
import org.garlavio.model.TextItem;

public class TokenFilter {
	private ThresholdFilter thresholdFilter = null;
	private SeparatorFilter separatorFilter;
	private StateFilter stateFilter;
	private QuestionMarkFilter equalsFilter = null;
	private OperatorFilter operatorFilter;
	private TerminatorFilter terminatorFilter;
	private KeywordFilter keywordFilter;
	private SpecialCharFilter specialFilter;

	public static void main(String[] args) {
	}

	public TokenFilter() {
		super();
		separatorFilter = null;
		keywordFilter = null;
		stateFilter = null;
		operatorFilter = null;
		terminatorFilter = null;
		specialFilter = null;
	}

	/**
	 * Collects every TextItem below nodes, depth first; any other node must be a CompositeNode, or
	 * the cast throws ClassCastException.
	 */
	protected void collectLeaves(Vector dst, Vector nodes) {
		for (int i = 0, n = nodes.size(); i < n; i++) {
			Node node = (Node )nodes.elementAt(i);
			if (node instanceof TextItem) {
				dst.addElement(node);
			}
			else {
				collectLeaves(dst, ( (CompositeNode )node).getChildren());
			}
		}
	}

	protected boolean accepts(int type) {
		return (true);
	}

	/**
	 * Output keeps src order; a rejected leaf is dropped, while the children of a rejected
	 * composite are still tested one by one.
	 */
	protected void filterInto(Vector src, Vector dst) {
		for (int i = 0, n = src.size(); i < n; i++) {
			Node node = (Node )src.elementAt(i);
			if (accepts(node.getPosition())) {
				if (node instanceof CompositeNode) {
					collectLeaves(dst, ( (CompositeNode )node).getChildren());
				}
				else {
					dst.addElement(node);
				}
			}
			else {
				if (node instanceof CompositeNode) {
					filterInto(( (CompositeNode )node).getChildren(), dst);
				}
			}
		}
	}

	/**
	 * Returns a new Vector and leaves src unchanged; codes 0 and 1 give an empty result, and code
	 * 7, for example, returns what SeparatorFilter accepts.
	 */
	public Vector filterByType(Vector src, int attr) {
		Vector dst = new Vector(2, 1);
		switch (attr) {
		case 0:
		case 1:
			// ignore
			break;
		case 4:
			if (thresholdFilter == null) {
				thresholdFilter = new ThresholdFilter();
			}
			thresholdFilter.filterInto(src, dst);
			break;
		case 8:
			if (keywordFilter == null) {
				keywordFilter = new KeywordFilter();
			}
			keywordFilter.filterInto(src, dst);
			break;
		case 7:
			if (separatorFilter == null) {
				separatorFilter = new SeparatorFilter();
			}
			separatorFilter.filterInto(src, dst);
			break;
		case 6:
			if (stateFilter == null) {
				stateFilter = new StateFilter();
			}
			stateFilter.filterInto(src, dst);
			break;
		case 5:
			if (equalsFilter == null) {
				equalsFilter = new QuestionMarkFilter();
			}
			equalsFilter.filterInto(src, dst);
			break;
		case 9:
			if (operatorFilter == null) {
				operatorFilter = new OperatorFilter();
			}
			operatorFilter.filterInto(src, dst);
			break;
		case 2:
			if (terminatorFilter == null) {
				terminatorFilter = new TerminatorFilter();
			}
			terminatorFilter.filterInto(src, dst);
			break;
		case 10:
			if (specialFilter == null) {
				specialFilter = new SpecialCharFilter();
			}
			specialFilter.filterInto(src, dst);
			break;
		// Unknown codes use this object's own accepts, which in the base class passes every node,
		// giving all leaves of src.
		default:
			filterInto(src, dst);
			break;
		}
		return (dst);
	}
}
