package org.garlavio.core.ui.animation.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.c.a.session.ElementNode;
import org.garlavio.c.a.session.Variable;
import org.garlavio.graph.label.StackNode;
import org.garlavio.graph.link.ChangeEvent2;
import org.garlavio.navigation.Scope;
import org.garlavio.ui.animation.Widget;
import org.garlavio.ui.animation.item.BaseItem;
import org.garlavio.ui.animation.item.TextItem;
import org.garlavio.ui.animation.item.ValueItem;

/**
 * This widget groups the data items of one scope together and lays them out
 * one under another.
 */
public class GroupPanel extends Widget {
  
  private Scope source;
  private StackNode scopeTree;
  boolean expanded;
  
  
  /**
   * Data items contained in this container.
   */
  private Vector children;
  
  
  boolean hovered;
  
  private static final int DEFAULT_SIZE = 20;
  private static final int PADDING = 5;
  
  
  /**
   * Refreshes all the children in order.
   */
  @Override
  public void refresh() {
    for (int i = 0, n = children.size(); i < n; ++i) {
      ((BaseItem) children.elementAt(i)).refresh();
    }
  }
  
  /**
   * Layout children one under another, inset by padding.
   */
  @Override
  public int draw(Graphics g, Font font, FontMetrics fm, int ix, int iy, int id) {
    super.draw(g, font, fm, ix, iy, id);
    
    int y, x, w;
    x = this.x + PADDING;
    y = this.y + PADDING + 2 * (ascent / 3);
    w = this.width - 2*PADDING;
    
    int heightSoFar;
    int childCode = 0;
    
    for (int i = childCode, d = children.size(); i < d; ++i){
      BaseItem child = (BaseItem) children.elementAt(i);
      
      heightSoFar = child.draw(g, font, fm, x, y, w);
      
      y+=heightSoFar + PADDING + (ascent / 3);
    }
    
    this.height = y - this.y;
    
    return this.height;
  }
  
  
  /**
   * Find the widget for this variable in this container. Only over the immediate list.
   */
  public BaseItem findChild(Variable e) {
    for (int i = 0, d = children.size(); i != d; ++i) {
      BaseItem c = (BaseItem) children.elementAt(i);
      
      if (c.getExpression() == e){
        return c;
      }
    }
    
    return null;
  }
  
  
  public void addHandler(ChangeEvent2 ch) {
    scopeTree.forwardFirst(ch);
  }
  
  
  /**
   * Create a group panel for a given scope node.
   */
  public GroupPanel(Scope sn, StackNode st) {
    this.source = sn;
    this.scopeTree = st;
    
    children = new Vector(2,1);
    
    Vector _subLinks = new Vector(5, 1);
    sn.collectLinks(_subLinks);
    
    for (int i = 0, d = _subLinks.size(); i != d; ++i) {
      Variable lnk = (Variable) _subLinks.elementAt(i);
      
      if (lnk instanceof ElementNode) {
        this.children.addElement(new ValueItem(lnk, this));
      }
      else {
        this.children.addElement(new TextItem(lnk));  
      }
    }
  }
  
  /**
   * Looks the item up in the scope tree, then in the tree's parent.
   */
  public BaseItem lookupNode(Variable n) {
    BaseItem ret = null;
    
    ret = scopeTree.createNewItem(n);
    
    if (ret != null) {
      return ret;
    }
    else {
      ret = scopeTree.getParent().createItem(n);
    }
    
    return ret;
  }
  
  public static void main(String[] args) {
    
  }
  
  public void removeHandler(ChangeEvent2 ch) {
    scopeTree.forwardSecond(ch);
  }
  
  @Override
  public void handleClick(int x, int y) {
    for (int i = 0, n = this.children.size(); i != n; ++i) {
      BaseItem child = (BaseItem) this.children.elementAt(i);
      
      child.handleClick(x,y);
    }
  }
  
}
