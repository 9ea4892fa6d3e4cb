/*
 * A TextBuffer that prints nothing; the two-argument constructor uses an empty message.
 */
package org.garlavio.view.items;

public class NullTextBuffer extends TextBuffer
{
  @Override
  public void print(){
  }

  public NullTextBuffer(String content,int level,String message){
    super(content,level,message);
  }

    public NullTextBuffer(String content,int level){
    super(content,level,"");
  }
}
