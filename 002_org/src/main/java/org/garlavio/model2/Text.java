/*
 * Element wrapping one string value, which can be set, appended to, prepended to, regex-replaced
 * or passed through a BaseScanner's echo. toString returns the raw value; print writes the index,
 * the value and the depth on separate lines.
 */
package org.garlavio.model2;

import org.garlavio.cache.AbstractSession;
import org.garlavio.markup.format.BaseScanner;

public class Text extends Element implements Cloneable
{
  // Data Members
  
  private String value;
  
  // Accessors
  
 
  public String getValue() {
    return value;
  }
  
  public void setValue(String value) {
    this.value = value;
  }
  
  // Overidden methods
  
  @Override
  public Object clone() {
    return (Text)super.clone();
  }
  
  // Method
  
  @Override
  public void print() {
    
    System.out.println(org.garlavio.relay.db.Parameter.xorDecode("") + this.index);
    System.out.println(org.garlavio.cache.PageCache.decode("") + value);
    System.out.println(org.garlavio.relay.db.Parameter.xorDecode("") + depth);

  }
 
  @Override
  public String toString() {
    return value;
  }
  
  public void append2(String text) {
    // With a null value, Java concatenation produces the text "null" followed by the new text.
    this.value = (value + text);
  }  

  public void prepend(String text) {
    this.value = (text + value);
  }
  
  @Override
  public void transform(BaseScanner scr) {
    value = scr.echo(value);
  }
  
  public void replace(String target, String newText) {
  	// target is a regular expression and newText a replacement, so '$' and '\' in newText are
  	// treated specially, as String.replaceAll defines.
  	this.value = value.replaceAll(target, newText);
  }
  
  // Constructors
  
  public Text(AbstractSession scope, int index2, String value, int index)
  {
    this.scope = scope;
    this.index2 = index2;
    
    this.value = value;
    // Any negative index is stored as -1.
    if (index >= 0) {
      this.index = index;
    } else {
      this.index = -1;
    }
  }
}
