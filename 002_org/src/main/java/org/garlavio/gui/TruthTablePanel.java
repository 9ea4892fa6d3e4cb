package org.garlavio.gui;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.graph.link.HandlerList;
import org.garlavio.services.Session;
import org.garlavio.settings.TutorSettings;

/**
 * Paged panel that works out, for each page, which of its three navigation
 * buttons are enabled.
 */
public class TruthTablePanel extends PagedPanel {
    private static final long serialVersionUID = 1L;
    /* enabled state of the three buttons, one row per page */
    protected boolean truthTable[][];
    /* column count and column indices of the button table */
    private static final int STATE_THREE = 3;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_NONE = 0;

    /**
     * Main method - not used
     * @param args
     */
    public static void main(String[] args) {

    }

    /**
     * Class constructor
     * @param steps: the pages of this panel
     * @param listener: The action listener associated for this panel
     */
    public TruthTablePanel(Vector steps, ActionListener listener) {
        super(steps, listener, false, false);
    }

    /**
     * Class constructor
     * @param listener: The action listener associated for this panel
     * @param ordered: passed on to the paged panel
     * @param indirect: passed on to the paged panel
     */
    public TruthTablePanel(ActionListener listener,
            boolean ordered,
            boolean indirect) {
        super(null, listener, ordered, indirect);
        this.truthTable = null;
    }

    /**
     * This method computes the enabled state of the three buttons for every page
     * and applies the one of the current page.
     */
    @Override
    protected void updateButtons() {
        if (0 == this.pageCount) {
            setButtonsEnabled(false, false, false);
        }
        else {
            this.truthTable = new boolean[this.pageCount][STATE_THREE];
            if (1 == this.pageCount) {
                this.truthTable[0][STATE_NONE] = false;
                if (this.isPageAnswered(0))
                    this.truthTable[0][STATE_ONE] = false;
                else
                    this.truthTable[0][STATE_ONE] = true;
                this.truthTable[0][STATE_TWO] = false;
                setButtonsEnabled(this.truthTable[0][0], this.truthTable[0][1], this.truthTable[0][2]);
            }
            else {
                int row = 0;
                while (row < this.pageCount) {
                    if (this.locked)
                        this.truthTable[row][0] = false;
                    else
                        this.truthTable[row][0] = true;
                    this.truthTable[row][1] = false;
                    this.truthTable[row][2] = true;
                    row++;
                }
                this.truthTable[this.pageCount - 1][1] = true;
                if (!this.locked) {
                    if (!this.wrap) {
                        this.truthTable[0][0] = false;
                    }
                }
                if (!this.wrap) {
                    this.truthTable[this.pageCount - 1][2] = false;
                }
                int i = 0;
                while (i < this.pageCount) {
                    if (isPageAnswered(i)) {
                        this.truthTable[i][0] = false;
                        this.truthTable[i][1] = false;
                        this.truthTable[i][2] = false;
                    }
                    i++;
                }
                if (TutorSettings.diagnosisFlag) {
                    System.out.println(Session.unscramble(""));
                    int p = 0;
                    while (p < this.pageCount) {
                        System.out.println(this.truthTable[p][0] + HandlerList.decodeString("") + this.truthTable[p][1] + Session.unscramble("") + this.truthTable[p][2]);
                        p++;
                    }
                }
                setButtonsEnabled(this.truthTable[this.currentIndex][0],
                        this.truthTable[this.currentIndex][1],
                        this.truthTable[this.currentIndex][2]);
            }
        }
    }

    /**
     * Class constructor
     * @param listener: The action listener associated for this panel
     */
    public TruthTablePanel(ActionListener listener) {
        super(null, listener, false, false);
        this.truthTable = null;
    }

    /**
     * Class constructor
     * @param steps: the pages of this panel
     * @param listener: The action listener associated for this panel
     * @param ordered: passed on to the paged panel
     * @param indirect: passed on to the paged panel
     */
    public TruthTablePanel(Vector steps, ActionListener listener, boolean ordered, boolean indirect)
    {
        super(steps, listener, ordered, indirect);

    }

}
