/*
 * Keeps an ordered Vector of Label items on top of Session, addressed by 1-based positions except
 * in setItem, which takes a 0-based slot. Edits that renumber end with runDemo, which writes each
 * label's position back into it. Those that place an item at a new spot first call updateLevelAt
 * to set its indent from the item before it. items2 is set only by load, after Session's own load,
 * or replaced by setItems.
 */
package org.garlavio.cache;

import org.demo.StringDecoder;
import java.util.Vector;

import org.demo.FieldHolder;
import org.garlavio.bkt.Topic;

public class ItemList extends Session
{
	protected Vector items2;

 
 	public int size2()
	{
        	return items2.size();
	}    

	@Override
	public void load(org.garlavio.filter.Rule arules)
	{
        	super.load(arules);
        	items2 = new Vector(2,1);
	}

	public void setItems(Vector lines)
	{
		items2=lines;
	}

	/**
	 * Appends when the list is empty, atIndex is -1 or atIndex is beyond size; otherwise inserts
	 * so that the label becomes item atIndex. Example with 3 items: atIndex 2 goes to slot 1 and
	 * atIndex 4 is appended. atIndex 0 gives slot -1, which makes Vector throw
	 * ArrayIndexOutOfBoundsException. No indent or number is updated.
	 */
	public void insertItem(org
	.garlavio.model2.Label l,int atIndex)
	{
		if (items2.size() == 0 ||
                atIndex==-1 ||
                atIndex>items2.size()){
                items2.addElement(l);
		}else{
			items2.insertElementAt(l, (atIndex -1 ));
		}

	} // end insertItem

	public void insertAndRenumber(org
	.garlavio.model2.Label l,int atIndex)
	{
		// Only positions 1 to size are accepted, so this cannot append after the last item, and a
		// bad position is ignored without notice.
		if(!isValidIndex(atIndex)) return;

		//add to this level
		items2.insertElementAt(l, atIndex-1 );

		// The indent is set before renumbering, taken from the label now just before the new one.
		updateLevelAt(atIndex - 1);
		//renumber all
		runDemo();

	}

	/**
	 * 1-based and unchecked: a position of 0 or size+1 makes Vector throw.
	 */
	public org.garlavio.model2.Label getItem(int atIndex)
	{
		return ((org
		.garlavio.model2.Label)(items2.get(atIndex - 1)));
	}

	private boolean isValidIndex(int atIndex)
	{
		 //item numbers begin w/ 1
                if (atIndex < 1)
                {
                        return false;
                }
                if (atIndex > items2.size())
                {
                        return false;
                }

		return true;
	}

	private void runDemo()
	{
		// Example: three labels receive the indexes 1, 2 and 3 in list order.
		int j=items2.size();
		for(int i=0; i<j; i++){
			((org
			.garlavio.model2.Label)(items2
			.get(i))).setIndex(i+1);
		}

	}

	@Override
	public void bindItems(Vector src)
	{
		// Appends references to the labels onto src in order; src keeps what it already held.
		int j=items2.size();
		for(int i=0; i<j; i++){
			src.addElement(items2.elementAt(i));
		}
	}

	/**
	 * Unlike the other methods this takes a 0-based slot; a slot out of range prints a message and
	 * appends the label instead of failing.
	 */
	public void setItem(org
	.garlavio.model2.Label l,int atIndex)
	{
		//0 based index
		if (atIndex <0 ||
                atIndex>= items2.size())
		{
			System.out.println(StringDecoder.decode("")+l.getText()+Topic.xorDecode("")
			+atIndex);
			//allow to append.
			items2.addElement(l);

		}else{
			items2.setElementAt(l,atIndex);
		}
	}

	public ItemList(org.garlavio.filter.Rule arules)
	{
		super(arules);
	}

	//stub
	public static void main(String[] args)
	{
	}

	/**
	 * The clone is inserted at the original's slot, so the copy takes its number and the original
	 * moves down one; the indent is not recalculated.
	 */
	public void duplicateItem(int atIndex)
	{
		if(!isValidIndex(atIndex)) return;

		//clone the selected item
		org
		.garlavio.model2.Label l=(org
		.garlavio.model2.Label)	((org
		.garlavio.model2.Label)(items2.get(atIndex - 1))).clone();

		//add to this level
		items2.insertElementAt(l, atIndex-1 );

		//renumber all
		runDemo();
	}

	/**
	 * 1-based like getItem, with no bounds check.
	 */
	public int getLevel(int atIndex)
	{
		return ((org
		.garlavio.model2.Label)items2.elementAt(atIndex - 1)).getIndent();
	}

	/**
	set the label indentation level up if it has a parent
	else set it to 1 */

	private void updateLevelAt(int atIndex)
	{
	System.out.println(StringDecoder.decode("")+atIndex);

		// atIndex is a 0-based slot here; the first slot has no predecessor and gets indent 1, and
		// any other slot either copies the previous label's indent or goes one deeper, depending
		// on the test on that label's text.
		if(atIndex==0) {//no parent
			((org
			.garlavio.model2.Label)(items2.get(atIndex )))
			.setIndent(1);
		}else
		{
		org
			.garlavio.model2.Label selectedLabel=(org
			.garlavio.model2.Label)(items2
			.get(atIndex));

                org
            	.garlavio.model2.Label parentLabel=(org
            	.garlavio.model2.Label)(items2
            	.get(atIndex-1));
             
		if(parentLabel.getText().startsWith(""))
		{//selected one level deeper
			selectedLabel.setIndent(parentLabel.getIndent()+1);
		}else
		{//previous label is at the same level
			selectedLabel.setIndent(
			parentLabel.getIndent());

		}				
		}
	}

	public void removeItem(int atIndex)
	{
		// A position out of range is ignored; the remaining items are renumbered so the numbers
		// stay contiguous.
		if(!isValidIndex(atIndex)) return;

		items2.removeElementAt(atIndex -1);
		runDemo();

	}


        /**
         * Moves item n to position delta, both 1-based and in range. Moving down inserts the copy
         * before removing the original, so the removal shifts it into slot delta: moving 1 to 3 in
         * A,B,C,D gives A,B,C,A,D and then B,C,A,D. Moving up removes first and then inserts, so 4
         * to 2 gives A,D,B,C. Either way the indent is computed against the item that ends up
         * before it.
         */
        public void moveItem(int n, int delta)
        {
                if(!isValidIndex(n)) return;
		if(!isValidIndex(delta)) return;


		//0 based index for items2
                n--;
                delta--;

		org
		.garlavio.model2.Label lab=(org
		.garlavio.model2.Label)(items2.get(n));

		if(n<delta)
		{
			//new location of move-to
	                items2.insertElementAt(lab, delta + 1); 
			//fix up the label..if it has a parent
			updateLevelAt(delta + 1);

			//delete the original item
			items2.removeElementAt(n); 
		}else
		{
			items2.removeElementAt(n); 
               		items2.insertElementAt(lab, delta); 
			updateLevelAt(delta);

		}

	
		//renumber remaining
		runDemo();
        }

}
