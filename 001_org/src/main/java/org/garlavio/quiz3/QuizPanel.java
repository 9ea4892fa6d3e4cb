/*
 * Swing panel that shows a quiz's answer area and turns attempt events into model updates. rebuild
 * copies the session's result entries into questions, builds an AnswerPanel from them and, when
 * the working document has non-blank feedback, stacks a TapePanel above it in two grid rows.
 * actionPerformed handles only the ANSWER ATTEMPTED command: it hands the questions to the model
 * once per attempt, or resets the model when none is answered, then forwards the command to the
 * submit listener.
 */
package org.garlavio.quiz3;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.AnswerPanel;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.Part;
import org.garlavio.cache.TreeNode;
import org.garlavio.calc.operator.ui.NumberBase;
import org.garlavio.input.view.StreamParser;
import org.garlavio.input.view.TapePanel;
import org.garlavio.view.BasePanel;
import org.garlavio.practice.ui.SessionRecorder;

public class QuizPanel extends BasePanel {

    private static final String FINISH_HINT = "When finished, click the "
            + "'Submit' button in the bottom left panel.";
    private static final String INSTRUCTIONS
            = "Please follow the instructions below.";
    private static final long SERIAL_VERSION_UID = 1L;

    public static void main(String[] args) {

    }

    private ActionListener submitListener;
    private Vector questions;
    private QuizModel model;
    private AnswerPanel answerPanel;

    private SessionRecorder controller;
    /**
     * Set once answers reach the model, blocking repeat setAnswers calls until rebuild or an
     * unanswered event clears it.
     */
    private boolean attempted;
    private DocumentSession session;

    /**
     * Needs rebuild to have run, as questions is assigned only there; check is tested first so
     * isMarked is read only for checking parts, and each entry must also be a TreeNode for the
     * cast.
     */
    private boolean hasAnsweredQuestion() {
        Part p;
        for (int i = 0, len = questions.size(); i < len; i++) {
            p = (Part) questions.elementAt(i);

            if (p.check() && ((TreeNode) p).isMarked()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        String cmd = e.getActionCommand();

        if ("ANSWER ATTEMPTED".equals(cmd)) {

            if (hasAnsweredQuestion()) {

                if (!attempted) {
                    model.setAnswers(
                            DocumentModel.keepPlain(
                                    questions));
                    attempted = true;
                }
            } else {
                model.resetState();
                attempted = false;
            }
            // The listener gets the event whether or not a question was answered.
            submitListener.actionPerformed(new TutorEvent(this,
                    cmd));
        }
    }

    public QuizPanel(ActionListener sListener, QuizModel quizModel,
            SessionRecorder aController, DocumentSession parsonsPanel) {
        this.setBackground(Color.white);
        submitListener = sListener;
        model = quizModel;
        controller = aController;
        session = parsonsPanel;

        attempted = false;

        JLabel tmpLabel;

        tmpLabel = new JLabel(INSTRUCTIONS);

        tmpLabel = new JLabel(FINISH_HINT);

        this.setLayout(new BorderLayout());
    }

    public void rebuild() {
        Vector entries;
        questions = DocumentModel
                .copyAll(entries = session.getResultState().getEntries());

        answerPanel = new AnswerPanel(this,
                controller, questions,
                entries, 1);
        attempted = false;

        JPanel wholePanel = answerPanel;
        String pholder;

        // Null, empty or whitespace-only feedback leaves the answer panel alone; other text is
        // parsed under the name stdin.
        if ((pholder = session.getWorkingDoc().getFeedback())
                != null
                && !pholder.trim().equals("")) {
            StreamParser sp = new StreamParser("stdin", pholder
            );
            TapePanel tPanel = new TapePanel(sp);
            wholePanel = new JPanel();
            wholePanel.setLayout(new GridLayout(2, 1));
            wholePanel.add(tPanel);
            wholePanel.add(answerPanel);
        }

        // Old content is removed before the new panel is added, and validate then repaint lay out
        // and redraw the changed hierarchy.
        this.removeAll();
        this.add(wholePanel, StringDecoder.decode(""));
        this.validate();
        this.repaint();
    }

}
