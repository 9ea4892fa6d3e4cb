package org.garlavio.gui.panels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * A Panel which displays groups of images
 */
public class ImageGrid extends JPanel
{
	public int getHeight()
	{
		return totalHeight;
	}
	
	public int getWidth()
	{
		return totalWidth;
	}
	
	
	protected static final int SPACING = 2;
	protected static final int PADDING = 2;
	protected static final int COLUMNS = 3;
	protected Vector images;
	protected Vector imageNames;
	private String imagePath;
	private int totalHeight;
	private int totalWidth;
	protected int[] rowOffsets;
	private static int loadCounter = 0;
	
	/**
	 * Construct a new ImageGrid
	 * @param imageNames The names of the image files without the path
	 * @param imagePath The path containing the image files
	 */
	public ImageGrid(JApplet parent, String imagePath, Vector imageNames)
	{
		// Copy the parameters
		
		this.imagePath = imagePath;
		this.imageNames = imageNames;
		setBackground(Color.white);
		
		/// Set up the Grid Layout
        int rows = imageNames.size() / COLUMNS;
        if (imageNames.size() % COLUMNS != 0)
            rows++;
		setLayout(new GridLayout(rows, COLUMNS));
        
		// Instantiate the Image Vector by calling the constructor
		final int size = this.imageNames.size();
		this.images = new Vector(size);

		// Create a media tracker
		MediaTracker imageTracker = new MediaTracker(this);

		// Reset the total height, width and row size
		totalHeight = totalWidth = 0;
		int rowWidth = 0;
		int rowHeight = 0;
		
		// Initialise the offsets array
		this.rowOffsets = new int[rows];
		
		// For each image in the Image Array
		int i=0;
		while (i<size)
		{
			// Ask toolkit to load the image and store a reference in image
			Image image;
			if (parent==null)
				image=Toolkit.getDefaultToolkit().createImage(imagePath+"/"+(String)imageNames.elementAt(i));
			else
				image =	parent.getImage(parent.getDocumentBase()
					,imagePath+"/"+(String)imageNames.elementAt(i));
			// Wait for the image to finish loading
			loadCounter++;
			imageTracker.addImage(image, loadCounter);
			try 
			{
				imageTracker.waitForID(loadCounter);
			}
			catch (InterruptedException e){}
			// Append the new Image to the end of this.images
			this.images.addElement(image);
			// Reset the width and height for the next row
			if ((i%ImageGrid.COLUMNS)==0)
			{
				if (rowWidth>totalWidth)
					totalWidth=rowWidth;
				totalHeight += rowHeight;
				this.rowOffsets[i/ImageGrid.COLUMNS] = totalHeight;
				rowWidth=image.getWidth(this);
				rowHeight=image.getHeight(this);
			}
			else
			{
				rowWidth += image.getWidth(this);
				if (image.getHeight(this)>rowHeight)
					rowHeight=image.getHeight(this);
			}
			
			// Increment the image count
			i++;
		} // while images remaining
		if (rowWidth>totalWidth)
			totalWidth=rowWidth;
		totalHeight += rowHeight;
		totalHeight += (rows - 1) * ImageGrid.SPACING;
		totalWidth += 2 * ImageGrid.PADDING;
	} // ImageGrid() constructor

	/**
	 * Override the standard JPanel,paint() which will be called automatically
	 * by the repaint() function from Component.
	 * @param g The default Graphics object for the component
	 */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		final int size = this.images.size();
		int i=0;
		int offset=0;
		int lastOffset=0;
		int yOffset=0;
		while (i<size)
		{
			Image image = (Image)images.elementAt(i);
			// Find the x offset of the drawImage call
			// If it is the first image in a row, always go to column 0
			if ((i%ImageGrid.COLUMNS)==0)
			{
				offset = 0;
				// Use the stored offsets to calculate the y parameter
				int row = i / ImageGrid.COLUMNS;
				yOffset = this.rowOffsets[row] + row * ImageGrid.SPACING;
				// Paint at the left edge of the row
				g.drawImage(image, 0, yOffset, null);
				lastOffset=image.getWidth(this) + ImageGrid.SPACING;
			}
			else
			{
				// Continue from the right end of the previous image
				offset=lastOffset;
				// Paint at the current offset on the same row
				g.drawImage(image, offset, yOffset, null);
				lastOffset+=image.getWidth(this) + ImageGrid.SPACING;
			}
			i++;
		}
	}
}
