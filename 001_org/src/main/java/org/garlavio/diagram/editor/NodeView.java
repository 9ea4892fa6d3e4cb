package org.garlavio.diagram.editor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import org.garlavio.outline.Document2;
import org.garlavio.tree.model.ProblemNode;
import org.garlavio.tree.model.SelectableNode;
import org.garlavio.tree.BoardItem;
import org.garlavio.tree.ClickResult;
import org.garlavio.tree.TreeNode;

/** An item including tree displays, for drawing on palette, and also for potential drop targets.
  */

public class NodeView extends BoardItem {	

protected int width, height2;
protected NodeFrame frame; 



/** Create a NodeView from a document.
  * @param rg The document to represent.
  */
 
public NodeView(Document2 rg) {
	super(rg);

}

@Override
public void paintNode(Graphics g) {
	super.paintNode(g);
	if (frame != null) {
		frame.paint(g);
	}
}

@Override
protected TreeNode resolveNode(Document2 m) {	
	Node nextNode =  new Node(null, (ProblemNode) m.getRoot());
	return nextNode;
}



public Node findNode(int px, int py, Node n2) {
	return ((Node) node).findNode(px, py, n2);
	}
     
    /** Find whether this contains the given point.
      * While a frame is open, the frame is moved to the point instead.
      * @return Whether the given point is within the displayed tree.
      */
      
@Override
public boolean containsPoint(int px, int py) {
         	
	if (frame != null) {
		frame.setBounds(px, py, width, height2);
		return true;
  	}
	else {
		return node.handleMousePress(px, py);
	    }
}

public boolean attachAt(int px, int py, Node n) {
	boolean found = false;
	if (((Node) node).connectAt(px, py,  n)) {
		found = true;
		updateSize();
	}
    return found;
}

private NodeFrame buildFrame(Node top) {
	ProblemNode copy = ((ProblemNode) ((Node) top).getModel()).copy();

	NodeFrame topNode = new NodeFrame(null, copy);
    topNode.setActive(((Node) top).isActive());
    topNode.setBounds((top.getX() + ((Node) top).getRight()) / 2, (top.getTop() + (top).getBottom()) / 2, width, height2);
  
    int       n = top.getChildCount();
    for (int i = 0; i < n; i++) {
    	Node child = (Node) top.getChild(i);
    	Edge link = new Edge(topNode, child, (SelectableNode) copy.getLink(i));
    	topNode.addLink(link);
    }          
     return topNode;
}

/** Pass the mouse event to the tree; a code of 2 opens a frame
  * on a copy of the tree and hides the tree itself.
  */
@Override
public ClickResult dispatchMouse(MouseEvent e) {
	
   	ClickResult result = node.handleMouse(e);
    if (result.getCode() == 2) {
    	frame = buildFrame((Node) this.getNode());
    	frame.setDrawn(true);
    	frame.setEdgesDrawn(true);
    	frame.setHovered(true);
    	frame.setExpanded(true);
    	node.setDrawn(false);
     	node.setEdgesDrawn(false);
     	node.setHovered(false);
     	node.setExpanded(false);
    }
	return result;
}

/** A hit code of 2 closes the frame and moves this item to the point.
  */
@Override
public boolean hasNodeAt(int px, int py) {
	
	int code;
	if (frame != null) {
		code = frame.hitTest(px, py);
	}
	else {
		code = node.hitTest(px, py);		
	}
	
	if (code == 2) {
		frame = null;
		node.setDrawn(true);
		node.setEdgesDrawn(true);
		node.setHovered(false);
		setLevel(px / width);
	    setTop(py / height2 - node.countLeaves() / 2);	
	}
	if (code != 0) return true;
	else return false;
    
}

@Override
public void layoutNode(int x, int y, int width, int height) {
	super.layoutNode(x, y, width, height);
	this.width = width;
	this.height2 = height;
}

public Node takeNodeAt(int px, int py) {

	return ((Node) node).removeAt(px, py); 

}
     
public TreeNode getFrame() {
	return frame;
}        


public static void main(String[] arg) {}
    
}
