package org.garlavio.ui.animation;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;

import org.garlavio.gui.panels.ScrollValueSource;
import org.garlavio.animation.ui.AnimationStatus;
import org.garlavio.animation.ui.ScrollingListPainter;
import org.demo.StringDecoder;
import org.garlavio.grammar.Match;
import org.garlavio.cache.Session;
import org.garlavio.gui.BasePanel;
import org.garlavio.model2.Text;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.core.ui.animation.view.RootView;

/**
 * ****************************************
 * This class displays an animation in the animation panel. It also responds
 * to mouse events and to action events.
 * ***************************************
 */

public class AnimationPanel extends BasePanel implements MouseListener,
        AnimationStatus, ScrollValueSource
{
	/** keeps the list of variable items */
	private Vector items;
	
	/** Current step animating */
	protected int currentStep; 
	
    /** Font used to display an animation item */
	private Font font;
	
    /** Left margin used to position the history vector*/
	private static final int LEFT_MARGIN = 20;
	
    private FontMetrics boldFontMetrics;
	protected ActionListener listener;
    
	/** Session instance */
	private Session model; 
	
    /** Height of the painted content */
	protected int contentHeight;
	
    private FontMetrics fontMetrics;
	private Font boldFont;
	
    /** Top margin used to position the history vector */
	private static final int TOP_MARGIN = 20;
	
	/** Extra offset between the animation panel and the scrolling list */
	private static final int EXTRA_OFFSET = 50;
	private int panelHeight;
	private RootView renderer;
	private int panelWidth;
	private ScrollingListPainter animator;

	/* Methods */

	/**
	 * Method to return the height of the painted content, used as the
	 * scroll value
	 */
	@Override
	public int getScrollValue()
    {
		return contentHeight;
	}

	/**
	 * Initializes fonts
	 */
    private void initFonts(Graphics theG)
    {
		if (font == null) 
        {
			font = new Font(TutorSettings.fontName, Font.PLAIN, 14);
			fontMetrics = theG.getFontMetrics(font);
			boldFont = new Font(TutorSettings.fontName, Font.BOLD, 14);
			boldFontMetrics = theG.getFontMetrics(boldFont);
			theG.setFont(font);
		}
	}

	/**
	 * Resets the animation panel
	 */
    private void reset()
    {
		model.initialize();
		currentStep = 1;
		renderer.initialize();
	}

    /**
     * Inserts a separator entry in front of the trailing run of entries that
     * share the index of the last entry, if other entries precede that run.
     */
	private void addSeparator(Vector vector)
	{
		int lastIndex, check, count, first;
        
		if ((count = vector.size()) <= 1)
			return;
        
		lastIndex = ((Text) vector.lastElement()).getIndex();
		for (check = first = count - 2; check >= 0
				&& ((Text) vector.elementAt(first)).getIndex() == lastIndex; check = --first);
        
		if (++first > 0)
        {
			vector.insertElementAt(new Text(null, 87, 
				Match.unscramble(""), -1), first);
		}
	}

	/**
	 * Method to process mouse click events
	 */
	@Override
    public void mouseClicked(MouseEvent theE)
    {
		renderer.handleClick(theE.getX(), theE.getY());
		animator.handleClick(theE.getX(), theE.getY());
		repaint();
	}

	/**
	 * Steps forward in the animation by one
	 */
	private void stepForward()
    {
		model.unwind();
		currentStep++;
		renderer.refresh();
	}

	/**
	 * Method to check if the animation has reached the end
	 */
	@Override
	public boolean isAtEnd()
    {
		return model.isStackEmpty();
	}

	/**
	 * Method to rewind the animation
	 */
	private void rewind()
    {
		renderer.clearSections();
		currentStep = 0;
	}

	/**
	 * Method to handle action events, including those from the animation
	 * buttons
	 */
	@Override
	public void actionPerformed(ActionEvent event)
    {
		if(TutorSettings.diagnosisFlag)
			System.out.println(StringDecoder.decode("") + event.getActionCommand());
		
		Object source = event.getSource();
        
		String command;
		if ((command = event.getActionCommand()).equals("PROBLEM STARTED") || command.equals("Reset Animation"))
		{
			rewind();
		}
		else if (command.equals("ANSWER SUBMITTED") || command.equals("Set Animation"))
        {
			if(3 != TutorSettings.feedbackTypeDefault)
				listener.actionPerformed(new SessionEvent(this, "FEEDBACK COMPLETED"));
			else
				reset();
		}
		else if (source instanceof JButton)
        {
			if (3 == TutorSettings.feedbackTypeDefault)
			{
				if (command.equals("Start Animation"))
                {
					reset();
					renderer.refresh();
				}
				else if (command.equals("Previous Animation"))
					goToStep(currentStep - 1);
				else if (command.equals("Next Animation"))
				{
					stepForward();
					if (model.isStackEmpty())
						listener.actionPerformed(new SessionEvent(this,
								"FEEDBACK COMPLETED"));
				}
				else if (command.equals("Finish Animation"))
				{
					for(AnimationPanel panel = this; !panel.model.isStackEmpty(); )
						stepForward();

					listener.actionPerformed(new SessionEvent(this,
							"FEEDBACK COMPLETED"));
				}
			}

			items = (Vector) model.getResultRoot().currentLevel().clone();
			addSeparator(items);
			animator.setItems(items);

			if(TutorSettings.codeLineNumbered && items.size() > 0)
			{
				int lineIndex = ((Text)items.lastElement()).getIndex();
				listener.actionPerformed(new ActionEvent(this,
								 lineIndex,
								 Match.unscramble("") + lineIndex));
			}
		}
		
		repaint();
	}

	/**
	 * Mouse pressed event handler
	 */
	@Override
	public void mousePressed(MouseEvent event) {
	}

	/**
	 * Method to check whether the animation is at the beginning
	 */
	@Override
	public boolean isAtStart()
    {
		if (currentStep == 0)
			return true;
		return false;
	}

	/**
	 * Empty mouse event handler
	 */
	@Override
	public void mouseEntered(MouseEvent event) {
	}

	public static void main(String[] args)
    {
	}

	/**
	 * Empty mouse event handler
	 */
	@Override
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Replays the animation from the start up to the given step
	 */
	private void goToStep(int step)
    {
		AnimationPanel panel = this;
        
		for (panel.reset(); panel.currentStep < step - 1;)
			panel.stepForward();

		renderer.layoutWithMargin(getGraphics().create(1000, 1000, 500, 1000), font,
				fontMetrics, LEFT_MARGIN, TOP_MARGIN, panelWidth);
        
		stepForward();
	}

	/**
	 * Constructor
	 */
	public AnimationPanel(Session session, ActionListener listener, int width,
			int height)
    {
		panelWidth = width;
		panelHeight = height;

		this.listener = listener;
		model = session;

		renderer = new RootView(model);
		animator = new ScrollingListPainter();
		addMouseListener(this);
        
		setPreferredSize(new Dimension(panelWidth, panelHeight * 10));
	}

	/**
	 * Overridden paint method to paint the animation on the panel
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		setBackground(Widget.palette[0]);
		initFonts(g);

		contentHeight = renderer.layoutWithMargin(g, font, fontMetrics, LEFT_MARGIN,
				TOP_MARGIN, panelWidth);
        
		if ((TutorSettings.visualization & 1) <= 0)
			return;
		if (items == null || items.size() <= 0)
			return;

		int yPosition = contentHeight + EXTRA_OFFSET;
		contentHeight = animator.paintVisibleItems(g, LEFT_MARGIN, yPosition,
				panelWidth, font);
	}

	/**
	 * Unused mouse released event
	 */
	@Override
	public void mouseReleased(MouseEvent event) {
	}
}
