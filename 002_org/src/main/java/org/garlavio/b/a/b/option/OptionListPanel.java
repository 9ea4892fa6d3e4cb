package org.garlavio.b.a.b.option;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.garlavio.grammar.SequenceScorer;
import org.garlavio.gui.BasePanel;

/**
 * This panel creates a scrollable list of items, where elements can be removed.
 */
public class OptionListPanel extends BasePanel {

    private JScrollPane scroll;
    private OptionGridPanel list;
    private String deleteLabel;
    private ActionListener listener;

    private Vector options;

    /**
     * Constructor: creates a scrollable list of options
     * 
     * @param parent -
     *            the parent
     * @param options -
     *            the initial options to display
     */
    public OptionListPanel( ActionListener parent, Vector options ) {
        super();
        
        listener = parent;
        this.options = options;

        deleteLabel = OptionLabelPanel.DELETE_LABEL;
        list = new OptionGridPanel( this, this.options, deleteLabel );

        list.setSize( list.getSize() );
        scroll = new JScrollPane( list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        scroll.getVerticalScrollBar().setUnitIncrement( 25 );
        setLayout( new BorderLayout() );
        add( scroll, StringDecoder.decode( "" ) );
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        Object o = ae.getSource();

        String address = ae.getActionCommand();
        if ( o == list ) {
            /* pass to parent */
            listener.actionPerformed( new ActionEvent( this, 0, address ) );
        }
    }
    
    public static void main( String args[] ) {

    }


    /**
     * Modify the options displayed
     * @param options - the new options
     */
    public void setOptions( Vector options ) {
        this.options = options;
        list = new OptionGridPanel( this, this.options, deleteLabel );

        list.setSize( list.getSize() );
        scroll.setViewportView(list);
        validate();
    }

}
