/*
 * Computes a pageCount by three grid of button-enabled flags and applies the row for currentIndex
 * through setButtonStates. With no pages all three are off; with one page only the second is on,
 * and only when that page is complete. With more pages the first column follows lockNavigation and
 * wrapAround, the second is on only for the last page, the third is off on the last page unless
 * wrapping, and every incomplete page has all three off. For example, three complete pages with
 * neither flag give F,F,T, then T,F,T, then T,T,F.
 */
package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.quiz.view.LessonIndex;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Page wizard that computes the enabled state of its three buttons for each page.
 */
public class StepButtonStates extends PageWizard
{
    /**
     * Enabled flags per page and column, rebuilt on every updateButtons call; null until the first
     * call.
     */
    protected boolean[][] stateGrid;
    
    private static final long serialVersionUID = 1;
    private static final int FIRST_COLUMN = 0;
    private static final int SECOND_COLUMN = 1;
    private static final int THIRD_COLUMN = 2;
    private static final int COLUMN_COUNT = 3;

    @Override
    protected void updateButtons() {
        // With no pages there is no row to index, so all buttons are switched off directly.
        if (0 == pageCount) {
            setButtonStates(false, false, false);
            return;
        }
        // A fresh grid each call, so earlier states never carry over.
        stateGrid = new boolean[pageCount][COLUMN_COUNT];
        if (1 == pageCount) {
            stateGrid[0][FIRST_COLUMN] = false;
            if (isPageIncomplete(0))
                stateGrid[0][SECOND_COLUMN] = false;
            else
                stateGrid[0][SECOND_COLUMN] = true;
            stateGrid[0][THIRD_COLUMN] = false;
            setButtonStates(stateGrid[0][FIRST_COLUMN],
                stateGrid[0][SECOND_COLUMN], stateGrid[0][THIRD_COLUMN]);
            return;
        }
        for (int i = 0; i < pageCount; ++i) {
            // Locking disables the first column on every page.
            if (lockNavigation)
                stateGrid[i][FIRST_COLUMN] = false;
            else
                stateGrid[i][FIRST_COLUMN] = true;
            stateGrid[i][SECOND_COLUMN] = false;
            stateGrid[i][THIRD_COLUMN] = true;
        }
        // Only the last page enables the second column.
        stateGrid[pageCount - 1][SECOND_COLUMN] = true;
        // Without lock or wrap, the first page cannot use the first column.
        if (!lockNavigation && !wrapAround)
            stateGrid[0][FIRST_COLUMN] = false;
        // Without wrapping, the last page cannot use the third column.
        if (!wrapAround)
            stateGrid[pageCount - 1][THIRD_COLUMN] = false;
        // This loop runs after the others, so an incomplete page ends with all three off whatever
        // the flags say.
        for (int i = 0; i < pageCount; ++i) {
            if (!isPageIncomplete(i))
                continue;
            stateGrid[i][FIRST_COLUMN] = false;
            stateGrid[i][SECOND_COLUMN] = false;
            stateGrid[i][THIRD_COLUMN] = false;
        }
        if (TutorSettings.defaultOpenStudentModel) {
            System.out.println(StringDecoder.decode(""));
            for (int i = 0; i < pageCount; ++i)
                System.out.println(stateGrid[i][FIRST_COLUMN] + LessonIndex.xorDecode("")
                    + stateGrid[i][SECOND_COLUMN]
                    + StringDecoder.decode("") + stateGrid[i][THIRD_COLUMN]);
        }
        // currentIndex must lie in 0 to pageCount - 1 or this indexing throws.
        setButtonStates(stateGrid[currentIndex][FIRST_COLUMN],
            stateGrid[currentIndex][SECOND_COLUMN], stateGrid[currentIndex][THIRD_COLUMN]);
    }

    public StepButtonStates(ActionListener listener) {
        // The cast picks the Vector constructor for a null item list.
        super((Vector) null, listener, false, false);
        stateGrid = null;
    }

    public StepButtonStates(ActionListener listener, boolean lockNavigation, boolean wrapAround) {
        super((Vector) null, listener, lockNavigation, wrapAround);
        stateGrid = null;
    }
    
    public static void main(String[] args) {
    
    }

    public StepButtonStates(Vector items, ActionListener listener) {
        super(items, listener, false, false);
    }

    public StepButtonStates(Vector items, ActionListener listener, boolean lockNavigation, boolean wrapAround) {
        super(items, listener, lockNavigation, wrapAround);
    }
}
