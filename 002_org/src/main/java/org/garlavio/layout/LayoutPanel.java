package org.garlavio.layout;

import org.demo.StringDecoder;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.model.DependencyGraph;
import org.garlavio.quiz.colors.ColorScheme;
import org.garlavio.quiz.session.Session;
import org.garlavio.tree.SectionList;

/**
 * LayoutPanel is the generic panel in which the pieces of a model are
 * laid out on a grid of cells and painted.
 * 
 */
public abstract class LayoutPanel extends JPanel {

	/** Number of columns to allocate in initial layout. */
	private int cols;
	
	/** Model of the underlying section hierarchies. */
	protected SectionList model;
	
	/** View associated with current session. */
	protected Session view;
	
	/** Highest level for which trees are to be expanded. */
	protected int maxLevel;
	
	/** Default distance between trees to be laid out. */
	public static final int DEFAULT_GAP = 10;
	
	/** Controller associated with layout panel. */
	protected InputHandler handler;
	
	/** Dependency graph used to check the pieces. */
	protected DependencyGraph selector;
	
	/** Default number of cells for layout spacing. */
	public static final int DEFAULT_CELLS = 10;
	
	/** Number of rows to allocate in initial layout. */
	private int rows;
	
	/** Widget pieces included in the layout. */
	protected Vector pieces;
	
	/**
	 * Returns the number of columns in the layout.
	 *
	 * @return the number of columns in the layout
	 */
	public int getCols() {
		return cols;
	}
	
	/**
	 * Normalizes the top and left edges of all piece positions
	 * so the smallest offset is zero (0) for both coordinates.
	 */
	protected void normalizePositions() {
		int minx = cols, maxx = 0, miny = rows, maxy = 0;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece p = (Piece)pieces.elementAt(i);
			int v = 0;
			if ((v = p.getLeft() + p.getWidth() - 1) >= maxx)
				maxx = v;
			if ((v = p.getLeft()) < minx)
				minx = v;
			if ((v = p.getTop() + p.getHeight() - 1) >= maxy)
				maxy = v;
			if ((v = p.getTop()) < miny)
				miny = v;
		}
		rows = maxy - miny + 1;
		cols = maxx - minx + 1;
		for (int i=0; i<n; i++) {
			Piece p = (Piece)pieces.elementAt(i);
			p.setTop(p.getTop() - miny);
			p.setLeft(p.getLeft() - minx);
		}
	}
	
	/**
	 * Returns the number of pieces added to the panel.
	 *
	 * @return number of pieces added
	 */
	public int getPieceCount() {
		return pieces.size();
	}
	
	/**
	 * Moves each piece to random cells until it overlaps no earlier piece.
	 */
	private void scatterPieces() {
		int n = pieces.size();
		Random rnd = new Random();
		for (int i=1; i<n; i++) {
			boolean redo = true;
			Piece cur = (Piece)pieces.elementAt(i);
			while(redo) {
				redo = false;
				for (int j=0; j<i; j++) {
					Piece p = (Piece)pieces.elementAt(j);
					while (overlaps(cur, p)) {
						cur.setLeft(rnd.nextInt(getCols()));
						cur.setTop(rnd.nextInt(getRows()));
						redo = true;
					}
				}
			}
		}
	}
	
	/**
	 * Applies the given font to the contained pieces.
	 *
	 * @param font font to be applied to the components
	 */
	private void applyFont(Font font) {
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece p = (Piece)pieces.elementAt(i);
			p.applyFont(font);
		}
	}
	
	/**
	 * Places the shapes of all pieces at their current positions.
	 */
	private void refreshPieces() {
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece p = (Piece)pieces.elementAt(i);
			p.placeShape();
		}		
	}
	
	/**
	 * Returns the maximum piece width.
	 * 
	 * @return maximum piece width
	 */
	public int maxPieceSize() {
		int ret = 0;
		int g = 0;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			if ((g=((Piece)pieces.elementAt(i)).getWidth()) > ret)
				ret = g;
		}
		return ret;
	}
	
	/**
	 * Returns true if the bounds of the two widgets overlap.  The
	 * boxes in which the widgets are placed are considered the bounds.
	 * 
	 * @param c1 first widget to be tested for overlap
	 * @param c2 second widget to be tested for overlap
	 * @return true if the boxes in which the widgets are placed overlap 
	 */
	private boolean overlaps(Piece c1, Piece c2) {
		int x1a = c1.getLeft();
		int x1b = c1.getLeft() + c1.getWidth() - 1;
		int y1a = c1.getTop();
		int y1b = c1.getTop() + c1.getHeight() - 1;
		int x2a = c2.getLeft();
		int x2b = c2.getLeft() + c2.getWidth() - 1;
		int y2a = c2.getTop();
		int y2b = c2.getTop() + c2.getHeight() - 1;
		boolean b1 = ((x1a - x2a) * (x1a - x2b) <= 0 || (x1b - x2a) * (x1b - x2b) <= 0) &&
			((y1a - y2a) * (y1a - y2b) <= 0 || (y1b - y2a) * (y1b - y2b) <= 0);
		boolean b2 = ((x2a - x1a) * (x2a - x1b) <= 0 || (x2b - x1a) * (x2b - x1b) <= 0) &&
			((y2a - y1a) * (y2a - y1b) <= 0 || (y2b - y1a) * (y2b - y1b) <= 0);
		return b1 || b2;
	}

	/**
	 * Moves the other pieces to random cells until none overlaps the
	 * given piece, then scatters all pieces again.
	 * 
	 * @param p piece that the other pieces are moved away from
	 */
	protected void relocate(Piece p) {
		Random rnd = new Random();
		int n = getPieceCount();
		for (int j=0; j<n; j++) {
			Piece pr = (Piece)pieces.elementAt(j);
			if (pr != p) {
				while (overlaps(p, pr)) {
					pr.setLeft(rnd.nextInt(getCols()));
					pr.setTop(rnd.nextInt(getRows()));
				}
			}
		}			
		scatterPieces();
	}

	/**
	 * Returns the number of rows in the layout.
	 *
	 * @return the number of rows in the layout
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Main driver for this panel.
	 *
	 * @param args arguments to this driver
	 */
	public static void main(String[] args) {

	}
	
	/**
	 * Sets all pieces to expand to the maximum level.
	 */
	protected void layoutPieces() {
		int w = model.sectionCount();
		for (int i=0; i<w; i++) {
			Piece pc = (Piece)pieces.elementAt(i);
			pc.setLevel(maxLevel);
		}
	}

	/**
	 * Sets the geometry for all parts of all shapes within layout.
	 * 
	 * @param panelWidth panel width for layout
	 * @param panelHeight panel height for layout
	 * @param colWidth width of each column for layout
	 * @param rowHeight height of each row for layout
	 */
	public void updateBounds(int panelWidth, int panelHeight, int colWidth, int rowHeight) {
		int n = getPieceCount();
		for (int i=0; i<n; i++) {
			Piece pc = (Piece)pieces.elementAt(i);
			pc.setBounds(panelWidth, panelHeight, colWidth, rowHeight);
		}
	}
	
	/**
	 * Returns true if mouse coordinates hit a piece.
	 * 
	 * @param x x-coordinate to be tested
	 * @param y y-coordinate to be tested
	 * @return true if mouse coordinates hit a piece
	 */
	public boolean hasPieceAt(int x, int y) {
		boolean found = false;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece p = (Piece)pieces.elementAt(i);
			if (p.hitsPoint(x, y)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Paints the entire visible frame of parts to the graphics object.
	 *
	 * @param g1 graphics on which drawing is to occur
	 */
	@Override
	public void paintComponent(Graphics g1) {
		super.paintComponent(g1);			
		int h0 = getSize().height;
		int h =  h0 - h0/50;
		int w = getSize().width / cols;
		h = h / rows;
		int w0 = w*10/15;
		int h0a = h*10/14;
		if (h0a*6 > w0*5)
			h0a = w0*5/6;
		refreshPieces();
		updateBounds(w0, h0a, w, h);
		int fontSize = 0;
		if (h0a < 20)
			fontSize = 14;
		else if (h0a < 30)
			fontSize = 15;
		else
			fontSize = 16;
		Font font = new Font(StringDecoder.decode(""), Font.BOLD, fontSize);
		g1.setFont(font);
		applyFont(font);
		setBackground(ColorScheme.emptyColor);
		TreeNode m = null;
		int n = getPieceCount();
		for (int i=0; i<n; i++) {
			Piece pc = (Piece)pieces.elementAt(i);
			TreeNode m1 = pc.getChildShape();
			if (m1 != null)
				m = m1;
			pc.paintShape(g1);			
		}
		if (m != null)
			m.paintExtras(g1);
	}
	
	/**
	 * Returns the controller created for use within the panel.
	 *
	 * @param model2 model for the associated controller
	 * @param panel2 panel for the associated controller
	 * @return the associated controller for the given model and panel
	 */
	protected InputHandler createController(SectionList model2, LayoutPanel panel2) {
		return new InputHandler(model2, panel2);
	}
	
	/**
	 * Checks hit result for the given mouse event.
	 * 
	 * @param e mouse event to be tested
	 * @return hit result for the given mouse event
	 */
	public HitResult hitTest(MouseEvent e) {
		HitResult ret = new HitResult(0, false);		
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece p = (Piece)pieces.elementAt(i);
			ret = p.hitTest(e);
			if (ret.getCode() != 0)
				break;
			if (ret.getConsumed())
				break;
		}
		return ret;
	}
	
	/**
	 * Checks piece at the given coordinates to determine if any shape
	 * should be selected.
	 * 
	 * @param x x-coordinate to be tested for hit
	 * @param y y-coordinate to be tested for hit
	 * @return true if any piece is found to be hit at the given coordinates,
	 * otherwise false
	 */
	public boolean selectAt(int x, int y) {
		boolean fnd = false;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece pi = (Piece)pieces.elementAt(i);
			ClickResult r = pi.findHit(x, y);
			if (r.getHandled()) {
				view.addAnswer(r.getLabel());
				return true;
			}
		}
		return fnd;
	}
	
	/**
	 * Returns true if a piece handles hovering at the x-y coordinates.
	 * 
	 * @param x x-coordinate to be tested
	 * @param y y-position to be tested
	 * @return true if a piece handles hovering at the position
	 */
	public boolean containsPoint(int x, int y) {
		boolean fnd = false;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece pi = (Piece)pieces.elementAt(i);
			if (pi.handleHover(x, y)) {
				fnd = true;
				break;
			}
		}
		return fnd;		
	}
	
	/**
	 * Returns true if the x-y coordinates correspond to an contained piece.
	 * 
	 * @param x x-coordinate of tested position
	 * @param y y-coordinate of tested position
	 * @return true if the bounding box of any piece hits the given coordinates
	 */
	public boolean hitsPiece(int x, int y) {
		boolean fnd = false;
		int n = pieces.size();
		for (int i=0; i<n; i++) {
			Piece pi = (Piece)pieces.elementAt(i);
			if (pi.containsPoint(x, y)) {
				fnd = true;
				break;
			}
		}
		return fnd;		
	}
	
	/**
	 * Returns a list of pieces corresponding to the given number of trees.
	 *
	 * @param n number of trees to be represented by pieces
	 * @return a list of pieces corresponding to the given number of trees
	 */
	protected Vector createPieces(int n) {
		return null;
	}
	
	/**
	 * Creates a new layout panel.
	 *
	 * @param model_ model for the layout panel
	 * @param view_ session view in which panel is to be contained
	 */
	public LayoutPanel(SectionList model_, Session view_) {
		super();
		model = model_;
		view = view_;
		pieces = new Vector(5, 5);
		rows = DEFAULT_CELLS;
		cols = DEFAULT_CELLS;
		handler = createController(model, this);
		pieces = createPieces(model.sectionCount());
		scatterPieces();
		normalizePositions();
		layoutPieces();
	}
}
