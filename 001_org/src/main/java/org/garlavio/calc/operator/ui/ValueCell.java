/*
 * A bordered cell that shows one number. When the feedback type is 1, it colours its background by
 * comparing that number with a mark. update replaces both and recolours, and NONE as the mark
 * leaves the neutral background.
 */
package org.garlavio.calc.operator.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;

public class ValueCell extends JPanel
{

	private JLabel valueLabel ;

	private int value ;

	private int mark; 

	public static final int NONE = -1 ;

	private void buildUi()
	{
		// buildUi colours the cell before adding the label, so value and mark must already be set
		// by the constructor.
		updateBackground() ;

		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS)) ;
		setPreferredSize(new Dimension(50, 20)) ;
		setBorder(LineBorder.createGrayLineBorder()) ;

		valueLabel = new JLabel(""+value, SwingConstants.CENTER) ;
		valueLabel.setAlignmentX(Component.CENTER_ALIGNMENT) ;
		add(valueLabel) ;      
	}

	public int getValue()
	{
		return value ;
	}

	public ValueCell(int value)
	{
		this(value, NONE) ;
	}

	public ValueCell(int value, int mark)
	{
		this.value = value ;
		this.mark = mark ;
		buildUi() ;
	}

	public void update(int value, int mark)
	{
		this.value = value ;
		this.mark = mark ;
		valueLabel.setText(""+this.value) ;
		updateBackground() ;
	}

	private void updateBackground()
	{
		// Colouring applies only with feedback type 1: the correct colour when value equals mark,
		// the wrong colour otherwise, and the plain background when mark is NONE or any other type
		// is set.
		if (TutorSettings.defaultFeedbackType == 1) {
			if (this.mark != NONE) {
				if (this.value == this.mark)
					setBackground(Fonts.correctBackground) ;
				else 
					setBackground(Fonts.wrongBackground) ;
			} else
				setBackground(Fonts.background) ;
		} else 
			setBackground(Fonts.background) ;        
	}
}
