/*
 * Lays out a problem screen as two equal side-by-side halves: the left shows instruction text
 * above the AnswerPanel passed in, the right holds a ProblemPanel with a TimerPanel beneath. The
 * instruction text is chosen from the answer type the AnswerPanel reports and is rebuilt on each
 * "PROBLEM STARTED" event. Undo and clear commands act only while EventCodes.currentState is
 * session-started or attempted, resetting or finishing the AttemptTracker and sending an "ANSWER
 * ATTEMPTED" event to both panels. Every event, handled or not, is then forwarded to the
 * ProblemPanel.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.gui.panels.TextPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.timer.ui.TimerPanel;
import org.garlavio.services.KnowledgeModel;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;

public class ProblemPanel2 extends BasePanel
{
    /**
     * Instruction sentences chosen by getInstructionText; these three are protected, while the
     * rest below are private.
     */
    protected static final String
        IDENTIFY_OUTPUT_TEXT = "Identify the output of the following code",
        DEBUG_OR_OUTPUT_TEXT =
            "If the following code has errors, debug it.\n" +
            "If it has no errors, identify its output.",
        DEBUG_CODE_TEXT = "Debug the following code";

    private static final String
        INDENT_CODE_TEXT = "Properly indent the following code",
        FILL_MISSING_CODE_TEXT =
            "Fill in the missing code so that it prints ",
        INDICATE_VALUES_TEXT =
            "Indicate values of variables in the bottom right panel",
        REORDER_CODE_TEXT =
            "Reorder the following code to generate the specified output",
        COMPLETE_PROGRAM_TEXT = "Complete the following program",
        SIMPLIFY_CODE_TEXT =
            "Simplify the following code " +
            "without altering its semantics";

    private AttemptTracker session;

    /** The main answer panel, shown below the instructions */
    private AnswerPanel parentListener;

    /**
     * The right-hand ProblemPanel; it receives every event this panel gets.
     */
    private ProblemPanel answerPanel;

    private TextPanel programArea;

    /**
     * The answer type is matched case-insensitively through the chain and the first match wins; an
     * unmatched type leaves the text empty. A null answer type would throw NullPointerException,
     * because the type is the receiver of equalsIgnoreCase.
     */
    private String getInstructionText()
    {
        String text = "";

        String type = parentListener.getAnswerType();

        // For example, a type of "DEBUG" matches here because case is ignored, giving
        // DEBUG_CODE_TEXT.
        if(type.equalsIgnoreCase("debug"))
        {
            text = DEBUG_CODE_TEXT;
        }
        else if(type.equalsIgnoreCase(
                    HandlerList.decodeString("")))
        {
            text = DEBUG_OR_OUTPUT_TEXT;
        }
        else if(type.equalsIgnoreCase("output"))
        {
            text = IDENTIFY_OUTPUT_TEXT;
        }
        else if(type.equalsIgnoreCase(
                    StringDecoder.decode("")))
        {
            text = INDICATE_VALUES_TEXT;
        }
        else if(type.equalsIgnoreCase(
                    HandlerList.decodeString("")))
        {
            text = COMPLETE_PROGRAM_TEXT;
        }
        else if(type.equalsIgnoreCase(
                    StringDecoder.decode("")))
        {
            // FILL_MISSING_CODE_TEXT ends in "prints ", so the state's description is appended to
            // complete the sentence.
            text = FILL_MISSING_CODE_TEXT +
                parentListener.getState().describe();
        }
        else if(type.equalsIgnoreCase(HandlerList.decodeString("")))
        {
            text = INDENT_CODE_TEXT;
        }
        else if(type.equalsIgnoreCase(StringDecoder.decode("")))
        {
            text = REORDER_CODE_TEXT;
        }
        else if(type.equalsIgnoreCase(HandlerList.decodeString("")))
        {
            text = SIMPLIFY_CODE_TEXT;
        }

        // This suffix is added whatever branch matched, including the unmatched case with empty
        // text.
        if(parentListener.getState().hasSource())
        {
            /* add it */
            text += StringDecoder.decode("");
        }

        return text;
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        String cmd;

        /* allow some actions to filter through,
           as well as submit */
        Object src = e.getSource();

        // cmd is assigned inside the test so the later branches can reuse it; a null action
        // command would throw here.
        if((cmd = e.getActionCommand()).equals("PROBLEM STARTED"))
        {
            programArea.setText(getInstructionText());
        }
        else if(cmd.equals("Undo last answer"))
        {
            /* behave as if the request originated from the panel proper */
            if(EventCodes.STATE_SESSION_STARTED == EventCodes.currentState ||
               EventCodes.STATE_ATTEMPTED == EventCodes.currentState)
            {
                // Undo resets the tracker's state, while clear below calls finishSession instead;
                // both are ignored in any other currentState.
                session.resetState();

                /* treat as a regular action */
                SessionEvent copy =
                    new SessionEvent(src, "ANSWER ATTEMPTED");

                // The ProblemPanel gets this synthetic event now and the original event again
                // after the if-chain, so one undo reaches it twice.
                answerPanel.actionPerformed(copy);

                /* let the panel proper know this as well */
                parentListener.actionPerformed(copy);
            }
        }
        else if(cmd.equals("Clear entire answer"))
        {
            if(EventCodes.STATE_SESSION_STARTED == EventCodes.currentState ||
               EventCodes.STATE_ATTEMPTED == EventCodes.currentState)
            {
                session.finishSession();

                SessionEvent copy =
                    new SessionEvent(src, "ANSWER ATTEMPTED");

                answerPanel.actionPerformed(copy);

                parentListener.actionPerformed(copy);
            }
        }

        /* every event is passed on to the answer panel as well */
        answerPanel.actionPerformed(e);
    }


    public static void main(String args[])
    {

    }

    /**
     * getInstructionText runs during construction, so main must already report an answer type and
     * a state here.
     */
    public ProblemPanel2(AnswerPanel main, BasePanel parent,
                HelpPanel helpPanel, AttemptTracker attemptTracker,
                ActivityRecorder handler, TimerPanel t)
    {
        super();

        parentListener = main;

        session = attemptTracker;

        JPanel topPanel = new JPanel();

        topPanel.setBackground(Color.white);

        /* scrollable code area */

        GridBagLayout layout = new GridBagLayout();
        topPanel.setLayout(layout);

        GridBagConstraints panelConstraints = new GridBagConstraints();

        // The first cell sits at row 0; RELATIVE height makes it next-to-last in its column,
        // leaving the last row for the answer panel.
        panelConstraints.gridx = 0;
        panelConstraints.gridy = 0;

        /* fill at end of line or end of column */
        panelConstraints.gridwidth = GridBagConstraints.REMAINDER;
        panelConstraints.gridheight = GridBagConstraints.RELATIVE;

        /* takes hints on whether to resize horizontally and/or vertically */
        panelConstraints.fill = GridBagConstraints.BOTH;

        panelConstraints.weightx = 1.0;
        panelConstraints.weighty = 1.0;

        programArea = new TextPanel(getInstructionText(), 18);

        layout.setConstraints(programArea, panelConstraints);
        topPanel.add(programArea);

            /* position directly below */
        panelConstraints.gridx = 0;
        // RELATIVE gridy places this cell directly below the instruction area.
        panelConstraints.gridy = GridBagConstraints.RELATIVE;
        /* span the top bar */
        panelConstraints.gridwidth = GridBagConstraints.REMAINDER;
        /* this row will squeeze nothing else in */
        panelConstraints.gridheight = GridBagConstraints.REMAINDER;
        panelConstraints.fill = GridBagConstraints.BOTH;

        // Extra height is split by weighty, 6 to 1, so the answer panel gets six sevenths of it;
        // for example, 70 spare pixels give 60 to it and 10 to the instructions.
        panelConstraints.weightx = 1.0;
        /* give it prominence */
        panelConstraints.weighty = 6.0;

        layout.setConstraints(parentListener, panelConstraints);
        // A Swing component has one parent, so adding main here removes it from any container it
        // was in before.
        topPanel.add(parentListener);


        JPanel bottomHalf = new JPanel();

        bottomHalf.setLayout(new BorderLayout());

        answerPanel = new ProblemPanel(main, parent, helpPanel, attemptTracker,
                                       handler);

        // The ProblemPanel takes the BorderLayout region named by the decoded string, and the
        // timer is fixed to South.
        bottomHalf.add(answerPanel, HandlerList.decodeString(""));

        bottomHalf.add(t, "South");

        /* top bar and bottom half, side-by-side */
        setLayout(new GridLayout(1,2));

        // GridLayout(1,2) gives the two halves equal widths.
        add(topPanel);
        add(bottomHalf);
    }

}
