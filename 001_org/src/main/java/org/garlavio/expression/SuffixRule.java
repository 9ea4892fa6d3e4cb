/*
 * Accepts every value and carries no target: parsing a target sets it to the empty string and
 * returns no parser, the label is empty, and new items take their text from the factory.
 */
package org.garlavio.expression;

import java.util.Vector;

import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.charcodes.Literal;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.Element;

/** The default branch of a ConditionalBlock: it has no target and accepts any value. */
public class SuffixRule extends ReferenceNode {

  public SuffixRule(Scope jenv, EntryCache ocref, String type, Vector l) {
    super(jenv, ocref, type, l);
  }

  @Override
  public boolean accept(HistoryStack hist, Literal d) {
    return true;
  }

  @Override
  protected TemplateParser parseTarget(Scope jenv, String line1) {
    target = "";
    return null;
  }

  @Override
  protected Element createItem(int depthLevel) {
    // The key is the default ComponentFactory's default text, and the second Element argument is
    // left empty.
    String key = ComponentFactory.getDefault().getDefaultText();
    return new Element(key, "", depthLevel, this);
  }

  @Override
  public String getLabel4() {
    return "";
  }
}
