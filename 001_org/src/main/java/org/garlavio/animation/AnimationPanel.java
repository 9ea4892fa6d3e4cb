/*
 * Puts a target panel in a scroll pane, with a row of four buttons (start, previous, next, finish)
 * above or below it. Each button sends its command to this panel's actionPerformed. That method
 * passes the event on to the target, then asks the target, as a StepState, where it stands, and
 * enables or disables the buttons to match. A CardPanel holds both a content panel and the
 * scrolled target. Set shows its first card, while next and finish show its last.
 */
package org.garlavio.animation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.cache.DocumentModel;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;
import org.garlavio.view.CardPanel;

public class AnimationPanel extends BasePanel implements AnimationCommands {
	
	protected JPanel contentPanel;
	protected JButton previousButton;
	protected static final String contentPanelTitle = "Content Panel";
	/**
	 * Swing counts unit increments in pixels, so each wheel notch or arrow click scrolls 25
	 * pixels.
	 */
	public static final int scrollUnitIncrement = 25;
	protected static final String helpPanelTitle = "Help Panel";
	protected JButton startButton;
	protected CardPanel controller;
	protected JButton nextButton;
	protected JButton finishButton;
	protected JScrollPane scrollPane;
	/**
	 * Must also implement StepState, because previous and next cast it without checking; any other
	 * target throws ClassCastException on those commands.
	 */
	protected BasePanel target;
	
	public AnimationPanel(BasePanel target, boolean isHelpOnTop) {
		          this(target, null, isHelpOnTop);
		          }

	public AnimationPanel(BasePanel target, JPanel content, boolean isHelpOnTop) {
		          this.target = target;

		          // A null content gets a plain white JPanel, so the controller always has two
		          // cards.
		          if (content != null)
		             contentPanel = content;
		          else {
		             contentPanel = new JPanel();

		             contentPanel.setBackground(Color.white);
		          }

		          // The target is the scrolled view, so its preferred size sets how far the user
		          // can scroll.
		          scrollPane = new JScrollPane(target);
		          scrollPane.getVerticalScrollBar().setUnitIncrement(AnimationPanel.scrollUnitIncrement);
		          
		          JPanel buttons = new JPanel();
		          
		          buttons.setLayout(new GridLayout(1, 4));
		          
		          startButton = new JButton(DocumentModel.decodeString(""));
		          
		          startButton.setActionCommand(AnimationCommands.START_COMMAND);
		          
		          startButton.addActionListener(this);
		          
		          previousButton = new JButton("<");
		          
		          previousButton.setActionCommand(AnimationCommands.PREVIOUS_COMMAND);
		          
		          previousButton.addActionListener(this);
		          
		          nextButton = new JButton(">");
		          
		          nextButton.setActionCommand(AnimationCommands.NEXT_COMMAND);
		          
		          nextButton.addActionListener(this);
		          
		          finishButton = new JButton(Scanner2.decryptString(""));
		          
		          finishButton.setActionCommand(AnimationCommands.FINISH_COMMAND);
		          
		          finishButton.addActionListener(this);
		          
		          // Starting state: the animation sits at its first position, so only the forward
		          // buttons (next and finish) are usable.
		          setButtonStates(false, false, true, true);
		          
		          buttons.add(startButton);
		          
		          buttons.add(previousButton);
		          
		          buttons.add(nextButton);
		          
		          buttons.add(finishButton);
		          
		          setLayout(new BorderLayout());
		          
		          // isHelpOnTop only chooses which edge, North or South, holds the button row.
		          if (isHelpOnTop) {
		             add(buttons, "North");

		             }
		          else {
		             add(buttons, "South");

		             }

		          JPanel contentHolder = new JPanel();
		          contentHolder.setLayout(new BorderLayout());

		          contentHolder.add(scrollPane, DocumentModel.decodeString(""));

		          controller = new CardPanel(contentPanel, contentHolder);

		          add(controller, Scanner2.decryptString(""));
		          setPreferredSize(new Dimension(getWidth(), getHeight()));
		          }
		 
		     public AnimationPanel(BasePanel target) {
		         this(target, null, true);
		         }
		 

		       /**
		        * Each branch sets up the view and passes the event to the target. Previous and
		        * next pass it on before reading the target's state, so the buttons reflect the
		        * step just taken.
		        */
		       public void actionPerformed(ActionEvent e) {
		          if (TutorSettings.defaultOpenStudentModel) System.out.println(DocumentModel.decodeString("") + e.getActionCommand());

		          Object source = e.getSource();
		          String command = e.getActionCommand();

		          if (command.equals(AnimationCommands.RESET_COMMAND)) {
		             // Reset disables every button and scrolls back to the origin before the
		             // target clears itself.
		             setButtonStates(false, false, false, false);

		             scrollPane.getHorizontalScrollBar().setValue(0);
		             scrollPane.getVerticalScrollBar().setValue(0);

		             target.actionPerformed(e);
		             return;
		             }

		          // Set shows the first card and, like start, leaves only the forward buttons
		          // enabled.
		          if (command.equals(AnimationCommands.SET_COMMAND)) {
		             controller.showFirst();

		             setButtonStates(false, false, true, true);

		             scrollPane.getHorizontalScrollBar().setValue(0);
		             scrollPane.getVerticalScrollBar().setValue(0);

		             target.actionPerformed(e);
		             return;
		             }

		          if (command.equals(AnimationCommands.START_COMMAND)) {
		             target.actionPerformed(e);
		             setButtonStates(false, false, true, true);

		             scrollPane.getHorizontalScrollBar().setValue(0);
		             scrollPane.getVerticalScrollBar().setValue(0);

		             return;
		             }

		          if (command.equals(AnimationCommands.PREVIOUS_COMMAND)) {
		             // The target moves first, so isAtStart sees the new position. For example,
		             // going back from position 1 to 0 makes it true, which disables start and
		             // previous.
		             target.actionPerformed(e);

		             if (((StepState) target).isAtStart()) {
		                setButtonStates(false, false, true, true);

		                return;
		                }

		             setButtonStates(true, true, true, true);
		             return;
		             }

		          if (command.equals(AnimationCommands.NEXT_COMMAND)) {
		             // For a ControlledTextPanel with three items, next from position 2 reaches 3,
		             // which equals the count, so isAtEnd turns true and next and finish are
		             // disabled.
		             controller.showLast();
		             target.actionPerformed(e);

		             if (((StepState) target).isAtEnd()) {
		                setButtonStates(true, true, false, false);

		                return;
		                }

		             setButtonStates(true, true, true, true);
		             return;
		             }

		          // Finish disables the forward buttons without asking the target, because it
		          // always jumps to the end.
		          if (command.equals(AnimationCommands.FINISH_COMMAND)) {
		             controller.showLast();
		             target.actionPerformed(e);

		             setButtonStates(true, true, false, false);
		             }
		          }
		     
		       /**
		        * The argument order is start, previous, next, finish, which matches the button row
		        * from left to right.
		        */
		       protected void setButtonStates(boolean start, boolean previous, boolean next, boolean finish) {
		          startButton.setEnabled(start);
		          previousButton.setEnabled(previous);
		          nextButton.setEnabled(next);
		          finishButton.setEnabled(finish);
		          }
		       }
