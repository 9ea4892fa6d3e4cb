/*
 * Wraps each of the two SplitPane panes in its own scroll pane that scrolls only vertically. When
 * an action event arrives, both scroll bars are repositioned first and the event is then handed to
 * the superclass. Each pane has its own mode: mode 1 jumps to the top, and mode 2 scrolls to the
 * pane's ScrollValueSource value less a 100-pixel margin. initPanes must run before addPanes,
 * resetScrolls or actionPerformed, because it creates the scroll panes those methods use.
 */
package org.garlavio.gui.panels;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;

import org.garlavio.gui.BasePanel;

public class DualScrollPanel extends SplitPane implements Constants
{
	private JScrollPane secondScroll;
	private JScrollPane firstScroll;
	private int secondScrollMode;
	private int firstScrollMode;
	/**
	 * Keeps the reported position this far below the top of the view. A reported value of 350 sets
	 * the scroll bar to 250.
	 */
	private static final int SCROLL_MARGIN = 100;
	
	@Override
	public void addPanes(BasePanel first, BasePanel second)
	{
		// The pane fields come from SplitPane. The existing scroll panes are reused and only their
		// viewport contents are swapped.
		firstPane=first;
		secondPane=second;
		firstScroll.setViewportView(firstPane);
		secondScroll.setViewportView(secondPane);
	}

	public DualScrollPanel(BasePanel parent, BasePanel first, BasePanel second, int orientation)
	{
		this(parent, first, second, orientation, 1);
	}

	public DualScrollPanel(BasePanel parent, BasePanel first, BasePanel second,
		int orientation, int mode) 
	{
		// The mode argument goes to SplitPane only. Both scroll modes start at 1 whatever it is.
		super(parent, first, second, orientation, mode);
		secondScrollMode=1;
		firstScrollMode=1;
	}

	/* (non-Javadoc)
	 * @see org.garlavio.gui.panels.SplitPane#initPanes(BasePanel, BasePanel)
	 */
	@Override
	protected void initPanes(BasePanel first, BasePanel second)
	{
		// Horizontal scrolling is off, so content wider than the viewport is clipped.
		firstScroll=new JScrollPane(first,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		layout.setConstraints(firstScroll,firstConstraints);
		panel.add(firstScroll);
		secondScroll=new JScrollPane(second, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		layout.setConstraints(secondScroll,secondConstraints);
		panel.add(secondScroll);
	}
	
	/**
	 * Mode 1 scrolls the pane back to the top, mode 2 scrolls it to the
	 * value reported by the pane; other values are ignored.
	 * @param value
	 */
	public void setFirstMode(int value) 
	{
		if ((value==1)||(value==2))
			firstScrollMode=value;
	}
	
	public void resetScrolls() 
	{
		// Goes to the top regardless of either pane's mode.
		firstScroll.getVerticalScrollBar().setValue(0);
		secondScroll.getVerticalScrollBar().setValue(0);
	}

	/**
	 * @param value see setFirstMode
	 */
	public void setSecondMode(int value) 
	{
		if ((value==1)||(value==2))
			secondScrollMode=value;
	}

	public static void main(String[] args) 
	{
	}
	
	
	public void  actionPerformed(ActionEvent e) 
	{
		// Scroll the first pane
		if (firstScrollMode==1)
			firstScroll.getVerticalScrollBar().setValue(0);
		else 
		{
			// In mode 2 the pane must implement ScrollValueSource or this cast throws. A reported
			// value below 100 gives a negative target, which the scroll bar model clamps to its
			// minimum.
			firstScroll.getVerticalScrollBar().setValue
				(((ScrollValueSource)firstPane).getScrollValue()-SCROLL_MARGIN);
		}
		// Scroll the second pane
		if (secondScrollMode==1)
			secondScroll.getVerticalScrollBar().setValue(0);
		else
		{
			secondScroll.getVerticalScrollBar().setValue
				(((ScrollValueSource)secondPane).getScrollValue()-SCROLL_MARGIN);
		}
		// The superclass sees the event only after both panes are repositioned.
		super.actionPerformed(e);
	}
}
