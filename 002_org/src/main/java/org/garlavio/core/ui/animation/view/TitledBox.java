/*
 * Shows the used blocks of a HistoryList as TextItems in a rounded, thick-bordered box with a
 * label on its top edge. syncItems, run at construction and on every refresh, drops items whose
 * variable is no longer used and appends used snapshot entries that have no item yet. Lookup is by
 * identity over the item list; unresolved variables fall back to the parent RootView's stack
 * section, then its global section.
 */
package org.garlavio.core.ui.animation.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.bkt.Learner;
import org.garlavio.c.a.session.Block;
import org.garlavio.c.a.session.Variable;
import org.garlavio.navigation.HistoryList;
import org.garlavio.ui.animation.TreeNode;
import org.garlavio.ui.animation.item.BaseItem;
import org.garlavio.ui.animation.item.TextItem;

public class TitledBox extends TreeNode {
  
  private Vector items;
  private HistoryList itemSource;
  
  private static final int BORDER_WIDTH = 5;
  
  @Override
  public void handleClick(int x, int y) {
    for (int i = 0, n = items.size(); i != n; ++i) {
      ((TextItem) items.elementAt(i)).handleClick(x,y);
    }
  }
  
  
  public TitledBox(HistoryList itemSource, RootView parent) {
    super(parent);
    
    this.itemSource = itemSource;
    this.items = new Vector(2,1);
    
    this.syncItems();
  }
  
  private void syncItems() {
    // The snapshot is cloned so removals below act only on this copy.
    Vector idlSource = (Vector) itemSource.snapshot().clone();
    
    // add new items, remove old ones
    for (int i = 0, li = items.size(); i < li; ) {
      // Each existing item's variable is removed from the copy whether kept or not, so only
      // variables without an item remain for the adding pass.
      Variable srcItem = ((TextItem)items.elementAt(i)).getExpression();
      
      if (!srcItem.isUsed()) {
        // On removal i stays put and the bound shrinks, because the next item has shifted into
        // slot i.
        li--;
        items.removeElementAt(i);
      }
      else i++;
      
      idlSource.removeElement(srcItem);
    }
    
    
    for (int i = 0, n = idlSource.size(); i != n; ++i) {
      // Entries are cast to Block, and unused ones are skipped.
      if (!((Block) idlSource.elementAt(i)).isUsed()) {
        continue;
      }
      
      items.addElement(new TextItem((Block) idlSource.elementAt(i)));
    }
    
  }
  
  public static void main(String[] args) {
    
  }
  
  @Override
  public BaseItem createNewItem(Variable e) {
    
    for (int i = 0, n = items.size(); i != n; ++i) {
      BaseItem item = (BaseItem) items.elementAt(i);
      
      if (item.getExpression() == e) {
        return item;
      }
    }
    
    return null;
  }
  
  @Override
  public BaseItem createItem(Variable e) {
    BaseItem ret;
    
    ret = ((RootView) this.parent).findInStack(e);
    if (ret != null) {
      return ret;
    }
    
    return ((RootView) this.parent).findGlobal(e);
  }
  
  
  @Override
  public int draw(Graphics g, Font font, FontMetrics fm, int ix, int iy, int id) {
    
    super.draw(g, font, fm, ix, iy, id);
    
    int y, x, w, h = 0;
    x = this.x + BORDER_WIDTH;
    y = this.y + BORDER_WIDTH + 2 * (ascent / 3);
    w = this.width - 2*BORDER_WIDTH;
    
    int heightSoFar;
    int childCode = 0;
    
    // Items are drawn newest first, from the last index down to 0, each followed by BORDER_WIDTH
    // plus a third of the ascent.
    for (int i = items.size()-1, d = childCode; i >= d; --i){
      TextItem child = (TextItem) items.elementAt(i);
      
      heightSoFar = child.draw(g, font, fm, x, y, w);
      
      y+=heightSoFar + BORDER_WIDTH + (ascent / 3);
    }
    
    g.setColor(palette[depth]);
    g.drawRoundRect(this.x, this.y, this.width, y - this.y, 10, 10);
    
    // These four filled bars thicken the outline into a border BORDER_WIDTH pixels wide on every
    // side.
    g.fillRoundRect(this.x, this.y, BORDER_WIDTH, y - this.y, 10, 10);
    g.fillRoundRect(this.x + this.width - BORDER_WIDTH, this.y, BORDER_WIDTH, y - this.y, 10, 10);
    
    g.fillRoundRect(this.x, this.y, this.width, BORDER_WIDTH, 10, 10);
    g.fillRoundRect(this.x, y - BORDER_WIDTH, this.width, BORDER_WIDTH, 10, 10);
    
    // draw the label
    
    String str = Learner.xorDecode(""); 
    FontMetrics fontMetric = g.getFontMetrics();
    int labelWidth = fontMetric.stringWidth(str);
    
    // The line and rectangle in palette[0] blank out the top border behind the label, with 4
    // pixels spare on each side.
    g.setColor(palette[0]);
    g.drawLine(this.x + 10 - 4, this.y, this.x + 10 + labelWidth + 4, this.y);
    g.fillRect(this.x + 10-4, this.y, labelWidth+8, BORDER_WIDTH);
    
    g.setColor(foreground);
    g.drawString(str, this.x + 10, this.y + ((int)ascent/3));
    
    h = y - this.y;
    this.height = h;
    
    return h;
  }
  
  @Override
  public void refresh() {
    this.syncItems();
    for (int i = 0, n = items.size(); i < n; ++i) {
      ((TextItem) items.elementAt(i)).refresh();
    }
  }
  
}
