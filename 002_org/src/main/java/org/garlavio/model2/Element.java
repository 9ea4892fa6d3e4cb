/*
 * Abstract Item base for model elements that share a second index, an AbstractSession scope and a
 * nesting depth; subclasses must supply print and toString.
 */
package org.garlavio.model2;

import org.garlavio.cache.AbstractSession;

public abstract class Element extends Item
{
  // Data Members
  
  protected int index2;
  protected AbstractSession scope;
  protected int depth;
  
  // Accessors
  
  public int getIndex2() {
    return index2;
  }
  
  public int getScopeId() {
    // The scope id is whatever the session's getMaxSteps returns, so scope must be set before this
    // call.
    return scope.getMaxSteps();
  }
  
  public int getDepth() {
    return depth;
  }
  
  public void setDepth(int val) {
    depth = val;
  }
  
  // Methods
  
  @Override
  public abstract void print();
  @Override
  public abstract String toString();
  
 
}
