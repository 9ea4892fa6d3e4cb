/*
 * Frames a message text with three strings: head, body and tail. The three-argument constructor
 * normalizes content into body. The two-argument one puts content unchanged in tail and leaves
 * text empty. render, also used by toString, joins the parts, while replaceSegment, the append
 * methods and prependTail edit head and tail in place.
 */
package org.garlavio.view.items;

import org.garlavio.quiz.session.Session;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;

public class TextBuffer extends Message
{
  public static final String SEPARATOR = "  ";
  public static final String EMPTY = "";

  protected String body;
  protected String tail;
  protected String head;

  public void appendToHead(String suffix){
    head += suffix;
  }

  /**
   * If marker occurs after the start, keeps what precedes it plus a decoded suffix. If it occurs
   * at the start, it drops it, prepends a decoded prefix, then cuts at the next occurrence in that
   * new string. For "ab#cd" with marker "#", the result is "ab" plus the suffix.
   */
  protected String stripPrefix(String source,String marker){
    int i = source.indexOf(marker);
    if(i != -1){
      if(i != 0){
        source = source.substring(0,i) + Evaluator.decodeString("");
      }
      else{
        source = Evaluator.decodeString("") +
          source.substring(marker.length());
        i = source.indexOf(marker);
        if(i != -1){
          source = (source.substring(0,i) +
               Session.decrypt(""));
        }
      }
    }
    return source;
  }

  public String getTail(){
    return tail;
  }

  /**
   * Replaces only the first literal occurrence of target, for example "x = 1" with target "1" and
   * replacement "2" gives "x = 2". It reads tail unless part matches the head key, and writes to
   * head or tail by separate checks. A part matching neither, or a missing target, changes
   * nothing.
   */
  public void replaceSegment(String target,String replacement,String part){
    String s = tail;
    if( part.equals(Session.decrypt("")))
      s = head;

    int i = s.indexOf(target);
    if(i != -1){
      target = (s.substring(0,i) + replacement +
           s.substring(i+target.length()));

      if( part.equals(Evaluator.decodeString("")))
        head = target;
      else if( part.equals(Session.decrypt("")))
        tail = target;
    }
  }

  @Override
  public void print(){
    System.out.println(body + TextBuffer.SEPARATOR + text +
                       Evaluator.decodeString("") + level);
  }

  /**
   * All four strings are compared ignoring case; level is not compared.
   */
  public boolean sameValuesAs(TextBuffer other ){
    if( !text.equalsIgnoreCase(other.text))
      return false;
    if( !body.equalsIgnoreCase(other.body))
      return false;
    if( !head.equalsIgnoreCase(other.head))
      return false;
    if( !tail.equalsIgnoreCase(other.tail))
      return false;
    return true;
  }

  public void appendToTail(String suffix){
    tail += suffix;
  }

  public boolean equalsBody(TextBuffer other){
    boolean ret = super.equals(other);
    if( !ret )
      return ret;
    return(ret && body.equalsIgnoreCase(other.body));
  }

  public TextBuffer( String content, int level){
    super(level,TextBuffer.EMPTY);
    body = TextBuffer.EMPTY;
    head = TextBuffer.EMPTY;
    tail = content;
  }

  public String render(){
    String current = text;
    // An empty text gives head, body and tail joined directly.
    if( current.equals(TextBuffer.EMPTY ))
      return head + body + tail;
    String stripped = stripPrefix(stripPrefix(body,TextBuffer.EMPTY),TextBuffer.EMPTY);
    String result;
    if( text.equals(EMPTY))
      result = stripped + SEPARATOR + Session.decrypt("");
    else if( text.equals(EMPTY))
      result = stripped + SEPARATOR + Evaluator.decodeString("");
    else
      result = head + stripped + SEPARATOR + Session.decrypt("") + SEPARATOR + text + tail;
    return result;
  }

  @Override
  public String toString(){
    return render();
  }

  public TextBuffer( String content, int level, String message ){
    super(level,message);
    body = normalize(content);
    head = EMPTY;
    tail = EMPTY;
  }

  public void prependTail(String prefix){
    tail = prefix + tail;
  }
}
