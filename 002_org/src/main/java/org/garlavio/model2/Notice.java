/*
 * Header subclass with no behaviour of its own; both constructors pass title, source, detail and,
 * optionally, a context straight to Header.
 */
package org.garlavio.model2;

public class Notice extends Header
{
  // Constructors
  
  public Notice(String title, String source, String detail)
  {
    super(title,source,detail);
  }
 
  public Notice(String title, String source, String detail, int context)
  {
    super(title,source,detail,context);
  }
 
  // Static
  
  public static void main(String[] args) {
  }
}
