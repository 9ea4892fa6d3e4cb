/*
 * A puzzle line extends Element with a grading state, the CodeChange answers recorded on it, and a
 * sorted vector of other positions it may move to. The current position is the inherited depth.
 * nextPosition and setPosition swap values between depth and that vector, and drawText paints a
 * cross or slash mark after the text when shouldDisplay allows.
 */
package org.garlavio.feedback;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.editor.rearrange.CodeChange;
import org.garlavio.model.Element;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.settings.Fonts;
import org.garlavio.view.BasePanel;

/**
 * Parsons' puzzle panel's line is an element with additional pieces of
 * information. Any user mark is kept a part of the line. Depending on the
 * feedback settings, the line's state is marked next to its text.
 * 
 */
public class LineFeedback extends Element implements Fonts,
		Cloneable {

    // vector of CodeChanges
	protected Vector<CodeChange> answers;      
	final protected int originalIndex, minIndex;
	protected boolean enabled;
    protected final int NO_POSITION = -1;
    /**
     * Grading state: -1 comes from the constructor and markInvalid, 0 from setCorrect(false) and 1
     * from setCorrect(true). isUnanswered, isSuccessful, drawText and getStatusText all branch on
     * it.
     */
    protected int state;   


	public void setEnabled(boolean value) {
		enabled = value;
	}


	public boolean isUnanswered(){
    	if (state == 0)
    		return true;
    	return false;
    }
    
  @Override
  public Object clone(){

      LineFeedback dup = (LineFeedback)super.clone();
      // Both vectors are cloned so the copy can gain answers or move without changing the
      // original's lists. Vector.clone is shallow, so the CodeChange objects are still shared.
      dup.answers = (Vector) answers.clone();
      dup.positions=(Vector)positions.clone();
      return dup;
      
  }
   protected Vector<Integer> positions; //sorted positions the line can move to


   public void addPosition (int position){
      insertSorted (position, positions);  //vector
   }


    public void setCorrect(boolean correct){
    	if(correct)
    		state=1;
    	else state=0;
    }

    /**
     * Returns the smallest reachable position greater than fromTop, counting the current depth as
     * reachable, and works on a copy so positions is unchanged. Example: positions [2,5], depth 3
     * and fromTop 3 give temp [2,3,5] and return 5. With no larger value, or no positions at all,
     * the current depth is returned.
     */
    public int nextPosition (int fromTop){
    	if (positions.size()==0)
    		return super.depth; //last position
       Vector temp = (Vector) positions.clone();
       insertSorted(super.depth, temp);
       for (int i=0, size=temp.size(); i<size; i++)
    	   if ( ((Integer)temp.elementAt(i)).intValue() > fromTop )
    		   return ((Integer)temp.elementAt(i)).intValue() ;
       return super.depth; //last position
    }

    public boolean isSuccessful(){
    		if(state==1)
    			return true;
    		return false;	
    }
    
    public boolean isEnabled() {
    	return enabled;
    }
    

    public void addAnswer(CodeChange t){
       answers.add(t);
    }
    
    public String getStatusText(){
    	switch(state){
    	case 0: return StringDecoder.decode("");
    	case 1: return StringDecoder.decode("");
    	default: return "";
    	}
    }

    /**
     * Inserts before the first element that is not smaller, keeping ascending order. An equal
     * value goes in front of existing copies, so duplicates are kept.
     */
    private void insertSorted(int item, Vector<Integer> elements){
    	int i=0, size=elements.size();
        while( i<size && (((Integer)elements.elementAt(i)).intValue() < item) )
            i++;
        if (i < size)
            elements.insertElementAt( new Integer(item), i);
        else elements.addElement(new Integer(item));
    }
    
    public void markInvalid(){
    	state = -1; 
    };

    /**
     * Draw the text on the screen, followed by the line's mark when feedback
     * is shown.
     */
    @Override
    public void drawText(Graphics g, int topMargin, int indentWidth, int row) {
	
	// The text starts at topMargin plus one indentWidth per level. The mark is drawn 20 pixels
	// past the text's end and raised by four fifths of the font height.
	int desiredX = topMargin + indentWidth * level;
	g.drawString(text, desiredX, row);
	FontMetrics fm = g.getFontMetrics();
	desiredX += fm.stringWidth(text);

  	boolean  display = shouldDisplay();
  	desiredX += 20;
    if (display){
    	switch(state){
    	case 0:
    		BasePanel.drawCrossMark(g, crossColor, desiredX, row - fm.getHeight() * 4 / 5);
    		break;
    	case 1:
    		BasePanel.drawSlashMark(g, slashColor, desiredX, row - fm.getHeight() * 4 / 5);
    		return;
    	default:
    		break;
    	}
    } 	 		
     }
	
	
    public Vector getAnswers(){
    	return answers;
    }
    
    public static void main (String[] args){
	}
    

	/**
	 * Marks show only on enabled lines whose state is not -1. Feedback types 1 and 2 always show
	 * them; type 0 shows them only while the current event is ANSWER_SUBMITTED; any other type
	 * shows nothing.
	 */
	private boolean shouldDisplay() {
		if (!enabled) return false;
	    if (-1 == state) return false;
	    if(TutorSettings.defaultFeedbackType == 1  || TutorSettings.defaultFeedbackType == 2)
	        return true;
	    else if(TutorSettings.defaultFeedbackType == 0 && EventCodes.currentEvent == EventCodes.ANSWER_SUBMITTED)
	        return true;
	    else if(TutorSettings.defaultFeedbackType == 0) 
	        return false;
	    return false; 
	       
	}
    
	/**
	 * Removes the first element equal to item. When item is absent, nothing is removed and a
	 * message carrying item and the current depth is printed.
	 */
	private void removeSorted(int item, Vector<Integer> elements){
    	int i=0, size=elements.size();
        while( i<size && (((Integer)elements.elementAt(i)).intValue() != item))
            i++;
        if (i < size)
            elements.removeElementAt(i);
        else System.out.println(StringDecoder.decode("")+item + StringDecoder.decode("") + depth);
    }
    
   /**
    * A new line starts enabled and unmarked (-1), with empty answer and position lists.
    */
   public LineFeedback(Element line){
	   super(line);
	   enabled = true;
	   state = -1;
	   originalIndex = 0;
	   minIndex = 1;
	   answers=new Vector(3,1);
	   positions=new Vector (5,2);
   }
   
   /**
    * The old depth goes back into positions and the new one is taken out, so positions keeps the
    * places the line is not at. Example: depth 3, positions [2,5], setPosition(5) leaves depth 5
    * and positions [2,3]. Nothing happens when the position is unchanged or the vector is empty.
    */
   public void setPosition(int position){
    	if(depth==position) return;
    	if (positions.size()==0) return;
    	insertSorted(super.depth, positions);
    	super.depth = position;
    	removeSorted(position, positions);
    }
   
}
