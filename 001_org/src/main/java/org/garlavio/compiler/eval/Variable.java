/*
 * Base of the program's variables. It holds a type category, a shown label, a value and three
 * flags (enabled, marked, assigned), and subclasses supply evaluate, parseInto, update and the
 * base names. A new variable starts with every flag cleared and an unassigned ErrorText as value,
 * and setValue stores a value and sets assigned. resolve takes a display name from TextCatalog by
 * category and index, or draws an unlisted candidate at random and registers it. clone gives the
 * copy its own extraNames vector.
 */
package org.garlavio.compiler.eval;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.format.ComponentFactory;
import org.garlavio.model.Element;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.parser.directive.Outcome;

/**
 * A variable of the program: its type name, the name it is shown with,
 * its value and whether it was declared, used and assigned.
 */
public abstract class Variable extends AbstractDiagnostic implements Cloneable
{
    protected boolean assigned;
    protected String category;
    public static final String GARBAGE_VALUE_ERROR = "Semantic Error: Referencing garbage value assigned to variable";
    protected Vector extraNames;
    protected boolean marked;
    protected String label;
    public static final String REDECLARED_ERROR = "Syntax Error: Re-declaring a variable that has already been declared";
    protected Object value;
    protected String name;
    /**
     * A null scope element marks the variable as global, as isGlobal reports.
     */
    protected Element scope;
    protected boolean enabled;
    protected String resolvedName;
    protected String separator = "";
    protected String candidates[];

    public void setScope(Element entry)
    {
        scope = entry;
    }

    public void setSeparator(String s)
    {
        separator = s;
    }

    public String getSeparator()
    {
        return separator;
    }

    public boolean isAssigned()
    {
        return assigned;
    }

    public void unmark()
    {
        marked = false;
    }

    public String getLabel2()
    {
        return label;
    }

    public void enable()
    {
        enabled = true;
    }

    public String getTypeName()
    {
        return getTitle();
    }

    public void clearFlags()
    {
        assigned = false;
    }

    @Override
    public String[] getOptions()
    {
        // Base names come first, then extra names in the order they were added: three base names
        // and two extras give an array of five.
        String baseNames[] = getBaseNames();
        String as[] = new String[baseNames.length + extraNames.size()];
        int i = 0;
        for (String baseName : baseNames)
        {
            as[i] = baseName;
            i++;
        }

        int j = i;
        for (Enumeration enumeration = extraNames.elements(); enumeration
                .hasMoreElements(); as[j++] = (String) enumeration.nextElement())
            ;
        return as;
    }

    protected abstract String[] getBaseNames();

    public abstract void update();

    protected void resolve(int i)
    {
        // category and candidates must be set before this runs. When the catalog answers
        // "Unknown!" and some candidate is still unlisted, candidates are drawn at random until an
        // unlisted one comes up. That name is then assigned at index i, so later lookups at i
        // return it.
        resolvedName = TextCatalog.lookupAt(category, i);
        if (resolvedName.equals("Unknown!") && hasUnlistedCandidate())
        {
            int j = Array.getLength(candidates);
            do
            {
                int k = (int) (Math.random() * (double) j);
                resolvedName = new String(candidates[k]);
            } while (TextCatalog.isListed(category, resolvedName));
            TextCatalog.assign(category, resolvedName, i);
        }
    }

    private boolean hasUnlistedCandidate()
    {
        for (String candidate : candidates)
        {
            if (!TextCatalog.isListed(category, candidate))
                return true;
        }
        return false;
    }

    public void disable()
    {
        enabled = false;
    }

    public String getName()
    {
        return name;
    }

    public String getCategory()
    {
        return category;
    }

    public boolean isGlobal()
    {
        return scope == null;
    }

    public Literal getData()
    {
        return (Literal) value;
    }

    public Vector collectMatches(Variable variable, int i)
    {
        Vector vector = new Vector();
        // value must be a Literal for these casts. With a null variable the second literal of the
        // pair stays null, and the vector always holds exactly one ValuePair.
        Literal literal = (Literal) ((Literal) value).clone();
        Literal literal1 = null;
        if (variable != null)
            literal1 = (Literal) ((Literal) variable.value).clone();
        vector.add(new ValuePair(literal, literal1, this.resolvedName, i));
        return vector;
    }

    public abstract Outcome evaluate(HistoryStack stack, EntryCache cache, DocumentModel model, String s, int i,
            int j, boolean flag);

    public abstract void parseInto(Vector vector, Scope scope1, String s, String s1, int i);

    public String getResolvedName()
    {
        return resolvedName;
    }

    public void reset()
    {
        assigned = false;
        marked = false;
        enabled = false;
    }

    public boolean isMarked()
    {
        return marked;
    }

    public void mark()
    {
        marked = true;
    }

    public int getNameIndex()
    {
        return ComponentFactory.getDefault().classifyToken(name);
    }

    public Variable(String s)
    {
        name = s;
        reset();
        // The constructor calls reset first, so every flag starts false, then stores the
        // unassigned ErrorText; assigned stays false because setValue is not used.
        value = new ErrorText("unassigned", GARBAGE_VALUE_ERROR);
        label = " variable ";
        scope = null;
        extraNames = new Vector(2, 1);
    }

    public Element getScope()
    {
        return scope;
    }

    public void setValue(Object obj)
    {
        value = obj;
        // assigned is set for any object passed, including null or an ErrorText.
        assigned = true;
    }

    public abstract Outcome evaluate(Session session, DocumentModel model, String s, int i, int j);

    public boolean isEnabled()
    {
        return enabled;
    }

    public String describe()
    {
        // The text ends with the position of the resolved name in the "Variable" catalog.
        return new StringBuilder(StringDecoder.decode(""))
                .append(TextCatalog.indexIn("Variable", resolvedName)).append("").toString();
    }

    protected String describeMode()
    {
        // One of four texts is picked: disabled, enabled but unmarked, and for enabled and marked
        // variables, assigned or not. assigned is consulted only when both enabled and marked are
        // set.
        if (enabled)
        {
            if (marked)
            {
                if (assigned)
                    return new String(StringDecoder.decode(""));
                else
                    return new String(StringDecoder.decode(""));
            } else
            {
                return new String(StringDecoder.decode(""));
            }
        } else
        {
            return new String(StringDecoder.decode(""));
        }
    }

    public void addExtraName(String s)
    {
        // A name already present is ignored, so each extra name appears once.
        if (!extraNames.contains(s))
            extraNames.addElement(s);
    }

    @Override
    public Object clone()
    {
        Variable variable = (Variable) super.clone();
        // The copy gets its own vector, so later addExtraName calls on either object do not show
        // up in the other.
        variable.extraNames = (Vector) extraNames.clone();
        return variable;
    }
}
