/*
 * Lays out one LabelledProgressBar per BoundedValue in a single column, keeping rows parallel to
 * sources by index. refreshAll refreshes each bar, then raises the shared maximum to the next
 * multiple of ten above the largest value and pushes it to every bar and source. It finally
 * resizes the grid to a quarter of the main frame's area.
 */
package org.garlavio.messages.ui;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.services.MainFrame;

public class ProgressGrid extends JPanel {
	/**
	 * The maximum only ever grows; it starts at zero, so the first refresh with any values always
	 * sets it.
	 */
	private int maximum = 0;

	private int rowCount;

	private Vector sources, rows;

	private static final long serialVersionUID = 1L;

	private void updateSize() {
		// Half the main frame's width and height, less ten pixels each.
		int width = MainFrame.frameWidth / 2 - 10;
		int height = MainFrame.frameHeight / 2 - 10;
		setPreferredSize(new Dimension(width, height));
		revalidate();
	}

	public static void main(String[] args) {
	}

	public ProgressGrid(Vector results) {
		sources = results;
		rowCount = sources.size();
		rows = new Vector(rowCount);
		setLayout(new GridLayout(rowCount, 1));
		LabelledProgressBar row;
		int r;
		for (r = 0; r < rowCount; r++) {
			row = new LabelledProgressBar((BoundedValue) sources.elementAt(r));
			rows.addElement(row);
			add(row);
		}
		updateSize();
	}

	private void updateMaximum() {
		int newMaximum;
		// A smaller computed maximum is ignored, so bars never shrink their scale after values
		// drop.
		if (maximum < (newMaximum = computeMaximum())) {
			maximum = newMaximum;
			int r;
			for (r = 0; r < rowCount; r++) {
				((LabelledProgressBar) rows.elementAt(r)).setMaximum(maximum);
				((BoundedValue) sources.elementAt(r)).ensureMax(maximum);
			}
		}
	}

	public void refreshAll() {
		int r;
		for (r = 0; r < rowCount; r++) {
			((LabelledProgressBar) rows.elementAt(r)).refresh();
		}
		updateMaximum();
		updateSize();
		repaint();
	}

	private int computeMaximum() {
		int max = 0;
		int i, value;
		for (i = 0; i < rowCount; i++) {
			if (max < (value = ((BoundedValue) sources.elementAt(i)).getValue())) {
				max = value;
			}
		}
		// Always strictly above the largest value: 37 gives 40, 40 gives 50, and 0 gives 10.
		return ((max / 10) + 1) * 10;
	}

}
