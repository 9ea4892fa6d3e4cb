/*
 * Draws a tree node as a score pie and attaches a popup menu of commands to it. The menu is built
 * once per node from ColorScheme.entries, shown when a mouse hit returns a nonzero code, and
 * hidden again on every hitState check. Choosing a command clears the pressed state of the nodes,
 * and createNode makes child nodes of the same kind.
 */
package org.garlavio.ui.popup;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.garlavio.parser2.SourceLocation;
import org.garlavio.net.client.SocketClient;
import org.garlavio.quiz.colors.ColorScheme;
import org.garlavio.layout.HitResult;
import org.garlavio.layout.TreeNode;
import org.garlavio.tree.TopicNode;

public class ContextMenuNode extends TreeNode implements ActionListener{

    public static void main(String[] args) {
    }

    public ContextMenuNode(TreeNode parent, TopicNode model) {
        super(parent, model);
        // Java runs field initializers after super and before the constructor body, so popupMenu
        // is already set when this line runs.
        popupMenu.setVisible(false);
      }
      
      /**
       * Items are enabled only on a node with no children, except one command that stays enabled
       * everywhere; every item reports to this node's actionPerformed.
       */
      public JPopupMenu createMenu(Vector command){
          JPopupMenu pop = new JPopupMenu();          
          int k = command.size();
          for (int i = 0; i < k; i++){
              String currCommand = (String) command.elementAt(i);
              JMenuItem item = new JMenuItem(currCommand);
              pop.add(item);
              if(children.size()==0 || currCommand.equals(StringDecoder.decode(""))){
                  item.setEnabled(true);
              }
              else{
                  item.setEnabled(false);
              }
              item.addActionListener(this);
          }
          return pop;
      }
     
      @Override
      protected TreeNode createNode(TreeNode parent, TopicNode model) {
        return new ContextMenuNode(parent, model);
      }
    
      /**
       * Built once per node, so enabled states are not recomputed if the children change later.
       */
      private JPopupMenu popupMenu = createMenu(ColorScheme.entries);  
      
    @Override
    protected void paintShape(Graphics g, int x, int y, int w, int h) {
    	g.setColor(ColorScheme.warningColor);
        g.fillOval(x, y, w, h);
        g.setColor(ColorScheme.correctColor);
        // The score is scaled to degrees, and the arc ends at twelve o'clock: score 0.25 gives 90
        // degrees from start 0, which fills the top-right quarter in the correct colour over the
        // warning-coloured disc.
        int degrees = (int)(model.getScore() * 360.0);
        g.fillArc(x, y, w, h, 90 - degrees, degrees);  
    }

    @Override
    public HitResult hitTest(MouseEvent e) {
        HitResult result = super.hitTest(e);
        if(result.getCode() != 0)
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        return result;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem) e.getSource();
		String parsableCommand = item.getText();
		// Only one command opens a window, a new empty 500 by 300 frame; every command then clears
		// the pressed state.
		if (parsableCommand.equals(StringDecoder.decode(""))){
			JFrame popupMenu = new JFrame();
			popupMenu.setSize(500, 300);
			popupMenu.setVisible(true);
		}
		
		setPressedAll(false);
	}

	@Override
	public int hitState(int px, int py) {
		// Every position check first hides the popup and clears this node's pressed flag, then
		// runs the inherited test.
		popupMenu.setVisible(false);
		pressed = false;
		return super.hitState(px, py);
	}
}
