package org.garlavio.cache2;

import java.util.Vector;

import org.garlavio.bkt.BktModel;
import org.garlavio.console.StringUtils;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.core.lang.display.OutputDriver;
import org.garlavio.grid.ScanResult;
import org.garlavio.messages.ExpressionResolver;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.core.lang.expr.nodes.operands.ValueKinds;
import org.garlavio.core.lang.scope.ClassScope;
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
import org.garlavio.core.lang.stmt.blocks.Section;
import org.garlavio.codegen.stmt.WhileLoop;
import org.garlavio.cache.parse.Expansion;
import org.garlavio.core.lang.stmt.includes.IncludeParser;
import org.garlavio.cache.parse.TemplateParser;
import org.garlavio.c.a.values.ConversionResult;
import org.garlavio.c.a.values.ResultHolder;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.core.lang.vars.BoundMember;
import org.garlavio.c.a.session.CommandHandler;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.array.DelegatingEvaluator;
import org.garlavio.array.SubscriptError;
import org.garlavio.core.lang.vars.types.objects.ClassType;
import org.garlavio.core.lang.vars.types.objects.InstanceType;
import org.garlavio.core.lang.vars.types.objects.Member;
import org.garlavio.core.lang.vars.types.objects.ObjectEntry;
import org.garlavio.core.lang.vars.types.objects.ObjectType;
import org.garlavio.core.lang.vars.types.objects.ObjectValue;
import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Text;
import org.garlavio.element.ElementParser;
import org.garlavio.input.source.element.ElementParsers;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;

public abstract class Compiler extends AbstractParser
{
  protected Scope scope;
  public static final String NO_TEXT = "";
  public static final String NO_SUFFIX = "";
  private static final String [] KEYWORDS = {"", ""};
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
     boolean resolve, boolean trailing, ObjectType target)
  {
    NodeStack nodes;
    Scope current = (Scope) (nodes = stack.getNodeStack()).peek();

    Vector trace = beads.currentLevel();
    Vector messages = beads.getOptions();

    Scope root;
    FunctionDefinition caller;
    String prefix = (caller = (FunctionDefinition) (root = current.getRootScope()).getOwner()).getPrefix();

    String head = SourceScanner.extractTail(text, 0);
    String name;
    if (target != null)
      name = target.formatTypeName(head);
    else
      name = WordBank.expandToken(head);

    // chop the closing character and isolate the arguments
    int start = (text = text.substring(head.length(), text.length() - 1)).indexOf(BktModel.decode("")) + 1;
    Vector args = parseArguments
      (text.substring(start, text.lastIndexOf(ScanResult.unmaskText(""))).trim(), current);

    String signature = new StringBuilder(String.valueOf(name)).append(BktModel.decode("")).
      append(joinArguments(args)).append(ScanResult.unmaskText("")).toString();

    Scope callee = null;
    Scope found;
    if (target != null)
    {
      FunctionDefinition method;
      if ((method = target.findMethod(false, name)) != null)
      {
        found = method.getScope().getInnerScope();
        callee = found;
      }
      else
      {
        System.out.println (new StringBuilder(BktModel.decode("")).
                        append(target.getContext()).append("").
                        append(name).toString());
        found = callee;
      }
    }
    else
    {
      found = root.findScope(name, false);
      callee = found;
    }

    if (found == null)
    {
      trace.addElement (new Text
        (this, 45,
          new StringBuilder(ScanResult.unmaskText("")).append(caller.getName()).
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
    String qualified = new StringBuilder(String.valueOf(function.getName())).append(signature).toString();
    if (!prefix.equals(""))
    {
      if (prefix.equals(name) &&
          caller.getName().equals(function.getName()))
      {
        trace.addElement (new Text(
          this, 45,
          new StringBuilder(ScanResult.unmaskText("")).append(caller.getName()).
            append(prefix).append(BktModel.decode("")).append(line).
            append(ScanResult.unmaskText("")).toString(),
          line));
      }
      else
      {
        if (head.startsWith(BktModel.decode("")) &&
            caller instanceof PropertyAccess &&
            TutorSettings.language == 1)
          line -= 2;
        trace.addElement (new Text(
          this, 45,
          new StringBuilder(ScanResult.unmaskText("")).append(caller.getName()).
            append(prefix).append(BktModel.decode("")).append(function.getSuffix()).
            append(ScanResult.unmaskText("")).append(function.getName()).
            append(name).append(BktModel.decode("")).
            append(line).append(ScanResult.unmaskText("")).
            toString(),
          line));
      }
    }

    SourceLocation chain;
    if (function instanceof PropertyAccess &&
        (chain = evaluateChain
            ((PropertyAccess) function, beads, stack,
             new StringBuilder(String.valueOf(name)).append(BktModel.decode("")).
               append(joinArguments(args)).append(ScanResult.unmaskText("")).
               toString())).getStatus() != 5)
      return chain;

    // resolve references in the arguments
    int count = args.size();
    for (int i = 0; i < count; ++i)
    {
      ExpressionResolver argument = (ExpressionResolver) args.elementAt(i);
      argument.resolveRefs(stack, beads, line, resolve);
    }

    nodes.pushScope(callee);
    if (!checkArguments
          (args, resolveVariables(callee, function.getParams()), name,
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

    function.bindScope(nodes);

    SourceLocation outcome;
    if ((outcome = function.run(stack, beads, resolve)).getStatus() == 5 &&
        !prefix.equals(""))
    {
      if (outcome.getValue() == null)
      {
        int returnLine = line;
        if (trailing)
          returnLine++;
        if (prefix.equals(name) &&
            caller.getName().equals(function.getName()))
        {
          trace.addElement (new Text
              (caller, 51,
               new StringBuilder(ScanResult.unmaskText("")).append(caller.getName()).
                 append(prefix).append(BktModel.decode("")).
                 append(ScanResult.unmaskText("")).append(returnLine).
                 append(BktModel.decode("")).toString(),
               returnLine));
        }
        else if (!WordBank.isBuiltIn(name))
        {
          trace.addElement (new Text
              (caller, 51,
               new StringBuilder(ScanResult.unmaskText("")).append(function.getSuffix()).
                 append(BktModel.decode("")).append(function.getName()).append(name).
                 append(ScanResult.unmaskText("")).append(caller.getName()).append(prefix).
                 append(BktModel.decode("")).
                 append(ScanResult.unmaskText("")).append(returnLine).
                 append(BktModel.decode("")).toString(),
               returnLine));
        }
      }
      else
      {
        String call = new StringBuilder(ScanResult.unmaskText("")).append(qualified).
          append(BktModel.decode("")).toString();
        text = outcome.getValue().toString();
        if (outcome.getValue() instanceof ResultHolder)
          text = ((ResultHolder) outcome.getValue()).getSource().getText();
        if (prefix.equals(name) &&
            caller.getName().equals(function.getName()))
        {
          trace.addElement (new Text
              (caller, 51,
               new StringBuilder(ScanResult.unmaskText("")).append(text).
                 append(BktModel.decode("")).append(function.getName()).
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
              append(ScanResult.unmaskText("")).append(function.getName()).
              append(name).append(BktModel.decode("")).
              append(call).append(ScanResult.unmaskText("")).
              append(line).append(BktModel.decode("")).
              toString(),
            line));
        }

        if (trailing && !prefix.equals(""))
        {
          if (qualified.indexOf("") != -1)
            qualified = qualified.substring(qualified.lastIndexOf("") + 1);
          ((Text) trace.lastElement()).appendDetail(
            new StringBuilder(ScanResult.unmaskText("")).append(call).
              append(BktModel.decode("")).append(caller.getName()).
              append(prefix).append(ScanResult.unmaskText("")).
              append(line).append(BktModel.decode("")).toString());
          messages.addElement (new Header
            (ValueKinds.defaultKind(), qualified,
             "",
             line));
        }
      }
    }
    caller.bindScope(nodes);
    return outcome;
  }

  private static String joinArguments (Vector args)
  {
    String text = "";
    int count;
    if ((count = args.size()) == 0)
      return text;
    for (int i = 0; i < count; ++i)
    {
      text = new StringBuilder(String.valueOf(text)).
        append(((ExpressionResolver) args.elementAt(i)).getDescription()).toString();
      if (i < count - 1)
        text = new StringBuilder(String.valueOf(text)).append(ScanResult.unmaskText("")).toString();
    }
    return text;
  }

  public Compiler (Scope parent, HistoryList history, String context)
  {
    super(context);
    if (TutorSettings.debug)
      System.out.println (new StringBuilder(BktModel.decode("")).
                            append(context).toString());
    elements = SourceScanner.tokenizeStatement(name);
    scope = new Scope(parent, this);
    timeoutMillis = BUFFER_SIZE;
  }

  /**
   * Compile non-complex statements into labels
   */
  protected int compileStatement (Item item,
                                  int line,
                                  Vector beads,
                                  Session stack)
  {
    String text = item.getText();
    item.setIndex(line);

    if (text.startsWith(ScanResult.unmaskText(""))
        && text.endsWith(""))
    {
      String expression = text.substring(0, text.lastIndexOf("")).trim();
      new ExpressionResolver(expression, scope).emitTo(beads, text, stack, line);
      line++;
      return line;
    }
    if (text.startsWith(BktModel.decode("")))
    {
      String first;
      String second;
      if ((second = SourceScanner.splitTokensAt
             (text, (first = SourceScanner.splitTokensAt(text, 0)).length())).equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new ExpressionResolver(expression, scope).emitTo(beads, expression, stack, line);
        line++;
        return line;
      }
      if (second.equals(""))
      {
        int id = SourceScanner.parseLeadingInt(first);
        Variable variable = (Variable) scope.findInstance(id, true, true);
        if (SourceScanner.isVersionSame
              (SourceScanner.splitTokensAt(text, text.indexOf(second, first.length()) + 1)))
        {
          variable.emitLine
              (beads, scope, ScanResult.unmaskText(""), text, line);
          line++;
          return line;
        }
        variable.emitLine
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
        if ((second = SourceScanner.extractTail
               (text, (first = SourceScanner.extractTail(text, 0)).length())).startsWith(BktModel.decode("")))
        {
          int id = SourceScanner.parseLeadingInt(second);
          scope.findElement(id, true, true).emitLine
            (beads, scope, ScanResult.unmaskText(""), text, line);
          line++;
          return line;
        }
        if (second.startsWith(BktModel.decode("")))
        {
          int id = SourceScanner.parseLeadingInt(second);
          scope.findVariable(id, true, true).emitLine
            (beads, scope, ScanResult.unmaskText(""), text, line);
          return beads.size() + 1;
        }
        if (second.equals(""))
        {
          int id = SourceScanner.parseLeadingInt
              (SourceScanner.extractTail(text, text.indexOf(second) + 1));
          scope.findVariable(id, true, true).emitLine
            (beads, scope, BktModel.decode(""), text, line);
          line++;
          return line;
        }
      }
      else
      {
        if (text.startsWith(""))
        {
          String rest;
          if ((rest = SourceScanner.extractTail(text, 2).trim()).startsWith(ScanResult.unmaskText("")))
          {
            int id = SourceScanner.parseLeadingInt(rest);
            scope.findElement(id, true, true).emitLine
              (beads, scope, BktModel.decode(""), text, line);
            line++;
          }
          else
          {
            String expression = text.substring(2, text.lastIndexOf(';')).trim();
            new ExpressionResolver(expression, scope).emitTo(beads, text, stack, line);
            line++;
          }
          ((Label) beads.lastElement()).attach(stack.getHistory());
          return line;
        }
        if (text.startsWith(""))
        {
          String rest = SourceScanner.splitTokensAt(text, 2);
          if (!rest.startsWith(ScanResult.unmaskText("")) &&
              !rest.startsWith(BktModel.decode("")) &&
              !rest.startsWith(ScanResult.unmaskText("")))
          {
            Variable variable;
            if (rest.startsWith(BktModel.decode("")))
            {
              int id = SourceScanner.parseLeadingInt(rest);
              variable = scope.findElement(id, true, true);
            }
            else
            {
              int id = SourceScanner.parseLeadingInt(rest);
              variable = scope.findVariable(id, true, true);
              String tail;
              if ((tail = text.substring(text.indexOf(rest) + rest.length()).trim()).startsWith(""))
              {
                String dims = SourceScanner.readBracketedList(tail, 0);
                variable = ((ArrayNode) variable).findOrCreate(dims, scope);
              }
            }
            BaseScanner dialect = DialogFactory.getDialog();
            OutputDriver driver = stack.getOutputDriver();
            String description = dialect.describe(driver, variable);
            Label label = new Label(description, text, line, driver);
            line++;
            if (variable.getNote() != null)
              label.attach(variable.getNote());
            label.attach(variable);
            label.attach(driver);
            beads.addElement(label);
            return line;
          }
          String expression = text.substring(2, text.indexOf(""));
          ExpressionResolver resolver = new ExpressionResolver(expression, scope);
          Vector emitted = new Vector();
          resolver.emitTo(emitted, expression, stack, line);
          Label first = (Label) emitted.firstElement();
          String firstText = first.getText();
          String lead = firstText.substring(0, firstText.lastIndexOf("") + 1);
          Vector headers = first.getHeaders();
          Variable variable = resolver.getVariable();
          BaseScanner dialect = DialogFactory.getDialog();
          OutputDriver driver = stack.getOutputDriver();
          String description;
          int at = (description = dialect.describe(driver, variable)).indexOf(variable.getText());
          String combined = new StringBuilder(String.valueOf(description.substring(0, at))).append(lead).
            append(description.substring(at)).toString();
          Label label = new Label(combined, text, line, driver);
          line++;
          label.attach(variable);
          label.attach(driver);
          // move the headers of the inner expression to the new label
          for (int i = 0; i < headers.size(); ++i)
            label.attach((Header) headers.elementAt(i));
          if (variable.getNote() != null)
            label.attach(variable.getNote());
          beads.addElement(label);
          return line;
        }
        if (text.startsWith(ScanResult.unmaskText("")))
        {
          int id = SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 6));
          scope.findElement(id, true, true).emitLine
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
          item.getParent().collectItems(beads, stack);
          return line += item.getParent().count();
        }
        if (!text.equals(""))
        {
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            Label label = new Label
              (BktModel.decode(""), text, line, this);
            label.attach(new LiteralNode
                  (scope, null, text,
                   ScanResult.unmaskText(""),
                   ""));
            beads.addElement(label);
            Notice notice;
            label.attach(notice = new Notice
                  (LiteralNode.kindName(), BktModel.decode(""),
                   "", line));
            String message = new StringBuilder(ScanResult.unmaskText("")).append(line).
              append(BktModel.decode("")).toString();
            notice.attach(new Text(this, 93, message, line++));
            return line;
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            Label label = new Label
              (BktModel.decode(""), text, line, this);
            line++;
            label.attach(new LiteralNode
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
            label.attach(new LiteralNode
                  (scope, null, text,
                   BktModel.decode(""),
                   ""));
            beads.addElement(label);
            Notice notice;
            label.attach(notice = new Notice
                  (LiteralNode.kindName(), ScanResult.unmaskText(""),
                   "", line));
            String message = new StringBuilder(BktModel.decode("")).append(line).
              append(ScanResult.unmaskText("")).toString();
            notice.attach(new Text(this, 93, message, line++));
            return line;
          }
          if (text.startsWith(BktModel.decode("")))
          {
            Label label = new Label
              (ScanResult.unmaskText(""), text, line, this);
            line++;
            label.attach(new LiteralNode
                  (scope, null, text,
                   BktModel.decode(""),
                   ""));
            beads.addElement(label);
            return line;
          }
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
              new ExpressionResolver(value, scope).emitTo(beads, text, stack, line);
              Label label = (Label) beads.lastElement();
              line++;
              label.attach(ScanResult.unmaskText(""));
            }
            FunctionDefinition function = (FunctionDefinition) scope.getRootScope().getOwner();
            ((Label) beads.lastElement()).attach(function);
            return line;
          }
          if (SourceScanner.findMatchingEnd(text) != -1)
          {
            if (text.startsWith(BktModel.decode("")))
            {
              int id = SourceScanner.parseLeadingInt
                (SourceScanner.extractTail(text, 0));
              scope.findElement(id, true, true).emitLine
                  (beads, scope, "", text, line);
              line++;
              return line;
            }
            String expression = text.substring(0, text.lastIndexOf(';')).trim();
            new ExpressionResolver(expression, scope).emitTo(beads, text, stack, line);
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
            ElementParser element = ElementParsers.create(text);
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
            new ExpressionResolver(expression, scope).emitTo(beads, text, stack, line++);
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
      if ((second = SourceScanner.splitTokensAt
             (text, (first = SourceScanner.splitTokensAt(text, 0)).length())).startsWith(ScanResult.unmaskText("")))
      {
        int id = SourceScanner.parseLeadingInt(second);
        Variable variable = (Variable) scope.findInstance(id, true, true);
        if (SourceScanner.splitTokensAt
              (text, text.indexOf(second, first.length()) + second.length()).equals(""))
        {
          variable.emitLine(beads, scope, "", text, line);
          line++;
          return line;
        }
        variable.emitLine(beads, scope, BktModel.decode(""), text, line);
        line++;
        return line;
      }
      if (second.equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new ExpressionResolver(expression, scope).emitTo(beads, expression, stack, line);
        line++;
        return line;
      }
      if (second.equals(""))
      {
        String expression = text.substring
          (text.indexOf(second, first.length()) + second.length(), text.lastIndexOf(""));
        ExpressionResolver resolver = new ExpressionResolver(expression, scope);
        ClassType type = WordBank.wordFor(first);
        String description = new StringBuilder(String.valueOf(type.getName())).
          append(ScanResult.unmaskText("")).append(resolver.getDisplayText()).append("").toString();
        Label label = new Label(description, text, line, this);
        label.attach(type);
        label.attach(resolver.getDetails());
        beads.add(label);
        Notice notice = new Notice
          (type.getCategory(), type.getQualifiedName(), type.getMessage(11), line);
        label.attach(notice);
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
        notice.attach(new Text(this, 93, message, line++));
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
    Vector trace = beads.currentLevel();
    Vector messages = beads.getOptions();

    if (TutorSettings.debug)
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
        new Notice (ValueKinds.defaultKind(), signature,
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
      notice.attach(message);
      return false;
    }

    // verify argument types match parameter types
    int count = params.size();
    boolean mismatch = false;
    String errors = "";
    for (int i = 0; i < count; ++i)
    {
      ExpressionResolver
        expression = (ExpressionResolver) expressions.elementAt(i);
      String
        argText = expression.toString();
      Variable
        param = (Variable) params.elementAt(i);
      BaseScanner
        dialect = DialogFactory.getDialog(TutorSettings.language);
      ConversionResult
        conversion = dialect.checkValue(param.getType(), expression.getTypeName());
      if (!conversion.isNotError())
      {
        mismatch = true;
        String
          error = new StringBuilder(ScanResult.unmaskText("")).append(expression.getFullName()).
            append(BktModel.decode("")).append(argText).append(ScanResult.unmaskText("")).
            append(param.getText()).append(BktModel.decode("")).
            append(param.getSuffix()).append(ScanResult.unmaskText("")).
            append(BktModel.decode("")).toString();
        trace.addElement (new Text(this, 48, error, line));
        errors = new StringBuilder(String.valueOf(errors)).append(error).toString();
      }
    }

    if (mismatch)
    {
      Notice notice =
        new Notice (ValueKinds.defaultKind(),
                    signature, "", line);
      notice.attach(new Text
        (this, 48,
         new StringBuilder(ScanResult.unmaskText("")).append(line).
           append(BktModel.decode("")).append(kind).
           append(ScanResult.unmaskText("")).
           append(name).append(BktModel.decode("")).
           append(errors).toString(), line));
      messages.addElement (notice);
      return false;
    }

    String ordinal = "";
    for (int i = 0; i < count; ++i)
    {
      ExpressionResolver expression =
        (ExpressionResolver) expressions.elementAt(i);
      String argText = expression.toString();
      Variable param = (Variable) params.elementAt(i);
      param.reset();
      param.prepare();
      if (count > 1)
        ordinal = StringUtils.ordinalSuffix(i + 1);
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
            (ValueKinds.defaultKind(), signature,
             "", line));
          return false;
        }
        Variable source;
        if (!((source = ((BaseResolver) expression.getOperand()).getSource()) instanceof ArrayNode))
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
            (ValueKinds.defaultKind(), signature,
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
            (ValueKinds.defaultKind(), signature,
             "", line));
          return false;
        }

        ((DelegatingEvaluator) param).delegate
          (((BaseResolver) expression.getOperand()).getSource());

        String report = new StringBuilder(ScanResult.unmaskText("")).append(argText).
          append(BktModel.decode("")).append(ordinal).append(ScanResult.unmaskText("")).
          append(kind).append(BktModel.decode("")).
          append(name).append(ScanResult.unmaskText("")).
          append(BktModel.decode("")).append(ordinal).
          append(ScanResult.unmaskText("")).
          append(param.getText()).append(BktModel.decode("")).
          append(argText).append(ScanResult.unmaskText("")).toString();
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
        if (expression.isTypedNode() &&
            ((BaseResolver) expression.getOperand()).getSource() instanceof ArrayNode)
        {
          String error = new StringBuilder(BktModel.decode("")).append(ordinal).
            append(ScanResult.unmaskText("")).append(argText).append(BktModel.decode("")).
            append(param.getText()).append(ScanResult.unmaskText("")).
            append(BktModel.decode("")).toString();
          trace.addElement (new Text(this, 48, error, line));
          messages.addElement (new Header
            (ValueKinds.defaultKind(), signature,
             "", line));
          return false;
        }
        if (param instanceof ObjectValue)
        {
          expression.evaluateValue();
          ObjectValue value = (ObjectValue) expression.getVariable();
          ((ObjectValue) param).copyStateFrom(value);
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
          Value value = expression.evaluateValue();
          param.assign(value);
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
          if (TutorSettings.debug)
            System.out.println(new StringBuilder(String.valueOf(value.toString())).
              append(ScanResult.unmaskText("")).append(argText).
              append(BktModel.decode("")).append(param.getText()).toString());
        }
      }
    }
    return true;
  }

  @Override
  public String[] getKeywords()
  {
    return KEYWORDS;
  }

  public static String compileText (String text, Scope scope)
  {
    return joinArguments (parseArguments(text, scope));
  }

  public String getSuffix()
  {
    switch (TutorSettings.language)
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

  protected void compileLine (Item item, HistoryList history)
  {
    BaseScanner dialect =
        DialogFactory.getDialog(TutorSettings.language);
    String text = item.getText();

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
      compileDeclaration(text);
      return;
    }
    if (text.startsWith(BktModel.decode("")))
    {
      String first = SourceScanner.splitTokensAt(text, 0);
      String second = SourceScanner.splitTokensAt(text, first.length());
      if (second.equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new ExpressionResolver(expression, scope);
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
          new ExpressionResolver(expression, scope);
          return;
        }
      }
      else if (!text.startsWith("") && !text.startsWith(ScanResult.unmaskText("")))
      {
        if (text.startsWith(BktModel.decode("")))
        {
          String value = text.substring(6, text.lastIndexOf(';')).trim();
          if (!value.equals(""))
          {
            new ExpressionResolver(value, scope);
            return;
          }
        }
        else
        {
          // block sections
          if (text.startsWith(""))
          {
            item.addChild (new Section
              (scope, history, text, 3));
            return;
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            item.addChild (new WhileLoop
              (scope, history, text, 3));
            return;
          }
          if (text.startsWith(""))
          {
            item.addChild (new DirectiveParser(scope, history, text, 3));
            return;
          }
          if (text.startsWith(BktModel.decode("")))
          {
            item.addChild (new DoWhileStatement
              (scope, history, text, 3));
            return;
          }
          if (text.startsWith("for"))
          {
            item.addChild (dialect.newBlock(scope, history, text, 3));
            return;
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            item.addChild (new ForLoop(scope, history, text, 3));
            return;
          }
          if (text.startsWith(BktModel.decode("")))
          {
            item.addChild
              (new IncludeParser(scope, history, text.substring(4)));
            return;
          }
          if (text.startsWith(""))
          {
            item.addChild (new Expansion
              (scope, history, text));
            return;
          }
          if (text.startsWith(""))
          {
            item.addChild (new TemplateParser
              (scope, history, text));
            return;
          }
          int end;
          if ((end = SourceScanner.findMatchingEnd (text)) != -1)
          {
            if (text.startsWith(ScanResult.unmaskText("")))
            {
              int id = SourceScanner.parseLeadingInt
                      (SourceScanner.extractTail(text, 0));
              scope.findElement(id, true, true).attach(text, scope);
              return;
            }
            String dims = SourceScanner.readBracketedList(text, 0);
            if (!dims.equals(""))
              ArrayNode.collectItem(dims, scope);
            String expression = text.substring(end + 1, text.lastIndexOf(';')).trim();
            new ExpressionResolver(expression, scope);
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
              new ExpressionResolver(expression, scope);
              return;
            }
            catch (Exception e)
            {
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
      String first = SourceScanner.splitTokensAt(text, 0);
      String second = SourceScanner.splitTokensAt(text, first.length());
      if (second.startsWith(ScanResult.unmaskText("")))
      {
        compileMemberDeclaration(text);
        return;
      }
      if (second.equals(""))
      {
        String expression = text.substring(0, text.lastIndexOf(';')).trim();
        new ExpressionResolver(expression, scope);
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
    SourceLocation result = null;
    ObjectType target = null;
    Scope current = (Scope) stack.getNodeStack().peek();
    do
    {
      String token = SourceScanner.splitTokensAt(text, 0);
      int length = text.length();
      if (token.startsWith(BktModel.decode("")))
      {
        length = token.length();
        int id = SourceScanner.parseLeadingInt(token);
        if (target == null)
        {
          target = current.findInstance(id, true, true);
        }
        else
        {
          Member member;
          if (target instanceof InstanceType
              && (member = target.lookup(ScanResult.unmaskText(""), id, false)) != null)
            target = (ObjectValue) member.getDelegate();
        }
      }
      else if (token.startsWith(BktModel.decode("")) || token.startsWith(ScanResult.unmaskText("")))
      {
        length = token.length();
        target = WordBank.wordFor(token);
      }
      else if (token.startsWith(BktModel.decode("")))
      {
        if (text.indexOf("", token.length()) != -1)
          length = text.indexOf("", token.length());
        String call;
        if (!(call = text.substring(0, length)).endsWith(""))
          call = new StringBuilder(String.valueOf(call)).append("").toString();
        if ((result = expandInclude(stack, beads, call, line, resolve, trailing, target)).getStatus() != 5)
          return result;
        target = null;
        Variable source;
        if (result.getValue() instanceof ResultHolder
            && (source = ((ResultHolder) result.getValue()).getSource()) instanceof InstanceType)
          target = (InstanceType) source;
      }
      if ((text = text.substring(length)).startsWith(""))
        text = text.substring(1);
    } while (!text.equals(""));
    return result;
  }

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
      result.addElement(new ExpressionResolver(part, scope));
    }
    return result;
  }

  protected Vector resolveVariables (Scope target, Vector params)
  {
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
      if (token.startsWith(ScanResult.unmaskText("")))
      {
        result.addElement(target.findVariable(id, false, false));
        ((Variable) result.lastElement())
          .setMode(BktModel.decode(""));
      }
      else if (token.startsWith(ScanResult.unmaskText("")))
      {
        result.addElement(target.findInstance(id, false, false));
        ((Variable) result.lastElement())
          .setMode(BktModel.decode(""));
      }
    }
    return result;
  }

  protected void compileMemberDeclaration (String text)
  {
    if ((text = text.trim()).endsWith(""))
      text = text.substring(0, text.length() - 1);
    String type = SourceScanner.splitTokensAt(text, 0);
    int offset = type.length();
    String member = SourceScanner.splitTokensAt(text, offset);
    int after = text.indexOf(member, offset) + member.length();
    boolean overridden = false;
    String next;
    int[] ids;
    // a member initialized from an instance of another class takes that class
    if (SourceScanner.splitTokensAt(text, after).equals("")
        && (next = SourceScanner.splitTokensAt(text, text.indexOf("", after) + 1))
             .startsWith(ScanResult.unmaskText(""))
        && (ids = SourceScanner.parseInts(next, 3))[0] != SourceScanner.parseLeadingInt(type))
    {
      overridden = true;
      type = new StringBuilder(String.valueOf(type.substring(0, 2))).append(ids[0]).append("").toString();
    }
    ClassType classType = WordBank.wordFor(type);
    int id = SourceScanner.parseLeadingInt(member);
    ObjectValue value = classType.createInstance(id);
    value.setOverridden(overridden);
    if (TutorSettings.language != 0 && TutorSettings.language != 1)
    {
      BoundMember bound = new BoundMember(value);
      scope.attach((ObjectEntry) bound, id);
    }
    else if (!overridden)
    {
      scope.attach((ObjectEntry) value, id);
    }
  }

  private Vector collectReferences (String text)
  {
    Vector result = new Vector();
    String rest = text.trim();
    text = rest;
    while (!rest.equals(""))
    {
      String token;
      if (((token = SourceScanner.nextToken(text)).indexOf(BktModel.decode("")) != -1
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
      (ValueKinds.defaultKind(), signature, "", line);
    messages.addElement (notice);
    notice.attach(new Text(this, 45,
      new StringBuilder(ScanResult.unmaskText("")).
        append(name).append(BktModel.decode("")).append(line).
        append(ScanResult.unmaskText("")).
        append(BktModel.decode("")).
        append(line).append(ScanResult.unmaskText("")).
        append(BktModel.decode("")).
        append(ScanResult.unmaskText("")).
        toString(), line));
  }

  private void compileVariables (Session stack, NodeTree beads, Item item)
  {
    Vector references;
    int count;
    if ((count = (references = collectReferences(item.getText())).size()) == 0)
      return;
    Scope current = (Scope) stack.getNodeStack().peek();
    int line = item.getIndex();
    for (int i = 0; i < count; ++i)
    {
      String reference = (String) references.elementAt(i);
      Variable copy = (Variable) current.findVariable
        (SourceScanner.parseLeadingInt(SourceScanner.nextToken(reference)), true, true).clone();
      beads.addReference(copy, line, reference);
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
    if (current instanceof ClassScope)
    {
      ClassType classType = ((ClassScope) current).getClassType();
      InstanceType accessors = ((ClassScope) current).getAccessors();
      if (statement.getClassRef() == classType)
        return new SourceLocation(5);
      if (classType.inherits(statement.getClassRef()))
      {
        int info;
        if ((info = accessors.lookupValue(BktModel.decode(""), statement.getPosition())) == 3)
          return failChain(statement, beads, info, signature);
        return new SourceLocation(5);
      }
    }
    int info;
    if (statement.getTargetRef() != null)
    {
      info = statement.getTargetRef().lookupValue
                (ScanResult.unmaskText(""), statement.getPosition());
    }
    else
    {
      info = statement.getTarget().resolve(statement);
    }
    if (info != 1)
      return failChain(statement, beads, info, signature);
    return new SourceLocation(5);
  }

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
    Text last = (Text) trace.lastElement();
    messages.addElement (new Header
      (ValueKinds.defaultKind(),
       signature, reason, last.getLine()));
    trace.addElement (new Text(this, 45,
      new StringBuilder(BktModel.decode("")).append(statement.getTarget().getName()).
        append("").append(statement.getPosition()).
        append(ScanResult.unmaskText("")).append(last.getLine()).
        append(BktModel.decode("")).append(InstanceType.RESULT_NAMES[info]).
        append(ScanResult.unmaskText("")).append(BktModel.decode("")).toString(),
      last.getLine()));
    return new SourceLocation
      (-5, last.getLine(),
       new StringValueType(reason));
  }

  /**
   * Declare an instance, array or command handler in the scope.
   */
  protected void compileDeclaration (String location)
  {
    location = location.trim();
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
    if (rest.startsWith(BktModel.decode("")))
    {
      int rightPos = SourceScanner.parseLeadingInt(rest);
      ElementNode element = new ElementNode(rightPos, instanceKey);
      scope.attach(element, rightPos);
      element.attach(location, scope);
      return;
    }
    if (rest.startsWith(ScanResult.unmaskText("")))
    {
      String tail = location.substring(location.indexOf(rest) + rest.length()).trim();
      if (tail.startsWith(""))
      {
        int rightPos = SourceScanner.parseLeadingInt(rest);
        String dims = SourceScanner.readBracketedList(tail, 0);
        String init = tail.substring(dims.length()).trim();
        ArrayNode array = new ArrayNode
              (rightPos, instanceKey, dims, init, scope);
        scope.attach(array, rightPos);
        return;
      }
      int rightPos = SourceScanner.parseLeadingInt(rest);
      CommandParser parser = new CommandParser(rightPos, instanceKey,
          SourceScanner.tokenize(rest));
      scope.attach(parser, rightPos);
      int assign = location.indexOf("");
      if (assign != -1)
      {
        String expression = location.substring(assign + 1).trim();
        new ExpressionResolver(expression, scope);
      }
      if (this instanceof FunctionDefinition)
      {
        parser.setMode(BktModel.decode(""));
      }
    }
    else if (rest.equals(""))
    {
      int i = location.indexOf(rest) + rest.length();
      int rightPos = SourceScanner.parseLeadingInt(SourceScanner.extractTail(location, i));
      CommandHandler handler = new CommandHandler(rightPos, instanceKey);
      scope.attach(handler, rightPos);
      handler.attach(location, scope);
    }
  }

  protected Compiler (String context)
  {
    super(context);
    elements = SourceScanner.tokenizeStatement(name);
    timeoutMillis = BUFFER_SIZE;
  }

  /**
   * Execute a single statement and record its trace.
   */
  protected SourceLocation compileNode (Item statement,
    Session stack, NodeTree beads, boolean resolve)
  {
    stack.beginStatement();
    Vector
      trace = beads.currentLevel(),
      messages = beads.getOptions();

    SourceLocation result = new SourceLocation(5);
    String text = statement.getText();
    int line = statement.getIndex();
    Scope current = (Scope) stack.getNodeStack().peek();

    if (TutorSettings.debug)
      System.out.println
        (new StringBuilder(ScanResult.unmaskText("")).append(text).toString());
    if (text.startsWith(BktModel.decode("")) && text.endsWith(""))
    {
      if ((result = expandCallChain(stack, beads, text, line, resolve, true)).getStatus() != 5)
        return result;
      result.getValue();
    }
    else if (text.startsWith(ScanResult.unmaskText("")))
    {
      String token = SourceScanner.splitTokensAt(text, 0);
      ObjectEntry entry = current.findInstance
                  (SourceScanner.parseLeadingInt(token), true, true);
      String next = SourceScanner.splitTokensAt(text, token.length());
      if (next.equals(""))
      {
        String after = SourceScanner.splitTokensAt(text, text.indexOf("") + 1);
        SourceLocation outcome;
        if (after.startsWith(BktModel.decode("")) &&
            text.endsWith(""))
        {
          outcome = expandCallChain(stack, beads, text, line, resolve, true);
          result = outcome;
        }
        else if (SourceScanner.findMatchingEnd(text) != -1)
        {
          Member member = entry.findMember(false, WordBank.expandToken(after));
          outcome = member.compileNode(stack, beads, text, 9, line);
          result = outcome;
        }
        else
        {
          String expression = text.substring(0, text.lastIndexOf(""));
          outcome = new ExpressionResolver(expression, current).render
                                (stack, beads, expression, 45, 1, true);
          result = outcome;
        }
        if (outcome.getStatus() != 5)
          return result;
      }
      else if (next.equals(""))
      {
        String after = SourceScanner.splitTokensAt(text, text.indexOf("") + 1);
        SourceLocation outcome;
        if (SourceScanner.isVersionSame(after))
        {
          outcome = ((Variable) entry).compileNode
            (stack, beads, text, 6, line);
        }
        else
        {
          outcome = ((Variable) entry).compileNode
                (stack, beads, text, 9, line);
        }
        result = outcome;
        if (outcome.getStatus() != 5)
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
          ElementNode element = current.findElement
            (SourceScanner.parseLeadingInt(next), true, true);
          result = element.compileNode(stack, beads, text, 3, line);
        }
        else if (next.startsWith(ScanResult.unmaskText("")))
        {
          Variable variable = current.findVariable
              (SourceScanner.parseLeadingInt(next), true, true);
          result = variable.compileNode
                    (stack, beads, text, 3, line);
        }
        else if (next.equals(""))
        {
          String assignment = text.substring(text.indexOf("") + 1);
          Variable variable = current.findVariable
              (SourceScanner.parseLeadingInt(SourceScanner.extractTail(assignment, 0)),
               true, true);
          variable.getKind();
          variable.reset();
          int at;
          if ((at = assignment.indexOf("", 0)) != -1)
          {
            String expression = assignment.substring(at + 1, assignment.lastIndexOf(';')).trim();
            ExpressionResolver resolver = new ExpressionResolver(expression, current);
            if (resolver.isTypedNode())
            {
              variable.assign(((BaseResolver) resolver.getOperand()).getSource());
            }
            else
            {
              variable.assign(resolver.evaluate(stack, beads, line, resolve));
            }
            result = variable.compileNode
              (stack, beads, assignment, 6, line);
          }
          else
          {
            result = variable.compileNode
                  (stack, beads, assignment, 3, line);
          }
        }
      }
      else if (text.startsWith(""))
      {
        String rest = SourceScanner.extractTail(text, 2);
        if (rest.startsWith(BktModel.decode("")))
        {
          ElementNode element = current.findElement
            (SourceScanner.parseLeadingInt(rest), true, true);
          result = element.compileNode(stack, beads, text, 63, line);
        }
        else
        {
          String expression = text.substring(2, text.lastIndexOf(';')).trim();
          result = new ExpressionResolver(expression, current).render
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
          if (rest.startsWith(ScanResult.unmaskText("")))
          {
            target = current.findElement(SourceScanner.parseLeadingInt(rest), true, true);
            member = false;
          }
          else if (rest.startsWith(BktModel.decode("")))
          {
            String expression =
              text.substring(text.indexOf(ScanResult.unmaskText("")),
                             text.indexOf(""));
            target = new ExpressionResolver(expression, current).getVariable();
            member = false;
          }
          else if (!rest.startsWith(BktModel.decode("")) &&
                   !rest.startsWith(ScanResult.unmaskText("")))
          {
            target = current.findVariable(SourceScanner.parseLeadingInt(rest), true, true);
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
            ClassType classType = WordBank.wordFor(rest);
            target = classType.findMember(false, WordBank.tokenAt("", id)).getDelegate();
            member = true;
          }

          SourceLocation outcome;
          if (member &&
              (outcome = target.compileNode(stack, beads, "", 60, line)).getStatus() == -5)
            return outcome;
          OutputDriver driver = stack.getOutputDriver();
          return driver.output(target, beads, line, resolve);
        }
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
            String expression = text.substring(6, text.lastIndexOf(';')).trim();
            Value value = null;
            if (!expression.equals(""))
            {
              ExpressionResolver resolver = new ExpressionResolver(expression, current);
              if (expression.startsWith(ScanResult.unmaskText("")))
                value = new ResultHolder(resolver.getVariable());
              else
                value = resolver.evaluate(stack, beads, line, resolve);

              String shown;
              String detail;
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
                    String label = ((BaseResolver) resolver.getOperand()).getSource().getLabel();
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
                  Variable variable = resolver.getVariable();
                  messages.addElement (new Header(variable.getTypeLabel(), variable.getText(),
                                                  ((StringValueType) value).getValue(), line));
                }
                else
                {
                  messages.addElement (new Header("", resolver.toString(),
                                                  ((StringValueType) value).getValue(), line));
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
            int last = owner.startLine + owner.lineCount - 1;
            if (last - line > 1)
            {
              trace.addElement (new Text
                (this, 51,
                 new StringBuilder(ScanResult.unmaskText("")).
                   append(line + 1).append(BktModel.decode("")).
                   append(ScanResult.unmaskText("")).
                   append(BktModel.decode("")).toString(), line));
              messages.addElement (new Header
                (FunctionDefinition.kindName(),
                 prefix, "", line));
              return new SourceLocation
                      (-5, line,
                       new StringValueType(""));
            }
            return new SourceLocation(-1, line, value);
          }
          if (text.startsWith(ScanResult.unmaskText("")))
          {
            ElementNode element = current.findElement
              (SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 6)), true, true);
            result = element.compileNode(stack, beads, text, 24, line);
          }
          else
          {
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
              return statement.getParent().compileNode
                        (stack, beads, resolve);
            if (SourceScanner.findMatchingEnd (text) != -1)
            {
              if (text.startsWith (BktModel.decode("")))
              {
                ElementNode element = current.findElement
                  (SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 0)), true, true);
                result = element.compileNode
                      (stack, beads, text, 9, line);
              }
              else if (text.startsWith (ScanResult.unmaskText("")))
              {
                Variable variable = current.findVariable
                  (SourceScanner.parseLeadingInt(SourceScanner.extractTail(text, 0)), true, true);
                result = variable.compileNode
                        (stack, beads, text, 9, line);
              }
            }
            else if (!text.equals("") && !text.startsWith(BktModel.decode("")))
            {
              try
              {
                String expression = text.substring
                  (0, text.lastIndexOf(';')).trim();
                result = new ExpressionResolver(expression, current).render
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
      if (next.startsWith(BktModel.decode("")) ||
          next.startsWith(ScanResult.unmaskText("")))
      {
        ObjectEntry entry = current.findInstance
          (SourceScanner.parseLeadingInt(next), true, true);
        result = ((Variable) entry).compileNode(stack, beads, text, 6, line);
      }
      else if (next.startsWith(""))
      {
        String after = SourceScanner.extractTail(text, token.length() + 1);
        if (after.startsWith(BktModel.decode("")))
        {
          if (token.charAt(1) == '*')
          {
            result = new ExpressionResolver(text.substring(0, text.length() - 1), current)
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
        else if (SourceScanner.findMatchingEnd(text) != -1)
        {
          ClassType classType = WordBank.wordFor(token);
          Variable target = classType.findMember
            (false, WordBank.tokenAt("", SourceScanner.parseLeadingInt(after))).getDelegate();
          result = target.compileNode(stack, beads, text, 9, line);
        }
      }
    }
    compileVariables(stack, beads, statement);
    return result;
  }
}
