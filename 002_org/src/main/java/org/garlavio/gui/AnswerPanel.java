/*
 * Builds the answer area of a problem screen: a scrolling view of the supplied content panel above
 * a one-row strip that holds a card slot, a submit button and a don't-know button. The card slot
 * shows one of three shortcut answer buttons or an empty label. updateButtons picks the card from
 * the working model's label and the panel's level, and sets which buttons are visible.
 * actionPerformed handles presses of its own buttons and session commands forwarded to it.
 * Shortcut, submit and don't-know presses record into the shared AttemptTracker where needed, hide
 * the controls and send an "ANSWER SUBMITTED" event to the submit listener.
 */
package org.garlavio.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.answer2.ResponseCheck;
import org.garlavio.cache.AbstractSession;
import org.garlavio.cache.Session;
import org.garlavio.format.text.TextNode;
import org.garlavio.navigation.NodeTree;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.answer.panel.TemplateCardPanel;
import org.garlavio.timer.ui.StageTimer;

public class AnswerPanel extends BasePanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Its runtime type fixes level in the constructor: a TextNode gives SIMPLE_LEVEL, a Session
	 * gives FULL_LEVEL, and any other type leaves level at 0.
	 */
	private AbstractSession model;
	private JButton codeOkButton,noOutputButton,noChangesButton,dontKnowButton,submitButton;
	/**
	 * The tracker passed in as ft; the code OK, no output and no changes branches of
	 * actionPerformed write the shortcut answers into it before submitting.
	 */
	private org.garlavio.answer2.AttemptTracker answers;

    private JPanel buttonPanel;
	private JPanel cardPanel;
	/**
	 * Registered on every button next to this panel, so it is notified of each press as well.
	 */
	private org.garlavio.history.ui.ActivityRecorder auxListener;

    public static final String CODE_OK_COMMAND = "Answer: Code OK";

    public static final String NO_OUTPUT_COMMAND = "Answer: No Output";

    public static final String NO_CHANGES_COMMAND = "Answer: No Changes";

    public static final String SUBMIT_TEXT = "Submit Answer";

    public static final String DONT_KNOW_COMMAND = "Answer: Dont Know";

    public static final String PROBLEM_STARTED_COMMAND = "Problem started";

	/**
	 * Card names double as the visible labels of the three shortcut buttons, and are the keys
	 * passed to CardLayout.show.
	 */
	private static final String CODE_OK_CARD = "Code OK";

	private static final String NO_OUTPUT_CARD ="No Output";

	private static final String NO_CHANGES_CARD ="No Changes";

	private static final String NONE_CARD ="None";

	/**
	 * Level 0 means the model was neither a TextNode nor a Session; at that level
	 * updateButtons(true, ...) leaves the current card unchanged.
	 */
	private static final int SIMPLE_LEVEL = 1;
	private static final int FULL_LEVEL = 2;


	private int level = 0;
	/**
	 * Receives every "ANSWER SUBMITTED" event this panel creates, with this panel as its source.
	 */
	private ActionListener submitListener;
	private JScrollPane scrollPane;
	/**
	 * Pixels scrolled per unit step of the vertical scroll bar.
	 */
	private static final int SCROLL_INCREMENT = 25;
	private BasePanel content;




	/**
	 * Precondition: the model must be a Session (full level), or the cast throws
	 * ClassCastException.
	 */
	public Session getState() {
		return (((Session)model));
	}


	/**
	 * Dispatches first on the event source (this panel's own buttons) and only then on the command
	 * string, so a button press never reaches the command branches; every branch sets panel to
	 * this, and the panel is repainted at the end.
	 */
	public void actionPerformed(ActionEvent e) {
	    if (TutorSettings.diagnosisFlag) {
	        System.out.println(StageTimer.decrypt("")+e.getActionCommand());

	    }
        Object source = e.getSource();
        String actionCommand = e.getActionCommand();
        AnswerPanel panel;
        // Code OK records and submits only when the answer type is "debug"; for any other type the
        // press only causes a repaint.
        if (source == codeOkButton) {
            if (getAnswerType().equalsIgnoreCase("debug")) {
                // Stores a clone instead of the shared EMPTY2 instance itself, so later changes to
                // the recorded answer do not touch the constant.
                answers.addRecord((ResponseCheck)ResponseCheck.EMPTY2.clone());
                panel = this;
                // Hiding the card, submit and don't-know buttons stops a second submission until
                // the next "PROBLEM STARTED" turns them back on.
                panel.updateButtons(false, false, false);
                submitListener.actionPerformed(new SessionEvent(this, "ANSWER SUBMITTED"));
            } else {
                panel = this;
            }
        } else if(source == noOutputButton) {
            panel = this;
            answers.addItem(org.garlavio.answer.Choice.NONE);
            panel.updateButtons(false, false, false);
            submitListener.actionPerformed(new SessionEvent(this,
					                     "ANSWER SUBMITTED"));
        } else if(source == noChangesButton) {
            // The no-changes answer is a copy of the session output's roots, filtered by
            // NodeTree.keepContainers, set as the tracker's entries.
            answers.setEntries(NodeTree.keepContainers(((Session)model).getOutput().copyRoots()));
            panel = this;
            updateButtons(false, false, false);
            submitListener.actionPerformed(new SessionEvent(this, "ANSWER SUBMITTED"));
        } else if(source == submitButton) {
            panel = this;
            panel.updateButtons(false, false, false);
					submitListener.actionPerformed(new SessionEvent(this, "ANSWER SUBMITTED"));
        } else if (source == dontKnowButton) {
            panel = this;
            panel.updateButtons(false, false, false);
            submitListener.actionPerformed(new SessionEvent(this,"ANSWER SUBMITTED"));
        }else if (actionCommand.equals("AllOutputForm/All outputs entered")) {
            panel = this;
            panel.updateButtons(false, false, false);
            submitListener.actionPerformed(new SessionEvent(this,
					         "ANSWER SUBMITTED"));
        }
        else if (actionCommand.equals("Error or Output Attempted")) {
            // event id 1 hides the don't know button as well
            if(e.getID() == 1) {
                panel = this;
                panel.updateButtons(false, false, false);
            } else {
                // Any other event id hides the card and submit buttons but keeps don't-know
                // visible.
                panel = this;
                panel.updateButtons(false, false, true);
            }
        } else if (actionCommand.equals("PROBLEM STARTED")) {
            // Resets both scroll bars so a new problem is shown from its top-left corner.
            scrollPane.getHorizontalScrollBar().setValue(0);
            scrollPane.getVerticalScrollBar().setValue(0);
            // At full level the content is expected to be a TemplateCardPanel; the casts fail for
            // any other panel type.
            if(FULL_LEVEL == level) {
                ((TemplateCardPanel)content).showSelectedPanel();
                ((TemplateCardPanel)content).refreshPanel();
            }
            // Shows the card and hides submit; don't-know stays hidden when the working rule is a
            // category-3 stage.
            updateButtons(true,false,! hasPendingOutputs());
            panel = this;
        } else if (actionCommand.equals("ANSWER ATTEMPTED")) {
            // A complete answer shows only submit. An incomplete one from another source brings
            // back the card and don't-know. An incomplete one raised by this panel itself leaves
            // the buttons as they are.
            if(answers.isComplete()) {
                panel = this;
                panel.updateButtons(false, true, false);
            } else {
                if(source != this) {
                    panel = this;
                    panel.updateButtons(true, false, true);
                } else {
                    panel = this;
                }
            }
        } else if(actionCommand.startsWith(NodeTree.decode(""))) { // the row number follows the last colon
            // Example: a command ending in ":4" selects row 4; parseInt throws
            // NumberFormatException if the text after the last colon is not an integer. Below full
            // level the command is ignored.
            if(FULL_LEVEL == level) {
                ((TemplateCardPanel)content).selectRow(Integer.parseInt(
                        actionCommand.substring(actionCommand.lastIndexOf(":")+1)));
                panel = this;
            } else {
                panel = this;
            }
        } else if(actionCommand.equals("Undo last answer")||actionCommand.equals("Clear entire answer")) {
            panel = this;
            // Undo and clear are handled by the content panel, which owns the partial answer.
            panel.content.actionPerformed(e);
        } else {
            // "STAGE ENDED" hides all controls; every other unmatched command only leads to a
            // repaint.
            if(actionCommand.equals("STAGE ENDED")) {
                updateButtons(false, false, false);
            }
            panel = this;
        }

        panel.repaint();
	}

	public ActionListener getSubmitListener() {
			return submitListener;
	}


	// true when the working rule is a stage of category 3
	private boolean hasPendingOutputs() {
	    org.garlavio.filter.Rule rule;
	    org.garlavio.filter.Rule other;
		// A model that is neither a Session nor a TextNode reaches the else branch, and the
		// TextNode cast throws ClassCastException.
		if(model instanceof Session) {
			rule = ((Session)model).getWorkingModel();
			other = rule;
		} else {
			rule = ((TextNode)model).getSource3();
			other = rule;
		}
		// Rules that are not Stage objects, including null, always give false.
		if(rule instanceof org.garlavio.filter.Stage) {
			if(((org.garlavio.filter.Stage)other).isStage(3))
				return true;
			return false;
		} else {
			return false;
		}
	}


	/**
	 * With turnOnCard false the empty card is shown. With it true, full level picks the card from
	 * the answer type (a label matching no branch keeps the current card) and simple level shows
	 * the empty card. At full level with type "output", submit stays hidden whatever turnOnSubmit
	 * says; don't-know always follows its flag.
	 */
	private void updateButtons(boolean turnOnCard, boolean turnOnSubmit, boolean turnOnDontKnow) {
		String answerType;
		CardLayout cl;
		if(turnOnCard) {
			if(FULL_LEVEL == level) {
				answerType = getAnswerType();
				if(answerType.equalsIgnoreCase("debug")) {
					cl = (CardLayout)(cardPanel.getLayout());
					cl.show(cardPanel,CODE_OK_CARD);
				} else if (answerType.equalsIgnoreCase(
				        StageTimer.decrypt(""))) {
					cl = (CardLayout)(cardPanel.getLayout());
					cl.show(cardPanel,NONE_CARD);
				} else if(answerType.equalsIgnoreCase("output")) {
					cl = (CardLayout)(cardPanel.getLayout());
					cl.show(cardPanel,NO_OUTPUT_CARD);
				} else if (answerType.equalsIgnoreCase(NodeTree.decode(""))) {
					cl = (CardLayout)(cardPanel.getLayout());
					cl.show(cardPanel,NO_CHANGES_CARD);
				} else if (answerType.equalsIgnoreCase(StageTimer.decrypt(""))) {
					cl = (CardLayout)(cardPanel.getLayout());
					cl.show(cardPanel,NONE_CARD);
				} else if (answerType.equalsIgnoreCase(NodeTree.decode(""))) {
					cl = (CardLayout)(cardPanel.getLayout());
					cl.show(cardPanel,NONE_CARD);
				}
			} else {
				if(SIMPLE_LEVEL == level) {
					cl = (CardLayout)(cardPanel.getLayout());
					cl.show(cardPanel,NONE_CARD);
				}
			}
		} else {
			cl = (CardLayout)(cardPanel.getLayout());
			cl.show(cardPanel,NONE_CARD);
		}
		if(FULL_LEVEL == level && getAnswerType().equalsIgnoreCase("output")) {
			submitButton.setVisible(false);
		} else {
			submitButton.setVisible(turnOnSubmit);
		}
		dontKnowButton.setVisible(turnOnDontKnow);
	}


	/**
	 * At full level this is the label of the session's working model; otherwise it is the fixed
	 * string from StageTimer.decrypt.
	 */
	public String getAnswerType() {
		if(model instanceof Session) {
			return ((Session)model).getWorkingModel().getLabel();
		} else {
			return StageTimer.decrypt("") ;
		}
	}

	/**
	 * Order matters: model, content and level must be set before getAnswerType is called, and
	 * cardPanel must hold its four cards before one is shown.
	 */
	public AnswerPanel(AbstractSession model, BasePanel component,
	        AttemptTracker ft, org.garlavio.history.ui.ActivityRecorder history, ActionListener feedback) {
		answers = ft;
	    auxListener = history;
	    submitListener = feedback;


		this.model = model;
		this.content = component;
		scrollPane = new JScrollPane(content);
		scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_INCREMENT);
		if(this.model instanceof TextNode) {
			level = SIMPLE_LEVEL;
		} else if(this.model instanceof Session) {
			level = FULL_LEVEL;
		}

        setLayout(new BorderLayout());
        add(scrollPane, NodeTree.decode(""));

        buttonPanel = new JPanel();
        // Three grid cells, filled in order with the card slot, submit and don't-know.
        buttonPanel.setLayout(new GridLayout(1, 3));

        codeOkButton = new JButton(CODE_OK_CARD);
		codeOkButton.setActionCommand(CODE_OK_COMMAND);
		codeOkButton.addActionListener(this);
		codeOkButton.addActionListener(auxListener);
		// At simple level the shortcut buttons are disabled, and the empty card is shown in their
		// place.
		if(SIMPLE_LEVEL == level) {
			codeOkButton.setEnabled(false);
		}

		noOutputButton = new JButton(NO_OUTPUT_CARD);
		noOutputButton.setActionCommand(NO_OUTPUT_COMMAND);
		noOutputButton.addActionListener(this);
		noOutputButton.addActionListener(auxListener);
		if(SIMPLE_LEVEL == level) {
			noOutputButton.setEnabled(false);
		}

		noChangesButton = new JButton(NO_CHANGES_CARD);
		noChangesButton.setActionCommand(NO_CHANGES_COMMAND);
		noChangesButton.addActionListener(this);
		noChangesButton.addActionListener(auxListener);
		if(SIMPLE_LEVEL == level) {
			noChangesButton.setEnabled(false);
		}

		// The blank label is the "None" card, so the slot keeps its grid cell while showing
		// nothing.
		JLabel empty = new JLabel("");
		cardPanel = new JPanel();
		cardPanel.setLayout(new CardLayout());
		cardPanel.add(codeOkButton,CODE_OK_CARD);
		cardPanel.add(noOutputButton,NO_OUTPUT_CARD);
		cardPanel.add(noChangesButton,NO_CHANGES_CARD);
		cardPanel.add(empty,NONE_CARD);

		// Picks the first card with the same rules as updateButtons(true, ...); the two copies
		// must be kept in step.
		CardLayout cl;
		String answerType;
		if(FULL_LEVEL == level) {
			answerType = getAnswerType();
			if(answerType.equalsIgnoreCase("debug")) {
				cl = (CardLayout)(cardPanel.getLayout());
				cl.show(cardPanel,CODE_OK_CARD);
			} else if (answerType.equalsIgnoreCase(
			        StageTimer.decrypt(""))) {
				cl = (CardLayout)(cardPanel.getLayout());
				cl.show(cardPanel,NONE_CARD);
			} else if(answerType.equalsIgnoreCase("output")) {
				cl = (CardLayout)(cardPanel.getLayout());
				cl.show(cardPanel,NO_OUTPUT_CARD);
			} else if (answerType.equalsIgnoreCase(NodeTree.decode(""))) {
				cl = (CardLayout)(cardPanel.getLayout());
				cl.show(cardPanel,NO_CHANGES_CARD);
			} else if (answerType.equalsIgnoreCase(StageTimer.decrypt(""))) {
				cl = (CardLayout)(cardPanel.getLayout());
				cl.show(cardPanel,NONE_CARD);
			} else if (answerType.equalsIgnoreCase(NodeTree.decode(""))) {
				cl = (CardLayout)(cardPanel.getLayout());
				cl.show(cardPanel,NONE_CARD);
			}
		} else {
			if(SIMPLE_LEVEL == level) {
				cl = (CardLayout)(cardPanel.getLayout());
				cl.show(cardPanel,NONE_CARD);
			}
		}

        submitButton = new JButton(SUBMIT_TEXT);
		submitButton.setActionCommand(SUBMIT_TEXT);
		submitButton.addActionListener(this);
		submitButton.addActionListener(auxListener);
		// Submit starts hidden and appears only when an "ANSWER ATTEMPTED" event finds the answer
		// complete.
		submitButton.setVisible(false);

		dontKnowButton = new JButton(StageTimer.decrypt(""));
		dontKnowButton.setActionCommand(DONT_KNOW_COMMAND);
		dontKnowButton.addActionListener(this);
		dontKnowButton.addActionListener(auxListener);


		buttonPanel.add(cardPanel);
		buttonPanel.add(submitButton);
		if(FULL_LEVEL == level && getAnswerType().equalsIgnoreCase("output")) {
			submitButton.setVisible(false);
		}
		buttonPanel.add(dontKnowButton);
		add(buttonPanel,BorderLayout.SOUTH);
	}
}
