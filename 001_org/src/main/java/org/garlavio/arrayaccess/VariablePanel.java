/*
 * Displays an array variable's elements in a JTable, reading each cell through elementAt from the
 * panel's variable and, for colouring, from its expected array. The table is rows by columns,
 * taken from the first one or two entries of the array's collected dimensions. When the base panel
 * sets editable, an edited cell is parsed into a Literal and stored on the element. The panel then
 * adds a note to the session, refreshes that cell and fires its action. Under feedback type 1,
 * each cell is coloured by whether the variable's element has the same data as the expected
 * element.
 */
package org.garlavio.arrayaccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.garlavio.charcodes.Literal;
import org.garlavio.compiler.eval.BasePanel;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.settings.Fonts;

/**
 * Shows the elements of an array variable in a table, one row per element
 * (one row per row of a two-dimensional array). The cells can be edited
 * when an expected value is given.
 */
public class VariablePanel extends BasePanel {
	private static final long serialVersionUID = 1L;

	private JTable table;
	private int rows;
	private int columns;

	public VariablePanel(ActionListener listener, SessionRecorder recorder,
			TemplateGroup array, TemplateGroup student, String text) {
		super(listener, recorder, array, student, text);
		Vector dimensions = array.collectDimensions();
		// The first dimension gives the row count, and a one-dimensional array gets a single
		// column; dimensions [3] give a 3 by 1 table, and [2, 4] give 2 by 4. Any third dimension
		// is ignored, and each entry used must be an Integer or the cast fails.
		rows = ((Integer) dimensions.elementAt(0)).intValue();
		columns = dimensions.size() > 1 ? ((Integer) dimensions.elementAt(1)).intValue() : 1;

		table = new JTable(new ElementModel()) {
			private static final long serialVersionUID = 1L;

			public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
				Component c = super.prepareRenderer(renderer, row, column);
				// Swing reuses one renderer component for many cells, so the background is reset
				// on every call; otherwise a colour set for one cell would carry over to the next.
				c.setBackground(Color.white);
				if (editable && TutorSettings.defaultFeedbackType == 1) {
					// Colouring applies only to an editable panel, and only when the feedback
					// setting is 1. The two elements at the same row and column are compared with
					// sameAs on their data.
					if (elementAt(variable, row, column).getData().sameAs(elementAt(expected, row, column).getData()))
						c.setBackground(Fonts.MATCH_BACKGROUND);
					else
						c.setBackground(Fonts.MISMATCH_BACKGROUND);
				}
				return c;
			}
		};
		table.setFont(Fonts.FONT);
		// Without a header the table shows only the element values.
		table.setTableHeader(null);

		label = new JLabel(text);
		label.setFont(Fonts.FONT);
		setLayout(new BorderLayout());
		add(label, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		// The height grows with the row count: three rows give MARGIN plus four SPACING units.
		setPreferredSize(new Dimension(PREFERRED_WIDTH, MARGIN + SPACING * (rows + 1)));
	}

	/** The element in the given row and column of the array. */
	private static ExpressionParser elementAt(Object array, int row, int column) {
		// The row picks a child of the array; when that child is itself a TemplateGroup (a row of
		// a two-dimensional array), the column picks within it. For a one-dimensional array the
		// column is always 0 and is not used.
		Object child = ((TemplateGroup) array).getChild(row);
		if (child instanceof TemplateGroup)
			child = ((TemplateGroup) child).getChild(column);
		return (ExpressionParser) child;
	}

	private class ElementModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return rows;
		}

		public int getColumnCount() {
			return columns;
		}

		public Object getValueAt(int row, int column) {
			return elementAt(variable, row, column).getData().toString();
		}

		public boolean isCellEditable(int row, int column) {
			return editable;
		}

		public void setValueAt(Object value, int row, int column) {
			ExpressionParser element = elementAt(variable, row, column);
			// The order matters: the value is stored before the note is built, so the note shows
			// the new data, and listeners are told only after the cell has been refreshed.
			element.setValue(Literal.parse(value.toString()));
			session.addNote(element.getResolvedName() + " = " + element.getData());
			fireTableCellUpdated(row, column);
			fireAction();
		}
	}
}
