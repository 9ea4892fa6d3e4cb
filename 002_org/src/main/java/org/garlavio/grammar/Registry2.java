/*
 * Keeps a static list of named Tables and one current Table. select finds a table by name or
 * creates and appends one, and getToken, getPhrase and currentPhrases all act on whichever table
 * was selected last, so select must run first.
 */
package org.garlavio.grammar;

import java.util.Vector;

public class Registry2 {
  private static Vector<Table> tableList = new Vector<Table>(4, 2);
  private static Table currentTable = null;

  public static void main(String[] argv) {}

  public static void select(String gname) {
    int found = 0;
    Table table = null;
    for (int i = 0, count = tableList.size(); i < count; i++) {
      table = (Table) tableList.get(i);
      if (table.getName().equals(gname)) {
        currentTable = (Table) tableList.get(i);
        found = 1;
        break;
      }
    }
    if (found == 0) {
      currentTable = new Table(gname);
      tableList.add(currentTable);
    }
  }

  public static Terminal getToken(String label, boolean add) {
    return currentTable.getOrAddToken(label, add);
  }

  public static Alternation getPhrase(String label, boolean add) {
    return currentTable.getOrAddPhrase(label, add);
  }

  public static Vector<Alternation> currentPhrases() {
    return currentTable.getPhrases();
  }

  /**
   * Looks up the table named by the decimal text of ix and prints it; unlike select it creates
   * nothing and leaves the current table unchanged.
   */
  public static void showGrammar(int ix) {
    String key = Integer.toString(ix);
    Table table = null;
    Table found = null;
    for (int i = 0, count = tableList.size(); i < count; i++) {
      table = (Table) tableList.get(i);
      if (table.getName().equals(key)) {
        found = (Table) tableList.get(i);
        break;
      }
    }
    if (found != null) {
      found.printTable();
    }
  }
}
