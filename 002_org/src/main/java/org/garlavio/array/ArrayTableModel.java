package org.garlavio.array;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.Value;

public class ArrayTableModel extends AbstractTableModel {

	/**
	 * The array that holds the values being edited.
	 */
	private ArrayNode rootElement;
	
	/**
	 * The array that holds the expected values.
	 */
	private ArrayNode columnRoot;
	
	/**
	 * True if the table should be editable.
	 */
	private boolean editable;
	
	/**
	 * The number of dimensions manipulated by the model.
	 */
	private int dimensions; 

	/**
	 * Array to track the state of individual cells.
	 */
	private int[][] cellStates;

	/**
	 * Returns the display text for the value
	 * pointed to by the variable at the specified location.
	 * 
	 * @param row the row location of the variable
	 * @param column the column location of the variable
	 */
	public String getDisplayText(int row, int column) {
		Variable var = getCell(row, column);
		return var.getText();
	}
	/**
	 * Ctor
	 * 
	 * @param root the array to wrap.
	 */
	public ArrayTableModel(ArrayNode root, ArrayNode answer, boolean editable) {
	  rootElement = root;
	  columnRoot = answer;
	  Vector dims = rootElement.getDimensions();
	  dimensions = dims.size();
	  this.editable = editable;
	  cellStates = buildStates(dims);
	}

	private Variable findCell(ArrayNode rt, int row, int col) {
		// handle multi-dimensional arrays
		if (rt.getDimensions().size() >= 2) {
			return (Variable) ((ArrayNode)rt.getChild(row)).getChild(col);
		}
		return (Variable) rt.getChild(row);
	}
	
	/**
	 * Return the value pointed to by the cell at
	 * (row, col).
	 * 
	 */
	@Override
	public Object getValueAt(int row, int col) {
	  Variable var = getCell(row, col);
	  return var.getValue();		
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return rootElement.childCount();
	}
	
	private Variable getCell(int row, int col) {
		return findCell(rootElement, row, col);
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		if (dimensions >= 2) {
			return ((ArrayNode)rootElement.getChild(0)).childCount();
		}
		return 1;
	}

	public static void main(String[] args) {
	}
	
	/**
	 * Sets the value of the variable at cell (ix, jx)
	 * to the value parsed from o. In addition, update the state array.
	 */
	@Override
	public void setValueAt(Object o, int ix, int jx) {
		Variable v = getCell(ix, jx);
		o = Value.parse(o.toString());
		v.setValue(o);
		if (((Value) o).isSameAs(findCell(columnRoot, ix, jx).getValue())) {
		  cellStates[ix][jx] = 1;
		} else {
		  cellStates[ix][jx] = 3;	
		}
		fireTableCellUpdated(ix, jx);		
	}
	
	private int[][] buildStates(Vector dims) {
	  int rows = ((Integer) dims.firstElement()).intValue();
	  int columns = 1;
	  if (dims.size() > 1) {
	    columns = ((Integer) dims.elementAt(1)).intValue();	
	  }
	  int[][] states = new int[rows][columns];
	  for (int i = 0; i < rows; i++) {
	    for (int j = 0; j < columns; j++) {
	      states[i][j] = 0;	
	    }
	  }

	  return states;
	}
	
	public int getState(int row, int col) {
	  return cellStates[row][col];
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int arg0) {
		return new String("[" + arg0 + "]");
	}
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int arg0) {
		return CommandParser.class;
	}
	/**
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int arg0, int arg1) {
		return editable;
	}
}
