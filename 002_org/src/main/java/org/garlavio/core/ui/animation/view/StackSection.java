/*
 * Keeps one node per NodeStack entry and draws them one under another inside a 3D box titled
 * "Stack". Function scopes become ScopeNodes; other scopes become StackNodes chained as children
 * of the previous node. refresh compares the stack size with lastSize to append a node on growth
 * or drop the last one on shrink, then refreshes every node. Lookups go to the topmost node, and
 * createItem falls back to the titled section and then the global section.
 */
package org.garlavio.core.ui.animation.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.c.a.session.Variable;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.graph.label.ScopeNode;
import org.garlavio.graph.label.StackNode;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.Scope;
import org.garlavio.ui.animation.TreeNode;
import org.garlavio.ui.animation.item.BaseItem;

/**
 * Draws the scopes of the stack one under another inside a titled box.
 */
public class StackSection extends TreeNode {
  
  Vector nodes;
  protected NodeStack stack;
  /**
   * Stack size seen at construction or the last refresh, compared with stack.size() to detect
   * pushes and pops.
   */
  private int lastSize;
  
  private static final int INDENT = 10;
  private final String title = "Stack";
  
  @Override
  public BaseItem createNewItem(Variable n){
    return ((StackNode) nodes.lastElement()).createNewItem(n);
  }
  
  @Override
  public void handleClick(int x, int y) {
    for (int i = 0, n = nodes.size(); i != n; ++i) {
      ((StackNode) nodes.elementAt(i)).handleClick(x,y);
    }
  }
  
  public static void main(String[] args) {
    
  }
  
  @Override
  public int draw(Graphics g, Font font, FontMetrics fm, int ix, int iy,
      int id) {
    super.draw(g, font, fm, ix, iy, id);
    
    int st;
    // Content starts below the title drawn across the top border; each node is inset 10 pixels on
    // both sides and followed by a 10-pixel gap.
    int y = this.y + INDENT + 2 * (ascent / 3);
    
    for (int i = 0, d = nodes.size(); i < d; ++i) {
      st = ((StackNode) nodes.elementAt(i)).draw(g, font, fm, this.x + 10, y, width-20);
      
      y+=st + 10;
    }
    
    g.setColor(palette[depth]);
    g.draw3DRect(this.x, this.y, this.width, y - this.y, true);
    
    FontMetrics metric = g.getFontMetrics();
    int stringWidth = metric.stringWidth(title);
    
    g.setColor(palette[0]);
    // Paints over the top border in palette[0] from 4 pixels before to 4 after the title, so the
    // title sits in a gap.
    g.drawLine(this.x + 10 - 4, this.y, this.x + 10 + stringWidth + 4, this.y);
    
    g.setColor(foreground);
    g.drawString(title, this.x + 10, this.y + ((int)ascent/3));
    
    y += (ascent/3);
    
    this.height = y - this.y;
    
    return height;
  }
  
  @Override
  public void refresh() {
    int currentSize = stack.size();
    
    if (lastSize < currentSize) {
      lastSize = currentSize;
      
      this.buildNodes((Scope) stack.lastElement(), nodes);
    }
    else if (lastSize > currentSize && currentSize > 0) {
      lastSize = currentSize;
      
      // Shrinking removes the last node and detaches the last child of the new top node, where
      // buildNodes linked it.
      nodes.removeElementAt(nodes.size() -1);
      
      if (nodes.size() > 0) {
        StackNode st = (StackNode) nodes.lastElement();
        st.removeLastChild();
      }
    }
    
    for (int i = 0; i < nodes.size(); ++i) {
      ((StackNode) nodes.elementAt(i)).refresh();
    }
    
  }
  
  public StackSection(NodeStack c, RootView r) {
    super(r);
    
    this.stack = c;
    this.lastSize = c.size();
    
    nodes = new Vector(2,1);
    
    // Index 0 of the stack is skipped, so the bottom entry gets no node here.
    for (int i = 1; i < lastSize; ++i) {
      this.buildNodes((Scope) c.elementAt(i), nodes);
    }
  }
  
  private void buildNodes(Scope sn, Vector found) {
    // a function scope
    if (sn.getOwner() instanceof FunctionDefinition) {
      found.add(new ScopeNode(sn, this));
    }
    else {
      // normal statement
      
      StackNode st, prev = null;
      
      // prev stays null for the first node, so it starts a chain with no parent link.
      if (found.size() > 0) {
        prev = (StackNode) found.lastElement();
      }
      
      st = new StackNode(sn, prev);
      found.add(st);
      
      if (prev != null) {
        prev.addChild(st);
      }
    }
  }
  
  
  @Override
  public BaseItem createItem(Variable n) {
    BaseItem ret;
    
    ret = ((RootView) this.parent).findInTitledSection(n);
    if (ret != null) {
      return ret;
    }
    
    return ((RootView) this.parent).findGlobal(n);
  }
  
}
