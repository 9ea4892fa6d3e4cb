/*
 * Turns a session element into Text and Label nodes for a NodeTree, where the element's current
 * object may be a CommandParser, another Variable or a plain value. The inherited flags declared,
 * used and assigned are set by markDeclared and setValue, and they decide which texts each token
 * code produces. execute writes the texts for a token into the tree's current level and sometimes
 * asks a held CommandParser to evaluate. Every path through execute ends in evaluate with
 * ignoreChoices set. evaluate checks the flags against the token, records Text and Header entries
 * for the states it rejects, and returns a SourceLocation built from the row.
 */
package org.garlavio.c.a.session;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.format.text.Expression;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.answer.Choice;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;

public class CommandHandler extends ListBase
{
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_LABEL = "";
    public static final String EMPTY_HINT = "";

    /**
     * Holds eleven decoded entries, which assignRandomValue installs as the candidates for the
     * inherited selection.
     */
    private static final String names[] = {StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""),
            StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""),
            StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode ("")};

    public static final String EMPTY_SUFFIX = "";
    /**
     * Holds three entries, which getTokenNames returns as they are.
     */
    private static final String labels[] = {"", "", ""};

    public static final String EMPTY_MARKER = "";

    @Override
    public Value getValue ()
    {
        // Passes the call on only when current is a CommandParser; any other current, including
        // null, yields a new StringValueType on each call.
        if (current instanceof CommandParser)
            return ((CommandParser) current).getValue ();

        return new StringValueType ("");
    }

    /**
     * The order matters here: assignRandomValue runs first, and limit is set to 800 only after it.
     */
    public CommandHandler (int id, String value)
    {
        super (value);

        assignRandomValue (id);
        limit = 800;
    }

    @Override
    public void setValue (Object value)
    {
        // Accepts any object, null included, and marks the element assigned; declared and used are
        // left unchanged.
        current = value;
        assigned = true;
    }

    @Override
    protected void assignRandomValue (int id)
    {
        // Both category and candidates are set before the inherited assignRandomValue(id) runs, so
        // they are in place for that call.
        category = new String ("");
        candidates = names;

        super.assignRandomValue (id);
    }

    @Override
    public String getTypeName ()
    {
        return StringDecoder.decode ("");
    }

    @Override
    public void attach (String line, Scope scope)
    {
        // A result of -1 means the separator is missing, and the line is then ignored as the
        // comment below says.
        int j = line.indexOf ("");

        if (-1 == j)                    // There is an error in syntax, ignore this command.
            return;

        // Keeps only the trimmed text after the separator, dropping the separator itself.
        line = line.substring (j + 1).trim ();

        // When the closing marker is present, exactly one trailing character is cut off.
        if (line.endsWith (""))
            line = line.substring (0, line.length () - 1);

        // The Expression is built against scope and then not kept, so the only effect comes from
        // its constructor working with that scope.
        new Expression (line, scope);
    }

    @Override
    protected String[] getTokenNames ()
    {
        return labels;
    }

    @Override
    public void markDeclared ()
    {
        // Setting used together with declared lets evaluate reach its branch for declared and used
        // elements.
        declared = true;
        used = true;
    }

    public Variable getBlock ()
    {
        // A null current passes through this cast; any other object that is not a Variable throws
        // ClassCastException.
        return (Variable) current;
    }

    @Override
    public String getDisplayName ()
    {
        return StringDecoder.decode ("");
    }

    @Override
    public void printSummary ()
    {
        String arguments = describe ();
        // Prints the name, the label, the current object and the text from describe() on one line
        // of standard output.
        System.out.println (String.valueOf (name) + "" + label + StringDecoder.decode ("") + current + "" + arguments);
    }

    @Override
    public Object clone ()
    {
        // The copy comes from the inherited clone and is only cast back to this type.
        return (CommandHandler) super.clone ();
    }

    @Override
    public void addNodes (Vector nodes, Scope scope, String keyword, String value, int line)
    {
        // A plain Label is the fallback when the keyword matches neither accepted form, so a node
        // is still appended in that case.
        Label action = new Label ();
        String type = EMPTY_TEXT;

        if (keyword.equalsIgnoreCase (StringDecoder.decode ("")) || keyword.equalsIgnoreCase (""))
        {
            // Without the separator, the else branch builds a Label that carries no expression
            // operands.
            int j = value.indexOf ("");

            if (-1 != j)
            {
                // The expression text is parsed while the original value stays on the label
                keyword = value.substring (j + 1).trim ();

                if (keyword.endsWith (""))
                    keyword = keyword.substring (0, keyword.length () - 1);

                Expression expression = new Expression (keyword, scope);
                // The label text is rebuilt from the parsed expression's source, while value and
                // line are stored unchanged.
                action = new Label (String.valueOf (name) + "" + label + StringDecoder.decode ("") + expression.getSource () + "", value, line, this);
                Vector values = expression.collectOperands ();

                int size = values.size ();

                // Visits each operand once; i is advanced in the body and copied into j, so the
                // loop stops after size steps.
                for (int i = j = 0; j < size; j = i)
                {
                    Object node = values.elementAt (i);

                    // Before each add, items is checked, so an operand already present, or
                    // repeated within this expression, is not added again.
                    if (!items.contains (node))
                        items.addElement (node);

                    i++;
                }
                action.addAllUnique (values);
            }
            else
            {
                action = new Label (String.valueOf (name) + "" + label + "", value, line, this);
            }
        }

        // On every path this handler is added to its own Label before the Label goes into nodes.
        action.addUnique (this);
        nodes.addElement (action);
    }

    @Override
    public SourceLocation evaluate (NodeStack stack, HistoryList list, NodeTree tree, String defaultValue, int token, int row, boolean ignoreChoices)
    {
        Vector nodes = tree.currentLevel ();
        Vector headers = tree.getOptions ();
        // The default result is (5, row); only the rejection paths below replace it with (-5,
        // row), or a held parser supplies its own result.
        SourceLocation errorPosition = new SourceLocation (5, row);
        // Leaves are only collected here; they reach nodes only through appendAll when
        // ignoreChoices is false.
        Vector leaves = new Vector (5);

        // Tokens 3, 6, 9, 12 and 63 each start with one leaf; 15 and any other code start with
        // none.
        switch (token)
        {
            case 3:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode (""), row));
                break;
            case 6:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode (""), row));
                break;
            case 9:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode (""), row));
                break;
            case 12:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode (""), row));
                break;
            case 63:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode (""), row));
                break;
            default:
                break;
        }

        // Tokens 3 and 15 return the default location at once, and the leaf added for 3 is
        // dropped.
        if (3 != token && 15 != token)
        {
            if (6 == token)
            {
                // With a held parser, token 6 returns straight after appending its leaves, or
                // returns (5, row) without appending when ignoreChoices is true.
                if (current instanceof CommandParser)
                {
                    leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                            + ((Variable) current).getName () + StringDecoder.decode ("") + describeCode (token)
                            + StringDecoder.decode ("") + label + StringDecoder.decode (""), row));

                    if (!ignoreChoices)
                    {
                        StringUtils.appendAll (leaves, nodes);

                        return errorPosition;
                    }
                }
                else
                {
                    String s = EMPTY_TEXT;

                    // The instanceof tests run in order, so an object that is an ElementNode gets
                    // the first text even if it is also a CommandHandler.
                    if (current instanceof ElementNode)
                        s = StringDecoder.decode ("");
                    else
                        if (current instanceof CommandHandler)
                            s = StringDecoder.decode ("");
                    else
                        s = StringDecoder.decode ("");

                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + s + StringDecoder.decode (""), row));

                    // Rejected states also put a Header with this type name and label into the
                    // tree's option list.
                    Header suffix = new Header (getTypeName (), label, "", row);
                    headers.addElement (suffix);
                    errorPosition = new SourceLocation (-5, row);
                }

                return errorPosition;
            }

            // An undeclared element rejects tokens 9, 12 and 63 with (-5, row); other tokens fall
            // through to the default result.
            if (!declared)
            {
                if (!ignoreChoices)
                    StringUtils.appendAll (leaves, nodes);

                if (9 == token || 12 == token || 63 == token)
                {
                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + label + StringDecoder.decode ("") + StringDecoder.decode (""), row));
                    Header suffix = new Header (getTypeName (), label, "", row);
                    headers.addElement (suffix);

                    return new SourceLocation (-5, row);
                }
            }
            else
            {
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode (""), row));

                // When the element is declared but not used, it is handled like the undeclared
                // case, but with one more leaf.
                if (!used)
                {
                    if (!ignoreChoices)
                        StringUtils.appendAll (leaves, nodes);

                    if (9 == token || 12 == token || 63 == token)
                    {
                        nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + label + StringDecoder.decode ("") + StringDecoder.decode (""), row));
                        Header suffix = new Header (getTypeName (), label, "", row);
                        headers.addElement (suffix);

                        return new SourceLocation (-5, row);
                    }
                }
                else
                {
                    leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode (""), row));

                    // Token 9 skips the assigned and value checks below; the element fails only
                    // when it holds no CommandParser, and then its leaves are not appended.
                    if (9 == token)
                    {
                        if (!(current instanceof CommandParser))
                        {
                            nodes.addElement (new Text (this, 93, StringDecoder.decode (""), row));

                            return new SourceLocation (-5, row);
                        }
                    }
                    else if (!assigned)
                    {
                        // An unassigned element rejects tokens 12 and 63 with a text of kind 96,
                        // but keeps the default (5, row) rather than (-5, row).
                        if (63 == token || 12 == token)
                        {
                            if (!ignoreChoices)
                                StringUtils.appendAll (leaves, nodes);

                            nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                                    + StringDecoder.decode ("") + StringDecoder.decode (""), row));

                            return errorPosition;
                        }
                    }
                    else if (current instanceof StringValueType)
                    {
                        // A held StringValueType is rejected the same way for tokens 12 and 63;
                        // with any other token the method falls to the default return.
                        if (63 == token || 12 == token)
                        {
                            if (!ignoreChoices)
                                StringUtils.appendAll (leaves, nodes);

                            nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                                    + StringDecoder.decode (""), row));

                            return errorPosition;
                        }
                    }
                    else if (current instanceof CommandParser)
                    {
                        // The parser produces the remaining leaves itself
                        CommandParser parser = (CommandParser) current;
                        String parserName = parser.getName ();

                        leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                                + parserName + StringDecoder.decode (""), row));

                        // The parser's location replaces the default, and this element's leaves
                        // are appended after whatever the parser wrote. For example, token 12 on a
                        // declared, used and assigned element gives four leaves: one from the
                        // switch, one each from the declared and used branches, and the parser
                        // name.
                        errorPosition = parser.evaluate (stack, list, tree, defaultValue, token, row, ignoreChoices);

                        if (!ignoreChoices)
                            StringUtils.appendAll (leaves, nodes);
                    }
                }
            }

            return errorPosition;
        }

        return errorPosition;
    }

    public static void main (String args [])
    {
    }

    public CommandHandler (String value)
    {
        super (value);
        limit = 800;
    }

    @Override
    public SourceLocation execute (Session session, NodeTree tree, String defaultValue, int token, int row)
    {
        Vector nodes = tree.currentLevel ();
        tree.getOptions ();
        NodeStack stack = session.getNodeStack ();
        HistoryList list = session.getRegistry ();

        // Builds the row text placed in each message; a row of -1 leaves it empty, so the texts
        // carry no row number.
        String rowNumber = new String (StringDecoder.decode ("") + row + StringDecoder.decode (""));

        if (row == -1)
            rowNumber = "";

        String pathData = EMPTY_TEXT;

        switch (token)
        {
            case 3:
                nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber + StringDecoder.decode (""), row));

                // Token 3 goes to evaluate at once, which returns the default location because of
                // the early exit there.
                return evaluate (stack, list, tree, defaultValue, token, row, true);
            case 6:
                if (current instanceof CommandParser)
                {
                    Variable parser = (Variable) current;

                    // The nested evaluate runs only when the held parser is not both declared and
                    // used.
                    if (parser.isDeclared () && parser.isUsed ())
                    {
                        nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber
                                + StringDecoder.decode ("") + parser.getName () + StringDecoder.decode (""), row));
                        break;
                    }

                    nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber
                            + StringDecoder.decode ("") + parser.getName () + StringDecoder.decode (""), row));
                    // The parser is evaluated with token 12 and ignoreChoices set, and its
                    // returned location is not used.
                    parser.evaluate (stack, list, tree, defaultValue, 12, row, true);
                    break;
                }

                if (current instanceof Variable)
                {
                    nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber
                            + StringDecoder.decode ("") + ((Variable) current).getName () + StringDecoder.decode (""), row));
                    break;
                }

                // A value that is not a Variable is joined as a string, so a null current shows as
                // "null".
                nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber
                        + StringDecoder.decode ("") + current, row));
                break;
            case 9:
                if (current instanceof Variable)
                {
                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                            + ((Variable) current).getName () + StringDecoder.decode ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + current + StringDecoder.decode ("") + label
                        + StringDecoder.decode ("") + rowNumber, row));
                break;
            case 12:
                // Success needs all three flags on this element and on the held parser. This
                // element failing gives kind 96; a parser with missing flags, or a current that is
                // not a parser, gives kind 93.
                if (declared && used && assigned)
                {
                    if (current instanceof CommandParser)
                    {
                        Variable parser = (Variable) current;

                        if (parser.isDeclared () && parser.isUsed () && parser.isAssigned ())
                        {
                            String parserName = parser.getName ();

                            nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                                    + StringDecoder.decode ("") + label + StringDecoder.decode ("") + parserName + StringDecoder.decode ("")
                                    + parserName + StringDecoder.decode ("") + parser.getValue ().toString ()
                                    + StringDecoder.decode ("") + rowNumber, row));
                            break;
                        }

                        nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                                + parser.getName () + StringDecoder.decode ("") + rowNumber, row));
                        break;
                    }

                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber, row));
                break;
            case 15:
                if (declared && used)
                {
                    // Clearing used means that later evaluate calls take the declared but not used
                    // branch until markDeclared runs again.
                    used = false;
                    nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber, row));
                }
                // falls through
            default:
                break;
            case 63:
                if (declared && used && assigned)
                {
                    if (current instanceof CommandParser)
                    {
                        Variable parser = (Variable) current;

                        if (parser.isDeclared () && parser.isUsed () && parser.isAssigned ())
                        {
                            String parserName = parser.getName ();

                            nodes.addElement (new Text (this, token, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                                    + parserName + StringDecoder.decode ("") + parserName + StringDecoder.decode ("")
                                    + parser.getValue ().toString () + StringDecoder.decode ("") + rowNumber, row));
                            // Besides the text, token 63 hands the parser's value string and the
                            // row to the session renderer as a Choice.
                            session.getRenderer ().addChoice (new Choice (parser.getValue ().toString (), row));
                            break;
                        }

                        nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + label + StringDecoder.decode ("")
                                + parser.getName () + StringDecoder.decode ("") + rowNumber, row));
                        break;
                    }

                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + label + StringDecoder.decode ("") + rowNumber, row));
                break;
        }

        // ignoreChoices is always true here, so leaves built by evaluate are never appended
        // through this path. Only the texts and Header entries it adds directly appear in the
        // tree.
        return evaluate (stack, list, tree, defaultValue, token, row, true);
    }
}
