/*
 * Abstract base for a variable that tracks declared, used and assigned flags, a current value
 * object, a name, and a display text chosen from a WordBank category. Subclasses supply the token
 * names, evaluation, execution and node building. This class merges those token names with extra
 * values, picks random texts and names, prints status, and turns a pair of variables into a Rule
 * through buildRules. The constructor starts every variable unscoped, with all three flags cleared
 * and current holding a placeholder built with the garbage-value error text. clone duplicates the
 * values list so a copy can gain values independently.
 */
package org.garlavio.c.a.session;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import org.garlavio.cache.AbstractSession;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.model2.Header;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.template.Match;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;

public abstract class Variable extends AbstractSession implements Cloneable
{
    protected boolean assigned;
    protected String category;
    public static final String GARBAGE_VALUE_ERROR = "Semantic Error: Referencing garbage value assigned to variable";
    /**
     * Extra value names added by addValue, kept in insertion order without duplicates, and placed
     * after the token names by getValues.
     */
    protected Vector values;
    protected boolean used;
    protected String label;
    public static final String REDECLARED_ERROR = "Syntax Error: Re-declaring a variable that has already been declared";
    /**
     * setValue accepts any Object, but getValue and buildRules cast it to Value, so anything else
     * stored here fails with ClassCastException there.
     */
    protected Object current;
    protected String name;
    protected Header scope;
    protected boolean declared;
    /**
     * Display text chosen by assignRandomValue; getText, getValueText and getDeclaredValue all
     * return it, and buildRules uses it as the rule label.
     */
    protected String value;
    /**
     * Fallback texts for assignRandomValue; the array must be set before that method runs, because
     * hasUnlistedCandidate iterates it.
     */
    protected String candidates[];
    protected String prefix = "";

    public void setScope(Header hierarchy)
    {
        scope = hierarchy;
    }

    public void setLabel(String s)
    {
        label = s;
    }

    public boolean isAssigned()
    {
        return assigned;
    }

    public void clearUsed()
    {
        used = false;
    }

    public String getLabel()
    {
        return label;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setQualifier(String s)
    {
        prefix = s;
    }

    public void markDeclared()
    {
        declared = true;
    }

    public abstract String getTypeName();

    public void clearAssigned()
    {
        assigned = false;
    }

    public String[] getValues()
    {
        String tokenNames[] = getTokenNames();
        // The result length is the token count plus the extra values; for example 2 token names
        // and 1 added value give an array of 3 with the token names first.
        String as[] = new String[tokenNames.length + values.size()];
        int i = 0;
        for (String tokenName : tokenNames)
        {
            as[i] = tokenName;
            i++;
        }

        int j = i;
        // The loop body is empty: the update clause stores the next element at j and advances j.
        for (Enumeration enumeration = values.elements(); enumeration
                .hasMoreElements(); as[j++] = (String) enumeration.nextElement())
            ;
        return as;
    }

    private void markAssigned()
    {
        assigned = true;
    }

    protected abstract String[] getTokenNames();

    public abstract void printSummary();

    protected void assignRandomValue(int i)
    {
        value = WordBank.tokenAt(category, i);
        // The fallback runs only when slot i of the category gives "Unknown!" and at least one
        // candidate is not yet in that category.
        if (value.equals("Unknown!") && hasUnlistedCandidate())
        {
            int j = Array.getLength(candidates);
            // The loop ends because hasUnlistedCandidate has just found a candidate missing from
            // the bank; Math.random() times j truncates to an index from 0 to j-1.
            do
            {
                int k = (int) (Math.random() * (double) j);
                value = new String(candidates[k]);
            } while (WordBank.containsWord(category, value));
            WordBank.addWordAt(category, value, i);
        }
    }

    private boolean hasUnlistedCandidate()
    {
        for (String candidate : candidates)
        {
            if (!WordBank.containsWord(category, candidate))
                return true;
        }
        return false;
    }

    public void clearDeclared()
    {
        declared = false;
    }

    public String getName()
    {
        return name;
    }

    public String getTypeLabel()
    {
        return category;
    }

    public String getQualifiedName()
    {
        return name;
    }

    /**
     * True until setScope is given a non-null scope, because the constructor starts scope at null.
     */
    public boolean isUnset()
    {
        return scope == null;
    }

    public Value getValue()
    {
        return (Value) current;
    }

    public Vector buildRules(Variable variable, int i)
    {
        Vector vector = new Vector();
        // A null variable leaves the right side null, which Rule.differsFrom then counts as
        // differing from a non-null left.
        Value value = (Value) ((Value) current).clone();
        Value value1 = null;
        if (variable != null)
            value1 = (Value) ((Value) variable.current).clone();
        vector.add(new Rule(value, value1, this.value, i));
        return vector;
    }

    /**
     * Prints a header line containing s, then one line each for the declared, used and assigned
     * flags, in that order, with the suffix chosen by each flag.
     */
    protected void printStatus(String s)
    {
        System.out.println((new StringBuilder(Match.unscramble("")))
                .append(s).append(StringDecoder.decode("")).toString());
        if (declared)
            System.out.println((new StringBuilder(String.valueOf(value)))
                    .append(Match.unscramble("")).toString());
        else
            System.out.println((new StringBuilder(String.valueOf(value)))
                    .append(StringDecoder.decode("")).toString());
        if (used)
            System.out.println((new StringBuilder(String.valueOf(value)))
                    .append(Match.unscramble("")).toString());
        else
            System.out.println((new StringBuilder(String.valueOf(value)))
                    .append(StringDecoder.decode("")).toString());
        if (assigned)
            System.out.println((new StringBuilder(String.valueOf(value)))
                    .append(Match.unscramble("")).toString());
        else
            System.out.println((new StringBuilder(String.valueOf(value)))
                    .append(StringDecoder.decode("")).toString());
    }

    public abstract SourceLocation evaluate(NodeStack nodestack, HistoryList historylist, NodeTree nodetree, String s, int i,
            int j, boolean flag);

    private void pickName(Vector vector)
    {
        // A uniform random pick; an empty vector makes elementAt throw
        // ArrayIndexOutOfBoundsException.
        name = (String) vector.elementAt((int) (Math.random() * (double) vector.size()));
    }

    public abstract void addNodes(java.util.Vector vector, Scope scope1, String s, String s1, int i);

    public String getValueText()
    {
        return value;
    }

    public void reset()
    {
        assigned = false;
        used = false;
        declared = false;
    }

    public boolean isUsed()
    {
        return used;
    }

    public void markUsed()
    {
        used = true;
    }

    public int getIndex()
    {
        // The index is computed on each call by the default dialog's classify method from name; no
        // stored field is involved.
        return DialogFactory.getDefaultDialog().classify(name);
    }

    public Variable(String s)   {
        name = s;
        reset();
        // Every new variable holds this placeholder until setValue replaces it, so current is
        // never null after construction.
        current = new StringValueType("unassigned", "Semantic Error: Referencing garbage value assigned to variable");
        label = " variable ";
        scope = null;
        // Starts with room for 2 values and grows by 1 at a time.
        values = new Vector(2, 1);   }

    public Header getScope()
    {
        return scope;
    }

    /**
     * Setting assigned here has the same effect as the private markAssigned.
     */
    public void setValue(Object obj)
    {
        current = obj;
        assigned = true;
    }

    public abstract SourceLocation execute(Session session, NodeTree nodetree, String s, int i, int j);

    public boolean isDeclared()
    {
        return declared;
    }

    public String describe()
    {
        return (new StringBuilder(Match.unscramble("")))
                .append(WordBank.indexOfWord("Variable", value)).append("").toString();
    }

    /**
     * The nesting yields four cases: undeclared; declared but unused; declared, used and
     * unassigned; declared, used and assigned.
     */
    protected String statusText()
    {
        if (declared)
        {
            if (used)
            {
                if (assigned)
                    return new String(StringDecoder.decode(""));
                else
                    return new String(Match.unscramble(""));
            } else
            {
                return new String(StringDecoder.decode(""));
            }
        } else
        {
            return new String(Match.unscramble(""));
        }
    }

    public void addValue(String s)
    {
        // Duplicates are detected with equals, so adding the same text twice keeps a single entry.
        if (!values.contains(s))
            values.addElement(s);
    }

    public String getText()
    {
        return value;
    }

    public Object clone()
    {
        Variable variable = null;
        // super.clone copies fields shallowly, so current, scope and candidates stay shared with
        // the original; only the values Vector is duplicated, and its elements are still the same
        // strings.
        variable = (Variable) super.clone();
        variable.values = (Vector) values.clone();
        return variable;
    }

    public String getDeclaredValue()
    {
        return value;
    }

}
