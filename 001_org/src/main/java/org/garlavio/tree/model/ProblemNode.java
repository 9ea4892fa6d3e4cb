/*
 * Represents one problem in a tree built by Node. Each node keeps a list of Triple items, each
 * holding the node's name and a key and value parsed from a feedback line. The overridden hooks
 * build the item list, fill it, create child ProblemNodes and join them with SelectableNode links.
 * update walks the subtree, marking a boolean matrix by each node's place under its parent and
 * setting link selection. copy builds a new node from lines that prepareLines produces.
 */
package org.garlavio.tree.model;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.outline.Link;
import org.garlavio.outline.Node;
import org.garlavio.outline.Triple;
import org.garlavio.compare.hierarchy.relation.Relation;

public class ProblemNode extends Node {

  /**
   * Each element is a Triple of node name, key and value; findValue, prepareLines and printItems
   * read only the second and third parts. It must be created by init before handleFeedback adds to
   * it.
   */
  private Vector items;

  public ProblemNode(ProblemNode parent, Vector lines) {
    super(parent, lines);
  }
  
  @Override
  protected void init() {
    items = new Vector();
  }
  
  /**
   * Removes only the first child that indexOfChild matches, and does nothing when no child
   * matches.
   */
  public void removeChild(String label) {
    int index = -1;
    
    if ((index = indexOfChild(label)) >= 0) {
      children.removeElementAt(index);
    }
  }
  
  /**
   * Uses the child index to remove a link, so links and children must be kept in the same order.
   */
  public void removeItem(String label) {
    int index = -1;
    
    if ((index = indexOfChild(label)) >= 0) {
      links.removeElementAt(index);
    }
  }
  
  @Override
  protected Vector prepareLines(Vector lines) {
    // Appends one key and value line per item to the given vector and returns that same vector.
    int size = items.size();
    for (int i = 0; i < size; i++) {
      Triple item = (Triple)items.elementAt(i);
      lines.addElement(new StringBuilder(StringDecoder.decode(""))
        .append(item.getSecond())
        .append(StringDecoder.decode(""))
        .append(item.getThird())
        .toString());
    }
    return lines;
  }
  
  @Override
  protected Node createChild(Vector lines) {      
    return new ProblemNode(this, lines);  
  }
  
  @Override
  protected Link createLink() {    
    // Links this node to the child added last, so it must run after that child is appended to
    // children.
    return new SelectableNode(this, (ProblemNode)children.lastElement());
  }
  
  /**
   * Scans the items in order, so with duplicate keys the first match wins; returns null when no
   * item has the key.
   */
  public String findValue(String key) {
    int size = items.size();
    
    for (int i = 0; i < size; i++) {
      Triple item = (Triple)items.elementAt(i);
      
      if (item.getSecond().equals(key)) return 
        item.getThird();      
    }
    
    return null;
  }

  // Splits a line into a key and a value and stores them as an item of this node.
  @Override
  protected void handleFeedback(String s) {
    s = s.substring("".length()).trim();
    
    String key = null, value = null;
    int index = -1;
    boolean isFeedback = false;
    
    if (s.startsWith("")) {      
      isFeedback = true;
      s = s.substring("".length());
      index = s.indexOf("");      
    } else {
      index = s.indexOf(StringDecoder.decode(""));
    }
    
    // If the separator is missing, index is -1 and substring throws. The exception is printed, and
    // an item is still added with a null key and value.
    try {
      key = s.substring(0, index);
      // In the plain branch the value starts at the separator itself, so it keeps the separator
      // text.
      value = (isFeedback)? s.substring(index + "".length()).trim():
        s.substring(index).trim();   
    } catch(RuntimeException e) {
      System.out.println(new StringBuilder(StringDecoder.decode(""))
        .append(e.toString()).toString());
    }
    
    // The node's own name is stored as the first part of every item.
    items.addElement(new Triple(name, key, value));
  }
  
  protected void printItems() {
    int size = items.size();
    
    for (int i = 0; i < size; i++) {
      Triple item = (Triple)items.elementAt(i);
      System.out.println(new StringBuilder(String.valueOf(item.getSecond()))
        .append(StringDecoder.decode(""))
        .append(item.getThird()).toString());
    }
  }
  
  /**
   * row is this node's position in problemKeys and column is its parent's. For problemKeys [A, B]
   * and node B under A, row is 1 and column is 0, so matrix[1][0] is set, relation 1 records A,
   * and the link from A to B takes values[1][0]. When either name is missing, that link is
   * deselected instead. The arrays must cover every index of problemKeys, and the root is visited
   * but never marked.
   */
  public void update(boolean matrix[][], boolean values[][], 
                Vector relations, Vector problemKeys) {
    int size = (problemKeys.size());
    ProblemNode child = null;
    
    if (parent != null) {      
      int row = problemKeys.indexOf(name);
      int column = problemKeys.indexOf(parent.getName());
      
      if (row >= 0 && column >= 0) {
        matrix[row][column] = true;
        
        ((Relation)relations.elementAt(row))
          .setCurrentValue(parent.getName());
        
        ((SelectableNode)parent.findLink(name)).setSelected(
          values[row][column]);
      } else {
        ((SelectableNode)parent.findLink(name)).setSelected(false);
      }
    }    
    
    size = children.size();
    for (int i = 0; i < size; i++) {
      child = (ProblemNode)children.elementAt(i);
      child.update(matrix, values, relations, problemKeys);
    }
  }
  
  /**
   * Rebuilds the lines in this order: the name, the description line, the filename line, the item
   * lines, then two empty lines. It then builds a new node with the same parent.
   */
  public ProblemNode copy() {
    Vector newLines = new Vector(5);
    newLines.addElement(name);
    newLines.addElement(new StringBuilder(StringDecoder.decode(""))
      .append(description).toString());
    newLines.addElement(new StringBuilder(StringDecoder.decode(""))
      .append(filename).toString());
    newLines = prepareLines(newLines);
    newLines.addElement("");
    newLines.addElement("");
    
    ProblemNode newNode = new ProblemNode((ProblemNode)parent, newLines);
    SelectableNode link = null;
    int size = links.size();
    
    // The copy's links are rebuilt with this node as parent and this node's children, keeping each
    // selection flag. The loop runs over links but reads children by index, so the two must align.
    for (int i = 0; i < size; i++) {
      link = new SelectableNode(this, (ProblemNode)getChild(i));
      link.setSelected(((SelectableNode)getLink(i)).getSelected());
      newNode.links.addElement(link);
    }
    
    return newNode;
  }
  
  public static void main(String args[]) {
  }
}
