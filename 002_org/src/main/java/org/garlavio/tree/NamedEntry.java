/*
 * Holds a name, a value and a kind string, all set once by the constructor and only read back
 * through getters afterward.
 */
package org.garlavio.tree;

public class NamedEntry{

  private String kind;
  private String value;
  private String name;

  public static void main(String[] arguments){

  }

  public String getName(){
    return name;
  }

  public String getKind(){
    return kind;
  }

  public String getValue(){
    return value;
  }

  public NamedEntry(String newName, String newValue, String newKind){
    name = newName;
    value = newValue;
    kind = newKind;
  }

}
