/*
 * Base text item holding a level and a text. The constructors, setText and the getters make a new
 * String, so callers never share the stored instance.
 */
package org.garlavio.view.items;

import org.garlavio.tree.SectionList;
import org.garlavio.graph.link.Painter;
import org.garlavio.model2.Element;

public class Message extends Element
{
  protected int level;
  protected String text;

  public Message(int newLevel,String newText){
    level = newLevel;
    text = new String(newText);
    depth = 3;
  }
  
  @Override
  public void print(){
    System.out.println( SectionList.unscramble("") + level +
                        Painter.decodeString("") + text); 
  }
  
  public void setLevel(int newLevel){
    level = newLevel;
  }
  
  public void setText(String newText){
    text = new String(newText);
  }
  
  @Override
  public String toString(){
    return( new String(text) );
  }
  
  public String getText(){
    return( new String(text) );
  }

  public static String normalize(String value){
    
    // Each replaceAll treats its first argument as a regular expression. The five passes run in
    // order, each on the previous output, and a null value throws NullPointerException.
    value = (value.replaceAll(SectionList.unscramble(""),
                      Painter.decodeString("")).replaceAll(SectionList.unscramble(""), Painter.decodeString(""))).replaceAll(SectionList.unscramble(""), Painter.decodeString(""));

    value = (value.replaceAll(SectionList.unscramble(""),
                      Painter.decodeString(""))).replaceAll(SectionList.unscramble(""), Painter.decodeString(""));
  
    return value;
  } 
  
  /**
   * Sets level to -1 and text to empty, and unlike the other constructor leaves depth unset.
   */
  public Message(){
    this.level = -1;
    this.text = "";
  }
  
  public int getLevel(){
    return level;
  }
}
