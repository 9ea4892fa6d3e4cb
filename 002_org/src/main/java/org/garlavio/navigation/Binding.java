/*
 * Binds a Variable to an integer index, which is kept in the inherited index field, and supports
 * cloning, value copying and value comparison between bindings. The static create factory picks
 * the concrete subclass from a string. transform and equalsValue both branch on whether the
 * variable is a CommandParser and cast any other variable to ArrayNode.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import org.garlavio.model2.Item;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.parser.Rule;

/**
 * 
 * Binding of a variable to an index
 *
 */
public abstract class Binding extends Item 
    implements Cloneable {

    protected Variable variable;

    public void setVariable(Variable variable)
    {
        this.variable = variable;
    }

    public static void main(String[] args)
    {
    }

    public Variable getVariable()
    {
        return variable;
    }

    // the label shown beside the variable's name: the index it is bound to
    public String getLabel()
    {
        return String.valueOf(index);
    }

    public Binding(Variable variable, int i)
    {
        this.variable = variable;
        index = i;
    }

    /**
     * Lower-cases s and returns a ChoiceItem when it contains the string from
     * StringDecoder.decode, otherwise a PlainNode; s must be non-null.
     */
    public static Binding create(Variable variable, int i,
    	String s)
    {
        if(s.toLowerCase()
            .indexOf(StringDecoder.decode("")) != -1)
            return new ChoiceItem(variable, i);
        else
            return new PlainNode(variable, i);
    }

    /**
     * Copies the value of binding into this one: a CommandParser variable gets a clone of the
     * other value, and any other variable must be an ArrayNode on both sides for copyValues.
     */
    protected void transform(Binding binding)
    {
        if(variable instanceof CommandParser)
        {
            variable.setValue(binding.variable.getValue().clone());
            return;
        } else
        {
            ArrayNode.copyValues((ArrayNode)variable, (ArrayNode)binding.getVariable());
            return;
        }
    }

    public abstract boolean isUnset();

    /**
     * True for CommandParser variables whose value strings match ignoring case, or for array
     * variables of the same shape; a null binding gives false.
     */
    public boolean equalsValue(Binding binding)
    {
        if(binding == null)
            return false;

        if(variable instanceof CommandParser) {
            if(variable.getValue().toString().
            	equalsIgnoreCase(binding.variable
            	.getValue().toString()))
                return true;
            
        }
        else if(((ArrayNode)variable).sameShape((ArrayNode)binding.variable))
            return true;

        return false;
    }

    @Override
    public String toString()
    {
        return (new StringBuilder(Rule.decrypt("")))
            .append(variable.describe()).append("")
            .append(variable.getValue().getText())
            .append("").append(index).toString();
    }

    @Override
    public void print()
    {
        System.out.println(toString());
    }

    public void initialize()
    {
    }

    /**
     * Replaces the copy's variable with variable.clone() instead of sharing the reference.
     */
    @Override
    public Object clone()
    {
        Binding binding;
        (binding = (Binding)super.clone())
            .variable = (Variable)variable.clone();

        return binding;
    }
}
