package org.garlavio.ui.items;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.SpringLayout;

import org.garlavio.engine.Validatable;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;

/**
 * A list of <code>ListItems</code>.
 */

public class ItemList extends BasePanel implements Fonts
   {
   /**
    * The objects in the list.
    */
   private Vector items;

   /**
    * The color for alternate entries in the list.
    */
   private static Color altColor = Color.lightGray;
  
   /**
    * The dimensions this list requires for full display.
    */

   private Dimension preferredSize;

   /**
    * The list items actually on the display.
    */

   private Vector buttons;
   
   /**
    * The layout manager used for this panel.
    */
   private SpringLayout layout;

   /**  
    * The height of a row in pixels, used as the scroll increment.
    */

   public static final int ROW_GAP = 25;

   /**
    * The <code>ActionListener</code> that will receive the events 
    * from this list.
    */
   private ActionListener listener;

   /**
    * The name of the action. This is the text that starts the 
    * command of each <code>ActionEvent</code> sent to the listener. 
    */
   private String actionName;

   /**
    * Create a list.
    * @param parent the panel who should be notified if an event occurs.
    * @param inItems a Vector containing items.
    * @param action the action to be associated with the button.
    */
   public ItemList (ActionListener parent, Vector inItems, 
      String action)
      {
      super ();

      // remember out parent
      listener = parent;

      // keep the things that are in the list.
      items = inItems;

      // what was the name of this action?
      actionName = action;

      // how many items to add?
      int itemCount = items.size ();
      
      // set the color of the panel
      setBackground (Color.white);

      // create a layout manager
      layout = new SpringLayout ();

      // set the layout
      setLayout (layout);

      // the button panel vector
      buttons = new Vector (2, 1);

      // start out with a non alternating color on the first setup
      boolean alternate = false;
      
      // repeat for each object in the list
      Color rowColor;
      for (int i = 0; i < itemCount; i++)
         {
         // which color to use?
         if (TutorSettings.defaultFeedbackType == 1
            && items.elementAt (i) instanceof Validatable)
            {
            if (((Validatable) items.elementAt (i)).isValid ())
               rowColor = VALID_COLOR;

            else // not valid
               rowColor = INVALID_COLOR;
            } // end if items supports Validatable

         // otherwise, alternate colors for the display
         else  // set the color based on the boolean
            {
            rowColor = (alternate ? altColor : Color.white);

            // toggle the boolean
            alternate = (alternate ? false : true);
            }

         // add a button for this title
         ItemButton next = new ItemButton (this, items.elementAt (i).toString (),
            actionName, rowColor);
            
         // put in the numbered button panel
         buttons.addElement (next);

         add (next);
         } // end for all elements in the items vector

      // reformat the page
      preferredSize = layoutItems (buttons);
      } // end constructor

   /**
    * Process actions from this list. At the moment, the only action we 
    * care about is from removing a button.
    * @param event the action event.
    */
   public void actionPerformed (ActionEvent event) 
      {
      // get the source of this action and init the list
      Object source = event.getSource ();
      ListItem next;

      // check each next button
      String eventText;
      
      for (int i = 0; i < items.size (); i++)
         {
         // get the next remove button
         next = (ListItem) buttons.elementAt (i);

         // is this the button? get the title
         if (source == next)
            {
            // where does this button go with titles?
            eventText = items.elementAt (i).toString ();

            // create a new button performed action (using the 
            // removed object's title)
            final String actionText = String.valueOf (actionName) 
               + org.garlavio.nav.ScoreSnapshot.lookupText ("")
               + eventText;
               
            // remove the next button and reformat the page
            items.removeElementAt (i);
            remove (next);
            buttons.removeElement (next);
            preferredSize = layoutItems (buttons);

            // clean up the removal and rework the page
            validate ();

            // make the action with the event
            listener.actionPerformed 
               (new ActionEvent (this, i, actionText));
            } // end if source is removeButton
         } // end for loop of remove buttons

      // visual feedback that the action happened
      repaint ();
      } // end actionPerformed
         
   /**  
    * Test driver.
    * @param args the list of command line arguments.
    */

   public static void main (String[] args) 
      {
      } // end main

   /**
    * Lay out a list of components one under another.
    * @param components the components to place (in the correct sequence).
    * @return the size computed for the list.
    */

   private Dimension layoutItems (Vector components)
      {
      // how many to add?
      int itemCount;
      if( (itemCount = components.size ()) == 0)
         return new Dimension (200, 400);
	
      // otherwise, handle the list
      int rowGap = 10;
	
      // where do the rows start?
      int rowStart = 20;
		
      // place the first (required for repositioning the others)
      layout.putConstraint (SpringLayout.WEST, 
         ((Component)components.firstElement ()), rowStart, SpringLayout.WEST,
         this);
      layout.putConstraint (SpringLayout.NORTH, 
         ((Component)components.firstElement ()), rowGap, SpringLayout.NORTH, 
         this);
		
      // maybe this is the widest
      int panelWidth = ((Component) components.firstElement ()).getWidth ();

      // height of the first row plus the gap
      int panelHeight = ((Component) components.firstElement ()).getHeight () +
         rowGap;
	
      Component lastItem, newItem;
      for (int i = 1; i < itemCount; i++)
         {
         // the current item on the list
         lastItem = (Component) components.elementAt (i);
			
         // place the next item under the last
         newItem = (Component) components.elementAt(i);
         layout.putConstraint (SpringLayout.WEST, newItem, rowStart, 
            SpringLayout.WEST, this);
         layout.putConstraint (SpringLayout.NORTH, newItem, rowGap, 
            SpringLayout.SOUTH, (Component)components.elementAt (i - 1));
			
         // is this the widest entry?
         if (panelWidth < ((Component) lastItem).getWidth ())
            panelWidth = ((Component) lastItem).getWidth ();

         // height of this row plus the gap
         panelHeight = ((Component) lastItem).getHeight () + rowGap;
         } // end addItem loop

      return new Dimension (panelWidth, panelHeight);
      } // end layoutItems

   /**
    * Get the preferred width and height - to all work correct with 
    * scroll panes. 
    * @return the <code>Dimension</code> of this component.
    */

   public Dimension getSize ()
      {
      return preferredSize;
      } // end getSize
      
   }
