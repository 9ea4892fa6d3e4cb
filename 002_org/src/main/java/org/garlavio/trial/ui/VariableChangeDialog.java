package org.garlavio.trial.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.layout.InputHandler;
import org.garlavio.grid.Cell;
import org.garlavio.view.items.Token;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.Value;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.TutorSettings;

/**
 * class VariableChangeDialog displays a window that allows users to enter new
 * values of a set of variables.
 *
 */

public class VariableChangeDialog extends JDialog implements ActionListener, DocumentListener {

    private static final String headerText = "Indicate any CHANGES to the values of variables after this step";

    private static final String blankHint = "If the value of a variable does not change, leave it blank.";

    /** main container */
    private Container contentPane = getContentPane();

    /** panel on which to draw other widgets */
    private JPanel inputPanel;

    /** label with the hint about unchanged variables */
    private JLabel hintLabel;

    /** button for indicating no changes */
    private JButton noChangesButton;

    /** button for indicating the end of input */
    private JButton okButton;

    /** collection of graphical entry widgets */
    private Vector fieldWidgets;

    /** strings entered by user */
    private String[] answers;

    /** background color */
    private Color backgroundColor;

    /**
     * get the values of a set of variables changed from the current step.
     *
     * @param varList list of variables to be shown
     * @return list of tokens holding the variables with new values.
     */
    public Vector collectChanges(Vector varList, int x, int y) {
        // clear components
        inputPanel.removeAll();
        final int count = varList.size();

        // make sufficient room
        inputPanel.setLayout(new GridLayout(count, 2));
        fieldWidgets = new Vector(count);

        // for each variable, enter its new value
        for (int i=0; i<count; i++){
            // present variable label
            Variable v = (Variable)varList.elementAt(i);
            String name = v.getName();
            JLabel l = new JLabel(name);
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            inputPanel.add(l);

            // present entry field
            JTextField t = new JTextField(10);
            t.getDocument().addDocumentListener(this);
            inputPanel.add(t);
            fieldWidgets.addElement(t);
        }

        // pack the GUI
        if (count > 1)
            hintLabel.setVisible(true);
        else
            hintLabel.setVisible(false);
        pack();

        // display the window and wait for user interaction
        answers = new String[count];

        noChangesButton.setVisible(true);
        okButton.setVisible(false);

        setLocation(x,y);
        BasePanel.dialogOpen = false;
        setVisible(true);
        BasePanel.dialogOpen = true;

        // print answers
        if(TutorSettings.diagnosisFlag){
            System.out.println(Cell.unmaskText(""));
            for(int i = 0; i < count; i++){
                System.out.println(i+InputHandler.decodeString("")+answers[i]);
            }
            System.out.println(Cell.unmaskText(""));
        }

        // collect and return values
        Vector values = new Vector(count);
        for(int i = 0; i < count; i++){
            if(answers[i] != null && !answers[i].equals("")){
                Variable v = (Variable)((Variable)varList.elementAt(i)).clone();
                v.setValue(Value.parse(answers[i]));
                values.addElement(new Token(v));
            }
        }

        // return values
        return values;
    }

    //// DocumentListener stuff ////

    /** ignore */
    public void changedUpdate(DocumentEvent e){}

    /** read input and update available buttons */
    public void insertUpdate(DocumentEvent e){
        updateButtons();
    }

    /** read input and update available buttons */
    public void removeUpdate(DocumentEvent e){
        updateButtons();
    }

    //// ActionListener stuff ////

    /** respond to button actions */
    public void actionPerformed(ActionEvent e){
        Object source = e.getSource();
        if(source == okButton){
            // hide the window
            setVisible(false);
        }else if(source == noChangesButton){
            // reset answers
            int size = Array.getLength(answers);
            for(int i=0; i<size; i++){
                answers[i] = null;
            }
            // hide the window
            setVisible(false);
        }else{
            // do nothing
        }
    }

    //// auxiliary methods ////

    /** determine if any fields have been updated and adjust buttons */
    private void updateButtons(){
        int count = fieldWidgets.size();
        boolean changeExists = false;
        for(int i = 0; i < count; i++){
            JTextField t = (JTextField)fieldWidgets.elementAt(i);
            answers[i] = t.getText().trim();
            if(answers[i] != null && !answers[i].equals("")){
                changeExists = true;
            }
        }
        if(changeExists){
            noChangesButton.setVisible(false);
            okButton.setVisible(true);
        }
        else{
            noChangesButton.setVisible(true);
            okButton.setVisible(false);
        }
    }

    //// main method ////

    /** dummy main method */
    public static void main(String[] argv){
    }

    //// constructor ////

    /** initialize the instance of a variable change dialog */
    public VariableChangeDialog(){
        super(new Frame(), InputHandler.decodeString(""), true);

        // define layout
        contentPane.setLayout(new BorderLayout());

        // define background color
        backgroundColor = new Color(212,218,226,128);
        contentPane.setBackground(backgroundColor);

        // header section
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new GridLayout(2, 1));
        JLabel headerLabel = new JLabel(headerText);
        headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerLabel.setForeground(Color.blue);
        headerLabel.setBackground(Color.white);
        headerPanel.add(headerLabel);

        hintLabel = new JLabel(blankHint);
        hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
        hintLabel.setForeground(Color.blue);
        hintLabel.setBackground(Color.white);
        headerPanel.add(hintLabel);
        contentPane.add(headerPanel, BorderLayout.NORTH);

        // variable-input panel
        inputPanel = new JPanel();

        // construct variable-entry section
        contentPane.add(inputPanel, Cell.unmaskText(""));

        // construct button section
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2));
        noChangesButton = new JButton("No Changes");
        noChangesButton.addActionListener(this);
        buttonPanel.add(noChangesButton);
        okButton = new JButton(InputHandler.decodeString(""));
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // pack the GUI
        pack();
    }
}
