/*
 * Models a whole program as a function definition whose items are collected, emitted and evaluated
 * according to token kind. collectItem attaches each entry to a syntax-error, section or nested
 * FunctionDefinition parent, and emitNested later casts that parent back and lets it append
 * records, so both methods must classify tokens the same way. evaluateNested pushes and pops scope
 * copies on the session's node stack around the program body, and parse turns three negative
 * result codes into closing text records. reportMissingMain and getValues carry the missing main()
 * message.
 */
package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.error.ProblemException;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.messages.Section;
import org.garlavio.messages.SyntaxErrorMessages;
import org.garlavio.model2.Header;
import org.garlavio.model2.Text;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;

public class ProgramEntity extends FunctionDefinition {
  @Override
  protected void collectItem(Item entry, HistoryList historyList) {
    String token;

    // Entries matching either fixed token are skipped and get no parent.
    if (((token = entry.getName()).equals("")) || (token.equals(""))) {
      return;
    }
    // The keyword checks run in a fixed order, so a token that passes several tests gets the
    // parent type of the first one.
    if (SourceScanner.isPlainKeyword(token, 0)) {
      entry.setParent(new SyntaxErrorMessages(token, scope,
        historyList));
      return;
    }
    if (SourceScanner.isQualifiedKeyword(token, 0)) {
      entry.setParent(new Section(token, scope,
        historyList));
      return;
    }
    if (SourceScanner.isIfElseChain(token, 0)) {
      if (token.endsWith("")) {
        FunctionDefinition therecord = new FunctionDefinition(scope,
          historyList, token);
        // The nested definition records a copy of the current scope as its caller and is also kept
        // in items, which getSubprograms filters later.
        therecord.setCaller(scope.copyScope());
        items.addElement(therecord);
        entry.setParent(therecord);
        return;
      }
    }
    super.collectItem(entry, historyList);
  }

  protected String getDescription() {
    return StringDecoder.decode("");
  }

  public static void main(String[] argv) {
    // Builds a program with a fresh history, emits its children into a vector and prints that list
    // under a decoded title.
    ProgramEntity programNode = new ProgramEntity(null, new HistoryList(),
      "");
    Vector parameters = new Vector(2, 1);
    programNode.addChildren(parameters, new Session(""));
    StringUtils.printListWithTitle(ProblemException.unscramble(""), parameters);
  }

  @Override
  public SourceLocation parse(Session sd, NodeTree cacheTree,
    boolean parseRules) {
    // The inherited parse runs first; only the three negative codes are handled here, and any
    // other location is returned as is.
    SourceLocation loc = super.parse(sd, cacheTree, parseRules);

    Vector recordRoot = cacheTree.currentLevel();
    cacheTree.getOptions();
    int lineNumber = 0;
    switch (loc.getLine()) {
      case -15: {
        // For codes -15 and -10 the new record reuses the depth of the last record already at this
        // level, so the level must not be empty here.
        lineNumber = ((Text) recordRoot.lastElement()).getDepth();
        recordRoot.addElement(new Text(this, 51, StringDecoder.decode(""), lineNumber));
        break;
      }
      case -10: {
        lineNumber = ((Text) recordRoot.lastElement())
          .getDepth();
        recordRoot.addElement(new Text(this, 51,
          ProblemException.unscramble(""), lineNumber));

        break;
      }
      case -5: {
        // For code -5 the line is taken from the location's column instead.
        lineNumber = loc.getColumn();
        recordRoot.addElement(new Text(this, 51,
          StringDecoder.decode(""), lineNumber));
        break;
      }
      default:
        return loc;
    }
    // Each handled code is reported as location 0.
    return new SourceLocation(0);
  }

  protected void reportMissingMain(String s, int lineNumber,
    NodeTree cacheTree) {
    // Adds the error text to the current level and a Program header carrying the syntax error
    // message to the options list, both at the given line.
    Vector recordRoot = cacheTree.currentLevel();
    Vector cases = cacheTree.getOptions();
    recordRoot.addElement(new Text(this, 45,
      ProblemException.unscramble(""), lineNumber));
    cases.addElement(new Header(getDisplayName(), "Program",
      SYNTAX_ERROR_MESSAGE, lineNumber));
  }

  public Vector getSubprograms() {
    // Collects each item that is a FunctionDefinition, in items order; the vector is empty when
    // there are none.
    Vector subprogramsDefinitions = new Vector(2, 1);
    int nChildren = items.size();
    for (int i = 0; i < nChildren; i++) {
      if (items.elementAt(i) instanceof FunctionDefinition) {
        subprogramsDefinitions.addElement(items.elementAt(i));
      }
    }
    return subprogramsDefinitions;
  }

  public static final String SYNTAX_ERROR_MESSAGE = "Syntax Error: "
    + "Program does not contain the function main()";

  public static final int MAX_STEPS = 2300;

  private static final String[] MAIN_MISSING_MESSAGES = { SYNTAX_ERROR_MESSAGE };

  public static final String EMPTY = "";

  public ProgramEntity(Scope parent, HistoryList historyList, String text) {
    super(parent, historyList, text);
    // Each program node starts with the function name Program, whatever text is passed in.
    functionName = "Program";
  }

  @Override
  protected int emitNested(Item entry, int lineNumber, Vector records,
    Session session) {
    String lexeme = entry.getName();
    entry.setIndex(lineNumber);
    // Each branch casts the parent set by collectItem, so an entry must be collected before it is
    // emitted; the line count advances by that parent's depth.
    if (SourceScanner.isPlainKeyword(lexeme, 0)) {
      SyntaxErrorMessages syntaxMessage = (SyntaxErrorMessages) entry
        .getParent();
      // The position one past the current record count is passed to addNodes as the next record's
      // number.
      syntaxMessage
        .addNodes(
          records,
          scope,
          StringDecoder.decode(""),
          "",
          (records.size() + 1));
      return lineNumber += syntaxMessage.getDepth();
    }
    if (SourceScanner.isQualifiedKeyword(lexeme, 0)) {
      Section section = (Section) entry.getParent();
      section.addNodes(records, scope, ProblemException
        .unscramble(""), "", (records.size() + 1));
      return lineNumber += section.getDepth();
    }
    if (SourceScanner.isIfElseChain(lexeme, 0)) {
      if (lexeme.endsWith("")) {
        FunctionDefinition therecord = (FunctionDefinition) entry
          .getParent();
        therecord.addChildren(records, session);
        return lineNumber += therecord.getDepth();
      }
    }
    return super.emitNested(entry, lineNumber, records, session);
  }

  @Override
  public String[] getValues() {
    return (DialogFactory.getDefaultDialog()
      .toList(MAIN_MISSING_MESSAGES));
  }

  @Override
  protected SourceLocation evaluateNested(Item entry, Session session,
    NodeTree cacheTree, boolean parseRules) {
    Vector recordRoot = cacheTree.currentLevel();
    String lexeme = entry.getName();
    int lineNumber = entry.getIndex();
    NodeStack scopeChain = session.getNodeStack();

    // A matching entry opens the program body: a deep copy of the scope is pushed and the
    // description drives the call-chain expansion.
    if (lexeme.equals("")) {
      scopeChain.pushNode(scope.deepCopy());
      recordRoot.addElement(new Text(this, 45,
        StringDecoder.decode(""), -1));
      return expandCallChain(session, cacheTree, getDescription(), lineNumber,
        parseRules, true);
    }
    // The closing token pops the scope pushed above, so opening and closing entries must stay
    // balanced on the session's node stack.
    if (lexeme.equals("")) {
      scopeChain.pop();
      recordRoot.addElement(new Text(this, 51,
        ProblemException.unscramble(""), lineNumber));
      return new SourceLocation(0);
    }
    // Syntax-error and section entries are not evaluated here and yield location 5.
    if ((SourceScanner.isPlainKeyword(lexeme, 0))
      || (SourceScanner.isQualifiedKeyword(lexeme, 0))) {
      return (new SourceLocation(5));
    }
    if (SourceScanner.isIfElseChain(lexeme, 0)) {
      if (lexeme.endsWith("")) {
        // A matching if/else chain is evaluated again, recursively, as a new Item built from a
        // fixed token.
        return evaluateNested(new Item(""), session, cacheTree,
          parseRules);
      }
    }
    return super.evaluateNested(entry, session, cacheTree, parseRules);
  }

  @Override
  public String getDisplayName() {
    return "Program";
  }
}
