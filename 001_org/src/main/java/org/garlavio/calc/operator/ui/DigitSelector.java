/*
 * An abstract panel for choosing one digit: a combo box of digit texts above a Gauge used for
 * correct or wrong feedback. The constructor creates the gauge and then calls buildUi. buildUi
 * stacks the leading components, the combo, the trailing components and the gauge, then fills the
 * combo through addItems. Subclasses customise the panel by overriding these hooks, which run
 * during construction, before the subclass's own field initialisers.
 */
package org.garlavio.calc.operator.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.Gauge;

public abstract class DigitSelector extends JPanel
{

	/**
	 * Digit position given by the owning row. SelectorRow gives the leftmost selector the highest
	 * index.
	 */
	protected int index ;  
	protected Gauge feedback ;
	protected JComboBox combo ;
	protected boolean special ;
	protected NumberBase model ;

	/*
	 * Returns the value selected by the user.
	 */
	public int getValue() 
	{
		// Parses the selected item's text, so every combo entry must be a decimal number unless a
		// subclass overrides this method.
		return Integer.parseInt((String) combo.getSelectedItem()) ;
	}

	public void reset() 
	{
		// Selects the first entry, which is 0 when addItems is not overridden, and clears the
		// icon.
		combo.setSelectedIndex(0) ;
		feedback.setIcon(null) ;
	}

	public void clearIcon()
	{
		feedback.setIcon(null) ;
	}

	public void addActionListener(ActionListener listener) 
	{
		combo.addActionListener(listener) ;
	}

	/*
	 * -----------------------------------------------------------------------------
	 *
	 * Feedback
	 * 
	 * How we respond to the user with a positive or negative feedback. 
	 */ 

	public void markCorrect() 
	{
		// The gauge levels used here are 1 for a correct digit and 3 for a wrong one.
		feedback.setLevel(1) ;
	}

	public void markWrong() 
	{
		feedback.setLevel(3) ;
	}

	public boolean isComboBox(Object o) 
	{
		return o.equals(combo) ;
	}

	public int getIndex() 
	{
		return index ;
	}

	public NumberBase getModel()
	{
		return model ;
	}

	/*
	 * Layout, top to bottom
	 *   leading components
	 *   combobox
	 *   trailing components
	 *   status
	 */

	protected void addLeadingComponents()
	{
		// Nothing to do by default
	}

	protected void addTrailingComponents()
	{
		// Nothing to do by default
	}

	protected void buildUi() 
	{
		setBackground(Fonts.background) ;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS)) ;

		combo = new JComboBox() ;
		combo.setAlignmentX(Component.CENTER_ALIGNMENT) ;
		combo.setMaximumSize(new Dimension(50, 20)) ;
		feedback.setAlignmentX(Component.CENTER_ALIGNMENT) ;
		feedback.setPreferredSize(new Dimension(50,70)) ;

		addLeadingComponents() ;

		add(combo) ;
		addTrailingComponents() ;
		add(feedback) ;

		// Feedback type 0 hides the gauge entirely.
		if (TutorSettings.defaultFeedbackType == 0)
			feedback.setVisible(false) ;

		setPreferredSize(new Dimension(50, 65)) ;

		addItems() ;        
	}

	protected void addItems()
	{
		// Adds one entry per digit of the model's base, so base 2 gives the entries 0 and 1.
		for (int value = 0; value < model.getBase(); value++) {
			combo.addItem(String.valueOf(value)) ;
		}
	}

	public DigitSelector(NumberBase model, int index, boolean isSpecial)
	{
		this.index = index ;
		this.model = model ;
		this.special = isSpecial ;
		// The gauge must exist before buildUi runs, because buildUi sizes and adds it.
		feedback = new Gauge(0.25) ;
		buildUi() ;
	}
}
