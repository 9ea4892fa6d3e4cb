package org.garlavio.view;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.cache.HistoryStack;
import org.garlavio.quiz2.StringDecoder;

/** shows a group of panels one at a time in a card layout and moves to the
 * next panel when the command matching the title of the current one arrives
 */

public class CardPanel2 extends BasePanel {
   private Vector panels;
   private CardLayout layout;
   private Vector titles;
   private int currentIndex;


	public static void main(String[] args) {
	}

	
	/**
	 *  handles the command button actions. Updates internal data structures 
	 *  and displays the appropriate panel
	 * 
	 * @param e command event to control the panel to be displayed
	 * @see java.awt.event.ActionEvent
	 */

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (((String) titles.elementAt(currentIndex)).equals(command)) {
			layout.next(this);
			currentIndex = (++currentIndex) % panels.size();
		}

	}

	
	/**
	 * the panels based upon a type of command button pressed are displayed; this method facilitates the grouping of 
	 * a panels and titles  
	 * @param panels the panels to be grouped
	 * @param titles their corresponding titles
	 */
	public void setCards(Vector panels, Vector titles) {
		this.panels = panels;
		this.titles = titles;
		if (this.panels.size() > this.titles.size()) {
			System.out.println(HistoryStack.decodeString(""));
			int n = this.panels.size();
			int m = this.titles.size();
			String title = StringDecoder.decode("");
			if (m > 0)
				title = (String) this.titles.lastElement();
			for (int i = m; i < n; ++i)
				this.titles.addElement(title);
		}
		this.layout = new CardLayout();
		setLayout(this.layout);
		int n = this.panels.size();
		for (int i = 0; i < n; ++i)
			add((JPanel) this.panels.elementAt(i), (String) this.titles
					.elementAt(i));
		this.layout.first(this);
		this.currentIndex = 0;

	}

	
}
