/*
 * Builds one editing panel per item, using TextFieldPanel for ExpressionParser models and
 * VariablePanel for TemplateGroup models. The panels are laid out two to a row in a scrolling
 * grid. Construction stores the items and the session recorder and builds the layout once, and
 * action events reaching this panel are not acted on.
 */
package org.garlavio.cache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.lesson.sequence.LessonPlan;
import org.garlavio.regex.RegexCaseRunner;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.TextFieldPanel;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.arrayaccess.VariablePanel;
import org.garlavio.view.BasePanel;

	/**
	   Shows a panel for each item's variable in a two-column grid.
	 */

public class ItemGridPanel extends BasePanel {

	private Vector items;

	private static final int COLUMNS = 2;

	private SessionRecorder resources;

	/**
	 * Events from child panels stop here, and nothing is forwarded.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Keeps one slot per part in input order, and a model of any other type leaves its slot null.
	 * Each title combines the model's resolved name with the part's label.
	 */
	private Vector createCells(Vector varTrees) {
		final int len = varTrees.size();
		Vector result = new Vector(len);
		// Typed as the eval package's BasePanel, not the view package's class that this panel
		// extends.
		org.garlavio.compiler.eval.BasePanel tmp;

		Part basePart;
		Variable theModel;

		for (int i=0; i<len; i++) {
			basePart = (Part) varTrees.elementAt(i);
			theModel = basePart.getModel();
			tmp = null;

			if (theModel instanceof ExpressionParser) {
				tmp = new TextFieldPanel(this, resources,
				(ExpressionParser) theModel, null,
				(new StringBuilder(RegexCaseRunner.xorDecode("")))
				.append(theModel.getResolvedName())
				.append(LessonPlan.decode(""))
				.append(basePart.getLabel())
				.append(RegexCaseRunner.xorDecode("")).toString());
			} else if (theModel instanceof TemplateGroup) {
				tmp = new VariablePanel(this, resources,
				(TemplateGroup) theModel, null, new StringBuilder(
				LessonPlan.decode("")).append(
				theModel.getResolvedName()).append(
				RegexCaseRunner.xorDecode("")).append(
				basePart.getLabel()).append(
				LessonPlan.decode("")).toString());
			}
			result.add(tmp);
		}
		return result;
	}

	public ItemGridPanel(Vector varTrees, SessionRecorder resources) {
		setBackground(Color.white);
		items = varTrees;
		this.resources = resources;
		layoutGrid();
	}

	public static void main(String[] args) {
	}

	private void layoutGrid() {
		Vector subPanels;
		JPanel panel;

		// Clears earlier children before the new scroll pane is added.
		this.removeAll();
		subPanels = createCells(items);
		final int len = subPanels.size();
		panel = new JPanel();
		panel.setBackground(Color.white);
		// Rows are len/2 rounded up, so 5 panels give 3 rows and 4 give 2. With no panels, zero
		// rows lets GridLayout size freely.
		panel.setLayout(new GridLayout(len % 2 == 0 ? len / 2 : len / 2 + 1,
				COLUMNS));

		for (int i=0; i<len; i++) {
			panel.add((JPanel) subPanels.elementAt(i));
		}

		setLayout(new BorderLayout());
		add(new JScrollPane(panel), RegexCaseRunner.xorDecode(""));
		this.validate();
	}

}
