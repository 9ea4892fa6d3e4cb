/*
 * Holds two Vectors copied at construction; only the first can be read, and getFirst returns the
 * stored copy itself, so changes through it and addToFirst act on the same list.
 */
package org.garlavio.model2;

import java.util.Vector;

public class Table
{
   private Vector first;
   private Vector second;
   
   public Table(Vector first, Vector second) {
     this.first = (Vector)first.clone();
     this.second = (Vector)second.clone();
   }
   
   public Vector getFirst() {
     return first;
  }
  
  public void addToFirst(String value) {
    first.addElement(value);
  } 

  public static void main(String[] args){
  }
}
