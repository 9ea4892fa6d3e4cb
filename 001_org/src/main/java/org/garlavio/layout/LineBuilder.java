package org.garlavio.layout;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.compare.IntRingBuffer;
import org.garlavio.cache.DocumentModel;
import org.garlavio.text.TextUtil;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;

// Layout boxes and lines of a parsed template.

public class LineBuilder {
	private Vector all;
    private Vector leaves;
    private Vector cachedLines;
    
    private static final int UNSET_WIDTH = -100;
    private int cachedWidth = UNSET_WIDTH;
    
    private LayoutBox layoutBox;
    private TemplateParser root;
    private Vector boxes;
    
    /**
     * Load the document layout 
     */
    public LineBuilder(TemplateParser p, boolean reParse) {
    	build(p, reParse);
    }
    
    /**
     * Wraps the root node and collects its boxes.
     * @param p
     * @param reParse
     */
    private void build(TemplateParser p, boolean reParse) {
    	root=p;
    	all= root.getMessages();
    	if (reParse) {
    		root.getStatus();
    	}
    	layoutBox=LayoutBox.wrap(root.getRootNode());
    	
    	boxes=new Vector(2,1);
    	leaves=new Vector(2,1);
    	
    	layoutBox.collect(boxes, leaves);
    	
    	// the width must be computed again
    	cachedWidth=UNSET_WIDTH;
    	
    	if (TutorSettings.defaultOpenStudentModel) {
        	System.out.println(TextUtil.swapXorChars(""));
        	
        	for (int i=0, m=0; (i<boxes.size()); i++) {
        		((LayoutBox)boxes.elementAt(m++)).show();
        	}
        	
        	
        	System.out.println(IntRingBuffer.decode(""));
        	for (int i=0, m=0; (i<leaves.size()); i++) {
        		((LayoutBox)leaves.elementAt(m++)).show();
        	}
    	}
    	
    	// lines are built again on demand
    	cachedLines=null;
    }
    
    public static void main(String[] args) {
		
	}
    
    
    /** 
     * Builds again after parsing the text anew.
     * @param p
     */
    public void rebuild(TemplateParser p) {
    	build(p, true);
    }
    
    // Appends the messages of the root's frame, headed by a summary line when a mark is present
    public void appendLines(Vector lines) {
    	DocumentModel dm=new DocumentModel();
    	
    	root.finish(dm, 0);
    	Vector items=dm.currentFrame();
    	// drop the first entry of the frame
    	items.removeElementAt(0);
    	boolean hasFirstMark = root.hasValue("");
    	boolean hasSecondMark = root.hasValue("");
    	
    	boolean addHeader=false;
    	String pref="";
    	
    	if (hasFirstMark) {
    		if (hasSecondMark) {
    			pref=TextUtil.swapXorChars("");
    			addHeader=true;
    			
    		} else {
    			pref="";
    			addHeader=true;
    		}
    	} else if (hasSecondMark) {
    		pref="";
    		addHeader=true;
    	}
    	
    	if (addHeader) {
    		String text=IntRingBuffer.decode("")+pref+TextUtil.swapXorChars("");
    		TextItem msgItem=new TextItem(null, 75, text, 0);
    		items.insertElementAt(msgItem, 0);
    	}
    	 lines.addAll(items);
    	 
		}
    
    /**
     * Builds the layout of a freshly parsed template.
     * 
     * @param r
     */
    public LineBuilder(TemplateParser r) {
    	rebuild(r);
	}
    
    public TemplateParser getRoot() {
		return root;
	}
    
    public LayoutBox getLayoutBox() {
		return layoutBox;
	}
    
    public Vector getLeaves() {
		return leaves;
	}
    
    public Vector getAll() {
		return all;
	}
    
    public Vector getBoxes() {
		return boxes;
	}
    
    public int layoutAt(Graphics g, FontMetrics fm, int x, int bottom, int pad) {
    	
    	// the layout is computed once and then cached
    	
    	if (UNSET_WIDTH==cachedWidth) {
    	   cachedWidth=layoutBox.layoutAt(g, fm, x, bottom, pad);
    	}
    	
    	return cachedWidth;
    }

    /**
     * The lines are cached once loaded
     * @return
     */
    public Vector getLines() { 
    	if (cachedLines!=null) {
    		return cachedLines;
    	}
    	
    	cachedLines=new Vector(2,1);
    	layoutBox.addLines(cachedLines);
    	TemplateParser.sortNodes(cachedLines);
    	return cachedLines;
    }
    
    // Decodes the text from its end, alternating two xor keys.
    public static String decode(String text) {
    	int spareKey = 2 << 3;
    	int length = text.length();
    	char[] chars = new char[length];
    	int secondKey = 5 << 3 ^ (3 ^ 5);
    	int index = length - 1;
    	int firstKey = 2 << 3;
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
    
}
