package org.garlavio.messages.ui;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JApplet;

import org.garlavio.quiz2.StringDecoder;

/**
 * Class to implement a grid of clickable images. This is a group of images
 * arranged in 3 columns and several rows. Subclasses implement onCellClicked
 * method with what to do for a click on a given cell.
 */
public class ClickableGrid extends ImageStrip implements MouseListener {
    
    /**
     * Instantiates a new clickable grid.
     * 
     * @param applet
     *            - applet that opens the file.
     * @param folder
     *            - folder where the file is located.
     * @param fileNames
     *            - names of the grid image files.
     */
    public ClickableGrid(JApplet applet, String folder, Vector fileNames) {
        super(applet, folder, fileNames);
        addMouseListener(this);
    }
    
    /**
     * Handles a mouse click; does nothing here.
     * 
     * @param event
     *            - event to handle.
     */
    public void handleClick(MouseEvent event) {
    }
    
    /** Handle cell click. */
    public void onCellClicked(int row, int column) {
        
    }
    
    /**
     * Entry point; does nothing.
     * 
     * @param arg
     */
    public static void main(String[] arg) {
    }
    
    // //////// Mouse listener events /////////
    
    public void mouseClicked(MouseEvent arg0) {
    }
    
    public void mouseEntered(MouseEvent arg0) {
    }
    
    public void mouseExited(MouseEvent arg0) {
    }
    
    public void mousePressed(MouseEvent arg0) {
    }
    
    /**
     * Mouse released event assistant.
     * 
     * @param event
     *            - the mouse event.
     */
    public void mouseReleased(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        int yRow = -1;
        int xLength = Array.getLength(rowOffsets);
        for (int i = 1; i < xLength; ++i) {
            if (y < rowOffsets[i] + 2 * i) {
                yRow = i - 1;
                break;
            }
        }
        if (yRow == -1)
            yRow = xLength - 1;
        int xRow = -1;
        int offset = 0;
        int numImages = images.size();
        for (int i = 0; i < 3; ++i) {
            int index = yRow * 3 + i;
            if (index >= numImages)
                continue;
            Image image = (Image) images.elementAt(index);
            offset += image.getWidth(this);
            if (x < offset) {
                xRow = i;
                break;
            }
            offset += 2;
        }
        System.out.println(StringDecoder.decode("") + yRow + StringDecoder.decode("") + xRow);
        if (yRow != -1 && xRow != -1)
            onCellClicked(yRow, xRow);
    }
}
