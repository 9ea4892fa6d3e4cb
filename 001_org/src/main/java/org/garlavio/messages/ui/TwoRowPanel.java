/*
 * Stacks two components in one column with GridBagLayout, each filling its cell. The spare height
 * is split by the two weight arguments.
 */
package org.garlavio.messages.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** 2 rows panel. */
public class TwoRowPanel extends JPanel {
    
    /**
     * Entry point; does nothing.
     * 
     * @param args
     */
    public static void main(String[] args) {
        
    }
    
    /**
     * Instantiates a new 2 row panel.
     * 
     * @param top
     *            - top component
     * @param bottom
     *            - bottom component.
     * @param topPercent
     *            - top composition percentage.
     * @param bottomPercent
     *            - bottom composition percentage.
     */
    public TwoRowPanel(JComponent top, JComponent bottom, int topPercent,
            int bottomPercent) {
        GridBagLayout layout;
        setLayout(layout = new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        // RELATIVE height makes the top the next-to-last row, which leaves the last row for the
        // bottom component.
        constraints.gridheight = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        // Weights are relative, not true percentages: 70 and 30 split spare height the same way as
        // 7 and 3.
        constraints.weighty = topPercent;
        
        layout.setConstraints(top, constraints);
        add(top);
        
        GridBagConstraints bottomConstraints = new GridBagConstraints();
        bottomConstraints.gridx = 0;
        // A RELATIVE row puts the bottom component just below the one added before it, so the top
        // must be added first.
        bottomConstraints.gridy = GridBagConstraints.RELATIVE;
        bottomConstraints.gridwidth = GridBagConstraints.REMAINDER;
        bottomConstraints.gridheight = GridBagConstraints.REMAINDER;
        bottomConstraints.fill = GridBagConstraints.BOTH;
        bottomConstraints.weightx = 1;
        bottomConstraints.weighty = bottomPercent;
        layout.setConstraints(bottom, bottomConstraints);
        add(bottom);
    }
    
}
