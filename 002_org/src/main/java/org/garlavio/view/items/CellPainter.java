/*
 * Draws one Token as two raised boxes: the name in white on black, then the value in white on a
 * fill chosen by the token's active flag. When TutorSettings.problemSequenceIndex is nonzero, a
 * check or cross mark follows the value box. Otherwise the value box is black. The caller's colour
 * is restored at the end.
 */
package org.garlavio.view.items;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.garlavio.gui.BasePanel;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

public class CellPainter implements Fonts
{
  private Token model;

  public CellPainter(Token model) {
    this.model = model;
  }

  public void paintCell(Graphics g,FontMetrics fm,int col,int row,int cellWidth)
  {
    String name = model.getText();
    int width = fm.stringWidth(name);
    Color savedColor = g.getColor();
    g.setColor(Color.black);
    // The box top sits cellWidth*3/4 above the baseline row. With cellWidth 20 and row 100 it
    // spans y 85 to 103 and is the text width plus 10 wide.
    g.fill3DRect(col,(row-cellWidth)+(cellWidth/4),width+(cellWidth/2),cellWidth-1,true);
    g.setColor(Color.white);
    g.drawString(name,col+(cellWidth/5),row);
    if( TutorSettings.problemSequenceIndex != 0) {
      if( model.isActive()) {
        g.setColor(CellPainter.activeColor);
      }
      else{
        g.setColor(CellPainter.inactiveColor);
      }
    }
    else{
      g.setColor(Color.black);
    }
    col += width + (cellWidth/2);
    Value value = model.getResult();
    name = value.getText();
    width = fm.stringWidth(name);
    g.fill3DRect(col,(row-cellWidth)+(cellWidth/4),width+(cellWidth/2),cellWidth-1,true);
    g.setColor(Color.white);
    g.drawString(name,col+(cellWidth/5),row);
    if(TutorSettings.problemSequenceIndex != 0) {
      // One extra pixel separates the mark from the value box.
      col += width + (cellWidth/2) + 1;
      if(model.isActive()) {
        BasePanel.drawCheck(g,CellPainter.activeColor,col,(row-cellWidth)+(cellWidth/4));
      }
      else{
        BasePanel.drawCross(g,CellPainter.inactiveColor,col,(row-cellWidth)+(cellWidth/4));
      }
    }
    g.setColor(savedColor);
  }
  
  public static void main(String args[]){};  
}
