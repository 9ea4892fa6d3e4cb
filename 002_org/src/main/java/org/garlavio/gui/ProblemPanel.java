/*
 * Builds a three-level card arrangement for one problem and switches it as the problem moves on.
 * The panel's own root CardLayout chooses between the attempt card and the submitted panel; the
 * attempt card is attemptPanel, whose CardLayout shows either the footer stacked over cardDeck or
 * answerPanel on its own; cardDeck holds one answer view per answer type, keyed by the mode
 * string. The field mode holds the current answer type and is shared by both phases: the
 * constructor sets it and the first card selection, and each "PROBLEM STARTED" event re-reads it
 * and redoes the same selection. Attempts from child views are rewrapped and passed to
 * problemConfig, while "ANSWER ATTEMPTED" events arriving from elsewhere are forwarded to the view
 * for the current mode.
 */
package org.garlavio.gui;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.answer.ui.AllOutputForm;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.answer2.ResponsePanel;
import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.navigation.NodeTree;
import org.garlavio.review.ui.ItemListPanel;
import org.garlavio.settings.TutorSettings;
import org.garlavio.ui.animation.AnimationPanel;

/**
 * Container that switches between the answer views of the current problem and the
 * panel shown once an answer has been submitted.
 */
public class ProblemPanel extends BasePanel {
    /**
     * Supplies the answer type and the state passed to every child view, and receives each attempt
     * as a new "ANSWER ATTEMPTED" event whose source is this panel.
     */
    private AnswerPanel problemConfig;
    private static final String SUBMITTED_CARD = "UponSubmitted";
    private static final String STARTED_CARD = "UponStarted";
    private JPanel cardDeck;
    private static final long serialVersionUID = 1L;
    private ResponsePanel checkPanel;
    private BasePanel debugPanel;
    private BasePanel outputView;
    private JPanel attemptPanel;
    private CardLayout deckLayout;
    private JPanel buttonPanel;
    private HelpPanel footer;
    private static final int SUBMIT_MODE = 2;
    private AnimationPanel answerView;
    private CardLayout attemptLayout;
    private AttemptTracker sessionRef;
    /**
     * Current answer type; it is compared case-sensitively to pick the view that receives
     * forwarded events and the cardDeck card to show.
     */
    private String mode;
    private static final int MODE_DEBUG = 1;
    private static final int MODE_OUTPUT = 1;
    private BasePanel answerPanel;
    private JPanel attemptCards;
    private ItemListPanel answerTracker;
    private static final String ATTEMPTED_CARD = "UponAttempted";
    /**
     * Root layout of this panel, with two cards: ATTEMPTED_CARD for attemptPanel and
     * SUBMITTED_CARD for the submitted panel.
     */
    private CardLayout rootLayout;
    private static final int MODE_ATTEMPT = 3;
    private BasePanel submittedPanel;

    /**
     * Forwards attempts from the child panels to the problem configuration and
     * switches the shown cards when a problem is started or an answer submitted.
     **/
    @Override
    public void actionPerformed(ActionEvent event) {

        Object source = event.getSource();
        String actionName = event.getActionCommand();

        // Child views are recognised by object identity, not by command, so any event they raise
        // counts as an attempt; the rewrapped event carries this panel as its source.
        if (source == this.debugPanel || source == this.outputView || source == this.checkPanel) {
            this.problemConfig.actionPerformed(new ActionEvent(this, 0, "ANSWER ATTEMPTED"));
        }
        else if (actionName.equals("ANSWER ATTEMPTED")) {
            // Only the debug and output views get the attempt; for any other mode nothing is
            // forwarded.
            if (this.mode.equals("debug")) {
                this.debugPanel.actionPerformed(event);
            }
            else if (this.mode.equals("output")) {
                this.outputView.actionPerformed(event);
            }
            else if (this.mode.equals(NodeTree.decode(""))) {
                // nothing is forwarded in this mode
            }
        }
        else if (actionName.equals("ANSWER SUBMITTED")) {
            // Only the root card changes, so cardDeck and attemptPanel keep their selection until
            // the next "PROBLEM STARTED".
            this.rootLayout.show(this, SUBMITTED_CARD);
        }
        else if (actionName.equals("PROBLEM STARTED")) {
            // The answer type is read again because a new problem can use a different type than
            // the one seen in the constructor.
            this.mode = problemConfig.getAnswerType();
            this.answerTracker.refresh();
            if (this.mode.equals("debug")) {
                this.debugPanel.actionPerformed(event);
            }
            else if (this.mode.equals(AnswerResult.unscramble(""))) {
                this.answerPanel.actionPerformed(event);
            }
            else if (this.mode.equals("output")) {
                this.outputView.actionPerformed(event);
            }
            else if (this.mode.equals(NodeTree.decode(""))) {
                this.checkPanel.rebuildView();
            }

            // The footer page follows the new mode and the current feedback level before the deck
            // card for that mode is shown.
            footer.showPageOrReload(this.mode, TutorSettings.feedbackAmountLevel, true);
            this.deckLayout.show(this.cardDeck, this.mode);

            // For the answer type keyed by AnswerResult.unscramble, answerPanel is shown by itself
            // without the footer; any other type gets the footer stacked over cardDeck.
            if (this.mode.equals(AnswerResult.unscramble(""))) {
                this.attemptLayout.show(attemptPanel, NodeTree.decode(""));
            }
            else {
                this.attemptLayout.show(attemptPanel, AnswerResult.unscramble(""));
            }
            // Switching back to ATTEMPTED_CARD also leaves the submitted panel shown by a previous
            // "ANSWER SUBMITTED".
            this.rootLayout.show(this, ATTEMPTED_CARD);
        }
        this.repaint();
    }

    public static void main(String[] args) {
    }

    // constructor to initialize the problem panel object
    public ProblemPanel(AnswerPanel problemConfig,
            BasePanel submitted,
            HelpPanel footer,
            AttemptTracker sessionRef,
            ActivityRecorder logger)

    {

        this.problemConfig = problemConfig;
        this.footer = footer;
        this.sessionRef = sessionRef;

        // Read once here; the order of the later steps depends on it, since the initial card
        // selection at the end uses this value.
        this.mode = this.problemConfig.getAnswerType(); // get the type of answer

        // initialization of other containers
        if (this.problemConfig.getAnswerType().equalsIgnoreCase("debug"))
            this.debugPanel = new ProblemPanel4(this, this.problemConfig.getState(), this.sessionRef, logger);
        else
            this.debugPanel = new ProblemPanel4(this, this.problemConfig.getState(), this.sessionRef, logger);
        // A Swing component has only one parent, so the later add of answerPanel to attemptPanel
        // takes it out of cardDeck.
        this.answerPanel = new ErrorAndOutputPanel(this.problemConfig, this.problemConfig.getState(),
                this.sessionRef, logger);
        this.outputView = new AllOutputForm(this.problemConfig, this.problemConfig.getState(),
                this.sessionRef, logger);
        this.checkPanel = new ResponsePanel(this, this.sessionRef, logger, this.problemConfig.getState());
        if (this.mode.equals(NodeTree.decode("")))
            this.checkPanel.rebuildView();
        this.submittedPanel = submitted;
        this.answerTracker = new ItemListPanel(this.sessionRef);
        this.cardDeck = new JPanel();
        this.deckLayout = new CardLayout();
        this.cardDeck.setLayout(this.deckLayout);

        // adding the answer views to the card deck
        this.cardDeck.add(this.debugPanel, "debug");
        this.cardDeck.add(this.answerPanel, AnswerResult.unscramble(""));
        this.cardDeck.add(this.outputView, "output");
        this.cardDeck.add(this.checkPanel, NodeTree.decode(""));
        JPanel temp;

        (temp = new JPanel()).setBackground(Color.white);
        // The name is the same as the one answerPanel was added under, so CardLayout maps that
        // name to this white panel.
        this.cardDeck.add(temp, AnswerResult.unscramble(""));
        JPanel blankPanel;

        (blankPanel = new JPanel()).setBackground(Color.white);
        this.cardDeck.add(blankPanel, NodeTree.decode(""));

        // Two equal grid rows: the footer on top and the answer deck below.
        JPanel tempo = new JPanel();
        tempo.setLayout(new GridLayout(2, 1));
        tempo.add(this.footer);
        tempo.add(this.cardDeck);
        this.attemptPanel = new JPanel();
        this.attemptLayout = new CardLayout();
        this.attemptPanel.setLayout(this.attemptLayout);
        this.attemptPanel.add(tempo, AnswerResult.unscramble(""));

        this.attemptPanel.add(this.answerPanel, NodeTree.decode(""));
        // giving layout for this panel
        this.rootLayout = new CardLayout();
        setLayout(this.rootLayout);
        add(this.attemptPanel, ATTEMPTED_CARD);
        add(this.submittedPanel, SUBMITTED_CARD);

        // This selection matches the "PROBLEM STARTED" branch of actionPerformed, so the first
        // problem is laid out correctly before any event arrives.
        this.footer.showPageOrReload(this.mode, TutorSettings.feedbackAmountLevel, true);
        this.deckLayout.show(this.cardDeck, this.mode);
        if (this.mode.equals(AnswerResult.unscramble(""))) {
            this.attemptLayout.show(this.attemptPanel, NodeTree.decode(""));
        }
        else {
            this.attemptLayout.show(this.attemptPanel, AnswerResult.unscramble(""));
        }
        this.rootLayout.show(this, ATTEMPTED_CARD);
    }

}
