/*
 * Lets the user edit the text on either side of a fixed separator taken from a styled text run,
 * then checks the joined answer against a merged input source before closing. showDialog picks the
 * segment, its neighbour, the separator between them and their merged source, and pre-fills the
 * two editable fields. On OK, actionPerformed builds the answer with getInput, stores it in the
 * merged source and validates it. Only an enabled template result is applied to both segments and
 * recorded. caretPosition is set by getInput and read by the next showDialog to decide where to
 * split the stored value.
 */
package org.garlavio.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

import org.garlavio.editor.statement.InputSource;
import org.garlavio.editor.statement.StyledTextRun;
import org.garlavio.model2.Template;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.Fonts;
import org.garlavio.grid.ScanResult;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.gui.BasePanel;

public class SplitTextDialog extends BaseDialog
{

    /**
     * Wraps the read-only middle field that shows the separator; showDialog scrolls it back to the
     * top-left on every open.
     */
    private JScrollPane historyScroll;

    /**
     * Merged source for the segment and its neighbour; the joined answer is stored and validated
     * here, not in either segment.
     */
    private InputSource dictionary;

    /**
     * Length of the trimmed before-text from the last getInput call, used as the split point when
     * the stored value is shown again.
     */
    private int caretPosition;

    protected JTextComponent afterField;


    /**
     * Separator between the two segments, always put between before and after in the answer unless
     * both are empty.
     */
    private String contextText;

    protected JTextComponent beforeField;

    protected static final int MIN_ROWS = 1;

    private InputSource wordIndex;

    /**
     * Joins the text before and after the fixed context into one answer.
     */
    @Override
    protected String getInput()
    {
        // Trimming first means caretPosition counts only kept characters; e.g. before "ab " and
        // after " cd" with separator "-" give caretPosition 2 and the answer "ab-cd".
        String before = beforeField.getText().trim();
        caretPosition = before.length();

        String after = afterField.getText().trim();

        // With both sides empty the separator is dropped and "" is returned, so the OK handler
        // leaves the dialog open.
        if (before.equals("") && after.equals(""))
            return after;

        return before + contextText + after;
    }


    @Override
    public Dimension getPreferredSize()
    {
        // Fixed size, whatever the content, so pack in buildLayout always gives 476 by 200.
        return new Dimension(new Dimension(476, 200));
    }

    /**
     * Handles actions for buttons
     * 
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            result = getInput();
            result = result.trim();

            if (result.equals(""))
                return;
            dictionary.setValue(result);
            // A null template stops here with a console message and the dialog stays open for
            // another try.
            currentResult = dictionary.validate();

            if (currentResult==null)
            {
                System.out.println(ScanResult.unmaskText(""));
                return;
            }
            else if (!currentResult.isEnabled() )
            {
                // A disabled template is only displayed; nothing is applied and the dialog stays
                // open.
                showResult(currentResult);
            }
               
            else
            { // Apply the resolved template to the entries
                entry.applyTemplate(currentResult);
                wordIndex.applyTemplate(currentResult);

                // Non-empty rendered text is shown and the dialog stays open; only an empty
                // rendering records the merged source, flushes word pairs and hides the dialog.
                String renderedOutput = currentResult.render();
                if (!renderedOutput.equals("")) {
                    showLine(renderedOutput);
                }
                else
                {
                	 dictionary.recordTo(this.context);
                     WordAnalyzer.flushPairs();
                     setVisible(false);
                }
               
            }
        }
        else
            // other buttons are handled by the base dialog
            super.actionPerformed(e);
    }

    /**
     * Get a field style for input of answers
     * 
     */
    @Override
    protected JTextComponent createInputField()
    {

        // buildLayout calls this for the before and after fields, so each gets its own one-row
        // text area.
        return new JTextArea("", MIN_ROWS, DEFAULT_COLUMNS * 1);
    }

    @Override
    protected void buildLayout()
    {

        Container dialogPane = getContentPane();
        // Two rows: the prompt with the edit fields above, and the buttons with the output pane
        // below.
        dialogPane.setLayout(new GridLayout(2, 1));
        dialogPane.setBackground(backgroundColor);

        JPanel scannerPanel = new JPanel();
        scannerPanel.setLayout(new GridLayout(2, 1));
        scannerPanel.setBackground(backgroundColor);

        beforeField = createInputField();
        beforeField.addKeyListener(this);
        beforeField.setFont(Fonts.DEFAULT_FONT);
        JScrollPane beforeScroll = new JScrollPane(beforeField);
        beforeScroll.setPreferredSize(new Dimension(1, 40));

        historyScroll = new JScrollPane(inputField, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        historyScroll.setPreferredSize(new Dimension(1, 40));

        // The middle field only shows the separator, so it is locked and drawn grey on white to
        // set it apart from the editable sides.
        inputField.setEditable(false);
        inputField.setBackground(Color.white);
        inputField.setForeground(Color.gray);

        afterField = createInputField();
        afterField.addKeyListener(this);
        afterField.setFont(Fonts.DEFAULT_FONT);
        JScrollPane afterScroll = new JScrollPane(afterField);
        afterScroll.setPreferredSize(new Dimension(1, 40));

        JPanel pairPanel = new JPanel();
        pairPanel.setBackground(backgroundColor);
        GridBagLayout gridBag = new GridBagLayout();
        pairPanel.setLayout(gridBag);
        GridBagConstraints con = new GridBagConstraints();

        con.gridx = 0;
        con.gridy = 0;
        con.gridwidth = 1;
        // A gridheight of 0 is GridBagConstraints.REMAINDER, so each of the three scroll panes is
        // last in its column.
        con.gridheight = 0;
        con.fill = GridBagConstraints.BOTH;
        // Weights 0.25, 0.5 and 0.25 give the separator pane half of any extra width and each side
        // a quarter.
        con.weightx = 0.25;
        con.weighty = 1;
        gridBag.setConstraints(beforeScroll, con);
        pairPanel.add(beforeScroll);

        GridBagConstraints conAC = new GridBagConstraints();
        conAC.gridx = GridBagConstraints.RELATIVE;
        conAC.gridy = 0;
        // RELATIVE makes the separator pane next-to-last in the row, so the after pane, with
        // REMAINDER, closes it.
        conAC.gridwidth = GridBagConstraints.RELATIVE;
        conAC.gridheight = 0;
        conAC.fill = GridBagConstraints.BOTH;
        conAC.weightx = 0.5;
        conAC.weighty = 1;
        gridBag.setConstraints(historyScroll, conAC);
        pairPanel.add(historyScroll);

        GridBagConstraints con2 = new GridBagConstraints();

        con2.gridx = GridBagConstraints.RELATIVE;
        con2.gridy = 0;
        con2.gridwidth = GridBagConstraints.REMAINDER;

        con2.gridheight = 0;
        con2.fill = GridBagConstraints.BOTH;
        con2.weightx = 0.25;
        con2.weighty = 1;

        gridBag.setConstraints(afterScroll, con2);
        pairPanel.add(afterScroll);

        scannerPanel.add(promptLabel);
        scannerPanel.add(pairPanel);

        JPanel optionsPane = new JPanel();
        optionsPane.setLayout(new BorderLayout());
        optionsPane.setBackground(backgroundColor);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 4));

        nextButton = new JButton(ActivityRecorder.xorString(""));
        nextButton.addActionListener(this);
        buttonPanel.add(nextButton);

        buttonPanel.add(okButton);

        confirmButton = new JButton(ScanResult.unmaskText(""));
        confirmButton.addActionListener(this);
        buttonPanel.add(confirmButton);

        cancelButton = new JButton(ActivityRecorder.xorString(""));
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        buffer = new StringBuffer("");
        outputPane = new JEditorPane();
        outputPane.setMargin(new Insets(5, 5, 5, 5));
        outputPane.setEditable(false);
        outputPane.setContentType(ScanResult.unmaskText(""));
        outputPane.setFont(Fonts.DEFAULT_FONT);

        outputScroll = new JScrollPane(outputPane);
        outputScroll.setPreferredSize(new Dimension(1, 40));

        optionsPane.add(buttonPanel, "");
        optionsPane.add(outputScroll, ActivityRecorder.xorString(""));

        dialogPane.add(scannerPanel);
        dialogPane.add(optionsPane);

        pack();
        // Closing the window does nothing; the dialog is left only through its button handlers.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    }

    /**
     * Moves focus with the tab key instead of inserting a tab into the field.
     */
    @Override
    public void keyPressed(KeyEvent e)
    {

        // any modifier (such as shift) moves focus backward

        if (e.getKeyCode() == KeyEvent.VK_TAB)
        {
            // Any extended modifier, not only shift, moves focus backward; focus moves relative to
            // beforeField whichever field had the key.
            if (e.getModifiersEx() > 0)
                 beforeField.transferFocusBackward();
            else
                 beforeField.transferFocus();
            

            // Consuming the event stops the text area from inserting a tab character.
            e.consume();
        }
    }

    public boolean showDialog(StyledTextRun run, boolean hide, int x, int y)
    {

        // The segment under x, its neighbour, their separator and their merged source must all be
        // set before the prompt and fields are filled.
        entry = run.segmentAt(x);
        wordIndex = run.neighbourOf(entry);
        contextText = run.separatorBetween(entry, wordIndex);
        dictionary = run.merge(entry, wordIndex);

        promptLabel.setText(entry.getPrompt());

        hideCancel = hide;
        if (hideCancel)
            cancelButton.setVisible(false);
        else
            cancelButton.setVisible(true);

        nextButton.setVisible(false);
        
		clearOutput();
		confirmButton.setVisible(false);
            

        if (dictionary.hasValue())
        {
        	String text = dictionary.getValue(); 
            // The stored value is split at the last caretPosition; e.g. "abcd" with caretPosition
            // 2 gives "ab" before and "cd" after, 0 puts it all after, and a position at or past
            // the end puts it all before.
            if (caretPosition==0)
                afterField.setText(text);
            else if(caretPosition>=text.length())
                beforeField.setText(text);
            else
            {
                beforeField.setText(text.substring(0,caretPosition));
                afterField.setText(text.substring(caretPosition));
            }
        }
        else
        {
        	beforeField.setText("");
        	afterField.setText("");
        }
          


        historyScroll.getVerticalScrollBar().setValue(0);
        historyScroll.getHorizontalScrollBar().setValue(0);
        inputField.setText(contextText);
        setLocation(x, y);
        result = null;
        // The shared flag is cleared before setVisible(true) and set again once it returns.
        BasePanel.dialogOpen = false;
        setVisible(true);
        beforeField.requestFocusInWindow();
        BasePanel.dialogOpen = true;
        // A cancel leaves result null and returns false, as does an empty answer.
        if (result == null)
            return false;
        result = result.trim();

        if (result.equals(""))
            return false;

        Template evaluator;
        // True only when the merged source still validates to an enabled template, matching the
        // case in which actionPerformed closes the dialog.
        if ((evaluator = dictionary.validate()) != null && evaluator.isEnabled())
            return true;
        else
            return false;
    }

    /**
     * Constructor
     * 
     * @param monitor  the activity monitor
     */
    public SplitTextDialog(ActivityRecorder monitor)
    {
        super(monitor);

    }

    public static void main(String[] args)
    {

    }

}
