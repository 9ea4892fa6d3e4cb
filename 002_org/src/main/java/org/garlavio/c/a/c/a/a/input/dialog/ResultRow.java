/*
 * A digit row that adds an "=" and a blue bordered label after its cells. The label shows the
 * value of the entered digits and is recomputed on every action event. Separators between cells
 * are "+" panels.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.garlavio.parser.Rule;
import org.garlavio.settings.Fonts;

public class ResultRow extends ValuePanel2 implements ActionListener  {
	protected JLabel resultLabel;
    
	/**
	 * The summary container is added after whatever super.buildLayout adds. The row registers
	 * itself as a listener so that edits refresh the label.
	 */
	@Override
	public void buildLayout( ){
	
		JPanel container = new JPanel(); 
		container.setBackground(Fonts.BACKGROUND_COLOR);
		JPanel middlePane = new JPanel();
		middlePane.setBackground(Fonts.BACKGROUND_COLOR);
		JPanel equalsPanel = new JPanel();
		equalsPanel.setBackground(Fonts.BACKGROUND_COLOR);
		
		JLabel equalLabel = new JLabel("=");
		equalLabel.setFont(Fonts.LABEL_FONT);
	    resultLabel = new JLabel(StringDecoder.decode(""));
		resultLabel.setForeground(Color.blue);
		resultLabel.setFont(Fonts.LABEL_FONT);
		
	    super.buildLayout();
	  
	    container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));
	    
	     container.setPreferredSize( new Dimension( 50, 100 ) );
	     // This empty 15-pixel-high panel sits above the "=" row in the vertical box and pushes it
	     // down.
	     equalsPanel.setPreferredSize( new Dimension(50, 15));
	     
	     resultLabel.setBorder( LineBorder.createGrayLineBorder() );
	     middlePane.add(equalLabel);
	     middlePane.add(resultLabel);
	     
	     middlePane.setAlignmentX( JLabel.RIGHT_ALIGNMENT );
	     container.add(equalsPanel);
	     container.add( middlePane );
	     
	     add(container);
	     attachListener( this );
	    
	}
	
	/**
	 * A new panel is built on each call because a Swing component can have only one parent.
	 */
	protected JPanel createPlusPanel() {
		
		JPanel container = new JPanel();
		container.setBackground(Fonts.BACKGROUND_COLOR);
		JLabel temp = new JLabel("+");
		
		container.setLayout(new BoxLayout(container, BoxLayout.LINE_AXIS));
		
	    temp.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
	    container.add(temp);
		container.setPreferredSize( new Dimension( 6, 35 ) );
		
		return container;
	}
	
	
	/**
	 * After the superclass handles the event, the digits are read as signed when firstSpecial is
	 * true. In binary, 1011 then shows -5; read unsigned it shows 11.
	 */
	@Override
	public void actionPerformed( ActionEvent e) {
		 super.actionPerformed(e);
		 resultLabel.setText( Rule.decrypt("")+ owner.digitsToValue( this.collectValues(), this.firstSpecial) +StringDecoder.decode(""));
		 
	}
	
		public ResultRow( NumberBase base, int[] digits, int cols, boolean isSpecial ) {
			super( base, digits, cols, isSpecial );	
		}
		
		public ResultRow( NumberBase base, int[] digits, int cols, boolean isSpecial, ActionListener listener ) {
			super( base, digits, cols, isSpecial, listener );
			
		}
		
		@Override
		protected void addSeparator( JPanel panel ) {
			panel.add( this.createPlusPanel() );
		}
	
	@Override
	public void setValues( int[] result ) {
		// Replacing the digits resets the label to its fixed text, so an old value stays hidden
		// until the next action event.
		super.setValues( result );
		resultLabel.setText(Rule.decrypt(""));
	}
}
