/*
 * Evaluates and describes an expression made of a left operand and a right operand, where the
 * right is a variable (BaseResolver) or a call (FunctionNode) looked up in the type that the left
 * operand yields. evaluate first asks createSemanticError whether that lookup succeeds and the
 * member found has position 1. Any failure stores a StringValueType holding the notice's joined
 * text, which isUnresolved, gather and addMessages then test. On success evaluate records the
 * resolved type in cachedType, and getRule prefers it to deriving a rule from the right operand,
 * so getRule can answer differently before and after evaluate.
 */
package org.garlavio.editor.misc;

import java.util.Vector;

import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.navigation.WordBank;
import org.garlavio.cache2.PropertyAccess;
import org.garlavio.messages.AccessCheckedVariable;
import org.garlavio.messages.RuleNode;
import org.garlavio.messages.ExpressionResolver;
import org.garlavio.messages.TreeNode;
import org.garlavio.messages.Section;
import org.garlavio.model2.Header;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Text;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.resolve.ChainResolver;
import org.garlavio.resolve.FunctionNode;
import org.garlavio.resolve.ResolverSupport;
import org.garlavio.settings.TutorSettings;
import org.garlavio.relay.db.RecordIndex;
import org.garlavio.template.Match;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.ResultHolder;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;

public class ReferenceExpression extends BaseChecker implements OperandRule {
  private static final String EMPTY_LEFT = "";

  /**
   * Written only by evaluate: the right variable's rule, or the source of a call's ResultHolder,
   * or null when a call yields another value; getRule returns it first whenever it is non-null.
   */
  private Variable cachedType;

  public static final String EMPTY_RIGHT = "";

  private static final int MAX_DEPTH = 2;

  public static final String EMPTY_PREFIX = "";

  public static final String EMPTY_SUFFIX = "";

  private static final int MAX_ARGS = 2;

  @Override
  public Variable getOperandRule() {
    if (this.right instanceof BaseResolver)
      return (Variable) ((BaseResolver) this.right).getRule().clone();
    return null;
  }

  @Override
  public String describe() {
    String result = "";
    if (this.leftOperand != null)
      result = String.valueOf(result) + this.leftOperand.describe();
    if (this.right == null)
      return result;
    String rightPreview;
    if ((rightPreview = this.right.describe()).isEmpty()) {
      String left = "";
      return left;
    }
    // When the preview begins with either fixed prefix and the left is not a ChainResolver, this
    // relies on the left being a BaseResolver whose rule is a TreeNode. The left side is replaced
    // by its context's name, and args keeps the preview from its first '(' onward, so a preview
    // f(a) contributes (a).
    if ((rightPreview.startsWith(Match.unscramble("")) || rightPreview.startsWith(RecordIndex.flipChars(""))) && !(this.leftOperand instanceof ChainResolver)) {
      Section structure = ((TreeNode)((BaseResolver)this.leftOperand).getRule()).getContext();
      String args = rightPreview.substring(rightPreview.indexOf('('));
      return String.valueOf(result) + Match.unscramble("") + structure.getName() + args;
    } 
    // Only at feedback level 1 are a ChainResolver left, or a BaseResolver left whose rule is a
    // Section, joined with this separator.
    if ((this.leftOperand instanceof ChainResolver || (this.leftOperand instanceof BaseResolver && ((BaseResolver)this.leftOperand).getRule() instanceof Section)) && TutorSettings.feedbackAmountLevel == 1)
      return String.valueOf(result) + RecordIndex.flipChars("") + this.right.describe(); 
    // A flagged TreeNode rule, reached directly through a BaseResolver left here or through a
    // nested expression's getRule below, joins the two descriptions with nothing between them.
    if (this.leftOperand instanceof BaseResolver && ((BaseResolver)this.leftOperand).getRule() instanceof TreeNode && ((TreeNode)((BaseResolver)this.leftOperand).getRule()).isFlagged())
      return String.valueOf(result) + "" + this.right.describe(); 
    if (this.leftOperand instanceof ReferenceExpression && ((ReferenceExpression)this.leftOperand).getRule() instanceof TreeNode && ((TreeNode)((ReferenceExpression)this.leftOperand).getRule()).isFlagged())
      return String.valueOf(result) + "" + this.right.describe(); 
    // Default join: the inherited REDECLARED_PARAM_ERROR text sits between the left and right
    // descriptions.
    return String.valueOf(result) + this.REDECLARED_PARAM_ERROR + this.right.describe();
  }

  public ReferenceExpression() {
    super("", "", 2, "", 2);
    // Starting at null makes getRule fall back to the right operand until evaluate runs.
    this.cachedType = null;
  }

  public boolean isUnresolved() {
    // True once result holds a StringValueType, which evaluate stores for missing operands, failed
    // checks and right operands that themselves evaluate to a StringValueType.
    return (this.result instanceof StringValueType);
  }

  public static void main(String[] args) {}

  @Override
  public String getLabel() {
    // The order is reversed from describe: the right operand's label comes first, then the
    // separator, then the left's. Without both operands the inherited REDECLARED_PARAM_ERROR is
    // returned.
    if (this.leftOperand != null && this.right != null)
      return String.valueOf(this.right.getLabel()) + Match.unscramble("") + this.leftOperand.getLabel(); 
    return this.REDECLARED_PARAM_ERROR;
  }

  @Override
  public Variable getRule() {
    if (this.cachedType != null)
      return this.cachedType; 
    if (this.right instanceof BaseResolver)
      return ((BaseResolver)this.right).getRule(); 
    if (this.right instanceof FunctionNode) {
      Section structure;
      if ((structure = WordBank.findWord(((FunctionNode)this.right).getReturnType())) != null)
        return structure.cloneAt(0); 
    } 
    return null;
  }

  @Override
  public boolean isActive() {
    if (this.right instanceof BaseResolver)
      return true; 
    if (this.right instanceof FunctionNode)
      return true; 
    return false;
  }

  public String getPrefix() {
    return "";
  }

  public static String nullLabel() {
    return RecordIndex.flipChars("");
  }

  @Override
  public void gather(Vector nullRules, Vector nullHeaders) {
    if (this.result instanceof StringValueType) {
      String line;
      String prefix = "";
      if (!(line = ((StringValueType)this.result).getStringValue()).equals("")) {
        int idx;
        if ((idx = line.indexOf("")) != -1) {
          prefix = line.substring(0, idx);
          line = line.substring(idx + 2);
        } 
      } 
      nullRules.addElement(new NullTextBuffer(line, this.level, prefix));
      nullHeaders.addElement(new Header(getLabel(), getLabel(), String.valueOf(prefix) + Match.unscramble("") + line, 0));
    } 
  }

  @Override
  public void setOperand(Value v) {
    if (this.right instanceof BaseResolver)
      ((BaseResolver)this.right).getRule().setValue(v); 
  }

  // Checks that the right operand is a member of the left operand's type that may be accessed here.
  public Notice createSemanticError(int line) {
    // Member lookup is attempted only for a nested expression whose rule is an ExpressionResolver,
    // or a ResolverSupport reporting isReference(); every other left goes to the generic notice at
    // the end.
    if ((this.leftOperand instanceof ReferenceExpression && ((ReferenceExpression)this.leftOperand).getRule() instanceof ExpressionResolver) || (this.leftOperand instanceof ResolverSupport && ((ResolverSupport)this.leftOperand).isReference())) {
      // scope comes from the left operand by kind: a BaseResolver's rule, the source of a call's
      // ResultHolder value, or a nested expression's getRule. It stays null for any other left,
      // and for a call with another value.
      Variable scope = null;
      if (this.leftOperand instanceof BaseResolver) {
        scope = ((BaseResolver)this.leftOperand).getRule();
      } else if (this.leftOperand instanceof FunctionNode) {
        if (this.leftOperand.getValue() instanceof ResultHolder)
          scope = ((ResultHolder)this.leftOperand.getValue()).getSource(); 
      } else if (this.leftOperand instanceof ReferenceExpression) {
        scope = ((ReferenceExpression)this.leftOperand).getRule();
      } 
      // A scope that is not an ExpressionResolver, null included, cannot be searched. The notice
      // names the scope, or quotes the left's text when scope is null.
      if (!(scope instanceof ExpressionResolver)) {
        Notice symbolError = new Notice(nullLabel(), 
            nullLabel(), 
            "", 
            line);
        String text = RecordIndex.flipChars("") + line + Match.unscramble("") + RecordIndex.flipChars("") + (scope == null ? this.leftOperand.getText() : scope.getName()) + Match.unscramble("");
        symbolError.addChild(new Text(this, 
              93, 
              text, 
              line));
        return symbolError;
      } 
      ExpressionResolver src = (ExpressionResolver)scope;
      if (this.right instanceof BaseResolver) {
        AccessCheckedVariable act;
        String name = ((BaseResolver)this.right).getRule().getName();
        // Variables are looked up with createIdentifier(false, name); null means no such member
        // and gives a notice carrying the context's label 0.
        if ((act = src.createIdentifier(false, name)) == null) {
          Notice symbolError = new Notice(((BaseResolver)this.right).getRule().getTypeLabel(), 
              name, 
              src.getContext().getLabel(0), 
              line);
          String text = RecordIndex.flipChars("") + name + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("") + line + Match.unscramble("")
              + RecordIndex.flipChars("") + name + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("") + Match.unscramble("");
          symbolError.addChild(new Text(this, 
                93, 
                text, 
                line));
          return symbolError;
        } 
        // Position 1 is the only accepted result. Position 2 selects context label 2 and any other
        // value selects label 3, each with its own access wording in the message.
        if (act.getPosition() != 1) {
          Notice resError;
          String desc;
          String accessType;
          if (act.getPosition() == 2) {
            desc = src.getContext().getLabel(2);
            accessType = RecordIndex.flipChars("");
          } else {
            desc = src.getContext().getLabel(3);
            accessType = Match.unscramble("");
          } 
          resError = new Notice(act.getDelegate().getTypeLabel(), act.getName(), desc, line);
          if (src instanceof TreeNode) {
            RecordIndex.flipChars("");
          } else {
            src.getContext().getTypeName().toLowerCase();
          } 
          String text = Match.unscramble("") + act.getName() + RecordIndex.flipChars("") + scope.getName() + Match.unscramble("") + line + RecordIndex.flipChars("")
              + Match.unscramble("") + act.getName() + RecordIndex.flipChars("") + accessType + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("")
              + Match.unscramble("");
          resError.addChild(new Text(this, 
                93, 
                text, 
                line));
          return resError;
        } 
        // The variable exists at position 1, so no notice is returned and evaluate goes on.
        return null;
      } 
      if (this.right instanceof FunctionNode) {
        String name = ((FunctionNode)this.right).getName();
        PropertyAccess p;
        // Calls follow the same pattern through createLiteral. A failed lookup picks one of three
        // notices: label 9 when a Section scope has a child of that name, label 10 when a TreeNode
        // scope's context has an identifier of that name, and label 1 otherwise.
        if ((p = src.createLiteral(false, name)) == null) {
          // resError is the shared opening text that all three not-found messages start with.
          String resError = RecordIndex.flipChars("") + name + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("") + line + Match.unscramble("");
          if (scope instanceof Section && ((Section)scope).hasChild(false, name)) {
            Notice symbolError = new Notice(FunctionNode.getPrefix(), 
                ((FunctionNode)this.right).getText(), 
                src.getContext().getLabel(9), 
                line);
            String text = String.valueOf(resError) + RecordIndex.flipChars("") + name + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("")
                + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("") + Match.unscramble("") + ((Section)scope).getSuffix().toLowerCase()
                + RecordIndex.flipChars("") + scope.getName() + Match.unscramble("") + RecordIndex.flipChars("");
            symbolError.addChild(new Text(this, 
                  93, 
                  text, 
                  line));
            return symbolError;
          } 
          if (scope instanceof TreeNode && ((TreeNode)scope).getContext().createIdentifier(false, name) != null) {
            Notice symbolError = new Notice(FunctionNode.getPrefix(), 
                ((FunctionNode)this.right).getText(), 
                src.getContext().getLabel(10), 
                line);
            String text = String.valueOf(resError) + Match.unscramble("") + name + RecordIndex.flipChars("") + scope.getName() + Match.unscramble("")
                + RecordIndex.flipChars("") + scope.getName() + Match.unscramble("") + RecordIndex.flipChars("")
                + ((TreeNode)scope).getContext().getSuffix().toLowerCase() + Match.unscramble("") + ((TreeNode)scope).getContext().getName()
                + RecordIndex.flipChars("") + Match.unscramble("");
            symbolError.addChild(new Text(this, 
                  93, 
                  text, 
                  line));
            return symbolError;
          } 
          Notice symbolError = new Notice(FunctionNode.getPrefix(), 
              ((FunctionNode)this.right).getText(), 
              src.getContext().getLabel(1), 
              line);
          String text = String.valueOf(resError) + RecordIndex.flipChars("") + name + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("") + Match.unscramble("");
          symbolError.addChild(new Text(this, 93, text, line));
          return symbolError;
        } 
        // An existing call at a position other than 1 uses label 4 for position 2 and label 5
        // otherwise. The message also indexes RuleNode.KIND_LABELS with the position, so the
        // position must lie within that array.
        if (p.getPosition() != 1) {
          Notice resError;
          String text;
          if (p.getPosition() == 2) {
            text = src.getContext().getLabel(4);
          } else {
            text = src.getContext().getLabel(5);
          } 
          resError = new Notice(FunctionNode.getPrefix(), 
              ((FunctionNode)this.right).getText(), 
              text, 
              line);
          String message = RecordIndex.flipChars("") + p.getKind() + Match.unscramble("") + p.getFunctionName() + RecordIndex.flipChars("") + scope.getName() + Match.unscramble("")
              + line + RecordIndex.flipChars("") + Match.unscramble("") + p.getFunctionName() + RecordIndex.flipChars("") + RuleNode.KIND_LABELS[p.getPosition()]
              + Match.unscramble("") + scope.getName() + RecordIndex.flipChars("") + Match.unscramble("");
          resError.addChild(new Text(this, 93, message, line));
          return resError;
        } 
        return null;
      } 
      // A right operand that is neither a variable nor a call gets a generic notice quoting its
      // text.
      Notice symbolError = new Notice(nullLabel(), 
          nullLabel(), 
          "", 
          line);
      String text = RecordIndex.flipChars("") + line + Match.unscramble("") + RecordIndex.flipChars("") + this.right.getText() + Match.unscramble("");
      symbolError.addChild(new Text(this, 93, text, line));
      return symbolError;
    } 
    Notice symbolError = new Notice(nullLabel(), 
        nullLabel(), 
        "", 
        line);
    String text = RecordIndex.flipChars("") + line + Match.unscramble("") + RecordIndex.flipChars("");
    String symbol;
    // The generic notice names the nested expression's rule when it has one, else its right
    // operand's text; any other kind of left is quoted by its own text.
    if (this.leftOperand instanceof ReferenceExpression && ((ReferenceExpression)this.leftOperand).getRule() != null)
      symbol = String.valueOf(text) + ((ReferenceExpression)this.leftOperand).getRule().getName(); 
    else if (this.leftOperand instanceof ReferenceExpression)
      symbol = String.valueOf(text) + this.leftOperand.getRight().getText(); 
    else
      symbol = String.valueOf(text) + this.leftOperand.getText(); 
    String message = String.valueOf(symbol) + Match.unscramble("");
    symbolError.addChild(new Text(this, 93, message, line));
    return symbolError;
  }

  @Override
  public void addMessages(Vector warnings) {
    // The condition is the opposite of gather's, so for any result exactly one of gather and
    // addMessages adds something.
    if (!(this.result instanceof StringValueType))
      warnings.addElement(RecordIndex.flipChars("")); 
  }

  // An unresolvable reference evaluates to the text of its semantic error.
  @Override
  public Value evaluate() {
    // Missing operands short-circuit to an empty StringValueType before any lookup, so
    // createSemanticError never sees a null left operand from here.
    if (this.leftOperand == null)
      return this.result = new StringValueType(""); 
    if (this.right == null) {
      return this.result = new StringValueType("");
    } 
    Value rightVal;
    Notice error;
    // The check runs with 0 as its line argument, so that is the number carried wherever the
    // stored message includes one.
    if ((error = createSemanticError(0)) != null) {
      return this.result = new StringValueType(error.joinChildren());
    }
    // The right operand is evaluated only after the check passes; a StringValueType it returns is
    // cloned into result, and cachedType is left as it was.
    if ((rightVal = this.right.evaluate()) instanceof StringValueType) {
      return this.result = (StringValueType)rightVal.clone();
    }
    Value result = null;
    // For a variable, cachedType takes its rule. An ExpressionResolver rule is wrapped in a new
    // ResultHolder instead of returning the right's value.
    if (this.right instanceof BaseResolver) {
      this.cachedType = ((BaseResolver)this.right).getRule();
      if (this.cachedType instanceof ExpressionResolver) {
        return this.result = new ResultHolder(this.cachedType);
      }
      return this.result = this.right.getValue();
    } 
    if (this.right instanceof FunctionNode) {
      // For a call, the source of a ResultHolder value becomes both cachedType and the new holder.
      // Any other value clears cachedType, so getRule falls back to the return-type lookup.
      if (this.right.getValue() instanceof ResultHolder) {
        this.cachedType = ((ResultHolder)this.right.getValue()).getSource();
        return this.result = new ResultHolder(this.cachedType);
      } 
      this.cachedType = null;
      result = this.result = this.right.getValue();
    } 
    // This is reached only from the call path, because createSemanticError returns null only after
    // a successful variable or call lookup.
    return result;
  }
}
