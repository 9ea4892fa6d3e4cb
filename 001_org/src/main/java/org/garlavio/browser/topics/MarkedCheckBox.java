package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JCheckBox;

/**
  * A modified checkbox that can be selected, locked and marked 
  * as correct or incorrect.
  */
class MarkedCheckBox extends JCheckBox {
  /**
    * The checkbox mode: 0 for a box that lock() marks, any other
    * value for a box that setCorrect() marks.
    */
  private int state;

  /**
    * True if the correct/incorrect mark is to be displayed.
    */
  private boolean marked;

  /**
    * True if the checkbox is correct.
    */
  private boolean correct;

  private static final long serialVersionUID = 1L;

  /**
    * Instantiates a marked checkbox.
    *
    * @param label the checkbox label.
    * @param isSelected is the checkbox initially selected?
    */
  public MarkedCheckBox (String label, boolean isSelected) {
    super(label, isSelected);
    setForeground(Color.black);
    setBackground(Color.white);
    this.state = 0;
    // Disable the display of correct/incorrectness.
    marked = false;
    correct = false;
  }  

  private void drawCross (Graphics g) {
    Color saveColor = g.getColor();
    int []xx = new int[4];
    int []yy = new int[4];
    int center;
    int offset;
    int min;
    int max;
    Rectangle r;
    Dimension dim;

    g.setColor (Color.red);
    r = g.getClipBounds ();
    dim = r.getSize();
    center = (dim.height/2);
    offset = 8;
    min = center - offset;
    max = center + offset;

    xx[0] = 0;
    xx[1] = 2;
    xx[2] = 18;
    xx[3] = 16;
    yy[0] = min + 1;
    yy[1] = min - 1;
    yy[2] = max - 1;
    yy[3] = max + 1;  
    g.fillPolygon(xx, yy, xx.length);

    xx[0] = 16;
    xx[1] = 18;
    xx[2] = 2;
    xx[3] = 0;
    yy[0] = min - 1;
    yy[1] = min + 1;
    yy[2] = max + 1;
    yy[3] = max - 1;  
    g.fillPolygon(xx, yy, xx.length);

    g.setColor(saveColor);
  }

  /**
    * Sets the checkbox mode.
    *
    * @param state 0 for a box that lock() marks, any other value for a
    *              box that setCorrect() marks.
    */
  public void setState (int state) {
    this.state = state;
  }

  /**
    * Resets this checkbox.
    */
  public void reset () {
    super.setEnabled(true);
    super.setSelected(false);
    marked = false;
    repaint ();  
  }

  /**
    * Locks the selection in this checkbox
    */
  public void lock () {
    if (state == 0) {
      super.setEnabled(false);
      if (isSelected ()) {
        marked = true;
      }
      repaint ();
    }
  }

  private void drawCheck (Graphics g) {
    Color saveColor = g.getColor ();
    int [] xx = new int[4];
    int [] yy = new int[4];
    int offset;
    int min;
    int max;
    int center;
    Rectangle r;
    Dimension dim;

    g.setColor (Color.green.brighter ().brighter ().brighter ());
    r = g.getClipBounds ();
    dim = r.getSize();
    center = (dim.height/2);
    offset = 8;
    min = center - offset;
    max = center + offset;

    xx[0] = 0;
    xx[1] = 2;
    xx[2] = 10;
    xx[3] = 7;
    yy[0] = min + 1;
    yy[1] = min - 1;
    yy[2] = max - 1;
    yy[3] = max + 1;
    g.fillPolygon (xx, yy, 4);

    xx[0] = 7;
    xx[1] = 10;
    xx[2] = 2;
    xx[3] = 0;
    yy[0] = min - 1;
    yy[1] = min + 1;
    yy[2] = max + 1;
    yy[3] = max - 1;
    g.fillPolygon (xx, yy, 4);

    g.setColor (saveColor);
  }
  
  /**
    * Displays this checkbox.
    *
    * @param g the drawing surface.
    */
  @Override
  public void paintComponent (Graphics g) {
    super.paintComponent (g);  
    if (marked) {
      if (correct) {
        drawCheck (g);
      }
      else {
        drawCross (g);
      }
    }
  }

  /**
    * Marks the checkbox as correct/incorrect.
    *
    * @param correct is the checkbox correct?
    */
  public void setCorrect (boolean correct) {
    this.correct = correct;
    if (state != 0) {
      super.setEnabled(false);
      marked = true;
      repaint ();
    }
  }
  
}
