package org.garlavio.ui.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.demo.FieldHolder;
import org.demo.StringDecoder;
import org.garlavio.blockfeedback.ValidationMessage;
import org.garlavio.forms.PagedTextViewer;
import org.garlavio.editor.statement.InputSource;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.Fonts;

public class InputDialog extends JDialog implements ActionListener, KeyListener
{

    /**
     * The button used to cancel the dialog
     */
    protected JButton cancelButton;

    /**
     * The activity monitor
     */
    protected ActivityRecorder context;
    
    /**
     * The entry to gather input for
     */
    protected InputSource entry;
    
    /**
     * The field into which the user enters input
     */
    protected JTextComponent inputField;
    
    /**
     * The button used to accept the input
     */
    protected JButton okButton;
    
    /**
     * The prompt displayed to the user
     */
    protected PagedTextViewer promptLabel;
    
    protected String result;
    
    protected Color backgroundColor;

    /**
     * Should the cancel button be hidden?
     */
    protected boolean hideCancel;
    
    /**
     * The default number of columns for the input field
     */
    protected static final int DEFAULT_COLUMNS = 40;
    
    
   
    /**
     * Constructor
     * 
     * @param monitor  the activity monitor
     */
    public InputDialog(ActivityRecorder monitor)
    {
        super(new Frame(), ValidationMessage.unmask(""), true);
        context = monitor;
        
        backgroundColor= new Color(212, 218, 226, 128);
       
        promptLabel=new PagedTextViewer("");
        inputField = createInputField();
        
        inputField.addKeyListener(this);
        inputField.setFont(Fonts.DEFAULT_FONT);
        okButton = new JButton("");
        okButton.addActionListener(this);
        
        result = null;
        
        buildLayout();
        
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
        
    }
    
    /**
     * Constructs the layout of the dialog
     *
     */
    protected void buildLayout() 
    {
        // Set up the dialog's layout manager 
        Container dialogPane = getContentPane();
        dialogPane.setBackground(backgroundColor);
        dialogPane.setLayout(new GridLayout(3,1));
        
        
        // Set up the OK/Cancel pane
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new GridLayout(1,2));
        buttonPane.add(okButton);
        cancelButton = new JButton(StringDecoder.decode(""));
        cancelButton.addActionListener(this);
        buttonPane.add(cancelButton);
        
        // Add the components to the dialog's content pane
        
        dialogPane.add(promptLabel);
        dialogPane.add(inputField);
        dialogPane.add(buttonPane);
        
        
        // Size the dialog to fit its contents
        this.pack();
    }

    /**
     * Enables ESC key to cancel dialog and Enter to accept
     */
    @Override
    public void keyPressed(KeyEvent e)
    {
        int code = e.getKeyCode();

        if (code == KeyEvent.VK_ESCAPE && !hideCancel)
            actionPerformed(new ActionEvent(cancelButton, 0,
                                            ValidationMessage.unmask("")));
        else if (code == KeyEvent.VK_ENTER)
            actionPerformed(new ActionEvent(okButton, 1, StringDecoder.decode("")));
        
    }

    /**
     * Returns the component the user types input into
     */
    protected JTextComponent createInputField() 
    {
        return new JTextField("", DEFAULT_COLUMNS);
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
        
    }
    
  
    public static void main(String[] args)
    {
        
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
       
        Object eventSource = e.getSource();
        //  If the OK button was clicked, record the user's answer
        // and close the dialog.
        if (eventSource == okButton)
        {
            
            result = inputField.getText();
            result = result.trim();
            
            if (result.equals(""))
               return;
            
            entry.setValue(result);
            entry.recordTo(context);

            // We're done; tell the dialog to close.
            setVisible(false);
        }
        // If the Cancel button was clicked, then the user
        // entered nothing - so clear out the input and close
        // the dialog.    
        else if (eventSource == cancelButton)
        {

            result = null;
            setVisible(false);
        }

        
    }

    public boolean showDialog(InputSource source, boolean hide, int x, int y)
    {
        
        entry=source;
        promptLabel.setText(entry.getPrompt());
        
        hideCancel = hide;
        if (hideCancel)
            cancelButton.setVisible(false);
        else
            cancelButton.setVisible(true);
                
        if (entry.hasValue())
            inputField.setText(entry.getValue());
        else
            inputField.setText("");

        setLocation(x,y);
        result = null;
        BasePanel.dialogOpen =false;
        inputField.requestFocusInWindow();
        setVisible(true);
        BasePanel.dialogOpen =true;

        if (result == null)
            return false;
        result = result.trim();

        if (result.equals(""))
            return false;

        return true;
    }
    

}
