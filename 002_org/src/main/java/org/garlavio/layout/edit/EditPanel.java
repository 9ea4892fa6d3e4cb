package org.garlavio.layout.edit;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.demo.FieldHolder;
import org.garlavio.gui.BasePanel;
import org.garlavio.layout.HitResult;
import org.garlavio.layout.InputHandler;
import org.garlavio.layout.LayoutPanel;
import org.garlavio.layout.Piece;
import org.garlavio.model.DependencyGraph;
import org.garlavio.proof.model.ProofModel;
import org.garlavio.proof.model.ProofNode;
import org.garlavio.proof.model.ProofRoot;
import org.garlavio.quiz.colors.ColorScheme;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.quiz.session.Session;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree.SectionList;

/**
 * EditPanel is a layout panel in which pieces can be split off, attached
 * to each other and checked.
 * 
 *
 */
public class EditPanel extends LayoutPanel {

	/** Popup menu shown when a press is consumed. */
	private JPopupMenu menu;
	
	/** Serial version ID for the panel. */
	private static final long serialVersionUID = 1L;
	
	/** Section list checked against the pieces. */
	private SectionList boardModel;
	
	/** Action listener for the panel. */
	private ActionListener listener;
	
	/**
	 * Adds a new item for the given coordinates in the panel.
	 * 
	 * @param x x-coordinate in the panel
	 * @param y y-coordinate in the panel
	 */
	public void addPieceAt(int x, int y) {
		GroupNode r = null;
		TreePanel picked = null;
		int n = pieces.size();
		int i = 0;
		while(r == null && i<n) {
			picked = (TreePanel)pieces.elementAt(i++);
			r = picked.findNode(x, y);
		}
		String  s = r.getModel().getParent().getTitle();
		String s1 = r.getModel().getTitle();
		view.recordAttempt(s, s1, 2, true);
		picked.refreshSize();
		Vector v = new Vector();
		r.getModel().writeLines(v, r.getDepth()-1);
		ProofRoot pr = new ProofRoot(v);
		((ProofModel)model).addStep(pr);		
		TreePanel added = new TreePanel(pr);
		added.setLevel(added.getWidth()-1);
		pieces.addElement(added);
		selector.applyToNodes();
		relocate(added);
		normalizePositions();
	}
	
	/**
	 * Returns a list of items which correspond to the trees in the model.
	 *
	 * @param n number of trees in the model
	 * @return a list of items which correspond to the trees in the model
	 */
	@Override
	protected Vector createPieces(int n) {
		Vector v = new Vector(5, 5);
		for (int i=0; i<n; i++) {
			TreePanel tp = new TreePanel(model.getSection(i));
			v.addElement(tp);
		}
		return v;
	}

	/**
	 * Remove the requested piece from the panel.
	 *
	 * @param piece piece to be removed from the panel
	 */
	public void removePiece(Piece piece) {
		pieces.removeElement(piece);
		((ProofModel)model).removeStep((ProofRoot)piece.getModel());
	}
	
	/**
	 * Drops the piece being dragged onto the piece at the given coordinates
	 * and checks the result.
	 * 
	 * @param x x-coordinate for testing
	 * @param y y-coordinate for testing
	 * @return always true
	 */
	@Override
	public boolean hitsPiece(int x, int y) {
		TreePanel rt = null;
		TreePanel src = null;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			TreePanel r = (TreePanel)pieces.elementAt(i);
			if (r.getRoot() != null && r.containsPoint(x, y)) {
					rt = r;
			}
			else if (r.containsPoint(x, y)) {
				src = r;
			}
		}
		if (src != null && rt != null) {
			GroupNode r0 = (GroupNode)rt.getShape();
			GroupNode r = src.replaceNode(x, y, (GroupNode)rt.getShape());
			String  s0 = r0.getModel().getTitle();
			String s = r.getModel().getTitle();
			boolean valid = selector.hasValue(s, s0);
			view.recordAttempt(s, s0, 1, valid);
			showResultDialog(r0, r, valid);
			if (TutorSettings.problemSequenceIndex == 2) {
				if (valid) {
					src.handleClick(x, y,  (GroupNode)rt.getShape());
					removePiece(rt);
					selector.applyToNodes();
				}
				relocate(src);		
			}
			else {
				src.handleClick(x, y, (GroupNode)rt.getShape());
				removePiece(rt);
				selector.applyToNodes();
				relocate(src);						
			}
		}
		else if (rt != null) {
			relocate(rt);
		}
		normalizePositions();
		menu.setVisible(false);
		if (selector.allCompleted()) {
			BasePanel.dialogOpen = false;
			JOptionPane.showMessageDialog(this, Node.decodeString(""));
			BasePanel.dialogOpen = true;
			listener.actionPerformed(new SessionEvent(this, ""));			
		}
		return true;
	}
	
	/**
	 * Paints the objects in the panel to the graphics.
	 * 
	 * @param g1 graphics in which the objects are to be painted
	 */
	@Override
	public void paintComponent(Graphics g1) {
		super.paintComponent(g1);
		int w = -1;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			TreePanel r = (TreePanel)pieces.elementAt(i);
			if (r.getRoot() != null)
				w = i;
		}
		if (w != -1) 
			((TreePanel)pieces.elementAt(w)).getRoot().paint(g1);	
	}
		
	/**
	 * Main driver for the edit panel.
	 *
	 * @param args arguments to this main driver
	 */
	public static void main(String[] args) {
		
	}
	
	/**
	 * Returns true if a piece handles hovering at the given coordinates.
	 * 
	 * @param x x-coordinate for testing
	 * @param y y-coordinate for testing
	 * @return true if a piece handles hovering at the given coordinates
	 */
	@Override
	public boolean containsPoint(int x, int y) {
		 TreePanel rt = null;
		 int n = pieces.size();
		for (int i=0; i<n; i++) {
			TreePanel r = (TreePanel)pieces.elementAt(i);
			if (r.getRoot() != null)
				rt = r;
		}
		if (rt != null)
			return rt.handleHover(x, y);
		for (int i=0; i<n; i++) {
			TreePanel r = (TreePanel)pieces.elementAt(i);
			if (r.handleHover(x, y))
				return true;
		}
		return false;
	}

	/**
	 * Creates a new edit panel.
	 *
	 * @param l1 action listener to be used in handling actions in the panel
	 * @param m1 section list to be associated with the panel
	 * @param m2 proof model associated with the panel
	 * @param v1 session associated with the panel
	 */
	public EditPanel(ActionListener l1, SectionList m1, ProofModel m2, Session v1) {
		super(m2, v1);
		listener = l1;
		boardModel = m1;
		selector = new DependencyGraph(boardModel, m2);
		menu = createPopupMenu(ColorScheme.items);
		menu.setVisible(false);
		selector.applyToNodes();
		EventCodes.currentState = EventCodes.STATE_NONE;
	}
	
	/**
	 * Returns the hit result for the given mouse event.
	 * 
	 * @param e mouse event for the result
	 * @return the hit result for the given mouse event
	 */
	@Override
	public HitResult hitTest(MouseEvent e) {
		HitResult r = super.hitTest(e);
		if (r.getConsumed()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
		return r;
	}
	
	/**
	 * Returns a controller for handling drag events within the edit panel.
	 * 
	 * @param m2 model to be associated with the controller
	 * @param p2 view component to be associated with the controller
	 * @return a controller for handling drag events within the edit panel
	 */
	@Override
	protected InputHandler createController(SectionList m2, LayoutPanel p2) {
		return new DragListener((ProofModel)m2, (EditPanel)p2)	;
	}
	
	/**
	 * Creates a pop-up menu with an item for each of the given labels.
	 *
	 * @param b labels of the menu items
	 * @return a pop-up menu with an item for each of the given labels
	 */
	public JPopupMenu  createPopupMenu(Vector b) {
		String c = null;
		JPopupMenu popup = new JPopupMenu();
		for (int i=0; i<b.size(); i++) {
			c = (String)b.elementAt(i);
			JMenuItem item = new JMenuItem(c);
			popup.add(item);
			item.setEnabled(true);
			item.addActionListener((DragListener)handler);
		}
		return popup;
	}
	
	/**
	 * Shows the result dialog to the user.
	 *
	 * @param r1 node representing selection to be dropped
	 * @param r2 node representing receiver of selection
	 * @param valid flag indicating if the result is valid
	 */
	private void showResultDialog(GroupNode r1, GroupNode r2, boolean valid) {
		BasePanel.dialogOpen = false;
		if (valid)
			JOptionPane.showMessageDialog(this, StringDecoder.decode(""));
		else {
			if (TutorSettings.feedbackTypeDefault == 0)
				JOptionPane.showMessageDialog(this, Node.decodeString(""));
			else {
				Object[] options = {StringDecoder.decode("")};
				JOptionPane.showOptionDialog(this, ((ProofNode)r2.getModel()).lookupValue(r1.getModel().getTitle()),
					null, JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE,
					null,
					options,
					options[0]);
			}
		}			
		BasePanel.dialogOpen = true;
		if (EventCodes.STATE_STAGE_ENDED == EventCodes.currentState) {
			String rs = Node.decodeString("");
			System.out.println(rs);
			listener.actionPerformed(new SessionEvent(this, ""));
		}			
	}
	
	/**
	 * Sets the maximum level to one less than the widest piece and
	 * expands all pieces to it.
	 */
	@Override
	protected void layoutPieces() {
		maxLevel = super.maxPieceSize()-1;
		super.layoutPieces();
	}
}
