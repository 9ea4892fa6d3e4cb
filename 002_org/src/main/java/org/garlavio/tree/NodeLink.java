/*
 * Pairs one parent TopicNode with one child TopicNode; the TopicNode constructor creates one right
 * after adding each child it parses.
 */
package org.garlavio.tree;

public class NodeLink{
  private TopicNode parent = null;
  private TopicNode child = null;

  public TopicNode getParent(){
    return parent;
  }

  public static void main(String[] arguments){
  }

  public NodeLink(TopicNode parentNode, TopicNode childNode){
    parent=parentNode;
    child=childNode;
  }

  public TopicNode getChild(){
    return child;
  }

}
