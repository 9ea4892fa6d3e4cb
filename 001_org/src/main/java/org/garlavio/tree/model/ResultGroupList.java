/*
 * Holds a set of ResultGroup documents, either made from lines through createDocument or loaded by
 * DocumentSet from a filename and directory; addGroup and removeGroup edit the inherited documents
 * vector directly.
 */
package org.garlavio.tree.model;

import java.util.Vector;

import org.garlavio.outline.Document2;
import org.garlavio.outline.DocumentSet;

public class ResultGroupList extends DocumentSet {

  public ResultGroupList(Vector lines) {
    super(lines);
  }
  
  @Override
  protected Document2 createDocument(Vector lines) {
    return new ResultGroup(lines);
  }
  
  public void addGroup(ResultGroup group) {
    documents.addElement(group);
  }
  
  public void removeGroup(ResultGroup group) {
    // Removes only the first element equal to group, and does nothing if it is absent.
    documents.removeElement(group);
  }
  
  public static void main(String args[]) {
    
  }

  public ResultGroupList(String filename, String directory) {
    super(filename, directory);
  }

}
