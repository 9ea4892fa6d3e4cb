/*
 * A selector row separates its digits with plus signs and shows the current value of the chosen
 * digits beside them. The panel listens to its own selector events. After the inherited handling,
 * actionPerformed reads the digits through the row's NumberBase and writes the result into the sum
 * label; a leading 1 counts as negative when the first digit is special. Setting new targets
 * resets that label.
 */
package org.garlavio.calc.operator.ui;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.garlavio.settings.Fonts;
import org.garlavio.services.KnowledgeAttributes;

public class SumPanel extends SelectorRow implements ActionListener
{

	protected JLabel sumLabel;

	public SumPanel(NumberBase mod, int[] testDigits, int length, boolean specialSign)
	{
		super(mod, testDigits, length, specialSign);
	}
	
	public SumPanel(NumberBase mod, int[] testDigits, int length, boolean specialSign, ActionListener alst)
	{
		super(mod, testDigits, length, specialSign, alst);
	}

	@Override
	public void buildLayout()
	{
		JPanel panel = new JPanel();
		panel.setBackground(Fonts.backgroundColor);
		
		JPanel signPanel = new JPanel();
		signPanel.setBackground(Fonts.backgroundColor);
		
		JPanel sumPanel = new JPanel();
		sumPanel.setBackground(Fonts.backgroundColor);

		JLabel eqLabel = new JLabel("=");
		eqLabel.setFont(Fonts.labelFont);
		
		// The label is built before the inherited layout, but its column is added afterwards, so
		// it follows the digit selectors.
		sumLabel = new JLabel(KnowledgeAttributes.unscramble(""));
		sumLabel.setForeground(Color.blue);
		sumLabel.setFont(Fonts.labelFont);
		
		super.buildLayout();

		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		// The empty sumPanel above the sign panel pads the column vertically within its 100 pixel
		// height.
		panel.setPreferredSize(new Dimension(50, 100));
		sumPanel.setPreferredSize(new Dimension(50, 15));		
		sumLabel.setBorder(LineBorder.createGrayLineBorder());

		signPanel.add(eqLabel);
		signPanel.add(sumLabel);
		signPanel.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
		
		panel.add(sumPanel);
		panel.add(signPanel);
		add(panel);
		// Registering itself means every digit change updates the sum.
		addActionListener(this);
	}

	@Override
	public void setTargetValues(int[] testDigits)
	{
		super.setTargetValues(testDigits);
		// New targets make the shown sum stale, so the label text is replaced.
		sumLabel.setText(StringDecoder.decode(""));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		
		// In base 2, a special row with digits 1101 shows -3, while the same digits in a plain row
		// show 13.
		sumLabel.setText(KnowledgeAttributes.unscramble("") + model.toValue(getValues(), firstIsSpecial)
				+ StringDecoder.decode(""));
	}

	@Override
	protected void addSeparator(JPanel panel)
	{					
		// Puts a plus sign where the inherited row would place its separator.
		panel.add(createSignPanel());
	}
	
	protected JPanel createSignPanel()
	{
		JPanel signPanel = new JPanel();
		signPanel.setBackground(Fonts.backgroundColor);
		JLabel signLabel = new JLabel("+");		
		signPanel.setLayout(new BoxLayout(signPanel, BoxLayout.LINE_AXIS));
		signLabel.setAlignmentY(JComponent.BOTTOM_ALIGNMENT);
		signPanel.add(signLabel);
		// A narrow 6 by 35 pixel column keeps the sign between digits, with the label at the
		// bottom.
		signPanel.setPreferredSize(new Dimension(6, 35));
		return signPanel;
	}
	
}
