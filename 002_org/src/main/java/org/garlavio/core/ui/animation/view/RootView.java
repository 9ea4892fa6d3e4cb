/*
 * Top of the animation view tree: holds a global section, a stack section and a titled box built
 * from the session cache by initialize, and draws them one under another with a painter overlay on
 * top. Sections resolve variables they lack through findGlobal, findInStack and
 * findInTitledSection, each asking one section's createNewItem. Change handlers go into a
 * HandlerList that the painter is built from. initialize must run before draw, handleClick or
 * refresh, which dereference the sections; clearSections returns the view to that uninitialized
 * state.
 */
package org.garlavio.core.ui.animation.view;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.c.a.session.Variable;
import org.garlavio.graph.link.ChangeEvent2;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.graph.link.Painter;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.ui.animation.TreeNode;
import org.garlavio.ui.animation.item.BaseItem;

public class RootView extends TreeNode {
  
  
  private HandlerList handlers;
  private Painter decorator;
  
  private org.garlavio.cache.Session session;
  
  private StackSection stackSection;
  private TitledBox titledSection;
  private GlobalScope globalSection;
  
  @Override
  public BaseItem createItem(Variable e) {
    return null;
  }
  
  public static void main(String[] args) {
    
  }
  
  
  
  public BaseItem findGlobal(Variable e) {
    return globalSection.createNewItem(e);
  }
  
  public BaseItem findInStack(Variable e) {
    return stackSection.createNewItem(e);
  }
  
  
  @Override
  protected int draw(Graphics g, Font font, FontMetrics fm, int ix, int iy,
      int id) {
    super.draw(g, font, fm, ix, iy, id);
    
    int st = 0;
    int stackHeight = 0;
    int titledHeight = 0;
    
    // Each section starts 10 pixels below the previous one and a null section adds zero height;
    // e.g. global height 40 and stack height 100 place the titled box at y + 160.
    if (globalSection != null) {
      st = globalSection.draw(g, font, fm, x, y, width);
    }
    
    if (stackSection != null) {
      stackHeight = stackSection.draw(g, font, fm, x, y + st + 10, width);
    }
    
    if (titledSection != null) {
      titledHeight = titledSection.draw(g, font, fm, x, y + st + 10 + stackHeight + 10, width);
    }
    
    decorator.refresh();
    decorator.paint(g, font, fm, x, y, width);
    
    // The total includes a trailing 10-pixel gap after the titled box.
    this.height = st + 10 + stackHeight + 10 + titledHeight + 10;
    
    return this.height;
  }
  
  @Override
  public void handleClick(int x, int y) {
    globalSection.handleClick(x,y);
    stackSection.handleClick(x,y);
    titledSection.handleClick(x,y);
  }
  
  /**
   * Initialize sections of the root data. Only once after root is created.
   *
   */
  public void initialize() {
    Session state = session.getState();
    NodeStack stateStack = state.getNodeStack();
    
    stackSection = new StackSection(stateStack, this);
    Vector answerScopes = stateStack.getAnswerNodes();
    // The first answer scope becomes the global section; firstElement throws
    // NoSuchElementException if that vector is empty.
    globalSection = new GlobalScope((Scope) answerScopes.firstElement(), this);
    
    titledSection = new TitledBox(state.getRegistry(), this);
    
    handlers = new HandlerList();
    decorator = new Painter(handlers);
  }
  
  @Override
  public void forwardSecond(ChangeEvent2 ch) {
    handlers.removeConnection(ch);
  }
  
  public int layoutWithMargin(Graphics g, Font font, FontMetrics fm, int x,
      int y, int idealWidth) {
    
    // Reserves 30 pixels of the ideal width as a margin before drawing.
    return draw(g, font, fm, x, y, idealWidth - 30);
  }
  
  @Override
  public void refresh() {
    titledSection.refresh();
    globalSection.refresh();
    stackSection.refresh();
  }
  
  public RootView(org.garlavio.cache.Session sessionCache) {
    super(null);
    
    this.session = sessionCache;
  }
  
  @Override
  public void forwardFirst(ChangeEvent2 ch) {
    handlers.addConnection(ch);
  }
  
  public BaseItem findInTitledSection(Variable e) {
    return titledSection.createNewItem(e);
  }
  
  public void clearSections() {
    globalSection = null;
    stackSection = null;
    titledSection = null;
    handlers = null;
    decorator = null;
  }
  
  @Override
  public BaseItem createNewItem(Variable e) {
    return null;
  }
  
}
