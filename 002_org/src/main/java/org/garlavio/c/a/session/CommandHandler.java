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
import org.garlavio.console.engine.trace.ValueEntry;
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

    private static final String names[] = {StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""),
            StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""),
            StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode (""), StringDecoder.decode ("")};

    public static final String EMPTY_SUFFIX = "";
    private static final String labels[] = {"", "", ""};

    public static final String EMPTY_MARKER = "";

    @Override
    public Value getValue ()
    {
        if (params instanceof CommandParser)
            return ((CommandParser) params).getValue ();

        return new StringValueType ("");
    }

    public CommandHandler (int id, String value)
    {
        super (value);

        initialize (id);
        CAPTION_MAXLEN = 800;
    }

    @Override
    public void setTarget (Object value)
    {
        params = value;
        EMPTY = true;
    }

    @Override
    protected void initialize (int id)
    {
        typeMismatchErrorMessage = new String ("");
        defaultNames = names;

        super.initialize (id);
    }

    @Override
    public String getType ()
    {
        return StringDecoder.decode ("");
    }

    @Override
    public void attach (String line, Scope scope)
    {
        int j = line.indexOf ("");

        if (-1 == j)                    // There is an error in syntax, ignore this command.
            return;

        line = line.substring (j + 1).trim ();

        if (line.endsWith (""))
            line = line.substring (0, line.length () - 1);

        new Expression (line, scope);
    }

    @Override
    protected String[] getOptionNames ()
    {
        return labels;
    }

    @Override
    public void enable ()
    {
        VOIDVALUE = true;
        RETURNHASARGUMENTS = true;
    }

    public Variable getBlock ()
    {
        return (Variable) params;
    }

    @Override
    public String getLabel ()
    {
        return StringDecoder.decode ("");
    }

    @Override
    public void dump ()
    {
        String arguments = describe ();
        System.out.println (String.valueOf (index) + "" + name + StringDecoder.decode ("") + params + "" + arguments);
    }

    @Override
    public Object clone ()
    {
        return (CommandHandler) super.clone ();
    }

    @Override
    public void addNodes (Vector nodes, Scope scope, String keyword, String value, int line)
    {
        Label action = new Label ();
        String type = EMPTY_TEXT;

        if (keyword.equalsIgnoreCase (StringDecoder.decode ("")) || keyword.equalsIgnoreCase (""))
        {
            int j = value.indexOf ("");

            if (-1 != j)
            {
                // The expression text is parsed while the original value stays on the label
                keyword = value.substring (j + 1).trim ();

                if (keyword.endsWith (""))
                    keyword = keyword.substring (0, keyword.length () - 1);

                Expression expression = new Expression (keyword, scope);
                action = new Label (String.valueOf (index) + "" + name + StringDecoder.decode ("") + expression.getSource () + "", value, line, this);
                Vector values = expression.collectOperands ();

                int size = values.size ();

                for (int i = j = 0; j < size; j = i)
                {
                    Object node = values.elementAt (i);

                    if (!list.contains (node))
                        list.addElement (node);

                    i++;
                }
                action.addAllUnique (values);
            }
            else
            {
                action = new Label (String.valueOf (index) + "" + name + "", value, line, this);
            }
        }

        action.addUnique (this);
        nodes.addElement (action);
    }

    @Override
    public SourceLocation evaluate (NodeStack stack, HistoryList list, NodeTree tree, String defaultValue, int token, int row, boolean ignoreChoices)
    {
        Vector nodes = tree.currentLevel ();
        Vector headers = tree.getOptions ();
        SourceLocation errorPosition = new SourceLocation (5, row);
        Vector leaves = new Vector (5);

        switch (token)
        {
            case 3:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode (""), row));
                break;
            case 6:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode (""), row));
                break;
            case 9:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode (""), row));
                break;
            case 12:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode (""), row));
                break;
            case 63:
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode (""), row));
                break;
            default:
                break;
        }

        if (3 != token && 15 != token)
        {
            if (6 == token)
            {
                if (params instanceof CommandParser)
                {
                    leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                            + ((Variable) params).getName () + StringDecoder.decode ("") + describeKind (token)
                            + StringDecoder.decode ("") + name + StringDecoder.decode (""), row));

                    if (!ignoreChoices)
                    {
                        StringUtils.appendAll (leaves, nodes);

                        return errorPosition;
                    }
                }
                else
                {
                    String s = EMPTY_TEXT;

                    if (params instanceof ElementNode)
                        s = StringDecoder.decode ("");
                    else
                        if (params instanceof CommandHandler)
                            s = StringDecoder.decode ("");
                    else
                        s = StringDecoder.decode ("");

                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + s + StringDecoder.decode (""), row));

                    Header suffix = new Header (getType (), name, "", row);
                    headers.addElement (suffix);
                    errorPosition = new SourceLocation (-5, row);
                }

                return errorPosition;
            }

            if (!VOIDVALUE)
            {
                if (!ignoreChoices)
                    StringUtils.appendAll (leaves, nodes);

                if (9 == token || 12 == token || 63 == token)
                {
                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + name + StringDecoder.decode ("") + StringDecoder.decode (""), row));
                    Header suffix = new Header (getType (), name, "", row);
                    headers.addElement (suffix);

                    return new SourceLocation (-5, row);
                }
            }
            else
            {
                leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode (""), row));

                if (!RETURNHASARGUMENTS)
                {
                    if (!ignoreChoices)
                        StringUtils.appendAll (leaves, nodes);

                    if (9 == token || 12 == token || 63 == token)
                    {
                        nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + name + StringDecoder.decode ("") + StringDecoder.decode (""), row));
                        Header suffix = new Header (getType (), name, "", row);
                        headers.addElement (suffix);

                        return new SourceLocation (-5, row);
                    }
                }
                else
                {
                    leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode (""), row));

                    if (9 == token)
                    {
                        if (!(params instanceof CommandParser))
                        {
                            nodes.addElement (new Text (this, 93, StringDecoder.decode (""), row));

                            return new SourceLocation (-5, row);
                        }
                    }
                    else if (!EMPTY)
                    {
                        if (63 == token || 12 == token)
                        {
                            if (!ignoreChoices)
                                StringUtils.appendAll (leaves, nodes);

                            nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                                    + StringDecoder.decode ("") + StringDecoder.decode (""), row));

                            return errorPosition;
                        }
                    }
                    else if (params instanceof StringValueType)
                    {
                        if (63 == token || 12 == token)
                        {
                            if (!ignoreChoices)
                                StringUtils.appendAll (leaves, nodes);

                            nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                                    + StringDecoder.decode (""), row));

                            return errorPosition;
                        }
                    }
                    else if (params instanceof CommandParser)
                    {
                        // The parser produces the remaining leaves itself
                        CommandParser parser = (CommandParser) params;
                        String parserName = parser.getName ();

                        leaves.addElement (new Text (this, 87, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                                + parserName + StringDecoder.decode (""), row));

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
        CAPTION_MAXLEN = 800;
    }

    @Override
    public SourceLocation execute (Session session, NodeTree tree, String defaultValue, int token, int row)
    {
        Vector nodes = tree.currentLevel ();
        tree.getOptions ();
        NodeStack stack = session.getNodeStack ();
        HistoryList list = session.getRegistry ();

        String rowNumber = new String (StringDecoder.decode ("") + row + StringDecoder.decode (""));

        if (row == -1)
            rowNumber = "";

        String pathData = EMPTY_TEXT;

        switch (token)
        {
            case 3:
                nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber + StringDecoder.decode (""), row));

                return evaluate (stack, list, tree, defaultValue, token, row, true);
            case 6:
                if (params instanceof CommandParser)
                {
                    Variable parser = (Variable) params;

                    if (parser.isBound () && parser.isDefined ())
                    {
                        nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber
                                + StringDecoder.decode ("") + parser.getName () + StringDecoder.decode (""), row));
                        break;
                    }

                    nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber
                            + StringDecoder.decode ("") + parser.getName () + StringDecoder.decode (""), row));
                    parser.evaluate (stack, list, tree, defaultValue, 12, row, true);
                    break;
                }

                if (params instanceof Variable)
                {
                    nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber
                            + StringDecoder.decode ("") + ((Variable) params).getName () + StringDecoder.decode (""), row));
                    break;
                }

                nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber
                        + StringDecoder.decode ("") + params, row));
                break;
            case 9:
                if (params instanceof Variable)
                {
                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                            + ((Variable) params).getName () + StringDecoder.decode ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + params + StringDecoder.decode ("") + name
                        + StringDecoder.decode ("") + rowNumber, row));
                break;
            case 12:
                if (VOIDVALUE && RETURNHASARGUMENTS && EMPTY)
                {
                    if (params instanceof CommandParser)
                    {
                        Variable parser = (Variable) params;

                        if (parser.isBound () && parser.isDefined () && parser.hasValue ())
                        {
                            String parserName = parser.getName ();

                            nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                                    + StringDecoder.decode ("") + name + StringDecoder.decode ("") + parserName + StringDecoder.decode ("")
                                    + parserName + StringDecoder.decode ("") + parser.getValue ().toString ()
                                    + StringDecoder.decode ("") + rowNumber, row));
                            break;
                        }

                        nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                                + parser.getName () + StringDecoder.decode ("") + rowNumber, row));
                        break;
                    }

                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber, row));
                break;
            case 15:
                if (VOIDVALUE && RETURNHASARGUMENTS)
                {
                    RETURNHASARGUMENTS = false;
                    nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber, row));
                }
                // falls through
            default:
                break;
            case 63:
                if (VOIDVALUE && RETURNHASARGUMENTS && EMPTY)
                {
                    if (params instanceof CommandParser)
                    {
                        Variable parser = (Variable) params;

                        if (parser.isBound () && parser.isDefined () && parser.hasValue ())
                        {
                            String parserName = parser.getName ();

                            nodes.addElement (new Text (this, token, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                                    + parserName + StringDecoder.decode ("") + parserName + StringDecoder.decode ("")
                                    + parser.getValue ().toString () + StringDecoder.decode ("") + rowNumber, row));
                            session.getTrace ().add (new ValueEntry (parser.getValue ().toString (), row));
                            break;
                        }

                        nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + name + StringDecoder.decode ("")
                                + parser.getName () + StringDecoder.decode ("") + rowNumber, row));
                        break;
                    }

                    nodes.addElement (new Text (this, 93, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 96, StringDecoder.decode ("") + name + StringDecoder.decode ("") + rowNumber, row));
                break;
        }

        return evaluate (stack, list, tree, defaultValue, token, row, true);
    }
}
