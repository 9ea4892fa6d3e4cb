/*
 * Handles presses on the diagram board and the popup-menu choices that follow them. A left press
 * that the board reports as handled saves its coordinates in the press fields. A later menu choice
 * adds a node at that saved point, so a press must come before the menu action.
 */
package org.garlavio.diagram.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import org.garlavio.tree.model.ResultGroupList;
import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.tree.ClickResult;

public class DragTool extends BoardMouseHandler
 implements ActionListener {
	
    private int    pressX, pressY;
   
    @Override
    public void mousePressed(MouseEvent e) {
        int pressX = e.getX();
        int pressY = e.getY();
        if (e.getButton() != MouseEvent.BUTTON1) return;
        ClickResult r = board.hitTest(e);
        if (r.getHandled()) {
        			
            this.pressX = pressX;
            this.pressY = pressY;
            board.repaint();
        }
        if (r.getCode() != 0) board.repaint();
    }
    
    
    public DragTool(ResultGroupList model, GraphPanel p){
		super(model, p);
	
	} 
	
	@Override
	public void actionPerformed(ActionEvent e) { //**handle menu selection
		
	  ((GraphPanel) board).addNodeAt(pressX, pressY);
	  board.repaint();
	}
	
    public static void main(String[] arg) { }
}
