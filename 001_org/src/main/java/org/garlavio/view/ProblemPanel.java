/*
 * Lays out the problem screen as two equal columns. The left, white stimulus column stacks a text
 * panel above the given answer panel; the right column is a BorderLayout panel holding the given
 * key-listener panel, with the timer panel along its bottom. The event handler leaves the layout
 * unchanged.
 */
package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.timer.TimerPanel;
import org.garlavio.messages.ui.TextPanel;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.calc.operator.ui.NumberBase;

/**
 * Panel containing problem.
 */
public class ProblemPanel extends BasePanel 
{
    public static void main(String[] args) {
    
    }

    /**
     * Creates a new instance of ProblemPanel
     */
    public ProblemPanel(AnswerPanel exitAction, BasePanel keyListener, HelpPanel basePanel, TimerPanel answertimer)  
    {
        // Left column; GridBagLayout stacks the text above the answer panel.
        JPanel stimulusPanel = new JPanel();
        
        Color aColor = Color.white;
        
        stimulusPanel.setBackground(aColor);
        final GridBagLayout gridLayout = new GridBagLayout();
        stimulusPanel.setLayout(gridLayout);
        final GridBagConstraints gridConstraints = new GridBagConstraints();

       // The text panel fills the first row across every column; RELATIVE height makes it the
       // next-to-last row.
       gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.weightx = 1.0;
        gridConstraints.weighty = 1.0;

        TextPanel quizPanel = new TextPanel(NumberBase.transformChars(""), 14);

        gridLayout.setConstraints(quizPanel, gridConstraints);
        stimulusPanel.add(quizPanel);

        gridConstraints.gridx = 0;
        gridConstraints.gridy = GridBagConstraints.RELATIVE;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // REMAINDER height makes the answer panel the last row.
        gridConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridConstraints.fill = GridBagConstraints.BOTH;
        gridConstraints.weightx = 1.0;
        // Weights 1.0 and 5.0 split extra height one to five; for 600 extra pixels the text panel
        // gets 100 and the answer panel 500.
        gridConstraints.weighty = 5.0;
        
       gridLayout.setConstraints(exitAction, gridConstraints);
        stimulusPanel.add(exitAction);

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        
        controlPanel.add(keyListener, StringDecoder.decode(""));
        
        // The timer runs along the bottom of the right column.
        controlPanel.add(answertimer, "South");

        // One row of two equal-width columns: stimulus left, controls right.
        setLayout(new GridLayout(1, 2));
        add(stimulusPanel);
        add(controlPanel);  
 
    }


    /**
     * Handle action events.
     * 
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        if (actionCommand.equals("PROBLEM STARTED"))
            ;
    }
}
