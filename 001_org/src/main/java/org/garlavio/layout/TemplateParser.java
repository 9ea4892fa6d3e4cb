/*
 * Turns an expression string into a tree of operator and operand nodes, evaluates that tree within
 * a session, and writes result lines, explanation steps and marks into a document model. The
 * string constructors run init, which calls parse: tokenize splits the text, and each token
 * becomes either a primary node (an operator or a parenthesised group) or a secondary node (a
 * literal, a variable link, a declaration or a member reference). buildRoot then links the primary
 * nodes by level and inserts the operands. The LayoutNode constructors skip parsing and collect
 * both lists from an existing tree. process or processTerm run compile, which resolves
 * declarations before reading the root status, and then either emit one step line or call finish.
 */
package org.garlavio.layout;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerList;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.checker.function.WhileStatement;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.ItemList;
import org.garlavio.view.items.Message;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.DeclNode;
import org.garlavio.lookup.FunctionRef;
import org.garlavio.lookup.ExprNode;
import org.garlavio.lookup.ParamNode;
import org.garlavio.lookup.ResultNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.lookup.WrapperNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.c.a.c.a.a.layout.ChainedValue;
import org.garlavio.c.a.c.a.a.layout.LeftToRightOperator;
import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;
import org.garlavio.calc.operators.AdditionOperator;
import org.garlavio.calc.operators.BinaryOperator;
import org.garlavio.calc.operators.PowerOperator;
import org.garlavio.calc.operators.DivideOperator;
import org.garlavio.calc.operators.DivisionOperator;
import org.garlavio.calc.operators.MultiplyOperator;
import org.garlavio.calc.operators.NegateOperator;
import org.garlavio.calc.operators.PlusOperator;
import org.garlavio.calc.operators.PowerOperator2;
import org.garlavio.calc.operators.SubtractionOperator;
import org.garlavio.core.engine.expr.tree.ops.assign.AndAssignment;
import org.garlavio.checker.rules.ArithmeticBinding;
import org.garlavio.checker.rules.ArithmeticOperator;
import org.garlavio.checker.rules.AssignmentOperator;
import org.garlavio.checker.rules.BitwiseAssignmentOperator;
import org.garlavio.checker.rules.BitwiseOperator;
import org.garlavio.checker.rules.LeftShiftAssignmentOperator;
import org.garlavio.checker.rules.OperatorNode;
import org.garlavio.core.engine.expr.tree.ops.assign.LogicalNotOperator;
import org.garlavio.checker.rules.MultiplicativeAssignmentOperator;
import org.garlavio.core.engine.expr.tree.ops.assign.OrAssignment;
import org.garlavio.checker.rules.PostfixOperator;
import org.garlavio.checker.rules.PrefixIncrementOperator;
import org.garlavio.checker.rules.PrefixDecrementOperator;
import org.garlavio.checker.rules.PrefixNode;
import org.garlavio.checker.rules.AdditiveAssignmentOperator;
import org.garlavio.checker.rules.ValueRule;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.core.engine.expr.tree.ops.assign.XorAssignment;
import org.garlavio.calc.operator.XorOperator;
import org.garlavio.calc.operator.ShiftRightOp;
import org.garlavio.calc.operator.BitwiseNotOp;
import org.garlavio.calc.operator.ShiftLeftOperator;
import org.garlavio.calc.operator.BitwiseAndOperator;
import org.garlavio.calc.operator.BitwiseOrOp;
import org.garlavio.calc.operator.ShiftOperator;
import org.garlavio.expression.logic.LogicalCondition;
import org.garlavio.expression.logic.LogicalOperation;
import org.garlavio.expression.logic.InfixNode;
import org.garlavio.expression.logic.AndOperator;
import org.garlavio.expr.relational.LessThan;
import org.garlavio.expr.relational.RelationalOperator;
import org.garlavio.expr.relational.LessOrEqual;
import org.garlavio.expr.relational.GreaterThan;
import org.garlavio.expr.relational.GreaterOrEqual;
import org.garlavio.c.a.c.a.a.pointer.RightToLeftOperator;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.cache.AnswerSpec;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.LocalScope;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.SpellChecker;
import org.garlavio.cache.TextCatalog;
import org.garlavio.compiler.eval.EntryPanel;
import org.garlavio.compiler.eval.IncludeNode;
import org.garlavio.compiler.eval.ProxyNode;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.ArraySubscriptError;
import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.arrayaccess.member.ExtendedNode;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.MemberAccess;
import org.garlavio.arrayaccess.member.MemberScope;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.NumberValidator;
import org.garlavio.charcodes.PrintableChar;
import org.garlavio.charcodes.Sample;
import org.garlavio.model.Element;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.error.CodecException;
import org.garlavio.ui.callout.link.ConnectorSet;
import org.garlavio.util.lexing.OperatorScanner;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;

public class TemplateParser extends AbstractDiagnostic {
  /**
   * Number of operator levels and the size of levelBuckets; bucketByLevel stores an operator of
   * depth d at index d-1, so every operator depth must lie between 1 and this value.
   */
  public final static int maxLevels = 18;

  /**
   * Operand nodes in token order, filled by parse or by rootNode.collect; useFirstVariant reads
   * the last entry while parsing is still under way.
   */
  private Vector secondaryNodes;
  /**
   * Token list of the last parse; joinLabels reads it by position, and only parse assigns it, so
   * instances built from a LayoutNode leave it unset.
   */
  private Vector tokens;
  /**
   * Top of the linked tree; every type query (isArithmetic, isAssignment and so on) is an
   * instanceof check on this node.
   */
  private LayoutNode rootNode;
  /**
   * Operator and parenthesis nodes in token order; buildRoot and bucketByLevel group them by
   * depth.
   */
  private Vector primaryNodes;
  protected String sourceText;
  /**
   * Type label given to operands whose type is not otherwise known; parse returns its running
   * value, and labelOf falls back to it.
   */
  private String defaultLabel;
  /**
   * Operators grouped by depth, index = depth - 1; rebuilt by buildRoot and by the LayoutNode
   * constructors, and read by getLevels and hasValue.
   */
  private Vector[] levelBuckets;
  protected Scope context;
  /**
   * Position passed to buildCall as the index of the entries it creates; stays -1 unless the
   * three-argument constructor sets it.
   */
  private int sourceIndex = -1;
  /**
   * Language-specific factory that supplies type names, token classes and some operator nodes; the
   * constructors and init set it from ComponentFactory.getDefault.
   */
  private AbstractTokenizer provider;

  /**
   * Option names that getOptions returns; the same array instance is handed out on every call, so
   * a caller that writes into it changes it for all instances.
   */
  private final static String[] defaultNames = new String[]{
      CodecException.decode(""), ConnectorSet.unscramble(""),
      CodecException.decode(""), ConnectorSet.unscramble(""),
      CodecException.decode(""), ConnectorSet.unscramble(""),
      CodecException.decode(""), ConnectorSet.unscramble(""),
      CodecException.decode("")
  };

  /**
   * Gathers the name of each primary node, in token order, into a new vector.
   */
  private Vector collectStrings() {
    Vector items = new Vector(2, 1);
    for (int i = 0; i < primaryNodes.size(); i++) {
      items.addElement(((LayoutNode) primaryNodes.elementAt(i)).getName());
    }
    return items;
  }

  /**
   * Creates the operator node for the given symbol; the flag selects between
   * the two forms an ambiguous symbol can take.
   */
  protected OperatorPattern createNode(String symbol, boolean firstForm) {
    // Stays null unless a later branch assigns it; a null result tells parse that the symbol is
    // unknown, and parse then prints the token and adds no node for it.
    OperatorPattern node = null;
    // For symbols that can be read in two ways, firstForm picks the node class; parse gets the
    // flag from useFirstVariant, which looks at the node added just before the symbol.
    if (symbol.equals("")) {
      if (firstForm) {
        return new AdditionOperator();
      }
      return new PlusOperator();
    }
    if (symbol.equals("")) {
      if (firstForm) {
        return new SubtractionOperator();
      }
      return new NegateOperator();
    }
    if (symbol.equals("")) {
      return new DivideOperator();
    }
    if (symbol.equals("")) {
      // Some symbols are built by the language provider, so the node class depends on the
      // configured language and not on this method.
      return provider.createTreeBuilder();
    }
    if (symbol.equals("")) {
      if (firstForm) {
        return new MultiplyOperator();
      }
      return new RightToLeftOperator();
    }
    if (symbol.equals("")) {
      // The provider's parser is tried first; a PowerOperator2 is built only when the provider
      // returns null, and otherwise the provider's node falls through to the final return.
      if ((node = provider.createParser()) == null) {
        return new PowerOperator2();
      }
    } else {
      if (symbol.equals("")) {
        return new DivisionOperator();
      }
      if (symbol.equals("")) {
        return new LessThan();
      }
      if (symbol.equals("")) {
        return new GreaterThan();
      }
      if (symbol.equals("")) {
        return new LessOrEqual();
      }
      if (symbol.equals("")) {
        return new GreaterOrEqual();
      }
      if (symbol.equals("")) {
        return provider.createFrame();
      }
      if (symbol.equals("")) {
        return provider.createBuilder();
      }
      if (symbol.equals("")) {
        return new AndOperator();
      }
      if (symbol.equals("")) {
        return new InfixNode();
      }
      if (symbol.equals("")) {
        return new LogicalOperation();
      }
      if (symbol.equals("")) {
        return new BitwiseAndOperator();
      }
      if (symbol.equals("")) {
        return new BitwiseOrOp();
      }
      if (symbol.equals("")) {
        // One symbol gives a PowerOperator when TutorSettings.defaultProgrammingLanguage is 5 and
        // an XorOperator for any other setting.
        if (5 == TutorSettings.defaultProgrammingLanguage) {
          return new PowerOperator();
        }
        return new XorOperator();
      }
      if (symbol.equals("")) {
        return new BitwiseNotOp();
      }
      if (symbol.equals("")) {
        return new ShiftLeftOperator();
      }
      if (symbol.equals("")) {
        return new ShiftRightOp();
      }
      if (symbol.equals("")) {
        return new ShiftOperator();
      }
      if (symbol.equals("")) {
        return new ValueRule();
      }
      if (symbol.equals("")) {
        return new ArithmeticOperator();
      }
      if (symbol.equals("")) {
        return new AdditiveAssignmentOperator();
      }
      if (symbol.equals("")) {
        return new MultiplicativeAssignmentOperator();
      }
      if (symbol.equals("")) {
        return new LogicalNotOperator();
      }
      if (symbol.equals("")) {
        return new ArithmeticBinding();
      }
      if (symbol.equals("")) {
        return new LeftShiftAssignmentOperator();
      }
      if (symbol.equals("")) {
        return new BitwiseAssignmentOperator();
      }
      if (symbol.equals("")) {
        return new BitwiseOperator();
      }
      if (symbol.equals("")) {
        return new AndAssignment();
      }
      if (symbol.equals("")) {
        return new OrAssignment();
      }
      if (symbol.equals("")) {
        return new XorAssignment();
      }
      // firstForm chooses between PrefixIncrementOperator and PrefixNode; the branch below uses
      // the flag the same way for PostfixOperator and PrefixDecrementOperator.
      if (symbol.equals("")) {
        if (firstForm) {
          return new PrefixIncrementOperator();
        }
        return new PrefixNode();
      }
      if (symbol.equals("")) {
        if (firstForm) {
          return new PostfixOperator();
        }
        return new PrefixDecrementOperator();
      }
      if (symbol.equals("")) {
        return new LeftToRightOperator();
      }
      if (symbol.equals("")) {
        // This branch assigns rather than returns, so a ChainedValue reaches the final return just
        // as the provider-built node above does.
        node = new ChainedValue();
      }
    }
    return node;
  }

  /**
   * Asks each ChainedValue among the primary nodes for an indexed error entry at the given
   * revision and keeps the non-null ones; addNode attaches them as children of the element it
   * builds.
   */
  private Vector collectLabels(int revision) {
    Vector items = new Vector(2, 1);
    int n = primaryNodes.size();
    for (int i = 0; i < n; i++) {
      LinkEntry entry;
      if (primaryNodes.elementAt(i) instanceof ChainedValue
          && (entry = ((ChainedValue) primaryNodes.elementAt(i)).createIndexedError(revision)) != null) {
        items.addElement(entry);
      }
    }
    return items;
  }

  /**
   * The root node evaluates itself; call compile first so that declaration operands already hold
   * their results.
   */
  public Literal getStatus() {
    return rootNode.getStatus();
  }

  /**
   * Trims a sorted step list after a failed evaluation. It finds the first NullTextBuffer and its
   * level, keeps it and the items right after it that share that level, removes every later item
   * that is not a NullTextBuffer, then drops each item equal to its successor. It expects at least
   * one NullTextBuffer in the list. Example with levels [A2, N3, B3, C4, N4]: A, N and B are kept,
   * C is removed, N4 stays, and because something was removed a new NullTextBuffer at level 3 is
   * appended.
   */
  private void normalizeList(Vector members) {
    int n = members.size();
    int i = 0;
    while (i < n && !(members.elementAt(i) instanceof NullTextBuffer)) {
      i++;
    }
    int order = ((NullTextBuffer) members.elementAt(i)).getLevel();
    // Skips the run of items at the same level as the first NullTextBuffer; this run is never
    // removed.
    while (i < n && ((TextBuffer) members.elementAt(i)).getLevel() == order) {
      i++;
    }
    boolean remove = false;
    while (i < n) {
      if (!(members.elementAt(i) instanceof NullTextBuffer)) {
        members.removeElementAt(i);
        n--;
        remove = true;
        // removeElementAt shifts the next item into slot i, and i-- together with the i++ below
        // makes that item the next one checked.
        i--;
      }
      i++;
    }
    n = members.size();
    i = 0;
    while (i < n - 1) {
      // Comparing neighbours only collapses runs of equal adjacent items; equal items that are
      // apart both stay, and of two equal neighbours the later one is kept.
      if (((TextBuffer) members.elementAt(i)).sameValuesAs((TextBuffer) members.elementAt(i + 1))) {
        members.removeElementAt(i--);
        n--;
      }
      i++;
    }
    // The appended NullTextBuffer uses the level recorded above, so it sorts with the first null
    // step rather than with the items that were cut.
    if (remove) {
      members.addElement(new NullTextBuffer(ConnectorSet.unscramble(""), order));
    }
  }

  public static void main(String[] args) {
    // The entry point only runs the sample checks through runDemo, which calls runTests.
    runDemo();
  }

  /**
   * Handles position 63 for process. A root that links directly to a variable is evaluated by that
   * variable; a literal root reports its own text and adds an answer. Any other root is compiled,
   * and then either one step line with the result is written or finish reports the full
   * explanation.
   */
  public Outcome processTerm(Session interview, DocumentModel doc, String source, int pos, int revision,
      boolean showSteps) {
    Vector nodes = doc.currentFrame();
    AnswerList solver = interview.getEngine();
    // The revision number is put into the message text so that each step line names the revision
    // it came from.
    String messageText = ConnectorSet.unscramble("") + revision + CodecException.decode("");
    if (rootNode instanceof LinkResolver) {
      return ((LinkResolver) rootNode).getOperator().evaluate(interview, doc, source, pos, revision);
    }
    if (rootNode instanceof WrapperNode) {
      // A literal root needs no evaluation: its status text is written as the step and recorded as
      // the engine's answer, and outcome 5 is returned.
      nodes.addElement(new TextItem(this, pos,
          rootNode.getStatus().getText() + ConnectorSet.unscramble("") + messageText, revision));
      solver.addAnswer(new Answer(rootNode.getStatus().getText(), revision));
      return new Outcome(5, revision);
    }
    // compile resolves declaration operands first, so the root status read here includes their
    // results.
    Literal result = compile(interview, doc, revision, false);
    if (showSteps && !(result instanceof ErrorText)) {
      if (!(result instanceof ErrorText)) {
        String suffix;
        // The composite suffix, which lists renamed subscripted names, is added only when
        // compositeSuffix returns some text.
        if (!(suffix = compositeSuffix()).equals("")) {
          suffix = CodecException.decode("") + suffix;
        }
        nodes.addElement(new TextItem(this, pos,
            ConnectorSet.unscramble("") + result.getText() + CodecException.decode("") + toString()
                + ConnectorSet.unscramble("") + messageText + suffix, revision));
        solver.addAnswer(new Answer(rootNode.getStatus().getText(), revision));
        return new Outcome(5, revision);
      }
      return new Outcome(5, revision);
    }
    return finish(doc, revision);
  }

  /**
   * Returns a copy of each non-empty bucket in ascending level order, so callers cannot reorder
   * the buckets themselves; Vector.clone copies the list but shares its nodes.
   */
  public Vector getLevels() {
    Vector items = new Vector(2, 1);
    for (int i = 0; i < maxLevels; i++) {
      if (levelBuckets[i].size() > 0) {
        items.addElement(levelBuckets[i].clone());
      }
    }
    return items;
  }

  /**
   * Evaluates each declaration operand through the statement parser of the scope on top of the
   * session's history. A FunctionRef is processed with its label chain from joinLabels, any other
   * DeclNode with its declaration text. Each node then holds either the parsed result or an
   * ErrorText.
   */
  public void resolveAll(Session interview, DocumentModel doc, int revision, boolean vocalize) {
    Vector nodes = getAddressedItems();
    StatementParser parser = ((Scope) interview.getHistory().peek()).getContext();
    for (int i = 0, count = nodes.size(); i < count; i++) {
      DeclNode node = (DeclNode) nodes.elementAt(i);
      Outcome result;
      if (node instanceof FunctionRef) {
        result = parser.processText(interview, doc, joinLabels(node), revision, vocalize, false);
      } else {
        result = parser.processText(interview, doc, node.getDeclaration() + "", revision, vocalize, false);
      }
      // A result without a source means the text could not be resolved: an error item at position
      // 93 and a mark element for the variable are added, and the node gets an empty ErrorText.
      if (result.getSource() == null) {
        String variable = node.getName();
        doc.currentFrame().addElement(new TextItem(this, 93,
            CodecException.decode("")
                + variable.substring(0, variable.indexOf(ConnectorSet.unscramble("")) + 1)
                + CodecException.decode("") + ConnectorSet.unscramble("") + CodecException.decode(""),
            revision));
        doc.getMarks().addElement(new Element(DeclNode.defaultLabel(), variable, "", revision));
        node.setResult(new ErrorText(""));
      } else {
        node.setResult(result.getSource());
      }
    }
  }

  /**
   * Sets only the provider and a null context; the node lists, tokens and root stay unset until
   * init runs.
   */
  protected TemplateParser() {
    provider = ComponentFactory.getDefault();
    context = null;
  }

  /**
   * Clears the tree and restores the provider's default label; the inherited limit is set back to
   * 300, the same value that init uses.
   */
  protected void reset() {
    defaultLabel = provider.getSymbolEnd();
    rootNode = null;
    limit = 300;
  }

  @Override
  public String getTitle() {
    return "";
  }

  /**
   * Gives the description of a statement or frame variable behind a link or parameter node, the
   * declaration text for a FunctionRef, and otherwise an empty string.
   */
  private String describeNode(LayoutNode node) {
    String text = "";
    if (node instanceof LinkResolver) {
      Variable variable;
      if ((variable = ((LinkResolver) node).getOperator()) instanceof Statement2) {
        return new StringBuilder(text).append(((Statement2) variable).describe()).toString();
      }
      if (variable instanceof FrameNode) {
        return new StringBuilder(text).append(((FrameNode) variable).describe()).toString();
      }
    } else {
      if (node instanceof ParamNode) {
        Variable variable = ((ParamNode) node).getOperator();
        return new StringBuilder(text).append(((FrameNode) variable).describe()).toString();
      }
      if (node instanceof FunctionRef) {
        text = text + ((FunctionRef) node).getDeclaration();
      }
    }
    return text;
  }

  public boolean isDirect() {
    return rootNode instanceof LinkResolver;
  }

  @Override
  public String toString() {
    // The normalised source with repeated separators collapsed; processTerm puts this text into
    // its step line.
    return collapseSpaces(getNormalizedSource());
  }

  /**
   * Collapse white space - if any in the input.
   */
  public static String collapseSpaces(String input) {
    // String.split yields an empty first piece when the input starts with a separator, and that
    // piece is skipped by the check below; each kept piece gets a separator appended, and trim
    // removes whitespace at both ends of the joined text.
    String[] parts = input.split(ConnectorSet.unscramble(""));
    String result = "";
    int n = Array.getLength(parts);
    for (int i = 0; i < n; i++) {
      if (parts[i] != null && !parts[i].equals("")) {
        result = result + parts[i] + CodecException.decode("");
      }
    }
    return result.trim();
  }

  /**
   * Builds the operand for a member accessed through the previous operand and
   * attaches an error annotation when the member cannot be used there.
   */
  private ExprNode buildCall(LinkResolver previous, String method, String entryName, int index) {
    // Has three outcomes. If the previous operand is not a member scope, an error entry is put on
    // its variable and a bare ExpressionParser link for the member is returned. If the member is
    // not found, an error entry is put on that new link. If the member is found, a ParamNode wraps
    // it, with extra error entries depending on the member's level.
    Variable target;
    if (!((target = previous.getOperator()) instanceof MemberScope)) {
      // The error entry is stored on the target through setScope, which is where addNode later
      // finds it and attaches it as a child.
      LinkEntry entry = new LinkEntry(target.getTitle(), target.getLabel(), "", index);
      String text = ConnectorSet.unscramble("") + target.getResolvedName() + CodecException.decode("") + index
          + ConnectorSet.unscramble("") + CodecException.decode("") + target.getResolvedName()
          + ConnectorSet.unscramble("") + CodecException.decode("");
      entry.addEntry(new TextItem(this, 93, text, index));
      target.setScope(entry);
      ExpressionParser callText = new ExpressionParser(method, entryName);
      return new LinkResolver(callText);
    }
    MemberScope expression = (MemberScope) previous.getOperator();
    MemberAccess member;
    // lookupMember is called with false; a null result means the scope has no such member, and the
    // unresolved member keeps the current default label as its type.
    if ((member = expression.lookupMember(false, method)) == null) {
      ExpressionParser callText = new ExpressionParser(method, entryName);
      LinkEntry entry = new LinkEntry(callText.getTitle(), method,
          expression.getStructureDef().labelAt(0), index);
      String text = ConnectorSet.unscramble("") + method + CodecException.decode("")
          + expression.getResolvedName() + ConnectorSet.unscramble("") + index
          + CodecException.decode("") + ConnectorSet.unscramble("") + method + CodecException.decode("")
          + expression.getResolvedName() + ConnectorSet.unscramble("") + CodecException.decode("");
      entry.addEntry(new TextItem(this, 93, text, index));
      callText.setScope(entry);
      return new LinkResolver(callText);
    }
    ParamNode node = new ParamNode(member);
    Variable var;
    Element mark;
    // Only for a non-global target owned by a Statement2 whose mark address equals the structure's
    // label 6: the mark is moved to label 7 and extra text is put in front of its first entry.
    if (!(var = member.getTarget()).isGlobal() && expression instanceof Statement2
        && (mark = var.getScope()).getAddress().equals(expression.getStructureDef().labelAt(6))) {
      mark.setAddress(((Statement2) expression).labelAt(7));
      String text = ConnectorSet.unscramble("") + var.getResolvedName() + CodecException.decode("")
          + ((Statement2) expression).getBaseName().toLowerCase()
          + ConnectorSet.unscramble("") + expression.getResolvedName() + CodecException.decode("");
      ((TextItem) mark.getEntries().firstElement()).prependText(text);
    }
    // Members at level 1 need no entry; level 2 uses the structure's label 2 as address and any
    // other level uses label 3, each with its own type text.
    if (member.getLevel() != 1) {
      String address;
      String typeText;
      if (member.getLevel() == 2) {
        address = expression.getStructureDef().labelAt(2);
        typeText = ConnectorSet.unscramble("");
      } else {
        address = expression.getStructureDef().labelAt(3);
        typeText = CodecException.decode("");
      }
      LinkEntry entry = new LinkEntry(var.getTypeName(), member.getTargetName(), address, index);
      String baseName;
      // A frame expression uses a fixed base name, and other scopes use their structure's base
      // name in lower case.
      if (expression instanceof FrameNode) {
        baseName = ConnectorSet.unscramble("");
      } else {
        baseName = expression.getStructureDef().getBaseName().toLowerCase();
      }
      String text = CodecException.decode("") + member.getTargetName()
          + ConnectorSet.unscramble("") + baseName
          + CodecException.decode("") + expression.getResolvedName()
          + ConnectorSet.unscramble("") + index
          + CodecException.decode("") + ConnectorSet.unscramble("")
          + member.getTargetName() + CodecException.decode("") + typeText
          + ConnectorSet.unscramble("") + expression.getResolvedName()
          + CodecException.decode("")
          + ConnectorSet.unscramble("");
      entry.addEntry(new TextItem(this, 93, text, index));
      // The ParamNode is returned even when this entry is attached, so parsing goes on and the
      // entry appears in the element that addNode builds.
      var.setScope(entry);
    }
    return node;
  }

  public static String normalize(LayoutNode node) {
    // Unlike toString, this works on the plain text of any node, so process can quote
    // subexpressions of the root.
    return collapseSpaces(TextBuffer.normalize(node.getPlainText()));
  }

  /**
   * Splits the input into tokens: bracketed entries, numbers, identifiers,
   * quoted literals and operators.
   */
  public static Vector tokenize(String input) {
    Vector result = new Vector();
    int i = 0;
    int length = input.length();
    while (i < length) {
      char ch;
      // Whitespace only separates tokens and never becomes part of one, except inside bracketed
      // entries and quoted literals.
      if (Character.isWhitespace(ch = input.charAt(i))) {
        i++;
        continue;
      }
      // A '<' followed by one of the listed letters starts a bracketed entry;
      // TextParser.findClosing finds its end, and the whole span up to and including that closing
      // character becomes one token.
      if (input.charAt(i) == '<' && i + 1 < length && (input.charAt(i + 1) == 'V' || input.charAt(i + 1) == 'R'
          || input.charAt(i + 1) == 'P' || input.charAt(i + 1) == 'F' || input.charAt(i + 1) == 'T'
          || input.charAt(i + 1) == '*' || input.charAt(i + 1) == 'O' || input.charAt(i + 1) == 'C'
          || input.charAt(i + 1) == 'S')) {
        int end = i;
        switch (input.charAt(i + 1)) {
          case '*':
          case 'C':
          case 'O':
          case 'S':
            end = TextParser.findClosing(input, i, true);
            break;
          case 'F': {
            // For 'F' the token spans two bracketed parts: first the tag is closed, then the next
            // delimiter after it is found and closed as well.
            int close = TextParser.findClosing(input, i, true);
            end = TextParser.findClosing(input, input.indexOf(CodecException.decode(""), close + 1), true);
            break;
          }
          case 'P':
          case 'V':
            // For 'P' and 'V' the token is extended over further bracketed parts for as long as
            // the text after the current end begins with the marker literal, so a chained entry
            // stays one token.
            if ((end = TextParser.findClosing(input, i, true)) + 1 < length) {
              String rest = input.substring(end + 1).trim();
              while (rest.startsWith("")) {
                end = TextParser.findClosing(input, input.indexOf("", end), true);
                rest = input.substring(end + 1).trim();
              }
            }
            break;
          case 'R':
          case 'T':
            end = TextParser.findClosing(input, i, true);
            break;
          default:
            break;
        }
        result.add(input.substring(i, end + 1));
        i = end + 1;
        continue;
      }
      if (ch == '.') {
        // A dot right after '>' or ')' follows an entry or a group, so it is consumed and the
        // separator literal is added as the token.
        if (i > 0 && (input.charAt(i - 1) == '>' || input.charAt(i - 1) == ')')) {
          i++;
          result.add("");
          continue;
        }
        int next;
        // A dot at the end of the input is its own token; a dot followed by digits becomes a
        // fraction such as ".25"; any other dot falls through to the operator scan.
        if ((next = i + 1) >= length) {
          result.add(input.substring(i++, next));
          continue;
        }
        if (Character.isDigit(input.charAt(next))) {
          while (next < length && Character.isDigit(input.charAt(next))) {
            next++;
          }
          result.add(input.substring(i, next));
          i = next;
          continue;
        }
      }
      if (ch == '-') {
        int next;
        if ((next = i + 1) >= length) {
          result.add(input.substring(i++, next));
          continue;
        }
        // A minus sign directly followed by digits becomes a signed whole number: "-12" is one
        // token, while a decimal point ends it, so "-1.5" gives "-1" and then ".5".
        if (Character.isDigit(input.charAt(next))) {
          while (next < length && Character.isDigit(input.charAt(next))) {
            next++;
          }
          result.add(input.substring(i, next));
          i = next;
          continue;
        }
      }
      if (Character.isDigit(ch)) {
        int end = i;
        while (end < length && Character.isDigit(input.charAt(end))) {
          // A dot right after a digit is taken into the number, so "3.14" and "5." are single
          // tokens, and so is "1.2.3".
          if (++end < length && input.charAt(end) == '.') {
            end++;
          }
        }
        result.add(input.substring(i, end));
        i = end;
        continue;
      }
      // Identifiers follow Java's rules, so letters, digits, '_' and '$' can continue one.
      if (Character.isJavaIdentifierStart(ch)) {
        int end = i;
        while (end < length && Character.isJavaIdentifierPart(input.charAt(end))) {
          end++;
        }
        result.add(input.substring(i, end));
        i = end;
        continue;
      }
      if (ch == '"') {
        int close;
        // A double-quoted literal ends at the next quote character, with no escape handling; an
        // unterminated quote prints a message and turns the rest of the input into one token.
        if ((close = input.indexOf('"', i + 1)) != -1) {
          result.add(input.substring(i, close + 1));
          i = close + 1;
          continue;
        }
        System.out.println(ConnectorSet.unscramble(""));
        result.add(input.substring(i));
        i = length;
        continue;
      }
      if (ch == '\'') {
        int close;
        // Single-quoted literals look for their end with a decoded string instead of a char, and
        // otherwise follow the same rules as double quotes.
        if ((close = input.indexOf(CodecException.decode(""), i + 1)) != -1) {
          result.add(input.substring(i, close + 1));
          i = close + 1;
          continue;
        }
        System.out.println(ConnectorSet.unscramble(""));
        result.add(input.substring(i));
        i = length;
        continue;
      }
      // Anything else is read as an operator; the current character is not whitespace, so trim
      // only affects the end of the rest. A zero-length result would leave i unchanged.
      String operator = OperatorScanner.readOperator(input.substring(i).trim());
      result.add(operator);
      i += operator.length();
    }
    return result;
  }

  public Vector getAllItems() {
    // getVariables returns a new vector, so adding the declaration operands to it leaves the node
    // lists unchanged.
    Vector result = getVariables();
    result.addAll(getAddressedItems());
    return result;
  }

  /**
   * The steps must run in this order: the lists are created before parse fills them, parse sets
   * tokens and the default label, and buildRoot needs both lists and rebuilds levelBuckets.
   */
  protected void init(String source, Scope context) {
    sourceText = source;
    this.context = context;
    provider = ComponentFactory.getDefault();
    secondaryNodes = new Vector(3, 1);
    primaryNodes = new Vector(3, 1);
    defaultLabel = parse(sourceText, primaryNodes, secondaryNodes);
    // TutorSettings.defaultOpenStudentModel only turns on trace output; parsing gives the same
    // result either way.
    if (TutorSettings.defaultOpenStudentModel) {
      TextUtil.printBlock(CodecException.decode(""), primaryNodes);
      TextUtil.printBlock(ConnectorSet.unscramble(""), secondaryNodes);
    }
    rootNode = buildRoot();
    limit = 300;
    if (TutorSettings.defaultOpenStudentModel) {
      for (int i = 0; i < primaryNodes.size(); i++)
        System.out.println(((LayoutNode) primaryNodes.elementAt(i)).getName());
      for (int i = 0; i < secondaryNodes.size(); i++)
        System.out.println(((LayoutNode) secondaryNodes.elementAt(i)).getName());
    }
  }

  public boolean isArithmetic() {
    // This is the calc.operators BinaryOperator; isBitwise checks a different BinaryOperator from
    // calc.operator.
    return rootNode instanceof BinaryOperator;
  }

  /**
   * Adopts an existing tree instead of parsing: the lists are collected from the node and bucketed
   * by level, and tokens stays unset, so joinLabels cannot be used on this instance.
   */
  public TemplateParser(LayoutNode node, Scope context) {
    this.rootNode = node;
    provider = ComponentFactory.getDefault();
    sourceText = this.rootNode.getPlainText().trim();
    this.context = context;
    primaryNodes = new Vector(3, 1);
    secondaryNodes = new Vector(3, 1);
    this.rootNode.collect(primaryNodes, secondaryNodes);
    levelBuckets = bucketByLevel(primaryNodes);
    // With operands present, the label comes from the tree; with none, the provider's default
    // symbol end is used.
    if (secondaryNodes.size() > 0) {
      defaultLabel = labelOf(this.rootNode);
      return;
    }
    defaultLabel = provider.getSymbolEnd();
  }

  public boolean isTerminal() {
    return rootNode instanceof WrapperNode;
  }

  public String getTypeLabel() {
    return labelOf(rootNode);
  }

  /**
   * Collects the context's elements, finds the first whose text and second type token start with
   * the expected markers, and returns the string form of that element and the ones after it,
   * stopping at the first that starts with the stop literal. It returns an empty list when there
   * is no context or no element matches.
   */
  public Vector getMessages() {
    Vector items = new Vector(2, 1);
    Vector temp = new Vector(2, 1);
    if (context != null) {
      // A new Session is passed so that collecting does not touch the caller's session state.
      context.getContext().collect(items, new Session(""));
      int n = items.size();
      int index;
      for (index = 0; index < n; index++) {
        String text;
        String computed;
        if ((text = ((Element) items.elementAt(index)).getText()).startsWith(CodecException.decode(""))
            && (computed = TextParser.readTypeToken(text, TextParser.readTypeToken(text, 0).length())) != null
            && computed.startsWith(ConnectorSet.unscramble(""))) {
          break;
        }
      }
      for (; index < n; index++) {
        if (((Element) items.elementAt(index)).getText().startsWith("")) {
          return temp;
        }
        temp.addElement(((Element) items.elementAt(index)).toString());
      }
      return temp;
    }
    return temp;
  }

  /**
   * Sorts the nodes by their order and then replaces each list item by its members.
   */
  public static void sortNodes(Vector nodes) {
    int n = nodes.size();
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(CodecException.decode(""));
      for (int i = 0; i < n; i++) {
        System.out.println(((Message) nodes.elementAt(i)).toString() + ""
            + ((Message) nodes.elementAt(i)).getLevel());
      }
    }
    // Stable insertion sort by level: j walks back over items with a strictly greater level, so
    // equal levels keep their order. Levels [3,1,2,1] become [1,3,2,1], then [1,2,3,1], then
    // [1,1,2,3], with the first 1 still ahead of the second.
    for (int i = 1; i < n; i++) {
      int j = i - 1;
      while (j >= 0 && ((Message) nodes.elementAt(j)).getLevel() > ((Message) nodes.elementAt(i)).getLevel()) {
        j--;
      }
      if (++j < i) {
        Message current = (Message) nodes.elementAt(i);
        nodes.removeElementAt(i);
        nodes.insertElementAt(current, j);
      }
    }
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(ConnectorSet.unscramble(""));
      for (int i = 0; i < n; i++) {
        System.out.println(((Message) nodes.elementAt(i)).toString() + ""
            + ((Message) nodes.elementAt(i)).getLevel());
      }
    }
    // Each ItemList is replaced in place by its children, inserted from last to first at i so they
    // keep their order; the children themselves are not expanded further.
    for (int i = 0; i < n; i++) {
      Message current;
      if ((current = (Message) nodes.elementAt(i)) instanceof ItemList) {
        nodes.removeElementAt(i);
        Vector items = ((ItemList) current).getChildren();
        int count = items.size();
        for (int j = count - 1; j >= 0; j--) {
          nodes.insertElementAt(items.elementAt(j), i);
        }
        // Moves i to the last inserted child. For an empty list count is 0, so i goes back by one
        // and the item that moved into slot i is still checked.
        i += count - 1;
        n = nodes.size();
      }
    }
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(CodecException.decode(""));
      TextUtil.printTree(nodes);
    }
  }

  /**
   * Each operator is stored at index depth - 1: an operator of depth 4 goes to levels[3]. Every
   * node in the list must be an OperatorPattern.
   */
  protected Vector[] bucketByLevel(Vector nodes) {
    Vector[] levels = new Vector[maxLevels];
    for (int i = 0; i < maxLevels; i++)
      levels[i] = new Vector();
    for (int i = 0; i < nodes.size(); i++)
      levels[((OperatorPattern) nodes.elementAt(i)).getDepth() - 1].addElement(nodes.elementAt(i));
    return levels;
  }

  /**
   * Builds the full label chain of a member reference: from the declaration's base position it
   * steps back two tokens at a time while the token before is the separator. Example: base 4 with
   * tokens[3] a separator adds tokens[2], then tokens[1] a separator adds tokens[0], and at
   * position 0 the walk stops.
   */
  private String joinLabels(DeclNode decl) {
    String label = decl.getDeclaration() + "";
    int pos = decl.getBase();
    while (pos > 1 && ((String) tokens.elementAt(pos - 1)).equals("")) {
      label = ((String) tokens.elementAt(pos - 2)) + "" + label;
      pos -= 2;
    }
    return label;
  }

  /**
   * Builds one element for this expression and adds it to children. Its tags are all variables and
   * declarations, plus this parser when the root is an operator. Its children are the indexed
   * errors of ChainedValue operators and the link entries that buildCall put on linked variables.
   */
  public void addNode(Vector children, String name, Session interview, int revision) {
    Element entry;
    // Names starting with the marker get the provider's joined text and are owned by the session's
    // engine; other names use the trimmed source plus the provider's suffix and are owned by this
    // parser.
    if (name.startsWith("")) {
      String token = provider.concat(getTrimmedSource(), defaultLabel);
      entry = new Element(token, name, revision, interview.getEngine());
    } else {
      entry = new Element(getTrimmedSource() + provider.getSuffix(), name, revision, this);
    }
    entry.addTags(getAllItems());
    if (rootNode instanceof OperatorPattern) {
      entry.addTag(this);
    }
    Vector labels = collectLabels(revision);
    for (int i = 0, n = labels.size(); i < n; i++)
      entry.addChild((Element) labels.elementAt(i));
    for (int i = 0, n = secondaryNodes.size(); i < n; i++) {
      Element link;
      if (secondaryNodes.elementAt(i) instanceof LinkResolver
          && (link = ((LinkResolver) secondaryNodes.elementAt(i)).getOperator().getScope()) instanceof LinkEntry) {
        entry.addChild(link);
      }
    }
    children.addElement(entry);
  }

  /**
   * Keeps only subscript errors, includes and commands among the variables; each subscript error
   * whose resolved name differs from its detail adds a name pair. The result is empty when nothing
   * qualifies; otherwise the text is wrapped and cut at its last separator.
   */
  private String compositeSuffix() {
    Vector objects = getVariables();
    int n;
    if ((n = objects.size()) == 0)
      return "";
    for (int i = 0; i < n; i++) {
      Variable operator = (Variable) objects.elementAt(i);
      if (!(operator instanceof ArraySubscriptError) && !(operator instanceof IncludeNode)
          && !(operator instanceof CommandNode)) {
        // getVariables returned a new vector, so removing entries here affects only this local
        // list; i-- checks the entry that moved into slot i.
        objects.removeElementAt(i--);
        n--;
      }
    }
    if ((n = objects.size()) == 0)
      return "";
    String text = "";
    for (int i = 0; i < n; i++) {
      Variable operator = (Variable) objects.elementAt(i);
      if (operator instanceof ArraySubscriptError) {
        String name = ((ArraySubscriptError) operator).getResolvedName();
        String originalName = ((ArraySubscriptError) operator).getDetail();
        if (!originalName.equals(name)) {
          text = text + name + ConnectorSet.unscramble("") + originalName + CodecException.decode("");
        }
      }
    }
    if (text.equals(""))
      return "";
    return ConnectorSet.unscramble("") + text.substring(0, text.lastIndexOf("")) + CodecException.decode("");
  }

  /**
   * The declaration operands in token order; resolveAll evaluates exactly these.
   */
  public Vector getAddressedItems() {
    Vector items = new Vector(2);
    int n = secondaryNodes.size();
    for (int i = 0; i < n; i++) {
      if (secondaryNodes.elementAt(i) instanceof DeclNode)
        items.addElement(secondaryNodes.elementAt(i));
    }
    return items;
  }

  private static void printSamples() {
    // Two pending spell-checker entries are registered and flushed before the scope is built, so
    // sample parsing sees them; each sample is printed next to the source of its parsed tree.
    SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), CodecException.decode(""));
    SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), CodecException.decode(""));
    SpellChecker.flushPendingEntries();
    Scope scope = new WhileStatement(null, new EntryCache(), ConnectorSet.unscramble("")).getScope();
    String[] samples = new String[]{
        CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode("")
    };
    for (int i = 0, n = samples.length; i < n; i++) {
      String template = samples[i];
      System.out.println(template + ConnectorSet.unscramble("") + new TemplateParser(template, scope).getSource());
    }
  }

  public TemplateParser(String source, Scope context) {
    // init parses the source at once, so the context must already hold every slot and model that
    // the tokens refer to.
    init(source, context);
  }

  public boolean isComparison() {
    return rootNode instanceof LogicalCondition;
  }

  /**
   * Finds the first operator whose right operand equals the given node, then follows left operands
   * while they are ChainedValues and returns the innermost one; returns null when no operator has
   * that operand.
   */
  private OperatorPattern findOperatorFor(LayoutNode operand) {
    for (int i = 0; i < primaryNodes.size(); i++) {
      OperatorPattern node = (OperatorPattern) primaryNodes.get(i);
      if (node.getRightOperand().equals(operand)) {
        while (node.getLeftOperand() instanceof ChainedValue) {
          node = (ChainedValue) node.getLeftOperand();
        }
        return node;
      }
    }
    return null;
  }

  public boolean isAssignment() {
    return rootNode instanceof AssignmentOperator;
  }

  public boolean isOperator() {
    return rootNode instanceof OperatorPattern;
  }

  @Override
  public String getLabel() {
    return "";
  }

  public boolean isBitwise() {
    // Checks the BinaryOperator from calc.operator, a different type from the one isArithmetic
    // tests.
    return rootNode instanceof org.garlavio.calc.operator.BinaryOperator;
  }

  protected boolean toBoolean(String text) {
    // Lower-cases the text before comparing; text matching none of the literals gives true, so
    // only the two literals with explicit false results give false.
    text = text.toLowerCase();
    if (text.equals(CodecException.decode(""))) {
      return true;
    }
    if (text.equals(ConnectorSet.unscramble(""))) {
      return false;
    }
    if (text.equals("")) {
      return true;
    }
    if (text.equals("")) {
      return false;
    }
    return true;
  }

  public int countPrimary() {
    return primaryNodes.size();
  }

  /**
   * Same as the context constructor with a null context, so names are looked up in the catalog and
   * not in a scope.
   */
  public TemplateParser(LayoutNode node) {
    this.rootNode = node;
    provider = ComponentFactory.getDefault();
    sourceText = this.rootNode.getPlainText().trim();
    this.context = null;
    primaryNodes = new Vector(3, 1);
    secondaryNodes = new Vector(3, 1);
    this.rootNode.collect(primaryNodes, secondaryNodes);
    levelBuckets = bucketByLevel(primaryNodes);
    if (secondaryNodes.size() > 0) {
      defaultLabel = labelOf(this.rootNode);
      return;
    }
    defaultLabel = provider.getSymbolEnd();
  }

  /**
   * True when at least one variable is linked from the operands, counting the entries copied from
   * entry panels.
   */
  public boolean hasItems() {
    Vector items;
    if ((items = getVariables()) == null)
      return false;
    if (items.size() == 0)
      return false;
    return true;
  }

  /**
   * Splits the source into operator nodes (primary) and operand nodes
   * (secondary) and returns the type label of the last operand read.
   */
  protected String parse(String source, Vector primary, Vector secondary) {
    // The running type label for operands; it changes as typed variables are read, so an operand
    // gets the type of the last typed variable before it, and the final value is returned to init.
    String defaultLabel = provider.getSymbolEnd();
    // Stored in the field so that joinLabels and the separator checks below can look at
    // neighbouring tokens by index.
    tokens = tokenize(source);
    int n = tokens.size();
    new OperatorPattern();
    for (int index = 0; index < n; index++) {
      // The labelled block lets a branch end work on the current token with break tokenDone and go
      // on with the next index.
      tokenDone: {
        String token = (String) tokens.elementAt(index);
        // Tokens equal, ignoring case, to either boolean literal become BooleanType operands,
        // handled in the outer else.
        if (!token.equalsIgnoreCase(CodecException.decode(""))
            && !token.equalsIgnoreCase(ConnectorSet.unscramble(""))) {
          if (token.startsWith(CodecException.decode(""))) {
            ExprNode node = new WrapperNode(new PrintableChar(token));
            // For operands, setDepth receives the token index, which ties each node to its token
            // position.
            node.setDepth(index);
            secondary.addElement(node);
          } else if (token.startsWith("")) {
            ExprNode node = new WrapperNode(NumberValidator.create(token));
            node.setDepth(index);
            secondary.addElement(node);
          } else if (!token.startsWith(ConnectorSet.unscramble("")) && !token.startsWith(CodecException.decode(""))) {
            if (token.startsWith(ConnectorSet.unscramble(""))) {
              // This branch needs a LocalScope context; the result node is built from its factory
              // and its resolver, which must be a FrameNode.
              LocalScope basic = (LocalScope) context;
              ExprNode node = new ResultNode(basic.getFactory(), (FrameNode) basic.getResolver());
              node.setDepth(index);
              secondary.addElement(node);
            } else if (token.startsWith(CodecException.decode(""))) {
              // The leading integer is used both as a catalog position for the name and as a slot
              // number in the context.
              int label = TextParser.parseLeadingInt(token);
              String label2 = TextCatalog.lookupAt(ConnectorSet.unscramble(""), label);
              ExprNode node;
              // After the separator token, the name is a member of the previous operand, which
              // must be a LinkResolver, and buildCall resolves it; otherwise the slot comes from
              // the context or, with no context, from a bare ExpressionParser.
              if (index > 0 && ((String) tokens.elementAt(index - 1)).equals("")) {
                node = buildCall((LinkResolver) secondary.lastElement(), label2, defaultLabel, sourceIndex);
              } else {
                Variable value;
                if (context == null) {
                  value = new ExpressionParser(label2, defaultLabel);
                } else {
                  value = (Variable) context.findSlot(label, true, true);
                }
                node = new LinkResolver(value);
              }
              node.setDepth(index);
              secondary.addElement(node);
            } else if (token.startsWith(CodecException.decode(""))) {
              int label = TextParser.parseLeadingInt(token);
              ExprNode node;
              if (index > 0 && ((String) tokens.elementAt(index - 1)).equals("")) {
                String label2 = TextCatalog.lookupAt("", label);
                node = buildCall((LinkResolver) secondary.lastElement(), label2, defaultLabel, sourceIndex);
                // Only a resolved member (a ParamNode) changes the running label; an unresolved
                // member leaves it as it was.
                if (node instanceof ParamNode) {
                  defaultLabel = ((LinkResolver) node).getOperator().getName();
                }
              } else {
                Variable value;
                // A token holding a call marker is built by a TemplateGroup from the text starting
                // at that marker; the group comes from the context or is created when there is no
                // context.
                if (token.indexOf("") != -1) {
                  String methodCall = token.substring(token.indexOf(""));
                  TemplateGroup entry;
                  if (context == null) {
                    entry = new TemplateGroup(label, defaultLabel, methodCall + 1, "", null);
                  } else {
                    entry = (TemplateGroup) context.findModel(label, true, true);
                  }
                  value = entry.createNode(methodCall, context);
                } else if (context == null) {
                  value = new ExpressionParser(TextCatalog.lookupAt("", label), defaultLabel);
                } else {
                  value = context.findModel(label, true, true);
                }
                node = new LinkResolver(value);
                // A standalone variable always sets the running label to its name, so later
                // untyped operands take this type.
                defaultLabel = value.getName();
              }
              node.setDepth(index);
              secondary.addElement(node);
            } else if (token.startsWith(ConnectorSet.unscramble("")) && token.endsWith("")) {
              // Entries that both start and end with the markers are fetched or created in the
              // catalog with the current label and wrapped as literal operands.
              AnswerSpec entry = TextCatalog.getOrCreateEntry(token, defaultLabel);
              ExprNode node = new WrapperNode(entry.getPart());
              node.setDepth(index);
              secondary.addElement(node);
            } else if (token.startsWith(CodecException.decode(""))) {
              String prefix = "";
              String typeLabel = defaultLabel;
              // With a context, the declaration's type is looked up: a dotted name is decorated by
              // the owning structure, and an undotted name is read from the catalog by position.
              if (context != null) {
                Scope global = context.getRoot();
                String inner = TextParser.readFirstToken(token);
                String type;
                if (inner.indexOf('.') != -1) {
                  // Without a preceding separator the owner is the local scope's resolver, whose
                  // structure is used for frames and proxies; after a separator the previous
                  // operand's variable supplies the structure.
                  if (index <= 0 || !((String) tokens.elementAt(index - 1)).equals("")) {
                    MemberScope owner = ((LocalScope) context).getResolver();
                    Statement2 definition;
                    if (!(owner instanceof FrameNode) && !(owner instanceof ProxyNode)) {
                      definition = (Statement2) owner;
                    } else {
                      definition = owner.getStructureDef();
                    }
                    type = definition.decorate(inner);
                  } else {
                    Variable previous = ((LinkResolver) secondary.get(secondary.size() - 1)).getOperator();
                    Statement2 definition;
                    if (previous instanceof FrameNode) {
                      definition = ((FrameNode) previous).getStructureDef();
                    } else if (previous instanceof ProxyNode) {
                      definition = ((ProxyNode) previous).getStructureDef();
                    } else {
                      definition = (Statement2) previous;
                    }
                    type = definition.decorate(inner);
                    // A plain or disabled member keeps the token two places back as a prefix of
                    // the FunctionRef name built below.
                    if (index >= 2 && (TextParser.isPlainFlag(inner) || TextParser.isDisabled(inner))) {
                      prefix = (String) tokens.elementAt(index - 2) + "";
                    }
                  }
                } else {
                  int position = TextParser.parseLeadingInt(inner);
                  type = TextCatalog.lookupAt(ConnectorSet.unscramble(""), position);
                }
                // Without a usable type, a plain declaration with no label and no context is added
                // and the rest of this token's handling is skipped.
                if (type == null || type.equals("") || type.equals("")) {
                  FunctionDefinition.resolveName(token);
                  ExprNode node = new DeclNode(token, null, null);
                  node.setDepth(index);
                  secondary.addElement(node);
                  break tokenDone;
                }
                Scope functionScope;
                // When the root scope defines a function of that type, its return type becomes the
                // declaration's label; otherwise the running label is kept.
                if ((functionScope = global.lookup(type, true)) != null) {
                  typeLabel = ((FunctionDefinition) functionScope.getContext()).getReturnType();
                }
              }
              ExprNode node;
              DeclNode decl;
              // After a separator the token is a member of the previous operand; the structure
              // comes from a linked ExtendedNode or Statement2, or, for a previous declaration,
              // from the catalog by its signature.
              if (index > 0 && ((String) tokens.elementAt(index - 1)).equals("")) {
                ExtendedNode instance = null;
                Statement2 definition = null;
                if (secondary.lastElement() instanceof LinkResolver) {
                  LinkResolver previous = (LinkResolver) secondary.lastElement();
                  if (previous.getOperator() instanceof ExtendedNode) {
                    definition = (instance = (ExtendedNode) previous.getOperator()).getStructureDef();
                  } else if (previous.getOperator() instanceof Statement2) {
                    definition = (Statement2) previous.getOperator();
                  }
                } else {
                  definition = TextCatalog.findAnyEntry(((DeclNode) secondary.lastElement()).getSignature());
                }
                String memberType;
                if (definition == null) {
                  memberType = FunctionDefinition.resolveName(token);
                } else {
                  memberType = definition.decorate(token);
                }
                node = new FunctionRef(prefix + token, typeLabel, context, memberType, instance, definition);
                decl = (DeclNode) node;
              } else {
                node = new DeclNode(token, typeLabel, context);
                decl = (DeclNode) node;
              }
              node.setDepth(index);
              secondary.addElement(decl);
            } else if (token.startsWith(CodecException.decode(""))) {
              // collect the bracketed subexpression up to its matching close
              String text = token.substring(1);
              int start = index;
              // depth counts nested openings; the group closes when a token ending with the
              // closing literal brings depth back to zero. If no close is found, every remaining
              // token joins the group.
              int depth = 1;
              index++;
              while (index < n) {
                if ((token = (String) tokens.elementAt(index)).startsWith(ConnectorSet.unscramble(""))) {
                  depth++;
                }
                if (token.endsWith(CodecException.decode("")) && --depth == 0) {
                  text = text + ConnectorSet.unscramble("") + token.substring(0, token.length() - 1);
                  break;
                }
                text = text + CodecException.decode("") + token;
                index++;
              }
              // The whole group becomes one ParenthesisNode operator at the opening token's index;
              // index stays on the closing token, so the loop's increment moves past it.
              OperatorPattern node = new ParenthesisNode(text, context);
              node.setDepth(start);
              primary.addElement(node);
            } else {
              try {
                // Integer.parseInt is tried first, then Double.parseDouble; the latter also
                // accepts forms like "5.", "1e5", "NaN" and "Infinity", so these become double
                // literals and not operators.
                Integer.parseInt(token);
                WrapperNode wrapperNode = new WrapperNode(new Sample(token));
                wrapperNode.setDepth(index);
                secondary.addElement(wrapperNode);
              } catch (NumberFormatException e) {
                try {
                  Double.parseDouble(token);
                  WrapperNode wrapperNode = new WrapperNode(new DoubleType(token));
                  wrapperNode.setDepth(index);
                  secondary.addElement(wrapperNode);
                } catch (NumberFormatException e2) {
                  OperatorPattern node;
                  // Followed by a bracketed catalog entry, this symbol becomes a
                  // RightToLeftOperator plus a link to that entry, and both tokens are consumed;
                  // otherwise it is a MultiplyOperator.
                  if (token.equals("")) {
                    String nextToken = "";
                    if (index + 1 < n)
                      nextToken = (String) tokens.elementAt(index + 1);
                    if (nextToken.startsWith(ConnectorSet.unscramble("")) && nextToken.endsWith("")) {
                      OperatorPattern dereference = new RightToLeftOperator();
                      dereference.setDepth(index);
                      primary.addElement(dereference);
                      int itemIndex = TextParser.parseLeadingInt(nextToken);
                      index++;
                      Variable value;
                      if (context == null)
                        value = new CommandNode(TextCatalog.lookupAt("", itemIndex), defaultLabel);
                      else
                        value = context.findEntry(itemIndex, true, true);
                      ExprNode operand = new LinkResolver(value);
                      operand.setDepth(index);
                      secondary.addElement(operand);
                      defaultLabel = value.getName();
                      break tokenDone;
                    }
                    node = new MultiplyOperator();
                  } else {
                    // useFirstVariant reads the field lists, and init passes those same lists as
                    // primary and secondary, so it sees the nodes added so far.
                    node = createNode(token, useFirstVariant(token, index));
                  }
                  if (node == null) {
                    System.out.println(CodecException.decode("") + token);
                  } else {
                    node.setDepth(index);
                    primary.addElement(node);
                  }
                }
              }
            }
          } else {
            Statement2 definition = TextCatalog.findEntryForKey(token);
            ExprNode node = new LinkResolver(definition);
            node.setDepth(index);
            secondary.addElement(node);
          }
        } else {
          ExprNode node = new WrapperNode(new BooleanType(token));
          node.setDepth(index);
          secondary.addElement(node);
        }
      }
    }
    return defaultLabel;
  }

  public int getValue() {
    // Classifies the tree's type label with the factory of the configured language, which may
    // differ from the provider chosen at construction.
    return ComponentFactory.getInstance(TutorSettings.defaultProgrammingLanguage).classifyToken(getTypeLabel());
  }

  public static void runExamples() {
    // Each sample is turned into an entry against one shared parser; when the entry is not enabled
    // its rendering and items are printed, otherwise the template is printed with a short note.
    SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), CodecException.decode(""));
    SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), CodecException.decode(""));
    SpellChecker.flushPendingEntries();
    Scope scope = new WhileStatement(null, new EntryCache(), ConnectorSet.unscramble("")).getScope();
    TemplateParser parser = new TemplateParser(CodecException.decode(""), scope);
    Context env = new Context(ConnectorSet.unscramble(""));
    String[] samples = new String[]{
        CodecException.decode(""), ConnectorSet.unscramble(""),
        CodecException.decode(""), ConnectorSet.unscramble(""),
        CodecException.decode(""), ConnectorSet.unscramble(""),
        CodecException.decode(""), ConnectorSet.unscramble(""),
        CodecException.decode(""), ConnectorSet.unscramble(""),
        CodecException.decode(""), ConnectorSet.unscramble(""),
        CodecException.decode(""), ConnectorSet.unscramble(""),
        "", CodecException.decode("")
    };
    for (int i = 0, n = samples.length; i < n; i++) {
      String template = samples[i];
      Template output;
      if (!(output = parser.createEntry(ConnectorSet.unscramble(""), template, env)).isEnabled()) {
        System.out.println(template + ConnectorSet.unscramble(""));
        System.out.println(CodecException.decode("") + output.render());
        Iterator iterator = output.getRenderedItems().iterator();
        while (iterator.hasNext()) {
          String text = (String) iterator.next();
          System.out.println(ConnectorSet.unscramble("") + text);
        }
      } else {
        System.out.println(template + CodecException.decode(""));
      }
      System.out.println(CodecException.decode(""));
    }
  }

  /**
   * Derives the type label of a node. Relational and logical nodes use type name 1 and bitwise
   * nodes type name 16. A ValueRule takes its right operand's variable name and other assignments
   * their left operand's. Parentheses take the inner label, and linked or declared operands their
   * name or signature.
   */
  private String labelOf(LayoutNode node) {
    if (node instanceof OperatorPattern) {
      if (node instanceof RelationalOperator || node instanceof LogicalCondition) {
        return provider.typeName(1);
      }
      if (node instanceof AssignmentOperator) {
        if (node instanceof ValueRule) {
          return ((LinkResolver) node.getRightOperand()).getOperator().getName();
        }
        return ((LinkResolver) node.getLeftOperand()).getOperator().getName();
      }
      if (node instanceof org.garlavio.calc.operator.BinaryOperator) {
        return provider.typeName(16);
      }
      if (node instanceof ParenthesisNode) {
        return ((ParenthesisNode) node).getOperand().getTypeLabel();
      }
      // For arithmetic, the highest token class among all operands of the whole expression and all
      // parenthesised groups decides: classes 2 and 5 give typeName(5), and with no classifiable
      // operand typeName(-1) is requested.
      if (node instanceof BinaryOperator) {
        // the widest operand type decides the result type
        int maxValue = -1;
        for (int i = 0, n = secondaryNodes.size(); i < n; i++) {
          ExprNode secNode = (ExprNode) secondaryNodes.elementAt(i);
          int type = -1;
          if (secNode instanceof WrapperNode) {
            if (secNode.getStatus() != null)
              type = secNode.getStatus().getKind();
          } else if (secNode instanceof LinkResolver) {
            type = provider.classifyToken(((LinkResolver) secNode).getOperator().getName());
          } else if (secNode instanceof DeclNode) {
            type = provider.classifyToken(((DeclNode) secNode).getSignature());
          }
          if (type > maxValue)
            maxValue = type;
        }
        for (int i = 0, n = primaryNodes.size(); i < n; i++) {
          int type;
          if (primaryNodes.elementAt(i) instanceof ParenthesisNode
              && (type = provider.classifyToken(((ParenthesisNode) primaryNodes.elementAt(i)).getOperand().getTypeLabel())) > maxValue) {
            maxValue = type;
          }
        }
        return provider.typeName(maxValue);
      }
    } else {
      if (node instanceof LinkResolver) {
        return ((LinkResolver) node).getOperator().getName();
      }
      if (node instanceof WrapperNode) {
        Literal value;
        if ((value = node.getStatus()) != null) {
          return provider.typeName(value.getKind());
        }
        // A wrapper with no literal falls back to the current default label.
        return defaultLabel;
      }
      if (node instanceof DeclNode) {
        return ((DeclNode) node).getSignature();
      }
    }
    return defaultLabel;
  }

  public String getSource() {
    // Returns the name value of the root, which printSamples prints for each sample.
    return rootNode.getNameValue();
  }

  public Literal compile(Session interview, DocumentModel doc, int revision, boolean mark) {
    // Declarations are resolved first because the root status depends on their results; mark is
    // passed on as the vocalize flag.
    resolveAll(interview, doc, revision, mark);
    return rootNode.getStatus();
  }

  public static void runTests() {
    // Each sample is turned into an entry against one shared parser and its rendering printed; the
    // output only reports results and checks nothing.
    SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), CodecException.decode(""));
    SpellChecker.addPendingEntry(ConnectorSet.unscramble(""), CodecException.decode(""));
    SpellChecker.flushPendingEntries();
    Scope scope = new WhileStatement(null, new EntryCache(), ConnectorSet.unscramble("")).getScope();
    TemplateParser parser = new TemplateParser(CodecException.decode(""), scope);
    Context env = new Context(ConnectorSet.unscramble(""));
    String[] samples = new String[]{
        CodecException.decode(""),
        ConnectorSet.unscramble(""),
        CodecException.decode(""),
        ConnectorSet.unscramble(""),
        CodecException.decode(""),
        ConnectorSet.unscramble(""),
        CodecException.decode(""),
        ConnectorSet.unscramble(""),
        CodecException.decode(""),
        ConnectorSet.unscramble(""),
        CodecException.decode(""),
        ConnectorSet.unscramble(""),
        CodecException.decode(""),
        ConnectorSet.unscramble(""),
        CodecException.decode(""),
        ConnectorSet.unscramble("")
    };
    for (int i = 0, n = samples.length; i < n; i++) {
      String template = samples[i];
      Template output;
      if (!(output = parser.createEntry(CodecException.decode(""), template, env)).isEnabled()) {
        System.out.println(template + CodecException.decode(""));
        System.out.println(ConnectorSet.unscramble("") + output.render());
        Iterator iterator = output.getRenderedItems().iterator();
        while (iterator.hasNext()) {
          String text = (String) iterator.next();
          System.out.println(CodecException.decode("") + text);
        }
      } else {
        System.out.println(template + ConnectorSet.unscramble(""));
      }
      System.out.println(ConnectorSet.unscramble(""));
    }
  }

  public static void runDemo() {
    // runDemo only delegates to runTests.
    runTests();
  }

  public Scope getContext() {
    return context;
  }

  public String getTrimmedSource() {
    return rootNode.getPlainText().trim();
  }

  /**
   * End of processing actions: reports the result and the explanation steps.
   */
  public Outcome finish(DocumentModel doc, int lastRevision) {
    Vector terms = new Vector(2, 1);
    Vector markers = new Vector(2, 1);
    Vector nodes = doc.currentFrame();
    Vector address = doc.getMarks();
    Literal result;
    Outcome status;
    // On an error result whose first mark has one of four addresses, -5 is returned at once, with
    // no error line and no steps.
    if ((result = rootNode.getStatus()) instanceof ErrorText) {
      if (address.size() > 0 && (((Element) address.firstElement()).getAddress().equals("")
          || ((Element) address.firstElement()).getAddress().equals("")
          || ((Element) address.firstElement()).getAddress().equals("")
          || ((Element) address.firstElement()).getAddress().equals(""))) {
        return new Outcome(-5, lastRevision);
      }
      // An error line at position 90 with the normalised source is added, and status -5 is
      // returned after the steps.
      nodes.addElement(new TextItem(this, 90,
          CodecException.decode("") + getNormalizedSource() + ConnectorSet.unscramble("") + lastRevision
              + CodecException.decode(""), lastRevision));
      status = new Outcome(-5, lastRevision);
    } else {
      // A success line at position 75 is added, and status 5 is returned after the steps.
      nodes.addElement(new TextItem(this, 75,
          ConnectorSet.unscramble("") + getNormalizedSource() + CodecException.decode("") + lastRevision
              + ConnectorSet.unscramble(""), lastRevision));
      status = new Outcome(5, lastRevision);
    }
    // The tree collects its explanation steps and marks; the steps are sorted by level and lists
    // are expanded, and after an error normalizeList trims them.
    rootNode.collectMatches(terms, markers);
    sortNodes(terms);
    if (result instanceof ErrorText) {
      normalizeList(terms);
    }
    for (int i = 0, n = terms.size(); i < n; i++) {
      TextBuffer stepRef;
      // Null steps are written at position 90 like the error line; every other step is written at
      // position 75.
      if ((stepRef = (TextBuffer) terms.elementAt(i)) instanceof NullTextBuffer)
        nodes.addElement(new TextItem(this, 90, stepRef.getText(), lastRevision));
      else
        nodes.addElement(new TextItem(this, 75, stepRef.getText(), lastRevision));
    }
    // drop repeated markers of the same kind
    int count = markers.size();
    // For marks with one of four keys, every later mark equal to it under sameAs is removed, so
    // only the first stays; j-- checks the mark that moved into slot j.
    for (int i = 0; i < count; i++) {
      Element mark;
      if ((mark = (Element) markers.elementAt(i)).getKey().equals(CodecException.decode(""))
          || mark.getKey().equals(ConnectorSet.unscramble(""))
          || mark.getKey().equals(CodecException.decode(""))
          || mark.getKey().equals(ConnectorSet.unscramble(""))) {
        for (int j = i + 1; j < count; j++) {
          if (mark.sameAs((Element) markers.elementAt(j))) {
            markers.removeElementAt(j--);
            count--;
          }
        }
      }
    }
    // Each remaining mark gets the revision through setDepth and is added to the document's marks,
    // where finish also checks the first address on later calls.
    for (int i = 0, n = markers.size(); i < n; i++) {
      ((Element) markers.elementAt(i)).setDepth(lastRevision);
      address.addElement(markers.elementAt(i));
    }
    return status;
  }

  public boolean isLogical() {
    // Checks for RelationalOperator, while isComparison checks for LogicalCondition.
    return rootNode instanceof RelationalOperator;
  }

  public static void runChecks() {
    // Like runTests, but with different samples and entry names; it only prints results.
    SpellChecker.addPendingEntry(CodecException.decode(""), ConnectorSet.unscramble(""));
    SpellChecker.addPendingEntry(CodecException.decode(""), ConnectorSet.unscramble(""));
    SpellChecker.flushPendingEntries();
    Scope scope = new WhileStatement(null, new EntryCache(), CodecException.decode("")).getScope();
    TemplateParser parser = new TemplateParser(ConnectorSet.unscramble(""), scope);
    Context env = new Context(CodecException.decode(""));
    String[] samples = new String[]{
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode(""),
        "",
        ConnectorSet.unscramble(""), CodecException.decode(""),
        ConnectorSet.unscramble(""), CodecException.decode("")
    };
    for (int i = 0, n = samples.length; i < n; i++) {
      String template = samples[i];
      Template output;
      if (!(output = parser.createEntry(ConnectorSet.unscramble(""), template, env)).isEnabled()) {
        System.out.println(template + ConnectorSet.unscramble(""));
        System.out.println(CodecException.decode("") + output.render());
        Iterator iterator = output.getRenderedItems().iterator();
        while (iterator.hasNext()) {
          String text = (String) iterator.next();
          System.out.println(ConnectorSet.unscramble("") + text);
        }
      } else {
        System.out.println(template + CodecException.decode(""));
      }
      System.out.println(CodecException.decode(""));
    }
  }

  public Outcome process(Session interview, DocumentModel doc, String source, int pos, int revision,
      boolean showSteps) {
    // Position 63 is handled by processTerm; any other position writes its own step message here.
    if (63 == pos) {
      return processTerm(interview, doc, source, pos, revision, showSteps);
    }
    // The source parameter is replaced by the revision text, so the caller's source is not used on
    // this path.
    source = ConnectorSet.unscramble("") + revision + CodecException.decode("");
    compile(interview, doc, revision, false);
    Literal value = rootNode.getStatus();
    if (showSteps && !(value instanceof ErrorText)) {
      String messageText;
      // At position 9 the message depends on the root: compound assignments, increments and
      // decrements, self-referencing assignments, then other assignments by the kind of their
      // right side; other positions give one line with the source and the value.
      if (9 == pos) {
        if (rootNode instanceof OperatorNode) {
          String prefix = "";
          String target = rootNode.getLeftOperand().getName();
          // For a chained left operand, the prefix names its operator's category and the target is
          // the chain's right operand.
          if (rootNode.getLeftOperand() instanceof ChainedValue) {
            prefix = ConnectorSet.unscramble("")
                + ((OperatorContext) rootNode.getLeftOperand()).getOperator().getCategory();
            target = rootNode.getLeftOperand().getRightOperand().getName();
          }
          if (rootNode instanceof ArithmeticOperator) {
            messageText = prefix + CodecException.decode("") + target + ConnectorSet.unscramble("")
                + value.getText() + source;
          } else if (rootNode instanceof AdditiveAssignmentOperator) {
            messageText = prefix + CodecException.decode("") + target + ConnectorSet.unscramble("")
                + value.getText() + source;
          } else {
            messageText = prefix + CodecException.decode("") + target + ConnectorSet.unscramble("")
                + value.getText() + source;
          }
        } else if (!(rootNode instanceof PrefixIncrementOperator) && !(rootNode instanceof PrefixNode)) {
          if (!(rootNode instanceof PostfixOperator) && !(rootNode instanceof PrefixDecrementOperator)) {
            // Assignments whose target reappears on the right side are worded by whether the right
            // side is an addition, a subtraction or something else.
            if (isSelfReference()) {
              String prefix = "";
              String target = rootNode.getLeftOperand().getName();
              if (rootNode.getLeftOperand() instanceof ChainedValue) {
                prefix = CodecException.decode("")
                    + ((OperatorContext) rootNode.getLeftOperand()).getOperator().getCategory();
                target = rootNode.getLeftOperand().getRightOperand().getName();
              }
              LayoutNode right;
              if ((right = rootNode.getRightOperand()) instanceof AdditionOperator) {
                messageText = prefix + ConnectorSet.unscramble("") + target + CodecException.decode("")
                    + value.getText() + source;
              } else if (right instanceof SubtractionOperator) {
                messageText = prefix + ConnectorSet.unscramble("") + target + CodecException.decode("")
                    + value.getText() + source;
              } else {
                messageText = prefix + ConnectorSet.unscramble("") + target + CodecException.decode("")
                    + value.getText() + source;
              }
            } else {
              LayoutNode right = rootNode.getRightOperand();
              // This path casts the left operand to OperatorContext without a check, so the root's
              // left operand must provide one.
              String prefix = ConnectorSet.unscramble("")
                  + ((OperatorContext) rootNode.getLeftOperand()).getOperator().getCategory();
              String target = rootNode.getLeftOperand().getName();
              if (rootNode.getLeftOperand() instanceof ChainedValue) {
                target = rootNode.getLeftOperand().getRightOperand().getName();
              }
              if (right instanceof OperatorPattern) {
                if (right instanceof ChainedValue) {
                  LayoutNode member;
                  // A chained right side ending in a FunctionRef shows the function's kind and the
                  // normalised right side; another chain shows its operator's category.
                  if ((member = right.getRightOperand()) instanceof FunctionRef) {
                    messageText = prefix + CodecException.decode("") + target + ConnectorSet.unscramble("")
                        + value.getText() + CodecException.decode("") + ((FunctionRef) member).getKind()
                        + ConnectorSet.unscramble("") + normalize(right) + CodecException.decode("") + source;
                  } else {
                    messageText = prefix + ConnectorSet.unscramble("") + target + CodecException.decode("")
                        + value.getText() + ConnectorSet.unscramble("")
                        + ((OperatorContext) right).getOperator().getCategory() + CodecException.decode("")
                        + normalize(right) + ConnectorSet.unscramble("") + source;
                  }
                } else {
                  messageText = prefix + CodecException.decode("") + target + ConnectorSet.unscramble("")
                      + value.getText() + CodecException.decode("") + normalize(right)
                      + ConnectorSet.unscramble("") + source;
                }
              } else if (right instanceof LinkResolver) {
                // A linked right side shows the variable's category and resolved name.
                messageText = prefix + CodecException.decode("") + target + ConnectorSet.unscramble("")
                    + value.getText() + CodecException.decode("")
                    + ((LinkResolver) right).getOperator().getCategory() + ConnectorSet.unscramble("")
                    + ((LinkResolver) right).getOperator().getResolvedName() + CodecException.decode("")
                    + source;
              } else {
                messageText = prefix + ConnectorSet.unscramble("") + target + CodecException.decode("")
                    + value.getText() + source;
              }
            }
          } else {
            messageText = CodecException.decode("") + ((OperatorContext) rootNode).getOperator().getResolvedName()
                + ConnectorSet.unscramble("") + value.getText() + source;
          }
        } else {
          messageText = CodecException.decode("") + ((OperatorContext) rootNode).getOperator().getResolvedName()
              + ConnectorSet.unscramble("") + value.getText() + source;
        }
      } else {
        messageText = ConnectorSet.unscramble("") + source + CodecException.decode("") + value.getText();
      }
      String suffix;
      // Renamed subscripted names are added to the step message the same way processTerm adds
      // them.
      if (!(suffix = compositeSuffix()).equals("")) {
        messageText = messageText + ConnectorSet.unscramble("") + suffix;
      }
      doc.currentFrame().addElement(new TextItem(this, pos, messageText, revision));
      return new Outcome(5, revision);
    }
    return finish(doc, revision);
  }

  /**
   * Links the operators into a tree, highest level first, and attaches the operands.
   */
  protected LayoutNode buildRoot() {
    // The buckets are rebuilt here, so nodes added to primaryNodes after construction are placed
    // too.
    levelBuckets = bucketByLevel(primaryNodes);
    LayoutNode root = null;
    boolean started = false;
    int remaining = primaryNodes.size();
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(CodecException.decode("") + remaining);
    }
    // With no operators the first operand is the whole tree; this requires at least one operand.
    if (remaining == 0) {
      return (LayoutNode) secondaryNodes.elementAt(0);
    }
    // Levels are visited from the highest index down; the first operator visited becomes the root,
    // and every later one is inserted under it.
    for (int level = maxLevels - 1; level >= 0; level--) {
      if (levelBuckets[level].size() > 0) {
        // The escape of a bucket's first operator decides direction: when it equals the compared
        // literal the bucket is visited right to left, otherwise left to right.
        if (new String(((OperatorPattern) levelBuckets[level].elementAt(0)).getEscape()).equals("")) {
          for (int j = levelBuckets[level].size() - 1; j >= 0; j--) {
            ((OperatorPattern) levelBuckets[level].elementAt(j)).setValue(remaining-- * 3);
            if (TutorSettings.defaultOpenStudentModel) {
              System.out.println(ConnectorSet.unscramble("")
                  + ((OperatorPattern) levelBuckets[level].elementAt(j)).getSymbol()
                  + CodecException.decode("") + 3 * (remaining + 1));
            }
            if (!started) {
              started = true;
              root = (LayoutNode) levelBuckets[level].elementAt(j);
            } else {
              root.insert((LayoutNode) levelBuckets[level].elementAt(j));
            }
          }
        } else {
          for (int j = 0; j < levelBuckets[level].size(); j++) {
            ((OperatorPattern) levelBuckets[level].elementAt(j)).setValue(remaining-- * 3);
            if (TutorSettings.defaultOpenStudentModel) {
              System.out.println(ConnectorSet.unscramble("")
                  + ((OperatorPattern) levelBuckets[level].elementAt(j)).getSymbol()
                  + CodecException.decode("") + 3 * (remaining + 1));
            }
            if (!started) {
              started = true;
              root = (LayoutNode) levelBuckets[level].elementAt(j);
            } else {
              root.insert((LayoutNode) levelBuckets[level].elementAt(j));
            }
          }
        }
      }
    }
    // Operands are inserted after all operators, in token order, so the tree decides where each
    // operand goes.
    for (int i = 0; i < secondaryNodes.size(); i++) {
      root.insert((LayoutNode) secondaryNodes.elementAt(i));
    }
    return root;
  }

  public LayoutNode getRootNode() {
    return rootNode;
  }

  /**
   * Returns true if the text before the first separator appears again after it.
   */
  private boolean isSelfReference() {
    // Finds the first separator; the trimmed text before it is searched for in the text after it
    // as a plain substring, so a target x also matches inside max.
    int pos = sourceText.indexOf("");
    if (-1 == pos) {
      return false;
    }
    String target = sourceText.substring(0, pos).trim();
    if (sourceText.substring(pos + 1).indexOf(target) != -1) {
      return true;
    }
    return false;
  }

  /**
   * Decides from the neighbouring nodes which of the two forms an ambiguous
   * symbol takes at the given token position.
   */
  private boolean useFirstVariant(String token, int index) {
    // Symbols outside the group of four: at the start, after a non-link operand, or after an
    // operator the first form is chosen; after a linked operand the second form is chosen.
    if (!token.equals("") && !token.equals("") && !token.equals("") && !token.equals("")) {
      if (token.equals("") || token.equals("")) {
        if (index == 0) {
          return true;
        }
        if (secondaryNodes.size() > 0 && ((ExprNode) secondaryNodes.lastElement()).getBase() == index - 1) {
          if (secondaryNodes.lastElement() instanceof LinkResolver) {
            return false;
          }
          return true;
        }
        if (primaryNodes.size() > 0 && ((OperatorPattern) primaryNodes.lastElement()).getBase() == index - 1) {
          return true;
        }
      }
    } else {
      // For the group of four, the second form is chosen at the start; right after an operand the
      // first form is chosen.
      if (index == 0) {
        return false;
      }
      if (secondaryNodes.size() > 0 && ((ExprNode) secondaryNodes.lastElement()).getBase() == index - 1) {
        return true;
      }
      if (primaryNodes.size() > 0 && ((OperatorPattern) primaryNodes.lastElement()).getBase() == index - 1) {
        String symbol;
        // Right after an operator, the second form is chosen unless that operator has one of two
        // symbols; one token then also takes the second form after a ValueRule.
        if (!(symbol = ((OperatorPattern) primaryNodes.lastElement()).getSymbol()).equals("") && !symbol.equals("")) {
          return false;
        }
        if (token.equals("")) {
          if (primaryNodes.lastElement() instanceof ValueRule) {
            return false;
          }
          return true;
        }
        return true;
      }
    }
    // When the node before is not at the previous token position, the first form is the default.
    return true;
  }

  public static String escapeSymbols(String text) {
    // Five regex replacements in a fixed order, each working on the output of the one before;
    // replaceAll reads the pattern as a regex and gives '$' and '\' special meaning in the
    // replacement.
    return text.replaceAll(ConnectorSet.unscramble(""), CodecException.decode(""))
        .replaceAll(ConnectorSet.unscramble(""), CodecException.decode(""))
        .replaceAll(ConnectorSet.unscramble(""), CodecException.decode(""))
        .replaceAll(ConnectorSet.unscramble(""), CodecException.decode(""))
        .replaceAll(ConnectorSet.unscramble(""), CodecException.decode(""));
  }

  /**
   * Returns true only if all operands are described by a wrapper node.
   */
  public boolean allTerminal() {
    // Also true when there are no operands at all.
    for (int i = 0, n = secondaryNodes.size(); i < n; i++) {
      if (!(secondaryNodes.elementAt(i) instanceof WrapperNode))
        return false;
    }
    return true;
  }

  public TemplateParser(String source, Scope context, int index) {
    // sourceIndex must be set before init, because parse passes it to buildCall for member
    // operands.
    sourceIndex = index;
    init(source, context);
  }

  public Vector getVariables() {
    // Collects each distinct variable from linked operands, in token order, plus the variables
    // copied out of entry panels; contains uses equals, so equal variables appear once.
    int n = secondaryNodes.size();
    Vector items = new Vector(2, 1);
    for (int i = 0; i < n; i++) {
      if (secondaryNodes.elementAt(i) instanceof LinkResolver) {
        Variable value = ((LinkResolver) secondaryNodes.elementAt(i)).getOperator();
        if (!items.contains(value))
          items.addElement(value);
        if (value instanceof EntryPanel) {
          Vector children = ((EntryPanel) value).copyEntries();
          for (int j = 0, size = children.size(); j < size; j++) {
            Object obj;
            if ((obj = children.elementAt(j)) instanceof Variable && !items.contains(obj)) {
              items.addElement(obj);
            }
          }
        }
      }
    }
    return items;
  }

  public boolean hasValue(String text) {
    OperatorPattern node;
    // A throwaway node of the second form gives the symbol's level; the symbol is then searched
    // for only in that level's bucket.
    if ((node = createNode(text, false)) == null) {
      return false;
    }
    int level = node.getDepth();
    Vector items;
    int n;
    // levelBuckets must already be built; an empty bucket means no operator of that level exists.
    if ((n = (items = levelBuckets[level - 1]).size()) == 0) {
      return false;
    }
    for (int i = 0; i < n; i++) {
      if (((OperatorPattern) items.elementAt(i)).getSymbol().equals(text)) {
        return true;
      }
    }
    return false;
  }

  public TemplateParser(String source) {
    // Without a context, slots and models become bare parser or catalog-named nodes.
    init(source, null);
  }

  @Override
  public Template createEntry(String source, String answer, Context env) {
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(ConnectorSet.unscramble("") + answer + CodecException.decode("") + source);
    }
    LayoutNode node = this.rootNode;
    // The stored tree is reused only when the text matches the parsed source; any other source is
    // parsed again in the same context.
    if (!sourceText.equals(source)) {
      node = new TemplateParser(source, context).getRootNode();
    }
    Template result = new Template(source, answer);
    Vector parts = new Vector(2, 1);
    Template nodeResult;
    // An enabled entry from the tree is wrapped in a new template with the answer as its prefix.
    if ((nodeResult = node.createEntry(source, answer, env)).isEnabled()) {
      result.setPrefix(answer);
      parts.addElement(nodeResult);
      result.joinItems(parts);
      return result;
    }
    // A disabled entry that still renders text is returned unchanged; only an empty rendering
    // falls back to building the tree with TemplateParser2.
    if (!nodeResult.render().equals("")) {
      return nodeResult;
    }
    return new TemplateParser2(source, answer, context).getTree();
  }

  public Variable getVariable() {
    // Only a direct link or a chained value has a variable; any other root gives null.
    if (rootNode instanceof LinkResolver) {
      return ((LinkResolver) rootNode).getOperator();
    }
    if (rootNode instanceof ChainedValue) {
      return ((ChainedValue) rootNode).getOperator();
    }
    return null;
  }

  public String getNameText() {
    // Joins operator names with two spaces; an operator whose name is the group literal is a
    // ParenthesisNode and adds its wrapped inner name text, and the result is null when there are
    // no operators.
    String name2 = null;
    for (int i = 0; i < primaryNodes.size(); i++) {
      String name1;
      if ((name1 = ((LayoutNode) primaryNodes.elementAt(i)).getName()).equals("")) {
        String inner = ((ParenthesisNode) primaryNodes.elementAt(i)).getOperand().getNameText();
        String text = ConnectorSet.unscramble("") + inner + CodecException.decode("");
        if (name2 == null)
          name2 = text;
        else
          name2 = name2 + "  " + text;
      } else if (name2 == null) {
        name2 = name1;
      } else {
        name2 = name2 + "  " + name1;
      }
    }
    return name2;
  }

  public String getNormalizedSource() {
    // Unlike toString, repeated separators are not collapsed here; finish quotes this text in its
    // result line.
    return TextBuffer.normalize(getTrimmedSource());
  }

  @Override
  public String[] getOptions() {
    return defaultNames;
  }
}
