/*
 * Compiles and runs statement Items for a function-like unit whose variables live in the shared
 * scope field. collectItem is a pre-pass over a statement's text: it declares components,
 * bindings, ports and members in scope, or sets a block object as the item's parent. emitNested
 * turns a statement into Label beads and returns the next line value, while evaluateNested runs it
 * against a Session and writes Text trace entries and Notice or Header messages into a NodeTree.
 * Calls go through expandCallChain, which hands each call to expandInclude; that method checks and
 * binds arguments with checkArguments, pushes the callee scope and runs it. A SourceLocation whose
 * line code is 5 lets the caller go on; its callers return any other code at once.
 */
package org.garlavio.cache2;

import java.util.Vector;

import org.garlavio.bkt.BktModel;
import org.garlavio.console.StringUtils;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.grid.TokenReader;
import org.garlavio.grid.ScanResult;
import org.garlavio.format.text.Expression;
import org.garlavio.messages.ExpressionResolver;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.resolve.FunctionNode;
import org.garlavio.navigation.LookupNode;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.parser2.AbstractParser;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.codegen.stmt.DirectiveParser;
import org.garlavio.codegen.stmt.DoWhileStatement;
import org.garlavio.codegen.stmt.ForLoop;
import org.garlavio.codegen.stmt.WhileLoop;
import org.garlavio.cache.parse.Expansion;
import org.garlavio.core.grammar.node.expansion.HeaderExpansion;
import org.garlavio.cache.parse.TemplateParser;
import org.garlavio.c.a.values.ConversionResult;
import org.garlavio.c.a.values.ResultHolder;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.c.a.session.DelegatingSession;
import org.garlavio.c.a.session.CommandHandler;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.array.DelegatingEvaluator;
import org.garlavio.array.SubscriptError;
import org.garlavio.messages.Section;
import org.garlavio.messages.RuleNode;
import org.garlavio.messages.AccessCheckedVariable;
import org.garlavio.messages.SectionView;
import org.garlavio.messages.TreeNode;
import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Text;
import org.garlavio.element.ElementParser;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;

/**
 * Abstract statement compiler: its subclasses are the function definitions and block statements
 * whose items it compiles, runs and traces.
 */
public abstract class Compiler extends AbstractParser
{
  /**
   * Scope that holds this unit's components, bindings and ports. The public constructor creates it
   * with this object as owner; the protected constructor leaves it unset.
   */
  protected Scope scope;
  public static final String NO_TEXT = "";
  public static final String NO_SUFFIX = "";
  /**
   * Two-entry keyword array handed out by getValues.
   */
  private static final String [] KEYWORDS = {"", ""};
  /**
   * Buffer size that both constructors store in the inherited limit field.
   */
  public static final int BUFFER_SIZE = 2000;

  public static void main (String [] args)
  {
  }

  /**
   * Expand a single function call, checking its arguments against the
   * formal parameters and running the called function.
   */
  private SourceLocation expandInclude
    (Session stack, NodeTree beads, String text, int line,
     boolean resolve, boolean trailing, ExpressionResolver target)
  {
    NodeStack nodes;
    // The current scope is the top of the node stack, which the calling code must have pushed
    // before this call.
    Scope current = (Scope) (nodes = stack.getNodeStack()).peek();

    // Every branch below appends to the same two vectors: trace receives Text entries for the
    // current level, and messages receives Notice or Header objects.
    Vector trace = beads.currentLevel();
    Vector messages = beads.getOptions();

    Scope root;
    FunctionDefinition caller;
    // The root scope's owner must be a FunctionDefinition or this cast throws ClassCastException.
    // The caller and its prefix are used both for the trace wording and for handing the node stack
    // back at the end.
    String prefix = (caller = (FunctionDefinition) (root = current.getRootScope()).getOwner()).getPrefix();

    // With a receiver (target), the call name is formatted through it; without one, WordBank
    // expands the bare token.
    String head = SourceScanner.extractTail(text, 0);
    String name;
    if (target != null)
      name = target.formatTypeName(head);
    else
      name = WordBank.expandToken(head);

    // chop the closing character and isolate the arguments
    int start = (text = text.substring(head.length(), text.length() - 1)).indexOf(BktModel.decode("")) + 1;
    // The text must contain the closing marker at or after start, or substring throws. Each
    // comma-separated part becomes an Expression bound to the caller's current scope, not to the
    // callee's.
    Vector args = parseArguments
      (text.substring(start, text.lastIndexOf(ScanResult.unmaskText(""))).trim(), current);

    // The signature has the form name, opener, joined argument descriptions, closer. It identifies
    // this call in every notice and header that the checks below add.
    String signature = new StringBuilder(String.valueOf(name)).append(BktModel.decode("")).
      append(joinArguments(args)).append(ScanResult.unmaskText("")).toString();

    Scope callee = null;
    Scope found;
    if (target != null)
    {
      FunctionDefinition method;
      // Method lookup on a receiver: when one exists, its deepCopy scope becomes the callee for
      // this call.
      if ((method = target.createLiteral(false, name)) != null)
      {
        found = method.getScope().deepCopy();
        callee = found;
      }
      else
      {
        // When the receiver has no method of that name, a line is printed and callee is still
        // null. found therefore becomes null and the undefined-function branch below handles the
        // call.
        System.out.println (new StringBuilder(BktModel.decode("")).
                        append(target.getContext()).append("").
                        append(name).toString());
        found = callee;
      }
    }
    else
    {
      // Without a receiver the name is looked up from the root scope, so any function visible
      // there can be called.
      found = root.findScope(name, false);
      callee = found;
    }

    // An unknown callee writes one trace entry here and a second one plus a Notice in
    // reportUndefinedFunction. The -5 result stops expandCallChain and every caller above it.
    if (found == null)
    {
      trace.addElement (new Text
        (this, 45,
          new StringBuilder(ScanResult.unmaskText("")).append(caller.getFunctionName()).
            append(prefix).append(BktModel.decode("")).append(name).
            append(ScanResult.unmaskText("")).append(line).
            append(BktModel.decode("")).toString(),
          line));
      reportUndefinedFunction(name, signature, line, beads);
      return new SourceLocation
        (-5,
         line,
         new StringValueType(""));
    }

    FunctionDefinition function = (FunctionDefinition) callee.getOwner();
    // The qualified form is the callee's function name followed by the signature. It is shown when
    // a value comes back and goes into the trailing Header.
    String qualified = new StringBuilder(String.valueOf(function.getFunctionName())).append(signature).toString();
    // The caller's prefix decides whether a call trace entry is written at all. The return-value
    // messages below use the same check.
    if (!prefix.equals(""))
    {
      // When the called name equals the caller's prefix and both sides share a function name, a
      // shorter message is used that leaves out the callee's suffix and name.
      if (prefix.equals(name) &&
          caller.getFunctionName().equals(function.getFunctionName()))
      {
        trace.addElement (new Text(
          this, 45,
          new StringBuilder(ScanResult.unmaskText("")).append(caller.getFunctionName()).
            append(prefix).append(BktModel.decode("")).append(line).
            append(ScanResult.unmaskText("")).toString(),
          line));
      }
      else
      {
        // When the head starts with the checked marker, the caller is a PropertyAccess and the
        // feedback level is 1, the line value is moved back by two. Every later use of line in
        // this call, including argument resolution and the checks, sees the moved value.
        if (head.startsWith(BktModel.decode("")) &&
            caller instanceof PropertyAccess &&
            TutorSettings.feedbackAmountLevel == 1)
          line -= 2;
        trace.addElement (new Text(
          this, 45,
          new StringBuilder(ScanResult.unmaskText("")).append(caller.getFunctionName()).
            append(prefix).append(BktModel.decode("")).append(function.getSuffix()).
            append(ScanResult.unmaskText("")).append(function.getFunctionName()).
            append(name).append(BktModel.decode("")).
            append(line).append(ScanResult.unmaskText("")).
            toString(),
          line));
      }
    }

    SourceLocation chain;
    // Property accesses are checked first through evaluateChain. Any code other than 5 is returned
    // before the arguments are resolved and before anything is pushed, so the node stack is left
    // as it was.
    if (function instanceof PropertyAccess &&
        (chain = evaluateChain
            ((PropertyAccess) function, beads, stack,
             new StringBuilder(String.valueOf(name)).append(BktModel.decode("")).
               append(joinArguments(args)).append(ScanResult.unmaskText("")).
               toString())).getLine() != 5)
      return chain;

    // resolve references in the arguments
    int count = args.size();
    // Arguments are resolved while the caller's scope is still on top of the stack, so names in
    // them refer to the caller and not to the callee.
    for (int i = 0; i < count; ++i)
    {
      Expression argument = (Expression) args.elementAt(i);
      argument.resolveRefs(stack, beads, line, resolve);
    }

    // The callee is pushed before binding so that the parameters resolveVariables finds belong to
    // the callee. On a failed check it is popped again. On success this method does not pop it.
    nodes.pushNode(callee);
    if (!checkArguments
          (args, resolveVariables(callee, function.getParameters()), name,
           function.getSuffix(),
           new StringBuilder(String.valueOf(name)).append(BktModel.decode("")).
             append(joinArguments(args)).append(ScanResult.unmaskText("")).toString(),
           stack, beads, line, resolve))
    {
      nodes.pop();
      return new SourceLocation
        (-5, line,
         new StringValueType(BktModel.decode("")));
    }

    // connectCaller is called on the callee with the node stack before the callee runs, and on the
    // caller after it runs, in that order.
    function.connectCaller(nodes);

    SourceLocation outcome;
    // Result messages are written only when the callee finished with code 5 and the prefix check
    // passes. Any other outcome is returned as it stands, after the caller has been reconnected.
    if ((outcome = function.parse(stack, beads, resolve)).getLine() == 5 &&
        !prefix.equals(""))
    {
      // A null scope in the outcome means no value came back. With trailing set, the message is
      // placed one line later: a call at line value 12 is reported at 13.
      if (outcome.getScope() == null)
      {
        int returnLine = line;
        if (trailing)
          returnLine++;
        if (prefix.equals(name) &&
            caller.getFunctionName().equals(function.getFunctionName()))
        {
          trace.addElement (new Text
              (caller, 51,
               new StringBuilder(ScanResult.unmaskText("")).append(caller.getFunctionName()).
                 append(prefix).append(BktModel.decode("")).
                 append(ScanResult.unmaskText("")).append(returnLine).
                 append(BktModel.decode("")).toString(),
               returnLine));
        }
        else if (!WordBank.isMarkedToken(name))
        {
          trace.addElement (new Text
              (caller, 51,
               new StringBuilder(ScanResult.unmaskText("")).append(function.getSuffix()).
                 append(BktModel.decode("")).append(function.getFunctionName()).append(name).
                 append(ScanResult.unmaskText("")).append(caller.getFunctionName()).append(prefix).
                 append(BktModel.decode("")).
                 append(ScanResult.unmaskText("")).append(returnLine).
                 append(BktModel.decode("")).toString(),
               returnLine));
        }
      }
      else
      {
        // For a returned value, the shown text is the value's own string. A ResultHolder is shown
        // by its source variable's text instead.
        String call = new StringBuilder(ScanResult.unmaskText("")).append(qualified).
          append(BktModel.decode("")).toString();
        text = outcome.getScope().toString();
        if (outcome.getScope() instanceof ResultHolder)
          text = ((ResultHolder) outcome.getScope()).getSource().getText();
        if (prefix.equals(name) &&
            caller.getFunctionName().equals(function.getFunctionName()))
        {
          trace.addElement (new Text
              (caller, 51,
               new StringBuilder(ScanResult.unmaskText("")).append(text).
                 append(BktModel.decode("")).append(function.getFunctionName()).
                 append(name).append(ScanResult.unmaskText("")).
                 append(call).append(BktModel.decode("")).
                 append(line).append(ScanResult.unmaskText("")).
                 toString(),
               line));
        }
        else
        {
          trace.addElement (new Text(
            caller, 51,
            new StringBuilder(BktModel.decode("")).append(text).
              append(ScanResult.unmaskText("")).append(function.getFunctionName()).
              append(name).append(BktModel.decode("")).
              append(call).append(ScanResult.unmaskText("")).
              append(line).append(BktModel.decode("")).
              toString(),
            line));
        }

        // For a trailing call, extra text is appended to the entry just written, and a Header is
        // added that carries the qualified name cut after its last separator.
        if (trailing && !prefix.equals(""))
        {
          if (qualified.indexOf("") != -1)
            qualified = qualified.substring(qualified.lastIndexOf("") + 1);
          ((Text) trace.lastElement()).append2(
            new StringBuilder(ScanResult.unmaskText("")).append(call).
              append(BktModel.decode("")).append(caller.getFunctionName()).
              append(prefix).append(ScanResult.unmaskText("")).
              append(line).append(BktModel.decode("")).toString());
          messages.addElement (new Header
            (FunctionNode.getPrefix(), qualified,
             "",
             line));
        }
      }
    }
    // The caller gets the node stack back on every path that reaches here, whether or not messages
    // were written.
    caller.connectCaller(nodes);
    return outcome;
  }

  /**
   * Joins the getDescription text of each Expression with a separator between neighbours and none
   * after the last. Three arguments give two separators, and an empty vector gives an empty
   * string.
   */
  private static String joinArguments (Vector args)
  {
    String text = "";
    int count;
    if ((count = args.size()) == 0)
      return text;
    for (int i = 0; i < count; ++i)
    {
      text = new StringBuilder(String.valueOf(text)).
        append(((Expression) args.elementAt(i)).getDescription()).toString();
      if (i < count - 1)
        text = new StringBuilder(String.valueOf(text)).append(ScanResult.unmaskText("")).toString();
    }
    return text;
  }

  /**
   * Builds a unit whose scope is a new child of parent owned by this object. elements is tokenized
   * from the inherited name field, and limit is set to BUFFER_SIZE. The history argument is not
   * stored here.
   */
  public Compiler (Scope parent, HistoryList history, String context)
  {
    super(context);
    if (TutorSettings.diagnosisFlag)
      System.out.println (new StringBuilder(BktModel.decode("")).
                            append(context).toString());
    elements = SourceScanner.tokenizeStatement(name);
    scope = new Scope(parent, this);
    limit = BUFFER_SIZE;
  }

  /**
   * Compile non-complex statements into labels
   */
  protected int emitNested (Item item,
                                  int line,
                                  Vector beads,
                                  Session stack)
  {
    // The item records the line value it starts at. Most branches return that value plus one; the
    // exceptions are noted where they occur.
    String text = item.getName();
    item.setIndex(line);

    // Call-like statements: the expression is the text up to its last closing marker, and the
    // Expression adds its own nodes to beads.
    if (text.startsWith(ScanResult.unmaskText(""))
        && text.endsWith(""))
    {
      String expression = text.substring(0, text.lastIndexOf("")).trim();
      new Expression(expression, scope).addNode(beads, text, stack, line);
      line++;
      return line;
    }
    if (text.startsWith(BktModel.decode("")))
    {
      String first;
      String second;
      // The second word decides the form. An empty second word means a plain expression, and the
      // checked keyword means a port operation.
      if ((second = SourceScanner.readNextWord
             (text, (first = SourceScanner.readNextWord(text, 0)).length())).equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new Expression(expression, scope).addNode(beads, expression, stack, line);
        line++;
        return line;
      }
      if (second.equals(""))
      {
        int id = SourceScanner.parseLeadingInt(first);
        // The port is looked up by the id read from the first word and must be a Variable.
        Variable variable = (Variable) scope.findPort(id, true, true);
        // The word after the second word picks which of two tags addNodes receives for this port.
        if (SourceScanner.isVersionSame
              (SourceScanner.readNextWord(text, text.indexOf(second, first.length()) + 1)))
        {
          variable.addNodes
              (beads, scope, ScanResult.unmaskText(""), text, line);
          line++;
          return line;
        }
        variable.addNodes
            (beads, scope, "", text, line);
        line++;
        return line;
      }
    }
    else if (!text.startsWith(BktModel.decode("")) &&
             !text.startsWith(ScanResult.unmaskText("")) &&
             !text.startsWith(BktModel.decode("")))
    {
      if (text.startsWith(ScanResult.unmaskText("")))
      {
        String first;
        String second;
        // Here the second token selects between component, binding and bound-expression forms. The
        // id always comes from the token that names the variable.
        if ((second = SourceScanner.extractTail
               (text, (first = SourceScanner.extractTail(text, 0)).length())).startsWith(BktModel.decode("")))
        {
          int id = SourceScanner.parseLeadingInt(second);
          scope.findComponent(id, true, true).addNodes
            (beads, scope, ScanResult.unmaskText(""), text, line);
          line++;
          return line;
        }
        if (second.startsWith(BktModel.decode("")))
        {
          int id = SourceScanner.parseLeadingInt(second);
          scope.findBinding(id, true, true).addNodes
            (beads, scope, ScanResult.unmaskText(""), text, line);
          // This branch returns the bead count plus one instead of advancing line. With 4 beads
          // afterwards, the next line value is 5 whatever line was.
          return beads.size() + 1;
        }
        if (second.equals(""))
        {
          int id = SourceScanner.parseLeadingInt
              (SourceScanner.extractTail(text, text.indexOf(second) + 1));
          scope.findBinding(id, true, true).addNodes
            (beads, scope, BktModel.decode(""), text, line);
          line++;
          return line;
        }
      }
      else
      {
        // For a statement with a two-character lead, the rest is either a component reference or
        // an expression. Both paths need beads to end with a Label, because the session history is
        // attached to that last Label.
        if (text.startsWith(""))
        {
          String rest;
          if ((rest = SourceScanner.extractTail(text, 2).trim()).startsWith(ScanResult.unmaskText("")))
          {
            int id = SourceScanner.parseLeadingInt(rest);
            scope.findComponent(id, true, true).addNodes
              (beads, scope, BktModel.decode(""), text, line);
            line++;
          }
          else
          {
            String expression = text.substring(2, text.lastIndexOf(';')).trim();
            new Expression(expression, scope).addNode(beads, text, stack, line);
            line++;
          }
          ((Label) beads.lastElement()).addUnique(stack.getHistory());
          return line;
        }
        if (text.startsWith(""))
        {
          // The word after the two-character lead decides whether a single variable or a compound
          // expression is described.
          String rest = SourceScanner.readNextWord(text, 2);
          if (!rest.startsWith(ScanResult.unmaskText("")) &&
              !rest.startsWith(BktModel.decode("")) &&
              !rest.startsWith(ScanResult.unmaskText("")))
          {
            Variable variable;
            if (rest.startsWith(BktModel.decode("")))
            {
              int id = SourceScanner.parseLeadingInt(rest);
              variable = scope.findComponent(id, true, true);
            }
            else
            {
              // A binding followed by a bracketed list is an array element. findOrCreate returns
              // the element for those subscripts, and the label describes that element instead of
              // the whole array.
              int id = SourceScanner.parseLeadingInt(rest);
              variable = scope.findBinding(id, true, true);
              String tail;
              if ((tail = text.substring(text.indexOf(rest) + rest.length()).trim()).startsWith(""))
              {
                String dims = SourceScanner.readBracketedList(tail, 0);
                variable = ((ArrayNode) variable).findOrCreate(dims, scope);
              }
            }
            BaseScanner dialect = DialogFactory.getDefaultDialog();
            TokenReader driver = stack.getInfo();
            // The default dialog renders a description of the variable for the session's token
            // reader. The label keeps the variable, its scope if any, and the reader so later
            // steps can reach them.
            String description = dialect.render(driver, variable);
            Label label = new Label(description, text, line, driver);
            line++;
            if (variable.getScope() != null)
              label.addUnique(variable.getScope());
            label.addUnique(variable);
            label.addUnique(driver);
            beads.addElement(label);
            return line;
          }
          // For a compound expression, nodes are built into a temporary vector so that only their
          // first label's text and headers are used.
          String expression = text.substring(2, text.indexOf(""));
          Expression resolver = new Expression(expression, scope);
          Vector emitted = new Vector();
          resolver.addNode(emitted, expression, stack, line);
          Label first = (Label) emitted.firstElement();
          String firstText = first.getText();
          // The lead is the first label's text up to and including its last marker.
          String lead = firstText.substring(0, firstText.lastIndexOf("") + 1);
          Vector headers = first.getItems();
          Variable variable = resolver.getValue();
          BaseScanner dialect = DialogFactory.getDefaultDialog();
          TokenReader driver = stack.getInfo();
          String description;
          // The lead is inserted just before the variable's text in the rendered description. With
          // description "a v b", variable text "v" at 2 and lead "L", the result is "a L v b". The
          // variable text must occur in the description, or substring(0, -1) throws.
          int at = (description = dialect.render(driver, variable)).indexOf(variable.getText());
          String combined = new StringBuilder(String.valueOf(description.substring(0, at))).append(lead).
            append(description.substring(at)).toString();
          Label label = new Label(combined, text, line, driver);
          line++;
          label.addUnique(variable);
          label.addUnique(driver);
          // move the headers of the inner expression to the new label
          for (int i = 0; i < headers.size(); ++i)
            label.addHeader((Header) headers.elementAt(i));
          if (variable.getScope() != null)
            label.addUnique(variable.getScope());
          beads.addElement(label);
          return line;
        }
        if (text.startsWith(ScanResult.unmaskText("")))
        {
          // The id is read from the token that starts at the sixth character of the text.
          int id = SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 6));
          scope.findComponent(id, true, true).addNodes
            (beads, scope, BktModel.decode(""), text, line);
          line++;
          return line;
        }
        // block statements are compiled by their parent item
        if (text.startsWith("") ||
            text.startsWith(ScanResult.unmaskText("")) ||
            text.startsWith("") ||
            text.startsWith(BktModel.decode("")) ||
            text.startsWith("for") ||
            text.startsWith(ScanResult.unmaskText("")) ||
            text.startsWith(BktModel.decode("")) ||
            text.startsWith("") ||
            text.startsWith(""))
        {
          // The parent block emits the beads for all of its children. line then moves past the
          // block's depth, so that at 10 with depth 4 the next value is 14 and the inner lines are
          // not emitted again.
          item.getParent().addChildren(beads, stack);
          return line += item.getParent().getDepth();
        }
        if (!text.equals(""))
        {
          // Four literal statement forms follow. Each one adds a Label that carries a LiteralNode.
          // Two of them also attach a Notice.
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            Label label = new Label
              (BktModel.decode(""), text, line, this);
            label.addUnique(new LiteralNode
                  (scope, null, text,
                   ScanResult.unmaskText(""),
                   ""));
            beads.addElement(label);
            Notice notice;
            label.addUnique(notice = new Notice
                  (LiteralNode.getTitle(), BktModel.decode(""),
                   "", line));
            String message = new StringBuilder(ScanResult.unmaskText("")).append(line).
              append(BktModel.decode("")).toString();
            // line++ inside the call gives the Text the current line and makes the method return
            // the next one.
            notice.addChild(new Text(this, 93, message, line++));
            return line;
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            Label label = new Label
              (BktModel.decode(""), text, line, this);
            line++;
            label.addUnique(new LiteralNode
                  (scope, null, text,
                   ScanResult.unmaskText(""),
                   ""));
            beads.addElement(label);
            return line;
          }
          if (text.startsWith(BktModel.decode("")))
          {
            Label label = new Label
              (ScanResult.unmaskText(""), text, line, this);
            label.addUnique(new LiteralNode
                  (scope, null, text,
                   BktModel.decode(""),
                   ""));
            beads.addElement(label);
            Notice notice;
            label.addUnique(notice = new Notice
                  (LiteralNode.getTitle(), ScanResult.unmaskText(""),
                   "", line));
            String message = new StringBuilder(BktModel.decode("")).append(line).
              append(ScanResult.unmaskText("")).toString();
            notice.addChild(new Text(this, 93, message, line++));
            return line;
          }
          if (text.startsWith(BktModel.decode("")))
          {
            Label label = new Label
              (ScanResult.unmaskText(""), text, line, this);
            line++;
            label.addUnique(new LiteralNode
                  (scope, null, text,
                   BktModel.decode(""),
                   ""));
            beads.addElement(label);
            return line;
          }
          // The value after the sixth character up to the last semicolon is either empty, which
          // gives a bare label, or an expression whose last label gets an extra tag. In both cases
          // the owning FunctionDefinition is attached to the last bead.
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            String value;
            if ((value = text.substring(6, text.lastIndexOf(';')).trim()).equals(""))
            {
              beads.addElement (new Label
                (BktModel.decode(""), text, line, this));
              line++;
            }
            else
            {
              new Expression(value, scope).addNode(beads, text, stack, line);
              Label label = (Label) beads.lastElement();
              line++;
              label.addUnique(ScanResult.unmaskText(""));
            }
            FunctionDefinition function = (FunctionDefinition) scope.getRootScope().getOwner();
            ((Label) beads.lastElement()).addUnique(function);
            return line;
          }
          // When an assignment end is found, the statement assigns either to a component, through
          // addNodes, or to an expression target, through Expression.
          if (SourceScanner.findAssignmentEnd(text) != -1)
          {
            if (text.startsWith(BktModel.decode("")))
            {
              int id = SourceScanner.parseLeadingInt
                (SourceScanner.extractTail(text, 0));
              scope.findComponent(id, true, true).addNodes
                  (beads, scope, "", text, line);
              line++;
              return line;
            }
            String expression = text.substring(0, text.lastIndexOf(';')).trim();
            new Expression(expression, scope).addNode(beads, text, stack, line);
            line++;
            return line;
          }
          if (text.equals(""))
          {
            beads.addElement (new Label("", text, line, this));
            line++;
            return line;
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            // An element statement gets a HelpBlock from ElementParser, and the label text is
            // built from its block name.
            HelpBlock element = ElementParser.create(text);
            beads.addElement (new Label
              (new StringBuilder(BktModel.decode("")).append(element.getBlockName()).toString(),
               text, line, element));
            line++;
            return line;
          }
          // an expression statement
          try
          {
            String expression = text.substring(0, text.lastIndexOf(';')).trim();
            // line++ is evaluated before addNode runs. If addNode throws, the catch returns the
            // value already advanced; if the substring throws first, line is returned unchanged.
            new Expression(expression, scope).addNode(beads, text, stack, line++);
            return line;
          }
          catch (Exception e)
          {
            System.out.println(new StringBuilder(ScanResult.unmaskText("")).
              append(text.substring(0, text.lastIndexOf(';'))).toString());
            return line;
          }
        }
      }
    }
    else
    {
      String first;
      String second;
      // Port-typed statements: the second word names a port, a plain expression or a typed
      // construction.
      if ((second = SourceScanner.readNextWord
             (text, (first = SourceScanner.readNextWord(text, 0)).length())).startsWith(ScanResult.unmaskText("")))
      {
        int id = SourceScanner.parseLeadingInt(second);
        Variable variable = (Variable) scope.findPort(id, true, true);
        if (SourceScanner.readNextWord
              (text, text.indexOf(second, first.length()) + second.length()).equals(""))
        {
          variable.addNodes(beads, scope, "", text, line);
          line++;
          return line;
        }
        variable.addNodes(beads, scope, BktModel.decode(""), text, line);
        line++;
        return line;
      }
      if (second.equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new Expression(expression, scope).addNode(beads, expression, stack, line);
        line++;
        return line;
      }
      if (second.equals(""))
      {
        // The expression runs from just after the second word up to the last closing marker. The
        // Section for the first word's type supplies the label's type name.
        String expression = text.substring
          (text.indexOf(second, first.length()) + second.length(), text.lastIndexOf(""));
        Expression resolver = new Expression(expression, scope);
        Section type = WordBank.wordFor(first);
        String description = new StringBuilder(String.valueOf(type.getName())).
          append(ScanResult.unmaskText("")).append(resolver.getDescription()).append("").toString();
        Label label = new Label(description, text, line, this);
        label.addUnique(type);
        label.addUnique(resolver.getRoot());
        beads.add(label);
        // A Notice built from the type's labels goes on the label. Its child Text gives the type
        // name and the lower-cased type name at the current line.
        Notice notice = new Notice
          (type.getTypeLabel(), type.getQualifiedName(), type.getLabel(11), line);
        label.addUnique(notice);
        String message = new StringBuilder(BktModel.decode("")).
          append(type.getName()).append(ScanResult.unmaskText("")).append(line).
          append(BktModel.decode("")).append(ScanResult.unmaskText("")).
          append(type.getName()).append(BktModel.decode("")).
          append(ScanResult.unmaskText("")).
          append(type.getTypeName().toLowerCase()).
          append(BktModel.decode("")).
          append(ScanResult.unmaskText("")).
          append(BktModel.decode("")).
          toString();
        notice.addChild(new Text(this, 93, message, line++));
        return line;
      }
    }
    return line;
  }

  /**
   * Verify the arguments of a call against the formal parameters
   * of the called function, and bind them if they match.
   * @param expressions a Vector of the argument expressions
   * @param params a Vector containing Variable objects representing the
   * formal parameters of the called function
   * @param name a String containing the function name
   * @param kind a String containing the function suffix
   * @param signature a String containing the call signature
   */
  private boolean checkArguments
    (Vector expressions, Vector params,
     String name, String kind, String signature,
     Session stack, NodeTree beads, int line,
     boolean resolve)
  {
    // Failures go to both vectors, so the student trace and the message list always agree on why a
    // call was rejected.
    Vector trace = beads.currentLevel();
    Vector messages = beads.getOptions();

    if (TutorSettings.diagnosisFlag)
      System.out.println(new StringBuilder(BktModel.decode("")).
        append(expressions.size()).append(ScanResult.unmaskText("")).
        append(params.size()).append(BktModel.decode("")).toString());

    int
      argCount = expressions.size(),
      paramCount = params.size();

    // verify the number of actual and formal parameters are the same
    if (argCount != paramCount)
    {
      Notice notice =
        new Notice (FunctionNode.getPrefix(), signature,
                    "",
                    line);
      messages.addElement (notice);
      String
        args = (0 == argCount)
              ? ScanResult.unmaskText("")
              : ((1 == argCount)
                ? BktModel.decode("")
                : new StringBuilder(String.valueOf(argCount)).append(ScanResult.unmaskText("")).toString()),
        formals = (0 == paramCount)
              ? BktModel.decode("")
              : ((1 == paramCount)
                ? ScanResult.unmaskText("")
                : new StringBuilder(String.valueOf(paramCount)).append(BktModel.decode("")).toString());
      Text message;
      // Known WordBank names and user names use two message layouts with the same parts.
      if (WordBank.isKnownWord(name))
      {
        message = new Text
          (this, 48,
           new StringBuilder(ScanResult.unmaskText("")).append(name).
            append(BktModel.decode("")).append(formals).
            append(ScanResult.unmaskText("")).append(line).
            append(BktModel.decode("")).append(args).
            append(ScanResult.unmaskText("")).toString(), line);
      }
      else
      {
        message = new Text (
          this, 48,
          new StringBuilder(BktModel.decode("")).append(name).
            append(ScanResult.unmaskText("")).append(formals).
            append(BktModel.decode("")).
            append(line).append(ScanResult.unmaskText("")).
            append(args).append(BktModel.decode("")).toString(),
          line);
      }
      trace.addElement (message);
      notice.addChild(message);
      return false;
    }

    // verify argument types match parameter types
    int count = params.size();
    boolean mismatch = false;
    String errors = "";
    for (int i = 0; i < count; ++i)
    {
      Expression
        expression = (Expression) expressions.elementAt(i);
      String
        argText = expression.toString();
      Variable
        param = (Variable) params.elementAt(i);
      BaseScanner
        dialect = DialogFactory.getDialog(TutorSettings.feedbackAmountLevel);
      // The dialog for the current feedback level compares the parameter's index with the
      // argument's precedence. A result whose isNotError is false counts as a mismatch.
      ConversionResult
        conversion = dialect.compare(param.getIndex(), expression.getPrecedence());
      if (!conversion.isNotError())
      {
        mismatch = true;
        String
          error = new StringBuilder(ScanResult.unmaskText("")).append(expression.getDescription()).
            append(BktModel.decode("")).append(argText).append(ScanResult.unmaskText("")).
            append(param.getText()).append(BktModel.decode("")).
            append(param.getName()).append(ScanResult.unmaskText("")).
            append(BktModel.decode("")).toString();
        trace.addElement (new Text(this, 48, error, line));
        errors = new StringBuilder(String.valueOf(errors)).append(error).toString();
      }
    }

    if (mismatch)
    {
      Notice notice =
        new Notice (FunctionNode.getPrefix(),
                    signature, "", line);
      notice.addChild(new Text
        (this, 48,
         new StringBuilder(ScanResult.unmaskText("")).append(line).
           append(BktModel.decode("")).append(kind).
           append(ScanResult.unmaskText("")).
           append(name).append(BktModel.decode("")).
           append(errors).toString(), line));
      messages.addElement (notice);
      return false;
    }

    // Binding starts only once all types match. A failure on a later parameter still returns false
    // after earlier parameters have been given their values and marked declared and used.
    String ordinal = "";
    for (int i = 0; i < count; ++i)
    {
      Expression expression =
        (Expression) expressions.elementAt(i);
      String argText = expression.toString();
      Variable param = (Variable) params.elementAt(i);
      param.markDeclared();
      param.markUsed();
      // The ordinal is filled in only when there are several parameters. For two, the first is
      // ordinalSuffix(1) and the second ordinalSuffix(2). For a single parameter it stays empty.
      if (count > 1)
        ordinal = StringUtils.ordinalSuffix(i + 1);
      // An array parameter needs a typed argument whose rule is an ArrayNode with the same number
      // of dimensions. A SubscriptError source gets its own wording.
      if (param instanceof DelegatingEvaluator)
      {
        if (!expression.isTypedNode())
        {
          String
            error = new StringBuilder(BktModel.decode("")).append(ordinal).
              append(ScanResult.unmaskText("")).
              append(param.getText()).append(BktModel.decode("")).
              append(argText).append(ScanResult.unmaskText("")).
              append(BktModel.decode("")).toString();
          trace.addElement (new Text(this, 48, error, line));
          messages.addElement (new Header
            (FunctionNode.getPrefix(), signature,
             "", line));
          return false;
        }
        Variable source;
        if (!((source = ((BaseResolver) expression.getRoot()).getRule()) instanceof ArrayNode))
        {
          String error = new StringBuilder(ScanResult.unmaskText("")).append(ordinal).
            append(BktModel.decode("")).append(param.getText()).
            append(ScanResult.unmaskText("")).append(argText).append(BktModel.decode("")).toString();
          if (source instanceof SubscriptError)
            error = new StringBuilder(String.valueOf(error)).append(ScanResult.unmaskText("")).toString();
          else
            error = new StringBuilder(String.valueOf(error)).append(BktModel.decode("")).toString();
          error = new StringBuilder(String.valueOf(error)).append(ScanResult.unmaskText("")).toString();
          trace.addElement (new Text(this, 48, error, line));
          messages.addElement (new Header
            (FunctionNode.getPrefix(), signature,
             "", line));
          return false;
        }

        // check if the arrays are of the same dimension
        int paramDims = ((ArrayNode) param).getDimensions().size();
        int argDims = ((ArrayNode) source).getDimensions().size();
        if (paramDims != argDims)
        {
          String error = new StringBuilder(ScanResult.unmaskText("")).append(ordinal).
            append(BktModel.decode("")).
            append(param.getText()).append(ScanResult.unmaskText("")).
            append(paramDims).append(BktModel.decode("")).
            append(argText).append(ScanResult.unmaskText("")).
            append(argDims).append(BktModel.decode("")).toString();
          trace.addElement (new Text(this, 48, error, line));
          messages.addElement (new Header
            (FunctionNode.getPrefix(), signature,
             "", line));
          return false;
        }

        ((DelegatingEvaluator) param).setDelegate
          (((BaseResolver) expression.getRoot()).getRule());

        String report = new StringBuilder(ScanResult.unmaskText("")).append(argText).
          append(BktModel.decode("")).append(ordinal).append(ScanResult.unmaskText("")).
          append(kind).append(BktModel.decode("")).
          append(name).append(ScanResult.unmaskText("")).
          append(BktModel.decode("")).append(ordinal).
          append(ScanResult.unmaskText("")).
          append(param.getText()).append(BktModel.decode("")).
          append(argText).append(ScanResult.unmaskText("")).toString();
        // The report has a longer wording for parameters whose isNested is true.
        if (((DelegatingEvaluator) param).isNested())
        {
          report = new StringBuilder(String.valueOf(report)).
            append(BktModel.decode("")).
            append(param.getText()).
            append(ScanResult.unmaskText("")).
            append(kind).append(BktModel.decode("")).toString();
        }
        else
        {
          report = new StringBuilder(String.valueOf(report)).
            append(ScanResult.unmaskText("")).toString();
        }
        trace.addElement (new Text(this, 48, report, line));
      }
      else
      {
        // A non-array parameter must not receive an array argument. That case fails with its own
        // message.
        if (expression.isTypedNode() &&
            ((BaseResolver) expression.getRoot()).getRule() instanceof ArrayNode)
        {
          String error = new StringBuilder(BktModel.decode("")).append(ordinal).
            append(ScanResult.unmaskText("")).append(argText).append(BktModel.decode("")).
            append(param.getText()).append(ScanResult.unmaskText("")).
            append(BktModel.decode("")).toString();
          trace.addElement (new Text(this, 48, error, line));
          messages.addElement (new Header
            (FunctionNode.getPrefix(), signature,
             "", line));
          return false;
        }
        // A TreeNode parameter copies state from the argument's value object. Other parameters
        // receive the argument's result value through setValue.
        if (param instanceof TreeNode)
        {
          expression.getResultType();
          TreeNode value = (TreeNode) expression.getValue();
          ((TreeNode) param).copyStateFrom(value);
          trace.addElement (new Text
            (this, 48,
             new StringBuilder(ScanResult.unmaskText("")).append(ordinal).
               append(BktModel.decode("")).append(argText).
               append(ScanResult.unmaskText("")).append(BktModel.decode("")).
               append(ordinal).append(ScanResult.unmaskText("")).
               append(param.getText()).append(BktModel.decode("")).
               append(kind).append(ScanResult.unmaskText("")).
               append(name).append(BktModel.decode("")).toString(),
             line));
        }
        else
        {
          Value value = expression.getResultType();
          param.setValue(value);
          if (param instanceof CommandHandler)
          {
            trace.addElement (new Text(
              this, 48,
              new StringBuilder(ScanResult.unmaskText("")).append(ordinal).
                append(BktModel.decode("")).append(argText).
                append(ScanResult.unmaskText("")).
                append(ordinal).append(BktModel.decode("")).
                append(param.getText()).append(ScanResult.unmaskText("")).
                append(kind).append(BktModel.decode("")).
                append(name).append(ScanResult.unmaskText("")).
                append(argText).append(BktModel.decode("")).toString(),
              line));
          }
          else
          {
            // Literal arguments show a fixed phrase, and other arguments show their computed
            // value.
            String shown = expression.isLiteral()
                    ? ScanResult.unmaskText("")
                    : new StringBuilder(BktModel.decode("")).append(value.toString()).toString();
            trace.addElement (new Text(this, 48,
              new StringBuilder(ScanResult.unmaskText("")).append(ordinal).
                append(BktModel.decode("")).append(argText).
                append(ScanResult.unmaskText("")).append(shown).
                append(BktModel.decode("")).append(ordinal).
                append(ScanResult.unmaskText("")).append(param.getText()).
                append(BktModel.decode("")).append(kind).
                append(ScanResult.unmaskText("")).
                append(name).append(BktModel.decode("")).toString(),
              line));
          }
          if (TutorSettings.diagnosisFlag)
            System.out.println(new StringBuilder(String.valueOf(value.toString())).
              append(ScanResult.unmaskText("")).append(argText).
              append(BktModel.decode("")).append(param.getText()).toString());
        }
      }
    }
    return true;
  }

  @Override
  public String[] getValues()
  {
    // The same KEYWORDS array is returned on every call.
    return KEYWORDS;
  }

  /**
   * @return the name the statement is known by
   */
  public String getFunctionName()
  {
    // Returns the inherited name field that the constructors tokenized into elements.
    return name;
  }

  /**
   * Splits and parses the text into Expressions in the given scope, then rejoins their
   * descriptions.
   */
  public static String compileText (String text, Scope scope)
  {
    return joinArguments (parseArguments(text, scope));
  }

  public String getSuffix()
  {
    // Feedback levels 2 and 3 get a suffix from ScanResult, and all other levels get the empty
    // string.
    switch (TutorSettings.feedbackAmountLevel)
    {
      case 2:
      case 3:
        if (0==0)
          return ScanResult.unmaskText("");
      default:
        return "";
    }
  }

  /**
   * Split an argument list at top-level commas, keeping quoted and
   * parenthesized parts together.
   */
  private static Vector splitArguments (String text)
  {
    // Blank input gives an empty vector, not one empty element. Otherwise the final token is
    // always added, so "x," gives "x" and "".
    Vector result = new Vector(2);
    text = text.trim();
    if (text.equals(""))
      return result;
    int length = text.length();
    String token = "";

    for (int i = 0; i < length; ++i)
    {
      switch (text.charAt(i))
      {
        // A quoted run is copied whole up to its closing character so that commas inside it do not
        // split. When no closing character exists, the rest of the text joins the token and the
        // loop ends.
        case '"':
        {
          int end = text.indexOf("", i+1);
          if (-1 == end)
          {
            token += text.substring(i);
            i = length;
          }
          else
          {
            token += text.substring(i, end+1);
            i = end;
          }
        }
        break;
        case '\'':
        {
          int end = text.indexOf
                      (ScanResult.unmaskText(""), i+1);
          if (-1 == end)
          {
            token += text.substring(i);
            i = length;
          }
          else
          {
            token += text.substring(i, end+1);
            i = end;
          }
        }
        break;
        // A parenthesized run is copied up to the next closing marker found after it, so its
        // commas stay in one token.
        case '(':
        {
          int end = text.indexOf
                      (BktModel.decode(""), i+1);
          if (-1 == end)
          {
            token += text.substring(i);
            i = length;
          }
          else
          {
            token += text.substring(i, end+1);
            i = end;
          }
        }
        break;
        // A comma outside these runs ends the current token, which is trimmed before it is stored.
        case ',':
        {
          result.addElement(token.trim());
          token = "";
        }
        break;
        default:
          token += text.charAt(i);
          break;
      }
    }
    result.addElement(token.trim());
    return result;
  }

  protected void collectItem (Item item, HistoryList history)
  {
    // The dialog for the current feedback level is used only for the "for" block below, so the
    // block class depends on that level.
    BaseScanner dialect =
        DialogFactory.getDialog(TutorSettings.feedbackAmountLevel);
    String text = item.getName();

    // This is a pre-pass. Expressions are constructed here only so their constructors can register
    // names in scope, and the objects are then discarded.
    if (text.startsWith(BktModel.decode("")) &&
        text.endsWith(""))
    {
      String args = text.substring(text.indexOf
                (ScanResult.unmaskText("")) + 1,
                        text.lastIndexOf (BktModel.decode("")));
      parseArguments(args, scope);
      return;
    }
    if (text.startsWith (ScanResult.unmaskText("")))
    {
      // Declarations put components, arrays, command parsers or handlers into scope through
      // compileDeclaration.
      compileDeclaration(text);
      return;
    }
    if (text.startsWith(BktModel.decode("")))
    {
      String first = SourceScanner.readNextWord(text, 0);
      String second = SourceScanner.readNextWord(text, first.length());
      if (second.equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new Expression(expression, scope);
        return;
      }
    }
    else if (!text.startsWith(ScanResult.unmaskText("")) &&
             !text.startsWith(BktModel.decode("")))
    {
      if (text.startsWith(""))
      {
        if (!SourceScanner.extractTail(text, 2).startsWith(BktModel.decode("")))
        {
          String expression = text.substring(2, text.lastIndexOf(';')).trim();
          new Expression(expression, scope);
          return;
        }
      }
      else if (!text.startsWith("") && !text.startsWith(ScanResult.unmaskText("")))
      {
        if (text.startsWith(BktModel.decode("")))
        {
          // The value starts at the sixth character and ends at the last semicolon. An empty value
          // needs no scope work.
          String value = text.substring(6, text.lastIndexOf(';')).trim();
          if (!value.equals(""))
          {
            new Expression(value, scope);
            return;
          }
        }
        else
        {
          // block sections
          if (text.startsWith(""))
          {
            // Block statements get a block object as the item's parent, built with depth argument
            // 3. emitNested and evaluateNested later hand the whole block to that parent.
            item.setParent(new org.garlavio.codegen.stmt.Section
              (scope, history, text, 3));
            return;
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            item.setParent(new WhileLoop
              (scope, history, text, 3));
            return;
          }
          if (text.startsWith(""))
          {
            item.setParent(new DirectiveParser(scope, history, text, 3));
            return;
          }
          if (text.startsWith(BktModel.decode("")))
          {
            item.setParent(new DoWhileStatement
              (scope, history, text, 3));
            return;
          }
          if (text.startsWith("for"))
          {
            item.setParent(dialect.newBlock(scope, history, text, 3));
            return;
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            item.setParent(new ForLoop(scope, history, text, 3));
            return;
          }
          if (text.startsWith(BktModel.decode("")))
          {
            // The header expansion receives the text from its fourth character on.
            item.setParent(new HeaderExpansion(scope, history, text.substring(4)));
            return;
          }
          if (text.startsWith(""))
          {
            item.setParent(new Expansion
              (scope, history, text));
            return;
          }
          if (text.startsWith(""))
          {
            item.setParent(new TemplateParser
              (scope, history, text));
            return;
          }
          int end;
          // For assignments, a component target attaches the statement text. Otherwise any
          // bracketed subscripts are parsed first, then the right-hand side after the assignment
          // end is parsed.
          if ((end = SourceScanner.findAssignmentEnd(text)) != -1)
          {
            if (text.startsWith(ScanResult.unmaskText("")))
            {
              int id = SourceScanner.parseLeadingInt
                      (SourceScanner.extractTail(text, 0));
              scope.findComponent(id, true, true).attach(text, scope);
              return;
            }
            String dims = SourceScanner.readBracketedList(text, 0);
            if (!dims.equals(""))
              ArrayNode.parseValues(dims, scope);
            String expression = text.substring(end + 1, text.lastIndexOf(';')).trim();
            new Expression(expression, scope);
            return;
          }
          if (!text.equals("") &&
              !text.equals("") &&
              !text.startsWith(BktModel.decode("")) &&
              !text.startsWith(ScanResult.unmaskText("")) &&
              !text.startsWith(BktModel.decode("")) &&
              !text.startsWith(ScanResult.unmaskText("")) &&
              !text.startsWith(BktModel.decode("")))
          {
            try
            {
              String expression = text.substring
                (0, text.lastIndexOf(';')).trim();
              new Expression(expression, scope);
              return;
            }
            catch (Exception e)
            {
              // A statement whose parse throws is printed and skipped, so the pre-pass goes on
              // with the next item.
              System.out.println(new StringBuilder(ScanResult.unmaskText("")).
                      append(text).toString());
              return;
            }
          }
        }
      }
    }
    else
    {
      String first = SourceScanner.readNextWord(text, 0);
      String second = SourceScanner.readNextWord(text, first.length());
      if (second.startsWith(ScanResult.unmaskText("")))
      {
        // A member declaration, where the second word names a port, is handed to
        // compileMemberDeclaration.
        compileMemberDeclaration(text);
        return;
      }
      if (second.equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new Expression(expression, scope);
        return;
      }
    }
  }

  /**
   * Expand a chain of calls and member accesses, one part at a time.
   */
  public SourceLocation expandCallChain
    (Session stack, NodeTree beads, String text, int line,
     boolean resolve, boolean trailing)
  {
    // result stays null when the chain contains no call, and the caller then receives null.
    SourceLocation result = null;
    ExpressionResolver target = null;
    Scope current = (Scope) stack.getNodeStack().peek();
    do
    {
      String token = SourceScanner.readNextWord(text, 0);
      int length = text.length();
      // A port token starts the chain from the current scope. A later port token replaces the
      // target with the delegate of the RuleNode's member, when one exists.
      if (token.startsWith(BktModel.decode("")))
      {
        length = token.length();
        int id = SourceScanner.parseLeadingInt(token);
        if (target == null)
        {
          target = current.findPort(id, true, true);
        }
        else
        {
          AccessCheckedVariable member;
          if (target instanceof RuleNode
              && (member = target.createMember(ScanResult.unmaskText(""), id, false)) != null)
            target = (TreeNode) member.getDelegate();
        }
      }
      else if (token.startsWith(BktModel.decode("")) || token.startsWith(ScanResult.unmaskText("")))
      {
        length = token.length();
        // Type-word tokens make the WordBank Section for that word the receiver of the next call.
        target = WordBank.wordFor(token);
      }
      else if (token.startsWith(BktModel.decode("")))
      {
        // A call extends to the next separator after its token, or to the end of the text. It is
        // then made to end with the closing character.
        if (text.indexOf("", token.length()) != -1)
          length = text.indexOf("", token.length());
        String call;
        if (!(call = text.substring(0, length)).endsWith(""))
          call = new StringBuilder(String.valueOf(call)).append("").toString();
        // Any code other than 5 from a call stops the chain. Otherwise a ResultHolder whose source
        // is a RuleNode becomes the receiver of the next call, and any other result leaves no
        // receiver.
        if ((result = expandInclude(stack, beads, call, line, resolve, trailing, target)).getLine() != 5)
          return result;
        target = null;
        Variable source;
        if (result.getScope() instanceof ResultHolder
            && (source = ((ResultHolder) result.getScope()).getSource()) instanceof RuleNode)
          target = (RuleNode) source;
      }
      // The consumed part and one leading separator are removed. A token that matches no case
      // consumes the whole remainder and ends the loop.
      if ((text = text.substring(length)).startsWith(""))
        text = text.substring(1);
    } while (!text.equals(""));
    return result;
  }

  /**
   * Each argument part from splitArguments becomes one Expression bound to scope, in order.
   */
  private static Vector parseArguments (String text, Scope scope)
  {
    Vector result = new Vector(2);
    Vector parts;
    int count;
    if ((count = (parts = splitArguments(text)).size()) == 0)
      return result;
    for (int i = 0; i < count; ++i)
    {
      String part = (String) parts.elementAt(i);
      result.addElement(new Expression(part, scope));
    }
    return result;
  }

  protected Vector resolveVariables (Scope target, Vector params)
  {
    // Each parameter text is type then name. When the second word is empty, the name is read after
    // a marker instead.
    Vector result = new Vector(2, 1);
    int count = params.size();
    for (int i = 0; i < count; ++i)
    {
      String param = (String) params.elementAt(i);
      String type;
      String token;
      if ((token = SourceScanner.extractTail
             (param, (type = SourceScanner.extractTail(param, 0)).length())).equals(""))
        token = SourceScanner.extractTail(param, param.indexOf("") + 1);
      int id = SourceScanner.parseLeadingInt(token);
      // Bindings and ports are looked up in the callee scope with both flags false and are given a
      // qualifier. Parameters of neither kind are left out, so checkArguments then sees fewer
      // formals than arguments.
      if (token.startsWith(ScanResult.unmaskText("")))
      {
        result.addElement(target.findBinding(id, false, false));
        ((Variable) result.lastElement())
          .setQualifier(BktModel.decode(""));
      }
      else if (token.startsWith(ScanResult.unmaskText("")))
      {
        result.addElement(target.findPort(id, false, false));
        ((Variable) result.lastElement())
          .setQualifier(BktModel.decode(""));
      }
    }
    return result;
  }

  protected void compileMemberDeclaration (String text)
  {
    // The last character is dropped before the words are read.
    if ((text = text.trim()).endsWith(""))
      text = text.substring(0, text.length() - 1);
    String type = SourceScanner.readNextWord(text, 0);
    int offset = type.length();
    String member = SourceScanner.readNextWord(text, offset);
    int after = text.indexOf(member, offset) + member.length();
    boolean overridden = false;
    String next;
    int[] ids;
    // a member initialized from an instance of another class takes that class
    if (SourceScanner.readNextWord(text, after).equals("")
        && (next = SourceScanner.readNextWord(text, text.indexOf("", after) + 1))
             .startsWith(ScanResult.unmaskText(""))
        && (ids = SourceScanner.parseIntegers(next, 3))[0] != SourceScanner.parseLeadingInt(type))
    {
      overridden = true;
      type = new StringBuilder(String.valueOf(type.substring(0, 2))).append(ids[0]).append("").toString();
    }
    Section classType = WordBank.wordFor(type);
    int id = SourceScanner.parseLeadingInt(member);
    // The member is the class's cloneAt result for the member id. It is flagged when its type was
    // replaced.
    TreeNode value = classType.cloneAt(id);
    value.setFlagged(overridden);
    // At feedback levels other than 0 and 1, the member is wrapped in a DelegatingSession before
    // it is added. At levels 0 and 1, a replaced member is not added to scope at all.
    if (TutorSettings.feedbackAmountLevel != 0 && TutorSettings.feedbackAmountLevel != 1)
    {
      DelegatingSession bound = new DelegatingSession(value);
      scope.addPort((SectionView) bound, id);
    }
    else if (!overridden)
    {
      scope.addPort((SectionView) value, id);
    }
  }

  private Vector collectReferences (String text)
  {
    // Leading type names are read one at a time. Those containing the markers are kept, with a
    // following bracketed list appended. Each step removes the token just read, so progress needs
    // a non-empty token for any non-empty text.
    Vector result = new Vector();
    String rest = text.trim();
    text = rest;
    while (!rest.equals(""))
    {
      String token;
      if (((token = SourceScanner.readLeadingTypeName(text)).indexOf(BktModel.decode("")) != -1
           || token.indexOf(ScanResult.unmaskText("")) != -1)
          && (token.indexOf(BktModel.decode("")) != -1
              || token.indexOf(ScanResult.unmaskText("")) != -1))
      {
        String tail;
        if (!(tail = text.substring(token.length()).trim()).equals("") && tail.charAt(0) == '[')
          token = new StringBuilder(String.valueOf(token)).
            append(SourceScanner.readBracketedList(text, 0)).toString();
        result.add(token);
      }
      rest = text.substring(token.length()).trim();
      text = rest;
    }
    return result;
  }

  public Scope getScope()
  {
    return scope;
  }

  protected void reportUndefinedFunction (String name, String signature, int line, NodeTree beads)
  {
    // Writes the same undefined-name error twice: once as a trace entry and once as the child of a
    // Notice added to messages.
    Vector trace = beads.currentLevel();
    Vector messages = beads.getOptions();
    trace.addElement (new Text(this, 45,
      new StringBuilder(BktModel.decode("")).
        append(name).append(ScanResult.unmaskText("")).append(line).
        append(BktModel.decode("")).
        append(ScanResult.unmaskText("")).
        append(BktModel.decode("")).
        toString(), line));
    Notice notice = new Notice
      (FunctionNode.getPrefix(), signature, "", line);
    messages.addElement (notice);
    notice.addChild(new Text(this, 45,
      new StringBuilder(ScanResult.unmaskText("")).
        append(name).append(BktModel.decode("")).append(line).
        append(ScanResult.unmaskText("")).
        append(BktModel.decode("")).
        append(line).append(ScanResult.unmaskText("")).
        append(BktModel.decode("")).
        append(ScanResult.unmaskText("")).
        toString(), line));
  }

  /**
   * Runs after a statement has been evaluated. It adds to the beads a clone of each variable named
   * in the statement, taken from the current scope, so the beads record the values at that point.
   */
  private void compileVariables (Session stack, NodeTree beads, Item item)
  {
    Vector references;
    int count;
    // A statement that names no variables adds nothing.
    if ((count = (references = collectReferences(item.getName())).size()) == 0)
      return;
    Scope current = (Scope) stack.getNodeStack().peek();
    int line = item.getIndex();
    for (int i = 0; i < count; ++i)
    {
      String reference = (String) references.elementAt(i);
      Variable copy = (Variable) current.findBinding
        (SourceScanner.parseLeadingInt(SourceScanner.readLeadingTypeName(reference)), true, true).clone();
      beads.addNode(copy, line, reference);
    }
  }

  /**
   * Check a property access against the class of the current scope
   * or against its target.
   */
  protected SourceLocation evaluateChain
    (PropertyAccess statement, NodeTree beads,
     Session stack,
     String signature)
  {
    Scope current = (Scope) stack.getNodeStack().peek();
    // Inside a LookupNode scope, an access to the scope's own class is allowed at once. For an
    // ancestor class, only resolveName code 3 fails.
    if (current instanceof LookupNode)
    {
      Section classType = ((LookupNode) current).getKeys();
      RuleNode accessors = ((LookupNode) current).getLookup();
      if (statement.getClassRef() == classType)
        return new SourceLocation(5);
      if (classType.isAncestorOf(statement.getClassRef()))
      {
        int info;
        if ((info = accessors.resolveName(BktModel.decode(""), statement.getFunctionName())) == 3)
          return failChain(statement, beads, info, signature);
        return new SourceLocation(5);
      }
    }
    // Otherwise the target reference resolves the name, or, when there is none, the target's
    // precedence for the statement decides. Only code 1 passes.
    int info;
    if (statement.getTargetRef() != null)
    {
      info = statement.getTargetRef().resolveName(ScanResult.unmaskText(""), statement.getFunctionName());
    }
    else
    {
      info = statement.getTarget().getPrecedence(statement);
    }
    if (info != 1)
      return failChain(statement, beads, info, signature);
    return new SourceLocation(5);
  }

  /**
   * Both branches reset the statement's target. The chosen reason goes into the Header and the -5
   * result.
   */
  protected SourceLocation failChain
    (PropertyAccess statement, NodeTree beads, int info, String signature)
  {
    Vector
      trace = beads.currentLevel(),
      messages = beads.getOptions();
    String reason;
    if (info == 2)
    {
      reason = "";
      statement.getTarget().reset();
    }
    else
    {
      statement.getTarget().reset();
      reason = "";
    }
    // Reports at the depth of the last trace entry, so trace must be non-empty and end with a
    // Text. info also indexes RuleNode.KIND_LABELS and must be in its range.
    Text last = (Text) trace.lastElement();
    messages.addElement (new Header
      (FunctionNode.getPrefix(),
       signature, reason, last.getDepth()));
    trace.addElement (new Text(this, 45,
      new StringBuilder(BktModel.decode("")).append(statement.getTarget().getName()).
        append("").append(statement.getPosition()).
        append(ScanResult.unmaskText("")).append(last.getDepth()).
        append(BktModel.decode("")).append(RuleNode.KIND_LABELS[info]).
        append(ScanResult.unmaskText("")).append(BktModel.decode("")).toString(),
      last.getDepth()));
    return new SourceLocation
      (-5, last.getDepth(),
       new StringValueType(reason));
  }

  /**
   * Declare an instance, array or command handler in the scope.
   */
  protected void compileDeclaration (String location)
  {
    location = location.trim();
    // The last character is dropped, then the left token's id picks the instance key from
    // WordBank.
    if (location.endsWith(""))
    {
      location = location.substring(0, location.length() - 1);
    }
    String token = SourceScanner.extractTail(location, 0);
    int leftPos = SourceScanner.parseLeadingInt(token);
    String instanceKey = WordBank.tokenAt
                      (ScanResult.unmaskText(""), leftPos);

    String rest = SourceScanner.extractTail
      (location, token.length()).trim();
    // A component is added to scope under its id before it attaches the declaration text.
    if (rest.startsWith(BktModel.decode("")))
    {
      int rightPos = SourceScanner.parseLeadingInt(rest);
      ElementNode element = new ElementNode(rightPos, instanceKey);
      scope.addComponent(element, rightPos);
      element.attach(location, scope);
      return;
    }
    if (rest.startsWith(ScanResult.unmaskText("")))
    {
      String tail = location.substring(location.indexOf(rest) + rest.length()).trim();
      // A binding followed by a bracketed list is an ArrayNode. The list gives its dimensions and
      // the remaining text its initializer.
      if (tail.startsWith(""))
      {
        int rightPos = SourceScanner.parseLeadingInt(rest);
        String dims = SourceScanner.readBracketedList(tail, 0);
        String init = tail.substring(dims.length()).trim();
        ArrayNode array = new ArrayNode
              (rightPos, instanceKey, dims, init, scope);
        scope.addBinding(array, rightPos);
        return;
      }
      int rightPos = SourceScanner.parseLeadingInt(rest);
      // Other bindings are command parsers built from the hash list. An initializer after the
      // assignment marker is parsed in scope, and units that are FunctionDefinitions give the
      // parser a qualifier.
      CommandParser parser = new CommandParser(rightPos, instanceKey,
          SourceScanner.parseHashList(rest));
      scope.addBinding(parser, rightPos);
      int assign = location.indexOf("");
      if (assign != -1)
      {
        String expression = location.substring(assign + 1).trim();
        new Expression(expression, scope);
      }
      if (this instanceof FunctionDefinition)
      {
        parser.setQualifier(BktModel.decode(""));
      }
    }
    else if (rest.equals(""))
    {
      int i = location.indexOf(rest) + rest.length();
      int rightPos = SourceScanner.parseLeadingInt(SourceScanner.extractTail(location, i));
      CommandHandler handler = new CommandHandler(rightPos, instanceKey);
      scope.addBinding(handler, rightPos);
      handler.attach(location, scope);
    }
  }

  /**
   * Builds a unit without a scope, so scope stays null until a subclass sets it.
   */
  protected Compiler (String context)
  {
    super(context);
    elements = SourceScanner.tokenizeStatement(name);
    limit = BUFFER_SIZE;
  }

  /**
   * Execute a single statement and record its trace.
   */
  protected SourceLocation evaluateNested (Item statement,
    Session stack, NodeTree beads, boolean resolve)
  {
    // The session is told a statement begins before anything else runs. result defaults to 5, so
    // statements that match no case let execution go on.
    stack.beginStatement();
    Vector
      trace = beads.currentLevel(),
      messages = beads.getOptions();

    SourceLocation result = new SourceLocation(5);
    String text = statement.getName();
    int line = statement.getIndex();
    Scope current = (Scope) stack.getNodeStack().peek();

    if (TutorSettings.diagnosisFlag)
      System.out.println
        (new StringBuilder(ScanResult.unmaskText("")).append(text).toString());
    if (text.startsWith(BktModel.decode("")) && text.endsWith(""))
    {
      // A call statement's chain result other than 5 is returned at once, and compileVariables is
      // not run for it.
      if ((result = expandCallChain(stack, beads, text, line, resolve, true)).getLine() != 5)
        return result;
      result.getScope();
    }
    else if (text.startsWith(ScanResult.unmaskText("")))
    {
      String token = SourceScanner.readNextWord(text, 0);
      SectionView entry = current.findPort
                  (SourceScanner.parseLeadingInt(token), true, true);
      String next = SourceScanner.readNextWord(text, token.length());
      // A port statement is a call chain, a member assignment through checkAccess, or a rendered
      // expression. Any outcome other than 5 is returned.
      if (next.equals(""))
      {
        String after = SourceScanner.readNextWord(text, text.indexOf("") + 1);
        SourceLocation outcome;
        if (after.startsWith(BktModel.decode("")) &&
            text.endsWith(""))
        {
          outcome = expandCallChain(stack, beads, text, line, resolve, true);
          result = outcome;
        }
        else if (SourceScanner.findAssignmentEnd(text) != -1)
        {
          AccessCheckedVariable member = entry.createIdentifier(false, WordBank.expandToken(after));
          outcome = member.checkAccess(stack, beads, text, 9, line);
          result = outcome;
        }
        else
        {
          String expression = text.substring(0, text.lastIndexOf(""));
          outcome = new Expression(expression, current).render
                                (stack, beads, expression, 45, 1, true);
          result = outcome;
        }
        if (outcome.getLine() != 5)
          return result;
      }
      else if (next.equals(""))
      {
        String after = SourceScanner.readNextWord(text, text.indexOf("") + 1);
        SourceLocation outcome;
        // For the other port form, isVersionSame on the following word picks execute code 6 or 9.
        if (SourceScanner.isVersionSame(after))
        {
          outcome = ((Variable) entry).execute
            (stack, beads, text, 6, line);
        }
        else
        {
          outcome = ((Variable) entry).execute
                (stack, beads, text, 9, line);
        }
        result = outcome;
        if (outcome.getLine() != 5)
          return result;
      }
    }
    else if (!text.startsWith(ScanResult.unmaskText("")) &&
             !text.startsWith(BktModel.decode("")) &&
             !text.startsWith(ScanResult.unmaskText("")))
    {
      if (text.startsWith(ScanResult.unmaskText("")))
      {
        String token = SourceScanner.extractTail(text, 0);
        String next = SourceScanner.extractTail(text, token.length());
        if (next.startsWith(BktModel.decode("")))
        {
          ElementNode element = current.findComponent
            (SourceScanner.parseLeadingInt(next), true, true);
          result = element.execute(stack, beads, text, 3, line);
        }
        else if (next.startsWith(ScanResult.unmaskText("")))
        {
          Variable variable = current.findBinding
              (SourceScanner.parseLeadingInt(next), true, true);
          result = variable.execute
                    (stack, beads, text, 3, line);
        }
        else if (next.equals(""))
        {
          // A declared binding with an assignment is reset and marked declared before the new
          // value is set. Typed expressions give their rule, and others their resolved value.
          String assignment = text.substring(text.indexOf("") + 1);
          Variable variable = current.findBinding
              (SourceScanner.parseLeadingInt(SourceScanner.extractTail(assignment, 0)),
               true, true);
          variable.reset();
          variable.markDeclared();
          int at;
          if ((at = assignment.indexOf("", 0)) != -1)
          {
            String expression = assignment.substring(at + 1, assignment.lastIndexOf(';')).trim();
            Expression resolver = new Expression(expression, current);
            if (resolver.isTypedNode())
            {
              variable.setValue(((BaseResolver) resolver.getRoot()).getRule());
            }
            else
            {
              variable.setValue(resolver.resolve(stack, beads, line, resolve));
            }
            result = variable.execute
              (stack, beads, assignment, 6, line);
          }
          else
          {
            result = variable.execute
                  (stack, beads, assignment, 3, line);
          }
        }
      }
      else if (text.startsWith(""))
      {
        // A component is executed with code 63, and any other target is rendered as an expression
        // with the same code.
        String rest = SourceScanner.extractTail(text, 2);
        if (rest.startsWith(BktModel.decode("")))
        {
          ElementNode element = current.findComponent
            (SourceScanner.parseLeadingInt(rest), true, true);
          result = element.execute(stack, beads, text, 63, line);
        }
        else
        {
          String expression = text.substring(2, text.lastIndexOf(';')).trim();
          result = new Expression(expression, current).render
                                (stack, beads, text, 63, line, true);
        }
      }
      else
      {
        if (text.startsWith(""))
        {
          String rest = SourceScanner.extractTail(text, 2);
          Variable target;
          boolean member;
          // The input target is a component, an expression's value, a binding or array element, or
          // a member created on a WordBank class.
          if (rest.startsWith(ScanResult.unmaskText("")))
          {
            target = current.findComponent(SourceScanner.parseLeadingInt(rest), true, true);
            member = false;
          }
          else if (rest.startsWith(BktModel.decode("")))
          {
            String expression =
              text.substring(text.indexOf(ScanResult.unmaskText("")),
                             text.indexOf(""));
            target = new Expression(expression, current).getValue();
            member = false;
          }
          else if (!rest.startsWith(BktModel.decode("")) &&
                   !rest.startsWith(ScanResult.unmaskText("")))
          {
            target = current.findBinding(SourceScanner.parseLeadingInt(rest), true, true);
            String tail;
            if ((tail = text.substring(text.indexOf(rest) + rest.length()).trim()).startsWith(""))
            {
              String dims = SourceScanner.readBracketedList(tail, 0);
              target = ((ArrayNode) target).findOrCreate(dims, current);
            }
            member = false;
          }
          else
          {
            int id = SourceScanner.parseLeadingInt
                  (SourceScanner.extractTail(text, 2 + rest.length() + 2).trim());
            Section classType = WordBank.wordFor(rest);
            target = classType.createIdentifier(false, WordBank.tokenAt("", id)).getDelegate();
            member = true;
          }

          SourceLocation outcome;
          // Only member targets run execute with code 60 first, and a -5 from it stops the
          // statement. Every input form returns the token reader's inputVariable result directly,
          // without compileVariables.
          if (member &&
              (outcome = target.execute(stack, beads, "", 60, line)).getLine() == -5)
            return outcome;
          TokenReader driver = stack.getInfo();
          return driver.inputVariable(target, beads, line, resolve);
        }
        // These three fixed forms return -5, -2 or -3 at once, and the last two add a trace entry
        // first.
        if (text.equals(""))
        {
          return new SourceLocation(-5, line);
        }
        if (text.startsWith(BktModel.decode("")))
        {
          trace.addElement(new Text
            (this,
             51,
             new StringBuilder(ScanResult.unmaskText("")).append(line).
               append(BktModel.decode("")).toString(), line));
          return new SourceLocation(-2, line);
        }
        if (text.startsWith(ScanResult.unmaskText("")))
        {
          trace.addElement (new Text
            (this, 51,
             new StringBuilder(BktModel.decode("")).append(line).
               append(ScanResult.unmaskText("")).toString(), line));
          return new SourceLocation(-3, line);
        }
        if (!text.startsWith(BktModel.decode("")) &&
            !text.startsWith(ScanResult.unmaskText("")))
        {
          if (text.startsWith (BktModel.decode("")))
          {
            // return statement
            trace.addElement (new Text
              (this, 51,
               new StringBuilder(ScanResult.unmaskText("")).append(line).
                 append(BktModel.decode("")).toString(), line));

            FunctionDefinition function =
              (FunctionDefinition) current.getRootScope().getOwner();
            String prefix = function.getPrefix();
            // The value text starts at the sixth character. An empty value leaves value null, and
            // the -1 result then carries null.
            String expression = text.substring(6, text.lastIndexOf(';')).trim();
            Value value = null;
            if (!expression.equals(""))
            {
              Expression resolver = new Expression(expression, current);
              // Expressions with the checked lead are wrapped in a ResultHolder around their
              // variable rather than being resolved.
              if (expression.startsWith(ScanResult.unmaskText("")))
                value = new ResultHolder(resolver.getValue());
              else
                value = resolver.resolve(stack, beads, line, resolve);

              String shown;
              String detail;
              // Literals and held results show their expression text. Resolved values show the
              // value, with a detail naming the typed rule's label when there is one.
              if (!resolver.isLiteral())
              {
                if (value instanceof ResultHolder)
                {
                  shown = resolver.toString();
                  detail = "";
                }
                else
                {
                  shown = value.toString();
                  if (resolver.isTypedNode())
                  {
                    String label = ((BaseResolver) resolver.getRoot()).getRule().getLabel();
                    detail = new StringBuilder(BktModel.decode("")).append(label).
                      append(ScanResult.unmaskText("")).
                      append(resolver.toString()).append(BktModel.decode("")).toString();
                  }
                  else
                  {
                    detail = new StringBuilder(ScanResult.unmaskText("")).append(resolver.toString()).
                      append(BktModel.decode("")).toString();
                  }
                }
              }
              else
              {
                shown = resolver.toString();
                detail = "";
              }

              // A StringValueType result is reported as a Header and returned with code -5, which
              // stops the caller.
              if (value instanceof StringValueType)
              {
                trace.addElement (new Text
                  (this, 51,
                   new StringBuilder(ScanResult.unmaskText("")).append(function.getSuffix()).
                     append(BktModel.decode("")).append(prefix).
                     append(ScanResult.unmaskText("")).
                     append(BktModel.decode("")).toString(), line));
                if (resolver.isTypedNode())
                {
                  Variable variable = resolver.getValue();
                  messages.addElement (new Header(variable.getTypeLabel(), variable.getText(),
                                                  ((StringValueType) value).getStringValue(), line));
                }
                else
                {
                  messages.addElement (new Header("", resolver.toString(),
                                                  ((StringValueType) value).getStringValue(), line));
                }
                return new SourceLocation
                        (-5, line,
                         (StringValueType) value);
              }
              trace.addElement (new Text
                (this, 51,
                 new StringBuilder(ScanResult.unmaskText("")).append(function.getSuffix()).
                   append(BktModel.decode("")).append(prefix).
                   append(ScanResult.unmaskText("")).append(shown).
                   append(detail).
                   append(BktModel.decode("")).toString(), line));
            }
            // statements left after the return are unreachable
            Compiler owner = current.getOwner();
            // The unit's last line is its index plus depth minus one. With index 10 and depth 8 it
            // is 17, so a return at line value 14 is reported (a gap of 3), but one at 16 (a gap
            // of 1) is not.
            int last = owner.index + owner.depth - 1;
            if (last - line > 1)
            {
              trace.addElement (new Text
                (this, 51,
                 new StringBuilder(ScanResult.unmaskText("")).
                   append(line + 1).append(BktModel.decode("")).
                   append(ScanResult.unmaskText("")).
                   append(BktModel.decode("")).toString(), line));
              messages.addElement (new Header
                (FunctionDefinition.getTitle(),
                 prefix, "", line));
              return new SourceLocation
                      (-5, line,
                       new StringValueType(""));
            }
            return new SourceLocation(-1, line, value);
          }
          // The id is read from the token at the sixth character, and the component runs with code
          // 24.
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            ElementNode element = current.findComponent
              (SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 6)), true, true);
            result = element.execute(stack, beads, text, 24, line);
          }
          else
          {
            // Block statements are run by their parent, and that result is returned without
            // compileVariables.
            if (text.equals("") ||
                text.startsWith("") ||
                text.startsWith(BktModel.decode("")) ||
                text.startsWith("") ||
                text.startsWith(ScanResult.unmaskText("")) ||
                text.startsWith("for") ||
                text.startsWith(BktModel.decode("")) ||
                text.startsWith(ScanResult.unmaskText("")) ||
                text.startsWith("") ||
                text.startsWith(""))
              return statement.getParent().parse
                        (stack, beads, resolve);
            // Assignments run their component or binding target with code 9. Other assignment
            // forms leave result at 5.
            if (SourceScanner.findAssignmentEnd(text) != -1)
            {
              if (text.startsWith (BktModel.decode("")))
              {
                ElementNode element = current.findComponent
                  (SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 0)), true, true);
                result = element.execute
                      (stack, beads, text, 9, line);
              }
              else if (text.startsWith (ScanResult.unmaskText("")))
              {
                Variable variable = current.findBinding
                  (SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 0)), true, true);
                result = variable.execute
                        (stack, beads, text, 9, line);
              }
            }
            else if (!text.equals("") && !text.startsWith(BktModel.decode("")))
            {
              try
              {
                // A failed expression statement is printed together with its exception, and result
                // stays 5, so execution goes on.
                String expression = text.substring
                  (0, text.lastIndexOf(';')).trim();
                result = new Expression(expression, current).render
                                          (stack, beads, text, 9, line, true);
              }
              catch (Exception e)
              {
                System.out.println(new StringBuilder(ScanResult.unmaskText("")).
                                append(text.substring(0, text.lastIndexOf(';'))).toString());
                System.out.println(e);
              }
            }
          }
        }
      }
    }
    else
    {
      String token = SourceScanner.extractTail(text, 0);
      String next = SourceScanner.extractTail(text, token.length());
      // Port references run with code 6.
      if (next.startsWith(BktModel.decode("")) ||
          next.startsWith(ScanResult.unmaskText("")))
      {
        SectionView entry = current.findPort
          (SourceScanner.parseLeadingInt(next), true, true);
        result = ((Variable) entry).execute(stack, beads, text, 6, line);
      }
      else if (next.startsWith(""))
      {
        String after = SourceScanner.extractTail(text, token.length() + 1);
        if (after.startsWith(BktModel.decode("")))
        {
          // A second character of '*' makes the whole text, minus its last character, a rendered
          // expression. Otherwise the token and tail are joined back into a call chain.
          if (token.charAt(1) == '*')
          {
            result = new Expression(text.substring(0, text.length() - 1), current)
                  .render(stack, beads, text.substring(0, text.length() - 1), 45, line, true);
          }
          else
          {
            String tail = text.substring(token.length() + 1);
            result = expandCallChain
              (stack, beads,
               new StringBuilder(String.valueOf(token)).append("").append(tail).toString(),
               line, resolve, true);
          }
        }
        else if (SourceScanner.findAssignmentEnd(text) != -1)
        {
          // An assignment to a class member creates the identifier through the class's Section and
          // runs its delegate with code 9.
          Section classType = WordBank.wordFor(token);
          Variable target = classType.createIdentifier
            (false, WordBank.tokenAt("", SourceScanner.parseLeadingInt(after))).getDelegate();
          result = target.execute(stack, beads, text, 9, line);
        }
      }
    }
    // Reached only by statements that did not return early. It records the variables named in the
    // statement after the statement's effects.
    compileVariables(stack, beads, statement);
    return result;
  }
}
