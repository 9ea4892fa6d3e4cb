/*
 * Picks option indices at random, keeping the same index for up to maxRepeat calls before drawing
 * again. Options whose text starts with "Skip" are never drawn, and the options Vector is read on
 * every call, so callers can mark or unmark entries after construction while the size stays as it
 * was at construction. main shows this by changing entries while drawing up to 30 picks.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.evaluation.Pedigree;
import org.garlavio.net.client.ProtocolClient;

public class RandomSelector extends SelectorBase {

    public static void main(String[] args) {
	Vector options = new Vector(2,1);
	options.addElement("+");      
	options.addElement("*");
	options.addElement("/");
	options.addElement("%");
	options.addElement("-");

	RandomSelector scheduler = new RandomSelector(options);
	int i = 1;

	options.setElementAt("Skip", 4);
	while (i<=30) {
	    int current = scheduler.next();
	    System.out.println(i + Pedigree.decode("") + current);
	    switch (i) {
	    case 10:
		options.setElementAt("Skip", 1);
		break;
	    case 15:
		options.setElementAt("-", 4);  // reset the skip
		break;
	    case 20:
		options.setElementAt("Skip", 3);
		break;
	    }
	    if (Selector.NONE == current) {
		break;
	    }
	    i++;
	}
    }
    public RandomSelector(Vector options) {
	super(options);
    }

   // get the next one randomly
    @Override
    public int next() {
	// The count covers the current pick; with maxRepeat 2 an index is returned twice before a new
	// draw, or at once if its option has become a skip.
	this.count++;
	if ((this.count > SelectorBase.maxRepeat) || 
	    ((String)this.options.elementAt(this.current)).startsWith("Skip")) {
	    int howmany = this.countAvailable();
	    switch (howmany) {
	    case 0:
		System.out.println(ProtocolClient.decode(""));
		this.current = Selector.NONE;
		break;
	    case 1:
		// A single available option is taken directly, so the redraw loop below, which could never
		// end with one choice, is not entered.
		this.current = indexOfNthAvailable(0);
		this.count = 1;
		break;
	    default:
		int last = this.current;
		// Redraws until the pick differs from the last, so with two or more available options a
		// draw never repeats the previous index.
		do {
		this.current = 
		    this.indexOfNthAvailable((int) (Math.random() * howmany));
		}
		while (last == this.current);
		this.count = 1;
	    }
	}
	return this.current;
    }	
    
    // count the options without embedded skips
    private int countAvailable() {
	int i = 0;
	int result = 0;
	while (i<this.size) {
	    if (!((String) this.options.elementAt(i)).startsWith("Skip")) {
		result++;
	    }
	    i++;
	}
	return result;
    }

    // give the ith which is not a skip option
    private int indexOfNthAvailable(int nth) {
	// Counts nth down at each non-skip entry; with entries A, Skip, B and nth 1 it returns 2.
	int i = 0;
	while (i<this.size) {
	    if (!((String) this.options.elementAt(i)).startsWith("Skip")) {
		if (nth == 0) { return i; }
		nth--;
	    }
	    i++;
	}
	return NONE; // should never come here 
    }
}
