/*
 * Builds a tree of nodes that mirrors nested Scopes, each drawing its items through a GroupPanel
 * and then an outline around them. Lookups for an expression's item go two ways: createNewItem
 * searches this node and then its children depth-first, while createItem searches this node and
 * then defers to the parent chain. Connection events are always passed up to the parent. Whether a
 * node is drawn depends on isExpanded, which combines this scope's own links with those of any
 * descendant.
 */
package org.garlavio.graph.label;

import org.demo.StringDecoder;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.bkt.ConceptRecord;
import org.garlavio.core.ui.animation.view.GroupPanel;
import org.garlavio.graph.link.ChangeEvent2;
import org.garlavio.grammar.Grammar;
import org.garlavio.navigation.Scope;
import org.garlavio.c.a.session.Variable;
import org.garlavio.ui.animation.TreeNode;
import org.garlavio.ui.animation.item.BaseItem;

public class StackNode extends TreeNode
{
    protected Scope context;
    protected boolean expanded;

    protected GroupPanel layout;
    /**
     * Holds only StackNodes whose context's parent is this node's context, because addChild
     * rejects any other.
     */
    private Vector children;

    protected static final int PADDING = 5;

    public static void main(String [] args)
    {
    }

    @Override
    public void forwardFirst(ChangeEvent2 connection)
    {
	parent.forwardFirst(connection);
    }

    @Override
    public int draw(Graphics canvas, Font font, FontMetrics fontMetrics,
	    int ascent, int height, int width)
    {
	super.draw(canvas, font, fontMetrics, ascent, height, width);

	// The layout is drawn at the node's origin and its return value is turned into a bottom edge.
	// For example, y = 20 and a result of 30 give height = 55.
	height = layout.draw(canvas, font, fontMetrics, x, y, this.width);
	height += y + PADDING;

	// Only an expanded node gets an outline and a height, and a collapsed node reports 0 so that
	// it takes no space.
	if (isExpanded()) {
	    // The colour is chosen by nesting depth, so depth must stay within the palette's bounds.
	    canvas.setColor(palette[depth]);

	    canvas.drawRoundRect(x, y, this.width, height - y, 10, 10);
	    // Filled bars of PADDING width on the left, right, top and bottom thicken the rounded
	    // outline into a border.
	    canvas.fillRoundRect(x, y, PADDING, height - y, 10, 10);
	    canvas.fillRoundRect(x + this.width - PADDING, y, PADDING, height - y, 10, 10);
	    canvas.fillRoundRect(x, y, this.width, PADDING, 10, 10);
	    canvas.fillRoundRect(x, height - PADDING, this.width, PADDING, 10, 10);

	    canvas.setColor(foreground);

	    this.height = height - y;
	} else
	    this.height = 0;

	return this.height;
    }

    @Override
    public void forwardSecond(ChangeEvent2 connection)
    {
	parent.forwardSecond(connection);
    }

    @Override
    public void refresh()
    {
	layout.refresh();
    }

    /**
     * A node counts as expanded if its own scope had links when it was built or if any descendant
     * is expanded, checked recursively. The first expanded child found ends the search.
     */
    protected boolean isExpanded()
    {
	if (expanded)
	    return true;

	int index = 0, count = children.size();

	if (count == 0)
	    return false;

	while (index < count) {
	    if (((StackNode) children.elementAt(index++)).isExpanded()) {
		return true;
	    }
	}

	return false;
    }

    /**
     * A mismatched child is not added; only a message is printed.
     */
    public void addChild(StackNode child)
    {
	if (child.context.getParent() == context) {
	    children.add(child);
	} else {
	    System.out.println(ConceptRecord.decode(""));
	}
    }

    /**
     * Reports whether the scope collects at least one link into a scratch vector.
     */
    protected boolean hasItems()
    {
	Vector links = new Vector(2, 1);

	context.collectLinks(links);

	if (links.size() > 0) {
	    return true;
	}

	return false;
    }

    /**
     * On an empty list this only prints a message, so it never throws.
     */
    public void removeLastChild()
    {
	int count = children.size();

	if (count > 0) {
	    children.removeElementAt(count - 1);
	} else {
	    System.out.println(StringDecoder.decode(""));
	}
    }

    @Override
    public void handleClick(int x, int y)
    {
	layout.handleClick(x, y);
    }

    /**
     * Own items win over children's, and the first child in insertion order that finds one wins
     * among the rest. The result is null if no node in the subtree matches.
     */
    @Override
    public BaseItem createNewItem(Variable expression)
    {
	BaseItem item = layout.findChild(expression);

	if (item != null)
	    return item;

	int count = children.size(), index = 0;

	while (index < count) {
	    item = ((StackNode) children.elementAt(index++)).createNewItem(expression);

	    if (item != null)
		return item;
	}

	return null;
    }

    /**
     * layout and children must exist before hasItems runs. expanded is fixed here and only changes
     * through the children that isExpanded consults.
     */
    public StackNode(Scope context, TreeNode parent)
    {
        super(parent);

        this.context = context;
        layout = new GroupPanel(this.context, this);
        children = new Vector(2, 1);
        expanded = hasItems();
    }

    /**
     * Unlike createNewItem, this never looks at children and instead defers to the parent when the
     * item is not local.
     */
    @Override
    public BaseItem createItem(Variable expr)
    {
	BaseItem item = layout.findChild(expr);

	if (item != null)
	    return item;

	return parent.createItem(expr);
    }
}
