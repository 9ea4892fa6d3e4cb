package org.garlavio.format.text;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.core.Debug;
import org.garlavio.settings.TutorSettings;
import org.garlavio.core.feedback.Issue;
import org.garlavio.view.items.Message;
import org.garlavio.core.feedback.Mistake;
import org.garlavio.model2.Template;
import org.garlavio.core.feedback.TraceLine;
import org.garlavio.cache.AbstractSession;
import org.garlavio.core.model.data.CompositeVariable;
import org.garlavio.c.a.session.DelegatingSession;
import org.garlavio.core.model.data.NamedVariable;
import org.garlavio.core.model.data.PointeeVariable;
import org.garlavio.core.model.data.ReferenceVariable;
import org.garlavio.c.a.session.Variable;
import org.garlavio.core.model.data.array.ArrayVariable;
import org.garlavio.core.model.data.array.IndexedVariable;
import org.garlavio.core.model.data.compound.ClassType;
import org.garlavio.core.model.data.compound.CompoundVariable;
import org.garlavio.core.model.data.compound.Member;
import org.garlavio.core.model.data.compound.ObjectInstance;
import org.garlavio.core.model.data.compound.ObjectPointer;
import org.garlavio.core.model.display.Annotation;
import org.garlavio.core.model.display.Whiteboard;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.BlockNode;
import org.garlavio.core.model.eval.program.Declaration;
import org.garlavio.core.model.eval.program.FunctionDeclaration;
import org.garlavio.core.model.expr.step.ErrorStep;
import org.garlavio.core.model.expr.step.StepGroup;
import org.garlavio.core.model.expr.step.TraceItem;
import org.garlavio.core.model.expr.step.TraceStep;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.core.model.expr.tree.leaf.FieldNode;
import org.garlavio.core.model.expr.tree.leaf.LeafNode;
import org.garlavio.resolve.LineSection;
import org.garlavio.core.model.expr.tree.leaf.MemberNode;
import org.garlavio.core.model.expr.tree.leaf.NameNode;
import org.garlavio.core.model.expr.tree.leaf.ThisNode;
import org.garlavio.core.model.expr.tree.leaf.VariableNode;
import org.garlavio.core.model.expr.tree.operator.OperatorNode;
import org.garlavio.core.model.expr.tree.operator.access.MemberAccessOperator;
import org.garlavio.core.model.expr.tree.operator.access.ParenthesesNode;
import org.garlavio.core.model.expr.tree.operator.access.SubscriptOperator;
import org.garlavio.calc.ops.AdditionOperator;
import org.garlavio.completion.parse.ArithmeticOperator;
import org.garlavio.core.model.expr.tree.operator.arithmetic.ConcatenationOperator;
import org.garlavio.calc.ops.DivisionOperator;
import org.garlavio.calc.ops.ExponentOperator;
import org.garlavio.calc.ops.MultiplicationOperator;
import org.garlavio.core.model.expr.tree.operator.arithmetic.RemainderOperator;
import org.garlavio.calc.ops.SubtractionOperator;
import org.garlavio.calc.ops.UnaryMinus;
import org.garlavio.calc.ops.UnaryPlus;
import org.garlavio.core.model.expr.tree.operator.assign.AddAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.AndAssignment;
import org.garlavio.completion.parse.ArgumentCompleter;
import org.garlavio.completion.parse.AssignmentOperator;
import org.garlavio.core.model.expr.tree.operator.assign.ChainedAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.CompoundAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.DivideAssignment;
import org.garlavio.completion.parse.LeftToRightBitwise;
import org.garlavio.completion.parse.ModulusOperator;
import org.garlavio.core.model.expr.tree.operator.assign.MultiplyAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.OrAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.PostDecrementOperator;
import org.garlavio.core.model.expr.tree.operator.assign.PostIncrementOperator;
import org.garlavio.core.model.expr.tree.operator.assign.PreDecrementOperator;
import org.garlavio.core.model.expr.tree.operator.assign.PreIncrementOperator;
import org.garlavio.completion.parse.RightToLeftBitwise;
import org.garlavio.core.model.expr.tree.operator.assign.ShiftAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.SubtractAssignment;
import org.garlavio.core.model.expr.tree.operator.assign.VariableOperator;
import org.garlavio.core.model.expr.tree.operator.assign.XorAssignment;
import org.garlavio.core.model.expr.tree.operator.bitwise.BitAndOperator;
import org.garlavio.core.model.expr.tree.operator.bitwise.BitOrOperator;
import org.garlavio.core.model.expr.tree.operator.bitwise.BitXorOperator;
import org.garlavio.completion.parse.BitwiseOperator;
import org.garlavio.core.model.expr.tree.operator.bitwise.ComplementOperator;
import org.garlavio.core.model.expr.tree.operator.bitwise.LeftShiftOperator;
import org.garlavio.core.model.expr.tree.operator.bitwise.RightShiftOperator;
import org.garlavio.core.model.expr.tree.operator.bitwise.UnsignedRightShiftOperator;
import org.garlavio.bitwise.AndOperator;
import org.garlavio.command.response.LogicalOperator;
import org.garlavio.core.model.expr.tree.operator.logical.NotOperator;
import org.garlavio.core.model.expr.tree.operator.logical.OrOperator;
import org.garlavio.core.model.expr.tree.operator.pointer.DereferenceOperator;
import org.garlavio.core.model.expr.tree.operator.relational.GreaterEqualOperator;
import org.garlavio.core.model.expr.tree.operator.relational.GreaterThanOperator;
import org.garlavio.core.model.expr.tree.operator.relational.LessEqualOperator;
import org.garlavio.core.model.expr.tree.operator.relational.LessThanOperator;
import org.garlavio.relational.RelationalOperator;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.LookupNode;
import org.garlavio.navigation.ParamParser;
import org.garlavio.core.model.runtime.Report;
import org.garlavio.core.model.runtime.RunState;
import org.garlavio.navigation.Scope;
import org.garlavio.core.model.runtime.SymbolTable;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.core.model.values.StringValue;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.core.model.values.UndefinedValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.graph.link.Painter;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.naming.TextParser;
import org.garlavio.element.HelpBlock;
import org.garlavio.util.text.scan.TagScanner;

public class Expression extends AbstractSession {
   private String defaultText;
   private BaseScanner factory;
   protected Scope context;
   protected String source;
   private Vector nodes;
   private Vector[] nodesByKind;

   private ExpressionNode root;
   private Vector tokens;

   private int depth = -1;
   public static final int KIND_COUNT = 18;
   private static final String[] tokenNames = new String[]{QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform(""), Painter.decodeString(""), QuestionEntry.xorTransform("")};
   private Vector leaves;

   @Override
   public String getPrefix() {
      return "";
   }

   public boolean isAllLiteral() {
      int size = this.leaves.size();

      for(int i = 0; i < size; ++i) {
         if (!(this.leaves.elementAt(i) instanceof LineSection)) {
            return false;
         }
      }

      return true;
   }

   public boolean isBlock() {
      return this.root instanceof ArithmeticOperator;
   }

   public boolean isLiteral() {
      return this.root instanceof LineSection;
   }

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
         if (!(result = expression.lookup(QuestionEntry.xorTransform(""), answer, help)).isEnabled()) {
            System.out.println(answer + QuestionEntry.xorTransform(""));
            System.out.println(Painter.decodeString("") + result.render());
            Iterator items = result.getItems().iterator();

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

   public static String normalize(String text) {
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      text = text.replaceAll(QuestionEntry.xorTransform(""), Painter.decodeString(""));
      return text;
   }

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

         if (text.charAt(position) == '<' && position + 1 < length && (text.charAt(position + 1) == 'V' || text.charAt(position + 1) == 'R' || text.charAt(position + 1) == 'P' || text.charAt(position + 1) == 'F' || text.charAt(position + 1) == 'T' || text.charAt(position + 1) == '*' || text.charAt(position + 1) == 'O' || text.charAt(position + 1) == 'C' || text.charAt(position + 1) == 'S')) {
            int end = position;
            switch(text.charAt(position + 1)) {
            case '*':
            case 'C':
            case 'O':
            case 'S':
               while(true) {
                  if (0 == 0) {
                     end = TagScanner.findEnd(text, position, true);
                     break;
                  }
               }
               break;
            case 'F': {
               int close = TagScanner.findEnd(text, position, true);
               end = TagScanner.findEnd(text, text.indexOf(QuestionEntry.xorTransform(""), close + 1), true);
               break;
            }
            case 'P':
            case 'V':
               if ((end = TagScanner.findEnd(text, position, true)) + 1 < length) {
                  String rest = text.substring(end + 1).trim();

                  while(rest.startsWith("")) {
                     rest = text.substring((end = TagScanner.findEnd(text, text.indexOf("", end), true)) + 1).trim();
                  }
               }
               break;
            case 'R':
            case 'T':
               end = TagScanner.findEnd(text, position, true);
               break;
            default:
               break;
            }

            tokens.add(text.substring(position, end + 1));
            position = end + 1;
            continue;
         }

         if (current == '.') {
            if (position > 0 && (text.charAt(position - 1) == '>' || text.charAt(position - 1) == ')')) {
               ++position;
               tokens.add("");
               continue;
            }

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

         if (Character.isJavaIdentifierStart(current)) {
            int end = position;

            while(end < length && Character.isJavaIdentifierPart(text.charAt(end))) {
               ++end;
            }

            tokens.add(text.substring(position, end));
            position = end;
            continue;
         }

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

         String operator = TextParser.readOperator(text.substring(position).trim());
         tokens.add(operator);
         position += operator.length();
      }

      return tokens;
   }

   public Variable getValue() {
      if (this.root instanceof VariableNode) {
         return ((VariableNode)this.root).getVariable();
      } else {
         return this.root instanceof SubscriptOperator ? ((SubscriptOperator)this.root).getVariable() : null;
      }
   }

   public static void runDemo() {
      runExamples();
   }

   public boolean isVariable() {
      return this.root instanceof AssignmentOperator;
   }

   public Vector getAllChildren() {
      Vector children = this.collectOperands();
      children.addAll(this.getNamedRefs());
      return children;
   }

   public static String describe(ExpressionNode node) {
      return collapseSpaces(TraceStep.format(node.getSourceText()));
   }

   protected Vector[] groupByKind(Vector operators) {
      Vector[] groups = new Vector[18];

      for(int i = 0; i < 18; ++i) {
         groups[i] = new Vector();
      }

      for(int i = 0; i < operators.size(); ++i) {
         groups[((OperatorNode)operators.elementAt(i)).getKind() - 1].addElement(operators.elementAt(i));
      }

      return groups;
   }

   protected String compileTokens(String text, Vector operators, Vector operands) {
      String type = this.factory.getDefaultType();
      this.tokens = tokenize(text);
      int count = this.tokens.size();
      new OperatorNode();

      for(int index = 0; index < count; ++index) {
         String token = (String)this.tokens.elementAt(index);
         if (!token.equalsIgnoreCase(QuestionEntry.xorTransform("")) && !token.equalsIgnoreCase(Painter.decodeString(""))) {
            if (token.startsWith(QuestionEntry.xorTransform(""))) {
               LeafNode node = new LineSection(new CharOperand(token));
               node.setPosition(index);
               operands.addElement(node);
            } else if (token.startsWith("")) {
               LeafNode node = new LineSection(StringValue.parse(token));
               node.setPosition(index);
               operands.addElement(node);
            } else if (!token.startsWith(Painter.decodeString("")) && !token.startsWith(QuestionEntry.xorTransform(""))) {
               if (token.startsWith(Painter.decodeString(""))) {
                  LookupNode scope = (LookupNode)this.context;
                  LeafNode node = new ThisNode(scope.getOwnerName(), (ObjectInstance)scope.getThisObject());
                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(QuestionEntry.xorTransform(""))) {
                  int id = TagScanner.readId(token);
                  String name = SymbolTable.nameOf(Painter.decodeString(""), id);
                  LeafNode node;
                  if (index > 0 && ((String)this.tokens.elementAt(index - 1)).equals("")) {
                     node = this.buildNode((VariableNode)operands.lastElement(), name, type, this.depth);
                  } else {
                     Variable variable = (Variable)this.context.getVariable(id, true, true);
                     node = new VariableNode(variable);
                  }

                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(QuestionEntry.xorTransform(""))) {
                  int id = TagScanner.readId(token);
                  LeafNode node;
                  if (index > 0 && ((String)this.tokens.elementAt(index - 1)).equals("")) {
                     String name = SymbolTable.nameOf("", id);
                     if ((node = this.buildNode((VariableNode)operands.lastElement(), name, type, this.depth)) instanceof FieldNode) {
                        type = ((VariableNode)node).getVariable().getTypeName();
                     }
                  } else {
                     Variable variable;
                     if (token.indexOf("") != -1) {
                        String subscript = token.substring(token.indexOf(""));
                        ArrayVariable array;
                        if (this.context == null) {
                           array = new ArrayVariable(id, type, subscript + 1, "", null);
                        } else {
                           array = (ArrayVariable)this.context.findVariable(id, true, true);
                        }

                        variable = array.getElement(subscript, this.context);
                     } else if (this.context == null) {
                        variable = new NamedVariable(SymbolTable.nameOf("", id), type);
                     } else {
                        variable = this.context.findVariable(id, true, true);
                     }

                     node = new VariableNode(variable);
                     type = variable.getTypeName();
                  }

                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(Painter.decodeString("")) && token.endsWith("")) {
                  ParamParser parser = SymbolTable.parseLiteral(token, type);
                  LeafNode node = new LineSection(parser.getValue());
                  node.setPosition(index);
                  operands.addElement(node);
               } else if (token.startsWith(QuestionEntry.xorTransform(""))) {
                  String qualifier = "";
                  String declaredType = type;
                  if (this.context != null) {
                     Scope global = this.context.getGlobal();
                     String name = TagScanner.readName(token);
                     String memberType;
                     String resolved;
                     if (name.indexOf(46) != -1) {
                        if (index <= 0 || !((String)this.tokens.elementAt(index - 1)).equals("")) {
                           CompoundVariable thisObject = ((LookupNode)this.context).getThisObject();
                           ClassType classType;
                           if (!(thisObject instanceof ObjectInstance) && !(thisObject instanceof DelegatingSession)) {
                              classType = (ClassType)thisObject;
                           } else {
                              classType = thisObject.getClassType();
                           }

                           resolved = classType.getMemberType(name);
                           memberType = resolved;
                        } else {
                           Variable last = ((VariableNode)operands.get(operands.size() - 1)).getVariable();
                           ClassType classType;
                           if (last instanceof ObjectInstance) {
                              classType = ((ObjectInstance)last).getClassType();
                           } else if (last instanceof DelegatingSession) {
                              classType = ((DelegatingSession)last).getClassType();
                           } else {
                              classType = (ClassType)last;
                           }

                           memberType = classType.getMemberType(name);
                           if (index >= 2 && (TagScanner.isQualifiedName(name) || TagScanner.isIndexedName(name))) {
                              qualifier = (String)this.tokens.elementAt(index - 2) + "";
                           }

                           resolved = memberType;
                        }
                     } else {
                        int id = TagScanner.readId(name);
                        memberType = SymbolTable.nameOf(Painter.decodeString(""), id);
                        resolved = memberType;
                     }

                     if (resolved == null || memberType.equals("") || memberType.equals("")) {
                        FunctionDeclaration.inferType(token);
                        LeafNode node = new NameNode(token, null, null);
                        node.setPosition(index);
                        operands.addElement(node);
                        continue;
                     }

                     Scope found;
                     if ((found = global.find(memberType, true)) != null) {
                        FunctionDeclaration declaration = (FunctionDeclaration)found.getDeclaration();
                        declaredType = declaration.getReturnType();
                     }
                  }

                  NameNode node;
                  if (index > 0 && ((String)this.tokens.elementAt(index - 1)).equals("")) {
                     ObjectPointer pointer = null;
                     ClassType classType = null;
                     if (operands.lastElement() instanceof VariableNode) {
                        VariableNode last;
                        if ((last = (VariableNode)operands.lastElement()).getVariable() instanceof ObjectPointer) {
                           classType = (pointer = (ObjectPointer)last.getVariable()).getClassType();
                        } else if (last.getVariable() instanceof ClassType) {
                           classType = (ClassType)last.getVariable();
                        }
                     } else {
                        NameNode last = (NameNode)operands.lastElement();
                        classType = SymbolTable.findClass(last.getTypeName());
                     }

                     String memberType;
                     if (classType == null) {
                        memberType = FunctionDeclaration.inferType(token);
                     } else {
                        memberType = classType.getMemberType(token);
                     }

                     node = new MemberNode(qualifier + token, declaredType, this.context, memberType, pointer, classType);
                  } else {
                     node = new NameNode(token, declaredType, this.context);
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

                  OperatorNode group = new ParenthesesNode(inner, this.context);
                  group.setPosition(start);
                  operators.addElement(group);
               } else {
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
                        OperatorNode operator;
                        if (token.equals("")) {
                           String next = "";
                           if (index + 1 < count) {
                              next = (String)this.tokens.elementAt(index + 1);
                           }

                           if (next.startsWith(Painter.decodeString("")) && next.endsWith("")) {
                              OperatorNode dereference = new DereferenceOperator();
                              dereference.setPosition(index);
                              operators.addElement(dereference);
                              int id = TagScanner.readId(next);
                              ++index;
                              Variable variable;
                              if (this.context == null) {
                                 variable = new PointeeVariable(SymbolTable.nameOf("", id), type);
                              } else {
                                 variable = this.context.resolveVariable(id, true, true);
                              }

                              LeafNode node = new VariableNode(variable);
                              node.setPosition(index);
                              operands.addElement(node);
                              type = variable.getTypeName();
                              continue;
                           }

                           operator = new MultiplicationOperator();
                        } else {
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
               ClassType classType = SymbolTable.lookupClass(token);
               LeafNode node = new VariableNode(classType);
               node.setPosition(index);
               operands.addElement(node);
            }
         } else {
            LeafNode node = new LineSection(new TextValue(token));
            node.setPosition(index);
            operands.addElement(node);
         }
      }

      return type;
   }

   private void mergeRuns(Vector steps) {
      int size = steps.size();
      boolean removed = false;

      int index;
      for(index = 0; index < size && !(steps.elementAt(index) instanceof ErrorStep); ++index) {
      }

      int order = ((ErrorStep)steps.elementAt(index)).getOrder();

      while(index < size && ((TraceStep)steps.elementAt(index)).getOrder() == order) {
         ++index;
      }

      for(; index < size; ++index) {
         if (!(steps.elementAt(index) instanceof ErrorStep)) {
            steps.removeElementAt(index);
            --size;
            removed = true;
            --index;
         }
      }

      int count = steps.size();

      for(int i = 0; i < count - 1; ++i) {
         if (((TraceStep)steps.elementAt(i)).isDuplicateOf((TraceStep)steps.elementAt(i + 1))) {
            steps.removeElementAt(i--);
            --count;
         }
      }

      if (removed) {
         steps.addElement(new ErrorStep(Painter.decodeString(""), order));
      }

   }

   protected ExpressionNode buildTree() {
      this.nodesByKind = this.groupByKind(this.nodes);
      ExpressionNode tree = null;
      boolean started = false;
      int size = this.nodes.size();
      if (TutorSettings.debug) {
         System.out.println(QuestionEntry.xorTransform("") + size);
      }

      if (size == 0) {
         return (ExpressionNode)this.leaves.elementAt(0);
      } else {
         for(int kind = 17; kind >= 0; --kind) {
            if (this.nodesByKind[kind].size() > 0) {
               if ((new String(((OperatorNode)this.nodesByKind[kind].elementAt(0)).getSymbol())).equals("")) {
                  for(int i = this.nodesByKind[kind].size() - 1; i >= 0; --i) {
                     ((OperatorNode)this.nodesByKind[kind].elementAt(i)).setPriority(size-- * 3);
                     if (TutorSettings.debug) {
                        System.out.println(Painter.decodeString("") + ((OperatorNode)this.nodesByKind[kind].elementAt(i)).getOperator() + QuestionEntry.xorTransform("") + 3 * (size + 1));
                     }

                     if (!started) {
                        started = true;
                        tree = (ExpressionNode)this.nodesByKind[kind].elementAt(i);
                     } else {
                        tree.addChild((ExpressionNode)this.nodesByKind[kind].elementAt(i));
                     }
                  }
               } else {
                  for(int i = 0; i < this.nodesByKind[kind].size(); ++i) {
                     ((OperatorNode)this.nodesByKind[kind].elementAt(i)).setPriority(size-- * 3);
                     if (TutorSettings.debug) {
                        System.out.println(Painter.decodeString("") + ((OperatorNode)this.nodesByKind[kind].elementAt(i)).getOperator() + QuestionEntry.xorTransform("") + 3 * (size + 1));
                     }

                     if (!started) {
                        started = true;
                        tree = (ExpressionNode)this.nodesByKind[kind].elementAt(i);
                     } else {
                        tree.addChild((ExpressionNode)this.nodesByKind[kind].elementAt(i));
                     }
                  }
               }
            }
         }

         for(int i = 0; i < this.leaves.size(); ++i) {
            tree.addChild((ExpressionNode)this.leaves.elementAt(i));
         }

         return tree;
      }
   }

   public Value resolve(RunState state, Report report, int line, boolean strict) {
      this.resolveRefs(state, report, line, strict);
      return this.root.getResultValue();
   }

   public boolean hasChildNamed(String name) {
      OperatorNode node;
      if ((node = this.createNode(name, false)) == null) {
         return false;
      } else {
         int kind = node.getKind();
         Vector group = this.nodesByKind[kind - 1];
         int size = group.size();
         if (size == 0) {
            return false;
         } else {
            for(int i = 0; i < size; ++i) {
               if (((OperatorNode)group.elementAt(i)).getOperator().equals(name)) {
                  return true;
               }
            }

            return false;
         }
      }
   }

   private boolean hasRepeatedPrefix() {
      int split = this.source.indexOf("");
      if (-1 == split) {
         return false;
      } else {
         String prefix = this.source.substring(0, split).trim();
         return this.source.substring(split + 1).indexOf(prefix) != -1;
      }
   }

   public Expression(String text) {
      this.initialize(text, null);
   }

   private LeafNode buildNode(VariableNode owner, String name, String type, int line) {
      Variable variable;
      if (!((variable = owner.getVariable()) instanceof CompoundVariable)) {
         Mistake mistake = new Mistake(variable.getKey(), variable.getLabel(), "", line);
         String text = Painter.decodeString("") + variable.getName() + QuestionEntry.xorTransform("") + line + Painter.decodeString("") + QuestionEntry.xorTransform("") + variable.getName() + Painter.decodeString("") + QuestionEntry.xorTransform("");
         mistake.addMessage(new Message(this, 93, text, line));
         variable.addError(mistake);
         NamedVariable placeholder = new NamedVariable(name, type);
         return new VariableNode(placeholder);
      } else {
         CompoundVariable compound = (CompoundVariable)owner.getVariable();
         Member member;
         if ((member = compound.findMember(false, name)) == null) {
            NamedVariable placeholder = new NamedVariable(name, type);
            Mistake mistake = new Mistake(placeholder.getKey(), name, compound.getClassType().getCode(0), line);
            String text = Painter.decodeString("") + name + QuestionEntry.xorTransform("") + compound.getName() + Painter.decodeString("") + line + QuestionEntry.xorTransform("") + Painter.decodeString("") + name + QuestionEntry.xorTransform("") + compound.getName() + Painter.decodeString("") + QuestionEntry.xorTransform("");
            mistake.addMessage(new Message(this, 93, text, line));
            placeholder.addError(mistake);
            return new VariableNode(placeholder);
         } else {
            FieldNode field = new FieldNode(member);
            Variable target;
            Issue issue;
            if (!(target = member.getVariable()).isAccessible() && compound instanceof ClassType && (issue = target.getFeedback()).getCode().equals(compound.getClassType().getCode(6))) {
               issue.setCode(((ClassType)compound).getCode(7));
               String note = Painter.decodeString("") + target.getName() + QuestionEntry.xorTransform("") + ((ClassType)compound).getKind().toLowerCase() + Painter.decodeString("") + compound.getName() + QuestionEntry.xorTransform("");
               ((Message)issue.getMessages().firstElement()).setText(note);
            }

            if (member.getAccess() != 1) {
               String code;
               String wording;
               if (member.getAccess() == 2) {
                  code = compound.getClassType().getCode(2);
                  wording = Painter.decodeString("");
               } else {
                  code = compound.getClassType().getCode(3);
                  wording = QuestionEntry.xorTransform("");
               }

               Mistake mistake = new Mistake(target.getScopeKey(), member.getName(), code, line);
               String kind;
               if (compound instanceof ObjectInstance) {
                  kind = Painter.decodeString("");
               } else {
                  kind = compound.getClassType().getKind().toLowerCase();
               }

               String text = QuestionEntry.xorTransform("") + member.getName() + Painter.decodeString("") + kind + QuestionEntry.xorTransform("") + compound.getName() + Painter.decodeString("") + line + QuestionEntry.xorTransform("") + Painter.decodeString("") + member.getName() + QuestionEntry.xorTransform("") + wording + Painter.decodeString("") + compound.getName() + QuestionEntry.xorTransform("") + Painter.decodeString("");
               mistake.addMessage(new Message(this, 93, text, line));
               target.addError(mistake);
            }

            return field;
         }
      }
   }

   public static void main(String[] args) {
      runDemo();
   }

   protected Expression() {
      this.factory = DialogFactory.getDefault();
      this.context = null;
   }

   public boolean isFlagged() {
      return this.root instanceof LogicalOperator;
   }

   public ExpressionNode getRoot() {
      return this.root;
   }

   private Vector collectLinks(int line) {
      Vector links = new Vector(2, 1);
      int size = this.nodes.size();

      for(int i = 0; i < size; ++i) {
         Mistake mistake;
         if (this.nodes.elementAt(i) instanceof SubscriptOperator && (mistake = ((SubscriptOperator)this.nodes.elementAt(i)).getError(line)) != null) {
            links.addElement(mistake);
         }
      }

      return links;
   }

   @Override
   public Template lookup(String expression, String answer, HelpBlock help) {
      if (TutorSettings.debug) {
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
      if ((check = node.check(expression, answer, help)).isEnabled()) {
         result.setText(answer);
         parts.addElement(check);
         result.setDetails(parts);
         return result;
      } else {
         return !check.render().equals("") ? check : (new AnswerChecker(expression, answer, this.context)).getResult();
      }
   }

   private String joinTextLabels() {
      Vector operands = this.collectOperands();
      int size = operands.size();
      if (size == 0) {
         return "";
      } else {
         for(int i = 0; i < size; ++i) {
            Variable variable;
            if (!((variable = (Variable)operands.elementAt(i)) instanceof IndexedVariable) && !(variable instanceof ReferenceVariable) && !(variable instanceof PointeeVariable)) {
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
               if ((variable = (Variable)operands.elementAt(i)) instanceof IndexedVariable) {
                  String name = ((IndexedVariable)variable).getName();
                  String display;
                  if (!(display = ((IndexedVariable)variable).getDisplayName()).equals(name)) {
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

   public String describeChildren() {
      String text = null;

      for(int i = 0; i < this.nodes.size(); ++i) {
         String part;
         if ((part = ((ExpressionNode)this.nodes.elementAt(i)).getText()).equals("")) {
            String inner = ((ParenthesesNode)this.nodes.elementAt(i)).getExpression().describeChildren();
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

   public SourceLocation render(RunState state, Report report, String prompt, int kind, int line, boolean strict) {
      if (63 == kind) {
         return this.renderWith(state, report, prompt, kind, line, strict);
      } else {
         prompt = Painter.decodeString("") + line + QuestionEntry.xorTransform("");
         this.resolve(state, report, line, false);
         Value value = this.root.getValue();
         if (strict && !(value instanceof UndefinedValue)) {
            String text;
            if (9 == kind) {
               if (this.root instanceof CompoundAssignment) {
                  String prefix = "";
                  String left = this.root.getLeft().getText();
                  if (this.root.getLeft() instanceof SubscriptOperator) {
                     prefix = Painter.decodeString("") + ((VariableOperator)this.root.getLeft()).getVariable().getTypeLabel();
                     left = this.root.getLeft().getRight().getText();
                  }

                  if (this.root instanceof AddAssignment) {
                     text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + prompt;
                  } else if (this.root instanceof SubtractAssignment) {
                     text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + prompt;
                  } else {
                     text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + prompt;
                  }
               } else if (!(this.root instanceof PostIncrementOperator) && !(this.root instanceof PreIncrementOperator)) {
                  if (!(this.root instanceof PostDecrementOperator) && !(this.root instanceof PreDecrementOperator)) {
                     if (this.hasRepeatedPrefix()) {
                        String prefix = "";
                        String left = this.root.getLeft().getText();
                        if (this.root.getLeft() instanceof SubscriptOperator) {
                           prefix = QuestionEntry.xorTransform("") + ((VariableOperator)this.root.getLeft()).getVariable().getTypeLabel();
                           left = this.root.getLeft().getRight().getText();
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
                        String prefix = Painter.decodeString("") + ((VariableOperator)this.root.getLeft()).getVariable().getTypeLabel();
                        String left = this.root.getLeft().getText();
                        if (this.root.getLeft() instanceof SubscriptOperator) {
                           left = this.root.getLeft().getRight().getText();
                        }

                        if (right instanceof OperatorNode) {
                           if (right instanceof SubscriptOperator) {
                              ExpressionNode inner;
                              if ((inner = right.getRight()) instanceof MemberNode) {
                                 text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + QuestionEntry.xorTransform("") + ((MemberNode)inner).getQualifier() + Painter.decodeString("") + describe(right) + QuestionEntry.xorTransform("") + prompt;
                              } else {
                                 text = prefix + Painter.decodeString("") + left + QuestionEntry.xorTransform("") + value.getText() + Painter.decodeString("") + ((VariableOperator)right).getVariable().getTypeLabel() + QuestionEntry.xorTransform("") + describe(right) + Painter.decodeString("") + prompt;
                              }
                           } else {
                              text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + QuestionEntry.xorTransform("") + describe(right) + Painter.decodeString("") + prompt;
                           }
                        } else if (right instanceof VariableNode) {
                           text = prefix + QuestionEntry.xorTransform("") + left + Painter.decodeString("") + value.getText() + QuestionEntry.xorTransform("") + ((VariableNode)right).getVariable().getTypeLabel() + Painter.decodeString("") + ((VariableNode)right).getVariable().getName() + QuestionEntry.xorTransform("") + prompt;
                        } else {
                           text = prefix + Painter.decodeString("") + left + QuestionEntry.xorTransform("") + value.getText() + prompt;
                        }
                     }
                  } else {
                     text = QuestionEntry.xorTransform("") + ((VariableOperator)this.root).getVariable().getName() + Painter.decodeString("") + value.getText() + prompt;
                  }
               } else {
                  text = QuestionEntry.xorTransform("") + ((VariableOperator)this.root).getVariable().getName() + Painter.decodeString("") + value.getText() + prompt;
               }
            } else {
               text = Painter.decodeString("") + prompt + QuestionEntry.xorTransform("") + value.getText();
            }

            String labels;
            if (!(labels = this.joinTextLabels()).equals("")) {
               text = text + Painter.decodeString("") + labels;
            }

            report.getMessages().addElement(new Message(this, kind, text, line));
            return new SourceLocation(5, line);
         } else {
            return this.emitTo(report, line);
         }
      }
   }

   private OperatorNode findChild(ExpressionNode child) {
      OperatorNode found = null;

      for(int i = 0; i < this.nodes.size(); ++i) {
         OperatorNode node;
         if ((node = (OperatorNode)this.nodes.get(i)).getRight().equals(child)) {
            while(node.getLeft() instanceof SubscriptOperator) {
               node = (SubscriptOperator)node.getLeft();
            }

            return node;
         }
      }

      return found;
   }

   public static void sortByPriority(Vector items) {
      int size = items.size();
      if (TutorSettings.debug) {
         System.out.println(QuestionEntry.xorTransform(""));

         for(int i = 0; i < size; ++i) {
            System.out.println(((TraceItem)items.elementAt(i)).toString() + "" + ((TraceItem)items.elementAt(i)).getOrder());
         }
      }

      for(int i = 1; i < size; ++i) {
         int j;
         for(j = i - 1; j >= 0 && ((TraceItem)items.elementAt(j)).getOrder() > ((TraceItem)items.elementAt(i)).getOrder(); --j) {
         }

         if (++j < i) {
            TraceItem item = (TraceItem)items.elementAt(i);
            items.removeElementAt(i);
            items.insertElementAt(item, j);
         }
      }

      if (TutorSettings.debug) {
         System.out.println(Painter.decodeString(""));

         for(int i = 0; i < size; ++i) {
            System.out.println(((TraceItem)items.elementAt(i)).toString() + "" + ((TraceItem)items.elementAt(i)).getOrder());
         }
      }

      // groups are replaced in place by the steps they hold
      for(int i = 0; i < size; ++i) {
         TraceItem item;
         if ((item = (TraceItem)items.elementAt(i)) instanceof StepGroup) {
            items.removeElementAt(i);
            Vector steps = ((StepGroup)item).getSteps();
            int count = steps.size();

            for(int k = count - 1; k >= 0; --k) {
               items.insertElementAt(steps.elementAt(k), i);
            }

            i += count - 1;
            size = items.size();
         }
      }

      if (TutorSettings.debug) {
         System.out.println(QuestionEntry.xorTransform(""));
         Debug.dumpSteps(items);
      }

   }

   public String getSource() {
      return this.root.getSourceText().trim();
   }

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
         if (!(result = expression.lookup(Painter.decodeString(""), answer, help)).isEnabled()) {
            System.out.println(answer + Painter.decodeString(""));
            System.out.println(QuestionEntry.xorTransform("") + result.render());
            Iterator items = result.getItems().iterator();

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

   public int getChildCount() {
      return this.nodes.size();
   }

   public Expression(String text, Scope context, int depth) {
      this.depth = depth;
      this.initialize(text, context);
   }

   private String qualifiedText(NameNode node) {
      String text = node.getName() + "";

      for(int i = node.getPosition(); i > 1 && ((String)this.tokens.elementAt(i - 1)).equals(""); i -= 2) {
         text = (String)this.tokens.elementAt(i - 2) + "" + text;
      }

      return text;
   }

   public boolean isValueChecker() {
      return this.root instanceof BitwiseOperator;
   }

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
         if (!(result = expression.lookup(QuestionEntry.xorTransform(""), answer, help)).isEnabled()) {
            System.out.println(answer + QuestionEntry.xorTransform(""));
            System.out.println(Painter.decodeString("") + result.render());
            Iterator items = result.getItems().iterator();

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
   public String getSuffix() {
      return "";
   }

   public String getExpressionText() {
      return this.root.toExpressionString();
   }

   public boolean isSymbolic() {
      return this.root instanceof OperatorNode;
   }

   public boolean isGrouped() {
      return this.root instanceof RelationalOperator;
   }

   public Vector getLines() {
      Vector lines = new Vector(2, 1);
      Vector result = new Vector(2, 1);
      if (this.context != null) {
         this.context.getDeclaration().collectLines(lines, new RunState(""));
         int size = lines.size();
         int start = 0;

         while(start < size) {
            String text;
            String word;
            if ((text = ((TraceLine)lines.elementAt(start)).getText()).startsWith(Painter.decodeString("")) && (word = TagScanner.nextWord(text, TagScanner.nextWord(text, 0).length())) != null && word.startsWith(QuestionEntry.xorTransform(""))) {
               break;
            }

            ++start;
         }

         for(int i = start; i < size; ++i) {
            if (((TraceLine)lines.elementAt(i)).getText().startsWith("")) {
               return result;
            }

            result.addElement(((TraceLine)lines.elementAt(i)).toString());
         }

         return result;
      } else {
         return result;
      }
   }

   @Override
   public String toString() {
      return collapseSpaces(this.getDescription());
   }

   public Vector getNamedRefs() {
      Vector refs = new Vector(2);
      int size = this.leaves.size();

      for(int i = 0; i < size; ++i) {
         if (this.leaves.elementAt(i) instanceof NameNode) {
            refs.addElement(this.leaves.elementAt(i));
         }
      }

      return refs;
   }

   public Scope getContext() {
      return this.context;
   }

   public Value getResultType() {
      return this.root.getResultValue();
   }

   private Vector collectNames() {
      Vector names = new Vector(2, 1);

      for(int i = 0; i < this.nodes.size(); ++i) {
         names.addElement(((ExpressionNode)this.nodes.elementAt(i)).getText());
      }

      return names;
   }

   public void resolveRefs(RunState state, Report report, int line, boolean strict) {
      Vector refs = this.getNamedRefs();
      Declaration declaration = ((Scope)state.getScopes().peek()).getDeclaration();
      int size = refs.size();

      for(int i = 0; i < size; ++i) {
         NameNode ref;
         SourceLocation outcome;
         if ((ref = (NameNode)refs.elementAt(i)) instanceof MemberNode) {
            outcome = declaration.evaluate(state, report, this.qualifiedText(ref), line, strict, false);
         } else {
            outcome = declaration.evaluate(state, report, ref.getName() + "", line, strict, false);
         }

         if (outcome.getValue() == null) {
            String text = ref.getText();
            report.getMessages().addElement(new Message(this, 93, Painter.decodeString("") + text.substring(0, text.indexOf(QuestionEntry.xorTransform("")) + 1) + Painter.decodeString("") + QuestionEntry.xorTransform("") + Painter.decodeString(""), line));
            report.getIssues().addElement(new Issue(NameNode.getErrorCode(), text, "", line));
            ref.setValue(new UndefinedValue(""));
         } else {
            ref.setValue(outcome.getValue());
         }
      }

   }

   public Vector collectOperands() {
      int size = this.leaves.size();
      Vector operands = new Vector(2, 1);

      for(int i = 0; i < size; ++i) {
         if (this.leaves.elementAt(i) instanceof VariableNode) {
            Variable variable = ((VariableNode)this.leaves.elementAt(i)).getVariable();
            if (!operands.contains(variable)) {
               operands.addElement(variable);
            }

            if (variable instanceof CompositeVariable) {
               Vector components = ((CompositeVariable)variable).getComponents();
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

   public void addNode(Vector lines, String label, RunState state, int line) {
      TraceLine entry;
      if (label.startsWith("")) {
         String declaration = this.factory.formatDeclaration(this.getSource(), this.defaultText);
         entry = new TraceLine(declaration, label, line, state.getDisplay());
      } else {
         entry = new TraceLine(this.getSource() + this.factory.getTerminator(), label, line, this);
      }

      entry.addValues(this.getAllChildren());
      if (this.root instanceof OperatorNode) {
         entry.setExpression(this);
      }

      Vector links = this.collectLinks(line);
      int size = links.size();

      for(int i = 0; i < size; ++i) {
         entry.addIssue((Issue)links.elementAt(i));
      }

      int count = this.leaves.size();

      for(int i = 0; i < count; ++i) {
         Issue issue;
         if (this.leaves.elementAt(i) instanceof VariableNode && (issue = ((VariableNode)this.leaves.elementAt(i)).getVariable().getFeedback()) instanceof Mistake) {
            entry.addIssue(issue);
         }
      }

      lines.addElement(entry);
   }

   public SourceLocation renderWith(RunState state, Report report, String prompt, int kind, int line, boolean strict) {
      Vector messages = report.getMessages();
      Whiteboard board = state.getDisplay();
      String suffix = new String(QuestionEntry.xorTransform("") + line + Painter.decodeString(""));
      if (this.root instanceof VariableNode) {
         return ((VariableNode)this.root).getVariable().explain(state, report, prompt, kind, line);
      } else if (this.root instanceof LineSection) {
         messages.addElement(new Message(this, kind, this.root.getValue().getText() + QuestionEntry.xorTransform("") + suffix, line));
         board.show(new Annotation(this.root.getValue().getText(), line));
         return new SourceLocation(5, line);
      } else {
         Value value = this.resolve(state, report, line, false);
         if (strict && !(value instanceof UndefinedValue)) {
            if (!(value instanceof UndefinedValue)) {
               String labels;
               if (!(labels = this.joinTextLabels()).equals("")) {
                  labels = Painter.decodeString("") + labels;
               }

               messages.addElement(new Message(this, kind, QuestionEntry.xorTransform("") + value.getText() + Painter.decodeString("") + this.toString() + QuestionEntry.xorTransform("") + suffix + labels, line));
               board.show(new Annotation(this.root.getValue().getText(), line));
               return new SourceLocation(5, line);
            } else {
               return new SourceLocation(5, line);
            }
         } else {
            return this.emitTo(report, line);
         }
      }
   }

   public Expression(ExpressionNode root, Scope context) {
      this.root = root;
      this.factory = DialogFactory.getDefault();
      this.source = this.root.getSourceText().trim();
      this.context = context;
      this.nodes = new Vector(3, 1);
      this.leaves = new Vector(3, 1);
      this.root.collect(this.nodes, this.leaves);
      this.nodesByKind = this.groupByKind(this.nodes);
      if (this.leaves.size() > 0) {
         this.defaultText = this.describeNode(this.root);
      } else {
         this.defaultText = this.factory.getDefaultType();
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

   public int getPrecedence() {
      return DialogFactory.forLanguage(TutorSettings.language).typeCode(this.describeRoot());
   }

   public Expression(String text, Scope context) {
      this.initialize(text, context);
   }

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
      return this.root instanceof VariableNode;
   }

   private String describeNode(ExpressionNode node) {
      if (node instanceof OperatorNode) {
         if (node instanceof RelationalOperator || node instanceof LogicalOperator) {
            return this.factory.typeName(1);
         }

         if (node instanceof AssignmentOperator) {
            if (node instanceof ChainedAssignment) {
               return ((VariableNode)node.getRight()).getVariable().getTypeName();
            }

            return ((VariableNode)node.getLeft()).getVariable().getTypeName();
         }

         if (node instanceof BitwiseOperator) {
            return this.factory.typeName(16);
         }

         if (node instanceof ParenthesesNode) {
            return ((ParenthesesNode)node).getExpression().describeRoot();
         }

         if (node instanceof ArithmeticOperator) {
            // the widest operand type decides the result type
            int size = this.leaves.size();
            int widest = -1;

            for(int i = 0; i < size; ++i) {
               LeafNode leaf = (LeafNode)this.leaves.elementAt(i);
               int code = -1;
               if (leaf instanceof LineSection) {
                  if (leaf.getValue() != null) {
                     code = leaf.getValue().getTypeCode();
                  }
               } else if (leaf instanceof VariableNode) {
                  code = this.factory.typeCode(((VariableNode)leaf).getVariable().getTypeName());
               } else if (leaf instanceof NameNode) {
                  code = this.factory.typeCode(((NameNode)leaf).getTypeName());
               }

               if (code > widest) {
                  widest = code;
               }
            }

            int count = this.nodes.size();

            for(int i = 0; i < count; ++i) {
               int code;
               if ((OperatorNode)this.nodes.elementAt(i) instanceof ParenthesesNode && (code = this.factory.typeCode(((ParenthesesNode)this.nodes.elementAt(i)).getExpression().describeRoot())) > widest) {
                  widest = code;
               }
            }

            return this.factory.typeName(widest);
         }
      } else {
         if (node instanceof VariableNode) {
            return ((VariableNode)node).getVariable().getTypeName();
         }

         if (node instanceof LineSection) {
            Value value;
            if ((value = node.getValue()) != null) {
               return this.factory.typeName(value.getTypeCode());
            }

            return this.defaultText;
         }

         if (node instanceof NameNode) {
            return ((NameNode)node).getTypeName();
         }
      }

      return this.defaultText;
   }

   private boolean needsSeparator(String token, int position) {
      if (!token.equals("") && !token.equals("") && !token.equals("") && !token.equals("")) {
         if (token.equals("") || token.equals("")) {
            if (position == 0) {
               return true;
            }

            if (this.leaves.size() > 0 && ((LeafNode)this.leaves.lastElement()).getPosition() == position - 1) {
               if (this.leaves.lastElement() instanceof VariableNode) {
                  return false;
               }

               return true;
            }

            if (this.nodes.size() > 0 && ((OperatorNode)this.nodes.lastElement()).getPosition() == position - 1) {
               return true;
            }
         }
      } else {
         if (position == 0) {
            return false;
         }

         if (this.leaves.size() > 0 && ((LeafNode)this.leaves.lastElement()).getPosition() == position - 1) {
            return true;
         }

         if (this.nodes.size() > 0 && ((OperatorNode)this.nodes.lastElement()).getPosition() == position - 1) {
            String previous;
            if (!(previous = ((OperatorNode)this.nodes.lastElement()).getOperator()).equals("") && !previous.equals("")) {
               return false;
            }

            if (token.equals("")) {
               if (this.nodes.lastElement() instanceof ChainedAssignment) {
                  return false;
               }

               return true;
            }

            return true;
         }
      }

      return true;
   }

   protected void initialize(String text, Scope context) {
      this.source = text;
      this.context = context;
      this.factory = DialogFactory.getDefault();
      this.leaves = new Vector(3, 1);
      this.nodes = new Vector(3, 1);
      this.defaultText = this.compileTokens(this.source, this.nodes, this.leaves);
      if (TutorSettings.debug) {
         Debug.dump(Painter.decodeString(""), this.nodes);
         Debug.dump(QuestionEntry.xorTransform(""), this.leaves);
      }

      this.root = this.buildTree();
      this.weight = 300;
      if (TutorSettings.debug) {
         for(int i = 0; i < this.nodes.size(); ++i) {
            System.out.println(((ExpressionNode)this.nodes.elementAt(i)).getText());
         }

         for(int i = 0; i < this.leaves.size(); ++i) {
            System.out.println(((ExpressionNode)this.leaves.elementAt(i)).getText());
         }
      }

   }

   public Expression(ExpressionNode root) {
      this.root = root;
      this.factory = DialogFactory.getDefault();
      this.source = this.root.getSourceText().trim();
      this.context = null;
      this.nodes = new Vector(3, 1);
      this.leaves = new Vector(3, 1);
      this.root.collect(this.nodes, this.leaves);
      this.nodesByKind = this.groupByKind(this.nodes);
      if (this.leaves.size() > 0) {
         this.defaultText = this.describeNode(this.root);
      } else {
         this.defaultText = this.factory.getDefaultType();
      }

   }

   private String describeLeaf(ExpressionNode node) {
      String text = "";
      if (node instanceof VariableNode) {
         Variable variable;
         if ((variable = ((VariableNode)node).getVariable()) instanceof ClassType) {
            return text + ((ClassType)variable).getDescription();
         }

         if (variable instanceof ObjectInstance) {
            return text + ((ObjectInstance)variable).getDescription();
         }
      } else {
         if (node instanceof FieldNode) {
            Variable variable = ((FieldNode)node).getVariable();
            return text + ((ObjectInstance)variable).getDescription();
         }

         if (node instanceof MemberNode) {
            text = text + ((MemberNode)node).getName();
         }
      }

      return text;
   }

   @Override
   public String[] getTokenNames() {
      return tokenNames;
   }

   public SourceLocation emitTo(Report report, int line) {
      Vector steps = new Vector(2, 1);
      Vector issues = new Vector(2, 1);
      Vector messages = report.getMessages();
      Vector reported = report.getIssues();
      Value value;
      SourceLocation outcome;
      if ((value = this.root.getValue()) instanceof UndefinedValue) {
         if (reported.size() > 0 && (((Issue)reported.firstElement()).getCode().equals("") || ((Issue)reported.firstElement()).getCode().equals("") || ((Issue)reported.firstElement()).getCode().equals("") || ((Issue)reported.firstElement()).getCode().equals(""))) {
            return new SourceLocation(-5, line);
         }

         messages.addElement(new Message(this, 90, Painter.decodeString("") + this.getDescription() + QuestionEntry.xorTransform("") + line + Painter.decodeString(""), line));
         outcome = new SourceLocation(-5, line);
      } else {
         messages.addElement(new Message(this, 75, QuestionEntry.xorTransform("") + this.getDescription() + Painter.decodeString("") + line + QuestionEntry.xorTransform(""), line));
         outcome = new SourceLocation(5, line);
      }

      this.root.collectSteps(steps, issues);
      sortByPriority(steps);
      if (value instanceof UndefinedValue) {
         this.mergeRuns(steps);
      }

      int size = steps.size();

      for(int i = 0; i < size; ++i) {
         TraceStep step;
         if ((step = (TraceStep)steps.elementAt(i)) instanceof ErrorStep) {
            messages.addElement(new Message(this, 90, step.getText(), line));
         } else {
            messages.addElement(new Message(this, 75, step.getText(), line));
         }
      }

      int count = issues.size();

      for(int i = 0; i < count; ++i) {
         Issue issue;
         if ((issue = (Issue)issues.elementAt(i)).getCategory().equals(Painter.decodeString("")) || issue.getCategory().equals(QuestionEntry.xorTransform("")) || issue.getCategory().equals(Painter.decodeString("")) || issue.getCategory().equals(QuestionEntry.xorTransform(""))) {
            for(int j = i + 1; j < count; ++j) {
               if (issue.isSameAs((Issue)issues.elementAt(j))) {
                  issues.removeElementAt(j--);
                  --count;
               }
            }
         }
      }

      int total = issues.size();

      for(int i = 0; i < total; ++i) {
         ((Issue)issues.elementAt(i)).setLine(line);
         reported.addElement(issues.elementAt(i));
      }

      return outcome;
   }

   public String getDescription() {
      return TraceStep.format(this.getSource());
   }

   protected void reset() {
      this.defaultText = this.factory.getDefaultType();
      this.root = null;
      this.weight = 300;
   }

   protected OperatorNode createNode(String symbol, boolean binary) {
      OperatorNode node = null;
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
         return this.factory.createQuotient();
      }

      if (symbol.equals("")) {
         if (binary) {
            return new MultiplicationOperator();
         }

         return new DereferenceOperator();
      }

      if (symbol.equals("")) {
         if ((node = this.factory.createRemainder()) == null) {
            return new RemainderOperator();
         }
      } else {
         if (symbol.equals("")) {
            return new ConcatenationOperator();
         }

         if (symbol.equals("")) {
            return new LessThanOperator();
         }

         if (symbol.equals("")) {
            return new GreaterThanOperator();
         }

         if (symbol.equals("")) {
            return new LessEqualOperator();
         }

         if (symbol.equals("")) {
            return new GreaterEqualOperator();
         }

         if (symbol.equals("")) {
            return this.factory.createEquality();
         }

         if (symbol.equals("")) {
            return this.factory.createInequality();
         }

         if (symbol.equals("")) {
            return new AndOperator();
         }

         if (symbol.equals("")) {
            return new OrOperator();
         }

         if (symbol.equals("")) {
            return new NotOperator();
         }

         if (symbol.equals("")) {
            return new BitAndOperator();
         }

         if (symbol.equals("")) {
            return new BitOrOperator();
         }

         if (symbol.equals("")) {
            if (5 == TutorSettings.language) {
               return new ExponentOperator();
            }

            return new BitXorOperator();
         }

         if (symbol.equals("")) {
            return new ComplementOperator();
         }

         if (symbol.equals("")) {
            return new LeftShiftOperator();
         }

         if (symbol.equals("")) {
            return new RightShiftOperator();
         }

         if (symbol.equals("")) {
            return new UnsignedRightShiftOperator();
         }

         if (symbol.equals("")) {
            return new ArgumentCompleter();
         }

         if (symbol.equals("")) {
            return new AddAssignment();
         }

         if (symbol.equals("")) {
            return new SubtractAssignment();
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
            return new ShiftAssignment();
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
               return new PostIncrementOperator();
            }

            return new PreIncrementOperator();
         }

         if (symbol.equals("")) {
            if (binary) {
               return new PostDecrementOperator();
            }

            return new PreDecrementOperator();
         }

         if (symbol.equals("")) {
            return new MemberAccessOperator();
         }

         if (symbol.equals("")) {
            node = new SubscriptOperator();
         }
      }

      return node;
   }
}
