/*
 * Pairs a value item with a target item and reports whether the first expression currently points
 * at the second. HandlerList stores these pairs, and Painter draws one ConnectionArrow for each
 * pair that is still connected.
 */
package org.garlavio.graph.link;

import org.demo.StringDecoder;
import org.garlavio.forms.QuestionFactory;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.ui.animation.item.BaseItem;
import org.garlavio.ui.animation.item.ValueItem;

public class ChangeEvent2
{
    private ValueItem source;
    private BaseItem target;

    @Override
    public String toString()
    {
	StringBuilder builder = new StringBuilder(StringDecoder.decode(""));

	builder.append(source.getExpression().getName());
	builder.append(QuestionFactory.unscramble(""));

	builder.append(target.getExpression().getName());

	return builder.toString();
    }

    /**
     * Both expressions must be in use, and the source's current element must be the identical
     * target expression (==, not equals). The cast to ElementNode is reached only after both
     * isUsed checks pass, because && short-circuits.
     */
    public boolean isConnected()
    {
	if (source.getExpression().isUsed()
	    && target.getExpression().isUsed()
	    && ((ElementNode) source.getExpression()).getCurrent()
	    == target.getExpression())
	    return true;

	return false;
    }

    public BaseItem getTarget()
    {
	return target;
    }

    public ValueItem getSource()
    {
	return source;
    }

    public ChangeEvent2(ValueItem source, BaseItem target)
    {
	this.source = source;
	this.target = target;
    }
}
