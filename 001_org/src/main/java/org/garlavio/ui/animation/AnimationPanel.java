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

import org.garlavio.messages.ui.Measurable;
import org.garlavio.messages.ui.ViewModes;
import org.garlavio.animation.PagedTextRenderer;
import org.garlavio.animation.StepState;
import org.garlavio.model.TextItem;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.regex.Section;
import org.garlavio.ui.callout.ScopeView;
import org.garlavio.view.BasePanel;

/**
 * This is the panel that draws the animation.
 * 
 */
public class AnimationPanel extends BasePanel
		implements MouseListener, StepState, Measurable {

	@Override
	public boolean isAtStart() {
		
		if (stepIndex == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		
		model.onClick(event.getX(), event.getY());
		selection.handleClick(event.getX(), event.getY());
		repaint();
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		
		// empty
	}

	/**
	 * This method resets the animation.
	 */
	private void resetAnimation() {

		model.clearViews();
		stepIndex = 0;
	}

	@Override
	public void mouseExited(MouseEvent event) {
		
		// empty
	}

	/**
	 * This is the constructor for the animation panel.
	 * 
	 * @param listener receives the events of the panel.
	 */
	public AnimationPanel(DocumentSession session, ActionListener listener, 
			              int width, int rowHeight) {

		this.panelWidth = width;
		this.rowHeight = rowHeight;
		this.listener = listener;
		this.session = session;
		this.model = new ScopeView(this.session);
		selection = new PagedTextRenderer();
		addMouseListener(this);
		setPreferredSize(new Dimension(this.panelWidth, this.rowHeight * 10));
	}

	@Override
	public void mousePressed(MouseEvent event) {
		
		// empty
	}
	
	/**
	 * This method initializes the font-related data structures and 
	 * attributes.
	 * 
	 * @param g refers to the current graphics context.
	 */
	private void initFonts(Graphics g) {
		
		if (plainFont == null) {
			plainFont = new Font(TutorSettings.defaultFontName, 
					             Font.PLAIN, 14);
			plainMetrics = g.getFontMetrics(plainFont);
			boldFont = new Font(TutorSettings.defaultFontName, 
					            Font.BOLD, 14);
			boldMetrics = g.getFontMetrics(boldFont);
			g.setFont(plainFont);
		}
	}

	@Override
	public int count() {
		
		return width;
	}

	/**
	 * This method prepares the animation for replay.
	 */
	private void restart() {

		session.initialize();
		stepIndex = 1;
		model.depth();
	}
	
	/**
	 * This method replays the animation up to the given step.
	 * 
	 * @param step is the target step number.
	 */
	private void goToStep(int step) {
		
		restart();
		for (; stepIndex < (step - 1); ) {
			advance();
		}
		Graphics g = getGraphics().create(1000, 1000, 500, 1000);
		model.drawOffset(g, plainFont, plainMetrics, LEFT_MARGIN,
					     TOP_MARGIN, panelWidth);
		advance();
	}

	public static void main(String[] args) {
		
		// empty
	}
	
	/**
	 * This method advances the animation by one step.
	 */
	private void advance() {
			
		session.undo();
		stepIndex++;
		model.advance();
	}

	@Override
	public boolean isAtEnd() {
		
		return session.isStackEmpty();
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		
		// empty
	}
	
	/**
	 * This method inserts a separator before the trailing steps 
	 * that share the depth of the last step.
	 * 
	 * @param steps the list of current steps.
	 */
	private void insertSeparator(Vector steps) {

		int length = steps.size();
		if (length <= 1) {
			return;
		}
		int targetDepth = ((TextItem) steps.lastElement()).getDepth();
		int index = length - 2;
		int depth;
		for (; index >= 0; ) {
			depth = ((TextItem) steps.elementAt(index)).getDepth();
			if (depth != targetDepth) {
				break;
			}
			index--;
		}
		index++;
		if (index > 0) {
			steps.insertElementAt(new TextItem(null, 87, 
					                           Section.decodeString(""), -1), 
					              index);
		}
	}

	/**
	 * Draws the animation and, in debug mode, the list of steps.
	 * 
	 * @param g refers to the graphics context.
	 */
	@Override
	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		setBackground(ViewModes.FIRST_MODE[0]);
		initFonts(g);
		width = model.drawOffset(g, plainFont, plainMetrics, LEFT_MARGIN, 
				                 TOP_MARGIN, panelWidth);
		if ((TutorSettings.defaultDebug & 1) <= 0) {
			return;
		}
		if (steps == null || steps.size() <= 0) {
			return;
		}
		int left = width + HALF_MARGIN;
		width = selection.paintPage(g, LEFT_MARGIN, left, panelWidth, plainFont);
	}

	/**
	 * This method handles the animation commands.
	 * 
	 * @param event describes the command to execute.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(new StringBuilder(PagingSimulator.decodeString("")).
					append(event.getActionCommand()).toString());
		}
		String code;
		Object source = event.getSource();
		if ((code = event.getActionCommand()).equals("PROBLEM STARTED") || 
				code.equals("Reset Animation")) {
			resetAnimation();
		} else if (code.equals("ANSWER SUBMITTED") ||
				code.equals("Set Animation")) {
			if (3 != TutorSettings.defaultFeedbackAmount) {
				listener.actionPerformed(new TutorEvent(this, ""));
			} else { 
				restart();		
			}
		} else if (source instanceof JButton) {
			if (3 == TutorSettings.defaultFeedbackAmount) {
				if (code.equals("Start Animation")) {
					restart();
					model.advance();
				} else if (code.equals("Previous Animation")) {
					goToStep(stepIndex - 1);
				} else if (code.equals("Next Animation")) {
					advance();
					if (session.isStackEmpty()) {
						listener.actionPerformed(new TutorEvent(this, ""));
					}
				} else if (code.equals("Finish Animation")) {
				    while (!session.isStackEmpty()) {
					    advance();
				    }
					listener.actionPerformed(new TutorEvent(this, ""));
				}
			}
			steps = (Vector) session.getRootState().getStackContext().clone();
			insertSeparator(steps);
			selection.setItems(steps);
			if (TutorSettings.defaultFeedbackAnimation) {
				if (steps.size() > 0) {
					int currentDepth = ((TextItem) steps.lastElement()).getDepth();
					listener.actionPerformed(new ActionEvent(this, currentDepth, 
							Section.decodeString("") + currentDepth));
				}
			}
		}
		repaint();
	}

	/** Horizontal margin to left for diagram. */
	private static final int LEFT_MARGIN = 20;

	/** Gap before the list of steps. */
	private static final int HALF_MARGIN = 50;

	/** Vertical offset for the drawing. */
	private static final int TOP_MARGIN = 20;
	
	/** Row height used for the preferred size. */
	private int rowHeight;

	/** Receives the events of the panel. */
	protected ActionListener listener;

	/** Index number of current step. */
	protected int stepIndex;

	/** Session being animated. */
	private DocumentSession session;

	/** Reference to current list of steps. */
	private Vector steps;

	/** Width of viewer. */
	private int panelWidth;

	/** Model of the session. */
	private ScopeView model;

	/** Draws the list of steps and handles clicks on it. */
	private PagedTextRenderer selection;
		
	/** Extent measured by the last drawing. */
	protected int width;
	
	/** Describes normal font facing. */
	private Font plainFont;
	
	/** Normal font metrics. */
	private FontMetrics plainMetrics;
	
	/** Describes bold font facing. */
	private Font boldFont;
	
	/** Bold font metrics. */
	private FontMetrics boldMetrics;
}
