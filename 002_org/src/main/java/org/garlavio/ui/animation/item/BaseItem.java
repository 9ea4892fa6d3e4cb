/*
 * Labelled box for one variable. Its label is the prefix, then the string from
 * SocketClient.unscramble, then the variable's name, and it is drawn over the top border of a
 * HistoryBox that holds the variable's values. Subclasses must assign historyBox before draw or
 * handleClick runs.
 */
package org.garlavio.ui.animation.item;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import org.garlavio.net.client.SocketClient;
import org.garlavio.c.a.session.Variable;
import org.garlavio.ui.animation.Widget;

public abstract class BaseItem extends Widget {
	protected static final int LEFT_PAD = 10;
	protected static final int MARGIN = 4;
	protected static final int GAP = 5;

	protected Variable expression;
	protected String text;
	protected String prefix;
	protected HistoryBox historyBox;

	public BaseItem(Variable variable) {
		expression = variable;
		text = expression.getName();
		prefix = expression.getPrefix();
	}

	public Variable getExpression() {
		return expression;
	}

	@Override
	public void handleClick(int clickX, int clickY) {
		historyBox.handleClick(clickX, clickY);
	}

	public int getCenterY() {
		return y + height / 2;
	}

	@Override
	public int draw(Graphics g, Font font, FontMetrics fontmetrics, int left,
			int top, int availableWidth) {
		super.draw(g, font, fontmetrics, left, top, availableWidth);
		// The box is inset 5 pixels on each side and lowered by a third of the ascent, so the
		// label text sits across its top edge.
		int boxHeight = historyBox.draw(g, font, fontmetrics, left + 5,
				top + 5 + ascent / 3, availableWidth - 10);
		String label = prefix + SocketClient.unscramble("") + text;
		int labelWidth = fontmetrics.stringWidth(label);
		// clear the box border behind the label
		g.setColor(palette[0]);
		g.drawLine(left + 10 - 4, top, left + 10 + labelWidth + 4, top);
		// Used variables get the foreground colour; the others are muted.
		if (expression.isUsed())
			g.setColor(foreground);
		else
			g.setColor(mutedColor);
		g.drawString(label, left + 10, top + ascent / 3);
		// Example: a 25-pixel box and an ascent of 12 give 25 + 10 + 4 = 39.
		height = boxHeight + 10 + ascent / 3;
		return height;
	}
}
