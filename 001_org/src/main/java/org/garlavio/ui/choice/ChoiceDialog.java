package org.garlavio.ui.choice;

import java.awt.Color;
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

import org.garlavio.batch.TreeWalker;
import org.garlavio.error.CodecException;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;

public class ChoiceDialog extends JDialog
      implements ActionListener, KeyListener
   {
   /** 
    * Where we get the new category.
    */
   protected JComboBox combo;

   /**
    * Save the items when selected.
    */
   protected JButton okButton;

   /**
    * Erase the value and order the dialog closed.
    */
   protected JButton cancelButton;

   /**
    * The selected item (may be null).
    */
   protected String selected = null;

   /**
    * The prompt for this choice.
    */
   private JLabel label;
   
   /**
    * Create a new choice dialog. This dialog size will be the 
    * preferred size of the dialog.
    */
   public ChoiceDialog (String title, String label, Vector items) 
      {
      // create the dialog - as modal
      super (new Frame (), title, true);

      // create the fonts to use
      Font labelFont = new Font (TutorSettings.defaultFontName, Font.PLAIN, 14);
      Font boldLabelFont = new Font (TutorSettings.defaultFontName, Font.BOLD, 
         14);
      
      // create the list 
      getContentPane ().add (createPanel (label, items, labelFont, 
         boldLabelFont));
         
      // pack the dialog
      pack ();
      } // end constructor

   /**
    * Create a label with the right color and fonts.
    * @param label the text for this label.
    * @param boldLabelFont font for the label
    * @return the resulting label
    */
   protected JLabel createLabel (String label, Font boldLabelFont)
      {
      // create the label and pass it back
      JLabel newLabel = new JLabel (label);
      
      newLabel.setBackground (Color.white);
      newLabel.setForeground (Color.blue);
      newLabel.setFont (boldLabelFont);
      
      return newLabel;
      } // end createLabel
      
   /**
    * Build the panel that this dialog will display.
    * @param label the prompt for this choice.
    * @param items the items in the pulldown list.
    * @param labelFont font to use for the list
    * @param boldLabelFont font to use for the label
    */
   protected JPanel createPanel (String label, Vector items,
         Font labelFont, Font boldLabelFont)
       {
       // create the grid for the dialog
       JPanel dialogPanel = new JPanel ();
      
       // set the layout
       dialogPanel.setLayout (new GridLayout (3, 1, 2, 1));
         
       // set the background
       dialogPanel.setBackground (Color.white);
         
       // create a label
       dialogPanel.add (createLabel (label, boldLabelFont));

       // the combo box for this dialog
       combo = new JComboBox ();
       combo.setFont (labelFont);
   
       // load this combo
       fillCombo (items);
       
       // the dialog element
       dialogPanel.add (combo);

       // create the button panel
       dialogPanel.add (createButtonPanel ());

       return dialogPanel;
       } // end createPanel
      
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
         
      // fill the combo box
      int itemCount = items.size ();
      for (int i = 0; i < itemCount; i++)
         combo.addItem (items.elementAt (i));
      } // end fillCombo
      
   /**
    * Create a new button panel. This button panel always covers
    * the bottom of the dialog window.
    * @return A button panel containing OK and cancel. 
    */

   protected JPanel createButtonPanel ()
      {
      // create our own panel for this panel
      JPanel borderPanel = new JPanel ();
      borderPanel.setLayout (new GridLayout (1, 2));

      // create an OK button
      okButton = new JButton (TreeWalker.decode (""));
      okButton.addActionListener (this);

      // by default, OK is the key of last resort
      getRootPane ().setDefaultButton (okButton);

      borderPanel.add (okButton);

      // create a cancel button
      cancelButton = new JButton (CodecException.decode (""));
      cancelButton.addActionListener (this);
      
      borderPanel.add (cancelButton);

      return borderPanel;
      } // end createButtonPanel

   public void keyPressed (KeyEvent e) 
      {
      // code for the key pressed
      int code;

      // which key was it?
      code = e.getKeyCode ();

      // escape?
      if (code == KeyEvent.VK_ESCAPE)
         // stop editing
         actionPerformed (new ActionEvent (cancelButton, 0, 
            TreeWalker.decode ("")));

      // code to start editing
      else if (code == KeyEvent.VK_ENTER)
         actionPerformed (new ActionEvent (okButton, 1, 
            CodecException.decode ("")));
      } // end keyPressed
      
   public void keyReleased (KeyEvent e) 
      { 
      } // end keyReleased
      
   /**
    * Test driver.
    */
   public static void main (String args[])
      {
      } // end main

   public void keyTyped (KeyEvent e) 
      { 
      } // end keyTyped

   /**
    * Get the choice.
    *
    * @param items the items in the list.
    * @param x the x position for the dialog.
    * @param y the y position for the dialog.
    * @return new value or null if no change.
    */
   public String showDialog (Vector items, int x, int y)
      {
      // fill the combo
      fillCombo (items);
      
      // show the dialog
      setLocation (x, y);

      // no choices until we make a selection
      selected = null;

      // mark that a dialog is up while it shows
      BasePanel.dialogOpen = false;
      setVisible (true);

      // focus on the combo box
      combo.requestFocusInWindow (); 
      
      // show that a dialog isn't up anymore
      BasePanel.dialogOpen = true;
      
      if (selected == null)
         return selected;

      selected = selected.trim ();

      if (selected.equals (""))
         return null;

      return selected;
      } // end showDialog
      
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
         // remember the selection
         selected = (String) combo.getSelectedItem ();

         setVisible (false);
         } // end if okButton
      else
         {
         // if cancel - there is no selection
         if (source == cancelButton)
            {
            selected = null;

            setVisible (false);
            } // end if cancelButton
         } // end if else okButton
      } // end actionPerformed
   } // end ChoiceDialog
