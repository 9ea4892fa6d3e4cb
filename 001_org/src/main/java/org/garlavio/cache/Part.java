package org.garlavio.cache;

import org.demo.StringDecoder;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.model.BaseItem;
import org.garlavio.ui.callout.link.ConnectorSet;

/**
 * Item bound to a model variable at a given depth; copies and compares model
 * values with other items.
 */
public abstract class Part extends BaseItem implements Cloneable
{
    /**
     * Model backing the item.
     */
    protected Variable model;

    /**
     * Changes the model for the item.
     * 
     * @param model
     *            Model to be set for the item.
     */
    public void setModel(Variable model)
    {
        this.model = model;
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode("") + model.getResolvedName()
                + "" + model.getData().getText()
                + "" + depth;
    }

    public void reset()
    {
    }

    /**
     * @return True if the item passes its check, false otherwise.
     */
    public abstract boolean check();

    /**
     * Creates a new item based on the given model, desired depth, and rendered
     * output. The rendered text decides which kind of item is created.
     * 
     * @param model
     *            Model for which to obtain a matching item.
     * @param depth
     *            Depth of the item.
     * @param text
     *            Rendered text to evaluate.
     */
    public static Part create(Variable model, int depth, String text)
    {
        if (text.toLowerCase().indexOf(ConnectorSet.unscramble("")) != -1)
            return new TreeNode(model, depth);
        return new NonInteractiveItem(model, depth);
    }

    /**
     * Applies the values of the specified item to this one.
     * @param source Source item from which to populate data. This must be of
     *               the same type as this item.
     */
    protected void apply(Part source)
    {
        if (model instanceof ExpressionParser)
        {
            model.setValue(source.model.getData().clone());
        }
        else
        {
            TemplateGroup.copyValues((TemplateGroup) model,
                                     (TemplateGroup) source.getModel());
        }
    }

    /**
     * @return Returns the model.
     */
    public Variable getModel()
    {
        return model;
    }

    /**
     * @return The label shown beside the model's name: the depth of the item.
     */
    public String getLabel()
    {
        return String.valueOf(depth);
    }

    /**
     * Determines if this item represents the same model data as the specified
     * source item.
     * 
     * @param source
     *            Source item to compare.
     * @return True the values match, false otherwise.
     */
    public boolean sameModel(Part source)
    {
        if (source == null)
            return false;
        if (model instanceof ExpressionParser)
        {
            if (model.getData().toString().equalsIgnoreCase(source.model
                    .getData().toString()))
                return true;
        }
        else
        {
            if (((TemplateGroup) model).equalsValues((TemplateGroup) source.model))
                return true;
        }
        return false;
    }

    /**
     * Dumps the object content to System.out.
     */
    @Override
    public void dump()
    {
        System.out.println(toString());
    }

    @Override
    public Object clone()
    {
        Part copy = (Part) super.clone();
        copy.model = (Variable) model.clone();
        return copy;
    }

    /**
     * Creates a new item with the given model and depth.
     * @param model Base model of the object.
     * @param depth Depth of the object. 
     */
    public Part(Variable model, int depth)
    {
        this.model = model;
        this.depth = depth;
    }

    public static void main(String[] args)
    {
    }
}
