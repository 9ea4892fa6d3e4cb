package org.garlavio.tree;

import org.demo.StringDecoder;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.compare.hierarchy.relation.RelationGraph;
import org.garlavio.outline.DocumentSet;
import org.garlavio.progress.AttemptLog;
import org.garlavio.services.TopicLoader;
import org.garlavio.theme.ColorScheme;

/**
 * Base panel that lays out board items on a grid of rows and columns.
 */
public abstract class GridBoard extends JPanel {
    protected DocumentSet model;
    /** Overall height, in conventional rows */
    private int rows;
    /** Individual sub containers */
    protected Vector cells;

    /** Overall width, in conventional columns */
    private int columns;
    public final static int DEFAULT_SIZE = 10;
    /** Receives the messages of successfully clicked items */
    protected AttemptLog listener;
    protected BoardMouseHandler mouseHandler;
    /** The number of levels at which the nodes will be expanded to show the sub models */
    protected int level;
    protected RelationGraph controller;

    /* 
     * Scale the current layout to ensure that it starts at 0,0.
     * This method should be called immediately after construction so that the cells have values
     * of their level and top.
     */
    protected void normalizePositions(){
        int minLevel = columns;
        int minTop = rows;
        int maxTop = 0;
        int maxLevel = 0;
        int cellCount = cells.size();
        //find the largest x and y values
        for(int index = 0; index < cellCount; index++){
            BoardItem cell = (BoardItem)cells.elementAt(index);
            int level = cell.getLevel() + cell.getHeight() - 1;
            if(level >= maxLevel){
                maxLevel = level;
            }
            level = cell.getLevel();
            if(level < minLevel){
                minLevel = level;
            }
            int top = cell.getTop() + cell.getWidth() - 1;
            if(top >= maxTop){
                maxTop = top;
            }
            top = cell.getTop();
            if(top < minTop){
                minTop = top;
            }
        }
        int count = 0;
        //update the grid dimensions
        rows = maxTop - minTop + 1;
        columns = maxLevel - minLevel + 1;
        while(count < cellCount){
            BoardItem cell = (BoardItem)cells.elementAt(count);
            //reduce x and y values by the smallest actual x and y values found
            cell.setTop(cell.getTop() - minTop);
            cell.setLevel(cell.getLevel() - minLevel);
            count++;
        }
    }

    /**
     * This method will be used to test for whether there is a clash between two nodes.
     * @param first BoardItem
     * @param second BoardItem
     * @return Whether the two nodes clash
     */
    private boolean overlaps(BoardItem first, BoardItem second){
        int firstLevel = first.getLevel();
        int firstLevelEnd = first.getLevel() + first.getHeight()- 1;
        int firstTop = first.getTop();
        int firstTopEnd = first.getTop() + first.getWidth() - 1;
        int secondLevel = second.getLevel();
        int secondLevelEnd = second.getLevel() + second.getHeight() - 1;
        int secondTop = second.getTop();
        int secondTopEnd = second.getTop() + second.getWidth() - 1;
        boolean vertical = false;
        boolean horizontaWl = false;
        //check to see whether an end of one node lies within both the level range
        //and the top range of the other node
        if((((firstLevel - secondLevel) * (firstLevel - secondLevelEnd)) <= 0 ||
        ((firstLevelEnd - secondLevel) * (firstLevelEnd - secondLevelEnd)) <= 0) &&
        (((firstTop - secondTop) * (firstTop - secondTopEnd)) <= 0 ||
        ((firstTopEnd - secondTop) * (firstTopEnd - secondTopEnd)) <= 0)){
            vertical = true;
        }
        if((((secondLevel - firstLevel) * (secondLevel - firstLevelEnd)) <= 0 ||
        ((secondLevelEnd - firstLevel) * (secondLevelEnd - firstLevelEnd)) <= 0) &&
        (((secondTop - firstTop) * (secondTop - firstTopEnd)) <= 0 ||
        ((secondTopEnd - firstTop) * (secondTopEnd - firstTopEnd)) <= 0)){
            horizontaWl = true;
        }
        return vertical || horizontaWl;
    }

    /**
     * Lays out every cell with the given font and line measures.
     */
    public void layoutCells(int fontHeight, int fontLength, int lineHeight, int width){
        int count = 0;
        int cellCount = getCellCount();
        while(count < cellCount){
            BoardItem cell = (BoardItem)cells.elementAt(count);
            cell.layoutNode(fontHeight, fontLength, lineHeight, width);
            count++;
        }
    }

    /**
     * @return The largest height among the cells
     */
    public int getMaxCellWidth(){
        int count = 0;
        int cellCount = cells.size();
        int result = 0;
        while(count < cellCount){
            int height = ((BoardItem)cells.elementAt(count)).getHeight();
            if(height > result)
                result = height;
            count++;
        }
        return result;
    }

     /**
     * If no two cells overlap then there is no need to distribute them
     */
    private void scatterOverlaps(){
        int lowBound = 1;
        int highBound = cells.size();
        int index = lowBound;
        Random randomGenerator = new Random();
        while(index < highBound){
            boolean result = true;
            BoardItem current = (BoardItem)cells.elementAt(index);
            while(result == true){
                result = false;
                int count = 0;
                while(count < index){
                    BoardItem previous = (BoardItem)cells.elementAt(count);
                    //check for overlap with all previous cells and change to a random position if
                    //an overlap is discovered
                    while(overlaps(current, previous)){
                        int randomNumber =  randomGenerator.nextInt(getColumns());
                        current.setLevel(randomNumber);
                        int randomTop = randomGenerator.nextInt(getRows());
                        current.setTop(randomTop);
                        result = true;
                    }
                    count++;
                }
            }
            index++;
        }
    }

    /**
     * This method applies the argument font to all items on the board
     * @param font Font model to be applied
     */
    private void applyFont(Font font){
        int count = 0;
        int cellCount = cells.size();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            current.applyFont(font);
            count++;
        }
    }

    public boolean dragAt(int x, int y){
        boolean result = false;
        int count = 0;
        int cellCount = cells.size();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            result = current.containsPoint(x, y);
            if(result)
                break;
            count++;
        }
        return result;
    }

    /**
     * Set the specified number of levels to be painted as expanded initially
     */
    protected void applyLevels(){
        int count = 0;
        int cellCount = model.count();
        while(count < cellCount){
            BoardItem cell = (BoardItem)cells.elementAt(count);
            cell.setNodeLevel(level);
            count++;
        }
    }

    public ClickResult hitTest(MouseEvent e){
        ClickResult result = new ClickResult(0, false);
        int count = 0;
        int cellCount = cells.size();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            result = current.dispatchMouse(e);
            count++;
            if(result.getCode() != 0)
                break;
            else if(result.getHandled())
                break;
        }
        return result;
    }

    public boolean handleClick(int x, int y){
        boolean result = false;
        int count = 0;
        int cellCount = cells.size();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            Outcome outcome = current.probe(x, y);
            if(outcome.getSuccess()){
                result = true;
                listener.addNote(outcome.getMessage());
                break;
            }
            count ++;
        }
        return result;
    }

    public boolean hasCellAt(int x, int y){
        boolean result = false;
        int count = 0;
        int cellCount = cells.size();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            result = current.hasNodeAt(x, y);
            if(result)
                break;
            count++;
        }
        return result;
    }

    public int getColumns(){
        return columns;
    }
    
    protected BoardMouseHandler createMouseHandler(DocumentSet model, GridBoard board){
        return new BoardMouseHandler(model, board);
    }
    
    public GridBoard(DocumentSet model, AttemptLog listener){
        super();
        this.model = model;
        this.listener = listener;
        this.cells = new Vector(5, 5);
        this.rows = GridBoard.DEFAULT_SIZE;
        this.columns = GridBoard.DEFAULT_SIZE;
        this.mouseHandler =createMouseHandler(this.model, this);
        this.cells = createCells(this.model.count());
        scatterOverlaps();
        normalizePositions();
        applyLevels();
    }

    /**
     * Subclasses should override this method
     */
    protected Vector createCells(int count){
        return null;
    }

    /**
     * Moves every other cell that clashes with the given cell to a random row and column
     * @param cell BoardItem
     */
    protected void relocateCell(BoardItem cell){
        int lowBound = 0;
        int highBound = getCellCount();
        int index = lowBound;
        Random randomGenerator = new Random();
        while(index < highBound){
            BoardItem previous = (BoardItem)cells.elementAt(index);
            //check for overlap with all other cells and move the other cell to a random position if
            //an overlap is discovered - check is bypassed if both the new cell and the old cell
            //are the same cell
            if(previous != cell){
                while(overlaps(cell, previous)){
                    int randomNumber =  randomGenerator.nextInt(getColumns());
                    previous.setLevel(randomNumber);
                    int randomTop = randomGenerator.nextInt(getRows());
                    previous.setTop(randomTop);
                }
            }
            index ++;
        }
        scatterOverlaps();
    }

    /**
     * Called by the system when the component needs to be refreshed
     * @param graphics Graphics details for screen output
     */
    public void paintComponent(Graphics graphics){
        super.paintComponent(graphics);
        //How much should be retained for space between rows
        int remainder = this.getSize().height/50;
        //Use most of the available height for rows
        int spaceHeight = this.getSize().height - remainder;
        //Divide available width and height between rows and columns
        int spaceWidth = this.getSize().width/this.columns;
        int lineHeight = spaceHeight/this.rows;
        int fontHeight = (spaceWidth * 10)/15;
        int lineFont = ((lineHeight * 10)/14);
        if((lineFont * 6) > (fontHeight * 5))
            lineFont = ((fontHeight * 5)/6);
        //refresh the cells before laying them out for the current size
        refreshCells();
        layoutCells(fontHeight, lineFont, spaceWidth, lineHeight);
        //this is the font size that will be used for all panel items
        int intFontSize;
        if(lineFont < 20)
            intFontSize = 14;
        else if(lineFont < 30)
            intFontSize = 15;
        else
            intFontSize = 16;
        Font font = new Font(StringDecoder.decode(""), Font.BOLD, intFontSize);
        graphics.setFont(font);
        this.applyFont(font);
        this.setBackground(ColorScheme.secondaryBackground);
        TreeNode selectedNode = null;
        int count = 0;
        int cellCount = getCellCount();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            TreeNode testNode = current.getSubNode();
            if(testNode != null)
                selectedNode = testNode;
            current.paintNode(graphics);
            count++;
        }
        if(selectedNode != null)
            selectedNode.paintExtras(graphics);
    }

    public static void main(String[] args) {
    }

    private void refreshCells(){
        int count = 0;
        int cellCount = cells.size();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            current.refresh();
            count++;
        }
    }

    public int getRows(){
        return rows;
    }

    public boolean hoverAt(int x, int y){
        boolean result = false;
        int count = 0;
        int cellCount = cells.size();
        while(count < cellCount){
            BoardItem current = (BoardItem)cells.elementAt(count);
            if(current.isHitAt(x, y)){
                result = true;
                break;
            }
            count++;
        }
        return result;
    }

    public int getCellCount(){
        return cells.size();
    }
    
    public static final int DEFAULT_SPAN = 10;
}
