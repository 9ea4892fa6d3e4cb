/*
 * Builds a vertical list with one OptionButton per element of the options vector, labeled with the
 * element's toString, and prefix as each button's text. The panel listens to its own buttons. When
 * one is pressed, the matching option and button are removed, the rest are laid out again, and the
 * parent listener gets an event whose command joins prefix, a decoded separator and the option
 * text. options and buttons are kept in parallel, index for index. getSize reports the size
 * computed by the layout.
 */
package org.garlavio.b.a.b.option;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SpringLayout;

import org.garlavio.feedback.Validatable;
import org.garlavio.grammar.TableSet;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

/**
 * A grid of option panels arranged in a vertical list.
 */
public class OptionGridPanel extends BasePanel implements Fonts {

    public static final int MARGIN = 25;

    private ActionListener listener;

    private Vector options;

    private SpringLayout layout;

    /**
     * Shared by every instance; every second item in the alternating color scheme gets this color.
     */
    private static Color background = Color.lightGray;

    private Dimension preferredSize;

    private Vector buttons;

    private String prefix;
    
    /**
     * Lay out the button panels
     * @param panels - the panels
     * @return the preferred size
     */
    private Dimension layoutButtons( Vector panels ) {
        // Each panel after the first is pinned 20 pixels from the west edge and 10 below the one
        // before. The returned size is the widest panel by the sum of heights plus 10 per panel:
        // heights 30 and 40 give 30+10+40+10 = 90. An empty vector gives a fixed 200 by 400.
        int count;

        if ( ( count = panels.size() ) == 0 ) {
            return new Dimension( 200, 400 );
        }

        int horizontalGap = 20;
        int verticalGap = 10;

        layout.putConstraint( SpringLayout.WEST, (Component) panels.firstElement(), 20, SpringLayout.WEST, this );
        layout.putConstraint( SpringLayout.NORTH, (Component) panels.firstElement(), 10, SpringLayout.NORTH, this );

        int maxWidth = ( (Component) panels.firstElement() ).getWidth();
        int totalHeight = ( (Component) panels.firstElement() ).getHeight() + verticalGap;

        for ( int i = 1; i < count; i++ ) {
            Component current = (Component) panels.elementAt( i );

            layout.putConstraint( SpringLayout.WEST, current, horizontalGap, SpringLayout.WEST, this );
            layout.putConstraint( SpringLayout.NORTH, current, verticalGap, SpringLayout.SOUTH,
                    (Component) panels.elementAt( i - 1 ) );

            if ( maxWidth < current.getWidth() ) {
                maxWidth = current.getWidth();
            }
            totalHeight += current.getHeight() + verticalGap;
        }
        return new Dimension( maxWidth, totalHeight );
    }

    /**
     * Constructor: initializer for a grid of options.
     * 
     * @param parent -
     *            parent
     * @param options -
     *            initial options
     * @param prefix -
     *            the button text of each option, also put before the option
     *            in the reported command
     */
    public OptionGridPanel( ActionListener parent, Vector options, String prefix ) {
        super();
        listener = parent;
        this.options = options;
        this.prefix = prefix;

        int count = this.options.size();
        setBackground( Color.white );

        /*
         * create the new options in a spring layout
         */
        layout = new SpringLayout();
        setLayout( layout );
        // grey flips only in the alternating branch, so items 0, 1 and 2 get white, light gray and
        // white; validatable items colored by readiness do not advance it.
        boolean grey = false;

        buttons = new Vector( 2, 1 );
        for ( int i = 0; i < count; i++ ) {

            Color backgroundColor;
            /*
             * in sequence 1, validatable options are colored by readiness,
             * otherwise by alternating color scheme
             */
            if ( ( 1 == TutorSettings.problemSequenceIndex )
                    && ( this.options.elementAt( i ) instanceof Validatable ) ) {
                if ( ( (Validatable) this.options.elementAt( i ) ).isReady() ) {
                    backgroundColor = READY_COLOR;
                } else {
                    backgroundColor = NOT_READY_COLOR;
                }
            } else {
                /*
                 * wrt successive items
                 */
                if ( grey ) {
                    backgroundColor = background;
                    grey = !grey;
                } else {
                    backgroundColor = Color.white;
                    grey = !grey;
                }
            }

            // Each button reports to this panel, and buttons stays index-aligned with options so
            // that actionPerformed can map a pressed button back to its option.
            OptionButton current = new OptionButton( this, this.options.elementAt( i ).toString(), this.prefix,
                    backgroundColor );
            buttons.addElement( current );
            add( current );
        }

        preferredSize = layoutButtons( buttons );
    }
    
    @Override
    public void actionPerformed( ActionEvent ie ) {

        Object o = ie.getSource();

        /* it's one of the buttons */

        for ( int i = 0; i < options.size(); i++ ) {
            // The event source is compared by identity with each button; OptionButton sets itself
            // as the source of the event it passes on.
            OptionLabelPanel current = (OptionLabelPanel) buttons.elementAt( i );
            if ( o == current ) {
                String address = options.elementAt( i ).toString();
                String label = prefix + StringDecoder.decode( "" ) + address;

                // The option is removed from the vector the caller passed in, along with its
                // button; the loop bound is read again on each pass, so the shorter vector is not
                // overrun.
                options.removeElementAt( i );
                remove( current );
                buttons.removeElement( current );

                // Laying out again recomputes the size that getSize returns; the event id sent to
                // the listener is the removed option's former index.
                preferredSize = layoutButtons( buttons );
                validate();

                listener.actionPerformed( new ActionEvent( this, i, label ) );
            }
        }
        repaint();
    }

    public static void main( String args[] ) {

    }


    /**
     * Returns the size computed by layoutButtons, not the component's current bounds;
     * OptionListPanel sizes the grid with it.
     */
    @Override
    public Dimension getSize() {
        return preferredSize;
    }

}
