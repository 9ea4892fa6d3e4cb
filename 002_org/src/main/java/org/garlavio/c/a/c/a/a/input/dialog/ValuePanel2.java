package org.garlavio.c.a.c.a.a.input.dialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.gui.BasePanel;

/**
 * A row of ComboPanels, one per digit, whose selections are checked
 * against the expected values.
 *
 * @see ValuePanel 
 */
public 
class ValuePanel2 extends BasePanel {
	// Whether the first cell is created as a special cell.
	protected boolean firstSpecial;

	// One cell per digit
	protected ComboPanel[] cells;
	// Number of digits in the panel
	protected int cellCount;
	// The expected digit values
	protected int [] values;
	// Number base passed to each cell
	protected NumberBase owner;

	public int[] getValues() {
		return values;
	}

	public void setValues(int[] values) {
		this.values = values;
		for(int i = 0, j = 0; j < cellCount; j++) {
			cells[i++].clear();
		}
	}

	public ValuePanel2(NumberBase pageOwner, int[] panelValues, int size, boolean first) {
		setBackground(Fonts.BACKGROUND);
		owner = pageOwner;
		values = panelValues;
		cellCount = size;
		firstSpecial = first;
		cells = new ComboPanel[size];
		int i = 0;
                int power = size - 1;
		for(int j = i; j < size; j++) {
			createCell(i,pageOwner,power, first && i == 0);
			i++;
                	power--;
		}
		buildLayout();
	}

	/**
	 * Creates the panel and adds the given listener to each of its cells.
	 *
	 * @param pageOwner The NumberBase passed to each cell
	 * @param panelValues The expected digit values
	 * @param size The number of digits required
	 * @param first Whether or not the first digit is specially interpreted
	 * @param listen Listener added to every cell
	 */
	public ValuePanel2(NumberBase pageOwner, int[] panelValues, int size, boolean first,
			ActionListener listen) {
		this(pageOwner,panelValues,size,first);
		for(int i = 0, j = 0; j < size; j++) {
			cells[i++].addListener(listen);
		}
	}

	public ComboPanel[] getCells() {
		return cells;
	}

	public int getCellCount() {
		return cellCount;
	}

	protected void createCell(int index, NumberBase pageOwner, int val, boolean first) {
		cells[index] = new ValuePanel(pageOwner,val,first);
	}

	protected void addSeparator(JPanel holder) {
		JLabel separator = new JLabel();
		separator.setBackground(Fonts.BACKGROUND);
		separator.setPreferredSize(new Dimension(7,10));
		holder.add(separator);
	}

	public NumberBase getOwner() {
		return owner;
	}

	/**
	 * Adds the given ActionListener to all ComboPanels maintained
	 * by this object.
	 */
	public void attachListener(ActionListener listener) {
		for(int i = 0; i < cellCount;) {
			cells[i++].addListener(listener);
		}
	}	

	public void buildLayout() {
		JPanel container = new JPanel();
		container.setBackground(Fonts.BACKGROUND);
		setLayout(new FlowLayout());
		for(int i = 0, j = 0; j < cellCount; j++) {
			// Separators go between cells, not after the last one.
			container.add(cells[i++]);
			if(i != cellCount) addSeparator(container); 
		}
		add(container);
		attachListener(this);
	}

	public int [] collectValues() {
		int [] values = new int[cellCount];
		for(int i = 0; i < cellCount; i++) {
			values[i] = cells[i].getSelectedValue();
		}
		return values;
	}	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(TutorSettings.problemSequenceIndex == 2 || TutorSettings.problemSequenceIndex == 1) {
			for(int i = 0; i < cellCount; i++) {
				ComboPanel combo = cells[i];
				if(combo.matches((JComboBox)e.getSource())) {
					int valIndex = cellCount - combo.getIndex() - 1;
        				int cellVal = combo.getSelectedValue();
					if(cellVal == values[valIndex]) {
						combo.showIcon();
					} else {
						combo.resetSlider();
					}
				}
			}
		}
	}
}
