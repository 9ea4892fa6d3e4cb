/*
 * Models a multi-dimensional array variable as a tree: each ArrayNode holds a Vector of children
 * that are further ArrayNodes for every dimension but the last, whose children are SubscriptError
 * element variables. Construction parses the dimension sizes, and buildChildren creates the levels
 * recursively; fillValues later spreads initializer items over the leaves. Element lookup in
 * findOrCreate and findChild descends one level per subscript and returns a placeholder element
 * for string or out-of-range subscripts. execute updates the declared, used and assigned flags,
 * which the overridden mark and clear methods push down the whole tree, appends Text messages and
 * Header options to the NodeTree, and ends in evaluate. Many branches depend on the static
 * TutorSettings.feedbackAmountLevel, where levels 2 and 3 behave differently from the others.
 */
package org.garlavio.array;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.format.text.Expression;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.c.a.values.BoundedIntegerType;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.FloatValue;
import org.garlavio.c.a.values.IntegerValue;
import org.garlavio.c.a.values.MediumUnsignedType;
import org.garlavio.c.a.values.NonNegativeIntegerType;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.RealNumber;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.SmallUnsignedType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.Rule;
import org.garlavio.c.a.session.Variable;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.SourceScanner;

// Array variable whose elements are nested child variables (one level per dimension)
public class ArrayNode extends BaseArrayError implements Cloneable
{
    public static final String EMPTY_KEY = "";

    public static final String EMPTY_SUFFIX = "";

    /**
     * Candidate list that assignRandomValue installs before delegating to the superclass; it has
     * twelve entries.
     */
    protected static final String[] fallbackNames = {
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        "",
        StringDecoder.decode(""),
    };

    public static final String EMPTY_NAME = "";

    /**
     * Children of this level, each read back through a cast to Variable, ArrayNode, CommandParser
     * or SubscriptError, so every entry must be a Variable; inner levels hold ArrayNodes and the
     * last level holds element variables.
     */
    private Vector children;

    /**
     * Token names handed out by getTokenNames.
     */
    protected static final String[] LABELS = {
        "",
        "",
        "",
        "",
    };

    /**
     * Counts leaf elements recursively: at the last dimension the child count is the answer,
     * otherwise the leaf counts of the child arrays are summed. For a 3x4 array the top level sees
     * dimensions [3,4], so it adds three children that each see [4], giving 12.
     */
    public int leafCount() {
        int childCount = children.size();
        // getDimensions builds a new size list on each call by following first children, so this
        // test assumes every sub-array has the same shape.
        boolean last = 1 == getDimensions().size();
        
        if (last) {
            return childCount;
        }
        
        int count = 0;
        
        for (int i = 0; i < childCount; i++) {
            ArrayNode child = (ArrayNode)children.elementAt(i);

            count += child.leafCount();
        }
        
        return count;
    }

    public static final String EMPTY_PATH = "";

    static final String EMPTY_MARK = "";

    /**
     * Splits a braced initializer into its top-level items and hands them to fillValues for this
     * node's children; the result is true only when every element received an initializer value.
     */
    private boolean checkIndex(String roleName,
                                             Scope scope) {
        return fillValues(splitList(roleName), scope);
    }

    /**
     * Picks the size of one dimension from the declared size (null when the subscript was empty)
     * and the number of initializer items. No size and no items prints a message and gives -1; no
     * size gives the item count; a size with no items gives the size. With both, levels 2 and 3
     * use the item count and other levels the declared size, so declared 5 with 3 items gives 5 at
     * level 0 and 3 at level 2.
     */
    private int resolveIndex(Integer index,
                                       int tutorFeedbackAmountLevel) {
        if (index == null) {
            if (tutorFeedbackAmountLevel == 0) {
                System.out.println(StringDecoder.decode(""));
                return -1;
            } else {
                return tutorFeedbackAmountLevel;
            }
        }
        
        if (tutorFeedbackAmountLevel == 0) {
            return index.intValue();
        }

        switch (TutorSettings.feedbackAmountLevel) {
        case 2:
        case 3:
            return tutorFeedbackAmountLevel;
        default:
            return index.intValue();
        }
    }

    /**
     * Walks this tree and expected in parallel and adds one Rule per leaf, pairing the leaf's
     * value with the value at the same position in expected, plus the leaf's location and
     * startPosition. Both trees must have the same shape, since expected's children are cast to
     * the same kind as flt's.
     */
    private void collectMismatches(Vector decs,
                                             ArrayNode flt,
                                             ArrayNode expected,
                                             int startPosition)
    {
        for (int i = 0; i < flt.childCount(); i++) {
            if (flt.getChild(i) instanceof ArrayNode) // nested arrays are handled recursively
                collectMismatches(decs, (ArrayNode)flt.getChild(i),
                                  (ArrayNode)expected.getChild(i),
                                  startPosition);
            else {
                SubscriptError n;
                Value v, eval;

                n = (SubscriptError)flt.getChild(i);
                // Both values are passed to the Rule as clones rather than the objects held by the
                // variables.
                v = (Value)n.getValue().clone();
                eval = (Value)((Variable)expected.getChild(i)).getValue().clone();

                decs.addElement(new Rule(v,
                                         eval,
                                         n.getLocation(),
                                         startPosition));
            }
        }
    }

    /**
     * Asks the default dialog to classify this variable's name and builds a new Value of the type
     * matching the returned code; a code not listed in the switch yields null.
     */
    private Value createDefaultValue() {
        BaseScanner dlg;
        dlg = DialogFactory.getDefaultDialog();

        switch (dlg.classify(name)) {
        case 1: return new TextValue(StringDecoder.decode(""));
        case 5: return new CharOperand("");
        case 11: return new SmallUnsignedType("");
        case 12: return new NonNegativeIntegerType("");
        case 13: return new MediumUnsignedType("");
        case 15: return new BoundedIntegerType("");
        case 16: return new SignedRangeType("");
        case 17: return new IntegerValue("");
        case 21: return new FloatValue(StringDecoder.decode(""));
        case 22: return new NumberValue(StringDecoder.decode(""));
        case 23: return new RealNumber(StringDecoder.decode(""));
        // The string-typed default is the only one that includes the variable's name.
        case 25: return new StringValueType(StringDecoder.decode("") + name);
        default: ;
        }
        return null;
    }

    /**
     * Handles a declaration line: for matching type keywords the bracketed name part and the
     * trailing initializer are split apart, the initializer is rebuilt by expandSpec and the
     * subscripts by resolveName, and a Label built from the formatted text is attached to this
     * variable and appended to ref. For any other type nothing is added.
     */
    @Override
    public void addNodes(Vector ref,
                                          Scope scope,
                                          String type,
                                          String vnames,
                                          int pos)
    {
        new Label();

        String name, restname;
        vnames = vnames.trim();
        if (vnames.endsWith(""))
            vnames = vnames.substring(0, vnames.lastIndexOf("")).trim();
	
        if (type.equalsIgnoreCase(StringDecoder.decode(""))
            || type.equalsIgnoreCase("")) {
            name = SourceScanner.readBracketedList(vnames, 0);
            // The rest is everything after the first occurrence of the bracketed name inside
            // vnames.
            restname = vnames.substring(vnames.indexOf(name)+name.length()).trim();
            if (!restname.equals("")) {
                if (restname.startsWith("")) {
                    restname = restname.substring(1).trim();
                }
                if (!restname.equals("")) {
                    restname = expandSpec(restname, scope);
                }
            }
            
            // Replaces the raw subscript text with the sources of the parsed subscript
            // expressions, joined by joinNames.
            name = resolveName(name);
            
            String declString;
            // The rebuilt name is passed both as the variety and as the identifier, with this
            // array's label as the family.
            declString = formatDecl(name, label,
                                      name, restname);
            Label decl;
            decl = new Label(declString, vnames, pos,
                                               this);
            decl.addUnique(this);
            ref.addElement(decl);
        }
    }

    /**
     * Delegates the whole layout of the declaration tag to the default dialog's formatTag.
     */
    protected String formatDecl(String variety, String family, String identifier, String params) {
        BaseScanner d;
        d = DialogFactory.getDefaultDialog();
        return d.formatTag(variety, family, identifier, params);
    }

    /**
     * Compares two trees level by level: differing child counts give false, leaf children
     * (CommandParser) are compared by the string form of their values, and array children are
     * compared recursively. It therefore checks values as well as shape; two 2-element arrays
     * holding 1,2 and 1,3 differ at index 1. bound must hold the same kind of child at each
     * position.
     */
    public final boolean sameShape(ArrayNode bound)
    {
        if (this.children.size() != bound.children.size()) {
            return false;
        }
        for (int i = 0; i <  this.children.size(); i++) {
            if (this.children.get(i) instanceof CommandParser)
            {
                CommandParser cmd, cmd1;
                cmd = (CommandParser)this.children.get(i);
                cmd1 = (CommandParser)bound.children.get(i);
                if (cmd.getValue().toString().compareTo(cmd1.getValue().toString()) != 0)
                    return false;
            }
            else if (!((ArrayNode)this.children.get(i)).sameShape((ArrayNode)bound.children.get(i)))
                return false;
        }
	
        return true;
    }

    /**
     * Used by buildChildren for inner levels: instructionLabel becomes this level's label,
     * sizeList holds the sizes of the remaining dimensions and spec the braced initializer for
     * this sub-array, empty when there is none.
     */
    private ArrayNode(String instructionLabel,
                                String familyName,
                                Vector sizeList,
                                String spec,
                                Scope scope)
    {
        super(instructionLabel, familyName);
        // children must exist before initFromSpec runs, because buildChildren resizes and fills
        // it.
        children = new Vector(5);
        initFromSpec(sizeList, spec, scope);
    }

    /**
     * Accepts 0 through child count minus one; with 4 children, 4 and -1 are both rejected.
     */
    private boolean isValidIndex(int i) {
        if (i < this.children.size() && i >=0)
            return true;
        else
            return false;
    }

    /**
     * Creates a node with no children; assignRandomValue runs while children is still null.
     */
    protected ArrayNode(int valueType, String familyName) {
        super(familyName);
        assignRandomValue(valueType);
        children = new Vector(5);
    }

    /**
     * Builds the children from the size list and the top-level items of spec; buildChildren
     * removes the first entry of sizeList, so the vector passed in is changed.
     */
    private void initFromSpec(Vector sizeList,
                                        String spec,
                                        Scope s)
    {
        expandSpec(spec, s);

        buildChildren(sizeList, splitList(spec), s);
    }

    /**
     * Returns the raw child, which may be an ArrayNode or an element variable; callers test with
     * instanceof before casting.
     */
    public Object getChild(int i) {
        return this.children.get(i);
    }

    /**
     * Turns an action code into feedback on the tree. Codes 3, 6, 9, 12 and 63 first prepare a
     * Text with code 87 in nv. For codes other than 3, 6 and 15, an undeclared array copies nv
     * into the current level unless skipable; a declared but unused one does the same after adding
     * another Text. For 9, 12 and 63 these paths also add a code-93 Text and a Header option and
     * yield a location of -5; otherwise the location built at the start is returned.
     */
    @Override
    public SourceLocation evaluate(NodeStack stack, HistoryList hsv, NodeTree tree,
                                               String topLevelLine, int actionCode, int indentLevel,
                                               boolean skipable)
    {
        Vector curLevel, coptions;
        curLevel = tree.currentLevel();
        coptions = tree.getOptions();
        Scope currentScope = (Scope)stack.peek();
        // Default result, returned unchanged on every path that does not add a code-93 error Text.
        SourceLocation ret = new SourceLocation(5, indentLevel);
        
        Vector nv;
        nv = new Vector(5);
        
        new String(StringDecoder.decode("") + indentLevel + StringDecoder.decode(""));
        
        switch(actionCode) {
        case 3:
            nv.addElement(new Text(this, 87,
                                   StringDecoder.decode("") + label + StringDecoder.decode(""),
                                   indentLevel));
            break;
        case 6:
            nv.addElement(new Text(this, 87,
                                   StringDecoder.decode("") + label + StringDecoder.decode(""),
                                   indentLevel));
            break;
        case 9:
            nv.addElement(new Text(this, 87,
                                   StringDecoder.decode("") + label + StringDecoder.decode(""),
                                   indentLevel));
            break;
        case 12:
            nv.addElement(new Text(this, 87,
                                   StringDecoder.decode("") + label + StringDecoder.decode(""),
                                   indentLevel));
            break;
        case 63:
            nv.addElement(new Text(this, 87,
                                   StringDecoder.decode("") + label + StringDecoder.decode(""),
                                   indentLevel));
            break;
        default: break;
        }
        
        // Codes 3, 6 and 15 skip this block, so the Text prepared in nv for 3 and 6 never reaches
        // the tree here.
        if (3 != actionCode && 6 != actionCode && 15 != actionCode) {
            if (!declared) {
                if (!skipable) {
                    StringUtils.appendAll(nv, curLevel);
                }
                // The undeclared case returns at once, before any check of the used flag.
                if (9 == actionCode || 12 == actionCode || 63 == actionCode) {
                    curLevel.addElement(new Text(this, 93,
                                                 StringDecoder.decode("") + label
                                                 + StringDecoder.decode("")
                                                 + StringDecoder.decode(""), indentLevel));
                    coptions.addElement(new Header(getDisplayName(), label, "", indentLevel));
                    return new SourceLocation(-5, indentLevel);
                }
            }
            else {
                nv.addElement(new Text(this, 87,
                                       StringDecoder.decode("") + label + StringDecoder.decode(""),
                                       indentLevel));
                if (!used) {
                    if (!skipable) {
                        StringUtils.appendAll(nv, curLevel);
                    }
                    // At feedback levels 2 and 3 an unused array gets no error Text or option, and
                    // ret keeps its default.
                    if (TutorSettings.feedbackAmountLevel != 2
                        && TutorSettings.feedbackAmountLevel != 3
                        && (9 == actionCode || 12 == actionCode || 63 == actionCode))
                    {
                        curLevel.addElement(new Text(this, 93,
                                                     StringDecoder.decode("") + label
                                                     + StringDecoder.decode("")
                                                     + StringDecoder.decode(""), indentLevel));
                        coptions.addElement(new Header(getDisplayName(), label, "", indentLevel));
                        ret = new SourceLocation(-5, indentLevel);
                    }
                }
            }
            return ret;
        }
        
        return ret;
    }
    
    /**
     * Builds count element labels from this array's label, which must not be empty. A label ending
     * in ']' loses that bracket and gets the dialog separator, otherwise the dialog suffix is
     * appended; each entry is that prefix, the index and the dialog open tag, so count 3 gives
     * entries for indices 0, 1 and 2.
     */
    private Vector collectSizesFor(int count) {
        String sname;
        String hdr = "";

        Vector v = new Vector(count);

        // Element names are built from the array's own label
        int len = label.length();
        if (label.charAt(len-1) == ']') {
            sname = label.substring(0, len-1)
            + DialogFactory.getDefaultDialog().getSeparator();
        }
        else {
            sname = label + DialogFactory.getDefaultDialog().getSuffix();
        }

        for (int i = 0; i < count; i++, hdr=sname) {
            hdr = sname + i + DialogFactory.getDefaultDialog().getOpenTag();
            v.add(hdr);
        }

        return v;
    }

    /**
     * The superclass flag is cleared first, then every child, which recurses through nested
     * arrays, so the whole tree ends with the same flag.
     */
    @Override
    public void clearUsed() {
        super.clearUsed();
        int ccvn, i;

        ccvn = children.size();
        
        for (i = 0; i < ccvn; i++) {
            ((Variable)children.elementAt(i)).clearUsed();
        }
    }

    /**
     * Also serves as the display name and as the type in the Header objects built by execute and
     * findChild.
     */
    @Override
    public String getTypeName() {
        return StringDecoder.decode("");
    }

    /**
     * Marks this node and then every descendant as declared.
     */
    @Override
    public void markDeclared() {
        super.markDeclared();
        int ccvn, i;

        ccvn = children.size();
        
        for (i = 0; i < ccvn; i++) {
            ((Variable)children.elementAt(i)).markDeclared();
        }
    }

    /**
     * Marks this node and then every descendant as used.
     */
    @Override
    public void markUsed() {
        super.markUsed();
        int ccvn, i;

        ccvn = children.size();

        for (i = 0; i < ccvn; i++) {
            ((Variable)children.elementAt(i)).markUsed();
        }
    }

    /**
     * Appends this level's size and then follows only the first child, so a rectangular shape is
     * assumed; children must not be empty, since firstElement is read.
     */
    private void collectSizes(Vector sizes) {
        sizes.addElement(new Integer(children.size()));

        Variable possibleArray = (Variable)children.firstElement();
        if (possibleArray instanceof ArrayNode) {
            ((ArrayNode)possibleArray).collectSizes(sizes);
        }
    }
    
    /**
     * Walks flt and adds one Rule per leaf, pairing a Value built from type and this array's name
     * with a clone of the leaf's value. getName is called on this node rather than on flt, so
     * every rule from one call carries the same name.
     */
    private void collectDecls(Vector decs,
                                        String type,
                                        ArrayNode flt,
                                        int startPosition)
    {
        int childCount = flt.childCount();

        for (int i = 0; i < childCount; i++) {
            if (flt.getChild(i) instanceof ArrayNode) // nested arrays are handled recursively
                collectDecls(decs, type, (ArrayNode)flt.getChild(i),
                             startPosition);
            else {
                SubscriptError n;
                Value v, ctype;

                n = (SubscriptError)flt.getChild(i);
                v = (Value)n.getValue().clone();
                ctype = Value.fromTexts(type, getName());

                decs.addElement(new Rule(ctype, v, n.getLocation(),
                                                       startPosition));
            }
        }
    }

    /**
     * Builds subscript text: the dialog suffix, then each non-null expression's source with a
     * separator between entries, then the open tag. For expressions i, j and null the result is
     * suffix, i, separator, j, separator, open tag, so a null entry still gets its separator.
     */
    protected String joinNames(Vector exps) {
        BaseScanner d;
        d = DialogFactory.getDefaultDialog();

        String type = d.getSuffix();
        int count = exps.size();
        Expression exp;
        int i;

        for (i = 0; i < count; i++) {
            exp = (Expression)exps.elementAt(i);
            if (exp != null) {
                type += exp.getSource();
            }
            if (i < count - 1)
                type += DialogFactory.getDefaultDialog().getSeparator();
        }
        
        type += DialogFactory.getDefaultDialog().getOpenTag();
        return type;
    }

    /**
     * Returns a new list of sizes from the outermost dimension inward; a 2x3 array gives [2,3].
     */
    public Vector getDimensions() {
        Vector sizes = new Vector();
        collectSizes(sizes);
        return sizes;
    }

    /**
     * Splits the text into braced blocks and turns each block's contents into an Expression in
     * scope; an empty block becomes null, which joinNames skips and findChild treats as a missing
     * subscript. resolveName passes a null scope.
     */
    public static Vector parseValues(String valuesRep,
                                         Scope scope)
    {
        Vector values = splitValues(valuesRep);
        int count = values.size();

        for (int i = 0; i < count; i++) {
            String sval = (String)values.elementAt(i);

            if (sval.equals("")) {
                values.setElementAt(null, i);
            }
            else {
                Expression v;
                v = new Expression(sval, scope);
                values.setElementAt(v, i);
            }
        }

        return values;
    }

    @Override
    public String getDisplayName() {
        return getTypeName();
    }

    /**
     * Same split as parseValues, but each block is evaluated at once and stored as an Integer
     * taken from its result's getMissingValue; an empty block stays null, which resolveIndex reads
     * as no declared size.
     */
    static Vector parseIndices(String indicesRep,
                                                    Scope scope) {
        Vector values = splitValues(indicesRep);
        int count = values.size();

        for (int i = 0; i < count; i++) {
            String sval = (String)values.elementAt(i);
	    
            if (sval.equals("")) {
                values.setElementAt(null, i);
            }
            else {
                Expression rexp;
                Value v;
                rexp = new Expression(sval, scope);
                v = rexp.getResultType();
                values.setElementAt(new Integer(v.getMissingValue()), i);
            }
        }

        return values;
    }

    public static final String getDefaultName() {
        return StringDecoder.decode("");
    }

    /**
     * Sets the value on this node through the superclass, then gives every leaf its own clone
     * through assignValue.
     */
    public void addValue(Value what) {
        super.setValue(what);

        assignValue(what);
    }

    /**
     * Reads the text block by block: after each block its length is cut from the front of
     * expressions and the next read starts again at position 0; the loop ends when the reader
     * returns an empty string.
     */
    private static Vector splitValues(String expressions) {
        String value;
        Vector values = new Vector(5);

        value = SourceScanner.readBracedBlock(expressions, 0);
        while (!value.equals("")) {
            // Drop the first and the last delimiter of the block.
            String ttok;
            ttok = value.substring(1, value.lastIndexOf(""));
            values.add(ttok);
            
            expressions = expressions.substring(value.length());
            value = SourceScanner.readBracedBlock(expressions, 0);
        }
	    
        return values;
    }

    @Override
    public String toString() {
        // Lists every leaf in order through toDeclString.
        return toDeclString(StringDecoder.decode(""));
    }

    @Override
    protected String[] getTokenNames() {
        return LABELS;
    }

    @Override
    public void printSummary() {
        System.out.println(toDeclString(StringDecoder.decode("")));
    }

    public static void main(String[] args) {
    }

    /**
     * Walks both trees in parallel and stores clones of copyFrom's leaf values into copyInto. The
     * loop follows copyInto's child counts, so copyFrom must have at least that many children of
     * the same kind at each level.
     */
    public static void copyValues(ArrayNode copyInto, 
                                    ArrayNode copyFrom)
    {
        for (int i = 0; i < copyInto.children.size(); i++)
            if (copyInto.children.get(i) instanceof CommandParser)
            {
                Value val;
                val = ((CommandParser)copyFrom.children.get(i)).getValue();
                ((CommandParser)copyInto.children.get(i)).setValue(val.clone());
            }
            else
                ArrayNode.copyValues((ArrayNode)copyInto.children.get(i), (ArrayNode)copyFrom.children.get(i));
    }

    /**
     * Parses the braced subscripts in element and resolves them through findChild; when the result
     * is a SubscriptError, its location is set to this array's label followed by the subscript
     * text from joinNames.
     */
    public Variable findOrCreate(String element,
                                 Scope scope) {
        Vector values = parseValues(element, scope);

        Variable var = findChild(values);

        if (var instanceof SubscriptError) {
            element = label +  joinNames(values);
            ((SubscriptError)var).setLocation(element);
        }
        
        return var;
    }

    /**
     * Public constructor for a declaration: valueType goes to assignRandomValue, indicesRep holds
     * the braced dimension sizes, and suffix holds the initializer spec.
     */
    public ArrayNode(int valueType, 
			   String instructionLabel,
			   String indicesRep,
			   String suffix,
			   Scope scope) {
        super(instructionLabel);
        assignRandomValue(valueType);
	
        Vector indices = parseIndices(indicesRep, scope);

        // The suffix is trimmed and its first character removed before it is used as the spec.
        suffix = suffix.trim();
        if (suffix.startsWith("")) {
            suffix = suffix.substring(1);
        }
	
        children = new Vector(5);
        initFromSpec(indices, suffix, scope);
    }
    
    /**
     * Strips the outer delimiters and splits the remainder into top-level items. Each pass cuts
     * one trimmed item from the front; when no further delimiter is found the remaining text
     * becomes the last item and the loop ends. Blank input or an empty inner part gives an empty
     * Vector.
     */
    private static Vector splitList(String list) {
        Vector items = new Vector(5);

        if (list.trim().equals("")) {
            return items;
        }
        list = list.substring(list.indexOf("") + 1,
                              list.lastIndexOf("")).trim();

        if ( list.equals("") ) {
            return items;
        }

        int braceIndex;
        String commandTerm;
        
        do
        {
            int nind = 0;
            
            // A nested group is skipped as a whole before searching for the next delimiter.
            if (list.startsWith("")) {
                // findMatchingClose moves the search start past the nested group, so delimiters
                // inside it do not split the item.
                nind = SourceScanner.findMatchingClose(list,
                                                              nind);
            }
            braceIndex = list.indexOf("", nind);
            
            if (braceIndex == -1) {
                commandTerm = list;
            }
            else {
                commandTerm = list.substring(0, braceIndex);
                list = list.substring(braceIndex + 1).trim();
            }
            items.add(commandTerm.trim());
        } while (braceIndex != -1);
	
        return items;
    }

    /**
     * Replaces everything before the first separator, or before the open tag when there is no
     * separator, with the dialog suffix and index, and returns commandName unchanged when neither
     * is found. With the text for [1][2] and index 7, the result starts with suffix and 7 and
     * keeps the part from the first separator on; findChild uses this to show the out-of-range
     * number.
     */
    private String spliceSeparator(String commandName,
                                             int index)
    {
        BaseScanner d;
        d = DialogFactory.getDefaultDialog();
        int ind;

        ind = commandName.indexOf(d.getSeparator());
        if (-1 == ind) {
            ind = commandName.indexOf(d.getOpenTag());
        }
	
        if (-1 == ind) {
            return commandName;
        }
        
        return d.getSuffix() + index + commandName.substring(ind);
    }

    /**
     * Parses with a null scope and rebuilds the subscript text with joinNames.
     */
    protected String resolveName(String name) {
        Vector indices = parseValues(name, null);
        return joinNames(indices);
    }

    /**
     * Rebuilds an initializer recursively: an item that starts a nested group is expanded the same
     * way, any other item is replaced by its Expression source, items are joined with the dialog
     * sign and a fixed text, and the whole is wrapped in the dialog label and footer.
     */
    private static String expandSpec(String scrs, Scope scope) {
        Vector subscriptGroups = splitList(scrs);
        String spec = "";

        for (int i = 0, count = subscriptGroups.size(); i < count; i++) {
            String string = ((String)subscriptGroups.elementAt(i)).trim();
            if (string.startsWith("")) {
                spec += expandSpec(string, scope);
            }
            else {
                Expression exp;
                exp = new Expression(string, scope);
                spec += exp.getSource();
            }
	    
            if (i+1 != count) {
                spec += DialogFactory.getDefaultDialog().getSign() + StringDecoder.decode("");
            }
        }

        return DialogFactory.getDefaultDialog()
            .getLabel()
        + StringDecoder.decode("")
        + spec + StringDecoder.decode("")
        + DialogFactory.getDefaultDialog()
            .getFooter();
    }

    /**
     * Chooses between two texts by feedback level, one for levels 2 and 3 and one for all others;
     * findChild passes it to the Header of an out-of-range placeholder.
     */
    public static String getSeparator() {
        switch(TutorSettings.feedbackAmountLevel) {
        case 2:
        case 3:
            return StringDecoder.decode("");
        default:
            return StringDecoder.decode("");
        }
    }

    /**
     * With no earlier variable, every leaf yields a declaration rule with an empty type; otherwise
     * each leaf is paired with the same position in optAlreadySet, which must be an ArrayNode of
     * the same shape.
     */
    @Override
    public Vector buildRules(Variable optAlreadySet,
                                         int startPosition)
    {
        Vector decs = new Vector();

        if (optAlreadySet == null) {
            collectDecls(decs, "", this, startPosition);
        } else {
            collectMismatches(decs, this, (ArrayNode)optAlreadySet, startPosition);
        }

        return decs;
    }

    /**
     * Main entry per action. Codes 3 and 6 declare and initialize, code 9 accesses an element,
     * code 15 clears the used flags, and every path except the early returns ends in evaluate with
     * skipable set, so nv is never copied into the tree there.
     */
    @Override
    public SourceLocation execute(Session curSession,
                                        NodeTree tree,
                                        String committedTerm,
                                        int action,
                                        int indentLevel)
    {
        Vector curLevel, coptions;
        curLevel = tree.currentLevel();
        coptions = tree.getOptions();
        NodeStack globals;
        globals = curSession.getNodeStack();	
        Scope currentScope = (Scope)globals.peek();
        
        String indentText;
        indentText = new String(StringDecoder.decode("") + indentLevel + StringDecoder.decode(""));
        // An indent level of -1 leaves the indent text out of every message below.
        if (indentLevel == -1) {
            indentText = "";
        }

        committedTerm = committedTerm.trim();
        if (committedTerm.endsWith("")) {
            committedTerm = committedTerm.substring(0, committedTerm.lastIndexOf("")).trim();
        }

        switch(action) {
        case 3:
        case 6:
        {
            // A second declaration adds a code-93 Text and a Header option and returns -5 with a
            // string-typed value, leaving the tree unchanged.
            if (declared) {
                curLevel.addElement(new Text(this, 93,
                                             StringDecoder.decode("") + label + StringDecoder.decode("")
                                             + indentText + StringDecoder.decode("") + label
                                             + StringDecoder.decode("") + StringDecoder.decode("")
                                             + StringDecoder.decode(""), indentLevel));
                coptions.addElement(new Header(getDisplayName(), label, "", indentLevel));
                return new SourceLocation(-5, indentLevel, new StringValueType(""));
            }

            // Flags are reset for the whole tree before any value is assigned, so a later
            // checkIndex starts from a cleared assigned state.
            clearAssigned();
            markDeclared();
            markUsed();

            // Splits the committed term into the bracketed name and the initializer that follows
            // it.
            String name = SourceScanner.readBracketedList(committedTerm, 0);
            String rest = committedTerm.substring(committedTerm.indexOf(name) + name.length()).trim();
            if (rest.startsWith("")) {
                rest = rest.substring(1).trim();
            }

            // Joins the dimension sizes with a fixed text between them, so [2,3] gives 2, the
            // text, then 3.
            Vector sizes = getDimensions();
            int totalLength = sizes.size();
            String sizeString = "";
            for (int i = 0; i < totalLength; i++) {
                sizeString += sizes.elementAt(i).toString();
                if (i < totalLength - 1) {
                    sizeString += StringDecoder.decode("");
                }
            }

            String vn = StringDecoder.decode("")
                + this.label
                + StringDecoder.decode("")
                + sizeString
                + StringDecoder.decode("")
                + indentLevel
                + StringDecoder.decode("");

            // Without an initializer, levels 2 and 3 give every leaf a default value and show it
            // in the message; other levels only add the message and leave the leaves untouched.
            if (rest.equals("")) {
                switch (TutorSettings.feedbackAmountLevel) {
                case 2:
                case 3:
                    assignValue(createDefaultValue());
                    curLevel.addElement(new Text(this, action,
                                                 vn + StringDecoder.decode("") + StringDecoder.decode("")
                                                 + createDefaultValue() + indentText + "", indentLevel));
                    return evaluate(globals, curSession.getRegistry(),
                                         tree, committedTerm, action, indentLevel, true);
                default:
                    curLevel.addElement(new Text(this, action,
                                                 vn + StringDecoder.decode(""), indentLevel));
                    return evaluate(globals, curSession.getRegistry(),
                                         tree, committedTerm, action, indentLevel, true);
                }
            }

            // action becomes 6 here, so the Text carries code 6 and evaluate later takes its
            // code-6 path, which returns without touching the tree.
            action = 6;
            // Fills the leaves from the initializer; false means at least one element got no
            // initializer value.
            boolean forLoopEntry = checkIndex(rest, currentScope);

            String mvn = vn + StringDecoder.decode("")
                + indentText + StringDecoder.decode("")
                + StringDecoder.decode("") + toDeclString(StringDecoder.decode(""));

            // Only levels 0 and 1 append the default value to the message when the initializer
            // fell short.
            if (!forLoopEntry) {
                switch(TutorSettings.feedbackAmountLevel) {
                case 0:
                case 1:
                    mvn = mvn + StringDecoder.decode("") + createDefaultValue() + StringDecoder.decode("");
                    break;
                default:
                    break;
                }
            }

            curLevel.addElement(new Text(this, action, mvn, indentLevel));
            return evaluate(globals, curSession.getRegistry(),
                                 tree, committedTerm, action, indentLevel, true);
        }
        case 9:
        {
            // Only a declared and used array resolves the element; if findChild gives a
            // SubscriptError that is set, that element handles the action itself, otherwise the
            // whole term is rendered as an Expression.
            if (declared && used) {
                String typeName = SourceScanner.readLeadingTypeName(committedTerm);
                Variable var = this.findOrCreate(typeName
                                                 + SourceScanner.readBracketedList(committedTerm, 0),
                                                 currentScope);
                if (var instanceof SubscriptError && !((SubscriptError) var).isUnset()) {
                    return var.execute(curSession, tree, committedTerm, action, indentLevel);
                }
                new Expression(committedTerm, currentScope).render(curSession, tree, committedTerm,
                                                                    action, indentLevel, true);
                break;
            }
            // Reached when the array is not both declared and used: a code-93 Text is added and
            // control falls to the final evaluate.
            curLevel.addElement(new Text(this, 93,
                                         StringDecoder.decode("") + label + StringDecoder.decode("")
                                         + indentText, indentLevel));
            break;
        }
        case 15:
            // Clears the used flag on the whole tree and reports it, then continues into the
            // default branch.
            if (declared && used) {
                clearUsed();
                curLevel.addElement(new Text(this, action,
                                             StringDecoder.decode("") + label + StringDecoder.decode("")
                                             + indentText, indentLevel));
            }
            // falls through
        default:
            break;
        }
	
        // Common end for every action that did not return early.
        return evaluate(globals, curSession.getRegistry(), 
                             tree, committedTerm, action, indentLevel, true);
    }
    
    @Override
    public Object clone() {
        // The children Vector is cloned and every slot is then replaced with its child's clone(),
        // which recurses through nested ArrayNodes.
        ArrayNode a = (ArrayNode)super.clone();
        a.children = (Vector)this.children.clone();
        
        for (int i = 0, s = children.size(); i < s; i++) {
            a.children.setElementAt(((Variable)children.elementAt(i)).clone(), i);
        }
        
        return a;
    }

    /**
     * Flattens the tree in order, writing each leaf as its name, a fixed text, its value and the
     * given separator, and recursing into nested arrays.
     */
    private String toDeclString(String separator) {
        String result = "";
        Variable tmp = null;
        
        for (int i = 0, idx = children.size(); i < idx; i++) {
            tmp = (Variable)children.get(i);
            if (tmp instanceof ArrayNode) {
                result += ((ArrayNode)tmp).toDeclString(separator);
            }
            else {
                result += tmp.getName() + StringDecoder.decode("") + tmp.getValue() + separator;
            }
        }

        return result;
    }

    /**
     * Lays out the values as text for one or two dimensions; more than two returns a fixed text.
     * For two dimensions the local named rows holds the column count (dims[1]) and cols holds the
     * row count (dims[0]); a header of column indices and a rule line come first, then one line
     * per row with element [r][c] read from children[r].children[c]. One dimension gives one line
     * per element.
     */
    private String describeLayout() {
        StringDecoder.decode("");
        Vector dims;
        
        if ((dims = getDimensions()).size() > 2) {
            return StringDecoder.decode(""); 
        }
        
        StringBuffer buf = new StringBuffer();

        if (dims.size() == 2) {
            buf.append("  ");

            int rows, cols;

            int currentColumn, currentRow;

            rows = ((Integer)dims.elementAt(1)).intValue();
            for (currentColumn = 0; currentColumn < rows; currentColumn++)
            {
                buf.append(currentColumn);
                buf.append(StringDecoder.decode(""));
            }
	    
            buf.append(StringDecoder.decode(""));
            for (currentColumn = 0; currentColumn < rows; currentColumn++) {
                buf.append(StringDecoder.decode(""));
            }
	    
            buf.append(StringDecoder.decode(""));
            cols = ((Integer)dims.elementAt(0)).intValue();

            for (currentRow = 0; currentRow < cols; currentRow++) {
                buf.append(currentRow);

                buf.append(StringDecoder.decode("").substring(2) + StringDecoder.decode(""));
		
                for (currentColumn = 0; currentColumn < rows; currentColumn++) {
                    buf.append(((CommandParser)((ArrayNode)children.elementAt(currentRow))
                                .children.elementAt(currentColumn)).getValue());
                    buf.append(StringDecoder.decode(""));
                }
		
                buf.append(StringDecoder.decode(""));
            }
        }
        else {
            int rows;
            int currentColumn;
            rows = ((Integer)dims.elementAt(0)).intValue();
            for (currentColumn = 0; currentColumn < rows; currentColumn++) {
                buf.append(currentColumn);
                buf.append(StringDecoder.decode("") + StringDecoder.decode("").substring(2));
                buf.append(((CommandParser)children.elementAt(currentColumn)).getValue());
                buf.append(StringDecoder.decode(""));
            }
        }
	
        return buf.toString();
    }

    @Override
    public void clearAssigned() {
        super.clearAssigned();

        // children is still null when assignRandomValue runs inside a constructor, so the loop is
        // skipped in that state.
        if (children != null) {
            for (int i = 0, size = children.size(); i < size; i++) {
                ((Variable)children.elementAt(i)).clearAssigned();
            }
        }
    }

    /**
     * Installs the category and the candidate list before delegating, so the superclass works with
     * fallbackNames.
     */
    @Override
    protected void assignRandomValue(int dimensionCount) {
        category = new String("");
        candidates = fallbackNames;
        super.assignRandomValue(dimensionCount);
    }

    @Override
    public void clearDeclared() {
        // Clears the declared flag on this node and then on every descendant.
        super.clearDeclared();
        for (int i = 0, size = children.size(); i < size; i++) {
            ((Variable)children.elementAt(i)).clearDeclared();
        }
    }

    /**
     * Resolves the subscript list one level at a time. A null first entry or a string-typed
     * subscript yields a placeholder element; an integer subscript outside the range yields a
     * placeholder whose Header holds a code-93 Text with the label, the size, size - 1 and the bad
     * index, so 4 children and index 6 report 4, 3 and 6. An in-range child that is an array, with
     * subscripts left over, receives the list after its first entry is removed; with no subscripts
     * left the sub-array itself is returned.
     */
    private Variable findChild(Vector values) {
        Expression exp = (Expression)values.elementAt(0);
        String subname;
        Variable v = null;

        if (exp == null) {
            return new SubscriptError(label + joinNames(values),
                                      name,
                                      new Header(getTypeName(), label, ""));
        }

        Value res = exp.getResultType();
        if (res instanceof StringValueType) {
            SubscriptError ec;
            ec = new SubscriptError(label + joinNames(values),
                                    name,
                                    new Header(getTypeName(), label, ""));
					 
            // A string subscript gives a placeholder that also holds a string-typed value.
            ec.setValue(new StringValueType(""));
            return ec;
        }

        int num = res.getMissingValue();
	
        if (!isValidIndex(num)) { // index out of bounds: report it on a placeholder element
            int size = children.size();
            Header ecd;
            SubscriptError ec;

            subname = joinNames(values);
            String nname = spliceSeparator(subname, num);
            ecd = new Header(getTypeName(), label, getSeparator());
            
            ecd.addChild(new Text(this, 93,
                                 StringDecoder.decode("") + label + StringDecoder.decode("")
                                 + size + StringDecoder.decode("")
                                 + (size - 1) + StringDecoder.decode("")
                                 + num + StringDecoder.decode(""), -1));
            
            ec = new SubscriptError(label + nname, name, ecd);
            ec.setLocation(label + subname);

            return ec;
        }
        else {
            // values is changed in place by the recursive call, so the caller's vector loses one
            // entry per level descended.
            v = (Variable)children.get(num);
        }
	
        if (v instanceof ArrayNode) {
            if (values.size() > 1) {
                values.remove(0);
                return ((ArrayNode)v).findChild(values);
            }
            return v;
        }

        return v;
    }

    /**
     * Consumes values from the front. An array child gets defaults recursively when nothing is
     * left, recurses through checkIndex on a nested group, or takes a flat run of as many items as
     * it has children. A leaf takes the next item evaluated as an Expression, or a default when
     * none is left. For a 2x3 array with four flat items, the first row takes three and the second
     * takes one, so two leaves default and the result is false.
     */
    private boolean fillValues(Vector values,
                                         Scope currentScope)
    {
        boolean result = true;
        int count = children.size();
        Variable child;
        
        for (int index = 0; index < count; index++) {
            child = (Variable)children.get(index);
            if (child instanceof ArrayNode) {
                ArrayNode node;
                node = (ArrayNode)child;
        
                if (values.isEmpty()) {
                    node.fillValues(values, currentScope);
                    // The child has already been filled with defaults, so this level reports a
                    // shortfall.
                    result = false;
                }
                else {
                    String sval = (String)values.remove(0);
                    if (sval.startsWith("")) {
                        result &= node.checkIndex(sval, currentScope);
                    }
                    else {
                        // Assign this value and the following ones sequentially.
                        values.add(0, sval);
                        int taken;

                        // A shorter run than the child needs still hands over every remaining
                        // item, and the shortfall makes this level false.
                        if (node.childCount() > values.size()) {
                            taken = values.size();
                            result = false;
                        }
                        else {
                            taken = node.childCount();
                        }
		    
                        Vector nvalues = new Vector();
                        
                        for (int i = 0; i < taken; i++) {
                            nvalues.add(values.remove(0));
                        }
		    
                        result &= ((ArrayNode)child).fillValues(nvalues, currentScope);
                    }
                }
            } else {
                if (values.isEmpty()) { // no value left for this element
                    switch (TutorSettings.feedbackAmountLevel) {
                    case 2:
                    case 3:
                        // At levels 2 and 3 the fill stops at the first element without a value
                        // and returns, so later children in this level keep their previous values.
                        System.err.println(StringDecoder.decode(""));

                        return false;
                    }
                    child.setValue(createDefaultValue());
                    result = false;
                }
                else {
                    child.setValue(new Expression((String)(values.remove(0)), currentScope).getResultType());
                }
            }
        }
	
        return result;
    }

    /**
     * Walks down to every leaf and gives each one its own clone of result.
     */
    public void assignValue(Value result) {
        int count = children.size();
        Variable child;
        ArrayNode ac;

        for (int index = 0; index < count; index++) {
            child = (Variable)children.elementAt(index);
            if (child instanceof ArrayNode) {
                ac = (ArrayNode)child;
                ac.assignValue(result);
            }
            else {
                ((Variable)children.elementAt(index)).setValue(result.clone());
            }
        }
    }
    
    public int childCount() {
        return children.size();
    }

    /**
     * Sizes this level with resolveIndex from its declared size and the number of initializer
     * items, builds the element labels with collectSizesFor, and creates SubscriptError leaves at
     * the last dimension. Otherwise it drops the first size and creates one child ArrayNode per
     * slot, each with its own copy of the remaining sizes. Leaves get no values here; checkIndex
     * and assignValue set them later.
     */
    private void buildChildren(Vector sizes,
                               Vector valueReps,
                               Scope scope)
    {
        // The size of the first array dimension
        int size;
        ArrayNode a;
        Vector subSizes;

        size = resolveIndex((Integer)sizes.elementAt(0), valueReps.size());
        
        children.setSize(size);

        int sizesCount = sizes.size();
        subSizes = collectSizesFor(size);

        if (sizesCount == 1) {
            for (int i = 0; i < size; i++) {
                // Each leaf is named with its label from collectSizesFor and typed with this
                // array's name.
                children.set(i, new SubscriptError((String)(subSizes.elementAt(i)), name));
            }
            return;
        }

        // Removing the first size changes the caller's vector; the copies made below keep the
        // child levels independent of each other.
        sizes.remove(0);
        sizesCount--;
        
        // Create child arrays
        for (int i = 0; i < size; i++) {	
            if (i < valueReps.size()
                && !valueReps.isEmpty())
            {
                // Only an item that starts a nested group becomes the child's spec; any other item
                // gives an empty spec, and flat items are matched to leaves later by fillValues.
                if (((String)valueReps.elementAt(i)).startsWith("")) {
                    a = new ArrayNode((String)subSizes.elementAt(i),
                                      name,
                                      (Vector)sizes.clone(),
                                      (String)valueReps.elementAt(i), scope);
                }
                else {
                    a = new ArrayNode((String)subSizes.elementAt(i),
                                      name,
                                      (Vector)sizes.clone(),
                                      "", scope);
                }
		
                children.set(i, a);
            }
            else {
                children.set(i, new ArrayNode((String)subSizes.elementAt(i),
                                              name,
                                              (Vector)sizes.clone(),
                                              "", scope));
            }
        }
        limit = 900;
    }
}
