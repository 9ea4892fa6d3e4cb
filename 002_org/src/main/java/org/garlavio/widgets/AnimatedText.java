/*
 * Draws a string in a given font and colour. The first animate call writes it one character every
 * 50 ms, advancing x by each character's width. Later calls draw the whole string at once. Width
 * and height come from font metrics that are set up once through initMetrics.
 */
package org.garlavio.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Date;

public class AnimatedText extends DrawableBase {
	private String text;
	private Font font;

	@Override
	public void animate(Graphics gObj, int posX, int posY) {
		this.prepare(gObj);
		// Metrics are set up before branching, so getWidth already reports the string width when
		// DemoApplet asks for it just after the first animate.
		this.initMetrics(this.graphics, this.font, this.text);
		// Once animated, just draw the whole text
		if (this.finished) {
			this.draw(gObj, posX, posY);
		} else {
			// Per-character drawString uses the font set on the graphics, so the font is applied
			// once before the loop.
			this.graphics.setFont(this.font);
			int step = 0;
			int i = 0;
			Date dData1 = new Date();
			long lStartTime = dData1.getTime();
			int FRAME_SLEEP = 50;
			
			// draw one character per frame
			while (step < this.text.length()) {
				Date dData2 = new Date();
				long lEndTime = dData2.getTime();
				if (lEndTime > lStartTime + step * FRAME_SLEEP) {
					char c = text.charAt(step);
					this.graphics.drawString(c + "", posX + i,
							posY);
					FontMetrics metrics = this.fontMetrics;
					step++;
					// Accumulates drawn widths so the next character starts right after this one.
					// For example, after a 7-pixel glyph the next one goes at posX+7.
					i += metrics.charWidth(c);
	
				}
			}

			this.finished = true;
		}
	}
	@Override
	public void draw(Graphics gObj, int posX, int posY) {
		this.prepare(gObj);
		this.initMetrics(this.graphics, this.font, this.text);
		this.graphics.drawString(this.text, posX, posY);
	}
	public AnimatedText(String text, Font font, Color color){
		super(color);
		this.text = text;
		this.font = font;
	}
}
