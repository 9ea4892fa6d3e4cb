package org.garlavio.messages.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JApplet;
import javax.swing.JPanel;

/** The Class ImagePanel. */
public class ImagePanel extends JPanel {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** The number of image files loaded so far. */
    private static int loadCount = 0;
    
    /** The folder. */
    private String folder;
    
    /** The file name. */
    private String fileName;
    
    /** The image. */
    private Image image;
    
    /**
     * Instantiates a new image panel.
     * 
     * @param applet
     *            - applet to open image.
     * @param folder
     *            - where the image is located.
     * @param fileName
     *            - image file name.
     */
    public ImagePanel(JApplet applet, String folder, String fileName) {
        loadCount++;
        this.folder = folder;
        this.fileName = fileName;
        setBackground(Color.white);
        if (applet == null)
            image = Toolkit.getDefaultToolkit().createImage(
                    this.folder + "/" + this.fileName);
        else
            image = applet.getImage(applet.getDocumentBase(), this.folder
                    + "/" + this.fileName);
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, loadCount);
        try {
            tracker.waitForID(loadCount);
        } catch (InterruptedException e) {
        }
    }
    
    /**
     * Paint component.
     * 
     * @param g
     *            - graphics context.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, null);
    }
    
    /**
     * Gets the width.
     * 
     * @return the image width.
     */
    public int getWidth() {
        return image.getWidth(this);
    }
    
    /**
     * Gets the height.
     * 
     * @return the image height,
     */
    public int getHeight() {
        return image.getHeight(this);
    }
    
}
