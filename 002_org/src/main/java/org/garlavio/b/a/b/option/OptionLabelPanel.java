package org.garlavio.b.a.b.option;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import org.garlavio.gui.BasePanel;
import org.garlavio.settings.TutorSettings;

/**
 * An option panel holding the label of an option; subclasses add the label
 * and any controls to the panel.
 */
public class OptionLabelPanel extends BasePanel {

    protected static final Font FONT = new Font( TutorSettings.fontName, Font.PLAIN, 14 );

    public static final String DELETE_LABEL = "Delete";
    public static final String UPDATE_LABEL = "Update";

    public static final String ADD_LABEL = "Add";
    
    protected JLabel label;

    protected String text;


    
    
    @Override
    public void actionPerformed( ActionEvent ae ) {
    }

    /**
     * Constructor: create a labeled option panel
     * @param text -
     *            the label
     * @param backgroundColor -
     *            preferred background color
     */
    public OptionLabelPanel( String text, Color backgroundColor ) {
        setBackground( backgroundColor );

        this.text = text;
        label = new JLabel( this.text );
        label.setBackground( backgroundColor );
        label.setFont( FONT );
    }
}
