package org.garlavio.messages.ui;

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
 * Shows a sequence of images in a grid layout. Images are loaded through the
 * applet if one is given, otherwise through the default toolkit.
 */
public class ImageStrip extends JPanel {

  // Folder path of the image files
  private String basePath;

  // Used to keep track of the images loaded from files
  private static int loadCount = 0;

  // Space between adjacent images
  protected static final int PADDING = 2;

  // The maximum width among the rows
  private int maxWidth;

  // The sum of heights of all rows plus spacing
  private int totalHeight;

  // List of images-parallels filenames
  protected Vector images;

  // List of file names whose images are displayed-parallels images
  protected Vector fileNames;

  // Numbers of columns in grid layout
  protected static final int COLUMNS = 3;

  // Spacing between rows
  protected static final int SPACING = 2;

  protected int[] rowOffsets;

  /**
   * Draws the images in rows of COLUMNS images each.
   *
   * @param g the graphics context
   */
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    int n = images.size();
    // Maintain x and y on drawing surface
    int x = 0;
    int y = 0;

    Image image;
    // The first image of a row starts at the row's offset; the others
    // follow it to the right
    for (int i = 0; i < n; i++) {
      image = (Image) images.get(i);
      if (i % COLUMNS == 0) {
        x = 0;
        y = rowOffsets[i / COLUMNS] + SPACING * (i / COLUMNS);
        g.drawImage(image, x, y, null);
        x = image.getWidth(this) + PADDING;
      } else {
        g.drawImage(image, x, y, null);
        x += image.getWidth(this) + PADDING;
      }
    }
  }

  /**
   * Load, collect and measure images in a strip.
   *
   * @param applet
   *          the applet whose environment is used to provide support for
   *          loading the image, or null
   * @param rootPath
   *          folder path to the image
   * @param names
   *          ordered list of names for images
   */
  public ImageStrip(JApplet applet, String rootPath, Vector names) {
    basePath = rootPath;
    fileNames = names;
    setBackground(Color.white);
    Image image;

    int n = fileNames.size();
    // Determine number of rows
    int rows = n / COLUMNS + (n % COLUMNS == 0 ? 0 : 1);
    setLayout(new GridLayout(rows, COLUMNS));
    images = new Vector(n);
    MediaTracker tracker = new MediaTracker(this);
    // Track maximum height in a row
    int maxHeight = 0;
    // Track cumulative widths in a row
    int rowWidth = 0;
    // Total height of this panel
    totalHeight = 0;
    // Maximum width of this panel
    maxWidth = 0;
    rowOffsets = new int[rows];
    // Load each image and accumulate the row sizes
    for (int i = 0; i < n; i++) {
      if (applet == null) {
        image = Toolkit.getDefaultToolkit().createImage(
            basePath + "/" + (String) fileNames.get(i));
      } else {
        image = applet.getImage(applet.getDocumentBase(), basePath + "/"
            + (String) fileNames.get(i));
      }
      loadCount++;
      tracker.addImage(image, loadCount);
      try {
        tracker.waitForID(loadCount);
      } catch (InterruptedException e) {
        // Do nothing
      }
      images.add(image);
      if (i % COLUMNS == 0) {
        // Update maximum row width over all rows
        if (rowWidth > maxWidth) {
          maxWidth = rowWidth;
        }
        totalHeight += maxHeight;
        rowOffsets[i / COLUMNS] = totalHeight;
        maxHeight = image.getHeight(this);
        rowWidth = image.getWidth(this);
      } else {
        rowWidth += image.getWidth(this);
        if (image.getHeight(this) > maxHeight) {
          maxHeight = image.getHeight(this);
        }
      }
    }
    if (rowWidth > maxWidth) {
      maxWidth = rowWidth;
    }
    totalHeight += maxHeight;
    totalHeight += SPACING * (rows - 1); // Padding between rows
    maxWidth += PADDING * 2;
  }

  /**
   * Getter for height. Useful for adjusting parent's panel
   *
   * @return height
   */
  @Override
  public int getHeight() {
    return totalHeight;
  }

  /**
   * Getter for width. Useful for adjusting parent's panel
   *
   * @return width
   */
  @Override
  public int getWidth() {
    return maxWidth;
  }
}
