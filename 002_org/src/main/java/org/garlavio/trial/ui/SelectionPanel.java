/*
 * Lets the user drag across the drawn problem with the left button to bracket a range of items,
 * then records that range as a step in the attempt tracker and asks for an answer to it.
 * mousePressed stores the start x, mouseDragged erases and redraws the bracket as the mouse moves,
 * and mouseReleased orders the range, gathers the items under it through findHits, builds a walker
 * from them and adds it to the session wrapped in an ExprNode. Two list pairs come from the host
 * in reloadItems: left nodes (initialItems, with the working copy items) and right nodes
 * (defaultItems, with the working copy currentItems). findHits searches the working copies,
 * ExprNode receives them when an answer is applied, and finishing a session clones the initial
 * lists back into them. Mouse drags, releases and the popup menu act only while
 * EventCodes.currentState is session-started or attempted.
 */
package org.garlavio.trial.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.grammar.TableSet;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.FlaggedText;
import org.garlavio.format.text.Expression;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.layout.box.ActionText;
import org.garlavio.tutor.lang.text.node.box.BinaryBox;
import org.garlavio.completion.parse.AssignmentOperator;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.editor.misc.TextPair;
import org.garlavio.command.response.BinaryLogicalOperator;
import org.garlavio.tutor.model.expr.eval.walk.Connection2;
import org.garlavio.tutor.model.expr.eval.walk.SinglePageWalker;
import org.garlavio.tutor.model.expr.eval.walk.SortedPageWalker;
import org.garlavio.view.items.ExprNode;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

/**
 * Step panel that lets the user select a sub-expression and enter an answer for it.
 */
public class SelectionPanel extends StepPanel implements MouseListener, MouseMotionListener {
    /**
     * Holds the recorded steps; its answer count gives each new walker its step number, and its
     * entries become the rows drawn by StepPanel.
     */
    private AttemptTracker session;
    /**
     * Right x of the selection once mouseReleased has ordered and clamped it; 0 after an unusable
     * selection.
     */
    private int selectEnd;
    /**
     * Working copy of the host's left nodes, cloned from initialItems; findHits puts its items
     * under the range into the match list.
     */
    private Vector items;
    Connection2 pending = null;
    /**
     * Last text returned by the answer dialog; null or blank is treated as a cancelled answer.
     */
    private String input;
    /**
     * Dialog asked for variable changes after an answer to an assignment item.
     */
    private VariableChangeDialog pathFinder;
    /**
     * Also registered as a mouse listener and menu listener, and given the footer lines and root
     * source in reloadItems.
     */
    private ActivityRecorder recorder;
    private JPopupMenu popupMenu;
    /**
     * X where the left button went down; after release it is the left end of the selection, never
     * below 20.
     */
    private int selectStart;
    /**
     * Host left nodes as loaded, kept unchanged so items can be restored from them.
     */
    private Vector initialItems;
    /**
     * Host right nodes as loaded, kept unchanged so currentItems can be restored from them.
     */
    private Vector defaultItems;
    /**
     * X of the bracket last drawn during a drag, so that bracket can be erased before the next one
     * is drawn.
     */
    private int dragX;
    /**
     * Receives a SessionEvent after a step is completed, and is handed to notifyStageEnded before
     * input is used.
     */
    private ActionListener actionListener;
    /**
     * Nodes collected from the host, built lazily in paintComponent and set to null by
     * reloadItems; passed to ExprNode when matching and assigning.
     */
    private Vector rendered;
    private JMenuItem deleteItem;
    private AnswerInputDialog answerDialog;
    /**
     * Working copy of the host's right nodes; findHits puts its items under the range into the
     * baseline list.
     */
    private Vector currentItems;
    private JMenuItem clearItem;

    /**
     * On mouse-release, determine whether a sub-expression has been highlighted.
     * If so, record the indicated sub-expression and then prompt for an answer.
     */
    public void mouseReleased(MouseEvent event) {
        // Only a left-button release in an active session state completes a selection; other
        // releases do nothing.
        if ((event.getModifiers() &
             event.BUTTON1_MASK) != 0 && 
              ((EventCodes.currentState == 
               EventCodes.STATE_SESSION_STARTED) || (EventCodes.currentState == EventCodes.STATE_ATTEMPTED))) {
        	
               this.selectEnd = event.getX();

            // Swap when the drag went right to left, e.g. start 300 and end 120 become the range
            // 120 to 300.
            if (this.selectStart > this.selectEnd) {
                int tmp = this.selectStart;

                this.selectStart = this.selectEnd;
                this.selectEnd = tmp;
            }

            // Clamp the left end to 20, the same value as MARGIN where the drawn content begins.
            if (this.selectStart < 20) {
                this.selectStart = 20;
            }

            // Clamp the right end to contentBottom, the value StepPanel.paintComponent last got
            // from host.computeWidth.
            if (this.selectEnd > this.contentBottom) {
                this.selectEnd = this.contentBottom;
            }

            // findHits fills itemList from items and pathList from currentItems.
            Vector itemList = new Vector(2, 1);
            Vector pathList = new Vector(2, 1);

            if (this.findHits(this.selectStart, this.selectEnd, itemList, pathList)) {
                Connection2 pattern = null;

                // One matched item with at most two baseline items gives a single-item walker:
                // SinglePageWalker for an inline FormulaElement node, plain Connection2 otherwise.
                // The step number is the answer count plus one, e.g. 3 recorded answers give step
                // 4.
                if ((itemList.size() == 1) && (pathList.size() <= 2)) {
                    if (FormulaElement.inline && (((ActionText) itemList.firstElement()).getNode() instanceof FormulaElement)) {
                        pattern = new SinglePageWalker((ActionText) itemList.elementAt(0), pathList, this.selectStart, this.selectEnd, this.session.getAnswerCount() + 1);
                    } else {
                        pattern = new Connection2((ActionText) itemList.elementAt(0), pathList, this.selectStart, this.selectEnd, this.session.getAnswerCount() + 1);
                    }
                } else if ((((ActionText) itemList.firstElement()).getNode() instanceof BinaryLogicalOperator) && 
                           (itemList.firstElement() instanceof BinaryBox)) {
                    // Several items are accepted only when the first is a BinaryBox whose node is
                    // a BinaryLogicalOperator; SortedPageWalker takes the whole list.
                    pattern = new SortedPageWalker(itemList, pathList, this.selectStart, this.selectEnd, this.session.getAnswerCount() + 1);
                } else {
                    // Any other shape prints a message, repaints the selected strip to erase the
                    // bracket and records nothing.
                    System.out.println(FlaggedText.unscramble(""));
                    this.repaint(this.selectStart, 0, this.selectEnd - this.selectStart, this.getHeight());
                    return;
                }

                ExprNode exprNode = new ExprNode(pattern);
                // The return value of hasNextMatch is not used here.
                exprNode.hasNextMatch(this.rendered);

                this.session.addNode(exprNode);
                // Repaint only the vertical strip between the two ends, at full height, to redraw
                // the bracket area.
                this.repaint(this.selectStart, 0, this.selectEnd - this.selectStart, this.getHeight());

                // In every sequence but 2 the answer is asked for once; sequence 2 falls through
                // to the retry loop below.
                if (TutorSettings.problemSequenceIndex != 2) {
                	int inputX;
                	// Place the dialog at the release x, but never left of the selection.
                	if ((inputX = event.getX()) < this.selectStart) {
                        inputX = this.selectStart;
                    }

                    // True only when every row drawn so far is valid; the dialog receives it.
                    boolean allValid = true;
                    int rows = this.rowCount();

                    for (int i = 0; i < rows; i++) {
                        ExprNode exprNode1 = (ExprNode) this.rows.elementAt(i);
                        allValid = allValid && exprNode1.isValid();
                    }

                    this.input = this.answerDialog.ask(pattern, inputX, event.getY(), allValid);

                    // When notifyStageEnded returns true the method stops without using the input.
                    if (this.notifyStageEnded(this.actionListener)) {
                        return;
                    }

                    // A null or blank answer resets the session state and repaints the strip
                    // instead of applying anything.
                    if ((this.input == null) || (this.input.trim().equals(""))) {
                        this.session.resetState();
                        this.repaint(this.selectStart, 0, this.selectEnd - this.selectStart, this.getHeight());

                        return;
                    }

                    // Assign the answer against the rendered nodes, then hand the working item
                    // lists to the node.
                    exprNode.assign(this.input, this.rendered);
                    exprNode.applyChanges(this.items, this.currentItems);

                    // The root is used only in the assignment case below.
                    Expression host = this.host.getRoot();

                    // For an assignment item, the root's operands go to the variable dialog at the
                    // release point, and the changes it returns are evaluated by the node.
                    if (((ActionText) itemList.firstElement()).getNode() instanceof AssignmentOperator) {
                        this.repaint(this.selectStart, 0, this.selectEnd - this.selectStart, this.getHeight());

                        Vector unknownList = host.collectOperands();

                        exprNode.evaluate(this.pathFinder.collectChanges(unknownList, inputX, event.getY()));
                    }

                    // Report the finished step to the listener.
                    this.actionListener.actionPerformed(new SessionEvent(this, ""));

                    return;
                }

                ExprNode freshAttempt = null;

                // Sequence 2: reset the session state, then ask until the answer is accepted.
                this.session.resetState();

                if (TutorSettings.problemSequenceIndex == 2) {
                    // attempt and freshAttempt both refer to exprNode, so the loop ends only once
                    // exprNode.isEnabled() is true.
                    ExprNode attempt = freshAttempt = exprNode;

                    // Keep asking until the entered answer is accepted.
                    while (!attempt.isEnabled()) {
                        // Clear the previous text so the panel shows an empty answer while asking
                        // again.
                        exprNode.setText("");
                        this.repaint(this.selectStart, 0, this.selectEnd - this.selectStart, this.getHeight());

                        int inputX;
                        if ((inputX = event.getX()) < this.selectStart) {
                            inputX = this.selectStart;
                        }

                        // This dialog call always passes false for the valid flag.
                        this.input = this.answerDialog.ask(pattern, inputX, event.getY(), false);

                        if (this.notifyStageEnded(this.actionListener)) {
                            return;
                        }

                        // A blank answer resets the state and the loop asks again, since exprNode
                        // is unchanged.
                        if ((this.input == null) || (this.input.trim().equals(""))) {
                            this.session.resetState();
                            this.repaint(this.selectStart, 0, this.selectEnd - this.selectStart, this.getHeight());

                            attempt = freshAttempt;
                        } else {
                            attempt = freshAttempt;

                            // setText is used here rather than assign; the loop condition then
                            // checks isEnabled again.
                            exprNode.setText(this.input);
                            exprNode.applyChanges(this.items, this.currentItems);
                        }
                    }
                }
            } else {
                // Unusable selection: zero both ends and repaint the whole panel to erase the
                // bracket, unless the stage has ended.
                this.selectEnd = 0;
                this.selectStart = 0;

                if (this.notifyStageEnded(this.actionListener)) {
                    return;
                }

                this.repaint();
            }
        }
    }

    /**
     * Collect the items lying inside the selected range and report whether
     * the selection can be used.
     */
    private boolean findHits(int startX, int endX, Vector matches, Vector baseline) {
        // A range no wider than indentWidth is rejected without a message, e.g. with indentWidth
        // 42 the range 100 to 140 (40 wide) fails. indentWidth stays 0 until the first paint.
        if (endX - startX <= this.indentWidth) {
            return false;
        }

        // Empty item lists show a message and reject the selection.
        if (this.items.size() <= 0) {
            showMessage(this, TableSet.unscramble(""));
            return false;
        }

        if (this.currentItems.size() <= 0) {
            showMessage(this, FlaggedText.unscramble(""));
            return false;
        }

        ActionText item = null;
        int count = this.currentItems.size();

        // Baseline collects every currentItems entry whose containsPoint accepts the range.
        for (int i = 0; i < count; i++) {
            item = (ActionText) this.currentItems.elementAt(i);

            if (item.containsPoint(startX, endX)) {
                baseline.addElement(item);
            }
        }

        // No baseline item under the range rejects the selection.
        if (baseline.size() <= 0) {
            showMessage(this, TableSet.unscramble(""));
            return false;
        }

        item = null;
        count = this.items.size();

        // Matches collects every items entry whose containsPoint accepts the range.
        for (int i = 0; i < count; i++) {
            item = (ActionText) this.items.elementAt(i);

            if (item.containsPoint(startX, endX)) {
                matches.addElement(item);
            }
        }

        // Exactly one match is accepted; with diagnosisFlag set both lists are printed first.
        if (matches.size() >= 1) {
            if (matches.size() <= 1) {
                if (TutorSettings.diagnosisFlag) {
                    System.out.println(FlaggedText.unscramble(""));

                    for (int index = 0; index < matches.size(); index++) {
                        ((ActionText) matches.elementAt(index)).printText();
                    }

                    System.out.println(TableSet.unscramble(""));

                    for (int index = 0; index < baseline.size(); index++) {
                        ((ActionText) baseline.elementAt(index)).printText();
                    }
                }

                return true;
            } else if (TutorSettings.bailoutFlag && 
                       (((ActionText) matches.firstElement()).getNode() instanceof BinaryLogicalOperator) && 
                       (matches.firstElement() instanceof BinaryBox)) {
                // Several matches are accepted only with bailoutFlag set and a BinaryBox first
                // item whose node is a BinaryLogicalOperator; the diagnostic printing does not
                // change the result.
                if (TutorSettings.diagnosisFlag) {
                    System.out.println(TableSet.unscramble(""));

                    for (int index = 0; index < matches.size(); index++) {
                        ((ActionText) matches.elementAt(index)).printText();
                    }

                    System.out.println(FlaggedText.unscramble(""));

                    for (int index = 0; index < baseline.size(); index++) {
                        ((ActionText) baseline.elementAt(index)).printText();
                    }

                    return true;
                }

                return true;
            } else {
                // Several matches of any other kind are rejected with a message.
                showMessage(this, TableSet.unscramble(""));
                return false;
            }
        } else {
            // No match under the range rejects the selection.
            showMessage(this, FlaggedText.unscramble(""));
            return false;
        }
    }

    /**
     * Handle a menu or panel action.
     */
    public void actionPerformed(ActionEvent event) {
        // The panel is repainted after any command.
        StepPanel source = this;
        String action = event.getActionCommand();

        if (TutorSettings.diagnosisFlag) {
            System.out.println(FlaggedText.unscramble("") + action);
        }

        // With at least one answer and an active state, the ExprNode held as the session state
        // applies its delta to the working lists, the state is reset and the listener is notified.
        if (action.equals("")) {
            if ((this.session.getAnswerCount() > 0) && 
                    ((EventCodes.currentState == EventCodes.STATE_SESSION_STARTED) || 
                     (EventCodes.currentState == EventCodes.STATE_ATTEMPTED))) {
                ((ExprNode) this.session.getState()).applyDelta(this.items, this.currentItems);
                this.session.resetState();
                this.actionListener.actionPerformed(new SessionEvent(this, ""));
            }
        } else if (action.equals("") && ((EventCodes.currentState == 
                EventCodes.STATE_SESSION_STARTED) || (EventCodes.currentState == EventCodes.STATE_ATTEMPTED))) {
            // Finish the session, then restore the working lists from clones of the initial ones
            // so later selections search the original items; Vector.clone copies the list, not its
            // elements.
            if (this.session.getAnswerCount() > 0) {
                this.session.finishSession();

                this.items = (Vector) this.initialItems.clone();
                this.currentItems = (Vector) this.defaultItems.clone();

                this.actionListener.actionPerformed(new SessionEvent(this, ""));
            }
        } else {
            // Other commands go to StepPanel.actionPerformed, which empties the rows and header
            // lines on "PROBLEM STARTED", and then may reload the items.
            super.actionPerformed(event);

            if (action.equals("")) {
                this.reloadItems();
            }
        }

        source.repaint();
    }

    public void mouseClicked(MouseEvent event) {}

    /** Create the step panel for the given problem host. */
    public SelectionPanel(ExpressionTable host, AttemptTracker session, ActivityRecorder recorder, ActionListener actionListener) {
        // Starts at DEFAULT_HEIGHT (400) pixels tall.
        super(host, DEFAULT_HEIGHT);

        this.session = session;
        this.recorder = recorder;
        this.actionListener = actionListener;
        this.selectEnd = 0;
        this.selectStart = 0;
        this.showGrid = false;

        // Load the session state and item lists before any listener is attached.
        this.reloadItems();
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addMouseListener(this.recorder);

        // Each menu item sends its command to both this panel and the recorder.
        this.popupMenu = new JPopupMenu();
        this.deleteItem = new JMenuItem(TableSet.unscramble(""));
        this.deleteItem.setActionCommand("");
        this.deleteItem.addActionListener(this);
        this.deleteItem.addActionListener(this.recorder);
        this.clearItem = new JMenuItem(FlaggedText.unscramble(""));
        this.clearItem.setActionCommand("");
        this.clearItem.addActionListener(this);
        this.clearItem.addActionListener(this.recorder);
        this.popupMenu.add(this.deleteItem);
        this.popupMenu.add(this.clearItem);
        this.answerDialog = new AnswerInputDialog(this.recorder);
        this.pathFinder = new VariableChangeDialog();
    }

    public void mouseExited(MouseEvent event) {}

    public void paintComponent(Graphics g) {
        if (TutorSettings.diagnosisFlag) {
            System.out.println(TableSet.unscramble("") + new Date().toString());
        }

        // Take the rows from the session on every paint, before StepPanel draws them.
        this.rows = this.session.getEntries();

        super.paintComponent(g);

        // Build rendered once after each reload; without inline formulas, text items are removed
        // from it.
        if (this.rendered == null) {
            this.rendered = this.host.collectNodes();

            if (!FormulaElement.inline) {
                this.rendered = TextPair.removeTextItems(this.rendered);
            }
        }
    }

    /**
     * Reset the panel with the initial items of the current problem.
     */
    private void reloadItems() {
        // Start a fresh session state and drop rendered so the next paint rebuilds it.
        this.session.initState();
        this.rendered = null;

        // Each host list is kept as loaded plus a working clone.
        this.initialItems = this.host.getLeftNodes();
        this.items = (Vector) this.initialItems.clone();
        this.defaultItems = this.host.getRightNodes();
        this.currentItems = (Vector) this.defaultItems.clone();

        if (TutorSettings.diagnosisFlag) {
            StringUtils.printListWithTitle(FlaggedText.unscramble(""), this.initialItems);
            StringUtils.printListWithTitle(TableSet.unscramble(""), this.defaultItems);
        }

        // Pass each footer segment, then the root's source, to the recorder with code 11.
        Vector footers = this.host.getSegments();
        int count = footers.size();

        for (int i = 0; i < count; i++) {
            this.recorder.addEntry((String) footers.elementAt(i), 11);
        }

        this.recorder.addEntry(this.host.getRoot().getSource(), 11);
    }

    public void mouseMoved(MouseEvent event) {}

    /**
     * Redraw the selection bracket while the mouse is dragged.
     */
    public void mouseDragged(MouseEvent event) {
        // Erase the previous bracket by drawing it in the background colour, then draw the new one
        // in black (null colour); both are clamped between MARGIN and contentBottom at cursorY.
        if ((EventCodes.currentState == EventCodes.STATE_SESSION_STARTED) || 
               (EventCodes.currentState == EventCodes.STATE_ATTEMPTED)) {
            Graphics graphics = this.getGraphics();

            this.drawRange(graphics, this.getBackground(), this.selectStart, this.dragX, this.cursorY, MARGIN, this.contentBottom);
            this.dragX = event.getX();
            this.drawRange(graphics, null, this.selectStart, this.dragX, this.cursorY, MARGIN, this.contentBottom);
            graphics.dispose();
        }
    }

    public void mouseEntered(MouseEvent event) {}

    /**
     * Handle the mouse button press: start of a drag, or the popup menu.
     */
    public void mousePressed(MouseEvent event) {
        // A left press starts a selection in any state; dragX equals the start, so the first erase
        // draws a zero-width bracket.
        if ((event.getModifiers() & event.BUTTON1_MASK) != 0) {
            this.selectStart = event.getX();
            this.dragX = this.selectStart;

            return;
        }

        // A right press shows the popup menu, but only in an active session state.
        if ((event.getModifiers() & event.BUTTON3_MASK) != 0) {
            if ((EventCodes.currentState == EventCodes.STATE_SESSION_STARTED) || 
                   (EventCodes.currentState == EventCodes.STATE_ATTEMPTED)) {
                this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
            }
        }
    }

    /**
     * Draw a selection bracket in a graphics context.
     */
    public static void drawRange(Graphics graphics, Color color, int startX, int endX, int y, int xMin, int xMax) {
        // Order and clamp the ends before drawing, e.g. 500 to 80 with limits 20 and 400 becomes
        // 80 to 400.
        if (startX > endX) {
            int temp = startX;

            startX = endX;
            endX = temp;
        }

        if (startX < xMin) {
            startX = xMin;
        }

        if (endX > xMax) {
            endX = xMax;
        }

        StepPanel.drawBracket(graphics, color, startX, endX, y);
    }
}
