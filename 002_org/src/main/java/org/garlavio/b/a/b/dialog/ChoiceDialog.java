package org.garlavio.b.a.b.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.garlavio.gui.BasePanel;
import org.garlavio.template.Option;

/**
 * A choice dialog that records every confirmed choice and shows its label;
 * it closes when the correct choice is confirmed or on cancel.
 */
public class ChoiceDialog extends InputDialog implements ActionListener {

	/**
	 * the label of each choice, by index in the combo box
	 */
	private Vector labels;

	/**
	 * the text field of the dialog box; shows the label after a choice is confirmed
	 */
	private JTextField feedback;
	
	/* the choice marked as correct */
	private String initialChoice;
	
	private Vector history = new Vector(3, 2);

	
    @Override
    public void actionPerformed(ActionEvent ae) {
        Object o = ae.getSource();

        if (o == okButton)
        {
            result = (String) combo.getSelectedItem();
            history.addElement( result );
            /* if the choice is not the correct one, do not hide; display feedback */
            if ( result.equals( initialChoice ) ) {
                feedback.setForeground( Color.green );
                feedback.setText( (String) labels.elementAt( combo.getSelectedIndex() ) );
                setVisible(false);
                return;
            }
        	feedback.setForeground( Color.red );
        	feedback.setText( (String) labels.elementAt( combo.getSelectedIndex() ) );
        } else if (o == cancelButton)
        {
            result = null;
            setVisible(false);
        }
        
    }

    
	@Override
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

        int count       = vdata.size();
        labels			= new Vector( count );
        for (int i = 0; i < count; i++)
        {

        	Option x 	= (Option) vdata.elementAt(i);
        	combo.addItem(x.getValue());

        	labels.addElement(x.getLabel());
        	if ( x.isPrefix() ) {
        		initialChoice = x.getValue();
        	}
        	
        }
        
        
    }
	
	    
	@Override
	protected JPanel buildPanel( String text, Vector vdata, Font font, Font bold ) {
        JPanel panel = new JPanel();
        panel.setLayout( new GridLayout( 4, 1, 2, 1 ) );
        panel.setBackground( Color.white );

        JLabel question = createLabel( text, bold );
        panel.add( question );

        combo = new JComboBox();
        combo.setFont(font);

        populate( vdata );

        panel.add( combo );

		/*
		 * field that shows the label of the confirmed choice
		 * */
        feedback = createFeedbackField( font ) ;
        panel.add(feedback);
        
        

        /* set up buttons on a sub-panel */

        JPanel buttonPanel = createButtonPanel();
        panel.add( buttonPanel );

        return panel;
	}
	
	public Vector askHistory( int x, int y, Vector vdata ) {
        /* update the choice menu */
        populate( vdata );
        history = new Vector(3, 2);
        feedback.setText("");
        
        BasePanel.dialogOpen = false;
        /* display the new dialog */
        setLocation(x, y);
        setVisible(true);
        combo.requestFocusInWindow();
        BasePanel.dialogOpen = true;
        
        /* return the history of choices */
        
        return history;

	}
	

	public static void main(String[] args) {
		
		
	}
	


	protected JTextField createFeedbackField( Font f ) {
		JTextField info = new JTextField("",30);
		info.setFont(f);
		info.setBackground(Color.white);
		info.setEditable(false);
		return info;
	}

	public ChoiceDialog( String title, String text, Vector vdata ) {
		super(title,text,vdata);
	}
	
   
}
