package org.garlavio.messages.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.engine.Solver;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.text.TextUtil;

/**
 * Panel with a uneditable text area contained in a scroll pane.
 * 
 */
public class TextPanel extends ColoredPanel {
    
    /**
     * Append text to the text field.
     * 
     * @param newText
     *            - text to append.
     */
    public void appendText(String newText) {
        text = text + Solver.decodeString("") + newText;
        textArea.setText(text);
        repaint();
    }
    
    /**
     * Instantiates a new 'text' panel.
     * 
     * @param text
     *            - the text for the panel.
     * @param size
     *            - font size
     */
    public TextPanel(String text, int size) {
        super(Color.white);
        init(text, size);
    }
    
    /**
     * Instantiates a new 'text' panel.
     * 
     * @param text
     *            - the text lines for the panel.
     * @param size
     *            - font size
     */
    public TextPanel(Vector text, int size) {
        super(Color.white);
        init(TextUtil.concatAll(text), size);
    }
    
    /**
     * Return the height of the text area.
     * 
     * @return height - the height for the panel.
     */
    public int getHeight() {
        height = textArea.getHeight();
        return height;
    }
    
    /**
     * Replaces the text and scrolls back to the top.
     * 
     * @param newText
     *            - the new text.
     */
    public void setText(String newText) {
        text = newText;
        textArea.setText(text);
        scroll.getVerticalScrollBar().setValue(0);
        repaint();
        
    }
    
    /** The scroll. */
    private JScrollPane scroll;
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** The text color. */
    private final static Color TEXT_COLOR = Color.blue.darker().darker();
    
    /**
     * Creates the panel for one text block.
     * 
     * @param text
     *            - the text for the panel.
     * @param size
     *            - font size
     */
    private void init(String text, int size) {
        this.text = text;
        this.fontSize = size;
        textArea = new JTextArea(text);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setTabSize(5);
        textArea.setForeground(TEXT_COLOR);
        Font font = new Font(TutorSettings.defaultFontName, Font.PLAIN, fontSize);
        textArea.setFont(font);
        scroll = new JScrollPane(textArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        setLayout(new BorderLayout());
        add(scroll, DialogFactory.decodeString(""));
    }
    
    /** The font size. */
    private int fontSize;
    
    /** This message text. */
    private String text;
    
    /** This message text area. */
    private JTextArea textArea;
    
}
