/*
 * Shows a modal dialog that asks the student for one answer to a problem and returns the typed
 * text. The constructor builds the whole grid once, and promptAnswer reuses it for each problem:
 * it fills the problem label, sets the gauge level, decides whether the hint button shows, then
 * blocks in setVisible until the OK or Cancel path hides the dialog. actionPerformed and
 * keyPressed store the outcome in the shared result field, which promptAnswer reads once the modal
 * call returns. The hint button also reports to the SessionRecorder, and its own handler fills the
 * field with text generated from the problem's node.
 */
package org.garlavio.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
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

import org.demo.StringDecoder;
import org.garlavio.calc.operator.BinaryOperator;
import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.checker.rules.OperatorNode;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.layout.pages.PageNode;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.Gauge;
import org.garlavio.view.BasePanel;

/**
 * Serves as its own listener for the buttons and for key presses in the answer field, so Enter and
 * Escape route through the same actionPerformed as the buttons.
 */
public class AnswerDialog extends JDialog implements ActionListener, KeyListener {

	private JTextField answerField;
    
    private JLabel problemLabel;
	private JButton okButton, cancelButton, hintButton;
	private Color color;
		
    /**
     * Problem shown by the latest promptAnswer call; the hint handler reads its node, so it must
     * be set before the hint button can be pressed.
     */
    private PageNode currentProblem;
    private DialogFactory hintGenerator;

    private SessionRecorder listener;
    private Gauge diagram;
		
	private static final String[] headers= new String[] {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), 
									StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

	private static final String[] extraLabels= new String[] {StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
	
    /**
     * Outcome of the last prompt: the raw field text after OK, null after Cancel or while the
     * dialog is open.
     */
    private String result;

    public AnswerDialog(SessionRecorder listener1) {
        super(new Frame(), StringDecoder.decode(""), true);
        this.listener= listener1;
        // The grid has two columns, so each pair of header labels takes one row, on top of four
        // fixed rows. With 10 headers that is 4 + 5 = 9 rows, and 11 when the 4 extra labels are
        // added.
        int rowCount= 4 + Array.getLength(headers)/2;
        // The extra labels count toward the rows only when they are added further down, under the
        // same setting.
        if (!TutorSettings.defaultPerProblemSurvey)
            rowCount+= Array.getLength(extraLabels)/2;
        JPanel mainPanel= new JPanel();
        mainPanel.setLayout(new GridLayout(rowCount, 2, 2, 1));
        mainPanel.setBackground(Color.white);
        
        Font simpleFont= new Font(TutorSettings.defaultFontName, Font.PLAIN, 14);
        Font problemFont= new Font(TutorSettings.defaultFontName, Font.BOLD, 14);
        
        
        JLabel label= new JLabel(StringDecoder.decode(""));
        label.setBackground(Color.white);
        label.setForeground(Color.blue);
        label.setFont(problemFont);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        mainPanel.add(label);
        
        JPanel panel= new JPanel();
        panel.setLayout(new BorderLayout());
        
        problemLabel= new JLabel("");
        problemLabel.setForeground(Color.blue);
        problemLabel.setBackground(Color.white);
        problemLabel.setHorizontalAlignment(SwingConstants.CENTER);
        problemLabel.setFont(simpleFont);
        problemLabel.setBorder(BorderFactory.createEtchedBorder(Color.blue, Color.white));
        
        panel.add(problemLabel, StringDecoder.decode(""));
        mainPanel.add(panel);
        
        diagram= new Gauge(.4);
        // The gauge is created in every case, since promptAnswer sets its level, but it is only
        // placed on screen when a feedback type is set.
        if (TutorSettings.defaultFeedbackType != 0)
            panel.add(diagram, "");
        
        label= new JLabel(StringDecoder.decode(""));
        label.setBackground(Color.white);
        label.setForeground(Color.blue);
        label.setFont(problemFont);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        mainPanel.add(label);
        
        answerField= new JTextField("", 10);
        answerField.setBorder(BorderFactory.createEtchedBorder(Color.blue, Color.white));
        answerField.setFont(simpleFont);
        answerField.addKeyListener(this);
        answerField.setHorizontalAlignment(SwingConstants.CENTER);
        mainPanel.add(answerField);
       
        JPanel buttonPanel= new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2));
        okButton= new JButton(StringDecoder.decode(""));
        okButton.addActionListener(this);
        // Lets Enter trigger OK through the root pane even when the text field does not hold
        // focus.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.add(okButton);
        cancelButton= new JButton(StringDecoder.decode(""));
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        
        hintButton= new JButton(StringDecoder.decode(""));
        hintButton.setActionCommand(StringDecoder.decode(""));
        hintButton.addActionListener(this);
        // A second listener, so a hint press both fills the field here and is reported to the
        // session recorder.
        hintButton.addActionListener(listener);
        mainPanel.add(hintButton);
        mainPanel.add(buttonPanel);
        
        this.hintGenerator= new DialogFactory(8);
        
        label= new JLabel(StringDecoder.decode(""));
        label.setBackground(Color.white);
        label.setFont(problemFont);
        mainPanel.add(label);
        // Blank cell that fills the second column of this row, so the header labels that follow
        // start at the left column.
        label= new JLabel("");
        label.setBackground(Color.white);
        label.setFont(problemFont);
        mainPanel.add(label);
        
        int length= Array.getLength(headers);
        int i=0;
        while (i < length)
        {
            label= new JLabel(headers[i++]);
            label.setBackground(Color.white);
            label.setFont(simpleFont);
            mainPanel.add(label);
        }
        if (!TutorSettings.defaultPerProblemSurvey)
        {
            int length2= Array.getLength(extraLabels);
            int j=0;
            while (j < length2)
            {
                label= new JLabel(extraLabels[j++]);
                label.setBackground(Color.white);
                label.setFont(simpleFont);
                mainPanel.add(label);
            }
        }
        this.currentProblem= null;
        getContentPane().add(mainPanel);
        
        this.result= null;
        pack();
    }
    public static void main(String args[])
    {
    }
    /**
     * Blocks until the modal dialog is hidden and returns the trimmed answer, or null when the
     * user cancelled or left only whitespace. For example, "  42 " comes back as "42". The trim is
     * written back into the result field before it is returned.
     */
    public String promptAnswer(	PageNode problem, int x, int y, boolean techCalculator)
    {
        this.currentProblem= problem;
        this.problemLabel.setText(currentProblem.getText());
        if (techCalculator)
            this.diagram.setLevel(1);
        else this.diagram.setLevel(3);
        
        this.updateHintButton(this.currentProblem);
        this.answerField.setText("");
        this.setLocation(x, y);
        this.result= null;
        // The flag is cleared before the blocking setVisible call and set again only once the
        // dialog has been closed.
        BasePanel.dialogOpen= false;
        super.setVisible(true);
        this.answerField.requestFocusInWindow();
        BasePanel.dialogOpen= true;
        
        if (this.result == null) return result;
        result= this.result.trim();
        if (result.equals("")) return null;
        return this.result;
    }
    
    /**
     * Shows the hint only for a BinaryOperator node or an OperatorNode with an empty label. It
     * then hides it again if either operand's status is an ErrorText.
     */
    private void updateHintButton(PageNode currentProblem)
    {
        if (!(currentProblem.getNode() instanceof BinaryOperator) &&
                (!(currentProblem.getNode() instanceof OperatorNode) ||
                        !((OperatorNode)currentProblem.getNode()).getLabel().equals("")))
        {
            this.hintButton.setVisible(false);
        } else {
            this.hintButton.setVisible(true);
            // The action command carries the problem text, so the session recorder receives it
            // with the hint event.
            this.hintButton.setActionCommand(StringDecoder.decode("") + currentProblem.getText());
            LayoutNode node= currentProblem.getNode();
            LayoutNode operand= node.getLeftOperand();
            if (operand != null && operand.getStatus() instanceof ErrorText) this.hintButton.setVisible(false);
            
            operand= node.getRightOperand();
            
            if (operand != null && operand.getStatus() instanceof ErrorText)
                this.hintButton.setVisible(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source= e.getSource();
        if (source == okButton)
        {
            result= answerField.getText();
            setVisible(false);
        
        } else if (source == cancelButton) {
            result= null;
            setVisible(false);
        
        } else if (source == hintButton) {
            // Assumes the node of any problem that shows the hint button is an OperatorPattern. An
            // empty or null hint leaves the student's typed text in place.
            String hint= this.hintGenerator.render((OperatorPattern)this.currentProblem.getNode());
            if (hint != null && !hint.equals("")) {
                answerField.setText(hint);
            }
        }
    }
    @Override
    public void keyPressed(KeyEvent e)
    {
        int key= e.getKeyCode();
        if (key == KeyEvent.VK_ESCAPE)
        {
            // Escape is turned into a synthetic Cancel event, so it follows exactly the same path
            // as clicking the button.
            this.actionPerformed(new ActionEvent(cancelButton, 0, StringDecoder.decode("")));
        }
        else if (key == KeyEvent.VK_ENTER)
        {
            // Enter is turned into a synthetic OK event, so the current field text becomes the
            // result.
            this.actionPerformed(new ActionEvent(okButton, 1, StringDecoder.decode("")));
        }
    }
    @Override
    public void keyReleased(KeyEvent e) { }
    @Override
    public void keyTyped(KeyEvent e) { }
}
