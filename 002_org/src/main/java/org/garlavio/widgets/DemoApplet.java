/*
 * Applet that builds six animated shapes in init and lays them out left to right in paint along y
 * = 50. Each shape is animated at the current cursor, which then moves right by the shape's width
 * plus a 10-pixel gap. Because each shape keeps its finished flag, the first paint plays the
 * animations one after another, and repaints draw them at once.
 */
package org.garlavio.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JApplet;

import org.demo.StringDecoder;
import org.garlavio.services.KnowledgeModel;

public class DemoApplet extends JApplet{
	Color green;
	Color yellow;
	private AnimatedBox filledBox;
	private AnimatedText textShape;
	private DirectionArrow smallArrow;
	int cursorX;
	int defaultSize;
	Color blueTranslucent;
	Color greenTranslucent;
	private AnimatedBox outlineBox;
	String label = "Transparent text, which is supposed to be long";
	private AnimatedArc arc;
	private DrawableBase current;
	int shapeHeight;
	Color yellowTranslucent;
	private DirectionArrow largeArrow;
	Color redTranslucent;
	Font titleFont;
	int shapeWidth;
	private static final long serialVersionUID = 1L;
	Color red;
	String status = "";
	int baseY;
	Font textFont;
	private Vector shapes;
	
	public DemoApplet(){
		this.titleFont = new Font(StringDecoder.decode(""), Font.BOLD, 20);
		this.textFont = new Font(StringDecoder.decode(""), Font.ITALIC, 12);
		
		this.shapeWidth = 80;
		this.shapeHeight = 80;
		this.defaultSize = 80;
		this.cursorX = 0;
		this.baseY = 50;
		this.green = new Color(58,180,41);
		this.yellow = new Color(244,244,0);
		this.red = new Color(226,38,29);
		// The fourth Color argument is alpha on a 0-255 scale. At 75 the shape is about 29%
		// opaque; at 150 it is about 59% opaque.
		this.greenTranslucent = new Color(58,180,41,75);
		this.yellowTranslucent = new Color(244,244,0,76);
		this.redTranslucent = new Color(226,38,29,76);
		this.blueTranslucent = new Color(1,92,206,150);
		
	}
	
	@Override
	public void init() {
		
		//Add arc
		this.shapes = new Vector(0,1);
		arc = new AnimatedArc(shapeWidth,shapeHeight, Color.red );
		shapes.addElement(arc);

		//Add Filled
		this.filledBox = new AnimatedBox(shapeWidth, shapeHeight, blueTranslucent);
		shapes.addElement(filledBox);
		//add Text
		this.textShape = new AnimatedText(label, textFont, Color.black);
		shapes.addElement(textShape); 
		//add smallArrow
		this.smallArrow = new DirectionArrow("small", "West", blueTranslucent);
		shapes.addElement(smallArrow);
		//add Outline
		this.outlineBox = new AnimatedBox(58, 113, greenTranslucent);
		shapes.addElement(outlineBox);
		//add largeArrow
		this.largeArrow = new DirectionArrow("large", "North", blueTranslucent);
		shapes.addElement(largeArrow);
	}
	
	@Override
	public void paint(Graphics g)
	{
		for(int i = 0; i < this.shapes.size(); i++) {
			current = (DrawableBase)this.shapes.elementAt(i);
			// Blocks until this shape's animation has finished, so the next shape starts only
			// after it.
			current.animate(g, this.cursorX, this.baseY);
			// Width is read after animate because AnimatedText sets its width from font metrics
			// only when it first draws.
			this.cursorX+=current.getWidth(g)+10;
		}

		// Resets the cursor so the next repaint lays the shapes out from the left edge again.
		this.cursorX = 0;
	} 
}
