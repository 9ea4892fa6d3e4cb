package org.garlavio.gui.panels;

/**
 * Interface for obtaining an integer value from an object that can
 * be displayed inside a JScrollPane. Used to indicate how far down
 * the pane is scrolled.
 */
public interface ScrollValueSource 
{
	//Return the value telling how far down the
	//pane has been scrolled
	public int getScrollValue();
}
