package org.garlavio.animation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.messages.ui.MarkupRenderer;
import org.garlavio.parsons.support.TutorSettings;

/**
 * @description Renders lines of text.
 */
public class TextRenderer {

	protected Color highlightColor;

	protected int fontSize;

	protected MarkupRenderer renderer = new MarkupRenderer();

	/**
	 * Renders the lines of text.
	 * 
	 * @param g
	 *            Current Graphics context.
	 * @param lines
	 *            Text lines.
	 * @param x
	 *            Current x position.
	 * @param y
	 *            Current y position.
	 * @param width
	 *            Rendering width.
	 * @param font
	 *            Font to use for rendering.
	 * @return New y position after drawing text.
	 */
	public int drawLines(Graphics g, Vector lines, int x, int y, int width,
			Font font) {

		g.setFont(font);
		fontSize = font.getSize();

		if (TutorSettings.defaultFeedbackFormatted)
			renderer.setTextEnabled(true);
		else
			renderer.setTextEnabled(false);

		int size = lines.size();
		boolean alternate = false;

		for (int k = 0; k < size; k++) { // render lines in sequence

			// render feedback line.
			String line = lines.elementAt(k).toString();
			int nextY = renderer.drawMarkupWithOffset(g, x, y, width, 0, line);

			if (TutorSettings.defaultFeedbackLined) { // pattern the background
														// if lined feedback
														// is enabled.

				if (alternate) { // alternate text background color for
									// feedback
									// lines

					g.setColor(highlightColor);
					g.fillRect(x, y - fontSize, width, nextY - y);

					g.setColor(Color.black.darker().darker().darker());

					 // redraw the text
					nextY = renderer.drawMarkupWithOffset(g, x, y, width, 0, line);
				}

				alternate = !alternate;
			}

			y = nextY;
		}

		return y;
	}

	public static void main(String[] args) {
	}

	public TextRenderer() {
		highlightColor = new Color(210, 240, 240, 160);
	}
}
