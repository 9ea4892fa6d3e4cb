package org.garlavio.view;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Panel that keeps a vector of components
 */
public class VectorPanel extends JPanel {

    private Vector items;// vector of swing components

    public static void main(String args[]) {
    }

    /**
     * Use basic panel constructor
     * @param items components kept by the panel
     */
    public VectorPanel(Vector items) {
        this.items = items;
    }

}
