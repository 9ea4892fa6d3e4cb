/*
 * A document whose root is a ProblemNode built from the given lines; update hands the matrix,
 * values, relations and keys to that root, which walks the whole tree.
 */
package org.garlavio.tree.model;

import java.util.Vector;

import org.garlavio.outline.Document2;
import org.garlavio.outline.Node;

public class ResultGroup extends Document2 {
  
  public ResultGroup(Vector lines) {
    super(lines);
  }
  
  @Override
  protected Node createRoot(Vector lines) {
    return new ProblemNode(null, lines);
  }
  
  public void update(boolean matrix[][], boolean values[][], 
                Vector relations, Vector problemKeys) {
    ((ProblemNode)root).update(matrix, values, relations, problemKeys);
  }

  
  public static void main(String args[]) {
  }
}
