package org.garlavio.tree;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.garlavio.outline.Document2;
import org.garlavio.theme.DotPathUtils;

/**
 * Wraps a TreeNode with its grid position, its size and its document context.
 *
 */
public abstract class BoardItem {
    /** The starting grid top, used for overlap detection */
    private int top;
    /** Height of the node tree, taken from its depth */
    private int height;
    /** The context about which the main tree item is being created */
    protected Document2 context;
    /** The starting grid level at which the subtree is displayed */
    private int level;
    /** The main topic tree being managed */
    protected TreeNode node;
    /** Width of the node tree, taken from its leaf count */
    private int width;
    
    public void refresh(){
        node.layoutSubtree(
                    level,
                    top,
                    0, 0);
    }

    public int getWidth(){
        return width;
    }

    public boolean selectByPath(String path, boolean activate){
        Vector dotPath = DotPathUtils.splitPath(path);
        return activateNode(dotPath, activate);
    }

    public Outcome probe(int x, int y){
        return node.createHandle(x, y);
    }

    /**
     * This method allows a customized tree node to be passed to the constructor instead of instantiating
     * a general TreeNode
     * @param context Document2
     * @return TreeNode
     */
    protected TreeNode resolveNode(Document2 context){
        return node;
    }

    public TreeNode findNodeByPath(Vector branch){
        if(node == null)
            return null;
        else{
            if(node.getModel().getParent().equals(branch.firstElement()))
                return node.findNodeByPath(branch);
            else
                return null;
        }
    }

    public static void main(String[] args) {
    }

    public TreeNode getSubNode(){
        return node.findExpanded();
    }

    public void applyFont(Font font){
        node.setFont(font);
    }

    public int getHeight() {
        return height;
    }

    public Document2 getContext(){
        return context;
    }

    public void setNodeLevel(int level) {
        node.setVisibleDepth(level);
    }

    public void setWidth(int width) {
        if(width >= 0)
            this.width = width;
    }

    public boolean isHitAt(int x ,int y) {
        return node.handleMouseRelease(x, y);
    }

    public boolean selectNode(Vector path, boolean activate){
        boolean result = false;
        TreeNode target = findNodeByPath(path);
        if(target != null){
            target.setActive(activate);
            result = true;
        }
        return result;
    }

    public void paintNode(Graphics g){
        node.paint(g);
    }

    public void layoutNode(int fontHeight, int fontLength, int length, int sublength){
        node.layout(fontHeight, fontLength,length, sublength);
    }

    public void setHeight(int height) {
        if(height >= 0)
            this.height = height;
    }

    public TreeNode getNode() {
        return node;
    }

    public boolean containsPoint(int x, int y){
        return node.handleMousePress(x, y);
    }

    public void setLevel(int level) {
        if(level >= 0)
            this.level = level;
    }

    public void updateSize(){
        this.width = node.countLeaves();
        this.height = node.getDepth();
    }

    public ClickResult dispatchMouse(MouseEvent e){
        return node.handleMouse(e);
    }

    /**
     * The node is obtained through resolveNode, which subclasses can override to alter node construction
     * @param context Document2
     */
    public BoardItem(Document2 context) {
        this.context = context;
        this.node = resolveNode(getContext());
        level =  0;
        top = 0;
        updateSize();
    }

    public int getLevel() {
        return level;
    }

    public void setTop(int top) {
        if(top >= 0)
            this.top = top;
    }

    public int getTop() {
        return top;
    }

    public boolean activateNode(Vector path, boolean activate){
        boolean result = false;
        TreeNode target = findNodeByPath(path);
        if(target != null){
            target.activatePath(activate);
            result = true;
        }
        return result;
    }

    public boolean selectByName(String name, boolean activate){
        Vector dotPath = DotPathUtils.splitPath(name);
        return selectNode(dotPath, activate);
    }

    public boolean hasNodeAt(int x, int y){
        return (node.hitTest(x, y) != 0);
    }
}
