package org.garlavio.trial.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Array;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.tree.SectionList;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.bitwise.ValueChecker;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.completion.parse.OperatorFormat;
import org.garlavio.tutor.model.expr.eval.walk.Connection2;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.Gauge;
import org.garlavio.blockfeedback.ValidationMessage;

/**
 * class AnswerInputDialog displays a window that allows the user to submit an input to a problet.
 *
 */

public class AnswerInputDialog extends JDialog implements ActionListener, KeyListener {
    /** label for determining which kind of answer component is requested */
    private JLabel promptLabel;

    /** text field in which users enter their answers */
    private JTextField answerField;

    /** button for requesting suggestion */
    private JButton helpButton;

    /** button for submitting an answer */
    private JButton submitButton;

    /** button for cancelling an answer */
    private JButton cancelButton;

    /** current problem from which help information may be generated */
    private Connection2 currentProblem;

    /** the latest answer supplied by the user */
    private String typedAnswer;

    /** the mechanism for determining and analyzing progress */
    private Gauge gauge;

    /** an object that maintains record of and responds to user activity */
    private ActivityRecorder helpListener;

    /** an object used for generating suggestions */
    private Evaluator suggester;

    /** accent color */
    private Color accentColor;

    //// KeyListener stuff ////

    /** ignore */
    public void keyReleased(KeyEvent e){}

    /** ignore */
    public void keyTyped(KeyEvent e){}

    /** respond to actions depending on conditions */
    public void keyPressed(KeyEvent e){
        boolean retry = false;
        int k = e.getKeyCode();
        if(k == KeyEvent.VK_ESCAPE){
            retry = false;
        }
        else if(k == KeyEvent.VK_ENTER){
            retry = true;
        }
        else{
            return;
        }
        ActionEvent ae = null;
        if(retry)
            ae = new ActionEvent(submitButton, 1, SectionList.unscramble(""));
        else
            ae = new ActionEvent(cancelButton, 0, ValidationMessage.unmask(""));
        actionPerformed(ae);
    }

    //// ActionListener stuff ////

    /** perform actions based on user interaction */
    public void actionPerformed(ActionEvent e){
        Object source = e.getSource();
        if(source == submitButton){
            typedAnswer = answerField.getText();
            setVisible(false);
        }
        else if(source == cancelButton){
            typedAnswer = null;
            setVisible(false);
        }
        else if(source == helpButton){
            // generate hint
            String s = suggester.evaluate((BaseChecker)currentProblem.getNode());
            if(s != null && !s.equals(""))
                answerField.setText(s);
        }
        else{
            // do nothing
        }
    }

    //// auxiliary methods ////

    /** solicit the next answer */
    public String ask(Connection2 problem, int x, int y, boolean stepped){
        currentProblem = problem;
        promptLabel.setText(currentProblem.getText());

        // update the gauge
        if(stepped)
            gauge.setLevel(1);
        else
            gauge.setLevel(3);

        // update the help button for the current problem
        updateHelpButton(currentProblem);

        // initialize answer field
        answerField.setText("");

        // display the window and wait for user interaction
        setLocation(x, y);
        typedAnswer = null;
        BasePanel.dialogOpen = false;
        setVisible(true);
        answerField.requestFocusInWindow();
        BasePanel.dialogOpen = true;

        // return the typed answer, if appropriate
        if(typedAnswer == null){

            // return bail out command
            return typedAnswer;
        }
        typedAnswer = typedAnswer.trim();
        if(typedAnswer.equals("")){             //...is the answer empty?
            return null;
        }else{
            return typedAnswer;
        }
    }

    /** show the help button only for expressions that a suggestion can be generated for */
    private void updateHelpButton(Connection2 problem){
        if((problem.getNode() instanceof ValueChecker) ||
                ((problem.getNode() instanceof OperatorFormat) && ((OperatorFormat)problem.getNode()).getKindName().equals(""))){
            // enable help button
            helpButton.setVisible(true);
            helpButton.setActionCommand(ValidationMessage.unmask("")+problem.getText());

            // keep the suggest button on, unless either of the operands is a string value type
            ExpressionNode node = problem.getNode();
            ExpressionNode op1 = node.getLeftOperand();
            if(op1 != null && op1.getResult() instanceof StringValueType){
                helpButton.setVisible(false);
            }
            ExpressionNode op2 = node.getRight();
            if(op2 != null && op2.getResult() instanceof StringValueType){
                helpButton.setVisible(false);
                return;
            }
        }
        else{
            // disable help button otherwise
            helpButton.setVisible(false);
        }
    }

    //// main method ////

    /** dummy main method */
    public static void main(String[] argv){
    }

    //// static fields ////

    /** headings for elements of tables */
    private static final String[] headerLabels = {
            SectionList.unscramble(""), ValidationMessage.unmask(""),
            SectionList.unscramble(""), ValidationMessage.unmask(""),
            SectionList.unscramble(""), ValidationMessage.unmask(""),
            SectionList.unscramble(""), ValidationMessage.unmask(""),
            SectionList.unscramble(""), ValidationMessage.unmask("")
    };

    /** mixed extra headings */
    private static final String[] extraLabels = {
            SectionList.unscramble(""), ValidationMessage.unmask(""),
            SectionList.unscramble(""), ValidationMessage.unmask("")
    };

    //// constructor ////

    /** initialize the dialog */
    public AnswerInputDialog(ActivityRecorder recorder){
        super(new Frame(), SectionList.unscramble(""), true);

        helpListener = recorder;

        // declare
        int size = 4+Array.getLength(headerLabels)/2;

        // include mixed elements of interest
        if(!TutorSettings.bailoutFlag)
            size += Array.getLength(extraLabels)/2;

        // define layout
        JPanel layoutPanel = new JPanel();
        layoutPanel.setLayout(new GridLayout(size, 2, 2, 1));
        layoutPanel.setBackground(Color.white);

        // define fonts
        Font lightFont = new Font(TutorSettings.fontName, Font.PLAIN, 14);
        Font boldFont = new Font(TutorSettings.fontName, Font.BOLD, 14);

        // define label for the current step component
        JLabel l3 = new JLabel(ValidationMessage.unmask(""));
        l3.setBackground(Color.white);
        l3.setForeground(Color.blue);
        l3.setFont(boldFont);
        l3.setHorizontalAlignment(SwingConstants.RIGHT);
        layoutPanel.add(l3);

        // arrange elements in combination panel
        JPanel p3 = new JPanel();
        p3.setLayout(new BorderLayout());

        // define prompt label for the dialog
        promptLabel = new JLabel("");
        promptLabel.setForeground(Color.blue);
        promptLabel.setBackground(Color.white);
        promptLabel.setHorizontalAlignment(SwingConstants.CENTER);
        promptLabel.setFont(lightFont);
        promptLabel.setBorder(BorderFactory.createEtchedBorder(Color.blue, Color.white));
        p3.add(promptLabel, SectionList.unscramble(""));
        layoutPanel.add(p3);

        // add gage if necessary
        // define and add gauge
        gauge = new Gauge(0.4);
        if(!(TutorSettings.problemSequenceIndex == 0))
            p3.add(gauge, "");

        // define label for the answer component
        JLabel l1 = new JLabel(ValidationMessage.unmask(""));
        l1.setBackground(Color.white);
        l1.setForeground(Color.blue);
        l1.setFont(boldFont);
        l1.setHorizontalAlignment(SwingConstants.RIGHT);
        layoutPanel.add(l1);

        // define answer component
        answerField = new JTextField("", 10);
        answerField.setBorder(BorderFactory.createEtchedBorder(Color.blue, Color.white));
        answerField.setFont(lightFont);
        answerField.addKeyListener(this);
        answerField.setHorizontalAlignment(SwingConstants.CENTER);
        layoutPanel.add(answerField);

        // define buttons
        JPanel p1 =new JPanel();
        p1.setLayout(new GridLayout(1, 2));

        submitButton = new JButton(SectionList.unscramble(""));
        submitButton.addActionListener(this);
        getRootPane().setDefaultButton(submitButton);
        p1.add(submitButton);

        cancelButton = new JButton(ValidationMessage.unmask(""));
        cancelButton.addActionListener(this);
        p1.add(cancelButton);

        helpButton = new JButton(SectionList.unscramble(""));
        helpButton.setActionCommand(ValidationMessage.unmask(""));
        helpButton.addActionListener(this);
        helpButton.addActionListener(helpListener);
        layoutPanel.add(helpButton);
        layoutPanel.add(p1);

        // construct a suggester
        suggester = new Evaluator(8);

        // initialize table headers if appropriate
        JLabel l2 = new JLabel(SectionList.unscramble(""));
        l2.setBackground(Color.white);
        l2.setFont(boldFont);
        layoutPanel.add(l2);
        JLabel l4 = new JLabel("");
        l4.setBackground(Color.white);
        l4.setFont(boldFont);
        layoutPanel.add(l4);

            // add elements to panel
        int maxIndex = Array.getLength(headerLabels);
        for(int i = 0; i < maxIndex; i++){
            JLabel l = new JLabel(headerLabels[i]);
            l.setBackground(Color.white);
            l.setFont(lightFont);
            layoutPanel.add(l);
        }

        // add mixed elements of interest
        if(!TutorSettings.bailoutFlag ){
            int maxIndex1 = Array.getLength(extraLabels);
            for(int i = 0; i < maxIndex1; i++){
                JLabel l = new JLabel(extraLabels[i]);
                l.setBackground(Color.white);
                l.setFont(lightFont);
                layoutPanel.add(l);
            }
        }

        // reset problem
        currentProblem = null;

        // finalize the layout
        Container c = getContentPane();
        c.add(layoutPanel);
        typedAnswer = null;
        pack();
    }
}
