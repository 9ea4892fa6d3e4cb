/*
 * Represents an assignment rule that writes the value of a right operand into a left operand, and
 * handles parsing, tracing, hinting, diagnosis and evaluation for it. parseCommand splits an
 * earlier answer into statement strings. createEntry checks a learner's left and right expressions
 * and returns a Template whose mode and fragments describe the first problem it finds. evaluate
 * stores the assigned value in the inherited result field, and gather reads that field when it
 * builds trace steps and feedback. addMessages and insertSpacing add hints and operator kinds
 * using the same leftOperand and right operands inherited from AssignmentOperator.
 */
package org.garlavio.completion.parse;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Header;
import org.garlavio.model2.Template;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.c.a.session.Variable;
import org.garlavio.resolve.BaseResolver;
import org.garlavio.resolve.FunctionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.editor.misc.ReferenceExpression;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.naming.Finding;
import org.garlavio.naming.Operator;
import org.garlavio.naming.TextParser;
import org.garlavio.naming.Warning;

/**
 * Assignment rule with operands on the left and right sides.
 */
public class ArgumentCompleter extends AssignmentOperator {

    /**
     * These four constants are the arguments, in the order text, weight, value, depth, that the
     * no-argument constructor passes to the superclass.
     */
    public final static String       DEFAULT_TEXT      = "";
    private final static int         DEFAULT_WEIGHT    = 17;
    private final static int         DEFAULT_DEPTH     = 2;
    private final static String      EMPTY_VALUE       = "";

    public static void main(String[] args) {
        
    }

    /**
     * Returns an empty vector unless the first piece of the split answer equals the trimmed rule.
     * In that case it returns the second piece, a recombined rule line and possibly four more
     * entries.
     */
    @Override
    protected Vector parseCommand(String rule,String previousAnswer) {
        // Starts with room for two elements and grows one slot at a time, which matches the usual
        // result of two entries.
        Vector                     statements        = new Vector(2,1);
        String                     outputs[];
        String                     statement,remaining;

        // When the first piece matches, the array must hold at least two pieces, because the
        // second one is read without a length check.
        outputs         = org.garlavio.filter.SourceScanner.splitStatements(previousAnswer);
        // Only the rule is trimmed, so a first piece with surrounding spaces will not match.
        rule            = rule.trim();

        if (outputs[0].equals(rule)) {
            statement       = outputs[1];
            // The remainder is taken after the first occurrence of the statement text. If that
            // text also appears earlier in the answer, the remainder starts from that earlier
            // spot.
            remaining       = previousAnswer.substring(previousAnswer.indexOf(statement) + statement.length()).trim();
            statements.addElement(statement  + "");
            // The second entry rebuilds the line as rule, decoded separator, statement, decoded
            // separator and remainder.
            statements.addElement(rule + StringDecoder.decode("") + statement +
                                  org.garlavio.parser2.SourceLocation.decodeString("") + remaining);
            
            // When the remainder equals the decoded marker, four more rule-based entries are
            // appended, so the vector holds six.
            if(remaining.equals(StringDecoder.decode(""))) {
                if(statement.equals("")) {
                    statements.addElement("");
                    statements.addElement(rule + "");
                    statements.addElement("");
                    statements.addElement(""+rule);
                    return statements;
                }
                if(statement.equals("")) {
                    statements.addElement("");
                    statements.addElement(rule + "");
                    statements.addElement("");
                    statements.addElement(""+rule);
                }
            }
        }        
        // Reached with zero entries when the first piece did not match, or with two or six entries
        // otherwise.
        return statements;
    }

    /**
     * Adds the trace steps and feedback entries for this assignment.
     */
    @Override
    public void gather(Vector steps, Vector feedback) {
        // Collects steps that belong under the final assignment step. joinOperands later folds
        // them into that step's head, so they do not appear in steps on their own.
        Vector                    pending           = new Vector(3,1);
        // Cleared whenever an operand has already written its own step or the value is a string.
        // In those cases the closing assignment step is not built.
        boolean                   addValueSteps     = true;
        Variable                  variable;
        String                    separator,text,label,explanation;
        int                       split;

        // The left operand falls into one of three cases: an active OperandRule, a
        // ReferenceExpression, or anything else, which gets a placeholder step.
        if(leftOperand instanceof OperandRule && ((OperandRule)leftOperand).isActive()) {
            variable    = ((OperandRule)leftOperand).getRule();
            // A variable that is undeclared or unused is reported through the left operand's own
            // step, moved to this rule's level, instead of an assignment step.
            if(!variable.isDeclared() || !variable.isUsed()) {
                leftOperand.gather(steps, feedback);
                ((TextBuffer)steps.lastElement()).setLevel(position);
                addValueSteps = false;
            }
        }
        else if(leftOperand instanceof ReferenceExpression) {
            // Reference steps go into pending so they end up nested inside the final assignment
            // step.
            leftOperand.gather(pending, feedback);
        }
        else {
            // Any other left operand produces one placeholder step and one Header feedback entry,
            // and the value steps are then skipped.
            steps.addElement(new NullTextBuffer(org.garlavio.parser2.SourceLocation.decodeString(""),
                                             position, ""));
            feedback.addElement(new Header(getLiteral(), getLiteral(),
                                                  StringDecoder.decode(""), 0));
            addValueSteps = false;
        }
        // A BaseChecker right operand always writes straight into steps. A string value then
        // suppresses the assignment step.
        if(right instanceof BaseChecker) {
            right.gather(steps, feedback);
            if(right.getValue() instanceof StringValueType) {
                addValueSteps = false;
            }
        }
        // For a resolver or function, a string value is shown directly at this rule's level. Any
        // other value becomes part of pending.
        if(right instanceof BaseResolver || right instanceof FunctionNode) {
            if(right.getValue() instanceof StringValueType) {
                right.gather(steps, feedback);
                ((TextBuffer)steps.lastElement()).setLevel(position);
                addValueSteps = false;
            }
            else {
                right.gather(pending, feedback);
                ((TextBuffer)pending.lastElement()).setLevel(position);
            }
        }
        // Two spaces are placed on each side of the middle piece in the final step text.
        separator       = "  ";
        if(addValueSteps) {
            // A string result ends the method with a single labelled step and matching feedback,
            // so pending is never joined.
            if(result instanceof StringValueType) {
                text            = ((StringValueType)result).getStringValue();
                label           = "";
                // Split an optional label off the front of the literal
                if(!text.equals("") && (split = text.indexOf("")) != -1) {
                    label       = text.substring(0, split);
                    // The body starts two characters past the marker's index, so the marker is
                    // taken to be two characters long.
                    text        = text.substring(split + 2);
                }
                steps.addElement(new NullTextBuffer(text, position, label));
                // The head note names the right operand's value text and the left operand's text,
                // joined by decoded connectors.
                explanation     = org.garlavio.parser2.SourceLocation.decodeString("")+right.getValue().getText()
                                  +StringDecoder.decode("")
                                  +leftOperand.getTextValue()+org.garlavio.parser2.SourceLocation.decodeString("");
                ((TextBuffer)steps.lastElement()).appendToHead(explanation);
                feedback.addElement(new Header(getLiteral(), getLiteral(),
                                                      label+StringDecoder.decode("")+text, 0));
                return;
            }
            // The first pending line pairs the result text with the left operand's text.
            // addAssignmentSteps then appends further lines built from the right value.
            pending.addElement(new TextBuffer(result.getText()
                                             +org.garlavio.parser2.SourceLocation.decodeString("")+leftOperand.getTextValue(),
                                             position));
            addAssignmentSteps(pending, (OperandRule)leftOperand, right.getValue(), position);
            // The closing step reads left text, separator, middle piece, separator and result
            // text, with all pending lines joined into its head.
            steps.addElement(new TextBuffer(leftOperand.getTextValue()+separator+""+separator+result.getText(),
                                           position, result.getText()));
            ((TextBuffer)steps.lastElement()).appendToHead(joinOperands(pending));
        }
    }

    /**
     * Builds the rule from the class constants only; the operands are not set here.
     */
    public ArgumentCompleter() {
        super(DEFAULT_TEXT,DEFAULT_WEIGHT,EMPTY_VALUE,DEFAULT_DEPTH);
    }
    
    /**
     * Return a printable form of this assignment.
     */
    @Override
    public String describe() {
        // The right operand's description comes first, then the decoded connector, then the left
        // operand's description.
        return right.describe()+StringDecoder.decode("")+leftOperand.describe();
    }
    
    /**
    * Add string hints describing how this
    * rule may be applied.
    */
    @Override
    public void addMessages(Vector hints) {
        // Hints are added only for a non-string right value assigned to an active OperandRule
        // whose variable is both declared and used.
        Value                     rightValue;
        String                    name,prefix;
        BaseScanner                  dialog;

        // String values get no hints at all.
        if(right.getValue() instanceof StringValueType) {
            return;
        }
        if(leftOperand instanceof OperandRule && ((OperandRule)leftOperand).isActive()) {
            var     varExpr     = ((OperandRule)leftOperand).getRule();
            if (varExpr.isDeclared() && varExpr.isUsed()) {
                name    = ((OperandRule) leftOperand).getRule().getName();

                // This is a substring test. For a name of "x" and a right side of "max+1", the
                // first hint is chosen even though x itself is not used there.
                if (right.toTreeString().indexOf(name) != -1)
                    hints.addElement(org.garlavio.parser2.SourceLocation.decodeString(""));
                else
                    hints.addElement(StringDecoder.decode(""));

                rightValue  = right.getValue();
                
                /*
                 * Test potential for integer casting
                 */
                prefix      = ((OperandRule)leftOperand).getRule().getName();
                dialog      = DialogFactory.getDefaultDialog();
                
                // The integer-cast hint needs isValid and ends the method. The decimal hint needs
                // isValidName and is only reached when the first test fails.
                if(dialog.isValid(prefix) && rightValue instanceof IntegerCastValue) {
                    hints.addElement(org.garlavio.parser2.SourceLocation.decodeString(""));
                    return;
                }
                
                if(dialog.isValidName(prefix) && rightValue instanceof DecimalValue) {
                    hints.addElement(StringDecoder.decode(""));
                }
            }
        }
    }

    @Override
    public String getDisplayText() {
        return org.garlavio.parser2.SourceLocation.decodeString("");
    }

    /**
     * Diagnoses a left and right expression pair. The superclass result is returned when it is
     * enabled or has mode 621. Otherwise the checks below run in a fixed order, and the first one
     * that applies returns a Template carrying a mode and message fragments.
     */
    @Override
    public Template createEntry(String leftExpr, String rightExpr, org.garlavio.element.HelpBlock matcher) {
        Template baseResult,result,check;
        String line,prefix_title,statement,remain,original_left,ruleExpr,contextText,rareCaseCheck;
        // Ten alternative operator tokens, tried in order. The first one whose left part forms a
        // valid left operand decides the result.
        String[]                    temporary       = {"", "", "", "", "", "", "", "", "", ""};
        String[]                    endings;
        int createCount, parsedTree,node;
        int                         scrapped;
        Finding clause;
               
        // Each call prints the operator token and both expressions to standard output.
        System.out.println(StringDecoder.decode("")+REDECLARED_PARAM_ERROR+org.garlavio.parser2.SourceLocation.decodeString("")+StringDecoder.decode("")+
                           leftExpr+org.garlavio.parser2.SourceLocation.decodeString("")+StringDecoder.decode("")+
                           rightExpr);

        baseResult                  = super.createEntry(leftExpr, rightExpr, matcher);
        if(baseResult.isEnabled()) {
            return baseResult;
        }
        else if(baseResult.getMode() == 621) {
            return baseResult;
        }
        
        result                      = new Template(leftExpr,rightExpr);
        // This matcher value is repeated inside several of the message fragments below.
        line                        = matcher.lookup("");

        original_left           = leftExpr;

        // For example, an operator at index 4 with a two-character token leaves characters 0 to 3
        // as leftExpr and starts ruleExpr at index 6. The index must lie within leftExpr, because
        // substring rejects negative bounds.
        createCount       = findOperatorIndex(leftExpr);
        leftExpr                    = leftExpr.substring(0, createCount).trim();
        ruleExpr                = original_left.substring(createCount +
                                                                  REDECLARED_PARAM_ERROR.length()).trim();
        // The root word of the left expression is what most of the messages below refer to.
        prefix_title            = org.garlavio.navigation.WordAnalyzer.extractRoot(leftExpr);
        
        // A non-empty leading clause is reported with mode 127 before any operator analysis takes
        // place.
        if(!(statement = TextParser.leadingClause(rightExpr, true, TutorSettings.feedbackAmountLevel)).equals("")) {
            result.assign(127,org.garlavio.parser2.SourceLocation.decodeString(""));
            result.addFragment(StringDecoder.decode(""));            
            result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+statement+StringDecoder.decode(""));
            return result;
        }
        
        // A value of -1 means the right expression lacks the operator token. The other branch
        // splits rightExpr at the returned index.
        parsedTree        = locateOperator(rightExpr, REDECLARED_PARAM_ERROR,
                                                     associativity);
        
        if(-1 == parsedTree) {
            // Mode 623 applies when the text before a different token is already a valid left
            // operand.
            if((scrapped = locateOperator(rightExpr,"",associativity)) != -1) {
                statement       = rightExpr.substring(0,scrapped).trim();
                check           = leftOperand.createEntry(leftExpr,statement,matcher);
                if(check.isEnabled()) {
                    result.assign(623,StringDecoder.decode(""));
                    result.addFragment(org.garlavio.parser2.SourceLocation.decodeString(""));
                    result.addFragment(StringDecoder.decode("")+prefix_title+org.garlavio.parser2.SourceLocation.decodeString(""));
                    return result;
                }                
            }
            
            // This is reached only if the previous check did not return. Mode 602 names the
            // alternative token that was found.
            for (node = 0; node <temporary.length; node++) {
                if ((scrapped = locateOperator(rightExpr, temporary[node]+"", associativity)) != -1) {
                    statement   = rightExpr.substring(0, scrapped).trim();
                    check       = leftOperand.createEntry(leftExpr, statement, matcher);
                    if(check.isEnabled()) {
                        result.assign(602,StringDecoder.decode(""));
                        result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("") + temporary[node]+StringDecoder.decode("")+prefix_title+org.garlavio.parser2.SourceLocation.decodeString(""));
                        result.addFragment(StringDecoder.decode("") + temporary[node]+org.garlavio.parser2.SourceLocation.decodeString("")+prefix_title+StringDecoder.decode(""));                
                        return result;
                    }                    
                }
            }
            
            // The whole input may already resolve as the right hand side
            check     = right.createEntry(ruleExpr,rightExpr,matcher);
            // BaseChecker is tested before BaseResolver, so an operand of both types gets the
            // BaseChecker wording.
            if(check.isEnabled()) {
                rareCaseCheck            = org.garlavio.parser2.SourceLocation.decodeString("");
                if (right instanceof BaseChecker) {
                    rareCaseCheck = org.garlavio.parser2.SourceLocation.decodeString("");
                }
                else if (right instanceof BaseResolver) {
                    rareCaseCheck = StringDecoder.decode("");
                }
                result.assign(702,StringDecoder.decode("")+rareCaseCheck+org.garlavio.parser2.SourceLocation.decodeString(""));
                result.addFragment(StringDecoder.decode("")+rightExpr+org.garlavio.parser2.SourceLocation.decodeString(""));
                result.addFragment(StringDecoder.decode("")+rightExpr+org.garlavio.parser2.SourceLocation.decodeString(""));
                return result;
            }
                
            // Next, the whole right expression is tried as a left operand. Success yields mode
            // 601, and the check is printed either way.
            check       = leftOperand.createEntry(leftExpr,rightExpr,matcher);
            System.out.println(StringDecoder.decode("")+check.render()+org.garlavio.parser2.SourceLocation.decodeString("")+check.getMode());
            
            
            if(check.isEnabled()) {
                result.assign(601,StringDecoder.decode(""));
                result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+prefix_title+StringDecoder.decode(""));
                result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+prefix_title+StringDecoder.decode(""));
                return result;
            }
            else {
                // The failing check's mode selects the message. Modes 106 to 108 pass the check
                // through unchanged, and unlisted modes return the superclass result.
                switch(check.getMode()) {
                case 101:
                    result.assign(624,org.garlavio.parser2.SourceLocation.decodeString("")+line);
                    contextText         = StringDecoder.decode("")+rightExpr+org.garlavio.parser2.SourceLocation.decodeString("");
                    if (rightExpr.trim().equals("")) {
                        contextText     = StringDecoder.decode("");
                    }
                    result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+ contextText            + StringDecoder.decode("")+line);
                    result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("") + prefix_title          + StringDecoder.decode("") + contextText);
                    return result;
                case 102:
                    result.assign(102,org.garlavio.parser2.SourceLocation.decodeString(""));
                    result.addFragment(StringDecoder.decode("") + line + org.garlavio.parser2.SourceLocation.decodeString("") + line + StringDecoder.decode(""));
                    result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("") + prefix_title + StringDecoder.decode(""));
                    return result;
                case 106:
                case 107:
                case 108:
                    return check;
                case 109:
                    // If the root word is absent, indexOf gives -1 and the text starts at length
                    // minus one. For a three-letter root, that means index 2.
                    clause   = TextParser.parseKeyword(rightExpr.substring(rightExpr.indexOf(prefix_title)+
                                                                                    prefix_title.length()).trim());
                    System.out.println(org.garlavio.parser2.SourceLocation.decodeString("")+clause.getText());

                    // A parsed keyword whose line is 601 is reported exactly like a valid left
                    // operand.
                    if(clause.getLine() == 601) {
                        result.assign(601,StringDecoder.decode(""));
                        result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("") + prefix_title+StringDecoder.decode(""));
                        result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("") + prefix_title+StringDecoder.decode(""));
                        return result;
                    }
                    
                    leftExpr            = clause.getText();

                    // An empty keyword text gives mode 623. Otherwise mode 602 below quotes that
                    // text.
                    if(leftExpr.equals("")) {
                        result.assign(623,org.garlavio.parser2.SourceLocation.decodeString(""));
                        result.addFragment(StringDecoder.decode("") + prefix_title+org.garlavio.parser2.SourceLocation.decodeString(""));
                        result.addFragment(StringDecoder.decode("") + leftExpr+org.garlavio.parser2.SourceLocation.decodeString(""));
                        result.addFragment(StringDecoder.decode("") + leftExpr+org.garlavio.parser2.SourceLocation.decodeString("") + prefix_title+StringDecoder.decode(""));
                        return result;
                    }
                    result.assign(602,org.garlavio.parser2.SourceLocation.decodeString(""));
                    result.addFragment(StringDecoder.decode("") + prefix_title+org.garlavio.parser2.SourceLocation.decodeString(""));
                    result.addFragment(StringDecoder.decode("") + leftExpr+org.garlavio.parser2.SourceLocation.decodeString(""));
                    result.addFragment(StringDecoder.decode("") + leftExpr+org.garlavio.parser2.SourceLocation.decodeString("") + prefix_title+StringDecoder.decode(""));
                    return result;
                default:                    
                    return baseResult;
                }
            }
        }
        else {
            // For example, a token of length 2 at index 5 gives a statement made of characters 0
            // to 4 and a remainder that starts at index 7, both trimmed.
            statement                   = rightExpr.substring(0, parsedTree).trim();
            remain                      = rightExpr.substring(parsedTree +
                                                                      REDECLARED_PARAM_ERROR.length()).trim();
            // The left side is checked first. Only when it is valid is the remainder checked
            // against the right operand.
            check                       = leftOperand.createEntry(leftExpr, statement, matcher);
            if(check.isEnabled()) {
                // A remainder that starts with the marker is reported with mode 607 before the
                // right side is checked.
                if(remain.trim().startsWith("")) {
                    result.assign(607,org.garlavio.parser2.SourceLocation.decodeString(""));
                    result.addFragment(StringDecoder.decode(""));
                    result.addFragment(org.garlavio.parser2.SourceLocation.decodeString(""));
                    return result;
                }
                                
                check                   = right.createEntry(ruleExpr, remain, matcher);
                if(!check.isEnabled()) {
                    // An empty remainder writes its message into slot 1. For mode 661 that slot is
                    // then overwritten, and both paths return the same check.
                    if(remain.trim().equals(""))
                        check.setSlot(StringDecoder.decode(""),
                                      1);
                    switch(check.getMode()) {
                        case 661:
                            check.setSlot(org.garlavio.parser2.SourceLocation.decodeString(""),
                                          1);
                            return check;
                    }
                    return check;
                }
                else {
                    // When both sides are valid, the superclass result is returned, which here is
                    // neither enabled nor in mode 621.
                    return baseResult;
                }
            }
            else {
                // A failing left side is reported according to its mode. Modes other than 101, 102
                // and 109 return the check unchanged.
                switch(check.getMode()) {
                    case 101:
                        result.assign(624,org.garlavio.parser2.SourceLocation.decodeString(""));
                        result.addFragment(StringDecoder.decode(""));
                        result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+line+StringDecoder.decode("")+line+org.garlavio.parser2.SourceLocation.decodeString(""));
                        result.addFragment(StringDecoder.decode("")+prefix_title+org.garlavio.parser2.SourceLocation.decodeString(""));
                        return result;
                    case 102:
                        result.assign(102,StringDecoder.decode(""));
                        result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+line+StringDecoder.decode("")+line+org.garlavio.parser2.SourceLocation.decodeString(""));
                        result.addFragment(StringDecoder.decode("")+prefix_title+org.garlavio.parser2.SourceLocation.decodeString("")+statement+StringDecoder.decode(""));
                        return result;
                    case 109:
                        // Ten suffixes are tested in order. The first one that ends the trimmed
                        // statement yields mode 607 naming that suffix.
                        endings           = new String[] {"", "", "", "", "", "", "", "", "", ""};
                        for(node               = 0;node <endings.length;node++) {
                            if(statement.trim().endsWith(endings[node])) {
                                result.assign(607,StringDecoder.decode(""));
                                result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+endings[node]+StringDecoder.decode(""));
                                result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+endings[node]+StringDecoder.decode(""));
                                return result;
                            }                    
                        }
                        
                        // A statement that looks up as an Operator is reported with mode 624.
                        // Otherwise the check is returned unchanged.
                        if(TextParser.lookupUnit(statement) instanceof Operator) {
                            result.assign(624,org.garlavio.parser2.SourceLocation.decodeString(""));
                            result.addFragment(StringDecoder.decode("")+statement+org.garlavio.parser2.SourceLocation.decodeString(""));
                            result.addFragment(StringDecoder.decode("")+line+org.garlavio.parser2.SourceLocation.decodeString("")+line+StringDecoder.decode(""));
                            result.addFragment(org.garlavio.parser2.SourceLocation.decodeString("")+prefix_title+StringDecoder.decode("")+statement+org.garlavio.parser2.SourceLocation.decodeString(""));
                            return result;
                        }
                        return check;
                    default:
                        return check;
                }
            }
        }
    }

    @Override
    public Value evaluate()          {
        Value                       value;
        
        // Only a TextValue from the superclass leads to an assignment. Any other value is returned
        // unchanged and the result field is left as it was.
        if((value = super.evaluate()) instanceof TextValue) {
            if(leftOperand instanceof ReferenceExpression) {
                // For a reference, the value goes to the reference's right part, which must be a
                // BaseResolver for the cast to succeed. The stored result is what gather later
                // reads.
                result    = assignValue((BaseResolver)(leftOperand.getRight()),
                                      right.getValue());
                value           = result;
            }
            else {
                // The left operand must be a BaseResolver for this cast to succeed.
                result    = assignValue((BaseResolver) leftOperand,right.getValue());
                value           = result;                
            }
        }
        return value;

        
    }

    @Override
    public void insertSpacing(Vector symbols,int position) {
        Finding previous;
        String                      title;
        Vector                      vars;
        Operator op;
        
        // The superclass runs first. The symbol at the given position must be an Operator, because
        // it is cast without a check.
        super.insertSpacing(symbols, position);

        op = (Operator) symbols.elementAt(position);        
        // Index 0 has no previous symbol, so neither kind is set there. The Warning branch below
        // also belongs inside this check, because of how the braces are placed.
        if (position >= 1) {
            if((previous = (Finding) symbols.elementAt(position-1)) instanceof Operator) {
            // The dialog's names plus four extra entries form the list that the combined text is
            // looked up in.
            vars = DialogFactory.getDefaultDialog().getNames();
            vars.addElement("");
            vars.addElement("");
            vars.addElement("");
            vars.addElement("");
            
            // The combined text is the previous operator's text followed by this operator's token.
            // It must match an entry exactly for the composed kind to be set.
            if (vars.contains((title = previous.getText() + REDECLARED_PARAM_ERROR))) {
                op.setKind(org.garlavio.parser2.SourceLocation.decodeString("") + title + StringDecoder.decode("") + previous.getText() + org.garlavio.parser2.SourceLocation.decodeString("") + REDECLARED_PARAM_ERROR + StringDecoder.decode("") );
            }
        } else if (previous instanceof Warning) {
            // A Warning just before the operator gives it the decoded kind instead.
            op.setKind(org.garlavio.parser2.SourceLocation.decodeString(""));
        }
        } 
    }


}
