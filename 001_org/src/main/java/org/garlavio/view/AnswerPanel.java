/*
 * A Swing panel that wraps a problem display in a scroll pane and puts a row of answer actions
 * below it: a card slot holding one of three shortcut buttons or a blank, a submit button, and a
 * second button labelled from StringDecoder. The constructor picks a mode from the concrete type
 * of the diagnostic (DocumentLoader gives answer mode, DocumentSession gives output mode); in
 * output mode the document title decides which shortcut card shows. Every button sends its action
 * both to this panel and to the SessionRecorder. actionPerformed records answers in the QuizModel,
 * hides controls through updateButtons and forwards a TutorEvent to the outer listener. It also
 * handles tutor lifecycle commands, which restore the controls for each new problem.
 */
package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.StageRecord;
import org.garlavio.answers.Answer;
import org.garlavio.editor.panel.TemplateCardPanel;
import org.garlavio.layout.DocumentLoader;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.Item;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.services.TopicLoader;
import org.garlavio.ui.callout.link.ConnectorSet;

public class AnswerPanel extends BasePanel {
    public static final String DONT_KNOW_COMMAND = "Answer: Dont Know";
    public static final String SUBMIT_LABEL = "Submit Answer";
    public static final String CODE_OK_COMMAND = "Answer: Code OK";
    public static final String NO_OUTPUT_COMMAND = "Answer: No Output";
    public static final String NO_CHANGES_COMMAND = "Answer: No Changes";
    private static final String CODE_OK_CARD = "Code OK";
    private static final String NO_OUTPUT_CARD = "No Output";
    private static final String NO_CHANGES_CARD = "No Changes";
    private static final String NONE_CARD = "None";
    private static final int MODE_ANSWER = 1;
    private static final int MODE_OUTPUT = 2;
    private static final long SERIAL_VERSION_UID = 1;
    private static final int SCROLL_INCREMENT = 25;

    private QuizModel evaluator;
    private JScrollPane scrollPane;

    private JPanel southPanel;

    private AbstractDiagnostic solution;
    private BasePanel display;
    private JPanel cardPanel;
    private JButton submitButton;
    private JButton dontKnowButton;
    private JButton codeOkButton;
    private JButton noOutputButton;
    private JButton noChangesButton;
    private SessionRecorder answerListener;
    private ActionListener listener;
    /**
     * Stays 0 when the diagnostic is neither a DocumentLoader nor a DocumentSession; no card is
     * then chosen explicitly, so CardLayout keeps showing the first card added (Code OK), and the
     * shortcut buttons stay enabled.
     */
    private int mode = 0; // 0= any, 1=answer, 2 = output
    public static final String PROBLEM_STARTED_LABEL = "Problem started";

    /**
     * For a DocumentSession the working document's title is the answer type, and callers compare
     * it ignoring case, so a title "Debug" selects the Code OK card; any other diagnostic gets a
     * fixed string from StringDecoder.
     */
    public String getAnswerType() {
        String answerType;
        if (solution instanceof DocumentSession) {
            answerType = ((DocumentSession) solution).getWorkingDoc().getTitle();
        } else {
            answerType = StringDecoder.decode("");
        }
        return answerType;
    }

    public AnswerPanel(AbstractDiagnostic sol, BasePanel display,
                       QuizModel evaluator, SessionRecorder answerListener,
                       ActionListener listener) {
        super();

        // Collaborators are stored first because the mode and the card choice below depend on
        // solution; in output mode display must be a TemplateCardPanel, because actionPerformed
        // casts it.
        this.evaluator = evaluator;
        this.answerListener = answerListener;
        this.listener = listener;
        this.solution = sol;
        this.display = display;

        scrollPane = new JScrollPane(this.display);
        // Scroll arrows and the mouse wheel move 25 pixels per unit.
        scrollPane.getVerticalScrollBar().setUnitIncrement(SCROLL_INCREMENT);

        if (solution instanceof DocumentLoader) {
            mode = MODE_ANSWER;
        } else if (solution instanceof DocumentSession) {
            mode = MODE_OUTPUT;
        }

        setLayout(new BorderLayout());
        add(scrollPane, ConnectorSet.unscramble(""));

        southPanel = new JPanel();
        // One row of three equal cells, filled in the order added: card slot, submit button, then
        // dontKnowButton.
        southPanel.setLayout(new GridLayout(1, 3));

        codeOkButton = new JButton("Code OK");
        codeOkButton.setActionCommand(CODE_OK_COMMAND);
        codeOkButton.addActionListener(this);
        codeOkButton.addActionListener(answerListener);
        // In answer mode the shortcut buttons are disabled as well as covered by the blank card,
        // so they cannot fire even if a later card switch shows them.
        if (MODE_ANSWER == mode) {
            codeOkButton.setEnabled(false);
        }

        noOutputButton = new JButton("No Output");
        noOutputButton.setActionCommand(NO_OUTPUT_COMMAND);
        noOutputButton.addActionListener(this);
        noOutputButton.addActionListener(answerListener);
        if (MODE_ANSWER == mode) {
            noOutputButton.setEnabled(false);
        }

        noChangesButton = new JButton("No Changes");
        noChangesButton.setActionCommand(NO_CHANGES_COMMAND);
        noChangesButton.addActionListener(this);
        noChangesButton.addActionListener(answerListener);
        if (MODE_ANSWER == mode) {
            noChangesButton.setEnabled(false);
        }

        // The blank card lets the slot look empty while the grid keeps its three cells.
        JLabel blank = new JLabel("");

        cardPanel = new JPanel();
        cardPanel.setLayout(new CardLayout());

        cardPanel.add(codeOkButton, CODE_OK_CARD);
        cardPanel.add(noOutputButton, NO_OUTPUT_CARD);
        cardPanel.add(noChangesButton, NO_CHANGES_CARD);
        cardPanel.add(blank, NONE_CARD);

        // Only output mode picks a card from the title: "debug" gives Code OK and "output" gives
        // No Output, and the other branches compare against strings from StringDecoder and
        // ConnectorSet. A title that matches no branch leaves the first card, Code OK, showing.
        if (MODE_OUTPUT == mode) {
            String answerType;
            answerType = getAnswerType();
            if (answerType.equalsIgnoreCase("debug")) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                        CODE_OK_CARD);
            } else if (answerType
                    .equalsIgnoreCase(StringDecoder.decode(""))) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel, NONE_CARD);
            } else if (answerType.equalsIgnoreCase("output")) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                        NO_OUTPUT_CARD);
            } else if (answerType.equalsIgnoreCase(ConnectorSet.unscramble(""))) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                        NO_CHANGES_CARD);
            } else if (answerType.equalsIgnoreCase(StringDecoder.decode(""))) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel, NONE_CARD);
            } else if (answerType.equalsIgnoreCase(ConnectorSet.unscramble(""))) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel, NONE_CARD);
            }
        } else if (MODE_ANSWER == mode) {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, NONE_CARD);
        }

        // Submit starts hidden and becomes visible only when updateButtons is called with
        // enableSubmit true.
        submitButton = new JButton(SUBMIT_LABEL);
        submitButton.setActionCommand(SUBMIT_LABEL);
        submitButton.addActionListener(this);
        submitButton.addActionListener(answerListener);
        submitButton.setVisible(false);

        // This button starts visible; the PROBLEM STARTED command later sets its visibility from
        // allowsCodeCheck.
        dontKnowButton = new JButton(StringDecoder.decode(""));
        dontKnowButton.setActionCommand(DONT_KNOW_COMMAND);
        dontKnowButton.addActionListener(this);
        dontKnowButton.addActionListener(answerListener);

        southPanel.add(cardPanel);
        southPanel.add(submitButton);
        if (MODE_OUTPUT == mode) {
            if (getAnswerType().equalsIgnoreCase("output")) {
                submitButton.setVisible(false);
            }
        }

        southPanel.add(dontKnowButton);
        add(southPanel, BorderLayout.SOUTH);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Trace output of every command, printed only when the student-model setting is on.
        if (TutorSettings.defaultOpenStudentModel) {
            System.out.println(ConnectorSet.unscramble("") + e.getActionCommand());
        }
        Object src = e.getSource();
        String command = e.getActionCommand();
        // Sources are checked first, so a press on one of this panel's buttons is handled by
        // source whatever its command string; commands from anywhere else fall through to the
        // string comparisons.
        if (src == codeOkButton) { // codeOk Debug problem
            // Code OK records an answer only for debug problems; the response stored is a clone of
            // EMPTY_ITEM, not the shared instance itself.
            if (getAnswerType().equalsIgnoreCase("debug")) {
                Item answer;
                answer = Item.EMPTY_ITEM;
                answer = (Item) answer.clone();
                evaluator.addResponse(answer);
                updateButtons(false, false, false);
                // After an answer is recorded, the card slot goes blank, the row's buttons are
                // hidden and the outer listener is notified; building the TutorEvent also updates
                // EventCodes.currentEvent.
                listener.actionPerformed(new TutorEvent(this, ""));
            }
        } else if (src == noOutputButton) {
            evaluator.addAnswer(Answer.NONE2);
            updateButtons(false, false, false);
            listener.actionPerformed(new TutorEvent(this, ""));
        } else if (src == noChangesButton) {
            // No Changes submits the session's result state as it stands: the copied entries,
            // filtered by DocumentModel.keepPlain, replace the evaluator's answer list.
            java.util.Vector answer = DocumentModel.keepPlain(((DocumentSession) solution)
                    .getResultState().copyEntries());
            evaluator.setAnswers(answer);
            updateButtons(false, false, false);
            listener.actionPerformed(new TutorEvent(this, ""));
        } else if (src == submitButton) {
            // Submit and dontKnowButton add nothing to the evaluator here; the SessionRecorder
            // registered on the same buttons also gets the press.
            updateButtons(false, false, false);
            listener.actionPerformed(new TutorEvent(this, ""));
        } else if (src == dontKnowButton) {
            updateButtons(false, false, false);
            listener.actionPerformed(new TutorEvent(this, ""));
        }
        // answer forms
        else if (command.equals("AllOutputForm/All outputs entered")) {
            updateButtons(false, false, false);
            listener.actionPerformed(new TutorEvent(this, ""));
        } else if (command.equals("Error or Output Attempted")) {
            // An event ID of 1 hides everything. Any other ID, including the 0 that TutorEvent
            // always uses, leaves only dontKnowButton visible.
            if (e.getID() == 1) {
                updateButtons(false, false, false);
            } else {
                updateButtons(false, false, true);
            }
        }
        // tutor events
        else if (command.equals("PROBLEM STARTED")) {

            // Scrolls back to the top-left so each new problem starts fully in view.
            scrollPane.getHorizontalScrollBar().setValue(0);
            scrollPane.getVerticalScrollBar().setValue(0);
            if (MODE_OUTPUT == mode) {
                ((TemplateCardPanel) display).showTemplate();
                ((TemplateCardPanel) display).resetSelection();
            }
            // At problem start the shortcut card is restored and submit is hidden; dontKnowButton
            // is shown only when allowsCodeCheck is false, that is, unless the document is a
            // StageRecord at stage 3.
            updateButtons(true, false, !allowsCodeCheck());
        } else if (command.equals("ANSWER ATTEMPTED")) {
            // Once the evaluator reports it has started, submit appears and the shortcuts hide.
            // Otherwise an attempt from another source restores the problem-start layout with
            // dontKnowButton visible, while an attempt from this panel changes nothing.
            if (evaluator.hasStarted()) {
                updateButtons(false, true, false);
            } else if (src != this) {
                updateButtons(true, false, true);
            }
        } else if (command.startsWith(StringDecoder.decode(""))) {
            if (MODE_OUTPUT == mode) {
                ((TemplateCardPanel) display).selectItem(Integer
                        .parseInt(command.substring(command.lastIndexOf(":") + 1)));
            }
        } else if (command.equals("Undo last answer")
                || command.equals("Clear entire answer")) {
            // Undo and clear go straight to the display, which holds the answer being built.
            display.actionPerformed(e);
        } else if (command.equals("STAGE ENDED")) {
            updateButtons(false, false, false);
        }
        // Repaints after every command, so any visibility or card change shows at once.
        repaint();
    }

    /**
     * The first flag shows the card chosen from mode and title when true, or the blank card when
     * false; in mode 0 with true the current card stays. The second flag sets submit visibility
     * and the third sets dontKnowButton visibility.
     */
    private void updateButtons(boolean enableDontKnow, boolean enableSubmit,
                               boolean enableCodeCheck) {
        if (enableDontKnow) {
            String answerType;

            if (MODE_OUTPUT == mode) {
                answerType = getAnswerType();
                if (answerType.equalsIgnoreCase("debug")) {
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                            CODE_OK_CARD);
                } else if (answerType.equalsIgnoreCase(ConnectorSet
                        .unscramble(""))) {
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                            NONE_CARD);
                } else if (answerType.equalsIgnoreCase("output")) {
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                            NO_OUTPUT_CARD);
                } else if (answerType.equalsIgnoreCase(StringDecoder.decode(""))) {
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                            NO_CHANGES_CARD);
                } else if (answerType.equalsIgnoreCase(ConnectorSet
                        .unscramble(""))) {
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                            NONE_CARD);
                } else if (answerType.equalsIgnoreCase(StringDecoder.decode(""))) {
                    ((CardLayout) cardPanel.getLayout()).show(cardPanel,
                            NONE_CARD);
                }
            } else if (MODE_ANSWER == mode) {
                ((CardLayout) cardPanel.getLayout()).show(cardPanel, NONE_CARD);
            }
        } else {
            ((CardLayout) cardPanel.getLayout()).show(cardPanel, NONE_CARD);
        }
        // When an output-mode title is "output", submit stays hidden whatever enableSubmit says.
        if (MODE_OUTPUT == mode) {
            if (getAnswerType().equalsIgnoreCase("output")) {
                submitButton.setVisible(false);
            } else {
                submitButton.setVisible(enableSubmit);
            }
        } else {
            submitButton.setVisible(enableSubmit);
        }
        dontKnowButton.setVisible(enableCodeCheck);
    }

    /**
     * True only when the document is a StageRecord at stage 3. A DocumentSession supplies its
     * working document; any other diagnostic is cast to DocumentLoader to read its config.
     */
    private boolean allowsCodeCheck() {
        boolean result = false;

        ItemRecord config;

        if (solution instanceof DocumentSession) {
            config = ((DocumentSession) solution).getWorkingDoc();
        } else {
            config = ((DocumentLoader) solution).getConfig();
        }
        if (config instanceof StageRecord) {
            if (((StageRecord) config).isStage(3)) {
                result = true;
            }
        }

        return result;
    }

    public ActionListener getListener() {
        return listener;
    }

    /**
     * Valid only when the diagnostic is a DocumentSession; otherwise the cast throws
     * ClassCastException.
     */
    public DocumentSession getProblem() {
        return (DocumentSession) solution;
    }

}
