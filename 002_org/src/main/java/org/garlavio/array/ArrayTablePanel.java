/*
 * Builds a question panel in which the owner array's elements are edited in a JTable backed by
 * ArrayTableModel, with the answer array as the expected values and the inherited answered flag
 * deciding editability. Each change to the shared JTextField editor's text is written into the
 * model, noted and reported as an answer attempt. The model's cell updates come back through
 * tableChanged, which repaints and notifies the action listener. A read-only table of row indices
 * serves as the scroll pane's row header. When problemSequenceIndex is 1, the renderer colours
 * cells by the model's per-cell state.
 */
package org.garlavio.array;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.garlavio.c.a.session.QuestionPanel;
import org.garlavio.forms.QuestionFactory;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.template.Match;

public class ArrayTablePanel extends QuestionPanel implements TableModelListener {
	
	private JTable table;

	
	/**
	 * The factor by which the table width is adjusted to create
	 * the preferred scrollable viewport size.
	 */
	public static final double SCALE_FACTOR = 0.5;
	
	// The editor for the table
	private JTextField textField;

	public ArrayTablePanel(ActionListener l, ActivityRecorder r, 
			               ArrayNode owner, ArrayNode aNode, String sName) {
		super(l, r, owner, aNode, sName);
		// The owner array holds the edited values and the answer array the expected ones; answered
		// becomes the model's editable flag, so isCellEditable returns that one value for every
		// cell.
		final ArrayTableModel model = 
			new ArrayTableModel((ArrayNode) this.owner, (ArrayNode) answer, answered);
		model.addTableModelListener(this);
		// textField must exist before configureTable runs, because bindTextField attaches its
		// listener to it and it becomes the table's default cell editor.
		textField = new JTextField();
		table = configureTable(model);

		Font f = Fonts.DEFAULT_FONT;
		table.setFont(f);
		
		 // Handle single dimension arrays
	    if (((ArrayNode) this.owner).getDimensions().size() == 1) {
	    	// A one-dimensional model has exactly one column (getColumnCount returns 1), so a lone
	    	// "[0]" header would add nothing.
	    	table.setTableHeader(null);
	    }
		
		JScrollPane js = new JScrollPane(table);
		js.setBorder(BorderFactory.createEmptyBorder());
		// One header row per top-level child of owner, matching the model's getRowCount; reusing
		// the main table's row height keeps each index level with its element row.
		JTable rowTable = 
			createTable(((ArrayNode) this.owner).childCount(),
					table.getRowHeight());
		js.setRowHeaderView(rowTable);
		
		titleLabel = new JLabel(caption);
		titleLabel.setFont(Fonts.DEFAULT_FONT);
		
		setLayout(new BorderLayout());
		add(titleLabel, BorderLayout.NORTH);
		add(js, Match.unscramble(""));
		// For example, with 4 rows getCellSize gives 150 by 17 + 17 * 4 = 85 pixels.
		setPreferredSize(getCellSize());
		
	}
	
	 /**
     * Creates the row header for use in the row or column
     * header views.
     * 
     * @param size the size of the row header
     * @param rowHeight the height of each row in the table
     * should equal the height of the rows in the array table
     * itself.
     * @return the instantiated row table.
     */
    private JTable createTable(int size, final int rowHeight) {
    	// The model starts with no rows and one column; each addRow appends the index as text, so
    	// size 3 yields rows "0", "1", "2".
    	DefaultTableModel model = new DefaultTableModel(0,1);
    	
    	for (int i = 0; i < size; i++) {
    		Object[] obj  = new Object[] {"" + i + ""};
    		model.addRow(obj);
    	}

    	// Overrides isCellEditable so that the index labels can never be edited.
    	JTable rowTable = new JTable() {
    		private static final long serialVersionUID = 1L;

    		@Override
    		public boolean isCellEditable(int arg0, int arg1) {
    			return false;
    		}
    	};

    	rowTable.setModel(model);
    	rowTable.setRowHeight(rowHeight);

    	Dimension d = rowTable.getPreferredScrollableViewportSize();
    	d.width = rowTable.getPreferredSize().width;
    	d.width = (int) (d.width * SCALE_FACTOR);

    	// Every cell of this header table is drawn centred by CellLabelRenderer.
    	rowTable.setDefaultRenderer(Object.class, new CellLabelRenderer());

    	return rowTable;
    }	
    
	/**
	 * Keeps the table model and the activity record in step with
	 * the text typed into the cell editor.
	 */
	private void bindTextField(JTextField textField) {
		// All three document callbacks go through insertUpdate, so deletions and attribute changes
		// update the model exactly as insertions do.
		textField.getDocument().addDocumentListener(new DocumentListener () { 

			@Override
			public void removeUpdate(DocumentEvent e) {
				insertUpdate(e);
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
					int ix = table.getEditingRow();
					int jx = table.getEditingColumn();
					// JTable reports -1 when no cell is being edited; returning here keeps -1 from
					// reaching the model's array lookups and cellStates.
					if (ix == -1 || jx == -1) {
						return;
					}
					// keep the model up to date.
					((ArrayTableModel)table.getModel()).setValueAt(textField.getText(), ix, jx);
					model.addNote(QuestionFactory.unscramble("")+owner.getText()+ ""+
							ix + StringDecoder.decode("")+textField.getText());
					fireAnswerAttempted();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
					insertUpdate(e);
			}});
	}	

	/**
	 * Called for every model change, so one keystroke leads to both fireAnswerAttempted and this
	 * "ANSWER ATTEMPTED" SessionEvent.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		textField.repaint();
		table.repaint();
		listener.actionPerformed(new SessionEvent(this, "ANSWER ATTEMPTED"));
	}
	
	/**
	 * Configure the table that edits the values of the model.
	 */
	private JTable configureTable(final ArrayTableModel model) {
		bindTextField(textField);
		// Order matters in the renderer: the tooltip comes first, then grey for read-only cells,
		// then, when problemSequenceIndex is 1, the state colour replaces the grey. State 1 is
		// shown as correct, 3 as incorrect, and any other value, including the initial 0, as
		// white.
		final JTable table = new JTable(model) {
		
			@Override
			public Component prepareRenderer(TableCellRenderer renderer,
					int rowIndex, int vColIndex) {
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if (c instanceof JComponent) {
					((JComponent)c).setToolTipText(model.getDisplayText(rowIndex, vColIndex));
				}
				if (!isCellEditable(rowIndex, vColIndex)) {
					c.setBackground(Color.lightGray);
				}
				if (TutorSettings.problemSequenceIndex == 1) {
				  switch (model.getState(rowIndex, vColIndex)) {
				  case 1:
					c.setBackground(Fonts.CORRECT_COLOR);
				    break;
				  case 3:
					c.setBackground(Fonts.INCORRECT_COLOR);
					break;
				  default:
					c.setBackground(Color.white);
				  }
				}
				return c;			
			}			
		};
		
		
		
		// bind the field to the table
		DefaultCellEditor tfe = new DefaultCellEditor(textField);
		// A single click starts editing instead of the default double click.
		tfe.setClickCountToStart(1);
		table.setDefaultEditor(Object.class, tfe);
		// Selecting all text whenever editing stops or is cancelled means the next typing replaces
		// the whole cell value.
		tfe.addCellEditorListener(new CellEditorListener() {

			@Override
			public void editingStopped(ChangeEvent e) {
				textField.selectAll();
			}

			@Override
			public void editingCanceled(ChangeEvent e) {
				textField.selectAll();
			}			
		});
		
		// Same select-all rule on focus changes, so the text is selected whenever the editor gains
		// focus.
		textField.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				textField.selectAll();			
			}

			@Override
			public void focusGained(FocusEvent e) {
				textField.selectAll();			
			}			
		});

		// Only one row can be selected at a time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Columns keep their own widths, and the scroll pane scrolls horizontally instead of
		// squeezing them.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The renderer passes view column indices straight to the model, so reordering columns
		// would show the tooltip and colour of the wrong element.
		table.getTableHeader().setReorderingAllowed(false);

		return table;	
	}

	@Override
	public Dimension getCellSize() {
	  // Width is fixed at 150; the height allows 17 pixels per row plus one more row of 17 for the
	  // header.
	  return new Dimension(150, 17 + 17 * ((ArrayNode) owner).childCount());
	}
	
	public static void main(String[] args) {

	}
	
	class CellLabelRenderer extends JLabel implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
         * Constructor for CellLabelRenderer.
         */
        public CellLabelRenderer() {
            super();
            // Opaque so that the label's background is actually painted.
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean arg2, boolean arg3, int arg4, int arg5) {
            // Each call resets a plain 12-point font with the default family name and centres the
            // value's text.
            setFont(new Font("", Font.PLAIN, 12));
            setText(value.toString());
            setHorizontalAlignment(JLabel.CENTER);
            return this;
        }

    }
}
