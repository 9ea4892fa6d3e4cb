package org.garlavio.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This class instantiates a JPanel that can be used as a card deck.
 */
public class CardPanel extends JPanel {
    private CardLayout cards;
    private Vector panels;

    /**
     * This method shows the first card in the deck panel.
     *
     */
    public void showFirst() {
        this.cards.first(this);
    }

    /**
     * This method shows the last panel in the deck.
     *
     */
    public void showLast() {
        this.cards.last(this);
    }

    /**
     * This method adds the vector of panels to the card deck.
     * The parameter holds the panels to be added.
     * @param panels
     */
    protected void setPanels(Vector panels) {
        this.panels = panels;
        this.cards = new CardLayout();
        setLayout(this.cards);
        int count = this.panels.size();
        int i = 0;
        while (i < count) {
            Component current = (Component) this.panels.elementAt(i);
            add(current, Integer.toString(i++));
        }
        this.cards.first(this);
    }

    /**
     * This method shows the next panel from the deck panel.
     *
     */
    public void showNext() {
        this.cards.next(this);
    }

    /**
     * This method shows the panel at the position specified as parameter,
     * or the first panel if there is no such position.
     */
    public void showPanel(int position) {
        if (position < this.panels.size()) {
            this.cards.show(this, Integer.toString(position));
        }
        else {
            showFirst();
        }
    }

    /**
     * Class constructor
     * @param panel1: The first panel
     * @param panel2: The second panel
     */
    public CardPanel(Component panel1, Component panel2) {
        super();
        Vector testers = new Vector(2, 1);
        testers.addElement(panel1);
        testers.addElement(panel2);
        setPanels(testers);
    }

    /**
     * Class constructor
     * @param panels: A vector of panels that are used in the card panel
     * 		
     */
    public CardPanel(Vector panels) {
        super();
        setPanels((Vector) panels.clone());
    }

    /**
     * The is the class constructor, which instantiates an empty CardPanel component.
     *
     */
    public CardPanel() {
        super();
        this.cards = new CardLayout();
        setLayout(this.cards);
        this.panels = new Vector(2, 1);
    }

    /**
     * This method adds the specified panel to the deck of panels.
     * @param panel The panel that is added to the deck of panels.
     */
    public void addPanel(JPanel panel) {
        this.panels.addElement(panel);
        add(panel, Integer.toString(this.panels.size() - 1));
        this.cards.last(this);
    }

    /**
     * This method returns the number of panels currently in the card panel.
     * @return The number of panels in the card panel.
     */
    public int panelCount() {
        return this.panels.size();
    }

    /**
     * Main method - not used
     * @param args
     */
    public static void main(String[] args) {
    }

    /**
     * This method shows the previous panel in the card deck panel.
     *
     */
    public void showPrevious() {
        this.cards.previous(this);
    }
}
