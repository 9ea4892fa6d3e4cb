package org.garlavio.ui.treeview;

import org.demo.StringDecoder;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.garlavio.cache.Scope;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.ui.animation.Step;

/** A frame of the stack view that is always shown and carries a title over its border (a function's frame). */
public class TitledTreeNode extends TreeNode {

    protected String label;

    protected String title = "void";

    public TitledTreeNode(Scope context, Step parent) {
        super(context, parent);
        if (context.getContext() instanceof FunctionDefinition)
            label = ((FunctionDefinition) context.getContext()).getLabel();
        else
            label = "";
    }

    @Override
    protected boolean isExpanded() {
        return true;
    }

    protected String buildLabel() {
        StringBuilder builder = new StringBuilder();
        builder.append(title);
        builder.append(StringDecoder.decode(""));
        builder.append(label);
        builder.append(StringDecoder.decode(""));
        return builder.toString();
    }

    @Override
    public int layout(Graphics g, Font fnt, FontMetrics fm, int x, int y, int width) {
        int bottom = super.layout(g, fnt, fm, x, y, width);
        String text = buildLabel();
        int textWidth = g.getFontMetrics().stringWidth(text);
        g.setColor(palette[0]);
        g.drawLine(this.x + INSET * 2 - 4, this.y, this.x + INSET * 2 + textWidth + 4, this.y);
        g.fillRect(this.x + INSET * 2 - 4, this.y, textWidth + 8, INSET);
        g.setColor(foreground);
        g.drawString(text, this.x + INSET * 2, this.y + ascent / 3);
        column = bottom + ascent / 3;
        return column;
    }
}
