/*
 * Callback contract for parse steps: report nesting depth, add child entries for a Session, and
 * parse a NodeTree into a SourceLocation.
 */
package org.garlavio.parser2;

import java.util.Vector;

import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Session;

public interface ParseListener {
   public int getDepth();
   public void addChildren(Vector a, Session b);
   public SourceLocation parse(Session a, NodeTree b, boolean is_dirty);
}
