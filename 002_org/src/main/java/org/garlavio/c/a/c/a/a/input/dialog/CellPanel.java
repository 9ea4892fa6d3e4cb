/*
 * Shows one integer as centred text in a small bordered panel and colours the panel by comparing
 * that value with an optional highlight. update replaces both numbers, refreshes the label and
 * recolours the panel, so an existing cell can change without being rebuilt.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

@SuppressWarnings("serial")
public class CellPanel extends JPanel
{
	private int value;

	public static final int NO_VALUE=-1;
	private JLabel label;
	private int highlight;

	/**
	 * The highlight matters only in problem sequence 1. A NO_VALUE highlight gives the plain
	 * background, a matching value gives the highlight colour, and any other value gives the
	 * default colour. Every other sequence uses the plain background.
	 */
	private void applyColor()
	{
		if(TutorSettings.problemSequenceIndex == 1){
			if(highlight!=NO_VALUE){
				if(value==highlight){
					setBackground(Fonts.highlightColor);
				} else setBackground(Fonts.defaultColor);
			} else setBackground(Fonts.backgroundColor);

		}else{
			setBackground(Fonts.backgroundColor);
		}
	}

	public CellPanel(int value, int highlight)
	{
		this.value=value;
		this.highlight=highlight;
		init();
	}
	public CellPanel(int value)
	{
		this(value,NO_VALUE);
	}

	public int getValue()
	{
		return value;
	}

	public void update(int value, int highlight)
	{
		this.value=value;
		this.highlight=highlight;
		label.setText(""+value);
		applyColor();
	}

	private void init()
	{
		applyColor();
		setLayout(new BoxLayout(this,BoxLayout.PAGE_AXIS));

		setPreferredSize(new Dimension(50,20));
		setBorder(LineBorder.createGrayLineBorder());

		label=new JLabel(""+value,SwingConstants.CENTER);
		label.setAlignmentX(0.5f);
		add(label);
	}
}
