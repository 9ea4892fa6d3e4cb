package org.garlavio.answer.ui;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import org.garlavio.answer.Choice;
import org.garlavio.answer.MarkedChoice;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.SiblingGrouper;

public class OutputStreamView 
	extends JPanel
	implements Scrollable, MouseListener, Fonts
{

	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	private void applyFont(Graphics g)
	{
		if (font == null)
		{
			// The graphics font is the default font. Let's build our own instead.
			font = new Font(TutorSettings.fontName, Font.PLAIN, 16);
			fontMetrics = g.getFontMetrics(font);
		}
		g.setFont(font);
	}
	
	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	public static void main(String[] args)
	{
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		if (orientation == SwingConstants.VERTICAL)
			return getGraphics().getFontMetrics().getHeight();
		else
			return 8;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	
	/*************************************************************************
	* This function inserts an item at the given index into the display, 
	*  translating other items down and to the right as necessary.
	*
	* Ordinarily, was cause the models to be rearranged in called functions,
	* but since this function can be called from relayout() just to update the
	* display positioning, we need to handle rearranging the display without 
	* touching the models.
	*
	* This function will update the layout list.
	* 
	* @return Dimension the size of the display after the insertion in the
	*  provided graphics world.
	**************************************************************************/
	private Dimension insertDisplayItem(TextBox item, int index)
	{
		if (index == layoutItems.size())
		{
			// We are at the end of the list. 
			return appendItem(item);
		}
		
		// We are in the middle of the list. 
		TextBox tb = (TextBox)layoutItems.elementAt(index);
		
		item.setPosition(tb.getPosX(), tb.getPosY());
		layoutItems.insertElementAt(item, index);
		
		Graphics g = getGraphics();
		Dimension size = new Dimension(-1, -1);
		int increment, numLines = item.countLines();
		int horizontalIncrement = 0;
		int verticalIncrement = numLines*fontMetrics.getHeight();
		
		if (numLines != 0)
		{
			StringTokenizer st = null;
			String newLine = StringDecoder.decode(""), token;
			st = new StringTokenizer(item.getText(), newLine, true);
			int x = tb.getPosX();
			while(st.hasMoreTokens())
			{
				token = st.nextToken();
				// Return is a special case that we will handle as a tweak in this while 
				//  loop.
				if (token.equals(SiblingGrouper.xorText("")))
				{
					x = 0;
					continue;
				}
				increment = (int)fontMetrics.getStringBounds(token, g).getWidth();
				x += increment;
				if (x > size.width)
					size.width = x;
			}
			horizontalIncrement = x - tb.getPosX();
		}
		else
		{	
			increment = (int)fontMetrics.getStringBounds(item.getText(), g).getWidth();
			horizontalIncrement = increment;
		}
		
		String text = null;
		int newlinePos = -1;
		for (int i = index + 1; i < layoutItems.size(); ++i)
		{
			TextBox afterTB = (TextBox)layoutItems.elementAt(i);
			tb = afterTB;
			afterTB.translate(horizontalIncrement, verticalIncrement);
			text = afterTB.getText();
			if ((newlinePos = text.indexOf('\n')) > -1)
			{
				text = text.substring(0, newlinePos);
				break;
			}
		}
		
		int x = tb.getPosX() + (int)fontMetrics.getStringBounds(text, g).getWidth();
		
		if (x > size.width)
			size.width = x;
		
		position.y += verticalIncrement;
		if (newlinePos < 0)
			position.x = size.width;
		
		size.height = position.y;
		
		return size;
	}

	/*******************************************************************
	* This will insert an item at the indicated position in the display
	*  and the layout list. It will then determine whether the display
	*  needs to grow and update the size preference if necessary.
	* ************************************************************************/
	public void insertItem(Choice item, int pos)
	{
		if (pos < 0 || pos >= layoutItems.size() || item == null)
			return;
		
		updateSize(insertDisplayItem(new TextBox(item, font, fontMetrics), pos));
		return;
	}
	
	/*************************************************************************
	* This will remove the item at the given index from the display and the
	*  layout list and update the OutputStreamView size preference.
	***************************************************************************/
	public void removeItem(int index)
	{
		Dimension size = removeDisplayItem(index);
		
		updateSize(size);
	}
	
	public void clear()
	{
		layoutItems.removeAllElements();
		position.y = position.x = -1;
		selectedIndex = -1;
		this.repaint();
	}
	
	public void setItemSelected(int pos, boolean sel)
	{
		if (pos < 0 || pos >= layoutItems.size())
			return;
		
		TextBox tb = (TextBox)layoutItems.elementAt(pos);
		tb.setWrap(sel);
		this.repaint();	
	}
	/*************************************************************************
	* This will remove the item at the passed position from the 
	*  user-display and layout list. It will then return the
	*  size representation for repainting this display.
	*
	* Ordinarily, was cause the models to be rearranged in called functions,
	* but since this function can be called from relayout() just to update the
	* display positioning, we need to handle rearranging the display without 
	* touching the models.
	*
	* This function will update the layout list.
	**************************************************************************/
	private Dimension removeDisplayItem(int ind)
	{
		TextBox tb = (TextBox)layoutItems.remove(ind);
		
		if (ind == layoutItems.size())
		{
			position.x = tb.getPosX();
			position.y = tb.getPosY();
			return getSize();
		}
		
		TextBox afterTB = (TextBox)layoutItems.elementAt(ind);
		
		int horizontalDelta = tb.getPosX() - afterTB.getPosX();
		int verticalDelta = tb.getPosY() - afterTB.getPosY();
		int newlinePos = -1;
		String text = null;
		for (int i = ind; i < layoutItems.size(); i++)
		{
			afterTB = (TextBox)layoutItems.elementAt(ind);
			afterTB.translate(horizontalDelta, verticalDelta);
			text = afterTB.getText();
			if ((newlinePos = text.indexOf('\n')) > -1)
			{
				text = text.substring(0, newlinePos);
				break;
			}
			ind++;
		}
		
		Graphics g = getGraphics();
		position.y += verticalDelta;
		if (newlinePos < 0)
			position.x += horizontalDelta;
		
		Dimension size = new Dimension(-1, position.y);
		int x = afterTB.getPosX() + (int)fontMetrics.getStringBounds(text, g).getWidth();
		
		size.width = x;
		return size;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		applyFont(g);
		if (layoutDone)
			relayout();
		
		super.paintComponent(g);
		
		layoutDone = true;
		
		boolean evenLine = true;
		position.x = 0;
		position.y = g.getFontMetrics().getHeight();
		
		for (int ind = 0; ind < layoutItems.size(); ++ind)
		{
			g.setColor(evenLine ? primaryColor : secondaryColor);
			TextBox tb = (TextBox) layoutItems.elementAt(ind);
			if (1 == TutorSettings.problemSequenceIndex)
			{
				Choice item = tb.getItem();
				
				if (item instanceof MarkedChoice)
				{
					if( ((MarkedChoice)item).isComplete())
						g.setColor(COMPLETE_COLOR);
					else
						g.setColor(INCOMPLETE_COLOR);
				}
			}
			tb.draw(position, g);
			
			position.x += GAP;
			evenLine = !evenLine;
		}
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
	{
		if (orientation == SwingConstants.VERTICAL)
			return getGraphics().getFontMetrics().getHeight();
		else
			return 8;
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		return false;
	}

	public void appendModel(Choice item)
	{
		if (item == null)
			return;
		
		Dimension size = appendItem(new TextBox(item, font, fontMetrics));
		updateSize(size);
	}

	/**************************************************************************
	* This will translate a screen-coordinate into an index into the text and
	*  layout lists. It returns -1 when no item is at that position.
	**************************************************************************/
	private int indexAt(int x, int y)
	{
		if (y > position.y)
			return -1;
		
		int i = 0, height = -1;
		
		for (; i < layoutItems.size(); ++i)
		{
			TextBox tb = (TextBox)layoutItems.elementAt(i);
			if ((height = tb.getPosY()) >= y)
				break;
		}
		
		// This gets the next (or possibly this) position immediately 
		//  before the clicked position.
		int start = (i == 0 ? 0 : i - 1);
		Graphics g = getGraphics();
		
		for (; start < layoutItems.size(); ++start)
		{
			TextBox tb = (TextBox)layoutItems.elementAt(start);
			if (tb.getPosY() > height)
				return -1;
			
			if (tb.hitTest(x, y, g))
			{
				return start;
			}
		}
		
		return -1;
	}

	@Override
	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

	/*********************************************************************
	* This will run through the model list and text list to ensure that
	*  they are the same.
	**********************************************************************/
	private void relayout()
	{
		Dimension size = this.getSize();
		
		int i = 0, j = 0;
		for (; i < models.size(); ++i)
		{
			if (!(models.elementAt(i) instanceof Choice))
				continue;
			
			Choice model = (Choice)models.elementAt(i);
			// Texts can only be supplemented from the end of the list.
			if (i >= layoutItems.size())
			{
				Dimension dim = appendItem(new TextBox(model, font, fontMetrics));
				
				if (dim.width > size.width)
					size.width = dim.width;
				if (dim.height > size.height)
					size.height = dim.height;
				continue;
			}
			
			TextBox tb = (TextBox)layoutItems.elementAt(i);
			if (model == tb.getItem())
				continue;

			// They are not the same. First, check the text at later places in
			//  the list.
			for (j = i + 1; j < layoutItems.size(); ++j)
			{
				tb = (TextBox)layoutItems.elementAt(j);
				if (model == tb.getItem())
					break;
			}
			
			Dimension dim = null;
			
			if (j < layoutItems.size())
			{
				// The model is in the text list later. Take it out there; it
				//  is inserted here below.
				dim = removeDisplayItem(j);
				
				if (dim.width > size.width)
					size.width = dim.width;
				if (dim.height > size.height)
					size.height = dim.height;
			}
			if (j >= layoutItems.size())
			{
				// This is a new element, or the one removed above was the
				//  last; build a new box for it.
				tb = new TextBox(model, font, fontMetrics);
			}
			// Now, put the good text in here.
			dim = insertDisplayItem(tb, i);
			
			if (dim.width > size.width)
				size.width = dim.width;
			if (dim.height > size.height)
				size.height = dim.height;
		}
		
		// Don't forget to get rid of trailing elements.
		for (j = layoutItems.size(); j > i; --j)
			removeDisplayItem(j - 1);
		
		if (size.width > this.getWidth() || size.height > this.getHeight())
		{
			layoutDone = false;
			updateSize(size);
		}
	}

	/**
	 * Implements the Scrollable interface.
	 * 
	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
	 ***************************************************************************/
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return this.getPreferredSize();
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (selectedIndex != -1 && selectedIndex < layoutItems.size())
		{
			TextBox tb = (TextBox)layoutItems.elementAt(selectedIndex);
			tb.setWrap(false);
		}
		
		selectedIndex = indexAt(e.getX(), e.getY());
		
		if (selectedIndex != -1)
		{
			TextBox tb = (TextBox)layoutItems.elementAt(selectedIndex);
			tb.setWrap(true);
		}
		
		repaint();
	}

	/****************************************************************************
	* This upates this component's size preference
	*****************************************************************************/
	private void updateSize(Dimension size)
	{
		Dimension currentSize = getSize();
		boolean returnPendSave = false;
		
		if (size.width > currentSize.width)
		{
			currentSize.width = size.width;
			returnPendSave = true;
		}
		if (size.height > currentSize.height)
		{
			currentSize.height  = size.height;
			returnPendSave = true;
		}
		
		if (returnPendSave)
		{
			setPreferredSize(currentSize);
			revalidate();
		}
		else
		{
			repaint();
		}
	}

	public void removeModel(Choice item)
	{
		int pos = 0;
		
		for (pos = 0; pos < layoutItems.size(); ++pos)
		{
			if (item == ((TextBox)layoutItems.elementAt(pos)).getItem())
				break;
		}
		
		if (pos >= layoutItems.size())
			// No such model
			return;
		
		Dimension size = removeDisplayItem(pos);
		updateSize(size);
	}

	public void setModels(Vector models)
	{
		this.models = models;
		this.layoutItems = new Vector<TextBox>(this.models.size());
		repaint();
	}

	/**************************************************************************
	* This function provides a constructor for this view instance. It will set
	*  up all the view characteristics for this item and attach the listeners
	* 
	*@param listener is an ActionListener that is notified when the user
	*  moves an item to another position.
	*
	*@param models is a Vector of models which correspond to items to represent.
	**************************************************************************/
	public OutputStreamView(ActionListener listener, Vector models)
	{
		this.listener = listener;
		this.models = models;
		this.layoutItems = new Vector<TextBox>(this.models.size());
		this.setPreferredSize(new Dimension(800,600));
		this.setBackground(Color.white);
		
		addMouseListener(this);
		setAutoscrolls(true);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (selectedIndex == -1)
			return;
		
		int podex = indexAt(e.getX(), e.getY());
		
		if (selectedIndex != podex && podex >= 0)
		{
			// I need to move the item.
			TextBox tb = (TextBox)layoutItems.elementAt(selectedIndex);
			// First, get rid of the selection wrapper.
			tb.setWrap(false);
			Choice model = (Choice)models.remove(selectedIndex);
			models.insertElementAt(model, podex);
			Dimension dim1 = removeDisplayItem(selectedIndex);
			Dimension dim2 = insertDisplayItem(tb, podex);
			
			dim1.width = (dim1.width > dim2.width ? dim1.width : dim2.width);
			dim1.height = (dim1.height > dim2.height ? dim1.height : dim2.height);
			
			updateSize(dim1);
			
			// Tell the listener that the output order changed.
			listener.actionPerformed(new ActionEvent(this, 0, OUTPUT_MODIFIED_COMMAND));
		}
	}

	/****************************************************************************
	* This places the box at the current position, adds it to the layout list
	*  and moves the current position past its text.
	***************************************************************************/
	private Dimension appendItem(TextBox tb)
	{
		tb.setPosition(position.x, position.y);
		layoutItems.addElement(tb);
		String text = tb.getText();
		Graphics g = getGraphics();
		
		if (text.indexOf('\n') < 0)
		{
			int increment = (int)fontMetrics.getStringBounds(text, g).getWidth();
			
			position.x += increment;
			return new Dimension(position.x, position.y);
		}

			// The string for this item has newlines in it somewhere.
		StringTokenizer st = null;
		String newLine = StringDecoder.decode(""), token;
		st = new StringTokenizer(text, newLine, true);
		int height = fontMetrics.getHeight();
		Dimension size = new Dimension(-1, -1);
	
		while(st.hasMoreTokens())
		{
			token = st.nextToken();
			// Return is a special case that we will handle as a tweak in this while 
			//  loop.
			if (token.equals(SiblingGrouper.xorText("")))
			{
				position.x = 0;
				position.y += height;
				continue;
			}
			else
			{
				int increment = (int)fontMetrics.getStringBounds(token, g).getWidth();
				position.x += increment;
				if (position.x > size.width)
					size.width = position.x;
			}
		}
		
		size.height = position.y;
		
		return size;
	}
	
	/*** B E G I N    D A T A  M E M B E R S ****************************************/
	private ActionListener listener;
	
	private static final long serialVersionUID = 1L;

	private static final int GAP = 10;
	
	protected Point position = new Point(-1, -1);

	private FontMetrics fontMetrics;
	private Font font;
	
	/**
	 * This is the vector of all selectable items. The index into the vector
	 * serves as the selection.
	 */
	protected Vector models; //instanceOf Choice
	protected Vector layoutItems; // Instance Of TextBox

	/**
	 * This is the currently selected item. Ie -1 means none is selected. Any
	 * other value will be used as an index into the items vector.
	 */
	protected int selectedIndex = -1;
	

	public static final String OUTPUT_MODIFIED_COMMAND = "OutputStreamView modified output";
	
	private static final Color primaryColor = Color.BLUE,
					secondaryColor = Color.DARK_GRAY;
	
	protected boolean layoutDone = true;
}
