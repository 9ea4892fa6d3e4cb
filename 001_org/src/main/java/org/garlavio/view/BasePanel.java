package org.garlavio.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;

/**
 * Base panel used by the tutor for screen management.
*/

public abstract class BasePanel extends JPanel implements ActionListener
{
  public static boolean dialogOpen = true;
  
  // Generic Methods

  protected boolean sendIfActive( ActionListener viewer )
  {
    if ( EventCodes.STAGE_END == EventCodes.currentEvent )
    {
      viewer.actionPerformed( new TutorEvent(this,"") );
      return true;
    }
    
    return false;
  }

  protected void showMessage( Component parent, Object message )
  {
    dialogOpen = false;
    JOptionPane.showMessageDialog( parent, message );
    dialogOpen = true;
  }

  protected String askInput( String message )
  {
    dialogOpen = false;
    message = JOptionPane.showInputDialog( message );
    dialogOpen = true;
    return message;
  }
  
  /**
   * Layout components vertically at the specified x, y and return the widest
   * component's width and the height of the last component plus y.
   *
   * @param components components to place, top to bottom
   * @param parent container the components are placed in
   * @param layout layout receiving the constraints
   * @param x horizontal offset from the parent's west edge
   * @param y vertical gap above each component
   * @return Dimension(width,height)
   */
  public static Dimension layoutVertically(Vector components, Component parent, SpringLayout layout, int x, int y)
  {
    int i;
    int totalWidth, totalHeight;
    int numberOfComponents;
    Component current;

    totalWidth=0;
    totalHeight=0;

    numberOfComponents=components.size();

    //layout position of first/top component
    layout.putConstraint(SpringLayout.WEST, (Component)components.firstElement(), x, SpringLayout.WEST, parent);
    layout.putConstraint(SpringLayout.NORTH, (Component)components.firstElement(), y, SpringLayout.NORTH, parent);
    if (totalWidth < ((Component)components.firstElement()).getWidth())
      totalWidth = ((Component)components.firstElement()).getWidth();
    totalHeight = ((Component)components.firstElement()).getHeight() + y;
    
    //layout position of subsequent components in vertical lists.
    for (i=1; i<numberOfComponents; i++)
    {
      current=(Component)components.elementAt(i);
      layout.putConstraint(SpringLayout.WEST,current,x,SpringLayout.WEST,parent);
      layout.putConstraint(SpringLayout.NORTH,current,y,SpringLayout.SOUTH,(Component)components.elementAt(i-1));
      if (totalWidth < current.getWidth())
        totalWidth = current.getWidth();
      totalHeight = current.getHeight() + y;
    }
    
    return new Dimension(totalWidth, totalHeight);
  }

  // Graphical Methods

  public static void drawSlashMark( Graphics g,Color c,int x,int y )
  {
    if ( c == null )
    {
      g.setColor( Color.black );
    }
    else
    {
      g.setColor( c );
    }
  
    // compute the dimensions of the checkmark from
    // the current font.
  
    int height = g.getFontMetrics().getHeight() * 4/5;
    
    // draw the background
  
    g.fillRect( x,y,height,height );
  
    // draw the lines
  
    g.setColor( Color.white );
  
    g.drawLine( x,y + height/2,x + height/2,y + height );
    g.drawLine( x + 1,y + height/2,x + height/2 + 1,y + height );
    g.drawLine( x + height/2,y + height,x + height,y );
    g.drawLine( x + height/2 - 1,y + height,x + height - 1,y );
    
    g.setColor( Color.black );
  }
  
  public static void drawCrossMark( Graphics g,Color c,int x,int y )
  {
    if ( c == null )
    {
      g.setColor( Color.black );
    }
    else
    {
      g.setColor( c );
    }
  
    // compute the dimensions of the mark from
    // the current font.
  
    int height = g.getFontMetrics().getHeight() * 4/5;
    
    // draw the background
  
    g.fillRect( x,y,height,height );
  
    // draw the lines
  
    g.setColor( Color.white );
  
    g.drawLine( x,y,x + height,y + height );
    g.drawLine( x + 1,y,x + height + 1,y + height );
    g.drawLine( x,y + height,x + height,y );
    g.drawLine( x - 1,y + height,x + height - 1,y );
    
    g.setColor( Color.black );
  }
 }
