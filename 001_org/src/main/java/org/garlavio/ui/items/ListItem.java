package org.garlavio.ui.items;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;

/**
 * A panel holding the label for one item of a list. Subclasses add
 * their button and respond to it in actionPerformed(ActionEvent event).
 */

public class ListItem extends BasePanel 
  {
   /**
    * The font used for all textual content of a 
    * <code>ListItem</code>.
    */
   protected static final Font labelFont =
   new Font (TutorSettings.defaultFontName,
             Font.PLAIN, 14);

   /**  
    * The label showing the text of this item.
    */
   protected JLabel label;

   public static final String ADD_LABEL = "Add",
                              DELETE_LABEL =  "Delete",
                              UPDATE_LABEL = "Update";

   protected String text;

   /**
    * Create a list item. The label is created here; subclasses add
    * it to the panel together with their button.
    * @param labelText the text for the label.
    * @param background the background color for this item.
    */
   public ListItem (String labelText, Color background)
      {  
      super ();

      setBackground (background);

      text = labelText;

      label = new JLabel (text);
      label.setBackground (background);
      label.setFont (labelFont);
      } // end constructor


   /**
    * Respond to an action event. Does nothing here; subclasses
    * override it.
    */
   public void actionPerformed (ActionEvent event) 
      {
      } // end actionPerformed
      
   }
