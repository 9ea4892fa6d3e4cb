package org.garlavio.view;

import javax.swing.JPanel;

/**
 * Status panel
 */
public class StatusPanel extends JPanel{

    private final static long serialVersionUID = 1L;

    /**
     * Refresh the panel; does nothing here
     */
    public void refresh() {}
}
