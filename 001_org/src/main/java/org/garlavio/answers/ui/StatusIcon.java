package org.garlavio.answers.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.garlavio.parsons.support.TutorSettings;

/**
 * A framed icon that shows the state of an answer with a check or a cross.
 */
public class StatusIcon extends JPanel {

    private int state;
    private static final int LINE_WIDTH=2; 
    private int height;
    private int width;
    
    /**
     * Constructor.
     * @param width width of the icon
     * @param height height of the icon
     */
    public StatusIcon(int width,int height) {
        setBackground(Color.WHITE);
        this.width = width;
        this.height = height;
        setSize(this.width, this.height);
        state=0;
    }

    /**
     * Draw a cross.
     */
    private void drawCross(Graphics g) {
        Color color = g.getColor();
        g.setColor(Color.red);
        int top = g.getClipBounds().getSize().height / 2 - height / 2;
        int bottom = g.getClipBounds().getSize().height / 2 + height / 2;
        g.fillPolygon(new int[] {0, 2, width, width - 2},
                      new int[] {top + 1, top - 1, bottom - 1, bottom + 1},
                      4);
        g.fillPolygon(new int[] {width - 2, width, 2, 0},
                      new int[] {top - 1, top + 1, bottom + 1, bottom - 1},
                      4);
        g.setColor(color);
    }

    
    private void drawCheck(Graphics g){
    	Color color = g.getColor();
        
    	Color lightGreen=Color.green.brighter().brighter().brighter();
        g.setColor(lightGreen);
        int v=g.getClipBounds().getSize().height / 2;
        int top = v - 8;
        int bottom = v + 8;
        g.fillPolygon(new int[] {0, 2, 10, 7}, new int[] {top + 1, top - 1, bottom - 1, bottom + 1}, 4);
        g.fillPolygon(new int[] {7, 10, 2, 0},new int[] {top - 1, top + 1, bottom + 1, bottom - 1}, 4);
        g.setColor(color);
    }
    
    
    /**
     * Draw an icon.
     */
    @Override
    public void paintComponent(Graphics g) {  
//      computed dimensions of the component
        height = (int )this.getBounds().getHeight();
        width = (int )this.getBounds().getWidth();
        g.setColor(Color.black);
        //draw a surrounding frame
        g.drawLine(0, 0, width, 0);
        g.drawLine(0, 0, 0, height);
        g.drawLine(width, 0, width, height);
        g.drawLine(0, height, width, height);
    	switch (state) {
    	case 1:
    		if(TutorSettings.defaultFeedbackType==1){
    			drawCheck(g);
    		}
    		break;
    	case 2:
    		break;
    	case 3:
    		if(TutorSettings.defaultFeedbackType==1){
    			drawCross(g); 
    		}
    		break;
    	}
    }
    
    /**
     * set a new status for the component; values outside 0..5 are ignored
     * 
     * @param statusId
     */
    public void setState(int statusId){
    	if(statusId<0 || statusId>=6){
    		return;
    	}
    	state=statusId;
    }
}
