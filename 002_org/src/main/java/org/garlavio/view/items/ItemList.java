/*
 * A Message with a normalized heading and a list of child items.
 */
package org.garlavio.view.items;

import java.util.Vector;

public class ItemList extends Message
{
  protected Vector children;
  protected String title;

  public Vector getChildren(){
    return children;
  }

  public ItemList(String heading,int level,String message,Vector items){
    super(level,message);
    title = normalize(heading);
    // The caller's Vector is kept, not copied.
    children =  items;
  }
  
  public static void main(String args[]){};
}
