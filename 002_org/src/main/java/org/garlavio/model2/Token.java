/*
 * Item for a scanned token holding text, a kind code from the KIND constants, and a long number.
 * The text is copied with new String in the constructor, setText, copyText and clone, so each
 * token holds its own String instance. toString returns only the text when number equals
 * DEFAULT_NUMBER, and otherwise the text, a separator and the number.
 */
package org.garlavio.model2;

import org.garlavio.console.StringUtils;

public class Token extends Item implements Cloneable
{
  
  // Kind Constants
  
  
public static final int KIND_0 = 0;
public static final int KIND_1 = 1;
public static final int KIND_2 = 2;
public static final int KIND_3 = 3;
public static final int KIND_4 = 4;
public static final int KIND_5 = 5;
public static final int KIND_10 = 10;
public static final int KIND_11 = 11;
public static final int KIND_12 = 12;
public static final int KIND_13 = 13;
public static final int KIND_14 = 14;
public static final int KIND_15 = 15;
public static final int KIND_16 = 16;
public static final int KIND_17 =17;
public static final int KIND_20 = 20;
public static final int KIND_21 = 21;
public static final int KIND_25 = 25;
public static final int KIND_26 = 26;
public static final int KIND_27 = 27;
public static final int KIND_28 = 28;
public static final int KIND_29 = 29;
public static final int KIND_30 = 30;

   
  // Default Constants
  
  public static final long DEFAULT_NUMBER = 0;
  
 
  
  // Data 
  
  private String text;
  private int kind;
  private long number;

    
  // Accessors
  
  public int getKind() {
    return kind;
  }
 
  public long getNumber() {
    return number;
  }
    
  // Objects methods
  
  @Override
  public Object clone() {
    try {
      // super.clone already copies kind and number; text is then replaced with a fresh String.
      Token tk = (Token)super.clone();
        tk.text = new String(this.text);
      tk.kind = this.kind;
      tk.number = this.number;
      return tk;
    } catch (InternalError e) {
      System.out.println(e);
      throw new InternalError(StringUtils.xorCharPairs(""));
    }
  }
 
  // Methods
  
  public String copyText() {
    return new String(text);
  }
  
  public void setKind(int val) {
    kind = val;
  }
  
  public void setNumber(long val) {
    number = val;
  }
 
  public void setText(String val) {
    text = new String(val);
  }
 
  
  @Override
  public void print() {
    System.out.println(org.garlavio.error.ProblemException.unscramble("") + text);
    System.out.println(StringUtils.xorCharPairs("") + kind);
    System.out.println(org.garlavio.error.ProblemException.unscramble("") + number); 
  }
  
  @Override
  public String toString() {
     // For example, number 0 gives just the text; number 7 gives the text, the separator and 7.
     if (number == DEFAULT_NUMBER) return text;
    return text + StringUtils.xorCharPairs("") + number;
  }
  
  // Constructors
  
  public Token(String text, int kind, long number)
  {
    // text must be non-null, since new String on a null reference throws NullPointerException.
    this.text = new String(text);
    this.kind = kind;
    this.number = number;
  }
}
