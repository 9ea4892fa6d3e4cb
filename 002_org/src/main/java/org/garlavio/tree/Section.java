/*
 * Wraps one TopicNode tree built from a block of lines, and can print that tree or turn it back
 * into lines.
 */
package org.garlavio.tree;

import java.util.Vector;

import org.garlavio.answer2.AttemptStats;

public class Section{

  protected TopicNode root;
  public Section(Vector lines){
    root=buildRoot(lines);
  }

  public Vector getLines(){
    Vector lines = new Vector();
    root.writeLines(lines, 0);
    return lines;
  }

  /**
   * The constructor calls this, so a subclass override can supply another root type but runs
   * before the subclass's own fields are set.
   */
  protected TopicNode buildRoot(Vector lines){
    return new TopicNode(null,lines);
  }

  public void display(){
    if(root==null){
      System.out.println(AttemptStats.decodeText(""));
      return;
    }
    
    root.printTree();
  }
  public TopicNode getRoot(){
    return root;
  }

  public static void main(String[] arguments){
  }

}
