package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.services.Session;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.template.Match;

/**
 * This class picks an integer from 0 to n-1,
 where n is a given integer, using a uniform
 distribution in such a way that a given integer
 will not be selected if it coincides
 with one of the recent selections.
 
 */

public class UniqueRandomPicker extends Picker {
		private IntRingBuffer usedSlots;
		
		public UniqueRandomPicker(Vector items) {
				super(items);
				usedSlots = new IntRingBuffer(size/2,-1);
		}

		public int next() {
				switch (size) {
				case 0:
						current = -1;
						break;
				case 1:
						current = 0;
						break;
				default:
						do {
								current = (int)(Math.random()*size);
						} while(usedSlots.contains(current));
						usedSlots.add(current);
				}
				return current;
		}

		public static void main(String []args) {
				Vector items = new Vector(2,1);
				items.addElement(Match.unscramble(""));
				items.addElement(Session.unscramble(""));
				items.addElement(Match.unscramble(""));
				items.addElement(Session.unscramble(""));
				items.addElement(Match.unscramble(""));
				items.addElement(Session.unscramble(""));
				UniqueRandomPicker s = new UniqueRandomPicker(items);
				int i =0;
				while(i <20) {
						System.out.println(i+++Match.unscramble("")+s.next());
				}
		}
}
