/*
 * Tree node drawn as a pie of its score, which shows a popup menu when the inherited mouse
 * handling returns a non-zero code. The menu is built once per node from ColorScheme.itemList
 * while fields are initialized, with this node listening to every item. Hit testing hides the menu
 * again and clears the hover flag before it delegates.
 */
package org.garlavio.compare.hierarchy.tree.pie;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.garlavio.outline.Node;
import org.garlavio.theme.ColorScheme;
import org.garlavio.tree.ClickResult;
import org.garlavio.tree.TreeNode;
import org.garlavio.services.KnowledgeAttributes;

public class ContextMenuNode extends TreeNode implements ActionListener {
   private JPopupMenu popupMenu = buildMenu(ColorScheme.itemList);

   /** createChildNode */
   @Override
   protected TreeNode createChildNode(TreeNode parent, Node aNode) {
      return new ContextMenuNode(parent,aNode);
   }
   
   /** handleMouse */
   @Override
   public ClickResult handleMouse(MouseEvent e) {
      ClickResult result;
      if ((result = super.handleMouse(e)).getCode() != 0)
         popupMenu.show(e.getComponent(), e.getX(), e.getY());

      return result;
   }

   /** menu event handler */
   @Override
   public void actionPerformed(ActionEvent e) {
	      // open a frame for the matching item, then clear the hover state
	   	JMenuItem temp = (JMenuItem)e.getSource();
		String temp2  = temp.getText();
		
		if(temp2.equals(StringDecoder.decode(""))) {
			JFrame frame = new JFrame();
			frame.setSize(500, 300);
			frame.setVisible(true);
		}
         setHoveredRecursive(false);
   }
   
   public static void main(String[] args)
   {
   }
   
   /** constructor */
   public ContextMenuNode(TreeNode parent, Node aNode) {
      super(parent,aNode);
      this.popupMenu.setVisible(false);
   }   
   
   /** hitTest */
   @Override
   public int hitTest(int x, int y) {
      // clear context menu
      popupMenu.setVisible(false);
      hovered = false;
      return super.hitTest(x,y);
   }   

   /** paintShape */
   @Override
   protected void paintShape(Graphics g, int x, int y, int w, int h) {
      // draw pie
      g.setColor(ColorScheme.warningColor);
      g.fillOval(x,y,w,h);
      g.setColor(ColorScheme.passColor);
      // Score times 360 gives the sweep in degrees, truncated to an int. The arc always ends at
      // the top, so a score of 0.25 gives 90 and fills the quarter from 0 to 90 degrees, and a
      // score of 1.0 covers the whole warning-colored oval.
      int pct = (int)(model.getScore() * 360.0);
      g.fillArc(x,y,w,h,90-pct,pct);
   }   

   /** buildMenu */
   public JPopupMenu buildMenu(Vector menuItems) {
      int i = 0;
      int count = 0;
      JMenuItem menuItem = null;
      JPopupMenu popupMenu = new JPopupMenu();

      // populate root menu items
      count = menuItems.size();
      while (i < count) {
         String item;
         popupMenu.add(menuItem =
            new JMenuItem(item = (String)menuItems.elementAt(i++)));

         // When the node has children, every item except one label is disabled, and a node without
         // children enables them all. children is the inherited list as it stands when this field
         // initializer runs.
         if (children.size() != 0 &&
             !item.equals(KnowledgeAttributes.unscramble("")))
            menuItem.setEnabled(false);
         else menuItem.setEnabled(true);
         menuItem.addActionListener(this);   
      }
      return popupMenu;
   }
}
