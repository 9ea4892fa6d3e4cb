/*
 * Turns expression text into an operator tree that can be evaluated, described and reported on for
 * a tutoring session. tokenize splits the text into tokens. compileTokens turns each token into an
 * operand (leaves) or an operator (nodes), tagged with its token index. buildTree then links the
 * operators by precedence and associativity into root and attaches the operands. The root-taking
 * constructors skip parsing and collect nodes and leaves from a ready tree; resolve first resolves
 * function references via resolveRefs and then evaluates root, while render, renderWith and emitTo
 * add Text messages, choices and Header issues to a report.
 */
package org.garlavio.format.text;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Header;
import org.garlavio.view.items.Message;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Template;
import org.garlavio.model2.Label;
import org.garlavio.cache.AbstractSession;
import org.garlavio.messages.SectionView;
import org.garlavio.c.a.session.DelegatingSession;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.array.DelegatingEvaluator;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.array.SubscriptError;
import org.garlavio.messages.Section;
import org.garlavio.messages.ExpressionResolver;
import org.garlavio.messages.AccessCheckedVariable;
import org.garlavio.messages.TreeNode;
import org.garlavio.model2.Text;
import org.garlavio.answer.Choice;
import org.garlavio.answer.ChoiceList;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.BlockNode;
import org.garlavio.cache2.Compiler;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.ItemList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.resolve.StatementNode;
import org.garlavio.resolve.ResolverSupport;
import org.garlavio.resolve.LineSection;
import org.garlavio.resolve.FunctionCallNode;
import org.garlavio.resolve.FunctionNode;
import org.garlavio.resolve.ChainResolver;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.core.model.expr.tree.operator.access.MemberAccessOperator;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.editor.misc.ReferenceExpression;
import org.garlavio.calc.ops.AdditionOperator;
import org.garlavio.calc.ops.PageModel;
import org.garlavio.calc.ops.Exponentiation;
import org.garlavio.calc.ops.DivisionOperator;
import org.garlavio.calc.ops.PowerOperator;
import org.garlavio.calc.ops.MultiplicationOperator;
import org.garlavio.calc.ops.ModuloOperator;
import org.garlavio.calc.ops.SubtractionOperator;
import org.garlavio.calc.ops.UnaryMinus;
import org.garlavio.calc.ops.UnaryPlus;
import org.garlavio.completion.parse.ArithmeticOperator2;
import org.garlavio.core.model.expr.tree.operator.assign.AndAssignment;
import org.garlavio.completion.parse.ArgumentCompleter;
import org.garlavio.completion.parse.AssignmentOperator;
import org.garlavio.navigation.Session;
import org.garlavio.completion.parse.OperatorFormat;
import org.garlavio.core.model.expr.tree.operator.assign.DivideAssignment;
import org.garlavio.completion.parse.LeftToRightBitwise;
import org.garlavio.completion.parse.ModulusOperator;
import org.garlavio.core.model.expr.tree.operator.assign.MultiplyAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.OrAssignment;
import org.garlavio.completion.parse.PostfixOperator;
import org.garlavio.completion.parse.ParenthesesOperator;
import org.garlavio.completion.parse.PrefixDecrementOperator;
import org.garlavio.core.model.expr.tree.operator.assign.PreIncrementOperator;
import org.garlavio.completion.parse.RightToLeftBitwise;
import org.garlavio.completion.parse.ShiftLeftAssignOperator;
import org.garlavio.completion.parse.CompoundArithmeticOperator;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.core.model.expr.tree.operator.assign.XorAssignment;
import org.garlavio.command.response.InfixNode;
import org.garlavio.bitwise.BitwiseOr;
import org.garlavio.bitwise.XorOperator;
import org.garlavio.bitwise.ValueChecker;
import org.garlavio.bitwise.BitwiseNot;
import org.garlavio.bitwise.ShiftLeft;
import org.garlavio.bitwise.ShiftOperator;
import org.garlavio.bitwise.UnsignedShiftRight;
import org.garlavio.bitwise.AndOperator;
import org.garlavio.command.response.LogicalOperator;
import org.garlavio.command.response.ResponseCommand;
import org.garlavio.command.response.Or;
import org.garlavio.editor.pointer.RightToLeft;
import org.garlavio.relational.GreaterOrEqual;
import org.garlavio.relational.GreaterThan;
import org.garlavio.relational.LessOrEqual;
import org.garlavio.relational.LessThan;
import org.garlavio.relational.RelationalOperator;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.LookupNode;
import org.garlavio.navigation.ParamParser;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.filter.SourceScanner;
import org.garlavio.c.a.values.Value;
import org.garlavio.graph.link.Painter;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.naming.TextParser;
import org.garlavio.element.HelpBlock;

/**
 * Extends AbstractSession; the inherited limit field is set to 300 whenever a tree is built from
 * text or the expression is reset.
 */
public class Expression extends AbstractSession {
   /**
    * Result type name of the expression: the running type returned by compileTokens, or the type
    * from describeNode (or the factory fallback) when built from a ready tree.
    */
   private String defaultText;
   /**
    * Dialog object from DialogFactory's default; it supplies type names by code, classifies type
    * names, gives fallback and trailer text and creates some operator nodes.
    */
   private BaseScanner factory;
   /**
    * Scope used to look up ports, bindings, components and functions while parsing; when null,
    * placeholders such as CommandParser are created instead.
    */
   protected Scope context;
   protected String source;
   /**
    * Operator nodes (BaseChecker) in token order; needsSeparator reads this list while
    * compileTokens is still filling it.
    */
   private Vector nodes;
   /**
    * nodes split by precedence: entry p-1 holds the operators whose getPrecedence() is p, so every
    * precedence must lie in 1..18.
    */
   private Vector[] nodesByKind;

   private ExpressionNode root;
   /**
    * Token strings of the source, set only by compileTokens; node positions are indices into it,
    * which qualifiedText and the member-access checks read back.
    */
   private Vector tokens;

   /**
    * Passed to buildNode as the line number of notices raised while parsing; stays -1 unless the
    * three-argument constructor supplies it.
    */
   private int depth = -1;
   /**
    * Number of precedence groups; groupByKind and cloneNodeGroups use the same value 18 directly.
    */
   public static final int KIND_COUNT = 18;
   private static final String[] tokenNames = new String[]{QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform("")};
   /**
    * Operand nodes (ResolverSupport subclasses) in token order.
    */
   private Vector leaves;

   @Override
   public String getDisplayName() {
      return "";
   }

   /**
    * True when every operand is a LineSection literal; an expression with no operands also gives
    * true because the loop never runs.
    */
   public boolean isAllLiteral() {
      int size = this.leaves.size();

      for(int i = 0; i < size; ++i) {
         if (!(this.leaves.elementAt(i) instanceof LineSection)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Looks only at the root's class, so a PageModel deeper in the tree does not count.
    */
   public boolean isBlock() {
      return this.root instanceof PageModel;
   }

   public boolean isLiteral() {
      return this.root instanceof LineSection;
   }

   /**
    * Demo: registers two pending word pairs and flushes them, builds a scope from a fresh
    * BlockNode, then checks each answer against one expression through createEntry. For each
    * result that is not enabled it prints the rendered text and every item from renderAll; enabled
    * results get a short line.
    */
   public static void runExamples() {
      WordAnalyzer.addPendingPair(Painter.decodeString(""), QuestionEntry.xorTransform(""));
      WordAnalyzer.addPendingPair(Painter.decodeString(""), QuestionEntry.xorTransform(""));
      WordAnalyzer.flushPairs();
      Scope scope = new BlockNode(null, new HistoryList(), Painter.decodeString("")).getScope();
      Expression expression = new Expression(QuestionEntry.xorTransform(""), scope);
      HelpBlock help = new HelpBlock(Painter.decodeString(""));
      String[] answers = new String[]{QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString("")};
      int count = answers.length;

      for(int i = 0; i < count; ++i) {
         String answer = answers[i];
         Template result;
         if (!(result = expression.createEntry(QuestionEntry.xorTransform(""), answer, help)).isEnabled()) {
            System.out.println(answer + QuestionEntry.xorTransform(""));
            System.out.println(Painter.decodeString("") + result.render());
            Iterator items = result.renderAll().iterator();

            while(items.hasNext()) {
               String item = (String)items.next();
               System.out.println(QuestionEntry.xorTransform("") + item);
            }
         } else {
            System.out.println(answer + Painter.decodeString(""));
         }

         System.out.println(Painter.decodeString(""));
      }

   }

   /**
    * Applies five regular-expression replacements in a fixed order; each works on the output of
    * the one before, so reordering them can change the result.
    */
   public static String normalize(String text) {
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      return text;
   }

   /**
    * Splits text into token strings left to right; whitespace only separates tokens and is never
    * kept. Angle-bracket markers stay whole up to their matching end; numbers, identifiers and
    * quoted text become single tokens. Anything else is taken as the symbol run that
    * TextParser.leadingSymbols reports.
    */
   public static Vector tokenize(String text) {
      Vector tokens = new Vector();
      int position = 0;
      int length = text.length();

      while(position < length) {
         char current;
         if (Character.isWhitespace(current = text.charAt(position))) {
            ++position;
            continue;
         }

         // A '<' starts a marker only when a next character exists and is one of the listed
         // letters; any other '<' falls through to the symbol case at the end.
         if (text.charAt(position) == '<' && position + 1 < length && (text.charAt(position + 1) == 'V' || text.charAt(position + 1) == 'R' || text.charAt(position + 1) == 'P' || text.charAt(position + 1) == 'F' || text.charAt(position + 1) == 'T' || text.charAt(position + 1) == '*' || text.charAt(position + 1) == 'O' || text.charAt(position + 1) == 'C' || text.charAt(position + 1) == 'S')) {
            int end = position;
            // Every case leaves end on the marker's last character, so the substring below
            // includes it and scanning resumes just past it.
            switch(text.charAt(position + 1)) {
            case '*':
            case 'C':
            case 'O':
            case 'S':
               while(true) {
                  if (0 == 0) {
                     end = SourceScanner.findMatchingEnd_helper(text, position, true);
                     break;
                  }
               }
               break;
            // An F marker spans two bracketed parts. The first matching end is found, then the
            // next occurrence of the searched string after it, and that part's matching end closes
            // the token.
            case 'F': {
               int close = SourceScanner.findMatchingEnd_helper(text, position, true);
               end = SourceScanner.findMatchingEnd_helper(text, text.indexOf(QuestionEntry.xorTransform(""), close + 1), true);
               break;
            }
            case 'P':
            case 'V':
               // For P and V markers with text left after the first matching end, later segments
               // are absorbed one by one while the trimmed rest starts with the continuation
               // checked in the loop; end then sits on the last absorbed segment's close.
               if ((end = SourceScanner.findMatchingEnd_helper(text, position, true)) + 1 < length) {
                  String rest = text.substring(end + 1).trim();

                  while(rest.startsWith("")) {
                     rest = text.substring((end = SourceScanner.findMatchingEnd_helper(text, text.indexOf("", end), true)) + 1).trim();
                  }
               }
               break;
            case 'R':
            case 'T':
               end = SourceScanner.findMatchingEnd_helper(text, position, true);
               break;
            default:
               break;
            }

            tokens.add(text.substring(position, end + 1));
            position = end + 1;
            continue;
         }

         // A '.' right after '>' or ')' is skipped and replaced by a fixed token, instead of
         // starting a number or reaching the symbol case.
         if (current == '.') {
            if (position > 0 && (text.charAt(position - 1) == '>' || text.charAt(position - 1) == ')')) {
               ++position;
               tokens.add("");
               continue;
            }

            int next;
            // A '.' as the very last character becomes a one-character token.
            if ((next = position + 1) >= length) {
               tokens.add(text.substring(position++, next));
               continue;
            }

            // A '.' followed by digits makes one token of the dot and all the digits, e.g. ".25";
            // a '.' followed by anything else falls through to the later cases.
            if (Character.isDigit(text.charAt(next))) {
               while(next < length && Character.isDigit(text.charAt(next))) {
                  ++next;
               }

               tokens.add(text.substring(position, next));
               position = next;
               continue;
            }
         }

         // A '-' directly followed by digits is read as a negative number even after an operand:
         // "x-2" gives "x" and "-2" rather than a minus operator. Only digits are taken, so "-1.5"
         // gives "-1" and then ".5".
         if (current == '-') {
            int next;
            if ((next = position + 1) >= length) {
               tokens.add(text.substring(position++, next));
               continue;
            }

            if (Character.isDigit(text.charAt(next))) {
               while(next < length && Character.isDigit(text.charAt(next))) {
                  ++next;
               }

               tokens.add(text.substring(position, next));
               position = next;
               continue;
            }
         }

         // Example "12.5+": '1' and '2' move end to 2, the '.' at index 2 is stepped over to 3,
         // '5' moves end to 4, and '+' stops the loop, giving "12.5". The dot check runs after
         // each digit, so "1.2.3" also stays one token and "3." keeps its dot.
         if (Character.isDigit(current)) {
            int end = position;

            // a single '.' inside the digits is taken into the number
            while(end < length && Character.isDigit(text.charAt(end))) {
               if (++end < length && text.charAt(end) == '.') {
                  ++end;
               }
            }

            tokens.add(text.substring(position, end));
            position = end;
            continue;
         }

         // Identifiers follow Java's identifier rules, so letters, digits, '_' and '$' run
         // together into one token.
         if (Character.isJavaIdentifierStart(current)) {
            int end = position;

            while(end < length && Character.isJavaIdentifierPart(text.charAt(end))) {
               ++end;
            }

            tokens.add(text.substring(position, end));
            position = end;
            continue;
         }

         // A double-quoted string runs to the next '"' with no escape handling; without a closing
         // quote a message is printed and the rest of the text becomes one token, ending the scan.
         if (current == '"') {
            int close;
            if ((close = text.indexOf(34, position + 1)) != -1) {
               tokens.add(text.substring(position, close + 1));
               position = close + 1;
               continue;
            }

            System.out.println(Painter.decodeString(""));
            tokens.add(text.substring(position));
            position = length;
            continue;
         }

         // Single-quoted text is cut after the next occurrence of the searched closing string;
         // when none exists a message is printed and the rest of the text is one token.
         if (current == '\'') {
            int close;
            if ((close = text.indexOf(QuestionEntry.xorTransform(""), position + 1)) != -1) {
               tokens.add(text.substring(position, close + 1));
               position = close + 1;
               continue;
            }

            System.out.println(Painter.decodeString(""));
            tokens.add(text.substring(position));
            position = length;
            continue;
         }

         // Whatever reaches this point is an operator; position advances by the length of the
         // returned symbol string.
         String operator = TextParser.leadingSymbols(text.substring(position).trim());
         tokens.add(operator);
         position += operator.length();
      }

      return tokens;
   }

   /**
    * Returns the Variable behind the root when the root is a BaseResolver or a
    * ReferenceExpression, and null for every other kind of root.
    */
   public Variable getValue() {
      if (this.root instanceof BaseResolver) {
         return ((BaseResolver)this.root).getRule();
      } else {
         return this.root instanceof ReferenceExpression ? ((ReferenceExpression)this.root).getRule() : null;
      }
   }

   public static void runDemo() {
      runExamples();
   }

   public boolean isVariable() {
      return this.root instanceof AssignmentOperator;
   }

   /**
    * Returns a new Vector holding the distinct operand variables from collectOperands followed by
    * every FunctionNode operand; the two parts are not checked against each other for duplicates.
    */
   public Vector getAllChildren() {
      Vector children = this.collectOperands();
      children.addAll(this.getNamedRefs());
      return children;
   }

   /**
    * Renders a node as text: its tree string is normalized by Message.normalize, then rejoined
    * without empty pieces by collapseSpaces.
    */
   public static String describe(ExpressionNode node) {
      return collapseSpaces(Message.normalize(node.toTreeString()));
   }

   /**
    * Buckets operators into 18 fresh Vectors by precedence, keeping input order within each
    * bucket; an operator with precedence 3 lands in groups[2].
    */
   protected Vector[] groupByKind(Vector operators) {
      Vector[] groups = new Vector[18];

      for(int i = 0; i < 18; ++i) {
         groups[i] = new Vector();
      }

      for(int i = 0; i < operators.size(); ++i) {
         groups[((BaseChecker)operators.elementAt(i)).getPrecedence() - 1].addElement(operators.elementAt(i));
      }

      return groups;
   }

   /**
    * Turns each token of text into a node and tags it with its token index through setPosition.
    * Operands go to operands and operators to operators. Returns the running type name, starting
    * from the factory fallback, which initialize stores as defaultText. needsSeparator reads
    * this.leaves and this.nodes, so the lists passed in are expected to be those two fields.
    */
   protected String compileTokens(String text, Vector operators, Vector operands) {
      // Running type: replaced as ports, bindings, member fields and components are resolved, and
      // used as the type of placeholders and parameter entries created after them.
      String type = this.factory.getFallback();
      this.tokens = tokenize(text);
      int count = this.tokens.size();
      new ExpressionNode();

      for(int index = 0; index < count; ++index) {
         String token = (String)this.tokens.elementAt(index);
         // Two reserved words, compared ignoring case, become TextValue literals in the final
         // else; every other token is sorted by its leading characters.
         if (!token.equalsIgnoreCase(QuestionEntry.xorTransform("")) && !token.equalsIgnoreCase(Painter.decodeString(""))) {
            if (token.startsWith(QuestionEntry.xorTransform(""))) {
               // A token with this prefix is a character literal wrapped in a LineSection.
               ResolverSupport node = new LineSection(new CharOperand(token));
               node.setPosition(index);
               operands.addElement(node);
            } else if (token.startsWith("")) {
               ResolverSupport node = new LineSection(Value.parse(token));
               node.setPosition(index);
               operands.addElement(node);
            } else if (!token.startsWith(Painter.decodeString("")) && !token.startsWith(QuestionEntry.xorTransform(""))) {
               // This prefix refers to the enclosing object: a ChainResolver is built from the
               // context's keys and lookup, so the context must be a LookupNode here.
               if (token.startsWith(Painter.decodeString(""))) {
                  LookupNode scope = (LookupNode)this.context;
                  ResolverSupport node = new ChainResolver(scope.getKeys(), (TreeNode)scope.getLookup());
                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(QuestionEntry.xorTransform(""))) {
                  int id = SourceScanner.parseLeadingInt(token);
                  String name = WordBank.tokenAt(Painter.decodeString(""), id);
                  ResolverSupport node;
                  if (index > 0 && ((String)this.tokens.elementAt(index - 1)).equals("")) {
                     node = this.buildNode((BaseResolver)operands.lastElement(), name, type, this.depth);
                  } else {
                     Variable variable;
                     if (this.context == null) {
                        variable = new CommandParser(name, type);
                     } else {
                        variable = (Variable)this.context.findPort(id, true, true);
                     }
                     node = new BaseResolver(variable);
                  }

                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(QuestionEntry.xorTransform(""))) {
                  int id = SourceScanner.parseLeadingInt(token);
                  ResolverSupport node;
                  if (index > 0 && ((String)this.tokens.elementAt(index - 1)).equals("")) {
                     String name = WordBank.tokenAt("", id);
                     // Only a StatementNode result carries a real member, so only then does the
                     // member's type replace the running type; placeholder results leave it
                     // unchanged.
                     if ((node = this.buildNode((BaseResolver)operands.lastElement(), name, type, this.depth)) instanceof StatementNode) {
                        type = ((BaseResolver)node).getRule().getTypeName();
                     }
                  } else {
                     Variable variable;
                     if (token.indexOf("") != -1) {
                        String subscript = token.substring(token.indexOf(""));
                        ArrayNode array;
                        if (this.context == null) {
                           array = new ArrayNode(id, type, subscript + 1, "", null);
                        } else {
                           array = (ArrayNode)this.context.findBinding(id, true, true);
                        }

                        variable = array.findOrCreate(subscript, this.context);
                     } else if (this.context == null) {
                        variable = new CommandParser(WordBank.tokenAt("", id), type);
                     } else {
                        variable = this.context.findBinding(id, true, true);
                     }

                     node = new BaseResolver(variable);
                     type = variable.getTypeName();
                  }

                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(Painter.decodeString("")) && token.endsWith("")) {
                  ParamParser parser = WordBank.entryOrCreate(token, type);
                  ResolverSupport node = new LineSection(parser.getParam());
                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(QuestionEntry.xorTransform(""))) {
                  String qualifier = "";
                  String declaredType = type;
                  if (this.context != null) {
                     Scope global = this.context.getRootScope();
                     String name = SourceScanner.extractBetweenDelimiters(token);
                     String memberType;
                     String resolved;
                     if (name.indexOf(46) != -1) {
                        if (index <= 0 || !((String)this.tokens.elementAt(index - 1)).equals("")) {
                           ExpressionResolver thisObject = ((LookupNode)this.context).getLookup();
                           Section classType;
                           // The enclosing object's class is its context when it is a TreeNode or
                           // a DelegatingSession, and the object itself otherwise.
                           if (!(thisObject instanceof TreeNode) && !(thisObject instanceof DelegatingSession)) {
                              classType = (Section)thisObject;
                           } else {
                              classType = thisObject.getContext();
                           }

                           resolved = classType.formatTypeName(name);
                           memberType = resolved;
                        } else {
                           Variable last = ((BaseResolver)operands.get(operands.size() - 1)).getRule();
                           Section classType;
                           if (last instanceof TreeNode) {
                              classType = ((TreeNode)last).getContext();
                           } else if (last instanceof DelegatingSession) {
                              classType = ((DelegatingSession)last).getContext();
                           } else {
                              classType = (Section)last;
                           }

                           memberType = classType.formatTypeName(name);
                           // For names the scanner flags by version, the token two places back
                           // plus a separator becomes a qualifier, prefixed to the call's name
                           // below.
                           if (index >= 2 && (SourceScanner.isVersionDifferent(name) || SourceScanner.isVersionNewer(name))) {
                              qualifier = (String)this.tokens.elementAt(index - 2) + "";
                           }

                           resolved = memberType;
                        }
                     } else {
                        int id = SourceScanner.parseLeadingInt(name);
                        memberType = WordBank.tokenAt(Painter.decodeString(""), id);
                        resolved = memberType;
                     }

                     if (resolved == null || memberType.equals("") || memberType.equals("")) {
                        FunctionDefinition.resolveName(token);
                        ResolverSupport node = new FunctionNode(token, null, null);
                        node.setPosition(index);
                        operands.addElement(node);
                        continue;
                     }

                     Scope found;
                     // When no function scope matches, declaredType keeps the running type.
                     if ((found = global.findScope(memberType, true)) != null) {
                        FunctionDefinition declaration = (FunctionDefinition)found.getOwner();
                        declaredType = declaration.getReturnType();
                     }
                  }

                  FunctionNode node;
                  // After a member access the call is bound to the previous operand. Its class
                  // comes from the variable's context for a SectionView, from the variable itself
                  // for a Section, or from the word bank by the return type of a preceding call.
                  // The previous operand must be a BaseResolver or a FunctionNode for these casts
                  // to hold.
                  if (index > 0 && ((String)this.tokens.elementAt(index - 1)).equals("")) {
                     SectionView pointer = null;
                     Section classType = null;
                     if (operands.lastElement() instanceof BaseResolver) {
                        BaseResolver last;
                        if ((last = (BaseResolver)operands.lastElement()).getRule() instanceof SectionView) {
                           classType = (pointer = (SectionView)last.getRule()).getContext();
                        } else if (last.getRule() instanceof Section) {
                           classType = (Section)last.getRule();
                        }
                     } else {
                        FunctionNode last = (FunctionNode)operands.lastElement();
                        classType = WordBank.findWord(last.getReturnType());
                     }

                     String memberType;
                     if (classType == null) {
                        memberType = FunctionDefinition.resolveName(token);
                     } else {
                        memberType = classType.formatTypeName(token);
                     }

                     node = new FunctionCallNode(qualifier + token, declaredType, this.context, memberType, pointer, classType);
                  } else {
                     node = new FunctionNode(token, declaredType, this.context);
                  }

                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(QuestionEntry.xorTransform(""))) {
                  String inner = token.substring(1);
                  int start = index;
                  int open = 1;

                  // gather the tokens up to the matching closing bracket
                  for(++index; index < count; ++index) {
                     token = (String)this.tokens.elementAt(index);
                     if (token.startsWith(Painter.decodeString(""))) {
                        ++open;
                     }

                     if (token.endsWith(QuestionEntry.xorTransform("")) && --open == 0) {
                        inner = inner + Painter.decodeString("") + token.substring(0, token.length() - 1);
                        break;
                     }

                     inner = inner + QuestionEntry.xorTransform("") + token;
                  }

                  BaseChecker group = new FormulaElement(inner, this.context);
                  group.setPosition(start);
                  operators.addElement(group);
               } else {
                  // Plain numbers: anything Integer.parseInt accepts becomes a SignedRangeType
                  // literal and anything else Double.parseDouble accepts a NumberValue, so "7" is
                  // an integer while "7.0" or "1e3" is a floating value.
                  try {
                     Integer.parseInt(token);
                     LineSection literal;
                     (literal = new LineSection(new SignedRangeType(token))).setPosition(index);
                     operands.addElement(literal);
                  } catch (NumberFormatException notInteger) {
                     try {
                        Double.parseDouble(token);
                        LineSection literal;
                        (literal = new LineSection(new NumberValue(token))).setPosition(index);
                        operands.addElement(literal);
                     } catch (NumberFormatException notNumber) {
                        // Remaining tokens are operators. One symbol is ambiguous: when the next
                        // token is a component marker, it becomes a RightToLeft operator followed
                        // by that component as an operand, and the component token is consumed.
                        // Otherwise the symbol is a multiplication.
                        BaseChecker operator;
                        if (token.equals("")) {
                           String next = "";
                           if (index + 1 < count) {
                              next = (String)this.tokens.elementAt(index + 1);
                           }

                           if (next.startsWith(Painter.decodeString("")) && next.endsWith("")) {
                              BaseChecker dereference = new RightToLeft();
                              dereference.setPosition(index);
                              operators.addElement(dereference);
                              int id = SourceScanner.parseLeadingInt(next);
                              ++index;
                              Variable variable;
                              if (this.context == null) {
                                 variable = new ElementNode(WordBank.tokenAt("", id), type);
                              } else {
                                 variable = this.context.findComponent(id, true, true);
                              }

                              ResolverSupport node = new BaseResolver(variable);
                              node.setPosition(index);
                              operands.addElement(node);
                              type = variable.getTypeName();
                              continue;
                           }

                           operator = new MultiplicationOperator();
                        } else {
                           // needsSeparator decides from the neighbouring token positions whether
                           // the symbol takes its binary form.
                           operator = this.createNode(token, this.needsSeparator(token, index));
                        }

                        if (operator == null) {
                           System.out.println(QuestionEntry.xorTransform("") + token);
                        }

                        operator.setPosition(index);
                        operators.addElement(operator);
                     }
                  }
               }
            } else {
               // Class names become operands holding the Section that the word bank returns for
               // them.
               Section classType = WordBank.wordFor(token);
               ResolverSupport node = new BaseResolver(classType);
               node.setPosition(index);
               operands.addElement(node);
            }
         } else {
            ResolverSupport node = new LineSection(new TextValue(token));
            node.setPosition(index);
            operands.addElement(node);
         }
      }

      return type;
   }

   /**
    * Reduces the steps gathered for a string-typed result. It finds the first NullTextBuffer and
    * its level and keeps every step through the end of that run of equal levels. It then drops all
    * later steps that are not NullTextBuffer and collapses adjacent steps with equal values to the
    * later one. If anything was dropped, a new NullTextBuffer at the first level is appended. At
    * least one NullTextBuffer must be present.
    */
   private void mergeRuns(Vector steps) {
      int size = steps.size();
      boolean removed = false;

      int index;
      for(index = 0; index < size && !(steps.elementAt(index) instanceof NullTextBuffer); ++index) {
      }

      // Example with levels [T1, N2, T2, T3, N3] (T text, N null step, digit the level): the first
      // null step is at index 1 with level 2. index moves past N2 and T2 to 3, T3 is removed while
      // N3 is kept, and a null step at level 2 is appended.
      int order = ((NullTextBuffer)steps.elementAt(index)).getLevel();

      while(index < size && ((TextBuffer)steps.elementAt(index)).getLevel() == order) {
         ++index;
      }

      for(; index < size; ++index) {
         if (!(steps.elementAt(index) instanceof NullTextBuffer)) {
            steps.removeElementAt(index);
            --size;
            removed = true;
            --index;
         }
      }

      int count = steps.size();

      // Removing element i and stepping back keeps the scan on the same position, so a run of
      // three equal steps shrinks to one.
      for(int i = 0; i < count - 1; ++i) {
         if (((TextBuffer)steps.elementAt(i)).sameValuesAs((TextBuffer)steps.elementAt(i + 1))) {
            steps.removeElementAt(i--);
            --count;
         }
      }

      if (removed) {
         steps.addElement(new NullTextBuffer(Painter.decodeString(""), order));
      }

   }

   /**
    * Links operators into a tree. Groups are visited from the highest precedence index down, and
    * within a group right to left or left to right depending on the associativity string. Each
    * operator gets level size*3 with size counting down, so with three operators the levels are 9,
    * 6 and 3 in visiting order. The first visited becomes the root; every other operator, then
    * every operand, is passed to the root's attach.
    */
   protected ExpressionNode buildTree() {
      this.nodesByKind = this.groupByKind(this.nodes);
      ExpressionNode tree = null;
      boolean started = false;
      int size = this.nodes.size();
      if (TutorSettings.diagnosisFlag) {
         System.out.println(QuestionEntry.xorTransform("") + size);
      }

      // With no operators the tree is just the first operand, so parsing must have produced at
      // least one operand.
      if (size == 0) {
         return (ExpressionNode)this.leaves.elementAt(0);
      } else {
         for(int kind = 17; kind >= 0; --kind) {
            if (this.nodesByKind[kind].size() > 0) {
               // The group's first operator decides the visiting direction for the whole group.
               if ((new String(((BaseChecker)this.nodesByKind[kind].elementAt(0)).getAssociativity())).equals("")) {
                  for(int i = this.nodesByKind[kind].size() - 1; i >= 0; --i) {
                     ((BaseChecker)this.nodesByKind[kind].elementAt(i)).setLevel(size-- * 3);
                     if (TutorSettings.diagnosisFlag) {
                        // The printed number 3 * (size + 1) equals the level just assigned,
                        // because size was decremented after use.
                        System.out.println(Painter.decodeString("") + ((BaseChecker)this.nodesByKind[kind].elementAt(i)).getText() + QuestionEntry.xorTransform("") + 3 * (size + 1));
                     }

                     if (!started) {
                        started = true;
                        tree = (ExpressionNode)this.nodesByKind[kind].elementAt(i);
                     } else {
                        tree.attach((ExpressionNode)this.nodesByKind[kind].elementAt(i));
                     }
                  }
               } else {
                  for(int i = 0; i < this.nodesByKind[kind].size(); ++i) {
                     ((BaseChecker)this.nodesByKind[kind].elementAt(i)).setLevel(size-- * 3);
                     if (TutorSettings.diagnosisFlag) {
                        System.out.println(Painter.decodeString("") + ((BaseChecker)this.nodesByKind[kind].elementAt(i)).getText() + QuestionEntry.xorTransform("") + 3 * (size + 1));
                     }

                     if (!started) {
                        started = true;
                        tree = (ExpressionNode)this.nodesByKind[kind].elementAt(i);
                     } else {
                        tree.attach((ExpressionNode)this.nodesByKind[kind].elementAt(i));
                     }
                  }
               }
            }
         }

         // Operands are attached only after all operators, in token order.
         for(int i = 0; i < this.leaves.size(); ++i) {
            tree.attach((ExpressionNode)this.leaves.elementAt(i));
         }

         return tree;
      }
   }

   /**
    * Function references are resolved first so their results are set before evaluate runs; strict
    * is passed on to resolveRefs.
    */
   public Value resolve(Session state, NodeTree report, int line, boolean strict) {
      this.resolveRefs(state, report, line, strict);
      return this.root.evaluate();
   }

   /**
    * Uses createNode in its unary form only to learn the precedence group of name, then checks
    * whether an operator in that group has exactly that text; false for symbols createNode does
    * not know.
    */
   public boolean hasChildNamed(String name) {
      BaseChecker node;
      if ((node = this.createNode(name, false)) == null) {
         return false;
      } else {
         int kind = node.getPrecedence();
         Vector group = this.nodesByKind[kind - 1];
         int size = group.size();
         if (size == 0) {
            return false;
         } else {
            for(int i = 0; i < size; ++i) {
               if (((BaseChecker)group.elementAt(i)).getText().equals(name)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   /**
    * Splits the source at the first occurrence of the separator and checks whether the trimmed
    * left part appears again in the rest, as when an assignment's target also appears on its right
    * side; false when the separator is absent.
    */
   private boolean hasRepeatedPrefix() {
      int split = this.source.indexOf("");
      if (-1 == split) {
         return false;
      } else {
         String prefix = this.source.substring(0, split).trim();
         return this.source.substring(split + 1).indexOf(prefix) != -1;
      }
   }

   /**
    * Parses text without a scope, so names become placeholders instead of lookups.
    */
   public Expression(String text) {
      this.initialize(text, null);
   }

   /**
    * Resolves name as a member of the owner's variable after a member access. When the owner is
    * not an ExpressionResolver, or has no member by that name, a Notice of kind 93 is attached to
    * the relevant variable. A CommandParser placeholder of the given type is then returned so
    * parsing continues. Otherwise a StatementNode for the member is returned, possibly after
    * notices are adjusted or added.
    */
   private ResolverSupport buildNode(BaseResolver owner, String name, String type, int line) {
      Variable variable;
      if (!((variable = owner.getRule()) instanceof ExpressionResolver)) {
         Notice mistake = new Notice(variable.getDisplayName(), variable.getLabel(), "", line);
         String text = Painter.decodeString("") + variable.getName() + QuestionEntry.xorTransform("") + line + Painter.decodeString("") + QuestionEntry.xorTransform("") + variable.getName() + Painter.decodeString("") + QuestionEntry.xorTransform("");
         mistake.addChild(new Text(this, 93, text, line));
         variable.setScope(mistake);
         CommandParser placeholder = new CommandParser(name, type);
         return new BaseResolver(placeholder);
      } else {
         ExpressionResolver compound = (ExpressionResolver)owner.getRule();
         AccessCheckedVariable member;
         if ((member = compound.createIdentifier(false, name)) == null) {
            CommandParser placeholder = new CommandParser(name, type);
            Notice mistake = new Notice(placeholder.getDisplayName(), name, compound.getContext().getLabel(0), line);
            String text = Painter.decodeString("") + name + QuestionEntry.xorTransform("") + ((Variable)compound).getName() + Painter.decodeString("") + line + QuestionEntry.xorTransform("") + Painter.decodeString("") + name + QuestionEntry.xorTransform("") + ((Variable)compound).getName() + Painter.decodeString("") + QuestionEntry.xorTransform("");
            mistake.addChild(new Text(this, 93, text, line));
            placeholder.setScope(mistake);
            return new BaseResolver(placeholder);
         } else {
            StatementNode field = new StatementNode(member);
            Variable target;
            Header issue;
            // When the member's target already has an issue whose line equals label 6 of the
            // compound's context, the issue gets the compound's label 7 and its first Text child
            // is rewritten; such an issue must have at least one child.
            if (!(target = member.getDelegate()).isUnset() && compound instanceof Section && (issue = target.getScope()).getLine().equals(compound.getContext().getLabel(6))) {
               issue.setLine(((Section)compound).getLabel(7));
               String note = Painter.decodeString("") + target.getName() + QuestionEntry.xorTransform("") + ((Section)compound).getSuffix().toLowerCase() + Painter.decodeString("") + ((Variable)compound).getName() + QuestionEntry.xorTransform("");
               ((Text)issue.getChildren().firstElement()).setValue(note);
            }

            // A member position other than 1 adds a notice to the target: position 2 uses label 2
            // of the compound's context and any other value uses label 3, each with its own
            // wording.
            if (member.getPosition() != 1) {
               String code;
               String wording;
               if (member.getPosition() == 2) {
                  code = compound.getContext().getLabel(2);
                  wording = Painter.decodeString("");
               } else {
                  code = compound.getContext().getLabel(3);
                  wording = QuestionEntry.xorTransform("");
               }

               Notice mistake = new Notice(target.getTypeName(), member.getName(), code, line);
               String kind;
               // TreeNode compounds use a fixed kind word; others use their context's suffix in
               // lower case.
               if (compound instanceof TreeNode) {
                  kind = Painter.decodeString("");
               } else {
                  kind = compound.getContext().getSuffix().toLowerCase();
               }

               String text = QuestionEntry.xorTransform("") + member.getName() + Painter.decodeString("") + kind + QuestionEntry.xorTransform("") + ((Variable)compound).getName() + Painter.decodeString("") + line + QuestionEntry.xorTransform("") + Painter.decodeString("") + member.getName() + QuestionEntry.xorTransform("") + wording + Painter.decodeString("") + ((Variable)compound).getName() + QuestionEntry.xorTransform("") + Painter.decodeString("");
               mistake.addChild(new Text(this, 93, text, line));
               target.setScope(mistake);
            }

            return field;
         }
      }
   }

   public static void main(String[] args) {
      runDemo();
   }

   /**
    * Leaves source, nodes, leaves and root unset; initialize must run before the tree or the node
    * lists are used.
    */
   protected Expression() {
      this.factory = DialogFactory.getDefaultDialog();
      this.context = null;
   }

   public boolean isFlagged() {
      return this.root instanceof LogicalOperator;
   }

   public ExpressionNode getRoot() {
      return this.root;
   }

   /**
    * Gathers the semantic-error notices that ReferenceExpression operators create for line,
    * skipping those that return null.
    */
   private Vector collectLinks(int line) {
      Vector links = new Vector(2, 1);
      int size = this.nodes.size();

      for(int i = 0; i < size; ++i) {
         Notice mistake;
         if (this.nodes.elementAt(i) instanceof ReferenceExpression && (mistake = ((ReferenceExpression)this.nodes.elementAt(i)).createSemanticError(line)) != null) {
            links.addElement(mistake);
         }
      }

      return links;
   }

   /**
    * Checks answer against expression. When expression differs from this source, it is parsed anew
    * in the same context and that tree is used; otherwise the current root is reused. An enabled
    * check is wrapped in a new Template holding answer as extra. A disabled check with rendered
    * text is returned as is, and one with nothing to render is handed to TextFormatter.
    */
   @Override
   public Template createEntry(String expression, String answer, HelpBlock help) {
      if (TutorSettings.diagnosisFlag) {
         System.out.println(QuestionEntry.xorTransform("") + answer + Painter.decodeString("") + expression);
      }

      ExpressionNode node = this.root;
      if (!this.source.equals(expression)) {
         Expression other = new Expression(expression, this.context);
         node = other.getRoot();
      }

      Template result = new Template(expression, answer);
      Vector parts = new Vector(2, 1);
      Template check;
      if ((check = node.createEntry(expression, answer, help)).isEnabled()) {
         result.setExtra(answer);
         parts.addElement(check);
         result.appendAll(parts);
         return result;
      } else {
         return !check.render().equals("") ? check : (new TextFormatter(expression, answer, this.context)).getSource2();
      }
   }

   /**
    * Builds a label list from operand variables. Only SubscriptError, DelegatingEvaluator and
    * ElementNode variables are kept, and of those only SubscriptError entries whose display name
    * differs from their name add name, separator, display and separator. The text is cut at the
    * last separator occurrence and wrapped; the result is empty when nothing qualifies.
    */
   private String joinTextLabels() {
      Vector operands = this.collectOperands();
      int size = operands.size();
      if (size == 0) {
         return "";
      } else {
         for(int i = 0; i < size; ++i) {
            Variable variable;
            // Removing at i and stepping back keeps the loop on the element that shifted into
            // position i.
            if (!((variable = (Variable)operands.elementAt(i)) instanceof SubscriptError) && !(variable instanceof DelegatingEvaluator) && !(variable instanceof ElementNode)) {
               operands.removeElementAt(i--);
               --size;
            }
         }

         int count = operands.size();
         if (count == 0) {
            return "";
         } else {
            String labels = "";

            for(int i = 0; i < count; ++i) {
               Variable variable;
               if ((variable = (Variable)operands.elementAt(i)) instanceof SubscriptError) {
                  String name = ((SubscriptError)variable).getName();
                  String display;
                  if (!(display = ((SubscriptError)variable).getDisplayName()).equals(name)) {
                     labels = labels + name + QuestionEntry.xorTransform("") + display + Painter.decodeString("");
                  }
               }
            }

            if (labels.equals("")) {
               return "";
            } else {
               return QuestionEntry.xorTransform("") + labels.substring(0, labels.lastIndexOf("")) + Painter.decodeString("");
            }
         }
      }
   }

   /**
    * Prints each sample followed by its short expression text, parsing each one in a scope built
    * the same way as in the other demos.
    */
   private static void runSamples() {
      WordAnalyzer.addPendingPair(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      WordAnalyzer.addPendingPair(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      WordAnalyzer.flushPairs();
      Scope scope = new BlockNode(null, new HistoryList(), QuestionEntry.xorTransform("")).getScope();
      String[] samples = new String[]{Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString("")};
      int count = samples.length;

      for(int i = 0; i < count; ++i) {
         String sample = samples[i];
         System.out.println(sample + QuestionEntry.xorTransform("") + new Expression(sample, scope).getExpressionText());
      }

   }

   /**
    * Splits text on the pattern, drops empty pieces and rejoins the rest with one separator each,
    * trimming the result; when every piece is empty the result is an empty string.
    */
   public static String collapseSpaces(String text) {
      String[] parts = text.split(Painter.decodeString(""));
      String result = "";
      int length = Array.getLength(parts);

      for(int i = 0; i < length; ++i) {
         if (parts[i] != null && !parts[i].equals("")) {
            result = result + parts[i] + QuestionEntry.xorTransform("");
         }
      }

      return result.trim();
   }

   /**
    * Joins the operators' texts with two spaces. An operator whose text matches the checked value
    * is treated as a FormulaElement, and its nested parser's description, wrapped in markers,
    * stands in for it. Returns null when there are no operators.
    */
   public String describeChildren() {
      String text = null;

      for(int i = 0; i < this.nodes.size(); ++i) {
         String part;
         if ((part = ((ExpressionNode)this.nodes.elementAt(i)).getText()).equals("")) {
            String inner = ((FormulaElement)this.nodes.elementAt(i)).getParser().describeChildren();
            String group = Painter.decodeString("") + inner + QuestionEntry.xorTransform("");
            if (text == null) {
               text = group;
            } else {
               text = text + "  " + group;
            }
         } else if (text == null) {
            text = part;
         } else {
            text = text + "  " + part;
         }
      }

      return text;
   }

   /**
    * Reports this expression at line. Kind 63 goes to renderWith. Any other kind resolves and
    * evaluates without strict reference checks. When strict is set and the result is not a
    * StringValueType, one Text shaped by the root's kind is added and position 5 is returned;
    * otherwise emitTo explains the evaluation step by step. In this path the prompt argument is
    * replaced by a line-based text.
    */
   public SourceLocation render(Session state, NodeTree report, String prompt, int kind, int line, boolean strict) {
      if (63 == kind) {
         return this.renderWith(state, report, prompt, kind, line, strict);
      } else {
         prompt = Painter.decodeString("") + line + QuestionEntry.xorTransform("");
         this.resolve(state, report, line, false);
         Value value = this.root.getValue();
         if (strict && !(value instanceof StringValueType)) {
            String text;
            // Kind 9 phrases the result by root kind. Assignment forms (OperatorFormat) name their
            // target. Parentheses, pre-increment, postfix and prefix-decrement roots name their
            // operand variable. Other roots also describe the right-hand side.
            if (9 == kind) {
               if (this.root instanceof OperatorFormat) {
                  String prefix = "";
                  String left = this.root.getLeftOperand().getText();
                  // For a reference on the left, the prefix carries the referenced variable's type
                  // label and the shown name is the reference's right part.
                  if (this.root.getLeftOperand() instanceof ReferenceExpression) {
                     prefix = Painter.decodeString("") + ((OperandRule)this.root.getLeftOperand()).getRule().getTypeLabel();
                     left = this.root.getLeftOperand().getRight().getText();
                  }

                  if (this.root instanceof ArithmeticOperator2) {
                     text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + prompt;
                  } else if (this.root instanceof CompoundArithmeticOperator) {
                     text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + prompt;
                  } else {
                     text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + prompt;
                  }
               } else if (!(this.root instanceof ParenthesesOperator) && !(this.root instanceof PreIncrementOperator)) {
                  if (!(this.root instanceof PostfixOperator) && !(this.root instanceof PrefixDecrementOperator)) {
                     // When the left part of the source repeats on the right, the wording is
                     // chosen by whether the right side is an addition, a subtraction or something
                     // else.
                     if (this.hasRepeatedPrefix()) {
                        String prefix = "";
                        String left = this.root.getLeftOperand().getText();
                        if (this.root.getLeftOperand() instanceof ReferenceExpression) {
                           prefix = QuestionEntry.xorTransform("") + ((OperandRule)this.root.getLeftOperand()).getRule().getTypeLabel();
                           left = this.root.getLeftOperand().getRight().getText();
                        }

                        ExpressionNode right = this.root.getRight();
                        if (right instanceof AdditionOperator) {
                           text = prefix + Painter.decodeString("") + left + QuestionEntry.xorTransform("") + value.getText() + prompt;
                        } else if (right instanceof SubtractionOperator) {
                           text = prefix + Painter.decodeString("") + left + QuestionEntry.xorTransform("") + value.getText() + prompt;
                        } else {
                           text = prefix + Painter.decodeString("") + left + QuestionEntry.xorTransform("") + value.getText() + prompt;
                        }
                     } else {
                        ExpressionNode right = this.root.getRight();
                        // The left operand must be an OperandRule here, since its rule supplies
                        // the type label.
                        String prefix = Painter.decodeString("") + ((OperandRule)this.root.getLeftOperand()).getRule().getTypeLabel();
                        String left = this.root.getLeftOperand().getText();
                        if (this.root.getLeftOperand() instanceof ReferenceExpression) {
                           left = this.root.getLeftOperand().getRight().getText();
                        }

                        // The right side is described by its kind. A reference to a function call
                        // names the call's group, and another reference gives its type label. Any
                        // other operator gives its described text, and a variable gives its type
                        // label and name.
                        if (right instanceof BaseChecker) {
                           if (right instanceof ReferenceExpression) {
                              ExpressionNode inner;
                              if ((inner = right.getRight()) instanceof FunctionCallNode) {
                                 text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + QuestionEntry.xorTransform("") + ((FunctionCallNode)inner).getGroupName() + Painter.decodeString("") + describe(right) + QuestionEntry.xorTransform("") + prompt;
                              } else {
                                 text = prefix + Painter.decodeString("") + left + QuestionEntry.xorTransform("") + value.getText() + Painter.decodeString("") + ((OperandRule)right).getRule().getTypeLabel() + QuestionEntry.xorTransform("") + describe(right) + Painter.decodeString("") + prompt;
                              }
                           } else {
                              text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + QuestionEntry.xorTransform("") + describe(right) + Painter.decodeString("") + prompt;
                           }
                        } else if (right instanceof BaseResolver) {
                           text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + QuestionEntry.xorTransform("") + ((BaseResolver)right).getRule().getTypeLabel() + Painter.decodeString("") + ((BaseResolver)right).getRule().getName() + QuestionEntry.xorTransform("") + prompt;
                        } else {
                           text = prefix + Painter.decodeString("") + left + QuestionEntry.xorTransform("") + value.getText() + prompt;
                        }
                     }
                  } else {
                     text = QuestionEntry.xorTransform("") + ((OperandRule)this.root).getRule().getName() + Painter.decodeString("") + value.getText() + prompt;
                  }
               } else {
                  text = QuestionEntry.xorTransform("") + ((OperandRule)this.root).getRule().getName() + Painter.decodeString("") + value.getText() + prompt;
               }
            } else {
               text = Painter.decodeString("") + prompt + QuestionEntry.xorTransform("") + value.getText();
            }

            String labels;
            // Labels from joinTextLabels, when present, are appended after the text.
            if (!(labels = this.joinTextLabels()).equals("")) {
               text = text + Painter.decodeString("") + labels;
            }

            report.currentLevel().addElement(new Text(this, kind, text, line));
            return new SourceLocation(5, line);
         } else {
            return this.emitTo(report, line);
         }
      }
   }

   /**
    * Finds the first operator whose right child equals child, then follows left operands while
    * they are ReferenceExpressions and returns the last one reached; null when no operator
    * matches.
    */
   private BaseChecker findChild(ExpressionNode child) {
      BaseChecker found = null;

      for(int i = 0; i < this.nodes.size(); ++i) {
         BaseChecker node;
         if ((node = (BaseChecker)this.nodes.get(i)).getRight().equals(child)) {
            while(node.getLeftOperand() instanceof ReferenceExpression) {
               node = (ReferenceExpression)node.getLeftOperand();
            }

            return node;
         }
      }

      return found;
   }

   /**
    * Orders messages by level with a stable insertion sort, then replaces each ItemList by its
    * children in place. Example levels [6,3,9,3]: the first 3 moves to the front giving [3,6,9,3],
    * and 9 stays. The last 3 stops behind the first 3, because only strictly greater levels are
    * passed, giving [3,3,6,9].
    */
   public static void sortByPriority(Vector items) {
      int size = items.size();
      if (TutorSettings.diagnosisFlag) {
         System.out.println(QuestionEntry.xorTransform(""));

         for(int i = 0; i < size; ++i) {
            System.out.println(((Message)items.elementAt(i)).toString() + "" + ((Message)items.elementAt(i)).getLevel());
         }
      }

      for(int i = 1; i < size; ++i) {
         int j;
         // The empty loop walks j back past every earlier item with a strictly greater level, so
         // items with equal levels keep their input order.
         for(j = i - 1; j >= 0 && ((Message)items.elementAt(j)).getLevel() > ((Message)items.elementAt(i)).getLevel(); --j) {
         }

         if (++j < i) {
            Message item = (Message)items.elementAt(i);
            items.removeElementAt(i);
            items.insertElementAt(item, j);
         }
      }

      if (TutorSettings.diagnosisFlag) {
         System.out.println(Painter.decodeString(""));

         for(int i = 0; i < size; ++i) {
            System.out.println(((Message)items.elementAt(i)).toString() + "" + ((Message)items.elementAt(i)).getLevel());
         }
      }

      // groups are replaced in place by the steps they hold
      for(int i = 0; i < size; ++i) {
         Message item;
         if ((item = (Message)items.elementAt(i)) instanceof ItemList) {
            items.removeElementAt(i);
            Vector steps = ((ItemList)item).getChildren();
            int count = steps.size();

            for(int k = count - 1; k >= 0; --k) {
               items.insertElementAt(steps.elementAt(k), i);
            }

            // Skips the inserted children, so an ItemList among them is not expanded again; an
            // empty ItemList makes i step back by one so the element that moved into its place is
            // still checked.
            i += count - 1;
            size = items.size();
         }
      }

      if (TutorSettings.diagnosisFlag) {
         System.out.println(QuestionEntry.xorTransform(""));
         StringUtils.printTreeFromRoot(items);
      }

   }

   /**
    * Recomputed from the current tree, so it can differ from the text the expression was parsed
    * from.
    */
   public String getSource() {
      return this.root.toTreeString().trim();
   }

   /**
    * Same routine as runExamples, with another expression and answer list.
    */
   public static void runBatchChecks() {
      WordAnalyzer.addPendingPair(Painter.decodeString(""), QuestionEntry.xorTransform(""));
      WordAnalyzer.addPendingPair(Painter.decodeString(""), QuestionEntry.xorTransform(""));
      WordAnalyzer.flushPairs();
      Scope scope = new BlockNode(null, new HistoryList(), Painter.decodeString("")).getScope();
      Expression expression = new Expression(QuestionEntry.xorTransform(""), scope);
      HelpBlock help = new HelpBlock(Painter.decodeString(""));
      String[] answers = new String[]{QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), "", QuestionEntry.xorTransform("")};
      int count = answers.length;

      for(int i = 0; i < count; ++i) {
         String answer = answers[i];
         Template result;
         if (!(result = expression.createEntry(Painter.decodeString(""), answer, help)).isEnabled()) {
            System.out.println(answer + Painter.decodeString(""));
            System.out.println(QuestionEntry.xorTransform("") + result.render());
            Iterator items = result.renderAll().iterator();

            while(items.hasNext()) {
               String item = (String)items.next();
               System.out.println(Painter.decodeString("") + item);
            }
         } else {
            System.out.println(answer + QuestionEntry.xorTransform(""));
         }

         System.out.println(QuestionEntry.xorTransform(""));
      }

   }

   /**
    * Counts operators only, not operands.
    */
   public int getChildCount() {
      return this.nodes.size();
   }

   /**
    * Records depth before parsing, so buildNode receives it as the line of any notice raised while
    * the text is parsed.
    */
   public Expression(String text, Scope context, int depth) {
      this.depth = depth;
      this.initialize(text, context);
   }

   /**
    * Rebuilds the qualified name of a call from the tokens: while the token just before position i
    * is the member-access token, the token two places back and a separator are prefixed. For a
    * call at position 4 with access tokens at 3 and 1, the result joins token 0, token 2 and the
    * name. Only expressions parsed from text have tokens.
    */
   private String qualifiedText(FunctionNode node) {
      String text = node.getName() + "";

      for(int i = node.getPosition(); i > 1 && ((String)this.tokens.elementAt(i - 1)).equals(""); i -= 2) {
         text = (String)this.tokens.elementAt(i - 2) + "" + text;
      }

      return text;
   }

   public boolean isValueChecker() {
      return this.root instanceof ValueChecker;
   }

   /**
    * Maps a lower-cased word to a flag: two pairs of words give true and false, and any other
    * value gives true.
    */
   protected boolean parseFlag(String value) {
      value = value.toLowerCase();
      if (value.equals(Painter.decodeString(""))) {
         return true;
      } else if (value.equals(QuestionEntry.xorTransform(""))) {
         return false;
      } else if (value.equals("")) {
         return true;
      } else if (value.equals("")) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * Variant of the batch check with a longer answer list.
    */
   public static void runBatchChecksAlt() {
      WordAnalyzer.addPendingPair(Painter.decodeString(""), QuestionEntry.xorTransform(""));
      WordAnalyzer.addPendingPair(Painter.decodeString(""), QuestionEntry.xorTransform(""));
      WordAnalyzer.flushPairs();
      Scope scope = new BlockNode(null, new HistoryList(), Painter.decodeString("")).getScope();
      Expression expression = new Expression(QuestionEntry.xorTransform(""), scope);
      HelpBlock help = new HelpBlock(Painter.decodeString(""));
      String[] answers = new String[]{QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), "", QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString("")};
      int count = answers.length;

      for(int i = 0; i < count; ++i) {
         String answer = answers[i];
         Template result;
         if (!(result = expression.createEntry(QuestionEntry.xorTransform(""), answer, help)).isEnabled()) {
            System.out.println(answer + QuestionEntry.xorTransform(""));
            System.out.println(Painter.decodeString("") + result.render());
            Iterator items = result.renderAll().iterator();

            while(items.hasNext()) {
               String item = (String)items.next();
               System.out.println(QuestionEntry.xorTransform("") + item);
            }
         } else {
            System.out.println(answer + Painter.decodeString(""));
         }

         System.out.println(Painter.decodeString(""));
      }

   }

   @Override
   public String getText() {
      return "";
   }

   public String getExpressionText() {
      return this.root.toShortString();
   }

   public boolean isSymbolic() {
      return this.root instanceof BaseChecker;
   }

   public boolean isGrouped() {
      return this.root instanceof RelationalOperator;
   }

   /**
    * Collects the text of the owning declaration's labels. Collection starts at the first label
    * whose text begins with the opening marker and whose second word begins with the expected
    * prefix. It stops at the first label from there on whose text begins with the stop prefix.
    * Without a context, or when no start label is found, the result is empty.
    */
   public Vector getLines() {
      Vector lines = new Vector(2, 1);
      Vector result = new Vector(2, 1);
      if (this.context != null) {
         this.context.getOwner().addChildren(lines, new Session(""));
         int size = lines.size();
         int start = 0;

         while(start < size) {
            String text;
            String word;
            if ((text = ((Label)lines.elementAt(start)).getText()).startsWith(Painter.decodeString("")) && (word = SourceScanner.readNextWord(text, SourceScanner.readNextWord(text, 0).length())) != null && word.startsWith(QuestionEntry.xorTransform(""))) {
               break;
            }

            ++start;
         }

         for(int i = start; i < size; ++i) {
            if (((Label)lines.elementAt(i)).getText().startsWith("")) {
               return result;
            }

            result.addElement(((Label)lines.elementAt(i)).toString());
         }

         return result;
      } else {
         return result;
      }
   }

   /**
    * The normalized source, with empty pieces dropped by collapseSpaces.
    */
   @Override
   public String toString() {
      return collapseSpaces(this.getDescription());
   }

   /**
    * Returns the FunctionNode operands in token order; FunctionCallNode operands are included,
    * being FunctionNodes.
    */
   public Vector getNamedRefs() {
      Vector refs = new Vector(2);
      int size = this.leaves.size();

      for(int i = 0; i < size; ++i) {
         if (this.leaves.elementAt(i) instanceof FunctionNode) {
            refs.addElement(this.leaves.elementAt(i));
         }
      }

      return refs;
   }

   public Scope getContext() {
      return this.context;
   }

   /**
    * Evaluates root without resolving function references first, unlike resolve.
    */
   public Value getResultType() {
      return this.root.evaluate();
   }

   /**
    * Texts of all operators in token order.
    */
   private Vector collectNames() {
      Vector names = new Vector(2, 1);

      for(int i = 0; i < this.nodes.size(); ++i) {
         names.addElement(((ExpressionNode)this.nodes.elementAt(i)).getText());
      }

      return names;
   }

   /**
    * Resolves each function operand through the declaration owning the scope on top of the
    * session's node stack; calls after a member access use their qualified name. A call with no
    * resulting scope gets an error Text of kind 93, a Header in the report options and a
    * StringValueType as its error value. Every other call gets the found scope. The node stack
    * must not be empty.
    */
   public void resolveRefs(Session state, NodeTree report, int line, boolean strict) {
      Vector refs = this.getNamedRefs();
      Compiler declaration = ((Scope)state.getNodeStack().peek()).getOwner();
      int size = refs.size();

      for(int i = 0; i < size; ++i) {
         FunctionNode ref;
         SourceLocation outcome;
         if ((ref = (FunctionNode)refs.elementAt(i)) instanceof FunctionCallNode) {
            outcome = declaration.expandCallChain(state, report, this.qualifiedText(ref), line, strict, false);
         } else {
            outcome = declaration.expandCallChain(state, report, ref.getName() + "", line, strict, false);
         }

         if (outcome.getScope() == null) {
            String text = ref.getText();
            // The shown name is the call text up to and including the first occurrence of the
            // searched string.
            report.currentLevel().addElement(new Text(this, 93, Painter.decodeString("") + text.substring(0, text.indexOf(QuestionEntry.xorTransform("")) + 1) + Painter.decodeString("") + QuestionEntry.xorTransform("") + Painter.decodeString(""), line));
            report.getOptions().addElement(new Header(FunctionNode.getPrefix(), text, "", line));
            ref.setError(new StringValueType(""));
         } else {
            ref.setError(outcome.getScope());
         }
      }

   }

   /**
    * Distinct operand variables in token order, judged by contains, each SectionView followed by
    * its Variable children so its components count as operands too.
    */
   public Vector collectOperands() {
      int size = this.leaves.size();
      Vector operands = new Vector(2, 1);

      for(int i = 0; i < size; ++i) {
         if (this.leaves.elementAt(i) instanceof BaseResolver) {
            Variable variable = ((BaseResolver)this.leaves.elementAt(i)).getRule();
            if (!operands.contains(variable)) {
               operands.addElement(variable);
            }

            if (variable instanceof SectionView) {
               Vector components = ((SectionView)variable).getChildNodes();
               int count = components.size();

               for(int j = 0; j < count; ++j) {
                  Object component;
                  if ((component = components.elementAt(j)) instanceof Variable && !operands.contains(component)) {
                     operands.addElement(component);
                  }
               }
            }
         }
      }

      return operands;
   }

   /**
    * Adds a Label for this expression to lines. A label with the checked prefix gets a declaration
    * form built from the source and the result type, with the session's renderer. Others get the
    * source plus the factory's trailer, with this expression as owner. The label also collects
    * operand variables and calls, this expression when its root is an operator, the semantic-error
    * notices and every Notice attached to an operand variable.
    */
   public void addNode(Vector lines, String label, Session state, int line) {
      Label entry;
      if (label.startsWith("")) {
         String declaration = this.factory.prefixed(this.getSource(), this.defaultText);
         entry = new Label(declaration, label, line, state.getRenderer());
      } else {
         entry = new Label(this.getSource() + this.factory.getTrailer(), label, line, this);
      }

      entry.addAllUnique(this.getAllChildren());
      if (this.root instanceof BaseChecker) {
         entry.addUnique(this);
      }

      Vector links = this.collectLinks(line);
      int size = links.size();

      for(int i = 0; i < size; ++i) {
         entry.addHeader((Header)links.elementAt(i));
      }

      int count = this.leaves.size();

      for(int i = 0; i < count; ++i) {
         Header issue;
         if (this.leaves.elementAt(i) instanceof BaseResolver && (issue = ((BaseResolver)this.leaves.elementAt(i)).getRule().getScope()) instanceof Notice) {
            entry.addHeader(issue);
         }
      }

      lines.addElement(entry);
   }

   /**
    * Reports the result for kind 63. A single variable delegates to that variable's execute, and a
    * single literal adds its text and a matching choice and returns position 5. Otherwise the
    * expression is resolved: a strict non-string result is reported with its value, the expression
    * text and any labels, and anything else is explained by emitTo.
    */
   public SourceLocation renderWith(Session state, NodeTree report, String prompt, int kind, int line, boolean strict) {
      Vector messages = report.currentLevel();
      ChoiceList board = state.getRenderer();
      // Line-based suffix appended to the literal and strict-result messages below.
      String suffix = new String(QuestionEntry.xorTransform("") + line + Painter.decodeString(""));
      if (this.root instanceof BaseResolver) {
         return ((BaseResolver)this.root).getRule().execute(state, report, prompt, kind, line);
      } else if (this.root instanceof LineSection) {
         messages.addElement(new Text(this, kind, this.root.getValue().getText() + QuestionEntry.xorTransform("") + suffix, line));
         board.addChoice(new Choice(this.root.getValue().getText(), line));
         return new SourceLocation(5, line);
      } else {
         Value value = this.resolve(state, report, line, false);
         if (strict && !(value instanceof StringValueType)) {
            if (!(value instanceof StringValueType)) {
               String labels;
               if (!(labels = this.joinTextLabels()).equals("")) {
                  labels = Painter.decodeString("") + labels;
               }

               messages.addElement(new Text(this, kind, QuestionEntry.xorTransform("") + value.getText() + Painter.decodeString("") + this.toString() + QuestionEntry.xorTransform("") + suffix + labels, line));
               board.addChoice(new Choice(this.root.getValue().getText(), line));
               return new SourceLocation(5, line);
            } else {
               return new SourceLocation(5, line);
            }
         } else {
            return this.emitTo(report, line);
         }
      }
   }

   /**
    * Wraps a ready tree: source comes from the tree's text and collectNodes fills operators and
    * operands. The result type comes from describeNode, or the factory fallback when there are no
    * operands. tokens stays unset, since only compileTokens fills it.
    */
   public Expression(ExpressionNode root, Scope context) {
      this.root = root;
      this.factory = DialogFactory.getDefaultDialog();
      this.source = this.root.toTreeString().trim();
      this.context = context;
      this.nodes = new Vector(3, 1);
      this.leaves = new Vector(3, 1);
      this.root.collectNodes(this.nodes, this.leaves);
      this.nodesByKind = this.groupByKind(this.nodes);
      if (this.leaves.size() > 0) {
         this.defaultText = this.describeNode(this.root);
      } else {
         this.defaultText = this.factory.getFallback();
      }

   }

   public boolean hasOperands() {
      Vector operands;
      if ((operands = this.collectOperands()) == null) {
         return false;
      } else {
         return operands.size() != 0;
      }
   }

   public String describeRoot() {
      return this.describeNode(this.root);
   }

   /**
    * Classifies the root's result type name with the dialog for the current feedback level and
    * returns that dialog's code for it.
    */
   public int getPrecedence() {
      return DialogFactory.getDialog(TutorSettings.feedbackAmountLevel).classify(this.describeRoot());
   }

   public Expression(String text, Scope context) {
      this.initialize(text, context);
   }

   /**
    * Returns a shallow copy of each non-empty precedence group, from lowest precedence to highest;
    * the operator objects themselves are shared.
    */
   public Vector cloneNodeGroups() {
      Vector groups = new Vector(2, 1);

      for(int i = 0; i < 18; ++i) {
         if (this.nodesByKind[i].size() > 0) {
            groups.addElement(this.nodesByKind[i].clone());
         }
      }

      return groups;
   }

   public boolean isTypedNode() {
      return this.root instanceof BaseResolver;
   }

   /**
    * Gives the result type name of node. Comparisons and logical operators give type code 1 and
    * value checkers code 16 through the factory. Assignments take their target variable's type, or
    * the right side's type for ArgumentCompleter, and groups ask their nested parser. Variables,
    * literals and calls report their own type; anything else falls back to defaultText.
    */
   private String describeNode(ExpressionNode node) {
      if (node instanceof BaseChecker) {
         if (node instanceof RelationalOperator || node instanceof LogicalOperator) {
            return this.factory.nameOf(1);
         }

         if (node instanceof AssignmentOperator) {
            if (node instanceof ArgumentCompleter) {
               return ((BaseResolver)node.getRight()).getRule().getTypeName();
            }

            return ((BaseResolver)node.getLeftOperand()).getRule().getTypeName();
         }

         if (node instanceof ValueChecker) {
            return this.factory.nameOf(16);
         }

         if (node instanceof FormulaElement) {
            return ((FormulaElement)node).getParser().describeRoot();
         }

         if (node instanceof PageModel) {
            // the widest operand type decides the result type
            int size = this.leaves.size();
            // Every operand of this whole expression is classified, not only those under node,
            // along with each nested group's result type; the highest code wins. With codes 2 and
            // 5 the result is nameOf(5); when nothing classifies, widest stays -1 and nameOf(-1)
            // is returned.
            int widest = -1;

            for(int i = 0; i < size; ++i) {
               ResolverSupport leaf = (ResolverSupport)this.leaves.elementAt(i);
               int code = -1;
               if (leaf instanceof LineSection) {
                  if (leaf.getValue() != null) {
                     code = leaf.getValue().getMode();
                  }
               } else if (leaf instanceof BaseResolver) {
                  code = this.factory.classify(((BaseResolver)leaf).getRule().getTypeName());
               } else if (leaf instanceof FunctionNode) {
                  code = this.factory.classify(((FunctionNode)leaf).getReturnType());
               }

               if (code > widest) {
                  widest = code;
               }
            }

            int count = this.nodes.size();

            for(int i = 0; i < count; ++i) {
               int code;
               if ((BaseChecker)this.nodes.elementAt(i) instanceof FormulaElement && (code = this.factory.classify(((FormulaElement)this.nodes.elementAt(i)).getParser().describeRoot())) > widest) {
                  widest = code;
               }
            }

            return this.factory.nameOf(widest);
         }
      } else {
         if (node instanceof BaseResolver) {
            return ((BaseResolver)node).getRule().getTypeName();
         }

         if (node instanceof LineSection) {
            Value value;
            if ((value = node.getValue()) != null) {
               return this.factory.nameOf(value.getMode());
            }

            return this.defaultText;
         }

         if (node instanceof FunctionNode) {
            return ((FunctionNode)node).getReturnType();
         }
      }

      return this.defaultText;
   }

   /**
    * Decides whether a symbol at position is binary, using the last operand and operator recorded
    * so far; the result becomes createNode's binary argument. In the first set, position 0 is
    * unary and a spot right after an operand is binary. Right after an operator it is unary unless
    * that operator's text is one of two listed symbols. In the second set, position 0 and spots
    * after an operator give true, and after an operand the answer is false for a variable and true
    * otherwise. Every other case gives true.
    */
   private boolean needsSeparator(String token, int position) {
      if (!token.equals("") && !token.equals("") && !token.equals("") && !token.equals("")) {
         if (token.equals("") || token.equals("")) {
            if (position == 0) {
               return true;
            }

            if (this.leaves.size() > 0 && ((ResolverSupport)this.leaves.lastElement()).getPosition() == position - 1) {
               if (this.leaves.lastElement() instanceof BaseResolver) {
                  return false;
               }

               return true;
            }

            if (this.nodes.size() > 0 && ((BaseChecker)this.nodes.lastElement()).getPosition() == position - 1) {
               return true;
            }
         }
      } else {
         if (position == 0) {
            return false;
         }

         if (this.leaves.size() > 0 && ((ResolverSupport)this.leaves.lastElement()).getPosition() == position - 1) {
            return true;
         }

         if (this.nodes.size() > 0 && ((BaseChecker)this.nodes.lastElement()).getPosition() == position - 1) {
            String previous;
            if (!(previous = ((BaseChecker)this.nodes.lastElement()).getText()).equals("") && !previous.equals("")) {
               return false;
            }

            if (token.equals("")) {
               if (this.nodes.lastElement() instanceof ArgumentCompleter) {
                  return false;
               }

               return true;
            }

            return true;
         }
      }

      return true;
   }

   /**
    * Both lists are created before compileTokens because needsSeparator reads them during parsing;
    * the tree is built afterwards and limit set to 300, and the returned running type becomes
    * defaultText.
    */
   protected void initialize(String text, Scope context) {
      this.source = text;
      this.context = context;
      this.factory = DialogFactory.getDefaultDialog();
      this.leaves = new Vector(3, 1);
      this.nodes = new Vector(3, 1);
      this.defaultText = this.compileTokens(this.source, this.nodes, this.leaves);
      if (TutorSettings.diagnosisFlag) {
         StringUtils.printListWithTitle(Painter.decodeString(""), this.nodes);
         StringUtils.printListWithTitle(QuestionEntry.xorTransform(""), this.leaves);
      }

      this.root = this.buildTree();
      this.limit = 300;
      if (TutorSettings.diagnosisFlag) {
         for(int i = 0; i < this.nodes.size(); ++i) {
            System.out.println(((ExpressionNode)this.nodes.elementAt(i)).getText());
         }

         for(int i = 0; i < this.leaves.size(); ++i) {
            System.out.println(((ExpressionNode)this.leaves.elementAt(i)).getText());
         }
      }

   }

   /**
    * Same as the root-and-scope constructor with a null scope.
    */
   public Expression(ExpressionNode root) {
      this.root = root;
      this.factory = DialogFactory.getDefaultDialog();
      this.source = this.root.toTreeString().trim();
      this.context = null;
      this.nodes = new Vector(3, 1);
      this.leaves = new Vector(3, 1);
      this.root.collectNodes(this.nodes, this.leaves);
      this.nodesByKind = this.groupByKind(this.nodes);
      if (this.leaves.size() > 0) {
         this.defaultText = this.describeNode(this.root);
      } else {
         this.defaultText = this.factory.getFallback();
      }

   }

   /**
    * Describes an operand. Section and TreeNode variables use their own descriptions, a
    * StatementNode's rule is described as a TreeNode, and a FunctionCallNode gives its name.
    * Anything else gives an empty string.
    */
   private String describeLeaf(ExpressionNode node) {
      String text = "";
      if (node instanceof BaseResolver) {
         Variable variable;
         if ((variable = ((BaseResolver)node).getRule()) instanceof Section) {
            return text + ((Section)variable).describe3();
         }

         if (variable instanceof TreeNode) {
            return text + ((TreeNode)variable).describe2();
         }
      } else {
         if (node instanceof StatementNode) {
            Variable variable = ((StatementNode)node).getRule();
            return text + ((TreeNode)variable).describe2();
         }

         if (node instanceof FunctionCallNode) {
            text = text + ((FunctionCallNode)node).getName();
         }
      }

      return text;
   }

   /**
    * Returns the shared static array itself, so a change made by one caller is seen by every
    * instance.
    */
   @Override
   public String[] getValues() {
      return tokenNames;
   }

   /**
    * Explains the evaluation into the report at line. A string-typed result adds a kind 90 heading
    * and returns -5, unless the first reported option already carries one of four labels; then
    * nothing is added and -5 is returned at once. Other results add a kind 75 heading and return
    * 5. The root's steps are sorted, reduced by mergeRuns for string results, and added as kind 90
    * for null steps or 75 otherwise. Issues are deduplicated, stamped with line and appended to
    * the report options.
    */
   public SourceLocation emitTo(NodeTree report, int line) {
      Vector steps = new Vector(2, 1);
      Vector issues = new Vector(2, 1);
      Vector messages = report.currentLevel();
      Vector reported = report.getOptions();
      Value value;
      SourceLocation outcome;
      if ((value = this.root.getValue()) instanceof StringValueType) {
         if (reported.size() > 0 && (((Header)reported.firstElement()).getLine().equals("") || ((Header)reported.firstElement()).getLine().equals("") || ((Header)reported.firstElement()).getLine().equals("") || ((Header)reported.firstElement()).getLine().equals(""))) {
            return new SourceLocation(-5, line);
         }

         messages.addElement(new Text(this, 90, Painter.decodeString("") + this.getDescription() + QuestionEntry.xorTransform("") + line + Painter.decodeString(""), line));
         outcome = new SourceLocation(-5, line);
      } else {
         messages.addElement(new Text(this, 75, QuestionEntry.xorTransform("") + this.getDescription() + Painter.decodeString("") + line + QuestionEntry.xorTransform(""), line));
         outcome = new SourceLocation(5, line);
      }

      this.root.gather(steps, issues);
      sortByPriority(steps);
      if (value instanceof StringValueType) {
         this.mergeRuns(steps);
      }

      int size = steps.size();

      for(int i = 0; i < size; ++i) {
         TextBuffer step;
         if ((step = (TextBuffer)steps.elementAt(i)) instanceof NullTextBuffer) {
            messages.addElement(new Text(this, 90, step.getText(), line));
         } else {
            messages.addElement(new Text(this, 75, step.getText(), line));
         }
      }

      int count = issues.size();

      for(int i = 0; i < count; ++i) {
         Header issue;
         // For an issue with one of four values, every later matching issue is dropped and the
         // first is kept; issues with other values never cause removals.
         if ((issue = (Header)issues.elementAt(i)).getValue().equals(Painter.decodeString("")) || issue.getValue().equals(QuestionEntry.xorTransform("")) || issue.getValue().equals(Painter.decodeString("")) || issue.getValue().equals(QuestionEntry.xorTransform(""))) {
            for(int j = i + 1; j < count; ++j) {
               if (issue.matches((Header)issues.elementAt(j))) {
                  issues.removeElementAt(j--);
                  --count;
               }
            }
         }
      }

      int total = issues.size();

      for(int i = 0; i < total; ++i) {
         ((Header)issues.elementAt(i)).setIndex(line);
         reported.addElement(issues.elementAt(i));
      }

      return outcome;
   }

   public String getDescription() {
      return Message.normalize(this.getSource());
   }

   /**
    * Clears the tree and restores the fallback type; the node lists are left as they are.
    */
   protected void reset() {
      this.defaultText = this.factory.getFallback();
      this.root = null;
      this.limit = 300;
   }

   /**
    * Maps an operator symbol to a new node; some symbols get their node from the factory. For
    * symbols with two meanings, binary true picks the first class (addition, subtraction,
    * multiplication, ParenthesesOperator or PostfixOperator) and false the alternative. Unknown
    * symbols yield null.
    */
   protected BaseChecker createNode(String symbol, boolean binary) {
      BaseChecker node = null;
      if (symbol.equals("")) {
         if (binary) {
            return new AdditionOperator();
         }

         return new UnaryPlus();
      }

      if (symbol.equals("")) {
         if (binary) {
            return new SubtractionOperator();
         }

         return new UnaryMinus();
      }

      if (symbol.equals("")) {
         return new DivisionOperator();
      }

      if (symbol.equals("")) {
         return this.factory.newCodeBuffer();
      }

      if (symbol.equals("")) {
         if (binary) {
            return new MultiplicationOperator();
         }

         return new RightToLeft();
      }

      // This symbol uses the factory's template node when the factory provides one, and
      // ModuloOperator otherwise.
      if (symbol.equals("")) {
         if ((node = this.factory.newTemplate()) == null) {
            return new ModuloOperator();
         }
      } else {
         if (symbol.equals("")) {
            return new Exponentiation();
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
            return this.factory.newTextBuilder();
         }

         if (symbol.equals("")) {
            return this.factory.newBlockBuilder();
         }

         if (symbol.equals("")) {
            return new InfixNode();
         }

         if (symbol.equals("")) {
            return new Or();
         }

         if (symbol.equals("")) {
            return new ResponseCommand();
         }

         if (symbol.equals("")) {
            return new AndOperator();
         }

         if (symbol.equals("")) {
            return new BitwiseOr();
         }

         // This symbol becomes a PowerOperator at feedback level 5 and an XorOperator at any other
         // level.
         if (symbol.equals("")) {
            if (5 == TutorSettings.feedbackAmountLevel) {
               return new PowerOperator();
            }

            return new XorOperator();
         }

         if (symbol.equals("")) {
            return new BitwiseNot();
         }

         if (symbol.equals("")) {
            return new ShiftLeft();
         }

         if (symbol.equals("")) {
            return new ShiftOperator();
         }

         if (symbol.equals("")) {
            return new UnsignedShiftRight();
         }

         if (symbol.equals("")) {
            return new ArgumentCompleter();
         }

         if (symbol.equals("")) {
            return new ArithmeticOperator2();
         }

         if (symbol.equals("")) {
            return new CompoundArithmeticOperator();
         }

         if (symbol.equals("")) {
            return new MultiplyAssignment();
         }

         if (symbol.equals("")) {
            return new DivideAssignment();
         }

         if (symbol.equals("")) {
            return new ModulusOperator();
         }

         if (symbol.equals("")) {
            return new ShiftLeftAssignOperator();
         }

         if (symbol.equals("")) {
            return new LeftToRightBitwise();
         }

         if (symbol.equals("")) {
            return new RightToLeftBitwise();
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

         if (symbol.equals("")) {
            if (binary) {
               return new ParenthesesOperator();
            }

            return new PreIncrementOperator();
         }

         if (symbol.equals("")) {
            if (binary) {
               return new PostfixOperator();
            }

            return new PrefixDecrementOperator();
         }

         if (symbol.equals("")) {
            return new MemberAccessOperator();
         }

         if (symbol.equals("")) {
            node = new ReferenceExpression();
         }
      }

      return node;
   }
}
