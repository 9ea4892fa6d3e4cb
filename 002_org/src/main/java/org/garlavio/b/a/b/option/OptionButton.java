package org.garlavio.b.a.b.option;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.net.client.SocketClient;

/**
 * An option button consists of two elements: a button (e.g., to delete the
 * option) and the option's label.
 */
public class OptionButton extends OptionLabelPanel {

    private String label2;

    private BasePanel target;

    private JButton button;
    
    public static void main( String args[] ) {
        
    }


    /**
     * Constructor: creates the option button
     * @param parent - the parent
     * @param text - the label to display next to the button
     * @param label - the text of the button
     * @param logger - an optional extra listener for the button, may be null
     * @param color - the background color
     */
    public OptionButton( BasePanel parent, String text, String label, ActivityRecorder logger, Color color ) {
        super( text, color );

        target = parent;
        label2 = label;

        button = new JButton( label2 );
        button.addActionListener( this );

        /*
         * The action command will contain the button text and the displayed
         * text
         */
        button.setActionCommand( label2 + StringDecoder.decode( "" ) + text );
        
        if ( logger != null ) {
            button.addActionListener( logger );
        }

        add( button );
        add( this.label );
        
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        if ( ae.getSource() == button ) {
            /* pass to parent */
            target.actionPerformed( new ActionEvent( this, 0, label2 ) );
        }
    }

    @Override
    public void disable() {
        button.setEnabled( false );
    }

    public OptionButton( BasePanel parent, String text, String label, Color color ) {
        this( parent, text, label, null, color );
    }
}
