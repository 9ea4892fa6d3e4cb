/*
 * Holds a name and a done flag that starts false and can only be set to true.
 */
package org.garlavio.view;

class CompletionFlag
{
  private String name;
  private boolean done;
  
  public void markDone()
  {
    done=true;
  }

  public boolean isDone()
  {
    return done;
  }
  
  public CompletionFlag(String name)
  {
    this.name=name;
    done=false;
  }
  
  public String getName()
  {
    return name;
  }
}
