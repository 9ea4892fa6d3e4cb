/*
 * Picks option indices at random, drawing again while the pick is still held in a ring of recent
 * picks and then pushing the accepted one. Unlike the other pickers, entries starting with "Skip"
 * get no special handling.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.flowchart.Scanner2;
import org.garlavio.compare.IntRingBuffer;
import org.garlavio.quiz.view.LessonIndex;

public class ShuffleSelector extends Selector {

    // remember the most recently used selections (in a ring)
    private IntRingBuffer usedSlots;  

    public static void main(String[] args) {
	ShuffleSelector mod;
	Vector options = new Vector(2,1);
	options.addElement(Scanner2.decryptString("")); 
	options.addElement(LessonIndex.xorDecode(""));
	options.addElement(Scanner2.decryptString("")); 
	options.addElement(LessonIndex.xorDecode(""));
	options.addElement(Scanner2.decryptString("")); 
	options.addElement(LessonIndex.xorDecode(""));

	mod = new ShuffleSelector(options);
	int i = 0;
	while (i<20) {
	    System.out.println(i + Scanner2.decryptString("") + mod.next());
	    i++;
	}
    }
    
    public ShuffleSelector(Vector options) {
	super(options);
	// The ring is built from half the option count, using integer division, and -1.
	this.usedSlots = new IntRingBuffer(this.size/2, -1);
    }
    
    @Override
    public int next() {
	// Zero or one option skips the random draw and the ring.
	switch (this.size) {
	case 0: 
	    this.current = NONE;
	    break;
	case 1:
	    this.current = 0;
	    break;
	default:
	    do {
		// Math.random is below 1, so the index runs from 0 to size-1.
		current = (int) (Math.random() * this.size);
	    }
	    while (this.usedSlots.contains(this.current));
	    this.usedSlots.push(this.current);
	}
	return this.current;
    }
}
