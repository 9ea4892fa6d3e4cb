package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.answer2.ResponseStack;

/**
 * Picks a value from 0 to k-1, where k is a given integer;
  subclasses define the order in which values are picked.
 */

public class Picker {
		protected Vector items;
		public static final int NO_INDEX = -1;
		protected int current;
		protected int size;
		public static String defaultMode ="";
		
		public Picker(Vector items) {
				this.items = items;
				size = this.items.size();
				current = 0;
		}

		public int next() {
				return NO_INDEX;
		}

		public static Picker create(Vector items) {
				return create(items,defaultMode);
		}
	
		public static Picker create(Vector items,String mode) {
				
				if (!mode.equalsIgnoreCase("Sequential")) {
						if (items.size() > SelectorBase.maxRepeat) {
								if (mode.equalsIgnoreCase(ResponseStack.decodeText(""))) {
										return new UniqueRandomPicker(items);
								} else {
										return new CyclicPicker(items);
								}
						}
				}
				return new CyclicPicker(items);

		}
		
}
