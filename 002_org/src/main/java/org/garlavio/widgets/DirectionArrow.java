/*
 * Draws an arrow made of a filled 45-degree pie wedge (the head) and a filled rectangle (the
 * shaft), rotated by a multiple of 3.14 chosen by the direction name. The constructor turns the
 * size name into a base size and sets width and height for layout. draw turns the graphics about
 * the wedge's apex, fills both parts and turns back. On the first animate call, the shaft is
 * filled one line every 10 ms from the bottom up. Then shrinking wedge outlines are traced, and
 * finally draw fills the arrow solid.
 */
package org.garlavio.widgets;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Arc2D;
import java.util.Date;


public class DirectionArrow extends DrawableBase {

	private int baseSize;
	private double rotation;
	private String direction, size;

	public final static int MIN_SCALE = 1;
	private final static int DEFAULT_SCALE = 1;
	private final static int ARC_EXTENT = 45;

	public DirectionArrow(String size, String direction, Color color) {
		super(color);
		this.size = size;
		this.direction = direction;

		// Unrecognised size names print a message and fall back to the medium base size of 100.
		if ("small".equals(size)) {
			this.baseSize = 50;
		} else if ("medium".equals(size)) {
			this.baseSize = 100;
		} else if ("large".equals(size)) {
			this.baseSize = 150;
		} else {
			System.out.println(StringDecoder.decode(""));
			this.baseSize = 100;
		}
		// Unrotated bounds are 1.5 times the base size tall and a quarter wide. For example, small
		// is 75x12 and large is 225x37.
		this.height = this.baseSize / 2 + this.baseSize * 1;
		this.width = this.baseSize / 4;

		// Rotate the graphics depending on the direction.
		// The rotation is a multiple of PI: North is the base position (0),
		// South is turned by half a turn (1).
		if ("North".equals(direction)) {
			this.rotation = 0;
		} else if ("NorthEast".equals(direction)) {
			this.rotation = 0.25;
			// 0.707 is about cos 45 degrees, and width is derived from the already shrunk height.
			// For a base size of 100: 150 becomes 106+5 = 111 tall, then 78+5 = 83 wide.
			this.height = (int) (this.height * 0.707) + 5;
			this.width = (int) (this.height * 0.707) + 5;
		} else if ("East".equals(direction)) {
			this.rotation = 0.5;
			// Horizontal arrows take the upright height as width. The small West arrow in
			// DemoApplet is 75 wide, so the cursor then moves 85 pixels.
			this.width = this.height;
			this.height = this.baseSize * 4;
		} else if ("SouthEast".equals(direction)) {
			this.rotation = 0.75;
			this.height = (int) (this.height * 0.707) + 5;
			this.width = (int) (this.height * 0.707) + 5;
		} else if ("South".equals(direction)) {
			this.rotation = 1;
		} else if ("SouthWest".equals(direction)) {
			this.rotation = 1.25;
			this.height = (int) (this.height * 0.707) + 5;
			this.width = (int) (this.height * 0.707) + 5;
		} else if ("West".equals(direction)) {
			this.rotation = 1.5;
			this.width = this.height;
			this.height = this.baseSize * 4;
		} else if ("NorthWest".equals(direction)) {
			this.rotation = 1.75;
			this.height = (int) (this.height * 0.707) + 5;
			this.width = (int) (this.height * 0.707) + 5;
		}
	}
	@Override
	public void draw(Graphics gObj, int posX, int posY) {
		this.prepare(gObj);

		// Top-left corner of the square that bounds the head's circle.
		int xCanvas = posX - this.baseSize/2;
		int yCanvas = posY + this.baseSize/2;

		int lineWidth = this.baseSize / 6;
		int lineHeight = 1 * this.baseSize;

		int rectX = xCanvas + this.baseSize / 2 - lineWidth / 2;
		// The shaft starts 2 pixels above the bottom of that square, so it overlaps the wedge's
		// wide edge. For base 50 the shaft is 8 wide and 50 long, at xCanvas+21 and yCanvas+48.
		int rectY = yCanvas + this.baseSize - 2;

		// Rotate around the centre of the arrowhead's bounding square.
		this.graphics.rotate(3.14 * this.rotation, xCanvas + this.baseSize/2, yCanvas + this.baseSize/2);

		int xArc = xCanvas;
		int yArc = yCanvas;

		// The arrowhead is a wedge of the bounding square's circle.
		int startAngle = 247;

		this.graphics.fillArc(xArc, yArc, this.baseSize, this.baseSize,
				startAngle, ARC_EXTENT);

		this.graphics.fillRect(rectX, rectY, lineWidth, lineHeight);
		// rotate back
		this.graphics.rotate(3.14 * (2.0 - this.rotation), this.baseSize/2 + xCanvas, this.baseSize/2 + yCanvas);

	}
	@Override
	public void animate(Graphics gObj, int posX, int posY) {
		if (this.finished) {
			this.draw(gObj, posX, posY);
		} else {
			this.prepare(gObj);
		    
			int xCanvas = posX - this.baseSize/2;
			int yCanvas = posY + this.baseSize/2; 
			    
			int lineWidth = this.baseSize/6; 
			int lineHeight = 1 * this.baseSize;
			
			int rectX = xCanvas + this.baseSize/2 - lineWidth/2;
			int rectY = yCanvas + this.baseSize - 2;
	
			int i = 0;
			int bodyX1 = rectX;
			// The shaft fill begins at its bottom edge and moves up to rectY+1, one line per 10
			// ms, so a 50-pixel shaft takes about half a second.
			int bodyY1 = rectY + lineHeight;//start at the bottom of the body

			// Shares draw's pivot, so the outlines line up with the later filled shape.
			this.graphics.rotate(3.14 * this.rotation, xCanvas + this.baseSize/2, yCanvas + this.baseSize/2);
			    
			this.graphics.drawLine(bodyX1, bodyY1, bodyX1 + lineWidth, bodyY1);//draw the bottom line
			    
			long startTime;
			Date dStart=new Date(); 
			startTime = dStart.getTime();
	
			int timerIncrement = 10;
			// body animation: fill the body line by line upwards
			while (bodyY1 > rectY) { 
				Date dData2 = new Date();
				long lCurrentTime = dData2.getTime();
				if (lCurrentTime > startTime + i * timerIncrement) {
					this.graphics.drawLine(rectX, bodyY1, bodyX1 + lineWidth, bodyY1);
					bodyY1--; 
					i++;
				} 
			} 
			// arrowhead animation: concentric arcs shrinking towards the centre
			    
			Arc2D arc; 
			    
			double startAngle = 247;
			double arcExtent = ARC_EXTENT;
			double width = this.baseSize;
			double height = this.baseSize;	    
			    
			double xAnother = xCanvas;
			double yAnother = yCanvas;
			  
			// Created as a PIE arc, but each setArc passes OPEN, so only the curved edge is drawn.
			arc = new Arc2D.Float(Arc2D.PIE);
			arc.setArc(xAnother, yAnother, width, height, startAngle, arcExtent, Arc2D.OPEN);
			this.graphics.draw(arc);
	
			int step = 0;
			Date timeStart1 = new Date(); 
			long startTimer1 = timeStart1.getTime();
			 
			while (width > 0.0) { 
				Date dData2 = new Date();
				long lCurrentTimer = dData2.getTime();
				if (lCurrentTimer > startTimer1 + step * timerIncrement) {				    
				    arc.setArc(xAnother, yAnother, width, height, startAngle, arcExtent, Arc2D.OPEN);	    
				    this.graphics.draw(arc); 
				    // The side shrinks by about 1.414 and the corner moves by about 0.707, so each
				    // smaller arc keeps the same centre and the outlines close in on the apex. For
				    // base 50 this takes 36 steps before the width drops to zero or below.
				    width = width - 2/Math.sqrt(2);	    
				    height = width;	    
				    xAnother = xAnother + 1/Math.sqrt(2);			    
				    step++;
				    yAnother = yAnother + 1/Math.sqrt(2);			    
				}
			}		    
	
			// The rotation is undone before calling draw, because draw applies its own rotation.
			this.graphics.rotate(3.14 * (2.0-rotation), this.baseSize/2 + xCanvas, this.baseSize/2 + yCanvas);//rotate back
			    
			// Fills the wedge and shaft solid over the traced outlines.
			this.draw(graphics, posX, posY);
			    		    
			this.finished = true;
		}
	}
}
