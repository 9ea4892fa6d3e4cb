package org.garlavio.ui.items;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.BasePanel;

public class ItemButton extends ListItem
  {
  private JButton button;
  
  private BasePanel owner;

  private String actionName;
  
  /**
   * Create an item button. This is a button with a label next to it.
   * @param parent the panel notified when the button is pushed.
   * @param labelText the text for the label.
   * @param buttonText the text for the button.
   * @param listener a further listener for the button (may be null).
   * @param labelColor the background color for this item.
   */
  public ItemButton (BasePanel parent, String labelText, 
     String buttonText, SessionRecorder listener, 
     Color labelColor)
     {  
     super (labelText, labelColor);
  
     // create a button panel 
     owner = parent;
     actionName = buttonText;
     button = new JButton (actionName);
  
     // add the listener and a descriptive action command
     button.addActionListener (this);
     button.setActionCommand (buttonText
        + StringDecoder.decode ("")
        + text);
     
     // also add the rest of the listeners (if any)
     if (listener != null)
        button.addActionListener (listener);
     
     add (button);
     add (label);
     } // end constructor
     
  /**
   * Create an item button. This is a button with a label next to it.
   * @param parent the panel notified when the button is pushed.
   * @param labelText the text for the label.
   * @param buttonText the text for the button.
   * @param labelColor the background color for this item.
   */
  public ItemButton (BasePanel parent, String labelText, 
     String buttonText, Color labelColor)
     {
     this (parent, labelText, buttonText, null, labelColor);
     } // end constructor
   
   /**
    * Disable the button
    */
   public void disable ()
      {
      button.setEnabled (false);
      } // end disable

  /**
   * Pass a push of the button on to the owner.
   */
  public void actionPerformed (ActionEvent event) 
     {
     // whoever has the button
     if (event.getSource () == button)
        owner.actionPerformed (new ActionEvent (this, 0, actionName));
     } // end actionPerformed
     
  public static void main (String[] args)
     {
     } // end main
  }
