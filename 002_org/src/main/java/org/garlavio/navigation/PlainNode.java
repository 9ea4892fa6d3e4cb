/*
 * A Binding that always answers false to isUnset, so NodeTree keeps it in keepContainers and lets
 * unset nodes with the same variable name link to it.
 */
package org.garlavio.navigation;

import org.garlavio.c.a.session.Variable;

public class PlainNode extends Binding implements Cloneable {

   public static void main (String[] args) {
  }

   public PlainNode (Variable par, int s) {
      super (par, s);

  }

   @Override
   public boolean isUnset()
   {
      return false;
  }

}
