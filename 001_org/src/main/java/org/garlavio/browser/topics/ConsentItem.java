package org.garlavio.browser.topics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.garlavio.quiz2.Table;
import org.garlavio.calc.operator.ui.NumberBase;

/**
 * A consent panel.
 */
public class ConsentItem extends QuestionPanel2 {

    private static final long serialVersionUID = 1L;

    /*
    * The checkbox used in this item, "selected" indicates consent.
     */
    private JCheckBox checkBox;

    /*
     * The label to display when the box is selected
     */
    public static final String SELECTED_LABEL = "Selected";

    /*
     * The label to display when the box is not selected.
     */
    public static final String NOT_SELECTED_LABEL = "Not selected";

    @Override
    public String getAnswer() {
        if (checkBox.isSelected()) {
            return translatedText + SEPARATOR + SELECTED_LABEL;
        } else {
            return translatedText + SEPARATOR + NOT_SELECTED_LABEL;
        }
    }

    /**
     * Instantiates a new consent panel.
     * 
     * @param noticeTitle the title of the notice.
     * @param noticeText the text of the notice.
     * @param checkText the text associated with the checkbox.
     * @param background the background color of the item.
     */
    public ConsentItem(String noticeTitle, String noticeText,
            String checkText, Color background) {
        // First make a panel for the notice
        super(checkText, background, true);
        JLabel titlePanel = new JLabel(noticeTitle);
        titlePanel.setBackground(background);
        titlePanel.setFont(boldFont);
        JEditorPane text = new JEditorPane(NumberBase.transformChars(""),
                noticeText);
        text.setEditable(false);
        JScrollPane scrollText = new JScrollPane(text,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollText.setMinimumSize(new Dimension(1, 20));

        // Then make a checkbox
        checkBox = new JCheckBox(checkText, false);
        checkBox.setBackground(background);
        checkBox.setFont(normalFont);

        // Now put the panels in this container; the notice text is added
        // by itself, without its scroll pane
        setLayout(new BorderLayout());
        add(titlePanel, BorderLayout.NORTH);
        add(text, Table.decode(""));
        add(checkBox, BorderLayout.SOUTH);
    }

}
