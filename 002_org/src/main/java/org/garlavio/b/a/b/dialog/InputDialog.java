/*
 * Shows a modal dialog with a blue bold question label, a combo box of choices and OK and cancel
 * buttons. It returns the chosen item with no check against preferred input. The constructor
 * builds the content through buildPanel and createButtonPanel, which subclasses may override, then
 * packs the dialog. ask refills the combo box and shows the dialog, and it waits there until
 * actionPerformed sets result and hides the dialog. keyPressed sends escape and enter down that
 * same actionPerformed path.
 */
package org.garlavio.b.a.b.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.blockfeedback.ValidationMessage;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.TutorSettings;
import org.garlavio.template.Match;

/**
 * Basic modal dialog that lets the user pick one of the given choices; the
 * choice is returned without any check against preferred input.
 */
public class InputDialog extends JDialog implements ActionListener, KeyListener {

    /**
     * Created by buildPanel and filled by populate; actionPerformed copies its selected item into
     * result on OK.
     */
    protected JComboBox combo;
    protected JButton okButton;
    protected JButton cancelButton;
	
    /* result value = null on cancel */
    protected String result = null;

    private JLabel label;

    /**
     * Only the OK and cancel buttons change result, and both hide the dialog, which lets the
     * blocked setVisible call in ask return.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object o = ae.getSource();

        if (o == okButton)
        {
            result = (String) combo.getSelectedItem();
            setVisible(false);
        } else if (o == cancelButton)
        {
            result = null;
            setVisible(false);
        }
    }

    /**
     * A null or empty vector returns before removeAllItems, so the choices already in the combo
     * box stay shown.
     */
    protected void populate( Vector vdata ) {
        if ( vdata == null )
        {
            return;
        }

        if ( vdata.size() == 0 )
        {
            return;
        }

        combo.removeAllItems();

        for (int i = 0, n = vdata.size(); i < n; i++)
        {
            combo.addItem(vdata.elementAt(i));
        }
    }

    /**
     * The combo box must exist before populate runs, since populate writes into it; the three grid
     * rows hold the label, the combo box and the button panel.
     */
    protected JPanel buildPanel( String text, Vector vdata, Font font, Font bold ) {
        JPanel panel = new JPanel();
        panel.setLayout( new GridLayout( 3, 1, 2, 1 ) );
        panel.setBackground( Color.white );

        JLabel question = createLabel( text, bold );
        panel.add( question );

        combo = new JComboBox();
        combo.setFont(font);

        populate( vdata );

        panel.add( combo );

        /* set up buttons on a sub-panel */

        JPanel buttonPanel = createButtonPanel();
        panel.add( buttonPanel );

        return panel;
    }

    protected JPanel createButtonPanel () {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new GridLayout( 1, 2 ) );

        okButton = new JButton(ValidationMessage.unmask( "" ));
        okButton.addActionListener( this );
        // Making OK the root pane's default button lets Enter confirm the dialog.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.add( okButton );

        cancelButton = new JButton( Match.unscramble( "" ));
        cancelButton.addActionListener( this );
        buttonPanel.add( cancelButton );
        
        return buttonPanel;
    }

	protected JLabel createLabel( String text, Font bold ) {
        JLabel question = new JLabel( text );
        question.setBackground( Color.white );
        question.setForeground( Color.blue );
        question.setFont( bold );
		return question;
	}

    public InputDialog( String title, String text, Vector vdata ) {
        // Passing true makes the dialog modal, so setVisible(true) in ask blocks until the dialog
        // is hidden.
        super( new Frame(), title, true );
        
        Font f = new Font( TutorSettings.fontName, Font.PLAIN, 14 );
        Font bold = new Font( TutorSettings.fontName, Font.BOLD, 14 );
        
        Container contentPane = getContentPane();
        contentPane.add( buildPanel( text, vdata, f, bold ) );

        pack();
    }
    
    public String ask (Vector vdata, int x, int y) {
        populate( vdata );
        
        /* display the new dialog */
        setLocation( x, y );

        // Clearing result first means a dialog closed without either button reports null, not an
        // earlier answer.
        result = null;
        BasePanel.dialogOpen = false;

        setVisible( true );
        combo.requestFocusInWindow();
        BasePanel.dialogOpen = true;

        if ( result == null ) {
            return result;
        }

        // Surrounding spaces are dropped and an all-blank choice counts as none: "  red " gives
        // "red", "   " gives null.
        result = result.trim();
        if ( result.equals("") ) {
            return null;
        }

        return result;
    }
    
    
    public static void main(String[] args) {


    }


    @Override
    public void keyTyped(KeyEvent ke) {}

    @Override
    public void keyReleased(KeyEvent ke) {}
    
    /* enter, escape */
    
    @Override
    public void keyPressed( KeyEvent ke ) { 
        int key = ke.getKeyCode();
        
        /* escape */
        
        if ( key == KeyEvent.VK_ESCAPE ) {
            // The event source is set to the matching button so that actionPerformed's identity
            // checks treat the key like a click; its id and command are never read.
            actionPerformed( new ActionEvent( cancelButton, 0, ValidationMessage.unmask( "" )) );
        } else if ( key == KeyEvent.VK_ENTER ) {
            actionPerformed( new ActionEvent( okButton, 1, Match.unscramble( "" ) ) );
        }
    }
    

}
