package org.garlavio.layout;

/**
 * Outcome of a 'click' on a node in the topic tree.
 **/
public class ClickResult {
	private boolean handled;
	private String  label=null;

	/**
	 * Empty entry point.
	 **/
	public static void main(String args[]) {
	}

	/**
	 * Did the tree handle the click?
	 **/
	public boolean getHandled() {
		return handled;
	}

	/**
	 * Create a result.
	 **/
	public ClickResult(boolean handled, String label) {
		this.handled=handled;
		this.label=label;
	}

	/**
	 * Get the topic text, or null if none.
	 **/
	public String getLabel() {
		return label;
	}

} //endClass ClickResult
