package org.garlavio.messages.ui;

import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import org.demo.StringDecoder;
import org.garlavio.evaluation.Topic;

/** Card game on a grid of images: the correct group of images has to be picked. */
public class CardGamePanel extends ClickableGrid {
    
    /** The correct names list. */
    private Vector correct;
    
    /** The remaining names to be matched in the quiz. */
    private Vector remaining;
    
    /** The mistakes count. */
    private int mistakes;
    
    /**
     * Instantiates a new card game panel.
     * 
     * @param applet
     *            - applet that opens the file.
     * @param folder
     *            - folder where the file is located.
     * @param fileNames
     *            - names of the grid image files.
     * @param correctNames
     *            - correct group of image names.
     */
    public CardGamePanel(JApplet applet, String folder, Vector fileNames,
            Vector correctNames) {
        super(applet, folder, fileNames);
        correct = correctNames;
        remaining = (Vector) correct.clone();
        mistakes = 0;
    }
    
    /**
     * Handle cell click.
     * 
     * @param row
     *            - cell row.
     * @param column
     *            - cell column (0 .. 2).
     */
    public void onCellClicked(int row, int column) {
        String name = (String) fileNames.elementAt(row * 3 + column);
        if (correct.contains(name)) {
            JOptionPane.showMessageDialog(this,
                    StringDecoder.decode(""));
            remaining.removeElement(name);
        } else {
            JOptionPane.showMessageDialog(this, Topic.xorDecode(""));
            mistakes++;
            if (mistakes > (fileNames.size() - correct.size()) / 2) {
                JOptionPane.showMessageDialog(this, StringDecoder
                        .decode(""));
            }
        }
        
    }
    
    /**
     * Checks if the game is finished, i.e, all correct images selected.
     * 
     * @return true, if is finished
     */
    public boolean isFinished() {
        if (remaining.size() == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Entry point; does nothing.
     * 
     * @param arg
     */
    public static void main(String[] arg) {
    }
}
