/*
 * Shows an answer's state as a Swing label whose icon is a coloured disc with a tick, dash or
 * cross. The scale given to the constructor fixes the icon's pixel size, and each setLevel call
 * swaps in a fresh icon that paints at that size.
 */
package org.garlavio.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.garlavio.settings.Fonts;

/**
 * A label whose icon shows the state of an answer: 0 none, 1 correct,
 * 2 partly correct, 3 wrong. The icon is drawn at the given scale.
 */
public class Gauge extends JLabel {

	private static final long serialVersionUID = 1L;

	private static final int FULL_SIZE = 200;

	private final int size;

	public Gauge(double scale) {
		super();
		// For example, scale 0.5 gives 100 pixels, while a tiny scale such as 0.001 rounds to 0
		// and is raised to 1.
		size = Math.max(1, (int) Math.round(FULL_SIZE * scale));
		setHorizontalAlignment(CENTER);
	}

	public void setLevel(int level) {
		switch (level) {
		case 1:
			setIcon(new LevelIcon(Fonts.CORRECT_COLOR, level));
			break;
		case 2:
			setIcon(new LevelIcon(Fonts.PARTIAL_COLOR, level));
			break;
		case 3:
			setIcon(new LevelIcon(Fonts.INCORRECT_COLOR, level));
			break;
		// Level 0 and any out-of-range value remove the icon, leaving the label blank.
		default:
			setIcon(null);
			break;
		}
	}

	/** A disc of the level's colour with a tick, a dash or a cross on it. */
	private class LevelIcon implements Icon {
		private final Color color;
		private final int level;

		LevelIcon(Color color, int level) {
			this.color = color;
			this.level = level;
		}

		public int getIconWidth() {
			return size;
		}

		public int getIconHeight() {
			return size;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Drawing on a copy keeps the antialiasing hint and stroke from leaking into the
			// caller's Graphics; the copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(color);
			// Using size - 1 keeps the outline inside the size-by-size box that the icon reports.
			g2.fillOval(x, y, size - 1, size - 1);
			g2.setColor(Color.black);
			g2.drawOval(x, y, size - 1, size - 1);
			g2.setStroke(new BasicStroke(Math.max(1f, size / 12f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			int q = size / 4;
			switch (level) {
			case 1:
				g2.drawLine(x + q, y + size / 2, x + size * 2 / 5, y + size - q);
				g2.drawLine(x + size * 2 / 5, y + size - q, x + size - q, y + q);
				break;
			case 2:
				g2.drawLine(x + q, y + size / 2, x + size - q, y + size / 2);
				break;
			default:
				g2.drawLine(x + q, y + q, x + size - q, y + size - q);
				g2.drawLine(x + q, y + size - q, x + size - q, y + q);
				break;
			}
			g2.dispose();
		}
	}
}
