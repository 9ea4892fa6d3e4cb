/*
 * Builds a panel of command buttons from a nested Vector of options, with each button on its own
 * grid row and headings shown in label columns to its left. buildRows walks the top level, and
 * buildButtons recurses into sub-vectors, storing each heading in a shared label array. buildRow
 * then turns that array into one row and clears the labels it uses, so each heading is printed
 * only on the first row beneath it. A button click records its action command as the answer and
 * forwards it to the listener given at construction.
 */
package org.garlavio.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * A panel with a title and a set of buttons
 */
public class CommandButtonPanel extends QuestionPanel2 implements ActionListener {
	
	/**
	 * Action command of the last clicked button; it stays NOT_ANSWERED until the first click.
	 */
	protected String selectedCommand;
	
	private ActionListener listener;
	
	/**
	 * A Vector with more than two elements is a group: element 0 is its heading, kept in
	 * line[sublevel], and the remaining elements are children built one level deeper. A Vector of
	 * two or fewer elements yields a button labelled with element 1, so it must hold at least two
	 * elements. Any other source must be a String. Only the last child of a group is built as a
	 * final item; its width grows by one per enclosing final group and otherwise restarts at 1.
	 */
	protected void buildButtons(Object source, Vector<JPanel> target, String[] line, int sublevel,
		boolean finalItem, int currentWidth, Color back) {
		if (source instanceof Vector) {
			 int elements = ((Vector) source).size();
			 
			// expand vector
			if (elements > 2) {
				line[sublevel] = (String) ((Vector) source).firstElement();
				for (int index = 1; index < elements; index++) {
					Object body = (Object) ((Vector) source).get(index);
					// Example: in [H, x, y] under a final top-level item, x is built with (false,
					// 0), and y with (true, currentWidth + 1).
					if (elements - 1 == index) {
						//	last in level
						if (finalItem)
							buildButtons(body, target, line, sublevel+1, true, currentWidth + 1, back);
						 else 
							buildButtons(body, target, line, sublevel + 1, true, 1, back);
					} else 
							 buildButtons(body, target, line, sublevel + 1, false, 0, back);
				}
				return;
			} else {
				// element in vector
				JButton b = new JButton((String) (((Vector) source).elementAt(1)));
				b.setActionCommand((String) ((Vector) source).elementAt(1));
				b.addActionListener(this);
				b.setBackground(back);
				b.setFont(BASE_FONT);				
				target.add(buildRow(b, line, sublevel, finalItem, currentWidth, back));
				return;
			}
		 } else { 
			JButton b = new JButton((String) source);
			b.setActionCommand((String) source);
			b.addActionListener(this);
			b.setBackground(back);
			b.setFont(BASE_FONT);				
			target.add(buildRow(b, line, sublevel, finalItem, currentWidth, back));
			return;
		 }
	}
	
	public static void main(String[] args) {
	}
    
    /**
     * A fixed array of 10 heading slots is shared by the whole recursion, so nesting must stay
     * under 10 levels. Only the last top-level option is passed as a final item with width 1.
     */
    protected void buildRows(Vector source, Vector target, Color back) {
				 		
		String labels[] = new String[10];
		
		int elements = source.size();
		for (int index = 0; index < elements; index++) {
			if (elements - 1 == index) {
				buildButtons(source.get(index), target, labels, 0, true, 1, back);
			} else {
				buildButtons(source.get(index), target, labels, 0, false, 0, back);
			}	
		}
	}


	public CommandButtonPanel(String caption, Vector options, ActionListener listener, Color background) {
		this(caption, options, listener, background, true);
	}
	
	public CommandButtonPanel(String caption, Vector options, ActionListener listener, Color background, boolean isVertical) {
		
		super(caption, background, isVertical);
		this.listener = listener;
		
		// BorderLayout puts the title above, and the scroll pane added later goes to CENTER
		// because it is added without a constraint.
		if (isVertical) {
			// add label on top
			setLayout(new BorderLayout());
			add(titleLabel, BorderLayout.NORTH);
		}
		
		selectedCommand = NOT_ANSWERED;
		// process vector
		Vector<JPanel> rows = new Vector<JPanel>(10,2);
		buildRows(options, rows, background);
		// add rows
		JPanel canvas = new JPanel();
		int rc = rows.size();
		// One grid row per generated button row, so every row gets the same height.
		canvas.setLayout(new GridLayout(rc,1));
		canvas.setAlignmentX(Container.LEFT_ALIGNMENT);	
			
		for (int index = 0; index < rc; index++) {
			canvas.add((JPanel) rows.get(index));
		}
		
		add(new JScrollPane(canvas));
		
	}
    
    @Override
    public void actionPerformed(ActionEvent event) {
    	// Only JButton sources are handled, and every button built here uses this object as its
    	// listener.
    	Object source = event.getSource();
    	
    	if (source instanceof JButton){
    		// a command button
   			selectedCommand = ((JButton) source).getActionCommand();
    	    if (listener != null) {
    		    // The event is re-sourced to this panel with id 1 and carries the command as its
    		    // action command.
    		    listener.actionPerformed(new ActionEvent(this, 1, selectedCommand)); 
   		    }
    	} 
    }
    
    /**
     * The left half holds one label per nesting level, taken from labels[0..level-1]. For final
     * items the lowest `width` levels get a bottom border that closes their groups, for example
     * level 2 and width 1 underline only labels[1]. With level 0 the label canvas is empty.
     */
    private JPanel buildRow(JComponent b, String[] labels, int level, boolean end, int width, Color back) {
    	
   		JPanel row = new JPanel();
    	row.setLayout(new GridLayout(1,2));
    	row.setAlignmentX(Container.LEFT_ALIGNMENT);	
    	row.setBackground(back);
    	
    	JPanel canvas = new JPanel();
    	
		canvas.setLayout(new GridLayout(1,level));
		canvas.setAlignmentX(Container.LEFT_ALIGNMENT);	
		canvas.setBackground(back);
    			
    	for (int index = 0; index < level; index++) {	
    		JLabel label = new JLabel( labels[index], SwingConstants.LEFT  );
    		label.setBackground(back);
    		label.setFont(BOLD_FONT);
			// Clearing the slot makes later rows in the same group show a blank label in this
			// column.
			labels[index] = ""; // clear
			if (end) {
			   if (index >= level - width) {
  		          label.setBorder(BorderFactory.createMatteBorder(0,0,1,0, Color.BLACK)); 
    		   }
	        }   
	        canvas.add(label);
	    }
    	
	    row.add(canvas);
	    row.add(b);
	    return row;
    }

	@Override
	public String getAnswer() {
		// The panel's own answer and the clicked command are joined by SEPARATOR.
		return answer + SEPARATOR + selectedCommand;
	}

}
