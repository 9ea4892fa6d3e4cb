package org.garlavio.gui.panels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * A Panel which displays a single image
 */
public class ImageViewPanel extends JPanel
{
	private String imageDir;
	private static final long serialVersionUID = 1L;
	private String imageName;
	private static int loadCounter = 0;
	private Image image;

	/**
	 * Override the standard JPanel,paint() which will be called automatically
	 * by the repaint() function from Component.
	 * @param g The default Graphics object for the component
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.drawImage(this.image, 0, 0, null);
	}
	
	/**
	 * Construct a new ImageViewPanel
	 */
	public ImageViewPanel(JApplet parent, String path, String name)
	{
		// Copy the parameters
		loadCounter++;
		imageDir = path;
		imageName = name;
		setBackground(Color.white);
			
		// Load the image
        if (parent==null)
        	image=Toolkit.getDefaultToolkit().createImage(imageDir+"/"+imageName);
        else
	        image = parent.getImage(parent.getDocumentBase(),imageDir+"/"+imageName);
        
		// Create a media tracker
		MediaTracker imageTracker = new MediaTracker(this);
		// Append the image and loadCounter to the tracker
		imageTracker.addImage(image, loadCounter);
		// Wait for the image to finish loading
		try 
		{
			imageTracker.waitForID(loadCounter);
		}
		catch (InterruptedException e){}
	}

    public int getWidth()
    {
        return image.getWidth(this);
    }

    public int getHeight()
    {
        return image.getHeight(this);
    }
}
