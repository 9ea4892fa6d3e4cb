package org.garlavio.ui.choice;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.garlavio.page.Option;
import org.garlavio.view.BasePanel;

public class ValidatedChoiceDialog extends ChoiceDialog
      implements ActionListener
   {
   /**
    * The choices made while the dialog was showing.
    */
   private Vector history = new Vector (3, 2);

   /**
    * The message shown for each entry of our combo box.
    */
   private Vector messages;

   /**
    * The key of the correct choice.
    */
   private String okValue;

   /**
    * The status line for the user.
    */
   private JTextField statusField;

   /**
    * Create a validated choice dialog.
    */
   public ValidatedChoiceDialog (String title, String label, Vector items)
      {
      // delegate
      super (title, label, items);
      } // end constructor

   /**
    * Fill the combo box with values from the items vector.
    */
   protected void fillCombo (Vector items)
      {
      // is there anything to put in the combo box?
      if (items == null)
         return;
         
      // anything to do?
      if (items.size () == 0)
         return;
         
      // reset the combo box
      combo.removeAllItems ();
         
      // create the string list
      int itemCount = items.size ();
      messages = new Vector (itemCount);

      // the command that is ultimately recorded from here
      Option nextOption;

      // fill the combo box
      for (int i = 0; i < itemCount; i++)
         {
         // what was the option?
         nextOption = (Option) items.elementAt (i);
         combo.addItem (nextOption.getKey ());

         // add the label for this key (will only have one)
         messages.addElement (nextOption.getLabel ());

         // there can be only one okay key
         if (nextOption.isSelected ())
            okValue = nextOption.getKey ();
         } // end for
      } // end fillCombo
      
   /**
    * Build the panel that this dialog will display.
    * @param label the prompt for this choice.
    * @param items the items in the pulldown list.
    * @param smallFont font to use for the list and the status field
    * @param labelFont font to use for the label
    */
   protected JPanel createPanel (String label, Vector items,
         Font smallFont, Font labelFont)
       {
       // create the grid for the dialog
       JPanel dialogPanel = new JPanel ();
      
       // set the layout
       dialogPanel.setLayout (new GridLayout (4, 1, 2, 1));
         
       // set the background
       dialogPanel.setBackground (Color.white);
         
       // create a label
       dialogPanel.add (createLabel (label, labelFont));

       // the combo box for this dialog
       combo = new JComboBox ();
       combo.setFont (smallFont);
   
       // load this combo
       fillCombo (items);
       
       // the dialog element
       dialogPanel.add (combo);

       // create the status field
       statusField = createStatusField (smallFont);
       
       // add the field
       dialogPanel.add (statusField);

       // create the button panel
       dialogPanel.add (createButtonPanel ());

       return dialogPanel;
       } // end createPanel
      
   /**
    * Create a plain field for reporting status to the user.
    */
   protected JTextField createStatusField (Font statusFont)
      {
      // create the field and pass it back
      JTextField newField = new JTextField ("", 30);
      
      newField.setFont (statusFont);
      newField.setBackground (Color.white);
      newField.setEditable (false);
      
      return newField;
      } // end createStatusField

   /**
    * Handle actions on this panel.
    * @param event the cause of this action.
    */
   public void actionPerformed (ActionEvent event)
      {
      // who got the action?
      Object source = event.getSource ();

      // OK?
      if (source == okButton)
         {
         // fill the history vector
         selected = (String) combo.getSelectedItem ();
         history.addElement (selected);
         
         // close it up if we've been right
         if (selected.equals (okValue))
            {
            statusField.setForeground (Color.green);
            statusField.setText 
               ((String) messages.elementAt (combo.getSelectedIndex ()));
            setVisible (false);
            } // end if got the magic input

         // see if the values make sense
         else // no choice, you get status output
            {
            statusField.setForeground (Color.red);
            statusField.setText 
               ((String) messages.elementAt (combo.getSelectedIndex ()));
            } // end else try again
         } // end if okButton
      else
         // if cancel - we have no more history
         if (source == cancelButton)
            {
            selected = null;

            setVisible (false);
            } // end if cancelButton
      // end if else okButton
      } // end actionPerformed

   /**
    * Get the choice. Show an empty history dialog.
    * @param x the x position for the dialog.
    * @param y the y position for the dialog.
    * @param messages the options in the list.
    * @return the choices made while the dialog was showing.
    */
   public Vector showHistory (int x, int y, Vector messages)
      {
      // fill the combo
      fillCombo (messages);
      
      // no more history
      history = new Vector (3, 2);

      // clean the status line
      statusField.setText ("");
      
      // show the dialog
      setLocation (x, y);

      // mark that a dialog is up while it shows
      BasePanel.dialogOpen = false;
      setVisible (true);

      // focus on the combo box
      combo.requestFocusInWindow (); 
      
      // show that a dialog isn't up anymore
      BasePanel.dialogOpen = true;
      
      return history;
      } // end showHistory
   
   /**
    * Test driver.
    */
   public static void main (String args[])
      {
      } // end main
   } // end ValidatedChoiceDialog
