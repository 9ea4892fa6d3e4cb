package org.garlavio.editor.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.StageRecord;
import org.garlavio.editor.panel.GutterBlock;
import org.garlavio.engine.Solver;
import org.garlavio.groups.Chapter;
import org.garlavio.model.Element;
import org.garlavio.outline2.OutlineCounter;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.regex.Section;
import org.garlavio.text.TextUtil;

/**
 * View for editing lines of code. Lines can be deleted, duplicated or edited
 * through a pop-up menu, and moved by dragging them.
 *
 */
@SuppressWarnings("serial")
public class LineEditPanel extends GutterBlock implements MouseMotionListener {
    /** event code for move lines operation */
    public static final String MOVE_COMMAND = "Move line";

    /** message to user on way to line moved to */
    public static final String MOVE_PROMPT = "Click on the line to which to move";

    /** message to user when moving lines is completed */
    public static final String MOVE_DONE = "Move completed";

    /** index value used for no line */
    private static final int NO_LINE = -1;

	/* Tool panel shown in the line pop-up. */
	private LineEditToolbar toolPanel;
	private JPopupMenu linePopup;
	private PagingSimulator lineModel;
	/* Line under the mouse */
	private int hoverLine;
	private int hoverY;

	/** whether the move menu lists the destination lines */
	private boolean moving;
	private int moveFromIndex;

	private TokenSelectDialog editDialog;
	private int editX;
	private int editY;
	private boolean dragging;

	/**
	 * Mouse exit is not used.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Mouse enter is not used.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Build context menu. Includes delete, duplicate, move line and edit line
	 * options.
	 * 
	 * @return pop-up menu with line options
	 */
	private JPopupMenu buildLineMenu(int lineNumber) {
		JPopupMenu menu = new JPopupMenu();

		JMenuItem deleteMenu = new JMenuItem("Delete line");
		deleteMenu.setBackground(highlightColor);
		deleteMenu.setFont(plainFont);
		deleteMenu.setActionCommand("Delete line");
		deleteMenu.addActionListener(this);
		deleteMenu.addActionListener(display);
		menu.add(deleteMenu);

		JMenuItem duplicateMenu = new JMenuItem("Duplicate line");
		duplicateMenu.setBackground(highlightColor);
		duplicateMenu.setFont(plainFont);
		duplicateMenu.setActionCommand("Duplicate line");
		duplicateMenu.addActionListener(this);
		duplicateMenu.addActionListener(display);
		menu.add(duplicateMenu);

		JMenu sourceMenu = new JMenu(MOVE_COMMAND);
		sourceMenu.setBackground(highlightColor);
		sourceMenu.setFont(plainFont);
		sourceMenu.setActionCommand(MOVE_COMMAND);
		sourceMenu.addActionListener(this);
		sourceMenu.addActionListener(display);
		menu.add(sourceMenu);

		if (!moving) {
			JMenuItem destinationMenu = new JMenuItem(MOVE_PROMPT);
			destinationMenu.setBackground(highlightColor);
			destinationMenu.setFont(plainFont);
			destinationMenu.setActionCommand(MOVE_PROMPT);
			destinationMenu.addActionListener(this);
			destinationMenu.addActionListener(display);
			sourceMenu.add(destinationMenu);
		} else {
			int itemCount = ((OutlineCounter) session).getItemCount();
			JMenuItem destinationMenu = null;
			for (int i = 1; i <= itemCount; i++) {
				if (i != hoverLine) {
					destinationMenu = new JMenuItem(Integer.toString(i));
					destinationMenu.setBackground(highlightColor);
					destinationMenu.setFont(plainFont);
					destinationMenu.setActionCommand(Chapter.xorChars("")
							+ Integer.toString(i));
					destinationMenu.addActionListener(this);
					destinationMenu.addActionListener(display);
					sourceMenu.add(destinationMenu);
				}
			}
		}
		JMenuItem editMenu = new JMenuItem("Edit line");
		editMenu.setBackground(highlightColor);
		editMenu.setFont(plainFont);
		editMenu.setActionCommand("Edit line");
		editMenu.addActionListener(this);
		editMenu.addActionListener(display);
		menu.add(editMenu);
		return menu;

	}

	/*
	 * Callback from line menu. Delete, duplicate and edit line are supported
	 * through this command handler.
	 * 
	 * @param e the Event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (TutorSettings.consoleOutput) {
			System.out.println(Section.decodeString("") + e.getActionCommand());
		}
		Object eventSource = e.getSource();
		String command = e.getActionCommand();

		System.out.println(Chapter.xorChars("") + e.getActionCommand());
		if (command.equals("Delete line")) {
			model.addNotice(
				    lineModel.replacePage(
				    		hoverLine, display));
			refreshLines();
        } else if (command.equals("Duplicate line")) {
        	model.addNotice(
				    lineModel.dropPage(
	    		hoverLine, display));
			refreshLines();
        } else if (command.equals("Edit line")) {
			String pageData = lineModel.getFrames().getItemAt(hoverLine).getText();
			String refinedString = editDialog.selectTokens(
					pageData, editX, editY);
       	    this.model.addNotice(
       	    		lineModel.updateFrame(hoverLine,
					refinedString, display));			
			refreshLines();
		}
		listener.actionPerformed(new TutorEvent(this, ""));

		repaint();
	}

    /*
     * Handle mouse press on the line editor. Allows for dragging to move lines
     * around.
     */
    @Override
    public void mousePressed(MouseEvent e) {
    	moveFromIndex = slotAt(e.getY());
    	dragging = true;
    }

    /*
     * Handle mouse release on the line editor. If mouse is dragged and
     * released, a move is triggered.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
    	if (!dragging) {
    		return;
    	}
    	dragging = false;
    	if (NO_LINE == moveFromIndex) {
    		return;
    	}
    	int moveToIndex = slotAt(e.getY());
    	if (moveFromIndex == moveToIndex) {
    		moveFromIndex = NO_LINE;
    		return;
    	}
    	model.addNotice(
    			lineModel.assignPage(
    					moveFromIndex, moveToIndex, model.getAnswers(), 
    					display));
    	refreshLines();
    	listener.actionPerformed(new TutorEvent(this, ""));
    	moveFromIndex = NO_LINE;
    	repaint();
    }

    @Override
    protected void paintItem(Graphics artist, Element item, int index) {
        super.paintItem(artist, item, index);
        if (!dragging) {
            int topEdge = index - 36 + 5;
            if ((topEdge <= hoverY) && (hoverY <= topEdge + 18)) {
                artist.drawImage(image, 30, topEdge, 18, 18, Color.white,
                        null);
            }
        } else {  
            if (Math.abs(index - hoverY) < 18) {
                artist.setColor(Color.red);
                artist.fillRect(0, index + 5, getWidth(), 2);
            }
        }
    }

	public static void main(String[] args) {
	}

	/* Load an image from the server or from the class path. */
	private ImageIcon loadImage(String imageName) {
		ImageIcon target = null;
		if (TutorSettings.strictMode) {
			try {
				URL loader = new URL("https://tutor.example/user/"
						+ TextUtil.normalizeBase(ReportInfo.tutorName)
						+ "/" + "data/system/images" + "/" + imageName);
				target = new ImageIcon(ImageIO.read(loader));
			} catch (MalformedURLException localException) {
				System.out.println(Section.decodeString("") + imageName);
			} catch (IOException localException2) {
				System.out.println(Chapter.xorChars("") + imageName);
			}
			return target;
		}
		URL resource = getClass().getResource(
				Section.decodeString("") + imageName);
		return new ImageIcon(resource);
	}

	/* Load line editing tools. */
	private JPopupMenu buildToolMenu() {
		JPopupMenu menu = new JPopupMenu();

		menu.add(toolPanel);

		return menu;
	}

	/**
	 * Detect when the mouse moves over the view. Selected line controls are
	 * still shown to help with dragging and dropping to move lines.
	 * 
	 * @param e the Event
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		int x = 250;
		if (dragging) {
			return;
		}
		e.getX();
		hoverLine = slotAt(e.getY());
		int y = e.getY();
		int slotStart = y;
		int slotModulo = (y - 20) % 18;
		int slotOffset = slotStart - slotModulo;
		slotOffset += 5;
		linePopup.show(e.getComponent(), x, slotOffset);
		hoverY = e.getY();
		repaint();
	}

	/**
	 * respond to mouse drag on line panel, repaint to get red insert lines to
	 * show up
	 * 
	 * @param e the Event
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		hoverLine = slotAt(e.getY());
		if (dragging) {
			hoverY = e.getY();
			repaint();
		}
	}

	/* Reload the lines from the session and record them. */
	public void refreshLines() {
		items.removeAllElements();
		session.fillItems(items);
		ItemRecord item = session.getWorkingDoc();
		display.addEntry("Using Template # " + item.getPoints(), 11);
		if (item instanceof StageRecord) {
			display.addEntry(((StageRecord) item).describeStage(), 11);
		}
		display.addLines(items, 11);
	}

	/* icon drawn beside the hovered line */
	private Image image;

	/*
	 * Construct an instance of the LineEditPanel. The model defines the
	 * information for each line, and the forwarder handles behavior
	 * associated with operations on the lines.
	 * 
	 * @param model the model of the lines to show
	 * 
	 * @param forwarder the ActionListener that handles user actions on this
	 * view
	 */

	public LineEditPanel(PagingSimulator model, QuizModel answerModel, Solver session,
			SessionRecorder eventSink, ActionListener forwarder) {
		super(model.getFrames(), answerModel, session, eventSink, forwarder);
		lineModel = model;
		moveFromIndex = NO_LINE;
		editDialog = new TokenSelectDialog();
		linePopup = new JPopupMenu();

		toolPanel = new LineEditToolbar(this, display);
		linePopup.add(toolPanel);

        dragging = false;
        addMouseMotionListener(this);
        image = loadImage(Chapter.xorChars("")).getImage();
	}

}
