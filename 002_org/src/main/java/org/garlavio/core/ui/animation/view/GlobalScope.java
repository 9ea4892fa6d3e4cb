/*
 * Provides the global-scope node of the root view, labelled "Global" with an empty type name; a
 * variable it cannot resolve is looked up in the parent RootView's stack section first, then in
 * its titled section.
 */
package org.garlavio.core.ui.animation.view;

import org.garlavio.c.a.session.Variable;
import org.garlavio.graph.label.ScopeNode;
import org.garlavio.navigation.Scope;
import org.garlavio.ui.animation.TreeNode;
import org.garlavio.ui.animation.item.BaseItem;

public class GlobalScope extends ScopeNode {
  
  public static void main(String[] args) {
    
  }
  
  @Override
  protected String buildLabel() {
    return this.label;
  }
  
  public GlobalScope(Scope sn, TreeNode parent) {
    super(sn, parent);
    label = "Global";
    typeName = "";
  }
  
  @Override
  public BaseItem createItem(Variable e) {
    BaseItem ret;
    
    ret = ((RootView) parent).findInStack(e);
    
    if (ret != null) {
      return ret;
    }
    
    return ((RootView) parent).findInTitledSection(e);
  }
  
}
