/*
 * Builds a vertical stack of text blocks from a Vector of row Vectors, where each row's first
 * element names the kind of block and its second element holds the text, and puts a close button
 * below the stack. The heights of the blocks are summed to set the panel's preferred height.
 * Pressing the close button disables it and sends a SessionEvent with the command "STAGE ENDED" to
 * the listener given at construction.
 */
package org.garlavio.gui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.garlavio.console.StringUtils;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.SessionEvent;
import org.garlavio.tree.SectionList;
import org.garlavio.bkt.PredictionResult;
import org.garlavio.services.MainFrame;

/**
 * Container for blocks of text content
 */
public class ContentPanel extends BasePanel
{



	public static final int SPACING = 25;
	private ActionListener listener;
	private Vector items;
	/**
	 * Holds one entry per item row. An entry stays null when the row's first word is none of
	 * TextArea, Text, Title or Subtitle, and such a row adds no component to the grid.
	 */
	private ColoredPanel blocks[];
	private JButton closeButton;
	private int count=0;
	/**
	 * Static, so every ContentPanel shades its odd-indexed rows with the same colour.
	 */
	private static Color alternateColor=Color.lightGray;
	
	public ContentPanel(ActionListener listener, Vector items)
	{
		this.listener = listener;
		this.items = items;
		this.count=this.items.size();
		int totalHeight=0;
		boolean shaded = false;
		setLayout(new BorderLayout());
		setBackground(Color.white);
		// Populate the panel and calculate the total height
		JPanel blocksPanel= new JPanel();
		// The grid is sized to one row per item even when some items add no block, so the cells of
		// those items stay empty at the end of the grid.
		blocksPanel.setLayout(new GridLayout(count,1));
		blocksPanel.setBackground(Color.white);
		blocks = new ColoredPanel[count];
		for (int i=0;i<count;i++)
		{
			// Alternate the background colour of successive rows
			Color background = shaded?alternateColor:Color.white;
			// The flag flips on every row, TextArea rows included. Rows 0, 2 and 4 are white and
			// rows 1 and 3 light grey, but only label rows use this colour.
			shaded = !shaded;
			Vector line = (Vector)this.items.elementAt(i);
			String firstWord = (String)line.firstElement();
			if (firstWord.equalsIgnoreCase("TextArea"))
			{
			    blocks[i] = new TextPanel((Vector)line.elementAt(1),32);
				blocksPanel.add(blocks[i]);
				totalHeight += blocks[i].getHeight();
			}
			else
				if (firstWord.equalsIgnoreCase("Text")
				    ||firstWord.equalsIgnoreCase("Title")
				        ||firstWord.equalsIgnoreCase("Subtitle"))
				{
				    // Matching of the first word ignores case. The second element is a Vector that
				    // is joined into one label string.
				    blocks[i] = new LabelPanel(StringUtils.concatenateAll((Vector)line.elementAt(1)),14,background);
					blocksPanel.add(blocks[i]);
					totalHeight += blocks[i].getHeight();
				}
		}
		add(blocksPanel,SectionList.unscramble(""));
		closeButton = new JButton(PredictionResult.decode(""));
		closeButton.setActionCommand(SectionList.unscramble(""));
		closeButton.addActionListener(this);
		add(closeButton,"South");
		// Only the blocks count toward this height, not the close button. The width is the main
		// frame width less 100.
		setPreferredSize(new Dimension(MainFrame.frameWidth-100,totalHeight));
	}

	
    /**
     * Events from any source other than the close button are ignored.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        String summary = "";
        if (source == closeButton)
        {
            // Disable the close button
            closeButton.setEnabled(false);
            listener.actionPerformed(new SessionEvent(this, "STAGE ENDED"));
        }
    }


    public static void main(String[] args)
    {
    }
}
