package org.garlavio.filter;

import org.garlavio.parser2.ParseListener;

/**
 A named item with an index and a parent listener.
*/

public class Item {
  private int index;
  private ParseListener parent;
  private String name;
	
//------------------------------------
	public String getName() 
	{
		return name;
	}
	
/** Decodes a string by xor-ing its characters with two alternating keys,
starting from its last character. */
public static String xorDecode(final String s){
    // computed but not used
    int spareKey = 4 << 4 ^ (3 ^ 5) << 1;
    int la= s.length();
    char[] buf = new char[la];
    int key2 = 5 << 4 ^ (3 << 2 ^ 3);
    int sNdx = la-1;
    int key1 = 1 << 3 ^ 3;
    while(sNdx>=0) {
            buf[sNdx]=(char) (s.charAt(sNdx) ^ key1);
            sNdx--;
            if(sNdx < 0) {
              break;
            }
            buf[sNdx]=(char)(s.charAt(sNdx) ^ key2);
            sNdx--;
    }
    return new String(buf);
  } //xorDecode

//------------------------------------
  /** For testing. */
  public static void main(String[] argv) {
  } //main


/** Constructor */

  public Item(String s) {
    name = s;
    index=-1;
    parent = null;
  } //Item

//------------------------------------
  public int getIndex() {
    return index;
  }

//------------------------------------
  public void setIndex(int i) {
    index = i;
  }

//------------------------------------
  public void setParent(ParseListener pl) {
    parent = pl;
  }

//------------------------------------
  public ParseListener getParent() {
    return parent;
  }

} //Item
