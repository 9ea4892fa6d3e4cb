package org.garlavio.view;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

public class CardPanel extends JPanel {
	private Vector panels;
	private CardLayout cardLayout;

	public static void main(String args[]) {
	}

	/**
	 * Constructor. We just create a new CardPanel. Use addPanel to add panels and showPanel() to view
	 * a particular panel.
	 */

	public CardPanel() {
		super();
		cardLayout = new CardLayout();
		setLayout(cardLayout);
		panels = new Vector(2, 1);
	}

	/**
	 * Constructor. p is a Vector containing the panels to be added to the card.
	 * The first panel added is accessible as panel 0.
	 */

	public CardPanel(Vector p) {
		super();
		setPanels((Vector)p.clone());
	}

	/**
	 * Constructor. The Components are added as panels in the order in which they
	 * appear. To view a specific panel, use showPanel(). The first panel added is panel 0.
	 */

	public CardPanel(Component p1, Component p2) {
		super();
		Vector panels = new Vector(2, 1);
		panels.addElement(p1);
		panels.addElement(p2);
		setPanels(panels);
	}

	/**
	 * setPanels() sets a new set of panels for the Card Panel.
	 */

	protected void setPanels(Vector p) {
		panels = p;

		cardLayout = new CardLayout();
		setLayout(cardLayout);
		int np = panels.size();
		for (int i = 0; i < np; i++)
			this.add((Component)panels.elementAt(i), Integer.toString(i));
		cardLayout.first(this);

	}

	/**
	 * addPanel() adds a panel to this Card Panel. Can be used when
	 * the CardPanel was constructed with no initial set of panels.
	 */
	public void addPanel(JPanel panel) {
		panels.addElement(panel);
		this.add(panel, Integer.toString(panels.size() - 1));
		cardLayout.last(this);

	}

	/**
	 * getPanelCount() returns the number of panels present in this Card Panel
	 */

	public int getPanelCount() {
		return panels.size();
	}


	/**
	 * showPanel() shows the panel specified by the index. The panel layout is not changed.
	 */

	public void showPanel(int index) {
		if (index < panels.size())
			cardLayout.show(this, Integer.toString(index));
		else cardLayout.first(this);
	}

	/**
	 * showNext() shows the next panel.
	 */

	public void showNext() {
		cardLayout.next(this);
	}

	/**
	 * showPrevious() shows the previous panel.
	 */

	public void showPrevious() {
		cardLayout.previous(this);
	}

	/**
	 * showFirst() shows the first panel.
	 */

	public void showFirst() {
		cardLayout.first(this);
	}

	/**
	 * showLast() shows the last panel.
	 */

	public void showLast() {
		cardLayout.last(this);
	}


}
