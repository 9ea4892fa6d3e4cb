/*
 * Draws a filled rectangle, and on the first animate call first traces a rectangular spiral
 * outline growing outward from the centre. One spiral turn is drawn per 20 ms by polling the clock
 * in a loop that blocks the caller. Setting finished afterwards makes each later animate call fill
 * the rectangle through draw instead. The branch for taller, wider or square boxes decides which
 * pair of spiral sides grows by the size difference.
 */
package org.garlavio.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

public class AnimatedBox extends DrawableBase {

	public AnimatedBox(int width, int height, Color color) {
		super(color);
		this.width = width;
		this.height = height;
	}
	@Override
	public void draw(Graphics gObj, int posX, int posY) {
		this.prepare(gObj);
		this.graphics.fillRect(posX, posY, this.width, this.height);
	}
	@Override
	public void animate(Graphics gObj, int posX, int posY) {
		if (this.finished) {
			this.draw(gObj, posX, posY);
		} else {
			this.prepare(gObj);

			int i = 0;
			long currentTime;

			// This portion animates the outline as a spiral drawn
			// outward from the centre, using the width and height.
			// The taller, wider and square cases differ in which
			// sides of the spiral grow longer.
			if (this.height > this.width) {
				int shortIncrement = 1;
				// Vertical sides start longer by the height-width difference. Each turn goes up L,
				// right S, down L+1, left S+1, so the pen ends one pixel lower and one pixel
				// further left. For the 58x113 box in DemoApplet, L starts at 55 and the loop
				// makes 30 turns (i from 0 to 29).
				int longIncrement = this.height - this.width;
				int centerX = posX + this.width / 2;
				// Places the spiral start so that the vertical sides have room to grow. For 58x113
				// this gives posY + 27 + 56 = posY + 83.
				int centerY = posY
						+ (this.height - this.width) / 2 + this.height
						/ 2;

				Date dStart = new Date();
				long startTime = dStart.getTime();
				// draw the center point
				this.graphics.drawLine(centerX, centerY, centerX, centerY);
				// Polling loop. The counter i only advances once the clock has passed startTime +
				// i*20 ms, so the loop spins between turns.
				while (i <= this.width / 2) {
					Date dData2 = new Date();
					currentTime = dData2.getTime();

					if (currentTime > startTime + i * 20) {
						i++;

						this.graphics.drawLine(centerX, centerY - 1, centerX, centerY - longIncrement);
						centerY = centerY - longIncrement++; // move up

						this.graphics.drawLine(centerX + 1, centerY, centerX
								+ shortIncrement, centerY);
						centerX = centerX + shortIncrement++; // move right

						this.graphics.drawLine(centerX, centerY + 1, centerX,
								centerY + longIncrement);
						centerY = centerY + longIncrement++; // move down

						this.graphics.drawLine(centerX - 1, centerY, centerX
								- shortIncrement, centerY);
						centerX = centerX - shortIncrement++; // move left
					}
				}

				this.finished = true;
			} else if (this.width > this.height) {
				// Mirror of the taller case: here the horizontal sides carry the width-height
				// surplus, and each turn runs right, up, left, down.
				int longIncrement = this.width - this.height;
				int shortIncrement = 1;
				int centerX = posX - longIncrement / 2 + this.width / 2;
				int centerY = posY + this.height / 2;

				System.out.println(centerX);

				Date dStart = new Date();
				long startTime = dStart.getTime();

				// draw the center point
				this.graphics.drawLine(centerX, centerY, centerX, centerY);
				while (i <= this.height / 2) {
					Date dData2 = new Date();
					currentTime = dData2.getTime();
					if (currentTime > startTime + i * 20) {
						i++;

						this.graphics.drawLine(centerX + 1, centerY, centerX + longIncrement,
								centerY);
						centerX = centerX + longIncrement++; // move right

						this.graphics.drawLine(centerX, centerY - 1, centerX,
								centerY - shortIncrement);
						centerY = centerY - shortIncrement++; // move up

						this.graphics.drawLine(centerX - 1, centerY, centerX
								- longIncrement, centerY);
						centerX = centerX - longIncrement++; // move left

						this.graphics.drawLine(centerX, centerY + 1, centerX,
								centerY + shortIncrement);
						centerY = centerY + shortIncrement++; // move down
					}
				}

				this.finished = true;
			} else if (this.width == this.height) {
				// With equal sides one increment serves both directions. It grows only after the
				// right and left moves, so each turn still shifts the pen one pixel down and left.
				int shortIncrement = 2;
				int centerX = posX + this.width / 2;
				int centerY = posY + this.height / 2;

				Date dStart = new Date();
				long startTime = dStart.getTime();
				// Draws a two-pixel seed and moves the pen to (centerX-1, centerY+1) before the
				// first turn.
				this.graphics.drawLine(centerX, centerY, centerX, centerY + 1);
				centerY++;
				this.graphics.drawLine(centerX - 1, centerY, centerX - 1, centerY);
				centerX--;
				while (i <= this.height / 2) {
					Date dData2 = new Date();
					currentTime = dData2.getTime();

					if (currentTime > startTime + i * 20) {
						i++;

						this.graphics.drawLine(centerX, centerY - 1, centerX, centerY
								- shortIncrement);
						centerY = centerY - shortIncrement; // move up

						this.graphics.drawLine(centerX + 1, centerY, centerX
								+ shortIncrement, centerY);
						centerX = centerX + shortIncrement++; // move right

						this.graphics.drawLine(centerX, centerY + 1, centerX,
								centerY + shortIncrement);
						centerY = centerY + shortIncrement; // move down

						this.graphics.drawLine(centerX - 1, centerY, centerX
								- shortIncrement, centerY);
						centerX = centerX - shortIncrement++; // move left
					}
				}

				// From now on animate only fills the rectangle.
				this.finished = true;
			}
		}
	}
}
