/*
 * Base for one vertical digit column: an optional header, a combo box of digits, optional extras
 * and a Gauge, stacked in that order by initLayout. Subclasses change the column through the
 * createHeader, createExtras and fillItems hooks, which run from this constructor before any
 * subclass constructor body. matches lets a shared listener tell which column fired.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.garlavio.view.Gauge;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

@SuppressWarnings("serial")
public abstract class ComboPanel extends JPanel
{
	protected JComboBox combo;
	protected NumberBase model;
	protected int index;
	protected Gauge slider;
	protected boolean negated;

	protected void initLayout()
	{
		this.setBackground(Fonts.backgroundColor);
		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));
		combo=new JComboBox();
		combo.setAlignmentX(0.5f);
		combo.setMaximumSize(new Dimension(50,20));

		slider.setAlignmentX(0.5f);
		slider.setPreferredSize(new Dimension(50,70));

		createHeader();
		add(combo);


		createExtras();

		add(slider);

		if(TutorSettings.problemSequenceIndex == 0) slider.setVisible(false);

		setPreferredSize(new Dimension(50,65));
		fillItems();
	}

	public void resetSlider(){
		slider.setLevel(3);

	}

	protected void createHeader()
	{

	}

	protected void createExtras()
	{

	}
	public NumberBase getModel()
	{
		return model;
	}

	public int getIndex()
	{
		return index;
	}

	public void showIcon(){
		slider.setLevel(1);
	}

	public int getSelectedValue()
	{
		return Integer.parseInt((String)combo.getSelectedItem());
	}

	/**
	 * The Gauge is built before initLayout because initLayout sizes it and adds it.
	 */
	public ComboPanel(NumberBase model, int index, boolean negated) {
		this.index=index;
		this.model=model;
		this.negated=negated;
		this.slider = new Gauge(.25);
		initLayout();
	}
	public boolean matches(Object obj)
	{
		return obj.equals(combo);
	}

	/**
	 * Adds one item per digit of the base, so base 8 lists "0" to "7". getSelectedValue parses the
	 * chosen item back into an int.
	 */
	protected void fillItems()
	{
		for(int i=0, j=0;j<model.getBase();j++)combo.addItem(""+i++);
	}

	public void clear()
	{
		combo.setSelectedIndex(0);
		slider.setIcon(null);
	}

	public void clearIcon()
	{
		slider.setIcon(null);
	}

	public void addListener(ActionListener l)
	{
		combo.addActionListener(l);
	}
}
