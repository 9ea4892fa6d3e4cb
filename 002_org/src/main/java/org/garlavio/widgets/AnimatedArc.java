/*
 * Outlines an ellipse inside a width-by-height box. The first animate call sweeps the outline in
 * as a growing arc, then sets finished so that later calls go straight to draw. The sweep
 * busy-waits on the clock, so the caller is held until all 26 steps are drawn.
 */
package org.garlavio.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

//Inherit From DrawableBase
public class AnimatedArc extends DrawableBase {

	private final static int START_ANGLE = 45;
	/**
	 * 26 steps of 14 degrees reach 364, just past a full turn, so the last arc closes the outline.
	 */
	private final static int ANGLE_STEP = 14;//angle added in each of the 26 steps
	
	public AnimatedArc(int width, int height, Color color)
	{
		super(color);
		this.width = width;
		this.height = height;
	}
		
	@Override
	public void draw(Graphics gObj, int xPos, int yPos)
	{
		this.prepare(gObj);
		this.graphics.drawArc(xPos, yPos, this.width, this.height, 0, 360);	
	}
		
	@Override
	public void animate(Graphics gObj, int xPos, int yPos)
	{	
		if(this.finished){
			this.draw(gObj, xPos, yPos);
			
		} else {
			this.prepare(gObj);			
			int iDrawStep = 0;
			Date dData1 = new Date();
			long lStartTime = dData1.getTime();
			// Integer division gives 26 ms per step, so step n is drawn once more than n*26 ms
			// have passed.
			int FRAME_SLEEP = 1000 / 38;
			while(iDrawStep < 26){
				Date dData2 = new Date();
				long lEndTime = dData2.getTime();
				if(lEndTime > lStartTime + iDrawStep * FRAME_SLEEP){
					iDrawStep++;
					this.graphics.drawArc(xPos, yPos, this.height, this.width, START_ANGLE, ANGLE_STEP * iDrawStep);	
				}
			}
			
			this.finished = true;
		}
	}
}
