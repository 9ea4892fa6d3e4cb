/*
 * Returns indices 0 to size-1 in order and wraps back to 0 after the last, so every entry of a
 * group gets an equal turn; main prints ten picks over six entries, 0 to 5 then 0 to 3.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.traversal.SiblingGrouper;

/**
 * This class picks an integer from 0 to n-1,
 where n is a given integer, cycling through
 the values in order.
 
 */

public class CyclicPicker extends Picker {
		public CyclicPicker(Vector items) {
				super(items);
				// Starting at -1 makes the first next() return 0.
				current = -1;
		}
			
		public static void main(String []args) {
				Vector items = new Vector(2,1);
				items.addElement(QuestionEntry.xorTransform(""));
				items.addElement(SiblingGrouper.xorText(""));
				items.addElement(QuestionEntry.xorTransform(""));
				items.addElement(SiblingGrouper.xorText(""));
				items.addElement(QuestionEntry.xorTransform(""));
				items.addElement(SiblingGrouper.xorText(""));
				CyclicPicker s = new CyclicPicker(items);

				int i =0;
				while(i++ <10) {
						System.out.println(""+s.next());
				}
		}

		
		public int next() {
				// size is fixed when the picker is built; an empty vector yields -1, the Picker
				// NO_INDEX value, which GroupScheduler.newInstance treats as an empty group.
				if (size <= 0) {
						current = -1;
				} else {
						current++;
						if (current >= size) {
								current = 0;
						}
				}
				return current;
		}
		
}
