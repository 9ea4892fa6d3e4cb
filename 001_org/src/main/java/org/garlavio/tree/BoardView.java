/*
 * Puts a GridBoard inside a scroll pane and gives the board a preferred size of 150 pixels per
 * column and 35 per row, so a board with 4 columns and 3 rows asks for 600 by 105. The panel
 * listens to its own component events and, on any of them, resizes the scroll pane to match
 * itself.
 */
package org.garlavio.tree;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is a model view of a grid board instance.
 */
public class BoardView  extends JPanel implements ComponentListener {

    private static final long serialVersionUID = 1L;
    public int cellWidth;
    public int cellHeight;
    //scroll's custom panel
    private JScrollPane   scrollPane;

	/**
	* BoardView construction and initialization.
	*
	* @param model GridBoard instance.
	*/	
    public BoardView(GridBoard model) {
    	super();
    	cellHeight = 35;
        cellWidth = 150;
                
        this.setLayout(new BoxLayout(this,BoxLayout.LINE_AXIS));
        scrollPane = new JScrollPane(model, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // This is computed only once, so the preferred size reflects the rows and columns the
        // board has when the view is built.
        int preferredHeight   = cellHeight * model.getRows();
        int preferredWidth    = cellWidth * model.getColumns();
                
        model.setPreferredSize(new Dimension(preferredWidth, preferredHeight));

        
        this.add(scrollPane);
        this.addComponentListener(this);        
    }

    public static void main(String[] args) {
    }

    public void componentShown(ComponentEvent e) {
        resizeScrollPane();
    }

    /**
     * Keeps the scroll pane sized to this panel, less a small margin.
     */
    private void resizeScrollPane() {
        // The 7-pixel margin is taken from the height only; the width fills the panel exactly.
        int height = this.getHeight() - 7;
        int width = this.getWidth();
        scrollPane.setPreferredSize(new Dimension(width, height));
        this.repaint();
    }

    public void componentHidden(ComponentEvent e) {
        resizeScrollPane();
    }

    public void componentMoved(ComponentEvent e) {
        resizeScrollPane();
    }

    public void componentResized(ComponentEvent e) {
        resizeScrollPane();
    }

}
