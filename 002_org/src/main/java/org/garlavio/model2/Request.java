/*
 * Item recording a request by index, title, source, prefix and suffix, with a done flag, an
 * AbstractSession scope and a list of child names. markDone and reset set and clear the flag.
 * sameAs compares index, title and source only, ignoring prefix, suffix, children and done state.
 * getChildren returns a shallow copy, while addChild appends to the internal list.
 */
package org.garlavio.model2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.AbstractSession;
import org.garlavio.answer2.AttemptStats;

public class Request extends Item
{
  // Data Members
  
  private String title;
  private String source;
  private String suffix;
  private String prefix;
  private Vector children;
  private boolean done;
  private AbstractSession scope;
  
  // Accesors
  
  public String getTitle() {
    return title;
  }
  
  public String getSource() {
    return source;
  }
  
  public String getSuffix() {
    return suffix;
  }
  
  public String getPrefix() {
    return prefix;
  }
  
  public boolean isDone() {
    return done;
  }
  
  public AbstractSession getScope() {
    return scope;
  }
  
  public Vector getChildren() {
    // Changes to the returned copy do not reach the stored list; use addChild instead.
    return (Vector)children.clone();
  }
  

  // Methods
  
  public void addChild(String name) {
    children.addElement(name);
  }
  
  public void markDone() {
    done = true;
  }
  
  public void reset() {
    done = false;
  }
  
  public boolean sameAs(Request other) {
    // other, and this object's title and source, must be non-null for the comparisons.
    if (this.index != other.index) return false;
    if (! this.title.equals(other.title)) return false;
    if (! this.source.equals(other.source)) return false;          
    return true;
  }
  
  @Override
  public void print() {
    System.out.println(this.toString());
  }
  
  @Override
  public String toString() {
    // Joins index, prefix, suffix and title, in that order, with separators between them.
    return StringDecoder.decode("")           
           + index + AttemptStats.decodeText("") + prefix + StringDecoder.decode("") 
           + suffix + AttemptStats.decodeText("") + title;
  }
 
  
  // Constructors
  
  public Request(int index, String title, String source, String suffix, String prefix, boolean done, AbstractSession scope)
  {
    this.index = index;
    this.title = title;
    this.source = source;
    this.suffix = suffix;
    this.prefix = prefix;
    // Starts empty with capacity 2, growing by 2.
    this.children = new Vector(2,2);
    this.done = done;
    this.scope = scope;
  }

  
  // Static
  
  public static void main(String[] args) {
    
  }
}
