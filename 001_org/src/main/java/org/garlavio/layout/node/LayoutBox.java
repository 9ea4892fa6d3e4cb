package org.garlavio.layout.node;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.pattern.ops.ExpressionNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.c.a.c.a.a.layout.DrawableBox;
import org.garlavio.c.a.c.a.a.layout.ParenthesisNode;
import org.garlavio.expression.logic.AndOperator;
import org.garlavio.expression.logic.InfixNode;
import org.garlavio.expression.logic.NegatedOperatorBoxLayout;
import org.garlavio.expression.logic.OperatorBoxLayout;
import org.garlavio.layout.pages.PageNode;
import org.garlavio.checker.core.nodes.steps.Delimiter;
import org.garlavio.parsons.ui.layout.step.Drawable;
import org.garlavio.parsons.support.TutorSettings;

// The class LayoutBox places the text of a node tree on a line

public class LayoutBox implements Cloneable {
	
	protected LayoutNode node;
    protected LayoutBox next, parent;
    
    // outer edge behind the padding
    protected int edge;

    // text end and text start
    protected int right, bottom;
    
    // left and right offsets of the node text
    protected int start, end;
    
    // end of the unpadded node text
    protected int textEnd;
    
    protected int width, widthBase, x;
	protected Vector children;
	protected FontMetrics fontMetrics;

	// Wraps the sub-nodes of the node once and caches them.
	public Vector getChildren() {
		if (children!=null) {
			return children;
		}
		children=new Vector(1,1);
		Vector v=node.getSubNodes();
		if (v==null) {
			return children;
		}
		
		int sz=v.size();
		
		for (int i=0, m=0; (i<sz); i++) {
			Delimiter d=(Delimiter)v.elementAt(m++);
			Drawable db=new Drawable(d);
			children.addElement(db);
		}
		return children;
	}
	
	/**
	 * The left position before the padding
	 * @return
	 */
	public int getWidthBase() { 
		return widthBase;
	}

	public LayoutBox getParent() { 
        return parent;
    }

    public String getText() { 
		return node.getName();
	}

    public int getX() { 
		return x;
	}

    public int getWidth() { 
		return width;
	}

    @Override
    public Object clone() {
		try {
			LayoutBox copy=(LayoutBox)super.clone();
			copy.children=null;
			return copy;
		} catch (CloneNotSupportedException e) {
			// super.clone isn't supposed to fail
			throw new InternalError();
		}
	}
    
    public int getRight() {
		return right;
	}
    public int getBottom() {
		return bottom;
	}

	public String getTextValue() 
	{
		return node.getStatus().getText();
	}
	
	public void setParent(LayoutBox box) { 
		parent=box;
	}
    
    public LayoutBox getNext() { 
        return next;
    }
    
    /**
     * Whether the text lies inside the given range
     * @param width
     * @param limit
     * @return true when width does not exceed the text start and the text end does not exceed limit
     */
	public boolean fitsWithin(int width, int limit) {
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(StringDecoder.decode("")+width+""+limit+
					StringDecoder.decode("")+x+""+textEnd+
					StringDecoder.decode("")+node.getName());
		}
		boolean res=false;
		if ((width<=bottom) && (right<=limit)) {
			res=true;
		}
		return res;
	}
    
    public void setNext(LayoutBox box) { 
    		next=box;
    	}

	/** 
	 * Index of the box in the list; a page node matches through its owner. 
	 * 
	 * @param box
	 * @return where match occurs or -1
	 */ 
	protected int indexOfMatch(LayoutBox box, Vector v) {
    	int res=-1;
    	LayoutBox candidate;
    	int sz=v.size();
    	for (int i=0, n=0; (i<sz); i++) {
    		candidate=(LayoutBox)v.elementAt(n++);
    		if (candidate instanceof PageNode) {
    			if (box==((PageNode)candidate).getParent2()) {
    				res=i;
    				break;
    			}
    		}
    		else 	if (box==candidate) {
    			res=i;
    			break;
    		}
    	}
    	return res;
    }

	// Decodes the text from its end, alternating two xor keys.
	public static String decode(String text) {
		int spareKey = (3 ^ 5) << 4 ^ 1 << 1;
		int length = text.length();
		char[] chars = new char[length];
		int secondKey = 4 << 4 ^ (3 << 2 ^ 1);
		int index = length - 1;
		int firstKey = (3 ^ 5) << 4 ^ (2 << 2 ^ 3);
		while (index >= 0) {
			chars[index] = (char) (text.charAt(index) ^ firstKey);
			index--;
			if (index < 0) {
				break;
			}
			chars[index] = (char) (text.charAt(index) ^ secondKey);
			index--;
		}
		
		return new String(chars);
	}

	/**
	 * The outer edge behind the padding.
	 * @return int
	 */
	public int getEdge() { 
		return edge;
	}

	public void addLines(Vector v) {
	}
 
	public void show() {
		System.out.println((node.getName()));
	}
	
	/**
	 * Draws the text of the parent chain, this box and the following boxes.
     * @param g
     * @param bottom
     */
	public void draw(Graphics g, int bottom) {
    	if (parent!=null) {
    		parent.draw(g, bottom);
    	}
    	
    	g.drawString(node.getName(), this.bottom, bottom);
    	if (next!=null) {
    		next.draw(g, bottom);
    	}
	}

	/**
	 * Removes the entry of this box from the list.
	 * @param v
	 * @param op
	 * @return the removed page node, this box, or null when there is no entry
	 */
    public LayoutBox unlink(Vector v, String op) 
    {	
    	int index=indexOfMatch(this, v);
    	LayoutBox res=null;
    	
    	if (index!=-1) {
    		res=(LayoutBox)v.elementAt(index);
    		v.removeElementAt(index);
    		
    		if (!(res instanceof PageNode)) {
    			res=this;
    		}
    	}
    	
		return res;
	}

	/**
	 * Creates the box type that fits the node.
	 */
	public static LayoutBox wrap(LayoutNode layoutNode) {
		if (layoutNode==null)
			return null;
		if (layoutNode instanceof ParenthesisNode) {
			return new DrawableBox(layoutNode);
		}
		if (layoutNode instanceof AndOperator)
			return new OperatorBoxLayout(layoutNode);
		else if (layoutNode instanceof InfixNode)
			return new NegatedOperatorBoxLayout(layoutNode);
		else
			if (layoutNode instanceof OperatorPattern)
				return new ExpressionNode(layoutNode);
			else
				return new LayoutBox(layoutNode);

	}

	public FontMetrics getFontMetrics() {
		return fontMetrics;
	}

	public int getStart() {
		return start;
	}

	public int getTextEnd() {
		return textEnd;
	}

	/**
	 * Lays out the parent chain, this box and the following boxes from left to right.
	 * @param g
	 * @param fm
	 * @param left
	 * @param bottom
	 * @param pad
	 * @return the position behind the last laid out text and its padding
	 */
	public int layoutAt(Graphics g, FontMetrics fm, int left, int bottom, int pad) {
		fontMetrics=fm;
		
		String text = node.getName();
		
		if (parent != null)
			left = parent.layoutAt(g, fontMetrics, left, bottom, pad);

		this.widthBase=left-pad;
		
		this.start=this.x=this.bottom=left+=pad;
		
		this.width=fm.stringWidth(text);
		
		this.end=this.textEnd=this.right=left += width;
		
		left += pad;
		this.edge=left+pad;

		if (next != null) {
			left = next.layoutAt(g, fm, left, bottom, pad);
		}

		return left;
	}

	public LayoutNode getNode() {
		return node;
	}

	public int getEnd() {
		return end;
	}

	public LayoutBox(LayoutNode anew) {
		node = anew;
		next=null;
		parent=null;
		children=null;
	}
    
	@Override
	public String toString() {
        String text = "";
        text += StringDecoder.decode("") + widthBase + "" + x + "" + bottom + "" + start + StringDecoder.decode("") + node.toString() + StringDecoder.decode("") +
          end + "" + textEnd + "" + right + "" + edge + StringDecoder.decode("");
        return text;
    }
 
    /**
     * Collects the boxes from left to right: expression nodes into the first
     * list, all others into the second.
     * 
     * @param values 
     * @param values2
     */
    public void collect(Vector values, Vector values2) {
    	if (parent!=null) {
    		parent.collect(values, values2);
    	}
        
    	if (this instanceof ExpressionNode) {
    		values.addElement(this);
    	} else {
    		values2.addElement(this);
    	}
        
        if (next!=null) {
            next.collect(values, values2);
        }
    }
    
}
