package org.garlavio.ui.animation;

import org.garlavio.compiler.eval.Variable;
import org.garlavio.dowhile.StatementFactory;
import org.garlavio.ui.callout.link.Link;
import org.garlavio.view.node.AbstractNodeView;

/** 
 * This class is a step that may be nested in a parent step.
 * 
 */
public abstract class Step extends Marker {
	
    private static final int MAX_DEPTH = 20;
	
	/**
	 * This method sets the parent step.
	 * 
	 * @param parent the parent step.
	 */
	public void setParent(Step parent) {
		
		if (this.parent != null) {
			System.out.println(StatementFactory.xorDecode(""));
		}
		this.parent = parent;
        depth = depth();
	}
	
	/**
	 * This method adds a link to the parent step.
	 * 
	 * @param link the link to add to the parent step.
	 */
	public void showOverlay(Link link) {
		
		parent.showOverlay(link);
	}
	
	/**
	 * This method gets the parent step.
	 * 
	 * @return the parent step (or null).
	 */
	public Step getParent() {
		
		return parent;
	}

	/**
	 * This constructor creates a new step instance.
	 * 
	 * @param parent the parent step (or null).
	 */
	public Step(Step parent) {
		
		super();
        this.parent = parent;
        depth = depth();
	}	
	
	/**
	 * This method computes the number of parent steps.
	 */
	private int depth() {
		
		if (parent == null) {
			return 0;
		} else {
			return 1 + parent.depth();
		}
	}

	/**
	 * This method creates and returns a local view.
	 * 
	 * @return a local view for the variable.
	 */
	public abstract AbstractNodeView findViewFor(Variable variable);

	/**
	 * This method removes a link from the parent.
	 * 
	 * @param link the link to remove.
	 */
	public void hideOverlay(Link link) {

		parent.hideOverlay(link);
	}

	/**
	 * This method creates and returns a global view.
	 * 
	 * @return a global view for the variable.
	 */
	public abstract AbstractNodeView findNodeAt(Variable variable);
	
	public static void main(String[] args) {
		
		// empty
	}

	protected static final int DEFAULT_SIZE = 10;

	protected static final boolean ENABLED = true;
	
	protected static final int PADDING = 4;
    
    /** Depth of step. */
    protected int depth;

	/** Parent step. */
	protected Step parent;	
}
