/*
 * Identifies an error by name, scope and line; sameAs matches name and scope ignoring case, and
 * line exactly.
 */
package org.garlavio.view.items;

public class ErrorCode
{
  private String name;
  private String scope;
  private int line;

  public String qualifiedName(){
    return name + "." + scope;
  }

  public int getLine(){
    return line;
  }

  public boolean sameAs(ErrorCode other){
    if (!name.equalsIgnoreCase(other.name)) {
      return false;
    }
    if (!scope.equalsIgnoreCase(other.scope)) {
      return false;
    }
    if (line != other.line) {
      return false;
    }
    return true;
  }

  public ErrorCode(String errorName,String errorScope,int errorLine){

    name = errorName;
    scope = errorScope;
    line = errorLine;
    // Any name starting with Bitwise under this one scope message collapses to plain Bitwise, so
    // such codes compare equal by name.
    if(errorName.startsWith("Bitwise") && errorScope.equals("Incorrect operand type for bitwise operator")){
      name = ("Bitwise");
    }
  }
}
