/*
 * A binary exercise dialog for negating a value in two's complement. The top row holds the digits
 * of minus the value, the middle row expects those digits flipped, and the bottom grid expects the
 * digits of the value itself, which equals the flipped row plus one. All three rows report changes
 * to this dialog, so each selection reruns isCorrect through the inherited actionPerformed.
 * refresh reuses the dialog for a new value by resetting the three targets and both labels, and
 * buildUi stacks the rows with SpringLayout and sizes the window from the digit count.
 */
package org.garlavio.calc.operator.ui;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.garlavio.batch.TreeWalker;
import org.garlavio.cache.DocumentModel;
import org.garlavio.settings.Fonts;

public class SumDialog extends BaseDialog implements ActionListener
{

	/**
	 * The value being negated; the value label shows its opposite.
	 */
	protected int				rowValue;

	private JLabel				valueLabel	= null;
	private JLabel				titleLabel	= null;

	private SelectorRow			secondRow	= null;
	private SumPanel			firstRow	= null;

	public SumDialog(String title, int value, int size)
	{
		// Base 2 is fixed because complement only flips digits between 0 and 1.
		super(2, size);
		rowValue = value;

		// For value 3 and size 4, the top row gets 1101, the middle row 0010 and the grid 0011.
		int[] digits = base.toDigits(value * -1, size);
		firstRow = new SumPanel(base, digits, size, false);
		firstRow.addActionListener(this);

		secondRow = new SelectorRow(base, base.complement(digits), size, false);
		secondRow.addActionListener(this);

		grid = new SumPanel(base, base.toDigits(value, size), size, true);
		grid.addActionListener(this);

		buildUi(title);
	}

	@Override
	protected boolean isCorrect()
	{
		// The entry counts as correct only when every row matches its target exactly, which is the
		// case countDifferences reports as 1.
		if (base.countDifferences(firstRow.getValues(), firstRow.getTargetValues()) == 1
				&& base.countDifferences(secondRow.getValues(), secondRow.getTargetValues()) == 1
				&& base.countDifferences(grid.getValues(), grid.getTargetValues()) == 1)
			return true;
		return false;
	}

	public void refresh(String title, int value)
	{
		rowValue = value;
		// Going through setDigits first resets the grid target, the clicked button and the Submit
		// state together.
		super.setDigits(base.toDigits(value, size));

		int[] digits = base.toDigits(value * -1, size);
		firstRow.setTargetValues(digits);
		secondRow.setTargetValues(base.complement(digits));

		titleLabel.setText(formatTitle(title));
		// The labels exist only after buildUi, which the constructor always calls.
		valueLabel.setText(TreeWalker.decode("") + (rowValue * -1) + ":");
	}

	public void buildUi(String title)
	{
		JPanel panel = (JPanel) getContentPane();

		SpringLayout layout = new SpringLayout();
		panel.setLayout(layout);

		panel.setBackground(Fonts.backgroundColor);

		// The width allows about 80 pixels per digit plus a 50 pixel margin, and every row uses
		// this same width.
		int blen = size * 80 + 50;
		setSize(blen, 625);

		titleLabel = new JLabel(formatTitle(title));
		titleLabel.setFont(Fonts.labelFont);
		panel.add(titleLabel);

		valueLabel = new JLabel(DocumentModel.decodeString("") + (rowValue * -1)
				+ ":");
		valueLabel.setFont(Fonts.labelFont);
		panel.add(valueLabel);

		firstRow.setPreferredSize(new Dimension(blen, 100));
		panel.add(firstRow);

		JLabel secondLabel = new JLabel(TreeWalker.decode(""));
		secondLabel.setFont(Fonts.labelFont);
		panel.add(secondLabel);

		secondRow.setPreferredSize(new Dimension(blen, 100));
		panel.add(secondRow);

		JLabel thirdLabel = new JLabel(DocumentModel.decodeString(""));
		thirdLabel.setFont(Fonts.labelFont);
		panel.add(thirdLabel);

		grid.setPreferredSize(new Dimension(blen, 100));
		panel.add(grid);
		panel.add(submitButton);
		panel.add(cancelButton);

		// Each component below is pinned to the left edge and bottom of the one above it, so
		// moving or removing one shifts all that follow.
		layout.putConstraint(SpringLayout.WEST, titleLabel, 10, SpringLayout.WEST, this);
		layout.putConstraint(SpringLayout.NORTH, titleLabel, 10, SpringLayout.NORTH, this);

		layout.putConstraint(SpringLayout.WEST, valueLabel, 0, SpringLayout.WEST, titleLabel);
		layout.putConstraint(SpringLayout.NORTH, valueLabel, 20, SpringLayout.SOUTH, titleLabel);

		layout.putConstraint(SpringLayout.WEST, firstRow, 0, SpringLayout.WEST, valueLabel);
		layout.putConstraint(SpringLayout.NORTH, firstRow, 10, SpringLayout.SOUTH, valueLabel);

		layout.putConstraint(SpringLayout.WEST, secondLabel, 0, SpringLayout.WEST, firstRow);
		layout.putConstraint(SpringLayout.NORTH, secondLabel, 15, SpringLayout.SOUTH, firstRow);

		// The middle row starts 28 pixels left of its label, and the next label moves 30 pixels
		// back to the right.
		layout.putConstraint(SpringLayout.WEST, secondRow, -28, SpringLayout.WEST, secondLabel);
		layout.putConstraint(SpringLayout.NORTH, secondRow, 10, SpringLayout.SOUTH, secondLabel);

		layout.putConstraint(SpringLayout.WEST, thirdLabel, 30, SpringLayout.WEST, secondRow);
		layout.putConstraint(SpringLayout.NORTH, thirdLabel, 20, SpringLayout.SOUTH, secondRow);

		layout.putConstraint(SpringLayout.WEST, grid, 0, SpringLayout.WEST, thirdLabel);
		layout.putConstraint(SpringLayout.NORTH, grid, 10, SpringLayout.SOUTH, thirdLabel);

		// Submit's right edge sits 20 pixels and Cancel's left edge 10 pixels short of the row's
		// middle, leaving a 10 pixel gap between them.
		layout.putConstraint(SpringLayout.EAST, submitButton, blen / 2 - 20, SpringLayout.WEST, grid);
		layout.putConstraint(SpringLayout.NORTH, submitButton, 20, SpringLayout.SOUTH, grid);

		layout.putConstraint(SpringLayout.WEST, cancelButton, blen / 2 - 10, SpringLayout.WEST, grid);
		layout.putConstraint(SpringLayout.NORTH, cancelButton, 20, SpringLayout.SOUTH, grid);
	}

	private String formatTitle(String title)
	{
		String res = DocumentModel.decodeString("") + rowValue + ":";
		// title must not be null; an empty title leaves only the value part.
		if (!title.equals(""))
			res += TreeWalker.decode("") + title;
		return res + DocumentModel.decodeString("");
	}

	public int getRowValue()
	{
		return rowValue;
	}

}
