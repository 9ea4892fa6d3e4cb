/*
 * Pairs a Variable with an active flag. CellPainter draws the variable's name and value and picks
 * colours and marks from the flag. sameAs requires an exact name match and values equal by
 * isSameAs.
 */
package org.garlavio.view.items;

import org.garlavio.cache.PageCache;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.Value;

public class Token
{
  private Variable source;
  private boolean active;

  /**
   * The flag starts as given; the one-argument constructor starts it inactive.
   */
  public Token(Variable var,boolean initiallyActive){
    source = var;
    active = initiallyActive;
  }

  // Decodes from the last character backwards, XOR-ing with two alternating keys.
  public static String decrypt(String encoded){
    int  spareKey = (3^5)<<3^(2^5);
    int  length = encoded.length();
    char chars[] = new char[length];
    int  secondKey = 4<<4^(2^5);
    int  pos = length-1;
    int  firstKey = 5<<4^1<<1;
    // Walks from the last index backwards in pairs. For length 3, index 2 uses firstKey, 1 uses
    // secondKey and 0 uses firstKey, then the loop breaks.
    while(pos >= 0)
    {
      pos--;
      chars[pos+1] = (char)(encoded.charAt(pos+1)^firstKey); if(pos < 0) break;
      pos--;
      chars[pos+1] = (char)(encoded.charAt(pos+1)^secondKey);
    }
    return new String(chars);
  }

  public boolean isActive(){
    return active;
  }

  public Value getResult(){
    return source.getValue();
  }

  @Override
  public String toString(){
    return (source.getName() + PageCache.decode("") +
            source.getValue());
  }

  public void activate(){
    active = true;
  }

  public String getText(){
    return source.getName();
  }

  public void deactivate(){
    active = false;
  }
  
  public static void main(String args[]){};
 
  public Token(Variable var)
  {
    this(var,false);
  }

  public boolean sameAs(Token other)
  {
    if (source.getName().equals(other.source.getName()) && (source.getValue().isSameAs(other.source.getValue())))
      return true;
    return false;
  }
}
