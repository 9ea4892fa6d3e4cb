package org.garlavio.messages.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.view.BasePanel;

/** The split panel. */
public class SplitPanel extends BasePanel {
    protected BasePanel bottomComponent;
    protected GridBagConstraints bottomConstraints;
    
    /** The owning panel. */
    private BasePanel owner;
    
    /** The panel. */
    protected JPanel panel;
    
    /** The grid layout. */
    protected GridBagLayout gridLayout;
    
    /** The top component. */
    protected BasePanel topComponent;
    
    /** The top constraints. */
    protected GridBagConstraints topConstraints;
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /**
     * Entry point; does nothing.
     * 
     * @param arg
     */
    public static void main(String[] arg) {
        
    }
    
    /**
     * Instantiates a new split panel.
     * 
     * @param owner
     *            - owner component.
     * @param firstComponent
     *            - top component.
     * @param secondComponent
     *            - bottom component.
     * @param firstPercent
     *            - top weight.
     */
    public SplitPanel(BasePanel owner, BasePanel firstComponent,
            BasePanel secondComponent, int firstPercent) {
        this(owner, firstComponent, secondComponent, firstPercent, 1);
    }
    
    /**
     * Instantiates a new split panel.
     * 
     * @param owner
     *            - owner component.
     * @param firstComponent
     *            - top component.
     * @param secondComponent
     *            - bottom component.
     * @param firstPercent
     *            - top weight.
     * @param secondPercent
     *            - bottom weight.
     */
    public SplitPanel(BasePanel owner, BasePanel firstComponent,
            BasePanel secondComponent, int firstPercent, int secondPercent) {
        this.owner = owner;
        panel = new JPanel();
        gridLayout = new GridBagLayout();
        panel.setLayout(gridLayout);
        topConstraints = new GridBagConstraints();
        topConstraints.gridx = 0;
        topConstraints.gridy = 0;
        topConstraints.gridwidth = GridBagConstraints.REMAINDER;
        topConstraints.gridheight = GridBagConstraints.RELATIVE;
        topConstraints.fill = GridBagConstraints.BOTH;
        topConstraints.weightx = 1;
        topConstraints.weighty = firstPercent;
        
        bottomConstraints = new GridBagConstraints();
        bottomConstraints.gridx = 0;
        bottomConstraints.gridy = GridBagConstraints.RELATIVE;
        bottomConstraints.gridwidth = GridBagConstraints.REMAINDER;
        bottomConstraints.gridheight = GridBagConstraints.REMAINDER;
        bottomConstraints.fill = GridBagConstraints.BOTH;
        bottomConstraints.weightx = 1;
        bottomConstraints.weighty = secondPercent;
        setup(firstComponent, secondComponent);
        setComponents(firstComponent, secondComponent);
        
        setLayout(new BorderLayout());
        add(panel, DialogFactory.decodeString(""));
    }
    
    /**
     * Sets the components.
     * 
     * @param topComponent
     *            - top component.
     * @param bottomComponent
     *            - bottom component.
     */
    public void setComponents(BasePanel topComponent, BasePanel bottomComponent) {
        this.topComponent = topComponent;
        this.bottomComponent = bottomComponent;
        
        gridLayout.setConstraints(topComponent, topConstraints);
        panel.add(topComponent);
        gridLayout.setConstraints(bottomComponent, bottomConstraints);
        panel.add(bottomComponent);
        
    }
    
    /**
     * Event assistant that handles events.
     * 
     * @param event
     *            - event to handle.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        String command = event.getActionCommand();
        if (source == topComponent || source == bottomComponent) {
            owner.actionPerformed(event);
            return;
        }
        topComponent.actionPerformed(event);
        bottomComponent.actionPerformed(event);
    }
    
    /**
     * Setup.
     * 
     * @param topComponent
     *            - top component.
     * @param bottomComponent
     *            - bottom component.
     */
    protected void setup(BasePanel topComponent, BasePanel bottomComponent) {
        
    }
}
