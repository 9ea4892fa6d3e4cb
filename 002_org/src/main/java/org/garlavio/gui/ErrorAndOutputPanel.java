package org.garlavio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SpringLayout;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.animation.ui.TextPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.layout.TreeNode;
import org.garlavio.relay.db.Parameter;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.Session;
import org.garlavio.answer.Choice;
import org.garlavio.answer.ui.AllOutputForm;
import org.garlavio.grid.GridPanel;
import org.garlavio.grid.TokenReader;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.ParamPanel;
import org.garlavio.settings.SessionEvent;

public class ErrorAndOutputPanel extends BasePanel
{
    public static final String SUBMIT_COMMAND = "ErrorAndOutputForm/Submit Answer";
    public static final String ERROR_OR_OUTPUT_ATTEMPTED = "Error or Output Attempted";

    private final static String
            OUTPUT_MODE = "output",
            ERROR_MODE = "error",
            INSTRUCTION_MODE = "instruction";

    private AllOutputForm answerPanel;

    private JTabbedPane tabs;

    /** This handles cooperation with other panels to enable/disable various buttons */
    private ActionListener parentListener;

    private JButton noOutputButton, submitButton;

    /* receives the submitted answers */
    private ActionListener answerListener;

    private ProblemPanel4 reviewPanel;
    private JPanel listPanel;

    private Session problem;

    private TextPanel codeArea;

    private static final String[] messages =
    {
            TreeNode.decodeText(""),
            Parameter.xorDecode(""),
            TreeNode.decodeText(""),
            Parameter.xorDecode(""),
            TreeNode.decodeText("")
    };

    private AttemptTracker session;
    private ActivityRecorder eventHandler;

    /* Note: panel must refresh whenever a problem is pulled in , i.e. upon initializing
        and when the PROBLEM STARTED event happens */
    private void rebuildList()
    {
        listPanel.removeAll();

        Vector v = new Vector(3,1);

        listPanel.add(codeArea);

        v.add(codeArea);

        /* clone the roots */
        Vector set = NodeTree.cloneTree(problem.getOutput().getRoots());

        /* keep only leaves */
        set = NodeTree.keepLeaves(set);

        if(set.size() > 0)
        {
            /* new parameter panel upon new session so as to clear the panel */
            ParamPanel reviewer  = new ParamPanel(set, eventHandler);

            listPanel.add(reviewer);

            v.add(reviewer);
        }

        String s = problem.getWorkingModel().getText();

        /* if something actually came back to display */
        if(s != null && !s.trim().equals(""))
        {
            TokenReader tokens = new TokenReader("", s);

            GridPanel empty = new GridPanel(tokens);
            listPanel.add(empty);

            v.add(empty);
        }

        SpringLayout layout = new SpringLayout();
        listPanel.setLayout(layout);

        layoutVertically(v, listPanel, layout, 0, 5);

        validate();
    }

    public ErrorAndOutputPanel(AnswerPanel a, Session p, AttemptTracker s, ActivityRecorder h)
    {
        problem = p;
        session = s;

        eventHandler = h;

        /* parent (master) will order us around */
        parentListener = a;

        /* event receiver upon submission */
        answerListener = a.getSubmitListener();

        setBackground(Color.white);

        /* pass this on as parent */
        reviewPanel = new ProblemPanel4(this, p, s, h);

        answerPanel = new AllOutputForm(this, p, s, h, false);

        codeArea = new TextPanel(StringUtils.toVector((Object[]) messages));
        codeArea.setPreferredSize(new Dimension(450, 280));

        listPanel = new JPanel();

        listPanel.setBackground(Color.white);

        rebuildList();

        tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

        tabs.addTab(Parameter.xorDecode(""), listPanel);

        tabs.addTab(TreeNode.decodeText(""), reviewPanel);

        tabs.addTab(Parameter.xorDecode(""), answerPanel);

        /* always start with the first tab */
        tabs.setSelectedIndex(0);

        setLayout(new BorderLayout());
        add(tabs, TreeNode.decodeText(""));

        /* buttons */

        noOutputButton = new JButton("No Output");
        noOutputButton.setActionCommand("Answer: No Output");

        /* add listener for this */
        noOutputButton.addActionListener(this);
        noOutputButton.addActionListener(eventHandler);

        /* turn on/off depending on whether answer has been attempted */
        noOutputButton.setEnabled(true);

        submitButton = new JButton("Submit Answer");
        submitButton.setActionCommand(SUBMIT_COMMAND);

        /* add listener for this */
        submitButton.addActionListener(this);
        submitButton.addActionListener(eventHandler);

        submitButton.setEnabled(false);

        JButton blank = new JButton(Parameter.xorDecode(""));
        blank.setEnabled(false);

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1,3));
        panel.add(noOutputButton);
        panel.add(submitButton);
        panel.add(blank);

        add(panel, "South");
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        Object src = e.getSource();

        String cmd = e.getActionCommand();

        if(src == submitButton)
        {
            if(answerPanel.submit())
            {
                SessionEvent eventCode = new SessionEvent(this, "ANSWER SUBMITTED");

                /* forward to listener to check for correctness*/
                answerListener.actionPerformed(eventCode);
            }
            /* leave as is */
        }
        else if(src == noOutputButton)
        {
            /* record the choice */
            session.addItem(Choice.NONE);

            /* same as submission */
            SessionEvent eventCode = new SessionEvent(this, "ANSWER SUBMITTED");

            /* forward to listener to check for correctness*/
            answerListener.actionPerformed(eventCode);
        }
        else if(src == reviewPanel || src == answerPanel)
        {
            /* a new attempt may have been initiated in the review panel */
            if(session.isComplete())
            {
                /* let this percolate up */
                submitButton.setEnabled(true);

                noOutputButton.setEnabled(false);

                ActionEvent copy = new ActionEvent(this, 1,
                        ERROR_OR_OUTPUT_ATTEMPTED);

                parentListener.actionPerformed(copy);
            }
            else
            {
                submitButton.setEnabled(false);

                noOutputButton.setEnabled(true);

                ActionEvent copy = new ActionEvent(this, 0,
                        ERROR_OR_OUTPUT_ATTEMPTED);

                parentListener.actionPerformed(copy);
            }
        }
        else
        {
            /* Problem state changed - repaint contents
               and switch to the first tab */

            if(cmd.equals("PROBLEM STARTED"))
            {
                /* refresh first */
                reviewPanel.actionPerformed(e);

                answerPanel.actionPerformed(e);

                rebuildList();

                tabs.setSelectedIndex(0);

                /* disable submit button */
                submitButton.setEnabled(false);

                noOutputButton.setEnabled(true);

            }
        }
    }

    public static void main(String args[])
    {
    }
}
