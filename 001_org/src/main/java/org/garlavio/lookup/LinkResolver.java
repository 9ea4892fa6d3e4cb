/*
 * An expression node that wraps a Variable and turns its value or error status into explanation
 * text, and that parses an expression string into a Template. The constructor takes the variable's
 * data, resolved name and the object itself, then keeps a clone for status reads. getStatus and
 * getStatusValue refresh status from that clone, and collectMatches formats it. createEntry trims
 * the expression, strips enclosing parentheses and rejects unmatched ones, then runs a general
 * check with a fallback parse for kind 101, and accepts the result only if the checked prefix uses
 * up the whole expression; main sends a fixed input list through it.
 */
package org.garlavio.lookup;

import java.util.Vector;

import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.cache.SpellChecker;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.PrintableChar;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.layout.TemplateParser2;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.data.Context;
import org.garlavio.parser.Lexer;
import org.garlavio.lesson.sequence.SlotTable;

/** Expression node that refers to a variable and explains its value or error status.
 */
public class LinkResolver extends ExprNode implements  OperatorContext {

    /**
     * The caller's variable: setOperand writes to it and getOperator returns this same object, so
     * changes made through either are shared with the caller.
     */
    protected Variable source;
    /**
     * Clone taken in the constructor; status is re-read from here, while setOperand writes to
     * source instead.
     */
    protected Variable workingCopy;

    @Override
    public void setOperand(Literal value) {
        this.source.setValue(value);
    }

    @Override
    public String getTitle(){return ItemFactory.unscramble("");}

    /**
     * Pending SpellChecker entries are added and flushed before the node and context are built, so
     * they are in place before the first createEntry call.
     */
    private static void printResolutions() {
        SpellChecker.addPendingEntry(SlotTable.decode(""), ItemFactory.unscramble(""));
        SpellChecker.addPendingEntry(SlotTable.decode(""), ItemFactory.unscramble(""));
        SpellChecker.flushPendingEntries();
        ExpressionParser ike = new ExpressionParser(SlotTable.decode(""), ItemFactory.unscramble(""));
        LinkResolver ne = new LinkResolver(ike);
        Context cxt = new Context(SlotTable.decode(""));
        Template t;
        // Sixteen inputs, each passed to createEntry with the same node and context.
        String[] inputs = {"", ItemFactory.unscramble(""),
                           SlotTable.decode(""), ItemFactory.unscramble(""),
                           SlotTable.decode(""), ItemFactory.unscramble(""),
                           SlotTable.decode(""), ItemFactory.unscramble(""),
                           SlotTable.decode(""), ItemFactory.unscramble(""),
                           SlotTable.decode(""), ItemFactory.unscramble(""),
                           SlotTable.decode(""), ItemFactory.unscramble(""),
                           SlotTable.decode(""), ItemFactory.unscramble("")};
        for (int val = 0; val < inputs.length; val++) {
            String in = inputs[val];
            // createEntry overwrites ne's name on each call, so after the loop the node holds the
            // name derived from the last input.
            t = ne.createEntry(SlotTable.decode(""), in, cxt);
            // An enabled template prints the input with one suffix; otherwise the input is printed
            // with the rendered template appended.
            if( t.isEnabled())
                System.out.println(in + ItemFactory.unscramble("") );
            else
              System.out.println(in+SlotTable.decode("")+t.render());
        }
    }

    @Override
    public boolean isNested(){return true;}


    // refresh the status from the working copy before delegating
    @Override
    public Literal getStatusValue(){
        // Re-reading the clone's data on every call keeps status in step with workingCopy rather
        // than with the value captured at construction.
        status = workingCopy.getData();
        return super.getStatusValue();
    }


    /**
        Adds the explanation fragments and grid elements describing the variable's status.
     */
    @Override
    public void collectMatches(Vector result, Vector elements){
        String list = "";
        // Each of the three error branches compares the error text case-insensitively, adds one
        // NullTextBuffer at the current depth plus one Element, and returns; an error whose text
        // matches none of them adds nothing at all.
        if(status instanceof ErrorText) {
            if (status.getText().equalsIgnoreCase("")){
                result.addElement(new NullTextBuffer(ItemFactory.unscramble("") +
                                               name + SlotTable.decode(""), depth,""));
                // Element keyed by the source variable's own name.
                elements.addElement(new Element(source.getName(), name,"",0));
                return;
            } else if (status.getText().equalsIgnoreCase("")) {
                result.addElement(new NullTextBuffer(ItemFactory.unscramble("") +
                                               name + SlotTable.decode(""), depth, ""));
                elements.addElement(new Element(source.getName(), name,"",0));
                return;
             } else if (status.getText().equalsIgnoreCase("")) {
                 // Language codes 3 and 2 get one message form and every other code gets the
                 // other; the Element added afterwards is the same in both cases.
                 if(TutorSettings.defaultProgrammingLanguage == 3
                 || TutorSettings.defaultProgrammingLanguage == 2){
                   result.addElement(new NullTextBuffer(ItemFactory.unscramble("") +
                                               name + SlotTable.decode(""), depth, ""));
                 }else{
                   result.addElement(new NullTextBuffer(ItemFactory.unscramble("") + name
                                                  + SlotTable.decode(""), depth,""));
                 }
                 // Unlike the two branches above, this Element takes its first field from
                 // TemplateGroup.defaultText() instead of the source name.
                 elements.addElement(new Element(TemplateGroup.defaultText(), name, "", 0));

                return;
             }
        }else{
            // code here to find out what the type of the var is...
            if ( status instanceof PrintableChar || status instanceof BooleanType ){
                // For character and boolean statuses, the integer from toInt is appended after the
                // text, so the entry shows both forms.
                list = ItemFactory.unscramble("")+status.toInt() + SlotTable.decode("");
            }
            // A non-error status adds only a TextBuffer and no grid Element.
            result.addElement(new TextBuffer(ItemFactory.unscramble("")+name + SlotTable.decode("") + status.getText() + list,
                                                  depth));
        }

    }

    /**
     * Hands out a clone instead of the field itself, so a caller cannot replace what workingCopy
     * refers to.
     */
    @Override
    public Variable getOperatorInfo() { return (Variable)(workingCopy.clone()); }

    // refresh the status from the working copy before delegating
    @Override
    public Literal getStatus(){
        status = workingCopy.getData();
        return super.getStatus();
    }


    /**
     * status and name are read from op first; source keeps the caller's object and workingCopy is
     * a separate clone of it.
     */
    public LinkResolver(Variable op) {
        this.status = op.getData();
        this.name = op.getResolvedName();
        this.source = op;
        this.workingCopy = (Variable)source.clone();
    }
    public static void main(String[] args){
        printResolutions();
    }
    /**
     * Walks every character: letters, digits and underscores are skipped, while a space, a hyphen
     * or any other character adds one entry built from a prefix plus the whole input string, not
     * the word. For "a b-c" that adds two entries and returns 2.
     */
    private int splitWords(String str, Vector s){
        int len = str.length();
        int nwords = 0;
        char ch;
        int startc;
        for (startc = 0; startc < len; startc++) {

            switch (Character.getType(ch=str.charAt(startc))) {
                case Character.UPPERCASE_LETTER :
                case Character.LOWERCASE_LETTER :
                case Character.DECIMAL_DIGIT_NUMBER:
                    break;

                default :
                   switch(ch){
                      case '_' :
                        break;

                   case ' ':
                      s.addElement(ItemFactory.unscramble("") +
                                   str);
                      nwords += 1;
                      break;

                   case '-':
                      s.addElement(SlotTable.decode("")
                                   + str);
                      nwords += 1;
                      break;
                   default :
                            s.addElement( ch+ ItemFactory.unscramble("") +
                                         str);
                      nwords += 1;
                      break;
                   }

            }
        }
        // The count always equals the number of entries added to s.
        return nwords;
    }
    @Override
    public Variable getOperator() {
        return this.source;
    }

    @Override
    public Template createEntry(String text, String expr, Context cxt)
    {
        // Replaces any name set by the constructor with the normalized text on every call.
        this.name = SpellChecker.normalizeReplacement(text);

        if(TutorSettings.defaultOpenStudentModel)
            System.out.println(SlotTable.decode("") + text +
                               ItemFactory.unscramble("") + this.name + SlotTable.decode("") + expr +
                               ItemFactory.unscramble("") + SpellChecker.indexOfWord(this.name));
        // The template is built from the untrimmed text and expression; later steps refine its
        // kind, text and items.
        Template t = new Template(text, expr);
        // Collects checked subtrees, but they are joined into t only on the final success path.
        Vector children = new Vector(2,1);
        expr = expr.trim();
        // A blank expression gets kind 631 and a single item naming the variable.
        if (expr.equals("")) {
            t.setKindText(631, SlotTable.decode(""));
            t.addItem(ItemFactory.unscramble("") + this.name + SlotTable.decode(""));
            return t;
        }

        String expr1;
        boolean a_paren=false;

        // strip enclosing parentheses
        for(expr1=expr;Lexer.isParenthesized(expr1); expr1=expr){
            expr = expr.substring(expr.indexOf(ItemFactory.unscramble(""))+1, expr.lastIndexOf(SlotTable.decode(""))).trim();
            a_paren = true;
         }

        // After stripping, the template text is reset once around the inner expression.
        if(a_paren){
            t.setText(ItemFactory.unscramble("")+expr+SlotTable.decode(""));
        }


        // Checked after stripping, so unbalanced parentheses are reported with kind 626 on the
        // inner expression.
        if (Lexer.hasUnmatchedParen(expr)) {
            t.setKindText(626, ItemFactory.unscramble("") + expr + SlotTable.decode(""));
            t.addItem(ItemFactory.unscramble("") + expr + SlotTable.decode(""));
            return t;
        }

        Template tt;
        // Kind 101 gets a second try through TemplateParser2; any other failed check is returned
        // as tt itself.
        tt = SpellChecker.checkGeneral(text, expr, cxt);
        if( !tt.isEnabled()){
            if( tt.getKind() == 101){
                TemplateParser2 tp2 = new TemplateParser2(text, expr, null);
                Template declExprT = tp2.getTree();
                // When the fallback parse also fails, the result keeps kind 101, with one item
                // about the expression and one linking the name to it.
                if(!declExprT.isEnabled()){
                    System.out.println(ItemFactory.unscramble("") + expr + SlotTable.decode(""));
                    t.setKindText(101, ItemFactory.unscramble("") + expr + SlotTable.decode(""));
                            t.addItem(ItemFactory.unscramble("") + expr + SlotTable.decode(""));
                            t.addItem(ItemFactory.unscramble("") + name  + SlotTable.decode("")+
                                      expr + ItemFactory.unscramble(""));
                    return t;

                }else{
                    children.addElement(declExprT);
                    // Kind 722 when the fallback parse is complete and 701 when it is not; both
                    // return before children are joined, although declExprT was added to them.
                    if (tp2.isComplete()) {
                        t.setKindText(722, SlotTable.decode(""));
                        t.addItem(ItemFactory.unscramble("") + expr + SlotTable.decode(""));
                        t.addItem(ItemFactory.unscramble("") + name + SlotTable.decode("")+
                                  expr + ItemFactory.unscramble(""));

                    } else {
                        t.setKindText(701,SlotTable.decode(""));
                        t.addItem(ItemFactory.unscramble("") + expr + SlotTable.decode(""));
                        t.addItem(ItemFactory.unscramble("") + name + SlotTable.decode("")+
                                  expr + ItemFactory.unscramble(""));
                    }
                    return t;
                }

            }

            return tt;
        }else{
           children.addElement(tt);
        }

        // The prefix is the part of the expression that the check accepted; rest is whatever
        // follows its first occurrence. If expr is "x + y" and the prefix is "x", rest is "+ y",
        // and kind 109 is set.
        String pre = tt.getPrefix();

        String rest;
        rest = expr.substring(expr.indexOf(pre)+pre.length()).trim();

        // Leftover text after the accepted prefix makes the entry kind 109, listing the prefix and
        // the leftover as separate items.
        if (!rest.equals("")) {
            t.setAll(109, pre, SlotTable.decode(""));
            t.addItem(ItemFactory.unscramble("") + pre + SlotTable.decode(""));
            t.addItem(ItemFactory.unscramble("") + rest + SlotTable.decode(""));
            return t;
        }

        // Success: the whole expression becomes the prefix and the checked subtree is joined in.
        t.setPrefix(expr);
        t.joinItems(children);
        return t;
    }

}
