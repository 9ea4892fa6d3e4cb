/*
 * Holds the lines of one puzzle panel as an ItemList bound to an ItemRecord. The error total is
 * delegated to Result.countErrors over the held items, while allAnswered and collectAllItems scan
 * the item vector directly.
 */
package org.garlavio.feedback;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.model.Element;
import org.garlavio.outline2.ItemList;

public class AnswerArea extends ItemList {

	
	public AnswerArea(ItemRecord puzzle) {
		super(puzzle);
	}

	public int countMistakes() {
		return Result.countErrors(this.items);
		
}

	public static void main(String[] args) {
	}	
   
    /**
     * Treats position as 1-based: it removes the item at index position-1, then hands the line to
     * addItemAt with masterDepth.
     */
    public void removeAt(Element line, int position, int masterDepth){	
    	items.removeElementAt(position-1);
    	addItemAt(line, masterDepth);  
    }
   
    public void removeLine(Element line){
    	items.removeElement(line);
    }
    
    /**
     * True when no line of the list is left unanswered.
     */
	public boolean allAnswered(){
		int count = items.size();
		LineFeedback item;
		for(int i=0; i<count; i++){
			if((item=(LineFeedback)items.elementAt(i)).isUnanswered())
				return false;
	}
		return true;
	}

    /**
     * True only when every slot in the item vector is null, which includes an empty vector.
     */
    public boolean collectAllItems(){
    	int size = items.size();
    	for(int i=0; i<size; i++)
            if (items.elementAt(i)!=null)
            	return false;
    	return true;
    }

}
