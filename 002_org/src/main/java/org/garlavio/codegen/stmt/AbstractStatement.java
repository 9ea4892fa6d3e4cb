/*
 * Builds the display text for a statement made of a condition expression and a body, adding it to
 * a NodeTree level or to a Label as a Notice. emitStatement adds one Text, pushes the body scope
 * for the first child, then passes parsing to bodyCompiler and returns its result. emitEntry
 * chooses one of several condition texts by whether a body exists, whether the root value is
 * literal, the separator and childID. Subclasses supply plusOne and identity, whose difference is
 * added to the position number in some texts. The static separator is shared by every instance and
 * set to null by each constructor, so it must be set before emitEntry calls equalsIgnoreCase on
 * it.
 */
package org.garlavio.codegen.stmt;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.format.text.Expression;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.ScriptParser;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.Compiler;
import org.garlavio.model2.Label;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Text;
import org.garlavio.settings.TutorSettings;
import org.garlavio.summary.IntRingBuffer;

/**
 * AbstractStatement holds the parsed parts of a statement made of a
 * condition expression and a body, and builds the display text for it.
 */
public abstract class AbstractStatement extends ScriptParser {

  /**
   * Copied first into every array getTokenNames returns; its length is read at run time, so adding
   * names here grows that array.
   */
  private static final String[] baseNames = {"",
                                             "", ""};

  protected String label;
  public static final String PREFIX_MARK = "";
  protected Compiler bodyCompiler;
  public static final String SUFFIX_MARK = "";
  protected static final String OPEN_MARK = "";
  public static final String CLOSE_MARK = "";
  /**
   * Zero here; DoWhileStatement sets it to 3 in its constructor.
   */
  protected int maxLoops = 0;

  protected Vector rightItems;
  protected Compiler exprCompiler;
  protected String rest;
  protected String body;
  protected Expression expression;
  public static final String EMPTY_TEXT = "";
  /**
   * Sets the capacity of the item vectors: LEVEL_LIMIT - 1 gives an initial capacity of 2, growing
   * by one. BlockStatement sizes its own vectors the same way.
   */
  protected static final int LEVEL_LIMIT = 3;
  protected Scope scope;
  protected Vector leftItems;
  public static final String Scanner2 = "";
  protected int counter;
  /**
   * Static, so one value is shared by all statements; every constructor sets it to null again.
   */
  protected static String separator;
  public static final String ELEMENT_MARK = "";
  public static final String Symbols =   "";
  protected String openLabel = "";
  protected Compiler compiler;
  public static final String RETRY_MARK = "";
  protected static final int MAX_LENGTH = 100;

  protected String getTag() {
    return "";
  }

  protected abstract int plusOne(int in);

  /**
   * emitStatement() adds the statement's text to the current display level
   * and parses the body. For the first child the body's scope is pushed
   * onto the session's node stack.
   */
  protected SourceLocation emitStatement(Session session, NodeTree outList, boolean justHighlight,
                                         int childIndex, int startCursorPos) {

    String s;

    // The Text uses code 75 and takes startCursorPos as its position, not the statement's index.
    s = IntRingBuffer.decode("");
    outList.currentLevel().addElement(new Text(this, 75, s, startCursorPos));

    // Only the first child pushes a scope, and it is pushed before bodyCompiler.parse runs so the
    // body parse finds it on the session's node stack.
    if (childIndex == 0)
      session.getNodeStack().push(bodyCompiler.getScope().deepCopy());

    // The body's SourceLocation is handed back unchanged as this statement's result.
    return bodyCompiler.parse(session, outList, justHighlight);
  }

  /**
   * addFeedback() attaches a notice describing the condition expression
   * to the label moi when the feedback level asks for it.
   */
  protected void addFeedback(Label moi, int astCode) {
    Notice feedbackLink;
    Text tmpDisplay;
    String answer;
    boolean execute = false;

    //add any feedback
    switch (TutorSettings.feedbackAmountLevel) {
      case 2:
      case 3:
      case 4:
        if (execute == false) {
          execute = true;
          // Feedback is given only when the expression is not grouped, not flagged and its
          // precedence is not 1; otherwise the method returns before any Notice is made.
          execute = !expression.isGrouped() && !expression.isFlagged()
                  && (1 != expression.getPrecedence());
          if (execute == false)
            return;
        }

        // The notice takes its token from getCloseToken, which subclasses such as DoWhileStatement
        // override.
        feedbackLink = new Notice(getCloseToken(), getSeparator(), "", astCode);

        //attach it to the label
        moi.addUnique(feedbackLink);

        // The answer text places the separator, the expression text and its root description
        // between fixed pieces.
        answer = StringDecoder.decode("") + separator + IntRingBuffer.decode("") +
                StringDecoder.decode("") + expression.toString() + IntRingBuffer.decode("")
                + expression.describeRoot() + StringDecoder.decode("");
        // Code 93 marks this as feedback text; it is placed under the notice, not in a display
        // level.
        tmpDisplay = new Text(this, 93, answer, astCode);

        feedbackLink.addChild(tmpDisplay);
        break;
    }

    return;
  }

  /**
   * An empty Vector with initial capacity 2.
   */
  public Vector createBuffer() {
    return new Vector(2);
  }

  protected abstract int identity(int in);

  @Override
  public int countChildren(int level) {
    // Counting goes to the body, so the count depends on bodyCompiler and not on this statement's
    // own parts.
    return bodyCompiler.countChildren(level);
  }

  /* emitEntry()
  adds the text describing the condition to the current display level
   * inputs
   NodeTree outList
   * int childID selects which text is shown
   * int astCode position used for the text
   */
  protected SourceLocation emitEntry(NodeTree outList, int childID, int astCode) {
    String sVal;
    Vector scrDisplay;
    SourceLocation selectionHeader;


    scrDisplay = outList.currentLevel();    //current display level


    sVal = "";
    // This header is returned on every path; the method's visible effect is the single Text added
    // to the current level.
    selectionHeader = new SourceLocation(5);

    // With a body, the text depends on whether the root value is literal and then on childID; a
    // separator match counts only for childID 1.
    if (body != null) {
      if (expression.getRoot().getValue().isLiteral()) {
        if (childID == 0) {
          sVal = IntRingBuffer.decode("");

          sVal += separator + StringDecoder.decode("") +
                  expression.getDescription() + IntRingBuffer.decode("")
                  + astCode + StringDecoder.decode("")
                  + IntRingBuffer.decode("") + separator + StringDecoder.decode("");

          // In BlockStatement plusOne(in) is in + 1 and identity(in) is in, so astCode 7 gives 7 +
          // 8 - 7 = 8, that is astCode + 1.
          sVal += (astCode + plusOne(astCode) -identity(astCode)) + IntRingBuffer.decode("");
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));
        }

        else if (separator.equalsIgnoreCase("") && childID == 1) {

          sVal = StringDecoder.decode("") + separator + IntRingBuffer.decode("")
                  + expression.getDescription() + StringDecoder.decode("")
                  + IntRingBuffer.decode("") + astCode + StringDecoder.decode("") +
                  IntRingBuffer.decode("") + separator + StringDecoder.decode("");
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));

        }

        else {

          sVal = IntRingBuffer.decode("") + separator + StringDecoder.decode("")
                  + expression.getDescription() +

                  IntRingBuffer.decode("") + StringDecoder.decode("")
                  + astCode + IntRingBuffer.decode("") +

                  StringDecoder.decode("") +
                  separator + IntRingBuffer.decode("");
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));
        }
      } else {
        if (childID == 0) {
          sVal = StringDecoder.decode("") + separator + IntRingBuffer.decode("")
                  + expression.getDescription() + StringDecoder.decode("") +
                  astCode + IntRingBuffer.decode("")
                  +

                  StringDecoder.decode("")
                  + separator + IntRingBuffer.decode("");
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));
        }


        else if (separator.equalsIgnoreCase("") && childID == 1) {

          sVal = StringDecoder.decode("") + separator + IntRingBuffer.decode("")
                  + expression.getDescription() + StringDecoder.decode("") +
                  IntRingBuffer.decode("") + astCode + StringDecoder.decode("") +
                  separator + IntRingBuffer.decode("");
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));

        } else {
          sVal = StringDecoder.decode("") + separator + IntRingBuffer.decode("")
                  + expression.getDescription() + StringDecoder.decode("") +
                  IntRingBuffer.decode("") + astCode + StringDecoder.decode("") +
                  separator + IntRingBuffer.decode("");
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));
        }
      }
    }  //end body != null
    else {
      // Without a body the separator chooses the text first, and childID counts only when it
      // matches.
      if (separator.equalsIgnoreCase("")) {
        if (childID == 0) {
          sVal = StringDecoder.decode("") + separator + IntRingBuffer.decode("")
                  + StringDecoder.decode("") + IntRingBuffer.decode("")
                  + astCode + StringDecoder.decode("") +

                  IntRingBuffer.decode("")
                  + StringDecoder.decode("") + IntRingBuffer.decode("");
          sVal += (astCode + plusOne(astCode) - identity(astCode)) +

                  StringDecoder.decode("");
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));

        } else {
          sVal = IntRingBuffer.decode("") + separator +
                  StringDecoder.decode("") + IntRingBuffer.decode("")
                  + astCode + StringDecoder.decode("")
                  + IntRingBuffer.decode("");
          sVal += (astCode + plusOne(astCode) - identity(astCode)) +

                  StringDecoder.decode("");
          // This branch also prints the built text to standard output before adding it.
          System.out.println(IntRingBuffer.decode("") + sVal);
          scrDisplay.addElement(new Text(this, 30, sVal, astCode));
        }
      } else {
        sVal = StringDecoder.decode("") + separator + IntRingBuffer.decode("")
                + StringDecoder.decode("") + astCode
                + IntRingBuffer.decode("") + StringDecoder.decode("") +
                IntRingBuffer.decode("") + separator + StringDecoder.decode("");
        scrDisplay.addElement(new Text(this, 30, sVal, astCode));
      }
    }

    return selectionHeader;

  }

  /**
   * Adds exactly one item to input and one to guards on each call, so the two vectors stay the
   * same length.
   */
  public void collectNames(Vector input, Vector guards) {

    String expr;

    expr = expression.getRoot().getText();
    if (body != null) {
      // When there is a body and the root text contains any of the four markers, the left operand
      // value goes to input and the right value to guards; otherwise the root value goes to both.
      if (expr.indexOf("") != -1 || expr.indexOf("") != -1
              || expr.indexOf("") != -1 ||
              expr.indexOf("") != -1) {
        input.addElement(expression.getRoot().getLeftOperand().getValue());
        guards.addElement(expression.getRoot().getRight().getValue());
      } else {
        input.addElement(expression.getRoot().getValue());
        guards.addElement(expression.getRoot().getValue());
      }
    } else {
      input.addElement(expression.getRoot().getValue());
      guards.addElement(expression.getRoot().getValue());
    }
    return;
  }

  public static void main(String[] args) {

  }

  @Override
  public String[] getTokenNames() {
    String host[];
    // newIndex counts slots past baseNames: one for the tag plus two for levels 0 and 1, or one
    // for levels 2 to 4, or none for other levels. With three base names, level 0 gives 6 entries,
    // level 3 gives 5 and level 7 gives 4.
    int newIndex = 1;
    int len = 0;

    len = Array.getLength(baseNames);

    switch(TutorSettings.feedbackAmountLevel)
    {
      case 0:
      case 1:
        newIndex += 2;
        break;
      case 2:
      case 3:
      case 4:
        newIndex++;

    }

    host = new String [len + newIndex];
    // Reused as the write position once the array size is fixed.
    newIndex = 0;

    for (int i = 0; i < len; ++i)
      host[newIndex++] = baseNames[i];

    // The tag always comes right after the base names; subclasses can override getTag.
    host[newIndex++]= getTag();

    // This switch must use the same cases as the first one so that every allocated slot is filled.
    switch(TutorSettings.feedbackAmountLevel)
    {
      case 0:
      case 1:
        host[newIndex++]   = "";
        host[newIndex++]   = "";
        break;
      case 2:
      case 3:
      case 4:
        host[newIndex++]   = "";
        break;

    }


    return host;
  }

  public AbstractStatement(String s) {

    super(s);
    body = "";
    rest = "";
    // Clears the separator shared by every existing statement, not just this one.
    AbstractStatement.separator = null;

    label = "";

    // Both vectors start with capacity 2 and grow by one element at a time.
    leftItems = new Vector(LEVEL_LIMIT - 1, 1);
    rightItems = new Vector(LEVEL_LIMIT - 1,1);

  }

}
