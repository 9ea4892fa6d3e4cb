package org.garlavio.cache;

import java.util.Vector;

import org.garlavio.editor.Feedback;
import org.garlavio.evaluation.Concept;
import org.garlavio.outline2.Codes;

/**
 * Support class for basic add-update-retrieve operations for slots
 */
public class SlotList implements Codes {
	public static final int NOT_FOUND = -1;
	public static final String UNKNOWN = "Unknown!";
	protected static final int BASE_SIZE = 5;

	// sets value in slot at given index (performs automatic slot creation
	// if slot does not exist)
	protected static void setSlot(Vector slots, String value, int index, boolean overwrite) {
		int currentSize = slots.size();
		if (index < currentSize) {
			String currentValue = (String) slots.elementAt(index);
			// if value has not been updated during execution of program,
			// does not report overwriting
			if (currentValue.equals(UNKNOWN)) {
				slots.setElementAt(value, index);
				return;
			}
			
			if (overwrite) slots.setElementAt(value, index);
			else System.out.println
				(Concept.xorDecode("") + slots.elementAt(index) + 
					Feedback.unscramble("") + value);

		} else {
			while (index > currentSize) {
				slots.addElement(UNKNOWN);
				currentSize = slots.size();
			}
			slots.insertElementAt(value, index);
		}
	}
	
	// returns string value in given slot
	protected static String getSlot(Vector slots, int index) {
		String value = UNKNOWN;
		if (index < slots.size()) value = (String) slots.elementAt(index);
		return value;
	}

	/**
	 * Main function
	 */
	public static void main(String[] args) {

	}
	
	/**
	 * returns index where given item was saved
	 */
	protected static int indexOrAppend(Vector slots, String item) {
		int currentSize = slots.size();
		for (int loop = 0; loop < currentSize; loop++) {
			String t = (String) slots.elementAt(loop);
			if (t.equals(item)) return loop;
		}
		setSlot(slots, item, currentSize, false);
		return currentSize;
	}
}
