/*
 * Turns a horizontal mouse drag across the laid-out problem into a recorded step. mouseDragged
 * redraws a rubber-band bracket, mouseReleased orders and clamps the drag range, and collectSteps
 * gathers the layout boxes inside it from currentSteps and steps2. The result is wrapped in a
 * StepWrapper, added to the QuizModel history and given text through the AnswerDialog. The popup's
 * two items route back into actionPerformed, which either restores boxes from the latest recorded
 * step or resets them to clones of the base vectors. Drag and popup handling run only while
 * EventCodes.currentEvent is 1 or 2.
 */
package org.garlavio.ui.panel;

import java.util.Date;

import org.garlavio.evaluation.Outcome;
import org.garlavio.cache.Scope;

/**
 * Lets the user select steps of the problem by dragging across them
 * and handles the popup menu commands on the recorded steps.
 */
public class InteractivePanel extends org.garlavio.ui.panel.ProblemPanel implements java.awt.event.MouseListener, java.awt.event.MouseMotionListener {

	/**
	 * Receives a TutorEvent after a step is finished or rolled back, and is passed to sendIfActive
	 * after each prompt; when that call returns true the handler stops at once.
	 */
	private java.awt.event.ActionListener actionListener;
	/**
	 * Button-1 press x; after release it holds the lower, clamped end of the selection.
	 */
	private int dragStartX;
	/**
	 * Upper, clamped end of the selection after release; zeroed again when collectSteps rejects
	 * the drag.
	 */
	private int dragEndX;
	/**
	 * Last x drawn while dragging, kept so the previous bracket can be erased before the next is
	 * drawn.
	 */
	private int dragCurrentX;
	/**
	 * Holds the recorded steps; getAnswers feeds the inherited steps vector on each paint, and
	 * getAnsweredCount plus one numbers each new node.
	 */
	private org.garlavio.quiz3.QuizModel history;
	/**
	 * Registered as a mouse listener and as action listener of both menu items, and given entries
	 * with code 11 by reloadSteps.
	 */
	private org.garlavio.practice.ui.SessionRecorder eventHandler;
	private javax.swing.JPopupMenu popupMenu;
	private javax.swing.JMenuItem undoItem;
	private javax.swing.JMenuItem redoItem;
	private org.garlavio.ui.panel.AnswerDialog promptDialog;
	private org.garlavio.ui.panel.ChangesDialog selector;
	/**
	 * Latest answer from the prompt dialog; null or blank means the user gave no text.
	 */
	private String pendingText;
	/**
	 * Filled lazily on paint from problemState.getLines(), with parenthesis nodes removed unless
	 * ParenthesisNode.trace is set; reloadSteps resets it to null so it is rebuilt.
	 */
	private java.util.Vector labels;
	/**
	 * Working copy of baseSteps; a drag must cover at least one of these boxes, and captureSteps
	 * and restoreSteps operate on it.
	 */
	private java.util.Vector currentSteps;
	/**
	 * Leaves of the problem, kept unchanged so a reset can clone them again.
	 */
	private java.util.Vector initialSteps;
	/**
	 * Working copy of initialSteps; collectSteps searches it first.
	 */
	private java.util.Vector steps2;
	/**
	 * Boxes of the problem, kept unchanged as the source for resets of currentSteps.
	 */
	private java.util.Vector baseSteps;
	org.garlavio.layout.pages.PageNode pendingStep = null;

	public InteractivePanel(org.garlavio.layout.LineBuilder lineBuilder, org.garlavio.quiz3.QuizModel quizModel, org.garlavio.practice.ui.SessionRecorder recorder, java.awt.event.ActionListener listener) {
		super(lineBuilder, 400);
		history = quizModel;
		eventHandler = recorder;
		actionListener = listener;
		dragEndX = 0;
		dragStartX = 0;
		gridVisible = false;
		// Must follow the history and eventHandler assignments, because reloadSteps resets history
		// and writes entries to eventHandler.
		reloadSteps();
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseListener(eventHandler);
		popupMenu = new javax.swing.JPopupMenu();
		undoItem = new javax.swing.JMenuItem(Scope.unscramble(""));
		undoItem.setActionCommand("");
		undoItem.addActionListener(this);
		undoItem.addActionListener(eventHandler);
		redoItem = new javax.swing.JMenuItem(Outcome.decode(""));
		redoItem.setActionCommand("");
		redoItem.addActionListener(this);
		redoItem.addActionListener(eventHandler);
		// Both items send their commands to actionPerformed below as well as to eventHandler.
		popupMenu.add(undoItem);
		popupMenu.add(redoItem);
		promptDialog = new org.garlavio.ui.panel.AnswerDialog(eventHandler);
		selector = new org.garlavio.ui.panel.ChangesDialog();
	}

	@Override
	public void mousePressed(java.awt.event.MouseEvent event) {
		int eventCode;

		// A left press only anchors the drag; dragCurrentX starts equal so the first mouseDragged
		// erases a zero-width bracket.
		if ((event.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) != 0) {
			dragStartX = event.getX();
			dragCurrentX = dragStartX;
			return;
		}

		// A right press opens the popup only in event states 1 and 2; any other button or state is
		// ignored.
		if ((event.getModifiers() & java.awt.event.InputEvent.BUTTON3_MASK) != 0) {
			eventCode = org.garlavio.parsons.support.EventCodes.currentEvent;

			if (eventCode == 1 || eventCode == 2) {
				popupMenu.show(event.getComponent(), event.getX(), event.getY());
			} else {
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * On mouse up after a drag, builds a StepWrapper for the selected steps,
	 * adds it to the history and prompts for its text.
	 */
	@Override
	public void mouseReleased(java.awt.event.MouseEvent event) {
		org.garlavio.layout.pages.PageNode node;
		int stepsSize;
		org.garlavio.parsons.ui.layout.step.StepWrapper current;

		// Only a left-button release finishes a drag.
		if ((event.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) == 0) {
			return;
		}

		int eventCode = org.garlavio.parsons.support.EventCodes.currentEvent;

		if (eventCode != 1 && eventCode != 2) {
			return;
		}

		dragEndX = event.getX();

		// Orders the range, for example a press at 300 and release at 120 becomes 120..300.
		if (dragStartX > dragEndX) {
			final int savedStart = dragStartX;
			dragStartX = dragEndX;
			dragEndX = savedStart;
		}

		// Clamps to the left margin of 20 and to contentBottom from the last layout, so a drag
		// from 5 to 900 with contentBottom 640 becomes 20..640.
		if (dragStartX < 20) {
			dragStartX = 20;
		}

		if (dragEndX > contentBottom) {
			dragEndX = contentBottom;
		}

		java.util.Vector matchedQuestions = new java.util.Vector<>(2, 1);
		java.util.Vector matchedApprovals = new java.util.Vector<>(2, 1);

		// matchedQuestions is filled from currentSteps and matchedApprovals from steps2.
		boolean eligible = collectSteps(dragStartX, dragEndX, matchedQuestions, matchedApprovals);

		// A rejected drag zeroes the range; the full repaint then erases the rubber-band bracket.
		if (!eligible) {
			// the drag did not select usable steps
			dragEndX = 0;
			dragStartX = 0;

			if (sendIfActive(actionListener)) {
				return;
			}

			repaint();
			return;
		}

		// start by constructing the PageNode for the selected items
		if (matchedQuestions.size() == 1 && matchedApprovals.size() <= 2) {
			if (org.garlavio.c.a.c.a.a.layout.ParenthesisNode.trace && ((org.garlavio.layout.node.LayoutBox) matchedQuestions.firstElement()).getNode() instanceof org.garlavio.c.a.c.a.a.layout.ParenthesisNode) {
				node = new org.garlavio.layout.pages.PageSplitNode((org.garlavio.layout.node.LayoutBox) matchedQuestions.elementAt(0), matchedApprovals, dragStartX, dragEndX, history.getAnsweredCount() + 1);
			} else {
				node = new org.garlavio.layout.pages.PageNode((org.garlavio.layout.node.LayoutBox) matchedQuestions.elementAt(0), matchedApprovals, dragStartX, dragEndX, history.getAnsweredCount() + 1);
			}
		} else if (((org.garlavio.layout.node.LayoutBox) matchedQuestions.firstElement()).getNode() instanceof org.garlavio.expression.logic.BinaryOperator && matchedQuestions.firstElement() instanceof org.garlavio.pattern.ops.ExpressionNode) {
			node = new org.garlavio.layout.pages.WrappedPageGroup(matchedQuestions, matchedApprovals, dragStartX, dragEndX, history.getAnsweredCount() + 1);
		} else {
			System.out.println(Scope.unscramble(""));
			repaint(dragStartX, 0, dragEndX - dragStartX, getHeight());
			return;
		}

		org.garlavio.parsons.ui.layout.step.StepWrapper stepWrapper;

		(stepWrapper = new org.garlavio.parsons.ui.layout.step.StepWrapper(node)).setLabels(labels);

		// The step enters history before any text is asked for, so a cancelled prompt below calls
		// history.clearState.
		history.addStep(stepWrapper);

		// erase the selection
		repaint(dragStartX, 0, dragEndX - dragStartX, getHeight());

		// Feedback types other than 2 ask once; the dialog is placed no further left than the
		// selection start.
		if (org.garlavio.parsons.support.TutorSettings.defaultFeedbackType != 2) {
			// open the prompt at the location of the mouse event
			int posX;

			if ((posX = event.getX()) < dragStartX) {
				posX = dragStartX;
			}

			// True only if every recorded step is literal, and true when none are recorded yet.
			boolean allLiteral = true;
			stepsSize = stepCount();

			for (int ix = 0; ix < stepsSize; ++ix) {
				org.garlavio.parsons.ui.layout.step.StepWrapper existingStep = (org.garlavio.parsons.ui.layout.step.StepWrapper) steps.elementAt(ix);
				allLiteral = allLiteral && existingStep.isLiteral();
			}

			pendingText = promptDialog.promptAnswer(node, posX, event.getY(), allLiteral);

			if (sendIfActive(actionListener)) {
				return;
			}

			// A blank answer ends here without notifying actionListener.
			if (pendingText == null || pendingText.trim().equals("")) {
				// clear out the state
				history.clearState();
				// erase the selection
				repaint(dragStartX, 0, dragEndX - dragStartX, getHeight());
				return;
			}

			// set the text and labels of the step and record the current steps
			stepWrapper.setTextAndLabels(pendingText, labels);
			// Records the working box vectors on the step after its text is set, which
			// restoreSteps in actionPerformed later reads back.
			stepWrapper.captureSteps(currentSteps, steps2);
			org.garlavio.layout.TemplateParser parser = problemState.getRoot();

			// When the first selected box holds an AssignmentOperator, the ChangesDialog offers
			// the parser's variables and its answer is stored on the step.
			if (((org.garlavio.layout.node.LayoutBox) matchedQuestions.firstElement()).getNode() instanceof org.garlavio.checker.rules.AssignmentOperator) {
				// erase the selection
				repaint(dragStartX, 0, dragEndX - dragStartX, getHeight());
				java.util.Vector variables = parser.getVariables();
				stepWrapper.setChanges(selector.askChanges(variables, posX, event.getY()));
			}

			// Only this path of the single-prompt mode notifies actionListener of a new step.
			actionListener.actionPerformed(new org.garlavio.parsons.support.TutorEvent(this, ""));
			return;
		} else {
			// empty the state
			history.clearState();

			if (org.garlavio.parsons.support.TutorSettings.defaultFeedbackType == 2) {
				// prompt until the step is complete
				current = stepWrapper;

				// Keeps prompting until the step reports complete; each pass clears the text
				// first, a blank answer clears state and asks again, and only sendIfActive
				// returning true leaves early.
				while (!current.isComplete()) {
					stepWrapper.setText("");
					// erase the selection
					repaint(dragStartX, 0, dragEndX - dragStartX, getHeight());
					int posX2;

					if ((posX2 = event.getX()) < dragStartX) {
						posX2 = dragStartX;
					}

					pendingText = promptDialog.promptAnswer(node, posX2, event.getY(), false);

					if (sendIfActive(actionListener)) {
						return;
					}

					if (pendingText == null || pendingText.trim().equals("")) {
						// clear out the state
						history.clearState();
						// erase the selection
						repaint(dragStartX, 0, dragEndX - dragStartX, getHeight());
						current = stepWrapper;
						continue;
					}

					current = stepWrapper;
					stepWrapper.setText(pendingText);
					stepWrapper.captureSteps(currentSteps, steps2);
				}

				return;
			}
		}
	} // end mouseReleased

	/**
	 * Collects the steps covered by the drag from newStart to newEnd into the
	 * two vectors. Shows a message and returns false when the drag cannot be used.
	 */
	private boolean collectSteps(int newStart, int newEnd, java.util.Vector newSingleQuestion, java.util.Vector newMultipleQuestions) {
		// Drags no wider than titleWidth are dropped silently, with no message.
		if (newEnd - newStart <= titleWidth) // the drag is too short
		{
			return false;
		}

		// Either working vector being empty means nothing is left to select.
		if (currentSteps.size() <= 0) {
			showMessage(this, Scope.unscramble(""));
			return false;
		}

		if (steps2.size() <= 0) {
			showMessage(this, Outcome.decode(""));
			return false;
		}

		org.garlavio.layout.node.LayoutBox thisItem;
		int ix = 0;
		int ixSize = steps2.size();

		// fitsWithin decides membership; boxes from steps2 are collected before those from
		// currentSteps.
		for (ix = 0; ix < ixSize; ++ix) {
			thisItem = (org.garlavio.layout.node.LayoutBox) steps2.elementAt(ix);

			if (thisItem.fitsWithin(newStart, newEnd)) {
				newMultipleQuestions.addElement(thisItem);
			}

			thisItem = null;
		}

		if (newMultipleQuestions.size() <= 0) {
			showMessage(this, Scope.unscramble(""));
			return false;
		}

		int stepsSize = currentSteps.size();

		for (ix = 0; ix < stepsSize; ++ix) {
			thisItem = (org.garlavio.layout.node.LayoutBox) currentSteps.elementAt(ix);

			if (thisItem.fitsWithin(newStart, newEnd)) {
				newSingleQuestion.addElement(thisItem);
			}

			thisItem = null;
		}

		if (newSingleQuestion.size() < 1) {
			showMessage(this, Outcome.decode(""));
			return false;
		}

		// More than one box from currentSteps is accepted only with defaultPerProblemSurvey set
		// and an ExpressionNode over a BinaryOperator first, the same case mouseReleased turns
		// into a WrappedPageGroup.
		if (newSingleQuestion.size() > 1) {
			if (org.garlavio.parsons.support.TutorSettings.defaultPerProblemSurvey && ((org.garlavio.layout.node.LayoutBox) newSingleQuestion.firstElement()).getNode() instanceof org.garlavio.expression.logic.BinaryOperator && newSingleQuestion.firstElement() instanceof org.garlavio.pattern.ops.ExpressionNode) {
				if (org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel) {
					System.out.println(Scope.unscramble(""));

					for (int ix2 = 0; ix2 < newSingleQuestion.size(); ++ix2) {
						org.garlavio.layout.node.LayoutBox leafyDrawable = (org.garlavio.layout.node.LayoutBox) newSingleQuestion.elementAt(ix2);
						leafyDrawable.show();
					}

					System.out.println(Outcome.decode(""));

					for (int ix3 = 0; ix3 < newMultipleQuestions.size(); ++ix3) {
						org.garlavio.layout.node.LayoutBox leafyDrawable = (org.garlavio.layout.node.LayoutBox) newMultipleQuestions.elementAt(ix3);
						leafyDrawable.show();
					}
				}

				return true;
			} else {
				showMessage(this, Scope.unscramble(""));
				return false;
			}
		}

		// Debug output of both collected lists when defaultOpenStudentModel is set.
		if (org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel) {
			System.out.println(Outcome.decode(""));

			for (int ix2 = 0; ix2 < newSingleQuestion.size(); ++ix2) {
				org.garlavio.layout.node.LayoutBox leafyDrawable = (org.garlavio.layout.node.LayoutBox) newSingleQuestion.elementAt(ix2);
				leafyDrawable.show();
			}

			System.out.println(Scope.unscramble(""));

			for (int ix4 = 0; ix4 < newMultipleQuestions.size(); ++ix4) {
				org.garlavio.layout.node.LayoutBox leafyDrawable = (org.garlavio.layout.node.LayoutBox) newMultipleQuestions.elementAt(ix4);
				leafyDrawable.show();
			}
		}

		return true;
	}

	@Override
	public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
	}

	@Override
	public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
	}

	@Override
	public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
	}

	@Override
	public void mouseMoved(java.awt.event.MouseEvent mouseEvent) {
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
		Object source = event.getSource();
		String command = event.getActionCommand();

		if (org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel) {
			System.out.println(new StringBuilder(Outcome.decode("")).append(command).toString());
		}

		// The first branch puts back the boxes stored in the latest recorded step and then clears
		// state; both popup branches act only if a step exists and the event state is 1 or 2.
		if (command.equals("")) {
			// only if there is a recorded step
			if (history.getAnsweredCount() > 0) {
				if (1 == org.garlavio.parsons.support.EventCodes.currentEvent || 2 == org.garlavio.parsons.support.EventCodes.currentEvent) {
					// restore the steps
					((org.garlavio.parsons.ui.layout.step.StepWrapper) history.getRawState()).restoreSteps(currentSteps, steps2);
					history.clearState();
					actionListener.actionPerformed(new org.garlavio.parsons.support.TutorEvent(this, ""));
				}
			}
		} else if (command.equals("") && (1 == org.garlavio.parsons.support.EventCodes.currentEvent || 2 == org.garlavio.parsons.support.EventCodes.currentEvent)) {
			// only if there is a recorded step
			if (history.getAnsweredCount() > 0) {
				history.flushState();
				// reset to the initial steps
				currentSteps = (java.util.Vector) baseSteps.clone();
				steps2 = (java.util.Vector) initialSteps.clone();
				actionListener.actionPerformed(new org.garlavio.parsons.support.TutorEvent(this, ""));
			}
		} else {
			// Other commands reach the superclass, which resets its lists on a new problem.
			super.actionPerformed(event);

			if (command.equals("")) {
				reloadSteps();
			}
		}

		repaint();
	}

	@Override
	public void paintComponent(java.awt.Graphics graphics) {
		if (org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel) {
			System.out.println(new StringBuilder(Outcome.decode("")).append(new Date().toString()).toString());
		}

		// Steps are refreshed from history before the superclass draws them.
		steps = history.getAnswers();
		super.paintComponent(graphics);

		// Labels are built once, after the superclass has laid out the problem in this paint.
		if (labels == null) {
			labels = problemState.getLines();

			if (!org.garlavio.c.a.c.a.a.layout.ParenthesisNode.trace) {
				labels = org.garlavio.c.a.c.a.a.layout.DrawableBox.removeParenthesisNodes(labels);
			}
		}
	}

	@Override
	public void mouseDragged(java.awt.event.MouseEvent event) {
		int eventCode = org.garlavio.parsons.support.EventCodes.currentEvent;

		if (1 == eventCode || 2 == eventCode) {
			// Erases the old bracket by redrawing it in the background colour, then draws the new
			// one in black at currentY, the y below the last painted step.
			java.awt.Graphics graphics = getGraphics();
			// undo the previous selection
			drawSelection(graphics, getBackground(), dragStartX, dragCurrentX, currentY, margin, contentBottom);
			// draw the new selection
			dragCurrentX = event.getX();
			drawSelection(graphics, null, dragStartX, dragCurrentX, currentY, margin, contentBottom);
			graphics.dispose();
		}
	}

	/**
	 * Orders and clamps a range before drawing; x1 500, x2 10, LEFT 20 and RIGHT 400 give a
	 * bracket from 20 to 400.
	 */
	public static void drawSelection(java.awt.Graphics graphics, java.awt.Color color, int x1, int x2, int y, int LEFT, int RIGHT) {
		int startX = x1;
		int endX = x2;

		if (startX > endX) {
			int swap = startX;
			startX = endX;
			endX = swap;
		}

		if (startX < LEFT) {
			startX = LEFT;
		}

		if (endX > RIGHT) {
			endX = RIGHT;
		}

		drawBracket(graphics, color, startX, endX, y);
	}

	/**
	 * Restarts from the problem: history reset, labels rebuilt on the next paint, working vectors
	 * recloned, and every problem line plus the trimmed root source logged to eventHandler with
	 * code 11.
	 */
	private void reloadSteps() {
		history.resetState();
		labels = null;
		baseSteps = problemState.getBoxes();
		currentSteps = (java.util.Vector) baseSteps.clone();
		initialSteps = problemState.getLeaves();
		steps2 = (java.util.Vector) initialSteps.clone();

		if (org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel) {
			org.garlavio.text.TextUtil.printBlock(Scope.unscramble(""), baseSteps);
			org.garlavio.text.TextUtil.printBlock(Outcome.decode(""), initialSteps);
		}

		java.util.Vector allSteps = problemState.getAll();

		for (int index = 0, indexSize = allSteps.size(); index < indexSize; ++index) {
			eventHandler.addEntry((String) allSteps.elementAt(index), 11);
		}

		// record the whole problem source as well
		eventHandler.addEntry(problemState.getRoot().getTrimmedSource(), 11);
	}
}
