package org.garlavio.gui.panels;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Scrolling panel for a list of items
 */
public class ListScrollPanel extends JPanel
{
    private ScorePanel list;
    private JScrollPane scroll;
    /**
     * Automatically generated serial ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor for the panel
     * @param items items on the list
     */
    public ListScrollPanel(Vector items)
    {
       list = new ScorePanel(items);
       scroll=new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
               JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
       this.add(scroll);
    }
    
    /**
     *  Refresh the view panel
     */
    public void refresh()
    {
        list.refresh();
    }

    public static void main(String[] args)
    {
    	
    	
    }
}
