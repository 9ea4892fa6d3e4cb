/*
 * Builds a form panel from a vector of Question objects: it creates one widget per question
 * through QuestionFactory, stacks them vertically with a submit button, and alternates their
 * backgrounds between white and light gray. On submit, actionPerformed collects each widget's
 * answer string in question order and checks required ones for the not-answered marker. It then
 * either shows the failing prompts in a message or disables the button and notifies the listener
 * given to the constructor. Each submit replaces the answers vector, which is read back through
 * getAnswers; enableSubmit reopens the button.
 */
package org.garlavio.forms;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SpringLayout;

import org.garlavio.gui.BasePanel;
import org.garlavio.settings.TutorSettings;

public class QuestionPanel extends BasePanel {

    public static final int SPACING = 25;
    // when set, use spring layout instead of grid layout:
    private static boolean useSpringLayout = true;

    private int questionCount = 0;
    private Vector answers;
    private Vector questions;
    /**
     * Indexed like questions; it holds every widget, including inline labels that are never added
     * to the panel.
     */
    private QuestionPanel2 questionComponents[];
    private ActionListener listener;
    private JButton submitButton;
    /**
     * Required flag per question index; inline labels are always stored as false.
     */
    private boolean required[];

    /**
     * Background of every second question, starting with the second.
     */
    private static Color alternateColor = Color.lightGray;

    public QuestionPanel(ActionListener listener, Vector questions) {
        this.listener = listener;
        this.questions = questions;
        this.answers = new Vector(2, 1);
        int questionCount;
        // The local variable shadows the field, and both hold the number of questions.
        questionCount = this.questionCount = this.questions.size();
        // Count widgets excluding inline labels (names ending in '*'):
        int widgetCount = questionCount;
        String name;
        // widgetCount only sizes the grid layout; e.g. four questions with one name ending in '*'
        // give three widgets plus the button, a four-row grid.
        for (int i = 0; i < questionCount; ++i) {
            name = ((Question) questions.elementAt(i)).getName();
            if (name.trim().endsWith("*"))
                --widgetCount;
        }
        SpringLayout springLayout = null;
        if (useSpringLayout) {
            springLayout = new SpringLayout();
            setLayout(springLayout);
        } else
            // +1 for submit button:
            setLayout(new GridLayout(widgetCount + 1, 1));
        setBackground(Color.white);
        Color bgColor;
        int q;
        int restartIndex = 0;

        this.questionComponents = new QuestionPanel2[questionCount];
        this.required = new boolean[questionCount];
        Vector components = new Vector(questionCount);
        for (q = restartIndex = 0; q < questionCount; ++q) {
            // alternate the background colors:
            if (restartIndex != 0)
                bgColor = alternateColor;
            else
                bgColor = Color.white;
            // Flips between 0 and 1, so question 0 is white, question 1 gray, question 2 white,
            // and so on.
            restartIndex = (restartIndex != 0) ? 0 : 1;
            Question question = (Question) questions.elementAt(q);
            name = question.getName();
            boolean isRequired = question.isRequired();
            boolean inserted = true;
            // A widget is created even for inline labels, which keeps questionComponents aligned
            // with the question indexes that actionPerformed uses.
            questionComponents[q] = QuestionFactory.createWidget(question,
                    bgColor);
            // do not count inline labels:
            if (name.toLowerCase()
                    .startsWith("Label".toLowerCase())
                    && name.trim().endsWith("*")) {
                isRequired = false;
                // do not add to the panel:
                inserted = false;
            }
            // Only inserted widgets enter components, which drives the spring layout, so inline
            // labels take up no space.
            if (inserted) {
                // add components to this QuestionPanel:
                add(questionComponents[q]);
                components.addElement(questionComponents[q]);
            }
            required[q] = isRequired;
        }
        // Construct the submit Button:
        submitButton = new JButton(StringDecoder.decode(""));
        submitButton.setActionCommand(StringDecoder.decode(""));
        // The panel listens to its own button; actionPerformed ignores events from any other
        // source.
        submitButton.addActionListener(this);
        add(submitButton);
        // The button goes last in components, so it is laid out below the questions.
        components.addElement(submitButton);
        int compCount = components.size();
        int xPadding = 20;
        int yPadding = 10;
        int activeAreaWidth = 0, activeAreaHeight = 0;
        // compCount is at least one here, because the button was just added.
        if (useSpringLayout && compCount > 0) {
            Dimension activeAreaDimensions = layoutVertically(components, this, springLayout,
                    xPadding, yPadding);
            activeAreaWidth = (int) activeAreaDimensions.getWidth();
            activeAreaHeight = (int) activeAreaDimensions.getHeight();
        }

    } // end of QuestionPanel constructor

    /**
     * Returns the live vector, not a copy: it is empty before the first submit and is replaced by
     * each later submit.
     */
    public Vector getAnswers() {
        return answers;
    }

    public void enableSubmit() {
        submitButton.setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Perform action on user choices:
        Object source = e.getSource();
        String errorMessage = "";
        String name;
        String answer;
        int i;
        if (source == submitButton) {
            // A fresh vector for each submit means a retry after an error does not append to the
            // previous answers.
            answers = new Vector(2, 1);
            boolean valid = true;

            for (i = 0; i < questionCount; ++i) {
                name = ((Question) questions.elementAt(i)).getName();
                // Choice-style widgets: a required one counts as unanswered when its answer ends
                // with the marker.
                if (name.equalsIgnoreCase("Likert")
                        || name.equalsIgnoreCase("Boolean")
                        || name.toLowerCase().startsWith("CustomRadio".toLowerCase())
                        || name.equalsIgnoreCase("Password")
                        || name.equalsIgnoreCase("RadioButton")
                        || name.equalsIgnoreCase("ComboBox")
                        || name.equalsIgnoreCase("Slider")
                        || name.equalsIgnoreCase("CheckBox")
                        || name.equalsIgnoreCase("RankedChoice")
                        || name.equalsIgnoreCase("DateInput")
                        || name.equalsIgnoreCase("StatementConsent")
                        || name.equalsIgnoreCase("")) {
                    answer = questionComponents[i].getAnswer();
                    answers.addElement(answer);
                    if (required[i] && answer.endsWith(QuestionPanel2.NOT_ANSWERED)) {
                        valid = false;
                        errorMessage += ((Question) questions
                                .elementAt(i)).getPrompt()
                                + StringDecoder.decode("");
                    }
                } else if (name.toLowerCase().startsWith("TextArea".toLowerCase())
                        || name.equalsIgnoreCase("TextField")) {
                    answer = questionComponents[i].getAnswer();
                    answers.addElement(answer);
                    // Text inputs are flagged only when the answer ends with separator plus
                    // marker, so typed text that merely ends in the marker's characters passes.
                    if (required[i]
                            && answer.endsWith(QuestionPanel2.SEPARATOR + QuestionPanel2.NOT_ANSWERED)) {
                        valid = false;
                        errorMessage += ((Question) questions
                                .elementAt(i)).getPrompt()
                                + StringDecoder.decode("");
                    }
                } else if (name.equalsIgnoreCase("Text")
                        || name.equalsIgnoreCase("Title")
                        || name.equalsIgnoreCase("Subtitle")) {
                    // Display-only items still add an entry, which keeps answers in question
                    // order; names matching no branch add nothing, so answers can be shorter than
                    // questions.
                    answer = questionComponents[i].getAnswer();
                    answers.addElement(answer);
                } else if (name.toLowerCase().startsWith(
                        "Label".toLowerCase())) {
                    // This also covers inline labels, whose widgets exist even though they were
                    // not shown.
                    answer = questionComponents[i].getAnswer();
                    answers.addElement(answer);
                }
            }
            if (TutorSettings.diagnosisFlag) {
                int length = answers.size();
                for (i = 0; i < length; ++i)
                    System.out.println(answers.elementAt(i));
                if (valid)
                    System.out.println(StringDecoder.decode(""));
                else
                    System.out.println(StringDecoder.decode(""));
            }
            // On failure the button stays enabled, so the user can correct the answers and submit
            // again.
            if (!valid) {
                errorMessage = StringDecoder.decode("") + errorMessage;
                showMessage(this, errorMessage);
            } else {
                // to prevent double entry:
                submitButton.setEnabled(false);
                // The listener receives this panel as the event source and reads the results
                // through getAnswers.
                listener.actionPerformed(new ActionEvent(this, 0,
                        "ANSWER SUBMITTED"));
            }
        }
    } // end of actionPerformed method

    public static void main(String args[]) {
    }
}
