/*
 * Turns mouse events on a GridBoard into calls to that board's lookup methods, and repaints the
 * board only when the board reports that something is under the pointer or has changed. The
 * constructor adds itself to the board as both a mouse listener and a motion listener, so building
 * one is enough to wire it up. Press, release and click ignore every button except the primary
 * one, while drag and move react to any button. The stored model is not read here.
 */
package org.garlavio.tree;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.garlavio.outline.DocumentSet;

public class BoardMouseHandler implements MouseListener, MouseMotionListener {
    protected DocumentSet model;
    protected GridBoard board;

    public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if(e.getButton() != MouseEvent.BUTTON1)
            return;
        // Release only checks whether a node lies under the pointer; nothing is selected or
        // changed, it just decides whether to repaint.
        if(board.hasCellAt(x, y)){
            board.repaint();
        }
    }

    public static void main(String[] args) {
    }

    public BoardMouseHandler(DocumentSet model, GridBoard board) {
        this.model = model;
        this.board = board;
        // GridBoard calls this from its own constructor through createMouseHandler, before its
        // cells are created.
        this.board.addMouseListener(this);
        this.board.addMouseMotionListener(this);
    }

    public static String decodeXor(String strValue) {
        int iteration = 1 << 3;
        int length = strValue.length();
        char[] buffer = new char[length];
        int oddKey = 1;
        oddKey = oddKey ^ (5 << 3);
        // Indices are paired from the last character backwards, so the last character always takes
        // key and the one before it takes oddKey; for a string of length 3, indices 2 and 0 use
        // key and index 1 uses oddKey.
        int count = length - 1;
        int key = 1;
        key = key ^ (4 << 4);
        key = key ^  (2 << 2);
        //characters are decoded from the end, alternating between the two keys
        while(count >= 0){
            buffer[count] =((char)(strValue.charAt(count) ^ key));
            count--;
            if(count < 0)
                break;
            buffer[count] =((char)(strValue.charAt(count) ^ oddKey));
            count--;
        }
        return new String(buffer);
    }


    public void mouseDragged(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if(board.dragAt(x, y))
            board.repaint();
    }

    public void mouseMoved(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if(board.hoverAt(x, y))
            board.repaint();
    }

    public void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if(e.getButton() != MouseEvent.BUTTON1)
            return;
        // Only a nonzero code causes a repaint; a result that is handled but has code 0 does not.
        if(board.hitTest(e).getCode() != 0)
            board.repaint();
    }

    public void mouseExited(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if(e.getButton() != MouseEvent.BUTTON1)
            return;
        if(board.handleClick(x, y))
            board.repaint();
    }


}
