/*
 * Checkbox group whose boxes are StatusCheckBox instances, made by overriding the createBoxes
 * factory. Each constructor then marks one box, or the boxes given by a boolean array, so that
 * selected boxes show a green or a red mark.
 */
package org.garlavio.forms;

import java.awt.Color;

import javax.swing.JCheckBox;

/**
 * A group of <code>StatusCheckBox</code> components
 */
public class StatusCheckBoxGroup extends CheckboxGroup {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected JCheckBox[] createBoxes(int boxCount, String[] options, Color backgroundColor) {
        StatusCheckBox[] result = new StatusCheckBox[boxCount];
        for (int index = 0; index < boxCount; index++){
            result[index] = new StatusCheckBox(options[index], false);
            result[index].setBackground(backgroundColor);
            result[index].setFont(BASE_FONT);	
        }
        return result;
    }	

	
	public static void main(String[] args) {
	}
	
    /**
     * Only the box at index `checked` is marked, so an index outside 0..boxCount-1 leaves every
     * box unmarked. The casts succeed only if `boxes` holds StatusCheckBox instances such as those
     * createBoxes builds.
     */
    public StatusCheckBoxGroup(String caption, String[] options, int checked, Color backgroundColor, boolean lineBreak) {
		 
		super(caption, options, backgroundColor, lineBreak);
		
		for (int index = 0; index < boxCount; index++) {
			if (index == checked) {
   				((StatusCheckBox) boxes[index]).markChecked();
   	        } else {
   	        	((StatusCheckBox) boxes[index]).markUnchecked();	
	        }
        }	
     }
     
    
    /**
     * state must hold at least boxCount entries, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public StatusCheckBoxGroup(String caption, String[] options, boolean[] state, Color backgroundColor, boolean lineBreak) {
		 
		super(caption, options, backgroundColor, lineBreak);
		
		for (int index = 0; index < boxCount; index++) {
			if (state[index]) {
   				((StatusCheckBox) boxes[index]).markChecked();
   	        } else {
   	        	((StatusCheckBox) boxes[index]).markUnchecked();	
	        }
        }	
     }
     	

}
