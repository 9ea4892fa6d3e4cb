package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.format.text.ActionText;

/**
 * An instance of this class selects
  a value from 0 to k-1, where k is a given integer,
  using some fairness criterion for different values.
 */

public class Selector {
    protected Vector items;
    protected int size;
    protected int stepCount;
    public final static int NO_INDEX = -1;
    public static int maxSteps = 2;
    protected int index;
    public static String mode = "Sequential";
		
    public Selector(Vector items) {
	this.items = items;
	size = this.items.size();
	index = 0;
	stepCount = 0;
    }

    public int next() {
	return NO_INDEX;
    }

    public static Selector create(Vector items) {
	if (mode.equalsIgnoreCase("Sequential")) {
	    return new SequentialSelector(items);
	} else if (mode.equalsIgnoreCase(ActionText.decode(""))) {
	    return new RandomSelector(items);
	} else {
	    return new SequentialSelector(items);
	}
    }

}// Selector Class.
