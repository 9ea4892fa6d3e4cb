/*
 * Picks indices at random among entries that do not start with "Skip". It returns the same index
 * for maxSteps calls before it draws again, and a new draw never repeats the previous index. Skip
 * marks are read from the shared Vector on every call, so a caller can mark or restore entries
 * between calls. size stays as it was at construction.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.cache.FlaggedText;
import org.garlavio.net.client.SocketClient;

/**
 * This class selects a value from 0 to k-1, where k is
 a given integer, using uniform distribution in such a way
  that a given integer will not be selected if it coincides
  with the previous selection.
 
 */

public class RandomSelector extends Selector {

		private int countActive() {
				int count = 0;
				for (int i = 0; i < size; i++) {
						if (!((String)items.elementAt(i)).startsWith("Skip")) {
								count++;
						}
				}
				return count;
		}
			
		public RandomSelector(Vector items) {
				super(items);
		}

    public static void main(String []args) {
	Vector items = new Vector(2,1);
	items.addElement("+");
	items.addElement("*");
	items.addElement("/");
	items.addElement("%");
	items.addElement("-");
	RandomSelector s = new RandomSelector(items);
	items.setElementAt("Skip",4);
	int i = 1;
	while(i <=30) {
	    int k = s.next();
	    System.out.println( i+SocketClient.unscramble("")+k);
	    switch(i) {
	      case 10:
		      items.setElementAt("Skip", 1);
		      break;
	      case 15:
		      items.setElementAt("-", 4);
		      break;
	      case 20:
		      items.setElementAt("Skip", 3);
		      break;
	    default:{}
					}
		if (-1 == k) {
			return; 
			}// Go to finish.
	    i++;
			} // Loop
    }
    
		/**
		 * stepCount starts at 0, so the first two calls return index 0 when maxSteps is 2; the
		 * third call draws again and resets stepCount to 1. A Skip mark on the current index
		 * forces an early draw.
		 */
		public int next() {
				stepCount++;
				if (stepCount > maxSteps 
						|| ((String)items.elementAt(index)).startsWith("Skip")) {
						int activeSize = countActive();
						switch(activeSize) {
								case 0:{
										System.out.println(FlaggedText.unscramble(""));
										index = -1;
										break;
								}
								case 1:
										index = findNext(0);
										stepCount = 1;
										break;
								default:
										int previousIndex = index;
										do {
												// The random number counts only active entries and
												// findNext maps it to a position. With two or more
												// active entries another choice always exists, so
												// the loop ends.
												index = findNext((int)(Math.random()*activeSize));

										} while(previousIndex == index);
										stepCount = 1;
						}
				} 
				return index;
		}
		
		/**
		 * Returns the position of the selected-th active entry, counting from 0: for [+, Skip, /],
		 * selected 1 gives 2. It returns -1 if fewer entries are active.
		 */
		private int findNext(int selected) {
				for(int i = 0; i < size; i++) {
						if (!((String)items.elementAt(i)).startsWith("Skip")) {
								if (selected == 0) {
										return i;
								} else {
										selected--;
								}
						}

				}
				return -1;

		}

} // RandomSelector Class
