/*
 * A ranking question that shows a square grid of check boxes, with one row per option and one
 * column per rank. Clicking a box goes to actionPerformed, which hides or shows boxes so that each
 * row and column keeps at most one choice. getAnswer walks the rows and reports, for each option,
 * the text of the first checked box in its row or the not-answered marker. The constructor also
 * appends a ranking hint built from size to the title.
 */
package org.garlavio.forms;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.demo.FieldHolder;
import org.garlavio.question.entry.QuestionEntry;

public class PairMatrix extends QuestionPanel2 implements ActionListener {
    
    @Override
    public String getAnswer() {
    	// Each row adds the option name, SEPARATOR, then either the checked box text or
    	// NOT_ANSWERED, both followed by a closing piece, so the result has exactly size entries
    	// in row order.
    	String answer = this.answer + QuestionEntry.xorTransform("");
    	for (int i = 0; i < size; ++i) {
    		answer += optionNames[i] + SEPARATOR;
    		boolean found = false;
    		for (int j = 0; j < size && !found; ++j) {
    			if (boxes[i][j].isSelected()) {
    				answer += boxes[i][j].getText() + StringDecoder.decode("");
    				found = true;
    			}
    		}
    		if (!found)
    			answer += NOT_ANSWERED + QuestionEntry.xorTransform("");
    	}    	
        return answer;
    }
    
    public PairMatrix(String question, String[] optionNames, Color bgc) {
        super(question, bgc);
        this.optionNames = optionNames;
        // size must be set before the layout and arrays below, which are all sized from it.
        this.size = Array.getLength(optionNames);
        setLayout(new GridLayout(size + 1, 1));
        boxes = new JCheckBox[size][size];
        resultLabels = new JLabel[size];
        
        int n = size;
        // The hint counts down from size to 3 and then adds size again; for size 4 the loop
        // appends 4 and then 3, stops at 2, and the final piece adds 4.
        String ending = StringDecoder.decode("");
        while (n >= 3) ending += ((n--) + QuestionEntry.xorTransform(""));
        ending += StringDecoder.decode("") + size + QuestionEntry.xorTransform("");
    
        titleLabel.setText(questionText + ending);
        
        for (int m = 0; m < size; ++m) {
        	JPanel mainPanel = new JPanel();
        	mainPanel.setLayout(new GridLayout(1, 2));
        	mainPanel.setBackground(bgc);
        	JPanel panel = new JPanel();
        	panel.setBackground(bgc);
        	panel.setLayout(new GridLayout(1, size + 1));
        	JLabel optionLabel = new JLabel(optionNames[m]);
        	optionLabel.setBackground(bgc);
        	optionLabel.setFont(BASE_FONT);
        	mainPanel.add(optionLabel);
        	for (int n2 = 0; n2 < size; ++n2) {
        		// Column n2 is labelled with rank size-n2, so with size 3 the columns read 3, 2, 1
        		// from left to right.
        		String name = StringDecoder.decode("") + (size-n2) + QuestionEntry.xorTransform("");
        		JCheckBox cbox = new JCheckBox(name, false);
        		cbox.setBackground(bgc);
        		cbox.setFont(BASE_FONT);
        		cbox.addActionListener(this);
        		panel.add(cbox);
        		boxes[m][n2] = cbox;
        	}
        	
        	JLabel resultLabel = new JLabel(StringDecoder.decode(""));
        	resultLabel.setBackground(bgc);
        	resultLabel.setFont(BASE_FONT);
        	// The result label sits after the boxes in each row, which is why the row grid has
        	// size + 1 columns.
        	panel.add(resultLabel);
        	resultLabels[m] = resultLabel;
        	mainPanel.add(panel);
        	add(mainPanel);
        }        
    }
    
    public static void main(String args[]) {
    }
    
    /*
     * Selecting a box hides the other boxes of its row and column;
     * clearing it shows again those boxes whose row or column is free.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	Object source = e.getSource();
    	boolean found = false;
    	int i = 0, j = 0;
    	// Both loops step their index once more after the match before !found stops them, so the
    	// indices end one past the hit.
    	for (i = 0; i < size && !found; ++i) {
    		for (j = 0; j < size && !found; ++j) 
    			if (source == boxes[i][j])
    				found = true;
    	}
    	
    	if (found) { 
    		// This undoes that extra step, so i and j now name the clicked box.
    		--i; --j;
    		// For example, with size 3, checking (0,1) hides (0,0), (0,2), (1,1) and (2,1).
    		if (boxes[i][j].isSelected()) {
    			for (int n = 0; n < size; ++n) {
    				if (n != j)
    					boxes[i][n].setVisible(false);
    				if (n != i)
    					boxes[n][j].setVisible(false);
    			}
    			resultLabels[i].setVisible(false);
    		}
    		else { 
    			// A box is shown again only if its own line is free. If (1,2) is still checked
    			// when (0,1) is cleared, (0,2) stays hidden because column 2 is taken, and (1,1)
    			// stays hidden because row 1 is taken.
    			for (int m = 0; m < size; ++m) {
    				if (m != j) {
    					boolean hasSelected = false;
    					for (int n = 0; n < size; ++n) {
	    					if (boxes[n][m].isSelected()) {
    							hasSelected = true;
    						}
    					}
    					if (!hasSelected)
    						boxes[i][m].setVisible(true);
    				}
    				if (m != i) {
    					boolean hasSelected = false;
    					for (int n = 0; n < size; ++n) {
	    					if (boxes[m][n].isSelected()) {
    							hasSelected = true;
    						}
    					}
    					if (!hasSelected)
    						boxes[m][j].setVisible(true);
    				}
    			}
    			resultLabels[i].setVisible(true);
    		}
    	}
    	else {
    		// An event from a component outside the grid only prints a message.
    		System.out.println(QuestionEntry.xorTransform(""));
    	}
    }
    private int size;
    private final int maxSize = 10;
    private String[] optionNames;
    /**
     * Indexed as [row][column]; both dimensions equal size.
     */
    private JCheckBox[][] boxes;    
    /**
     * One label per row, hidden while that row has a checked box.
     */
    JLabel [] resultLabels;
    private static final long serialVersionUID = 1L;    
}
