package org.garlavio.cache;

import org.garlavio.compiler.eval.Variable;

/**
   An item that never passes check(), so no view is built for it.
 */
public class NonInteractiveItem extends Part implements Cloneable {

  public static void main(String[] argv) {
  }
  
  
  /**
     Initializes the object.
     @param visTree the item's variable
     @param vbitBits passed on to the parent
   */
  public NonInteractiveItem(Variable visTree, int vbitBits) {
      super(visTree, vbitBits);
  }
  
  /**
     @return false
   */
    @Override
    public boolean check() {
	return false;
    }
  
}
