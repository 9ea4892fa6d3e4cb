/*
 * Paints a white panel with a black outline and, depending on a mode from 0 to 5, extra marks:
 * mode 1 a small green cross near the left edge and mode 3 a red cross over the whole panel, both
 * only while TutorSettings.problemSequenceIndex is 1. Other modes paint just the outline.
 */
package org.garlavio.answer.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.garlavio.settings.TutorSettings;

public class ChoiceCanvas extends JPanel {

  public ChoiceCanvas(int i, int j) {
    setBackground(Color.WHITE);
    width = i;
    height = j;
    setSize(i, j);
    mode = 0;
  }

  
  public void setMode(int m) {
    // Values outside 0 to 5 are ignored and the previous mode stays.
    if (m >= 0 && m < 6) {
      mode = m;
    }
  }

  public static void main(String[] a) {

  }

  
  @Override
  public void paintComponent(Graphics g) {
    // Size is reread from the bounds at each paint, overriding the constructor's values.
    height = (int) getBounds().getHeight();
    width = (int) getBounds().getWidth();
    g.setColor(Color.black);
    g.drawLine(0, 0, width, 0);
    g.drawLine(0, 0, 0, height);
    g.drawLine(width, 0, width, height);
    g.drawLine(0, height, width, height);
    switch (mode) {
      case 0:
      default:
        break;

      case 1:
        if (TutorSettings.problemSequenceIndex == 1) {
          drawHighlight(g);
        }
        break;

      case 2:
        break;

      case 3:
        if (TutorSettings.problemSequenceIndex == 1) {
          drawMarkers(g);
        }
        break;
    }
  }

  
  // two red bars crossing the panel from corner to corner
  private void drawMarkers(Graphics g) {
    Color color = g.getColor();
    g.setColor(Color.red);
    // With the clip covering a panel of height 40, k = 20, i = 0 and j = 40, so each 2-pixel bar
    // runs from the top edge to the bottom edge.
    int k = g.getClipBounds().getSize().height / 2;
    int i = k - height / 2;
    int j = k + height / 2;
    int ai[] = new int[4];
    ai[1] = 2;
    ai[2] = width;
    ai[3] = width - 2;
    int ai1[] = {
            i + 1, i - 1, j - 1, j + 1
    };
    g.fillPolygon(ai, ai1, 4);
    int ai2[] = {
            i - 1, i + 1, j + 1, j - 1
    };
    int ai3[] = new int[4];
    ai3[0] = width - 2;
    ai3[1] = width;
    ai3[2] = 2;
    g.fillPolygon(ai3, ai2, 4);
    g.setColor(color);
  }

  
  private void drawHighlight(Graphics g) {
    Color color = g.getColor();
    g.setColor(Color.green.brighter().brighter().brighter());
    // Both strokes span 16 pixels centred on half the clip height and x from 0 to 10; with clip
    // height 30 they run from y 7 to 23.
    int i = g.getClipBounds().getSize().height / 2;
    int j = i - 8;
    int k = i + 8;
    int ai[] = new int[4];
    ai[1] = 2;
    ai[2] = 10;
    ai[3] = 7;
    int ai1[] = {
            j + 1, j - 1, k - 1, k + 1
    };
    g.fillPolygon(ai, ai1, 4);
    int ai2[] = {
            j - 1, j + 1, k + 1, k - 1
    };
    int ai3[] = {
            7, 10, 2, 0
    };
    g.fillPolygon(ai3, ai2, 4);
    g.setColor(color);
  }

  private int mode;
  private int height;
  private int width;
  private static final int BORDER = 2;
}
