package org.garlavio.layout;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that hosts the layout panel in a scroll pane. The scroll pane
 * is resized whenever this panel is shown, hidden, moved or resized.
 **/
public class GraphPanel extends JPanel implements ComponentListener {
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane; //Scroll pane to host panel.
	public int cellWidth;
	public int cellHeight = 35;

	private void updateSize() {
		int h =
			getHeight() - 7;
		int w = getWidth();
		scrollPane.setPreferredSize(new Dimension(w, h));
		repaint();
	}

	/**
	 * Empty entry point.
	 **/
	public static void main(String args[]) {
	}

	/**
	 * Create the panel. Pass a layout panel object.
	 **/
	public GraphPanel(LayoutPanel layoutPane) {
		cellWidth = 150;
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		scrollPane =
			new JScrollPane(
				layoutPane,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		int h = cellHeight * layoutPane.getRows();
		int w = cellWidth * layoutPane.getCols();
		layoutPane.setPreferredSize(new Dimension(w, h));
		add(scrollPane);
		addComponentListener(this);
	}
	public void componentHidden(ComponentEvent evt) {
		updateSize();
	}
	public void componentMoved(ComponentEvent evt) {
		updateSize();
	}
	public void componentResized(ComponentEvent evt) {
		updateSize();
	}
	public void componentShown(ComponentEvent evt) {
		updateSize();
	}

} //endClass GraphPanel
