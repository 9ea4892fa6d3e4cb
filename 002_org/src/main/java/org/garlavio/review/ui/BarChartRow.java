/*
 * Swing row that draws one ConceptNode as a horizontal stacked bar. The node's counts at positions
 * 1, 2 and 3 become green, yellow and red segments of BAR_WIDTH pixels per unit, each labelled
 * with its share in percent. The bar is followed by a text label looked up from
 * ProgressPanel.logger by the node's path. getTotal gives the bar's length in units so the parent
 * panel can size itself, and mouse movement shows a popup kept within the row's width.
 */
package org.garlavio.review.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.garlavio.tree2.ConceptNode;

public class BarChartRow extends JPanel implements MouseMotionListener {
	private static final long serialVersionUID=1L;
	private static final int MARGIN=10;
	public static final int BAR_WIDTH=35;
	private static final Color GREEN_COLOR=new Color(58,180,41);
	private static final int CHAR_WIDTH=9;
	private ConceptNode row;
	private static final int MIN_POPUP_HEIGHT=30;
	private static final int MAX_POPUP_HEIGHT=60;
	private JPopupMenu popup;
	private static final Color YELLOW_COLOR=new Color(244,244,0);
	private int popupHeight;
	private int popupWidth;
	public static final int ROW_HEIGHT=40;
	private String label;
	private static final Color RED_COLOR=new Color(226,38,29);

	public BarChartRow(ConceptNode r) {
		super();
		row=r;
		// The label is read once here, so later changes for this path don't show until a new row
		// is built.
		label=ProgressPanel.logger.getValue(row.getPath());
	}

	@Override
	public void paintComponent(Graphics g) {
		int x,y,t,i,k,r,m;

		this.setBackground(Color.white);
		super.paintComponent(g);
		int[] a=row.getCounts();
		k=a[1];
		r=a[2];
		t=a[3];
		// c is the total number of units and the divisor for every percentage; position 0 of the
		// counts is never used.
		int c=k+r+t;
		x=y=0;
		k=a[1];
		r=a[2];
		t=a[3];
		m=getHeight();
		i=x;
		g.setColor(Color.white);
		// Example: counts 2, 1 and 1 give c=4 and a 140-pixel white base. Green covers 0 to 70
		// marked 50%, and yellow (70 to 105) and red (105 to 140) are each marked 25%. With c=0 no
		// segment is drawn and the label sits at x=9.
		g.fill3DRect(i,y,BAR_WIDTH*c,m,true);
		if (k>0) {
			drawBar(g,GREEN_COLOR,x,0,y,k,m,c);
		}
		if (r>0) {
			drawBar(g,YELLOW_COLOR,x,k,y,r,m,c);
		}
		if (t>0) {
			drawBar(g,RED_COLOR,x,k+r,y,t,m,c);
		}
		int jM=9;
		// A one-unit bar gets an extra CHAR_WIDTH of space before the label.
		if (1==c) {
			jM+=CHAR_WIDTH;
		}
		g.setColor(Color.black);
		g.drawString(label,x+c*BAR_WIDTH+jM,y+(m+MARGIN)/2);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	public int getTotal() {
		int t;
		int[] e=row.getCounts();
		t=e[1]+e[2]+e[3];
		return(t);
	}

	private void showPopup(String t) {
		popup=new JPopupMenu();
		popup.add(t);
		// Width allows CHAR_WIDTH pixels per character. Height follows the row but is clamped to
		// 30..60, so a 40-pixel row gives a 40-pixel popup.
		popupWidth=CHAR_WIDTH*t.length();
		popupHeight=getHeight();
		if (popupHeight>MAX_POPUP_HEIGHT) {
			popupHeight=MAX_POPUP_HEIGHT;
		}
		if (popupHeight<MIN_POPUP_HEIGHT) {
			popupHeight=MIN_POPUP_HEIGHT;
		}
		popup.setPopupSize(popupWidth,popupHeight);
	}

	/**
	 * k is the number of units already drawn, so the segment starts k*BAR_WIDTH pixels in.
	 * Percentages use integer division, so 1 of 3 shows 33%, and for m=40 the text baseline is at
	 * (40+10)/2 = 25.
	 */
	private void drawBar(Graphics g,Color h,int i,int k,int o,int r,int m,int c) {
		g.setColor(h);
		int x=i+k*BAR_WIDTH;
		int y=o;
		int t=r*BAR_WIDTH;
		g.fill3DRect(x,y,t,m,true);
		g.setColor(Color.black);
		// A one-unit segment is too narrow to centre the text, so it starts a third of the way in;
		// wider segments centre it and shift left by one character width.
		if (r==1) {
			g.drawString((100*r/c)+"%",i+k*BAR_WIDTH+r*BAR_WIDTH/3,y+(m+MARGIN)/2);
		} else {
			g.drawString((100*r/c)+"%",i+k*BAR_WIDTH+r*BAR_WIDTH/2-CHAR_WIDTH,y+(m+MARGIN)/2);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		int x,y;

		x=e.getX();
		y=0;
		// Pulls x left so a popup of popupWidth ends at the row's right edge, using the size set
		// by showPopup.
		if (e.getX()+popupWidth>this.getWidth()) {
			x=this.getWidth()-popupWidth;
		}
		if (e.getY()+popupHeight>this.getHeight()) {
			y=0;
		}
		popup.show(this,x,y);
	}
}
