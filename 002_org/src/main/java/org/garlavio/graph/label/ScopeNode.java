/*
 * Keeps the header for a function's scope: a frame drawn by StackNode, topped by a bar that shows
 * a type name and the owning function's name. The StackNode constructor sets context before this
 * class's field initializers run, so the label initializer can read context.getOwner(). The owner
 * must be a FunctionDefinition or that cast throws.
 */
package org.garlavio.graph.label;

import org.demo.StringDecoder;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.graph.link.Painter;
import org.garlavio.grammar.SequenceScorer;
import org.garlavio.navigation.Scope;
import org.garlavio.ui.animation.TreeNode;

public class ScopeNode extends StackNode
{
    protected String label = ((FunctionDefinition) context.getOwner()).getFunctionName();

    protected String typeName = "void";

    /**
     * Always true, so StackNode.draw frames a function scope even when neither it nor any child
     * holds items.
     */
    @Override
    protected boolean isExpanded()
    {
	return true;
    }

    public ScopeNode(Scope context, TreeNode parent)
    {
	super(context, parent);
    }

    public static void main(String [] args)
    {
    }

    /**
     * Joins typeName, a decoded separator, the function name and a decoded suffix, in that order.
     */
    protected String buildLabel()
    {
	StringBuilder builder = new StringBuilder();

	builder.append(typeName);
	builder.append(StringDecoder.decode(""));
	builder.append(label);
	builder.append(Painter.decodeString(""));

	return builder.toString();
    }

    @Override
    public int draw(Graphics canvas, Font font, FontMetrics fontMetrics,
	    int ascent, int height, int width)
    {
	// super.draw returns the frame's height, not a coordinate, and the local y that stores it
	// shadows the field y.
	int y = super.draw(canvas, font, fontMetrics, ascent, height, width);

	String text = buildLabel();
	FontMetrics metrics = canvas.getFontMetrics();
	// The width parameter is reused for the label's pixel width, and the header bar reaches 4
	// pixels past the text on each side.
	width = metrics.stringWidth(text);

	canvas.setColor(palette[0]);

	canvas.drawLine(x + PADDING*2 - 4, this.y,
		x + PADDING*2 + width + 4, this.y);

	canvas.fillRect(x + PADDING*2 - 4, this.y, width + 8, PADDING);

	canvas.setColor(foreground);
	canvas.drawString(text, x + PADDING*2, this.y + this.ascent / 3);

	// The reported height is the frame height plus a third of the ascent that the header text is
	// lowered by.
	this.height = y + this.ascent / 3;

	return this.height;
    }
}
