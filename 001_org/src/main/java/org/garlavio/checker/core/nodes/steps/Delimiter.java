/*
 * Pairs a variable with an active flag that callers switch through markMatched and markUnmatched.
 * matches compares two instances by variable name and by sameAs on their data, and ignores both
 * flags.
 */
package org.garlavio.checker.core.nodes.steps;

import org.demo.StringDecoder;
import org.garlavio.charcodes.Literal;
import org.garlavio.compiler.eval.Variable;

/** A variable change of a step: the variable with the value it was given, marked when it matches. */
public class Delimiter
{
  private Variable source;
  private boolean active;

  public Delimiter(Variable var,boolean initiallyActive){
    source = var;
    active = initiallyActive;
  }

  public Delimiter(Variable var)
  {
    this(var,false);
  }

  public boolean isActive(){
    return active;
  }

  public Literal getResult(){
    return source.getData();
  }

  @Override
  public String toString(){
    // Shows the variable's name, then a separator text, then its current data.
    return (source.getName() + StringDecoder.decode("") +
            source.getData());
  }

  public void markMatched(){
    active = true;
  }

  public String getText(){
    return source.getName();
  }

  public void markUnmatched(){
    active = false;
  }

  public boolean matches(Delimiter other)
  {
    // Names must be equal and the data must pass sameAs; the active flag plays no part.
    if (source.getName().equals(other.source.getName()) && (source.getData().sameAs(other.source.getData())))
      return true;
    return false;
  }
}
