package org.garlavio.layout;

/**
 * Outcome of a canvas hit test. Pairs an integer result code
 * with a Boolean indicating whether the event was consumed.
 * Result codes:
 *	0: nothing interesting was hit.
 *	1: a node was hit.
 *      2: the root was hit.
 **/
public class HitResult {
	private boolean consumed=false; //Was the event consumed?
	private int    code=0;  //Hit code (interpreted by canvas)

	/**
	 * Empty entry point.
	 **/
	public static void main(String args[]) {
	}

	/**
	 * Create a hit result with the specified code and consumption
	 * status.
	 **/
	public HitResult(int code, boolean consumed) {
		this.code=code;
		this.consumed=consumed;
	}

	/**
	 * Did the panel consume the event?
	 **/
	public boolean getConsumed() {
		return consumed;
	}

	/**
	 * Get the hit code.
	 **/
	public int getCode() {
		return code;
	}

} //endClass HitResult
