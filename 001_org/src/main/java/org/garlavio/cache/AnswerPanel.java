/*
 * Builds a scrollable column of NavigationPanel views, one for each item whose check() is true,
 * pairing each item with the answer at the same index. In mode 0, both the item and the answer
 * vectors are regrouped so that parts with equal resolved names sit next to each other. That
 * regrouping happens both at construction and in setMode, and each of those paths then rebuilds
 * the whole view. Each child view is given this panel, and actionPerformed passes only "ANSWER
 * ATTEMPTED" commands on to the listener supplied to the constructor.
 */
package org.garlavio.cache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.BasePanel;

	/**
	   Shows the checked items beside their answers in a scrollable list.
	 */

public class AnswerPanel extends BasePanel {

	/**
	 * Paired with items by index. It must hold at least as many elements as items, because
	 * buildItemViews reads answers.elementAt(i) for every item index.
	 */
	private Vector answers;
	private SessionRecorder resources;
	public final static int MODE_GRID = 1;

	private final static int MODE_LIST = 1;

	/**
	 * Receives only the events that actionPerformed lets through.
	 */
	private ActionListener listener;
	private final static int MODE_DEFAULT = 0;
	private JPanel panel;


	/**
	   Rebuild the panel from the current items and answers.
	 */
	void rebuildLayout() {
		// Clears the previous scroll pane so that repeated calls from setMode do not stack views.
		removeAll();
		
		JPanel borderPanel;
		final int fullWidth = 450;
		final int springPad = 5;
		final int springStart = 0;
		final boolean useSprings = false;
		SpringLayout springLayout = null;
		JPanel view;

		Vector allGUIs = buildItemViews();
		final int len = allGUIs.size();
		borderPanel = new JPanel();
		borderPanel.setBackground(Color.white);

		if (useSprings) {
			springLayout = new SpringLayout();
			borderPanel.setLayout(springLayout);
		}
		else {
			// One column with one equal-height row per view. When no item passes check(), len is
			// 0, and GridLayout treats zero rows as "as many as needed".
			borderPanel.setLayout(new GridLayout(len, 1));
		}


		for (int i=0; i<len; i++) {
			view = (JPanel) allGUIs.elementAt(i);
			borderPanel.add(view);
		}

		if (useSprings) {
			layoutVertically(allGUIs, borderPanel, springLayout, springStart,
					springPad);
			borderPanel.setPreferredSize(new Dimension(fullWidth, 800));
		}

		// The scroll pane fills the single cell of the one-by-one grid set in the constructor.
		add(new JScrollPane(borderPanel));
		this.validate();
	}

	public static void main(String[] args) {
	}

	// Reorders the parts so that parts with the same resolved name sit together.
	private Vector groupByLabel(Vector origVector) {
		Vector result = new Vector(origVector.size());
		// Works on a shallow copy of the vector, so the caller's vector keeps its order.
		Vector clone = (Vector) origVector.clone();
		Vector backup;
		String label = "";
		String label2 = "";
		Part basePart, basePart2;

		backup = clone;
		// Each pass takes the first remaining part's name, moves every part with that name to
		// result in order, and removes them from clone. The first part always matches itself, so
		// each pass shrinks clone and the loop ends. For example, labels a,b,a,c,b become
		// a,a,b,b,c.
		while (!backup.isEmpty()) {
			int i = 0;

			basePart = (Part) clone.elementAt(i);
			label = basePart.getModel().getResolvedName();

			do {
				basePart2 = (Part) clone.elementAt(i);
				label2 =  basePart2.getModel().getResolvedName();

				if (label.equals(label2)) {
					result.add(basePart2);
					clone.remove(i);
				}
				else {
					i++;
				}
			} while (i < clone.size() && !clone.isEmpty());

			backup = clone;
		}

		return result;
	}

	private Vector buildItemViews() {
		NavigationPanel navView;
		Vector allGUIs = null;
		Part basePart, basePart2;

		final int len = items.size();
		allGUIs = new Vector(len);

		// i and ct always advance together, so both equal the item index.
		for (int i=0, ct=0; ct < len; ct++, i++) {
			basePart = (Part) items.elementAt(i);
			basePart2 = (Part) this.answers.elementAt(i);
			// Items that fail check() get no view, so there can be fewer views than items.
			if (basePart.check()) { 
				navView = new NavigationPanel(this,
						resources, (TreeNode) basePart, (TreeNode) basePart2);
				allGUIs.add(navView);
			}
		}
		return allGUIs;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (this.mode == MODE_DEFAULT) {
			// Regrouping an already grouped vector keeps its order, so repeated setMode(0) calls
			// do not reshuffle.
			this.items = groupByLabel(this.items);
			this.answers = groupByLabel(this.answers);
		}
		this.rebuildLayout();
	}

	public Vector getItems() {
		return items;
	}

	private Vector items;

	private int mode;

	public int getMode() {
		return mode;
	}

	public AnswerPanel(ActionListener ae, SessionRecorder resources,
			Vector theItems, Vector answers, int mode) {
		setBackground(Color.white);
		listener = ae;
		this.resources = resources;
		items = theItems;
		this.answers = answers;
		this.mode = mode;

		// Grouping happens before the first rebuild, so the initial view is already grouped.
		if (this.mode == MODE_DEFAULT) {
			items = groupByLabel(items);
			this.answers = groupByLabel(this.answers);
		}
		// MODE_LIST is 1, so this is a one-by-one grid that holds the scroll pane.
		this.setLayout(new GridLayout(MODE_LIST, 1));
		rebuildLayout();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any other command from a child view stops here.
		if (e.getActionCommand().equals("ANSWER ATTEMPTED")) {
			listener.actionPerformed(e);
		}
	}

}
