/*
 * Represents a block variable that owns a list of ElementNode items and writes itself into a
 * NodeTree as Text lines plus an optional Header. execute adds one Text line for the requested
 * kind to the tree's current level and then always hands off to evaluate. evaluate picks status
 * lines from the kind and from the inherited used and assigned flags and from whether every item
 * is finished. It may add a Header to the tree's options and returns a SourceLocation. getLabel,
 * getSelectedText and isAllEnabled read the shared label, current and items state that the
 * rendering uses.
 */
package org.garlavio.c.a.session;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.grammar.TableSet;
import org.garlavio.console.StringUtils;
import org.garlavio.model2.Header;
import org.garlavio.model2.Text;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.answer.Choice;

public class Block 
	extends	Variable {

  private static final String PREFIX_TEXT = ""; //$NON-NLS-1$
  private static final String SUFFIX_TEXT = ""; //$NON-NLS-1$
  public static final String LABEL_TEXT = ""; //$NON-NLS-1$
  private static final String TAG_TEXT = ""; //$NON-NLS-1$
  /**
   * Holds ElementNode instances, which readers cast back on each access; addItem is the only code
   * shown that adds to it.
   */
  private Vector items = new Vector(3, 1);
  private  static final String[] DEFAULT_TAGS = {
    TableSet.unscramble("") //$NON-NLS-1$
  };
  public static final String MARK_TEXT = ""; //$NON-NLS-1$
  public static final String END_TEXT = ""; //$NON-NLS-1$
  private static final String[] ALIASES = {
    "", //$NON-NLS-1$
    "" //$NON-NLS-1$
  };
  public static final String HINT_TEXT = ""; //$NON-NLS-1$

  public static void main(String[] args) {
  }

	/**
	 * Sets the decoded label and a limit of 700 on top of the inherited name.
	 */
	public Block(String name) {
		super(name);
        label = new String(StringDecoder.decode("")); //$NON-NLS-1$
		limit = 700;
	}
    @Override
    public String getDisplayName() {
        return getTypeName();
    }
    @Override
    public String getLabel() {
        // Starts from the plain label and adds a decorated copy of current only when its string
        // form is non-empty, so an empty current gives the bare label.
        String S = label;
        String Q;
        if (
            (Q = current.toString()) != null &&
            !Q.equals("")) { //$NON-NLS-1$
            S += 
                TableSet.unscramble("") + //$NON-NLS-1$
                Q +
                StringDecoder.decode("");   //$NON-NLS-1$
        }
        return S;
    }
    /**
     * Returns a copy of the text of the first item that is used, finished and whose current is
     * this block, or null when none matches; the found flag ends the loop at that first match.
     */
    public String getSelectedText() {
      boolean found = false;
      String S = null;
      int I;
      int N = items.size();
      ElementNode E;
      for (I = 0; I < N && !found; I++) {
        if (
          (E = (ElementNode) items.elementAt(I)).isUsed() &&
          E.isFinished()) {
          if (E.getCurrent() == this) {
        	found = true;
        	S = new String(E.getText());
          }
        }
      }
      return S;
    }
	@Override
	public SourceLocation execute(
	  Session session,
	  NodeTree treeState,
	  String stackID,
	  int kind,
	  int indent
	) {
      // Any kind other than 6, 9, 12, 18, 24 and 63 adds no line here but still goes on to
      // evaluate.
      Vector nestLevel = treeState.currentLevel();
      treeState.getOptions();
      String S =
        new String(
          TableSet.unscramble("") //$NON-NLS-1$
          + indent
          + StringDecoder.decode("")); //$NON-NLS-1$
      // An indent of -1 drops the indent text completely, so the line carries no indent number.
      if (indent == -1) {
          S = ""; //$NON-NLS-1$
      }
      switch (kind) {
        // Kind 6 returns from inside the switch, but it makes the same evaluate call as the other
        // kinds.
        case 6:
          nestLevel.addElement(
            new Text(this, kind,
              TableSet.unscramble("") + S + StringDecoder.decode("") + current, //$NON-NLS-1$ //$NON-NLS-2$
              indent));
          return evaluate(
            session.getNodeStack(),
            session.getRegistry(),
            treeState,
            stackID,
            kind,
            indent,
            true);
        case 9:
          nestLevel.addElement(
            new Text(this, kind, current + TableSet.unscramble("") + S, //$NON-NLS-1$
              indent));
          break;
        case 12:
          nestLevel.addElement(
            new Text(this, kind, StringDecoder.decode("") + current + TableSet.unscramble("") + S, indent)); //$NON-NLS-1$ //$NON-NLS-2$
          break;
        case 18:
          nestLevel.addElement(
            new Text(this, kind, TableSet.unscramble("") + S + StringDecoder.decode(""), indent)); //$NON-NLS-1$ //$NON-NLS-2$
          break;
        // Kind 24 adds its line and then reaches the default break, so it acts like the other
        // kinds that add one line.
        case 24:
          nestLevel.addElement(
            new Text(this, kind, StringDecoder.decode("") + S, indent)); //$NON-NLS-1$
          // falls through
        default:
          break;
        case 63:
          nestLevel.addElement(
            new Text(this, kind, StringDecoder.decode("") + current + TableSet.unscramble("") + S, indent)); //$NON-NLS-1$ //$NON-NLS-2$
          // Only kind 63 also registers the current value as a Choice with the renderer, at the
          // same indent.
          session.getRenderer().addChoice(new Choice(current.toString(), indent));
          break;
      }
      // Both evaluate calls pass skipAppend as true, so the status lines evaluate collects in C
      // are never copied into the level on this path.
      return 
        evaluate(
          session.getNodeStack(),
          session.getRegistry(),
          treeState,
          stackID,
          kind,
          indent,
          true);
	}
	@Override
	public SourceLocation evaluate(
		NodeStack nodeStack,
		HistoryList historyList,
		NodeTree treeState,
		String identifier,
		int kind,
		int indent,
		boolean skipAppend) {
		Vector nestLevel = treeState.currentLevel();
		Vector retainedNodes = treeState.getOptions();
		// Stays the return value unless the unused branch returns its negative location.
		SourceLocation output = new SourceLocation(5, indent);
        Vector C = new Vector(5);
        switch (kind) {
            case 6:
              C.addElement(
                new Text(this, 87, StringDecoder.decode(""), indent)); //$NON-NLS-1$
              break;
            case 9:
              C.addElement(
                new Text(this, 87, TableSet.unscramble(""), indent)); //$NON-NLS-1$
              break;
            case 12:
              C.addElement(
                new Text(this, 87, StringDecoder.decode(""), indent)); //$NON-NLS-1$
              break;
            case 18:
              C.addElement(
                new Text(this, 87, TableSet.unscramble(""), indent)); //$NON-NLS-1$
              break;
            case 24:
              C.addElement(
                new Text(this, 87, StringDecoder.decode(""), indent)); //$NON-NLS-1$
              // falls through
            default:
              break;
            case 63:
              C.addElement(
                new Text(this, 87, TableSet.unscramble(""), indent)); //$NON-NLS-1$
              break;
        }
		// An unused block shows a Header only for kinds 9, 12, 63 and 24; kinds 6 and 18, and any
		// other kind, fall to the final return without adding anything to the level.
		if (!used) {
			if (9 == kind
				|| 12 == kind
				|| 63 == kind
				|| 24 == kind) {
				if (!skipAppend) {
					StringUtils.appendAll(C, nestLevel);
				}
				nestLevel.addElement(
					new Text(this, 93, TableSet.unscramble(""), indent)); //$NON-NLS-1$
				retainedNodes.addElement(
					new Header(
						getDisplayName(),
						getLabel(),
						"", //$NON-NLS-1$
						indent));
				// The negative code, -5 against the usual 5, lets callers tell the unused case
				// apart at the same indent.
				return 
					new SourceLocation(-5, indent);
			}
		} else {
			C.addElement(
				new Text(this, 87, StringDecoder.decode(""), indent)); //$NON-NLS-1$
			// A block that is used but still has an unfinished item stops here with status kind 99
			// and a Header.
			if (!isAllEnabled()) {
				if (!skipAppend) {
					StringUtils.appendAll(C, nestLevel);
				}
				nestLevel.addElement(
					new Text(this, 99, TableSet.unscramble(""), indent)); //$NON-NLS-1$
				retainedNodes.addElement(
					new Header(
						getDisplayName(),
						getLabel(),
						"", //$NON-NLS-1$
						indent));
				return output;
			}
			C.addElement(
				new Text(this, 87, StringDecoder.decode(""), indent)); //$NON-NLS-1$
			// An unassigned block adds a Header only for kinds 63 and 12; for other kinds C is
			// built but never appended, and output is returned.
			if (!assigned) {
				if (63 == kind || 12 == kind) {
					if (!skipAppend) {
						StringUtils.appendAll(C, nestLevel);
					}
					nestLevel.addElement(
						new Text(this, 96, TableSet.unscramble(""), indent)); //$NON-NLS-1$
					// Unlike the other two Headers, this one uses the raw label, so no current
					// value is shown.
					retainedNodes.addElement(
						new Header(
							getDisplayName(),
							label,
							"", //$NON-NLS-1$
							indent));
					return output;
				}
			} else {
				// An assigned block adds one more line made of current and describeCode(kind),
				// then appends everything in C unless skipAppend is set.
				C.addElement(
					new Text(this, 87,
						StringDecoder.decode("") + current + TableSet.unscramble("") //$NON-NLS-1$ //$NON-NLS-2$
							+ describeCode(kind) + StringDecoder.decode(""), //$NON-NLS-1$
						indent));
				if (!skipAppend) {
					StringUtils.appendAll(C, nestLevel);
				}
			}
		}
		return output;
	}
	@Override
	public void addNodes(
		java.util.Vector nodes,
		Scope n,
		String leadingIndentation,
		String trailingIndentation,
		int renderingFlags)
	{
	}
	@Override
	protected String[] getTokenNames() {
		return ALIASES;
	}
	@Override
	public String getTypeName() {
		return TableSet.unscramble(""); //$NON-NLS-1$
	}
    public void addItem(ElementNode n) {
        items.addElement(n);
    }
    /**
     * Returns true for an empty list; otherwise it stops at the first item that is not finished.
     */
    public boolean isAllEnabled() {
      boolean enabled = true;
      int I, N;
      N = items.size();
      for (I = 0; I < N && enabled; I++) 
        enabled
        = 
          enabled
        &&
          ((ElementNode)items.elementAt(I)).isFinished();
      return enabled;
    }
    @Override
    public void printSummary() {
        // Prints name, label, current and the statusText result on one line to standard output.
        String S = statusText();
        System.out.println(name + StringDecoder.decode("") + label //$NON-NLS-1$
            + TableSet.unscramble("") //$NON-NLS-1$
            + current
            + "" //$NON-NLS-1$
            + S);	
    }
}
