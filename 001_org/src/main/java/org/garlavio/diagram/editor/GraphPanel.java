/*
 * Runs the diagram exercise: each document in the model becomes a NodeView cell, and a
 * RelationGraph judges whether a dropped tree belongs under the node it lands on. A handled press
 * opens a popup whose items go to the DragTool, which calls addNodeAt to split the subtree under
 * the press into a new cell and group. A drop reaches hasCellAt, which records the attempt, shows
 * feedback, merges trees when allowed and checks whether all relations are resolved.
 */
package org.garlavio.diagram.editor;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.garlavio.outline2.FlagValue;
import org.garlavio.layout.LineBuilder;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.view.BasePanel;
import org.garlavio.compare.hierarchy.relation.RelationGraph;
import org.garlavio.outline.DocumentSet;
import org.garlavio.tree.model.ProblemNode;
import org.garlavio.tree.model.ResultGroup;
import org.garlavio.tree.model.ResultGroupList;
import org.garlavio.progress.AttemptLog;
import org.garlavio.theme.ColorScheme;
import org.garlavio.tree.BoardItem;
import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.tree.ClickResult;
import org.garlavio.tree.GridBoard;

 /**	 A panel showing a diagram being assembled.
   */

public class GraphPanel extends GridBoard {

    private static final long serialVersionUID = 1L;

    private ActionListener actionListener;
    private JPopupMenu popupMenu;
    private DocumentSet model2;

    public GraphPanel(ActionListener outer, DocumentSet m, ResultGroupList m2, AttemptLog consultingPanel) {
    	super(m2, consultingPanel);
        actionListener = outer;
        model2 = m;
        controller = new RelationGraph(model2, m2);

        // Each menu item sends its action to mouseHandler, which the cast requires to be a
        // DragTool.
        popupMenu = createPopupMenu(ColorScheme.stageList);
        popupMenu.setVisible(false);
        controller.propagateAll();      
        // confirmMove later compares this shared event code with STAGE_END before notifying the
        // outer listener.
        EventCodes.currentEvent = EventCodes.SESSION_START;
    }
    
    /** Set the level from the widest cell, then lay out the levels.
      */

    @Override
    protected void applyLevels() {
    	level = super.getMaxCellWidth() - 1;	
		super.applyLevels();
    }
    
    @Override
    protected  BoardMouseHandler createMouseHandler(DocumentSet model2, GridBoard p) {
    	
    	return new DragTool((ResultGroupList)model2, (GraphPanel)p);
    }    
    
    /** Make an array of model cells, for laying out into the display.
      * @param modelSize The number of documents to make cells for
      */
    
    @Override
    protected  Vector createCells(int modelSize) {
    	Vector cells = new Vector(5, 5);
    	for (int i = 0; i < modelSize; i++) cells.addElement(new NodeView(model.getDocument(i)));
    	return cells;
   	
    }    

    
    /** Paint the component, then the open frame of the last cell that has one,
      * so that the frame lies on top.
      * @param g The Graphics context on which to paint the component.
      */
    
    @Override
    public  void paintComponent(Graphics g){
    	super.paintComponent(g);
    			
    	int best = -1;
    
    	// Keeps the last cell with an open frame, so only one frame is painted again.
    	for (int i = 0, n = cells.size(); i < n; i++) {
    		if (((NodeView) cells.elementAt(i)).getFrame() != null) best = i; 
    	}
    	if (best != -1) {
    	((NodeView) cells.elementAt(best)).getFrame().paint(g);
    	}
    }
	
    public  JPopupMenu createPopupMenu(Vector ids) {
    	JPopupMenu popup = new JPopupMenu();
    	JMenuItem menuItem = null;
    
    	for (int i = 0, n = ids.size(); i < n; i++) {
    		String s = (String) ids.elementAt(i);
    		menuItem = new JMenuItem(s);
    		popup.add(menuItem);
    		menuItem.setEnabled(true);
    		menuItem.addActionListener((DragTool) mouseHandler);
    	}
    
    	return popup;
    }
    
    @Override
    public  ClickResult hitTest(MouseEvent e) {
    
    	ClickResult result = super.hitTest(e);
    	// Only a handled hit shows the popup at the mouse point, so its menu choice pairs with the
    	// press that DragTool stored.
    	if (result.getHandled()) {
    		popupMenu.show(e.getComponent(), e.getX(), e.getY());
    	}
    	return result;
    }
    
    @Override
    public  boolean hasCellAt(int x, int y) {
    // best is the last cell with an open frame over the point and best2 the last other cell over
    // it; hasNodeAt may close a frame and move its cell while being asked.
    NodeView best = null, best2 = null;
    for (int i = 0, n = cells.size(); i < n; i++) {
    	NodeView cell = (NodeView) cells.elementAt(i);
    	if (cell.getFrame() != null && cell.hasNodeAt(x, y)) best = cell;
    	else if (cell.hasNodeAt(x, y))        best2  = cell;
    }
    if (best2 != null && best != null) {
    
    	Node topNode = (Node) best.getNode(), n2 = best2.findNode(x, y, (Node) best.getNode());
    	String jsonValue1 = topNode.getModel().getName(), value2 = n2.getModel().getName();
    	// The hovered node's name goes first and the dragged top's name second; the same pair is
    	// logged as an attempt of kind 1.
    	boolean correctness = controller.isRelated(value2, jsonValue1);
    	listener.recordAttempt(value2, jsonValue1, 1, 
    			(correctness));
    	confirmMove(topNode, n2, correctness); 
    	// With feedback type 2 a wrong drop leaves the trees apart and only relocates the target
    	// cell; any other type merges them whether right or wrong.
    	if (TutorSettings.defaultFeedbackType == 2) {
    		if (correctness) {
    			best2.attachAt(x, y, (Node) best.getNode());
    		    this.removeItem(best);
    		    controller.propagateAll();
    		}
    		relocateCell(best2);
    	}
    	else {
    		best2.attachAt(x, y, (Node) best.getNode());
    		this.removeItem(best);
    		controller.propagateAll();   
    		relocateCell(best2);
    	}
    }
    else if (best != null) relocateCell(best);
    normalizePositions();
    popupMenu.setVisible(false);
    // Once every relation is resolved, a message is shown and the outer listener gets a
    // TutorEvent; the method always reports the drop as handled.
    if (controller.allResolved()) {
    	// dialogOpen is false while the modal dialog is up and true after it closes, the same
    	// order confirmMove uses.
    	BasePanel.dialogOpen = false;
    	JOptionPane.showMessageDialog(this, StringDecoder.decode(""));
    	BasePanel.dialogOpen = true;
    	actionListener.actionPerformed(new TutorEvent(this, "")); 
    }
    return true;
    }
    
    /**
     * A correct move gets a plain message. A wrong one gets a plain message when the feedback
     * amount is 0; otherwise it gets a one-option error dialog showing what the hovered node's
     * model finds for the dragged node's name.
     */
    private  void confirmMove(Node n, Node hoverNode, boolean correct) {
    	BasePanel.dialogOpen = false;
    	if (correct) {
    		JOptionPane.showMessageDialog(this, StringDecoder.decode(""));
    	}
    	else {
    		if (TutorSettings.defaultFeedbackAmount == 0) {
    			JOptionPane.showMessageDialog(this, FlagValue.swapXor(""));
    		}
    		else {
    			Object[] options = {
    					StringDecoder.decode("")};
       			JOptionPane.showOptionDialog(this,
                        ((ProblemNode) hoverNode.getModel()).findValue(n.getModel().getName()),
                        null,
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        options,
                        options[0]);
    		}
    	}
    	BasePanel.dialogOpen = true;
    	// Runs only once the shared event code has reached STAGE_END, printing a line and sending
    	// a TutorEvent to the outer listener.
    	if (EventCodes.STAGE_END == EventCodes.currentEvent) {
    	     System.out.println(FlagValue.swapXor(""));
    	     this.actionListener.actionPerformed(new TutorEvent(this, "")); 
    	}
   	
    }
    
    /** Remove an item from the board, and its group from the model.
    *  @param r The item to remove.
    */
    
    public  void removeItem(BoardItem r) {
    	
    	cells.removeElement(r);	
    	((ResultGroupList) model).removeGroup((ResultGroup) r.getContext());    	
    }
    
    public  void addNodeAt(int px, int py) {
    
           	Node n = null;
        	NodeView topNode = null; 
        	// Stops at the first cell whose tree gives up a node at the point, leaving topNode as
        	// that cell; a node must exist there for the lines below.
        	for (int i = 0, m = cells.size(); n == null && i < m; i++) {
        		topNode = (NodeView) cells.elementAt(i);
        		n = topNode.takeNodeAt(px, py);
        		
        	}
           	String jsonValue1 = n.getModel().getParent().getName(), value2 = n.getModel().getName();
        	// Logged as an attempt of kind 2, with the parent's name first, the reverse of the
        	// drop case, and always as correct.
        	listener.recordAttempt(jsonValue1, value2, 2, true);
        	topNode.updateSize();
        	Vector nodes = new Vector();
        	// The detached subtree is written into lines, passing its depth less one, and those
        	// lines form a new model group and a new board cell.
        	n.getModel().writeLines(nodes, n.getDepth() - 1);
            ResultGroup group = new ResultGroup(nodes);
            ((ResultGroupList) model).addGroup(group);
            NodeView topAgain = new NodeView(group);
            topAgain.setNodeLevel(topAgain.getHeight() - 1);
            cells.addElement(topAgain);	
           	controller.propagateAll();
           	relocateCell(topAgain);
           	normalizePositions();
    }

          
    @Override
    public  boolean dragAt(int x, int y) {
    	// While any cell has an open frame, only the last such cell answers, and its containsPoint
    	// moves the frame to the point and reports true.
    	NodeView best = null;
    
    	for (int i = 0, n = cells.size(); i < n; i++) {
    		NodeView cell = (NodeView) cells.elementAt(i);
     		if (cell.getFrame() != null) best = cell;
     		
     	}
    	if (best != null) {
    		return best.containsPoint(x, y);
    	}
    	else {
    		for (int i = 0, n = cells.size(); i < n; i++) {
    			NodeView cell = (NodeView) cells.elementAt(i);
        		if (cell.containsPoint(x, y)) {
                  return true;
        		}
    		}
    		return false;
    	}
    	
    }
         
    public static void main(String[] arg) {
	  
    }
}
