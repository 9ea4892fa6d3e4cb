/*
 * A base for pointer operator nodes: the name is fixed, the other constructor arguments go
 * straight to BaseChecker, and the display text is a fixed prefix followed by the inherited
 * REDECLARED_PARAM_ERROR.
 */
package org.garlavio.editor.pointer;

import org.garlavio.query.tree.BaseChecker;
import org.garlavio.grammar.Table;

public class PointerBase extends BaseChecker {
  private static final String NAME = "Pointer";

  public static final int KIND = 2;

  /**
   * Protected, so only subclasses or classes in this package can create one.
   */
  protected PointerBase(String text, int level, String cls, int precedence) {
    super(NAME, text, level, cls, precedence);
  }

  @Override
  public String getDisplayText() {
    return Table.unscrambleText("")
     + REDECLARED_PARAM_ERROR;
  }
}
