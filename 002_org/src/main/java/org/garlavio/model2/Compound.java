/*
 * Element holding an ordered Vector of child elements. The setter, the getter and the constructor
 * each clone the Vector, so changes to a caller's list membership stay out of this object, while
 * the child objects themselves are shared. print writes the index, the vector, each child's own
 * print output and the depth. toString joins each child's string with a separator.
 */
package org.garlavio.model2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.AbstractSession;

public class Compound extends Element
{
  // Data Members
  
  private Vector elements;
  
  // Accessors
  
 
  public void setElements(Vector elements) {
    this.elements = (Vector)elements.clone();
  }
  
  public Vector getElements() {
    return (Vector)elements.clone();
  }
 
  // Methods
  
  @Override
  public void print() {
      
    System.out.println(org.garlavio.traversal.SiblingGrouper.xorText("") + index);
    System.out.println(StringDecoder.decode("") + elements);

    int count = elements.size();
    Element elm;
    
    for (int n = 0; n < count; n++) {
      elm = (Element)elements.elementAt(n);
      elm.print();
    }    
    
    System.out.println(org.garlavio.traversal.SiblingGrouper.xorText("") + depth);
  }
  
  @Override
  public String toString() {
  	String text = "";
  	
    int count = elements.size();
    Element elm;
    
    for (int n = 0; n < count; n++) {
      elm = (Element)elements.elementAt(n);
      // The separator follows every child, including the last.
      text += elm.toString()  + StringDecoder.decode("");
    }  	
  	return text;

  }
  
  // Constructors
  
  public Compound(AbstractSession scope, int index2, Vector elements, int index)
  {
    this.scope = scope;
    this.index2 = index2;
    this.elements = (Vector)elements.clone();
    
    // Any negative index is stored as -1.
    if (index >= 0) {
      this.index = index;
    } else {
      this.index = -1;
    }
  }
}
