/*
 * A panel that shows a ProgressGrid built from the given results inside a scroll pane; refresh
 * hands off to the grid's refreshAll.
 */
package org.garlavio.messages.ui;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MessagePane extends JPanel {
	public void refresh() {
		list.refreshAll();
	}

	private static final long serialVersionUID = 1L;

	private JScrollPane scrollPane;

	private ProgressGrid list;

	public MessagePane(Vector results) {
		list = new ProgressGrid(results);
		scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane);
	}

	public static void main(String[] args) {

	}

}
