/*
 * Draws a problem and the brackets of its recorded steps. paintComponent sets the font once,
 * prints the statement lines, lays out the problem and, when showExtras is set, draws each
 * StepWrapper in steps as a bracket from its left to right x with its text centred below, moving
 * currentY down as it goes. Subclasses read titleWidth, currentY, contentBottom and fontMetrics,
 * which hold real values only after a first paint. The bracket helpers are static so they can be
 * used without an instance.
 */
package org.garlavio.ui.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

/**
 * This panel displays a problem and the brackets that mark its steps.
 */
public class ProblemPanel extends org.garlavio.view.BasePanel implements org.garlavio.settings.Fonts {


	// y position of the first line of the problem statement
	protected static final int topOffset = 30;
	/**
	 * Source of the statement layout, the step lines and the root layout box drawn on each paint.
	 */
	protected org.garlavio.layout.LineBuilder problemState;

	// Common variables used by subclasses.
	protected java.util.Vector lines;
	/**
	 * Minimum drag width in pixels, set once in setupGraphics; zero until the first paint.
	 */
	protected int titleWidth;
	/**
	 * Baseline that moves down during paint; afterwards it is the y just below the last drawn
	 * step.
	 */
	protected int currentY;
	protected int contentBottom; // right end of the laid-out problem lines
	/**
	 * Holds StepWrapper elements; paintComponent casts each one.
	 */
	protected java.util.Vector steps;
	protected java.awt.FontMetrics fontMetrics;
	private java.awt.Font font;
	protected static final int defaultHeight = 400;

	/**
	 * An alpha of 20 makes the grid very faint.
	 */
	protected static final java.awt.Color gridColor =
			new java.awt.Color(25, 25, 25, 20);

	public static final int lineHeight = 25;
	protected boolean gridVisible = false;
	protected boolean showExtras = true;

	protected static final int panelWidth = 1200;
	/**
	 * Left x for the statement text and for the layout.
	 */
	protected static final int margin = 20;
	/**
	 * Size of each quarter-circle arc in a bracket.
	 */
	private static final int arcRadius = 6;

	protected ProblemPanel(org.garlavio.layout.LineBuilder parsonsProblem, int preferredHeight)
	{
		problemState = parsonsProblem;
		// Runs before any paint, since paint reads lines and steps.
		initLists();
		setPreferredSize(new Dimension(panelWidth, preferredHeight));
	} // end constructor

	/**
	 * Paints the problem statement, the laid-out lines and, if extras are shown,
	 * the brackets and texts of all recorded steps.
	 */
	@Override
	public void paintComponent(Graphics graphics)
	{
		// Must come first so fontMetrics exists for the layout and text centring.
		setupGraphics(graphics);
		super.paintComponent(graphics);

		// Draws vertical lines every 10 px over a 1000-px square, then restores the colour.
		if(gridVisible) {
			int gridHeight = 1000;
			int gridWidth = 1000;
			java.awt.Color oldColor = graphics.getColor();
			graphics.setColor(gridColor);

			for (int x = 0; x < gridWidth; x += 10) {
				graphics.drawLine(x, 0, x, gridHeight);
			}

			graphics.setColor(oldColor);
		}

		// currentY restarts on each paint, so the page is drawn top down again.
		currentY = topOffset;

		// draw the problem statement
		for(int n1 = 0, n1Size = lines.size(); n1 < n1Size; n1++) {
			graphics.drawString((String) lines.elementAt(n1),
					margin, currentY);
			currentY += lineHeight;
		}

		// lay out the problem lines
		contentBottom = problemState.layoutAt(graphics, fontMetrics, margin, currentY, titleWidth);

		if (!showExtras) {
			return;
		}

		java.util.Vector allSteps = (problemState.getAll());

		for (int index = 0, indexSize = allSteps.size(); index < indexSize; index++) {
			graphics.drawString((String) allSteps.elementAt(index),
					margin, currentY);
			currentY += lineHeight;
		}

		org.garlavio.parsons.ui.layout.step.StepWrapper currentPage;
		problemState.getLayoutBox().draw(graphics, currentY);
		int left;
		int right;
		int ix = 0;
		java.awt.Color styleColor;
		boolean literalSignal = true;

		int ixSize = stepCount();

		// Each step adds 12 px of gap, then one lineHeight for its text and one more per sub-item
		// beyond the first.
		for (ix = 0; ix < ixSize; ++ix) {  // we loop over the recorded steps

			currentPage = (org.garlavio.parsons.ui.layout.step.StepWrapper) steps.
					elementAt(ix);

			// first the bracket
			currentY += 12;
			left = currentPage.getLeft();
			right = currentPage.getRight();

			if (org.garlavio.parsons.support.TutorSettings.defaultFeedbackType == 0) {
				drawBracket(graphics, null, left, right, currentY);
			} else {
				// literalSignal latches false at the first non-literal step, so literal, literal,
				// non-literal, literal draws highlight, highlight, plain, plain.
				if (literalSignal) {
					literalSignal = currentPage.isLiteral();
				}

				if (literalSignal) {
					drawHighlightBracket(graphics, left, right, currentY);
					drawSlashMark(graphics, highlightColor, right + 1, currentY);
				} else {
					drawPlainBracket(graphics, left, right, currentY);
					drawCrossMark(graphics, plainColor, right + 1, currentY);
				}
			}

			currentY += lineHeight;

			// now the text, centered under the bracket
			String text = currentPage.getText();

			if (org.garlavio.parsons.support.TutorSettings.defaultFeedbackType == 0) {
				// Centres text under the bracket: left 100, right 300 and a 40-px text start at x
				// 180.
				graphics.drawString(text,
						(left + right - fontMetrics.stringWidth(text)) / 2, currentY);
			} else {
				styleColor = graphics.getColor();

				if (currentPage.isComplete()) {
					graphics.setColor(highlightColor);
				} else {
					graphics.setColor(plainColor);
				}

				graphics.drawString(text,
						(left + right - fontMetrics.stringWidth(text)) / 2, currentY);

				if (!text.trim().equals("")) {
					// The mark sits at the text's right end, 220 in the same example, raised half
					// a line.
					if (currentPage.isComplete()) {
						drawSlashMark(graphics, highlightColor,
								(left + right + fontMetrics.stringWidth(text)) / 2,
								(currentY - fontMetrics.getHeight() / 2));
					} else {
						drawCrossMark(graphics, plainColor,
								(left + right + fontMetrics.stringWidth(text)) / 2,
								(currentY - fontMetrics.getHeight() / 2));
					}
				}

				graphics.setColor(styleColor);
			}

			if (currentPage.hasSubItems()) {
				currentY += lineHeight;
				int newLeft = (left + right - fontMetrics.stringWidth(text)) / 2;
				java.util.Vector newSteps = currentPage.getInner().getChildren();

				for (int subIndex = 0, subIndexSize = newSteps.size();
				     subIndex < subIndexSize; subIndex++) {
					((org.garlavio.parsons.ui.layout.step.Drawable) newSteps.elementAt(subIndex)).
							drawAt(graphics, fontMetrics, newLeft, (currentY), lineHeight);
					currentY += lineHeight;
				}

				// Steps back one line so the next step's 12-px gap follows the last sub-item
				// directly.
				currentY -= lineHeight; // keep the last item in line with the next step
			}
		} // end of step drawing

		currentY += lineHeight;
	} // end paintComponent method


	public void setupGraphics(Graphics graphics)
	{
		if (font == null) {
			// Created on the first paint only; titleWidth is six times the pixel width of the
			// measured text.
			font = new java.awt.Font(org.garlavio.parsons.support.TutorSettings.defaultFontName, 0, 14);
			fontMetrics = graphics.getFontMetrics(font);
			setBackground(java.awt.Color.white);
			graphics.setColor(java.awt.Color.black);
			String measureText = org.garlavio.tree.BoardMouseHandler.decodeXor("");
			titleWidth = fontMetrics.stringWidth(measureText) * 6;
		}

		graphics.setFont(font);
	} // end method setupGraphics

	public static void drawPlainBracket(Graphics graphics, int left, int right, int top)
	{
		drawBracket(graphics, plainColor, left, right, top);
	}

	public static void drawHighlightBracket(Graphics graphics, int left, int right, int top)
	{
		drawBracket(graphics, highlightColor, left, right, top);
	}

	/**
	 * Draws a brace: two outer corner arcs and two centre arcs meeting at the midpoint. For left
	 * 100, right 200 and top 50 the straight parts run at y 56 from 103 to 147 and from 153 to
	 * 197. They are drawn only when the width exceeds 12 px, and the colour is reset to black
	 * afterwards.
	 */
	public static void drawBracket(Graphics graphics, Color color, int left, int right, int top)
	{
		if (color == null) {
			graphics.setColor(java.awt.Color.black);
		} else {
			graphics.setColor(color);
		}

		int ltArc = arcRadius;
		graphics.drawArc(left, top, ltArc, ltArc, 180, 90);
		graphics.drawArc((left + right) / 2 - arcRadius, top + arcRadius, ltArc, ltArc, 90, -90);
		graphics.drawArc((left + right) / 2, top + arcRadius, ltArc, ltArc, 90, 90);
		graphics.drawArc(right - arcRadius, top, ltArc, ltArc, 0, -90);

		if (right - left > 12) {
			graphics.drawLine(left + (arcRadius >>> 1),
					top + arcRadius,
					(left + right - arcRadius) / 2,
					top + arcRadius);
			graphics.drawLine((left + right + arcRadius) / 2,
					top + arcRadius,
					right - (arcRadius >>> 1),
					top + arcRadius);
		}

		graphics.setColor(java.awt.Color.black);
	}

	/**
	 * Reinitializes the lists when a new problem starts.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		String command = event.getActionCommand();

		// Only this command clears the statement lines and steps; other commands are ignored here.
		if (command.equals("PROBLEM STARTED")) {
			initLists();
		}
	} // end actionPerformed function

	private void initLists()
	{
		lines = new java.util.Vector<>(2, 1);
		steps = new java.util.Vector<>(2, 1);
	}

	protected int stepCount()
	{
		return steps.size();
	}
}
