package org.garlavio.grid;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;

@SuppressWarnings("serial")
public class GridPanel extends JPanel {
	
	protected TokenReader model;
	protected Font plainFont;
	protected Font boldFont;
	protected FontMetrics metrics;

	protected final Color highlightColor;


    public GridPanel(TokenReader model) {
        cellSize = 20;
        padding = 2;
        originY = 0;
        originX = 0;
        backgroundColor = Color.white;
        foregroundColor = Color.black;
        grayColor = Color.gray;
        highlightColor = Color.blue.darker();
        setModel(model);
        setPreferredSize (new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
    }
    
    public void initFonts(Graphics g) {
        if (plainFont == null) {
            plainFont = new Font(TutorSettings.fontName, Font.PLAIN, 14);
            metrics = g.getFontMetrics(plainFont);
            boldFont = new Font(TutorSettings.fontName, Font.BOLD, 14);
        }
        g.setFont(plainFont);
    }
    
    public void setModel(TokenReader model) {
        this.model = model;
    }
    
    public Object valueAt(int numeric) {
        Value value = model.readByType(numeric);
        repaint();
        return value;
    }
    
    protected final int padding;
    protected final int cellSize;
    public static final String label       = "";
    protected final Color foregroundColor;
    protected final Color backgroundColor;
    protected final Color grayColor;
    protected final int originY;
    protected final int spacing = 20;
    protected final int originX;
    private static final int PREFERRED_HEIGHT = 250;
    private static final int PREFERRED_WIDTH = 400;

	@Override
    public void paintComponent (Graphics g) { 
        super.paintComponent(g); 
        setBackground (backgroundColor);
        drawGrid (g, 0, 0);
    }

    public int drawGrid(Graphics g, int x, int y) {
        initFonts(g);
        
        String string;
        g.setColor(foregroundColor);
        y = y + spacing;
        g.setFont(boldFont);
        
        string = StringDecoder.decode("");
        int saved = y;
        y += padding * 3;
        x = x + padding;
        g.drawString(string, x, saved);
        
        int startX = x;
        
        Dimension size = model.measureGrid();
        int sizeX = (int)size.getHeight();
        int sizeY = (int)size.getWidth();

        int dy = y;
        g.setFont(plainFont);
        for (int i = 0; i < sizeX; i++) {
            int dx = x;
            for (int j = 0; j < sizeY; j++) {
                g.drawRoundRect(dx, dy, cellSize, cellSize, padding+1, padding+1);
                dx = dx + cellSize + padding;
            }
            dy += cellSize + padding;
        }
        
        int index = 0;
        // text baseline inside the first row of cells
        y += 15;
        
        for (int i = 0; i < sizeX; i++) {
            int dx = startX + padding * 3;
            for (int j = 0; j < sizeY; j++) {
                Cell cell = model.cellAt(index++);
                char value = cell.getValue();
                if (cell.isConsumed()) {
                    g.setColor(grayColor);
                } else {
                    g.setColor(highlightColor);
                }
                if ('\n' == value) {
                    g.drawString(label, dx, y + padding);
                    break;
                }
                if (TokenReader.endMarker == value) {
                    break;
                }
                String text = "" + cell.getValue(); 
                g.drawString(text, dx, y);
                dx = dx + cellSize + padding;
            }
            y += cellSize + padding;
        }

        g.setColor(foregroundColor);
        string = StringDecoder.decode("");
        saved = y;
        y += cellSize + padding;
        x = startX;
        g.drawString(string, x, saved);
        return y;
    }

}
