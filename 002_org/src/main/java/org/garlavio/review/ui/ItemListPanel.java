/*
 * Swing panel listing one PageInfo row per Fingerprint in an AttemptTracker's content list, each
 * with the Fingerprint's label and the value values[0] minus values[5]. refresh recomputes those
 * values into the existing rows by position and then redraws the list panel.
 */
package org.garlavio.review.ui;

import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.tree2.Fingerprint;
import org.garlavio.gui.panels.ListScrollPanel;
import org.garlavio.gui.panels.PageInfo;

public class ItemListPanel extends JPanel {
	private ListScrollPanel listPanel;
	private Vector rowList;
	private AttemptTracker statistics;
	private static final long serialVersionUID=1L;

	public static void main(String[] a) {
	}

	public ItemListPanel(AttemptTracker p) {
		super();
		statistics=p;
		Vector k=statistics.getContentList();
		int i,t;
		Fingerprint b;
		String s;
		PageInfo r;
		int j;
		int[] v;

		t=k.size();
		rowList=new Vector(t);
		i=0;
		while (i<t) {
			b=(Fingerprint)k.elementAt(i);
			s=b.getLabel();
			v=b.getValues();
			// For values 10 and 3 at positions 0 and 5, the row shows 7.
			j=v[0]-v[5];
			r=new PageInfo(s,j);
			i++;
			rowList.add(r);
		}
		listPanel=new ListScrollPanel(rowList);
		add(listPanel);
	}

	public void refresh() {
		Vector statsList=statistics.getContentList();
		Fingerprint h;
		PageInfo q;
		int i=0;
		// Only the rows built by the constructor are updated. The content list must still be at
		// least that long and in the same order, and entries added since then get no row.
		int l=rowList.size();
		while (i<l) {
			h=(Fingerprint)statsList.elementAt(i);
			int [] e=h.getValues();
			int k=e[0]-e[5];
			q=(PageInfo)rowList.elementAt(i);
			i++;
			q.setValue(k);
		}
		listPanel.refresh();
		repaint();
	}
}
