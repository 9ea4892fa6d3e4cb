package org.garlavio.gui.panels;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.console.StringUtils;
import org.garlavio.gui.BasePanel;
import org.garlavio.navigation.NodeTree;
import org.garlavio.settings.TutorSettings;
import org.garlavio.grammar.SequenceScorer;

public class PagedTextViewer extends BasePanel
{
	

	private JLabel titleLabel;
	private JButton nextButton;
	private JButton prevButton;
	private JButton endButton;
	private JScrollPane scroll;
	private ImageViewPanel imagePanel;
	private ActionListener endListener;
    private JApplet applet;
    private static final long serialVersionUID = 1L;
	private Vector pages;
	private String currentTitle;
	private String currentImageName;
	private int pageIndex;
	private int pageCount;
	private String dir;
	private String baseName;
	private boolean showEndButton=false;
	/**
	 * Static, so one setting governs every viewer. When true, previous from the first page jumps
	 * to the last page and next from past the last page returns to the first.
	 */
	private static boolean wrapAround=false;
	
	public PagedTextViewer(JApplet parent, ActionListener endListener, String dir, String baseName)
	{
		// Only this constructor shows the end button, so endListener is set whenever that button
		// can be pressed.
		showEndButton=true;
		this.endListener=endListener;
		load(parent, dir, baseName);
	}
	
	public PagedTextViewer(JApplet parent, String dir, String baseName)
	{
		showEndButton=false;
		this.endListener=null;
		load(parent, dir, baseName);
	}
	
	private void load(JApplet parent, String dir, String baseName)
	{
		this.applet=parent;
		this.dir=dir;
		this.baseName=baseName;
		if (TutorSettings.diagnosisFlag)
			System.out.println(NodeTree.decode("")+this.dir+""+this.baseName);
        // Reads baseName plus ".txt" from dir.
        pages=StringUtils.readResourceLines(this.dir,this.baseName+".txt","");
        // Each page takes two lines: a title followed by an image name,
        // so the number of pages is half the number of lines
        pageCount=pages.size()/2;
        if (TutorSettings.diagnosisFlag)
			System.out.println(StringDecoder.decode("")
                    +pageCount+NodeTree.decode(""));
		// Populate and style the titleLabel
        pageIndex = 0;
        // A file of 6 lines gives 3 pages, and with 7 lines the odd last line is never shown. With
        // fewer than two lines these first lookups throw ArrayIndexOutOfBoundsException.
        currentTitle=(String)pages.elementAt(2*pageIndex);
        titleLabel = new JLabel(currentTitle);
        titleLabel.setForeground(Color.RED);
        titleLabel.setFont(new Font("SansSerif", Font.PLAIN, 18));
        
        currentImageName=(String)pages.elementAt(2*pageIndex+1);
        imagePanel=new ImageViewPanel(this.applet,this.dir,currentImageName);
		scroll=new JScrollPane(imagePanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setViewportBorder(BorderFactory.createMatteBorder(13
                , 13, 13
                , 13, Color.blue));

		// Create the buttons
		prevButton= new JButton(StringDecoder.decode(""));
		prevButton.addActionListener(this);
		// Page 0 has no predecessor unless wrapping is on.
		if (!wrapAround)
			prevButton.setEnabled(false);
        endButton = new JButton(NodeTree.decode(""));
        endButton.addActionListener(this);
        // Enabled only when the next button reaches the last page.
        endButton.setEnabled(false);
        nextButton = new JButton(StringDecoder.decode(""));
        nextButton.addActionListener(this);
		setLayout(new BorderLayout());
		setBackground(Color.white);
		add(titleLabel,"North");
		add(scroll,NodeTree.decode(""));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1,3));
		buttonPanel.add(prevButton);
		buttonPanel.add(nextButton);
		// Without an end listener the end button is still created and listened to, but it is never
		// added to the panel.
		if (showEndButton)
		    buttonPanel.add(endButton);
		add(buttonPanel,"South");
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
	    Object source=e.getSource();
	    String prefix="";
	    String postfix="";
	    // Returns before the page refresh below, so the current title and image stay in view.
	    if (source == endButton)
	    {
	        // Disable navigation and notify the listener
	        prevButton.setEnabled(false);
	        endButton.setEnabled(false);
	        nextButton.setEnabled(false);
	        endListener.actionPerformed(new ActionEvent(this, 0,"SESSION ENDED"));
	        return;
	    }
	    else
	    	if (source == prevButton)
	    	{
	    		// Without wrapping, moving from page 2 to page 1 re-enables next, and moving from
	    		// page 1 to page 0 disables previous.
	    		pageIndex--;
	    		if (!wrapAround)
	    		{
		    		if (pageIndex<=0)
			    		prevButton.setEnabled(false);
		    		else
		    			nextButton.setEnabled(true);
	    		}
	    		else
	    			if (pageIndex<0)
	    			{
	    				// With wrapping, stepping back from page 0 lands on the last page and
	    				// marks the title with a prefix.
	    				pageIndex=pageCount-1;
	    				prefix=NodeTree.decode("");
	    			}
	    	}
	    	else {
	    	    if (source == nextButton)
	    	    {
		    		// Without wrapping and with 4 pages, moving from page 2 to page 3 disables
		    		// next and enables end if it is shown. Any earlier step re-enables previous.
		    		pageIndex++;
		    		if (wrapAround)
		    		{
			    		if (pageIndex==pageCount-1)
			    		{
						    if (showEndButton)
			    		        endButton.setEnabled(true);
			    		}
			    		else
				    		if (pageIndex>=pageCount)
				    		{
				    			// Stepping past the last page returns to page 0 and marks the
				    			// title with a postfix.
				    			pageIndex=0;
				    			postfix=StringDecoder.decode("");
				    		}
	    		    }
		    		else
		    			if (pageIndex>=pageCount-1)
				    	{
				    		if (showEndButton)
				    			endButton.setEnabled(true);
					    	nextButton.setEnabled(false);
				    	}
				    	else
				    		prevButton.setEnabled(true);
	    	    }
	        }
	    
	    // prefix and postfix are non-empty only on a wrap, so the title is otherwise the plain
	    // line of the page.
	    currentTitle=prefix+(String)pages.elementAt(2*pageIndex)+postfix;
	    titleLabel.setText(currentTitle);
	    
	    currentImageName=(String)pages.elementAt(2*pageIndex+1);
	    // A new panel is built for every step, and its constructor waits until the image has
	    // loaded.
	    imagePanel=new ImageViewPanel(this.applet,this.dir,currentImageName);
	    scroll.setViewportView(imagePanel);
	    repaint();
	}

}
