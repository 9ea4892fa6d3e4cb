/*
 * Shows one editor panel per binding in a white, scrollable grid two cells wide. The constructor
 * stores the bindings and the ActivityRecorder, then rebuild clears the panel, asks buildEntries
 * for the editors and lays them out. buildEntries picks a ParamEditorPanel for a CommandParser
 * variable and an ArrayTablePanel for an ArrayNode, each titled from the variable name and the
 * binding label.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.gui.BasePanel;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.ParamEditorPanel;
import org.garlavio.c.a.session.QuestionPanel;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.array.ArrayTablePanel;
import org.garlavio.history.ui.ActivityRecorder;

/**
 * <p>Title: Parameter panel for array and function nodes</p>
 *
 */
public class ParamPanel extends BasePanel {

   private Vector items;
   private ActivityRecorder owner;
   /**
    * Passed as the GridLayout column count, so the grid always has two cells per row.
    */
   private final static int MAX_ROWS= 2;

   public ParamPanel (Vector items, ActivityRecorder recorder)
   {
      // display panel
      setBackground (Color.white);
      this.items= items;
      owner= recorder;
      rebuild();
   }
 
   private void rebuild() 
    {
       // Clearing first means a repeated call replaces the old content rather than adding a second
       // scroll pane.
       removeAll();

       // get the number of rows
       Vector entries= buildEntries (items);
       int columns, total= entries.size();
       // The value named columns is passed as the GridLayout row count: ceil(total / 2), so 5
       // entries give 2 + 1 = 3 rows and 4 entries give 2.
       if (total % MAX_ROWS == 0)
          columns= total / MAX_ROWS;
       else
          columns= (total / MAX_ROWS)+ 1;

       // set up panel
       JPanel rm= new JPanel();
       rm.setBackground (Color.white);
       rm.setLayout (new GridLayout (columns, MAX_ROWS));

       // add individual panels
       for (int k= 0; k < total; k++)
          rm.add ((JPanel) entries.elementAt (k));

       // add panel to scroll pane
       setLayout (new BorderLayout());
       add (new JScrollPane (rm), StringDecoder.decode (""));

       // validate lays out the newly added scroll pane and grid.
       validate();

   }

   private Vector buildEntries (Vector items) 
   {
      int size= items.size(), k;
      Vector entries= new Vector (size);
      for (k= 0; k < size; k++)
      {
         Binding node= (Binding) items.elementAt (k);
         Variable par= node.getVariable();
         // Stays null for a variable that is neither a CommandParser nor an ArrayNode, and that
         // null is still added, so entries holds one slot per item in item order.
         QuestionPanel pane= null;

         if (par instanceof CommandParser)  // function
         {
            pane= new ParamEditorPanel (this, owner, (CommandParser) par, null,
                             StringDecoder.decode ("")+ par.getName()+ StringDecoder.decode ("")+ node.getLabel()+ StringDecoder.decode (""));
         }

         else if (par instanceof ArrayNode)  // array
         {
            pane= new ArrayTablePanel (this, owner, (ArrayNode) par, null,
                             StringDecoder.decode ("")+ par.getName()+ StringDecoder.decode ("")+ node.getLabel()+ StringDecoder.decode (""));
         }

         entries.add (pane);
      }

      return entries;

   }

 
   @Override
   public void actionPerformed (ActionEvent e)
   {
   }
  
 
   public static void main (String[] args)
   {
   }
  
}
