/*
 * Paints a step's variable change as two filled 3D boxes side by side, the name and then the
 * value, both in white text. When the feedback type is non-zero, the value box is coloured by the
 * model's active flag and followed by a slash or a cross mark; otherwise it is black and has no
 * mark. The caller's colour is restored at the end.
 */
package org.garlavio.parsons.ui.layout.step;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.garlavio.charcodes.Literal;
import org.garlavio.checker.core.nodes.steps.Delimiter;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.settings.Fonts;
import org.garlavio.view.BasePanel;

/** Paints a variable change of a step: its name and its value, marked right or wrong. */
public class Drawable implements Fonts
{
  private Delimiter model;

  public Drawable(Delimiter model) {
    this.model = model;
  }

  public void drawAt(Graphics g,FontMetrics fm,int col,int row,int cellWidth)
  {
    String name = model.getText();
    int width = fm.stringWidth(name);
    Color savedColor = g.getColor();
    g.setColor(Color.black);
    // Box top is row minus cellWidth plus a quarter cell: row 40 and cellWidth 16 give top 28 and
    // height 15, so text at baseline row sits inside.
    g.fill3DRect(col,(row-cellWidth)+(cellWidth/4),width+(cellWidth/2),cellWidth-1,true);
    g.setColor(Color.white);
    g.drawString(name,col+(cellWidth/5),row);
    if( TutorSettings.defaultFeedbackType != 0) {
      if( model.isActive()) {
        g.setColor(Drawable.activeColor);
      }
      else{
        g.setColor(Drawable.inactiveColor);
      }
    }
    else{
      g.setColor(Color.black);
    }
    // Steps past the name box, whose width is the text width plus half a cell.
    col += width + (cellWidth/2);
    Literal value = model.getResult();
    name = value.getText();
    width = fm.stringWidth(name);
    g.fill3DRect(col,(row-cellWidth)+(cellWidth/4),width+(cellWidth/2),cellWidth-1,true);
    g.setColor(Color.white);
    g.drawString(name,col+(cellWidth/5),row);
    if(TutorSettings.defaultFeedbackType != 0) {
      col += width + (cellWidth/2) + 1;
      if(model.isActive()) {
        BasePanel.drawSlashMark(g,Drawable.activeColor,col,(row-cellWidth)+(cellWidth/4));
      }
      else{
        BasePanel.drawCrossMark(g,Drawable.inactiveColor,col,(row-cellWidth)+(cellWidth/4));
      }
    }
    g.setColor(savedColor);
  }
}
