package org.garlavio.c.a.session;

import java.util.Vector;

import org.garlavio.base.codec.TextCodec;
import org.garlavio.console.StringUtils;
import org.garlavio.format.text.Expression;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.console.engine.source.text.Rule;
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

    private static final String names[] = {Rule.decrypt (""), TextCodec.decrypt (""), Rule.decrypt (""),
            TextCodec.decrypt (""), Rule.decrypt (""), TextCodec.decrypt (""), Rule.decrypt (""),
            TextCodec.decrypt (""), Rule.decrypt (""), TextCodec.decrypt (""), Rule.decrypt ("")};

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
        return TextCodec.decrypt ("");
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
        return TextCodec.decrypt ("");
    }

    @Override
    public void dump ()
    {
        String arguments = describe ();
        System.out.println (String.valueOf (index) + "" + name + Rule.decrypt ("") + params + "" + arguments);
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

        if (keyword.equalsIgnoreCase (TextCodec.decrypt ("")) || keyword.equalsIgnoreCase (""))
        {
            int j = value.indexOf ("");

            if (-1 != j)
            {
                // The expression text is parsed while the original value stays on the label
                keyword = value.substring (j + 1).trim ();

                if (keyword.endsWith (""))
                    keyword = keyword.substring (0, keyword.length () - 1);

                Expression expression = new Expression (keyword, scope);
                action = new Label (String.valueOf (index) + "" + name + Rule.decrypt ("") + expression.getSource () + "", value, line, this);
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
                leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt (""), row));
                break;
            case 6:
                leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt (""), row));
                break;
            case 9:
                leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt (""), row));
                break;
            case 12:
                leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt (""), row));
                break;
            case 63:
                leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt (""), row));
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
                    leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt ("")
                            + ((Variable) params).getName () + TextCodec.decrypt ("") + describeKind (token)
                            + Rule.decrypt ("") + name + TextCodec.decrypt (""), row));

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
                        s = Rule.decrypt ("");
                    else
                        if (params instanceof CommandHandler)
                            s = TextCodec.decrypt ("");
                    else
                        s = Rule.decrypt ("");

                    nodes.addElement (new Text (this, 93, TextCodec.decrypt ("") + s + Rule.decrypt (""), row));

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
                    nodes.addElement (new Text (this, 93, TextCodec.decrypt ("") + name + Rule.decrypt ("") + TextCodec.decrypt (""), row));
                    Header suffix = new Header (getType (), name, "", row);
                    headers.addElement (suffix);

                    return new SourceLocation (-5, row);
                }
            }
            else
            {
                leaves.addElement (new Text (this, 87, Rule.decrypt ("") + name + TextCodec.decrypt (""), row));

                if (!RETURNHASARGUMENTS)
                {
                    if (!ignoreChoices)
                        StringUtils.appendAll (leaves, nodes);

                    if (9 == token || 12 == token || 63 == token)
                    {
                        nodes.addElement (new Text (this, 93, Rule.decrypt ("") + name + TextCodec.decrypt ("") + Rule.decrypt (""), row));
                        Header suffix = new Header (getType (), name, "", row);
                        headers.addElement (suffix);

                        return new SourceLocation (-5, row);
                    }
                }
                else
                {
                    leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt (""), row));

                    if (9 == token)
                    {
                        if (!(params instanceof CommandParser))
                        {
                            nodes.addElement (new Text (this, 93, TextCodec.decrypt (""), row));

                            return new SourceLocation (-5, row);
                        }
                    }
                    else if (!EMPTY)
                    {
                        if (63 == token || 12 == token)
                        {
                            if (!ignoreChoices)
                                StringUtils.appendAll (leaves, nodes);

                            nodes.addElement (new Text (this, 96, Rule.decrypt ("") + name + TextCodec.decrypt ("")
                                    + Rule.decrypt ("") + TextCodec.decrypt (""), row));

                            return errorPosition;
                        }
                    }
                    else if (params instanceof StringValueType)
                    {
                        if (63 == token || 12 == token)
                        {
                            if (!ignoreChoices)
                                StringUtils.appendAll (leaves, nodes);

                            nodes.addElement (new Text (this, 96, Rule.decrypt ("") + name + TextCodec.decrypt ("")
                                    + Rule.decrypt (""), row));

                            return errorPosition;
                        }
                    }
                    else if (params instanceof CommandParser)
                    {
                        // The parser produces the remaining leaves itself
                        CommandParser parser = (CommandParser) params;
                        String parserName = parser.getName ();

                        leaves.addElement (new Text (this, 87, TextCodec.decrypt ("") + name + Rule.decrypt ("")
                                + parserName + TextCodec.decrypt (""), row));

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

        String rowNumber = new String (Rule.decrypt ("") + row + TextCodec.decrypt (""));

        if (row == -1)
            rowNumber = "";

        String pathData = EMPTY_TEXT;

        switch (token)
        {
            case 3:
                nodes.addElement (new Text (this, token, Rule.decrypt ("") + name + TextCodec.decrypt ("") + rowNumber + Rule.decrypt (""), row));

                return evaluate (stack, list, tree, defaultValue, token, row, true);
            case 6:
                if (params instanceof CommandParser)
                {
                    Variable parser = (Variable) params;

                    if (parser.isBound () && parser.isDefined ())
                    {
                        nodes.addElement (new Text (this, token, TextCodec.decrypt ("") + name + Rule.decrypt ("") + rowNumber
                                + TextCodec.decrypt ("") + parser.getName () + Rule.decrypt (""), row));
                        break;
                    }

                    nodes.addElement (new Text (this, token, TextCodec.decrypt ("") + name + Rule.decrypt ("") + rowNumber
                            + TextCodec.decrypt ("") + parser.getName () + Rule.decrypt (""), row));
                    parser.evaluate (stack, list, tree, defaultValue, 12, row, true);
                    break;
                }

                if (params instanceof Variable)
                {
                    nodes.addElement (new Text (this, token, TextCodec.decrypt ("") + name + Rule.decrypt ("") + rowNumber
                            + TextCodec.decrypt ("") + ((Variable) params).getName () + Rule.decrypt (""), row));
                    break;
                }

                nodes.addElement (new Text (this, token, TextCodec.decrypt ("") + name + Rule.decrypt ("") + rowNumber
                        + TextCodec.decrypt ("") + params, row));
                break;
            case 9:
                if (params instanceof Variable)
                {
                    nodes.addElement (new Text (this, 93, Rule.decrypt ("") + name + TextCodec.decrypt ("")
                            + ((Variable) params).getName () + Rule.decrypt ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 93, TextCodec.decrypt ("") + params + Rule.decrypt ("") + name
                        + TextCodec.decrypt ("") + rowNumber, row));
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

                            nodes.addElement (new Text (this, token, Rule.decrypt ("") + name + TextCodec.decrypt ("")
                                    + Rule.decrypt ("") + name + TextCodec.decrypt ("") + parserName + Rule.decrypt ("")
                                    + parserName + TextCodec.decrypt ("") + parser.getValue ().toString ()
                                    + Rule.decrypt ("") + rowNumber, row));
                            break;
                        }

                        nodes.addElement (new Text (this, 93, TextCodec.decrypt ("") + name + Rule.decrypt ("")
                                + parser.getName () + TextCodec.decrypt ("") + rowNumber, row));
                        break;
                    }

                    nodes.addElement (new Text (this, 93, Rule.decrypt ("") + name + TextCodec.decrypt ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 96, Rule.decrypt ("") + name + TextCodec.decrypt ("") + rowNumber, row));
                break;
            case 15:
                if (VOIDVALUE && RETURNHASARGUMENTS)
                {
                    RETURNHASARGUMENTS = false;
                    nodes.addElement (new Text (this, token, Rule.decrypt ("") + name + TextCodec.decrypt ("") + rowNumber, row));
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

                            nodes.addElement (new Text (this, token, Rule.decrypt ("") + name + TextCodec.decrypt ("")
                                    + parserName + Rule.decrypt ("") + parserName + TextCodec.decrypt ("")
                                    + parser.getValue ().toString () + Rule.decrypt ("") + rowNumber, row));
                            session.getTrace ().add (new ValueEntry (parser.getValue ().toString (), row));
                            break;
                        }

                        nodes.addElement (new Text (this, 93, TextCodec.decrypt ("") + name + Rule.decrypt ("")
                                + parser.getName () + TextCodec.decrypt ("") + rowNumber, row));
                        break;
                    }

                    nodes.addElement (new Text (this, 93, Rule.decrypt ("") + name + TextCodec.decrypt ("") + rowNumber, row));
                    break;
                }

                nodes.addElement (new Text (this, 96, Rule.decrypt ("") + name + TextCodec.decrypt ("") + rowNumber, row));
                break;
        }

        return evaluate (stack, list, tree, defaultValue, token, row, true);
    }
}
