package org.garlavio.answer2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.feedback.Validatable;
import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.b.a.b.option.OptionButton;
import org.garlavio.b.a.b.option.OptionLabelPanel;
import org.garlavio.services.MainFrame;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

/**
 * This panel shows the answers a student has given, each as a button in 
 * a scrollable list.
 *
 * <p> The buttons are placed in a grid layout with a single column. The MIN_ROWS 
 * parameter specifies the minimum number of rows which should be used.
 * </p>
 *
 * <p> The rows alternate between the stripe color and white, unless the 
 * items are colored by their readiness.
 * </p>
 */
public class AnswerListPanel extends BasePanel implements Fonts {
	
	/** The scroll amount of the panel. */
	public static final int SCROLL_UNIT = 25;
	
	/**
	 * The default height of the panel containing the answer buttons.
	 */
    private static final int DEFAULT_HEIGHT = 100;
    
	/**
	 * The minimum number of rows which should be used in the panel.
	 */
	private static final int MIN_ROWS = 5;

	/** 
	 * The color of every other row.
	 */
	private static Color stripeColor = Color.lightGray;
    
	/** 
	 * The buttons showing the answers.
	 */
	private Vector answerItems;
	
	/** 
	 * The source for a student's attempts.
	 */
	private AttemptTracker answerSource;

	/** The listener notified of user actions. */
	private ActionListener listener;
	
	/** The scroll pane for this panel. */
	private JScrollPane scrollPane;
	
	/** The layout manager used to position buttons in the panel. */
	private GridLayout gridLayout;
	
	private JPanel itemContainer;
	
	private ActivityRecorder session;
	
	/** The horizontal positioning boxes containing the option buttons. */
	private Vector rowBoxes;

	/**
	 * Disable <code>this</code> panel so that the student can not choose its buttons.
	 *
	 */
	@Override
	public void disable () {
		OptionButton b;
		
		for (int i=0;i < this.answerItems.size();i++) {
			b = (OptionButton) this.answerItems.elementAt(i);
			b.disable();
		}
	}
	
	/**
	 * The item count is simply the size of the items which are being displayed 
	 * in the panel.
	 * 
	 * @return the number of items, or 0 if none have been created.
	 */
	public int getItemCount () {
		if (this.answerItems != null) {
			return this.answerItems.size();
		} else {
			return 0;
		}
	}
	
	/**
	 * Computes a preferred height from the number of rows; it is at least half 
	 * of the frame height.
	 * 
	 * @param rows - the number of rows to be included.
	 * @return the preferred height of the panel.
	 */
	private int computePreferredHeight(int rows) {
		int baseHeight, minRows;
		
		baseHeight = 210;
		minRows = baseHeight + AnswerListPanel.SCROLL_UNIT * rows;
		
		// The height of the overall panel should be at least 1/2 of 
		// the overall frame size, if not more.
		if (minRows < MainFrame.frameHeight / 2) {
			minRows = MainFrame.frameHeight / 2;
		}
		
		return minRows;
	}
	
	/**
	 * The number of rows to show in the answer buttons.
	 * 
	 * @param rows - the number of rows wanted.
	 * @return the number of rows, at least MIN_ROWS.
	 */
	private int clampRows (int rows) {
		if (rows < MIN_ROWS) {
			return MIN_ROWS;
		} else { 
			return rows;
		}
	}

	public static void main (String[] args) {}
	
	/**
	 * Creates a button for each of the given answers and adds it to the panel.
	 * 
	 * @param items - this is the set of answers which a student has already chosen.
	 */
	private void buildItems (Vector items) {
	    Color color;
	    
		this.answerItems = new Vector(2,1);

		this.rowBoxes = new Vector(2,1);
		
		for (int i=0;i < items.size();i++) {
			color = this.pickRowColor(items.elementAt(i),i);

			OptionLabelPanel b = new OptionButton (this,((ResponseCheck) items.elementAt(i)).formatLabel(),"",this.session,color);
			this.answerItems.addElement (b);
			b.setAlignmentY(JComponent.TOP_ALIGNMENT);
			b.setMaximumSize(b.getPreferredSize());

			Box box = Box.createHorizontalBox();
			box.add(Box.createHorizontalStrut(5));
			box.add(b);
			box.add(Box.createHorizontalGlue());
			this.rowBoxes.add(box);

			this.itemContainer.add(box);
		}
	}
	
	/**
	 * Adds a button for the given answer to the end of the panel and scrolls 
	 * the list accordingly.
	 * 
	 * @param item - the answer to add.
	 */
	public void addItem (ResponseCheck item) {
		Color color = this.pickRowColor(item,this.answerItems.size());
		OptionLabelPanel b = new OptionButton (this,item.formatLabel(),"",this.session,color);
		
		this.answerItems.addElement (b);
		b.setAlignmentY(JComponent.TOP_ALIGNMENT);
		b.setMaximumSize(b.getPreferredSize());
		
		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalStrut(5));
		box.add(b);
		box.add(Box.createHorizontalGlue());
		this.rowBoxes.add(box);

		this.itemContainer.add(box);

		int size = this.rowBoxes.size();
		this.gridLayout.setRows(this.clampRows(size+1));

		this.scrollPane.getVerticalScrollBar().setValue(this.scrollOffset(size));
		this.validate(); 
	}

	/** 
	 * This method is used to inform the panel when another occurrence of a 
	 * particular type takes place in the system. The context specific to
	 * <code>this</code> panel is: 
	 *	ACTION PERFORMED - the student has used a button on the panel.
	 *
	 * @param   ae  the event that occurred.
	 */
	@Override
	public void actionPerformed (ActionEvent ae){
		int j;
		String command, mesg;
		OptionLabelPanel b;
		Object lab;
		
		lab = ae.getSource();

		Vector items = this.answerSource.getMultipleChoiceEntries ();
		for (j=0;j < this.answerItems.size();j++) {
			b = (OptionLabelPanel) this.answerItems.elementAt(j);
			if (lab == b) {
				command = items.elementAt(j).toString();
				
				// Build the identifier for the action event.
				mesg = Evaluator.decodeString("") + command;
				
				// Remove the selected button from <code>this</code> panel and also from 
				// the answerSource which will provide the student's answer choices.
				this.answerSource.getEntries().removeElement(items.elementAt(j));

				items.removeElementAt(j);
				this.itemContainer.remove((Component) this.rowBoxes.elementAt(j));
				this.answerItems.removeElement(b);
				this.rowBoxes.removeElementAt(j);
				
				int size = this.rowBoxes.size();
				this.gridLayout.setRows(this.clampRows(size+1));

				this.scrollPane.getVerticalScrollBar().setValue(this.scrollOffset(size));
				this.validate();
				
				// Inform the rest of the system of the student's choice.
				this.listener.actionPerformed (new ActionEvent (this,j,mesg));
			}
		}
		this.repaint();
	}


	/**
	 * A standard listener and answer source is passed to <code>this</code> panel. After
	 * these field values are assigned, the set of initialized answer buttons is created.
	 *
	 * @param   listener  informed of all student actions
	 * @param   answerSource instance storing attempts made by the user
	 * @param   session the session recorder for the current student
	 */
	public AnswerListPanel (ActionListener listener, AttemptTracker answerSource, ActivityRecorder session) {

		this.listener = listener;
		this.answerSource = answerSource;
		this.session = session;

		setBackground(Color.white);
		this.setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));

		this.itemContainer = new JPanel();
		this.itemContainer.setBackground(Color.WHITE);
		
		Vector items = this.answerSource.getMultipleChoiceEntries();
		int size = items.size();
		this.gridLayout = new GridLayout(this.clampRows(size+1),1,0,2);
		this.itemContainer.setLayout(this.gridLayout);

		// The set of answer buttons is created from the answer source.
		this.buildItems (items);

		// Now that the buttons have been created, the panel holding them 
		// is placed in a scroll pane.
		this.scrollPane = new JScrollPane(this.itemContainer);
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_UNIT);
		this.scrollPane.getVerticalScrollBar().setValue(this.scrollOffset(size));
		this.scrollPane.getHorizontalScrollBar().setValue(0);
		
		this.setLayout(new BorderLayout());
		this.add(this.scrollPane,AnswerResult.unscramble(""));
	}

	/**
	 * The scroll position for the given number of rows.
	 * 
	 * @param rows - the current number of rows which are being shown.
	 * @return 0 for fewer than MIN_ROWS rows, otherwise (rows - 2) scroll units. 
	 */
	private int scrollOffset (int rows) {
		if (rows < MIN_ROWS) {
			return 0;
		} else {
			return (rows - 2) * SCROLL_UNIT;
		}
	}

	/**
	 * This method allows the underlying buttons to be created once again.
	 *
	 */
	public void refresh () {
		// Remove all the old buttons from the attempts panel.
		this.itemContainer.removeAll();
		
		// Recreate them from the current answers.
		this.buildItems (this.answerSource.getMultipleChoiceEntries());
		
		this.validate();
	}

	/**
	 * The background colors alternate based upon the row number specified.
	 * When the problem sequence index is 1, items that can report readiness 
	 * are colored by it instead.
	 * 
	 * @param item the item to compute a color for.
	 * @param ndx -  the row number used to choose the stripe color. 
	 */
	private Color pickRowColor (Object item, int ndx) {

		if (1 == TutorSettings.problemSequenceIndex && item instanceof Validatable) {
			if (((Validatable) item).isReady()) {
				return Fonts.readyColor;
			} else {
				return Fonts.notReadyColor;
			}
		}

		// The item should be colored as a simple stripe otherwise.
		if (ndx % 2 == 0) {
			return AnswerListPanel.stripeColor;
		} else {
			return Color.white;
		}
	}
		
}
