package org.garlavio.messages.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

/**
 * Progress bar with a big 'title' that appears on mouse entry.
 * 
 */
public class LabelledProgressBar extends JProgressBar implements MouseListener {
    
    /**
     * Entry point; does nothing.
     * 
     * @param args
     *            - command line arguments.
     */
    public static void main(String[] args) {
    }
    
    /**
     * Create a labelled progress bar.
     * 
     * @param label
     *            - Label for the bar.
     * @param value
     *            - Value of progress.
     */
    public LabelledProgressBar(String label, int value) {
        super(JProgressBar.HORIZONTAL, 0, 10);
        BoundedValue item = new BoundedValue(label, value);
        init(item);
    }
    
    /**
     * Create a labelled progress bar.
     * 
     * @param item
     *            - value and label for the bar.
     */
    public LabelledProgressBar(BoundedValue item) {
        super(JProgressBar.HORIZONTAL, 0, 10);
        init(item);
    }
    
    public void mouseClicked(MouseEvent event) {
    }
    
    /**
     * Show the label as a popup menu.
     * 
     * @param event
     *            - event object.
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent event) {
        popup.setPopupSize(popupWidth, getHeight());
        popupX = getWidth() - popupWidth;
        if (popupX < 0) {
            popupX = 0;
        }
        if (event.getX() < popupX)
            popup.show(this, event.getX(), 0);
        else
            popup.show(this, popupX, 0);
    }
    
    public void mouseExited(MouseEvent event) {
    }
    
    public void mousePressed(MouseEvent event) {
    }
    
    public void mouseReleased(MouseEvent event) {
    }
    /**
     * Refresh the bar with the current value. The label is unchanged.
     */
    public void refresh() {
        super.setValue(data.getValue());
        super.setString("" + data.getValue());
    }
    
    /** The Constant serialVersionUID. */
    private final static long serialVersionUID = 1L;
    /** The Constant CHAR_WIDTH, bar character width. */
    private final static int CHAR_WIDTH = 8;
    
    /** The labels displayed. */
    private BoundedValue data;
    
    /** The pop-up menu displayed. */
    private JPopupMenu popup;
    
    /** The popup display width. */
    private int popupWidth;
    
    /** The popup screen x coordinate. */
    private int popupX;
    
    /**
     * Create the bar popup, set colors and mouse listener.
     * 
     * @param item
     *            - value and label for the bar.
     */
    private void init(BoundedValue item) {
        data = item;
        String label = data.getLabel();
        popupWidth = label.length() * CHAR_WIDTH;
        popup = new JPopupMenu();
        popup.setBackground(Color.white);
        popup.add(data.getLabel());
        addMouseListener(this);
        super.setStringPainted(true);
        super.setBackground(Color.white);
        super.setValue(data.getValue());
        super.setString("" + data.getValue());
    }
}
