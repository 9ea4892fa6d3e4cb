/*
 * Swing panel that shows an AttemptTracker's results in one of three modes chosen by
 * TutorSettings.feedbackType: 0 draws only the white background, 1 a row of six counts under a
 * heading, and 2 one line per Fingerprint in the content list. Incoming actions set visibility
 * from showMenusFlag. A "STAGE ENDED" command also writes each content entry's text to the
 * ActivityRecorder at level 4 before repainting.
 */
package org.garlavio.answer2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.garlavio.gui.BasePanel;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.Fingerprint;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.tree.SectionList;

public class StatisticsPanel extends BasePanel {
	private AttemptTracker results;
	private ActivityRecorder output;
	public static final String TITLE="Student View";
	private Font font;
	private FontMetrics fontMetrics;
	private static final long serialVersionUID=1L;

	/**
	 * Builds the font and its metrics once, from the first Graphics passed in; later calls keep
	 * them.
	 */
	public void initFont(Graphics g) {
		if (font==null) {
			font=new Font("SansSerif",Font.PLAIN,12);
			fontMetrics=g.getFontMetrics(font);
		}
	}

	private void drawItemBars(Graphics g,int x,int y) {
		Fingerprint h;
		Vector v,o;
		int i,t,m;

		v=results.getContentList();
		o=v;
		g.drawString(SectionList.unscramble(""),x,y);
		m=40;
		t=o.size();
		i=0;
		// Each Fingerprint draws its own values 15 pixels below the previous line, the first one
		// line under the heading, with 40 passed through as m.
		while (i<t) {
			h=(Fingerprint)v.elementAt(i);
			h.drawValues(g,x,y+15*(i+1),m);
			i++;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!TutorSettings.showMenusFlag) {
			setVisible(false);
		} else {
			setVisible(true);
		}
		if (e.getActionCommand().equals("STAGE ENDED")) {
			showDetails();
		}
		repaint();
	}

	private void drawLegend(Graphics g,int x,int y) {
		int i,t,q;
		int[] n;

		// getCounts must return at least six values. The first is drawn at x+40 and the sixth at
		// x+240, 30 pixels below the heading.
		n=results.getCounts();
		t=6;
		g.drawString("Generated Correct Partial Wrong Missed Not Attempted",x,y);
		q=40;
		i=0;
		y+=30;
		while (i<t) {
			g.drawString(new String(n[i]+""),x+(i+1)*q,y);
			i++;
		}
	}

	private void showDetails() {
		Vector v;
		int t,i;

		v=results.getContentList();
		output.addEntry("Detailed Statistics:",4);
		output.addEntry(ActivityRecorder.xorString(""),4);
		t=v.size();
		i=0;
		while (i<t) {
			output.addEntry(v.elementAt(i++).toString(),4);
		}
	}

	public StatisticsPanel(AttemptTracker r,ActivityRecorder o) {
		results=r;
		output=o;
		setPreferredSize(new Dimension(400,2000));
	}

	@Override
	public void paintComponent(Graphics g) {
		initFont(g);
		g.setFont(font);
		// The background is set before super.paintComponent so the base paint clears to white.
		// feedbackType values other than 1 and 2 draw nothing more.
		this.setBackground(Color.white);
		super.paintComponent(g);
		switch (TutorSettings.feedbackType) {
		case 0:
			return;

		case 1:
			drawLegend(g,10,15);
			return;
		case 2:
			drawItemBars(g,10,15);
		}
	}
}
