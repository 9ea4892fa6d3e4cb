package org.garlavio.c.a.c.a.a.input.dialog;

import org.demo.StringDecoder;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.demo.FieldHolder;
import org.garlavio.parser.Record;
import org.garlavio.settings.Fonts;

/**
 * Input dialog that shows the digits of a value's negation, the inverted
 * digits of that negation, and an answer row for the value itself.
 */
public class ConversionFrame extends InputDialog implements ActionListener
{
	/** Value shown in this dialog. */
    protected int number;

    /** Row showing the digits of the negated value. */
    private ResultRow upperRow;
    /** Row showing the inverted digits of the negated value. */
    private ValuePanel2 lowerRow;
    /** Label whose text shows the problem statement. */
    private JLabel headerLabel;
    /** Label introducing the row of the negated value. */
    private JLabel mirrorLabel;

    
    /**
     * Returns the value currently set for this dialog.
     *
     * @return the value
     */
    public int getNumber(){ return this.number; }
    
    
    /**
     * Checks that the entries of every row match that row's digits.
     *
     * @return {@code true} if all three rows match
     */
    @Override
    protected boolean isAcceptable()
    {
    	boolean cond1 = (model.compareDigits(upperRow.collectValues(), upperRow.getValues()) == 1);
    	boolean cond2 = (model.compareDigits(lowerRow.collectValues(), lowerRow.getValues()) == 1);
    	boolean cond3 = (model.compareDigits(grid.collectValues(), grid.getValues()) == 1);

    	if ( cond1 && cond2 && cond3)
    		return true;
    	
    	return false;
    }

    
    /**
     * Constructs the header label text, optionally inserting a custom title
     * after the problem number.
     *
     * @param title the custom title portion; if empty only the problem
     * number is shown
     * @return the fully assembled title string
     */
    private String buildTitle(String title)
    {
    	String displayStr = Record.decrypt("")+number+":";
    	
    	if ( !title.equals(""))
    		displayStr += StringDecoder.decode("")+title;
    	
    	displayStr += Record.decrypt("");
    	
    	return displayStr;
    }
    
    
    /**
     * Constructs a conversion dialog.
     *
     * @param title    custom problem title string
     * @param number   value to convert
     * @param cellSize number of digit cells per row
     */
    public ConversionFrame( String title, int number, int cellSize )
    {
    	super( 2, cellSize );
    	
    	this.number = number;
    	int [] digits = model.toDigits( number*-1, cellSize );
    	
    	upperRow = new ResultRow( model, digits, cellSize, false );
    	upperRow.attachListener( this );
    	
    	lowerRow = new ValuePanel2( model, model.invertBits(digits), cellSize, false );
    	lowerRow.attachListener( this );
    	
    	grid = new ResultRow( model, model.toDigits( number, cellSize ), cellSize, true );
    	grid.attachListener( this );
    	this.initLayout( title );
    }
    
    
    /**
     * Updates the dialog for a new number and title.
     *
     * @param title  new custom title string
     * @param number new value
     */
    public void update( String title, int number )
    {
    	this.number = number;
    	super.applyValues( model.toDigits( number, cellCount ) );
    	int [] digit = model.toDigits( number*-1, cellCount );

    	upperRow.setValues( digit );
    	lowerRow.setValues( model.invertBits( digit ));
    	headerLabel.setText( this.buildTitle( title ) );
    	mirrorLabel.setText( StringDecoder.decode( "" ) + number*-1 + ":" );
    }
    
    /**
     * Builds the panel layout for the conversion dialog.
     *
     * @param title custom header title
     */
    public void initLayout( String title )
    {
    	JPanel pane = ( JPanel ) getContentPane( );
    	SpringLayout layout= new SpringLayout( );
    	pane.setLayout( layout );
    	pane.setBackground( Fonts.BACKGROUND_COLOR );

    	int df = 80;
    	int frameWidth = df * cellCount + 50;
    	int frameHeight = 625;
    	setSize( frameWidth, frameHeight );
    	
    	headerLabel = new JLabel(this.buildTitle( title ));
    	headerLabel.setFont( Fonts.LABEL_FONT );
    	pane.add( headerLabel );
    	mirrorLabel = new JLabel( Record.decrypt( "" ) + number*-1 +":" );
    	mirrorLabel.setFont( Fonts.LABEL_FONT );
    	pane.add( mirrorLabel );
    	upperRow.setPreferredSize( new Dimension( frameWidth, 100 ) );
    	pane.add( upperRow );

    	JLabel label = new JLabel(StringDecoder.decode( "" ));
    	label.setFont( Fonts.LABEL_FONT );
    	pane.add(label);

    	lowerRow.setPreferredSize( new Dimension( frameWidth, 100 ) );
    	pane.add( lowerRow );

    	JLabel label1 = new JLabel( Record.decrypt( "" ) );
    	label1.setFont( Fonts.LABEL_FONT );
    	
    	pane.add(label1);
    	grid.setPreferredSize( new Dimension( frameWidth, 100 ) );
    	pane.add( grid );
    	pane.add( submitButton);
    	pane.add( cancelButton);

    	layout.putConstraint(SpringLayout.WEST, headerLabel, 10, SpringLayout.WEST, this );
    	layout.putConstraint(SpringLayout.NORTH, headerLabel, 10, SpringLayout.NORTH, this );
    	layout.putConstraint(SpringLayout.WEST, mirrorLabel, 0, SpringLayout.WEST, headerLabel );
    	layout.putConstraint(SpringLayout.NORTH, mirrorLabel, 20, SpringLayout.SOUTH,headerLabel);
    	layout.putConstraint(SpringLayout.WEST, upperRow, 0, SpringLayout.WEST, mirrorLabel);
    	layout.putConstraint(SpringLayout.NORTH, upperRow, 10, SpringLayout.SOUTH, mirrorLabel);
    	layout.putConstraint(SpringLayout.WEST, label, 0, SpringLayout.WEST, upperRow);
    	layout.putConstraint(SpringLayout.NORTH, label, 15, SpringLayout.SOUTH, upperRow);
    	layout.putConstraint(SpringLayout.WEST, lowerRow, -28, SpringLayout.WEST, label );
    	layout.putConstraint(SpringLayout.NORTH, lowerRow, 10, SpringLayout.SOUTH, label );
    	layout.putConstraint(SpringLayout.WEST, label1, 30, SpringLayout.WEST, lowerRow);
    	layout.putConstraint(SpringLayout.NORTH, label1, 20, SpringLayout.SOUTH, lowerRow);
    	layout.putConstraint(SpringLayout.WEST, grid, 0, SpringLayout.WEST, label1);
    	layout.putConstraint(SpringLayout.NORTH, grid, 10, SpringLayout.SOUTH, label1);
    	layout.putConstraint(SpringLayout.EAST, submitButton, frameWidth/2-20, SpringLayout.WEST, grid);
    	layout.putConstraint(SpringLayout.NORTH, submitButton, 20, SpringLayout.SOUTH, grid );
    	layout.putConstraint(SpringLayout.WEST, cancelButton, frameWidth/2-10, SpringLayout.WEST, grid );
    	layout.putConstraint(SpringLayout.NORTH, cancelButton, 20, SpringLayout.SOUTH, grid );
    }
}
