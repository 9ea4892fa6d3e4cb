/*
 * Draws the feedback animation for a session: an optional rule grid, a label line, then the items
 * taken from the SessionDriver results, with y carried from one drawing step to the next. After
 * each paint with numbered code lines, it reports the last drawn item's index to the listener, but
 * only when that index changed. Subclasses supply other items by overriding getSourceEntries.
 */
package org.garlavio.view.animation;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.demo.FieldHolder;
import org.garlavio.animation.ui.AnimatedPanel;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.grid.GridPanel;
import org.garlavio.model2.Text;
import org.garlavio.navigation.WordBank;
import org.garlavio.settings.TutorSettings;
import org.garlavio.template.PlaceholderEditor;

public class AnimationPanel extends AnimatedPanel {
    private static final long serialVersionUID2 = 1L;
    private int currentIndex;
    private Session animationState;
    /**
     * Starts at -1 so the first paint always reports, even when the index is 0.
     */
    private int lastReportedIndex;
    protected SessionDriver entries;

	
    public AnimationPanel(SessionDriver entries, Session state, ActionListener listener) {
        super(listener);
        this.entries = entries;
        animationState = state;
        currentIndex = 0;
        lastReportedIndex = -1;
        // Uses the listener stored by the superclass constructor, so the controller reports to the
        // same listener as this panel.
        controller = new AnimationController(this.listener);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command;

        if (TutorSettings.diagnosisFlag) {
            System.out.println(StringDecoder.decode("") + event.getActionCommand());
        }
        event.getSource();
        if ((command = event.getActionCommand()).equals("")) {
            // Resets both indices so the next paint reports again.
            currentIndex = 0;
            lastReportedIndex = -1;
            super.actionPerformed(event);
            return;
        }
        if (command.equals("")) {
            // Reloads the items through the overridable getSourceEntries before the superclass
            // handles the command.
            items = getSourceEntries();
            if (TutorSettings.diagnosisFlag) {
                printItems();
            }
            super.actionPerformed(event);
            return;
        }
        super.actionPerformed(event);
    }

    protected int paintLabel(Graphics g, int x, int y, int hTabWidth, int vTabWidth) {
        y = renderer.drawText(g, x, y, hTabWidth, vTabWidth,
                PlaceholderEditor.unscramble(""));
        String label;
        // The label line is drawn only when the working model has a non-null label, with its
        // tokens expanded first. The returned y lies below everything drawn, so the caller
        // continues from there.
        if ((label = animationState.getWorkingModel().getLabel()) != null) {
            y = renderer.drawText(g, x, y, hTabWidth, vTabWidth,
                    StringDecoder.decode("") +
                    WordBank.expandAllTokens(label) +
                    PlaceholderEditor.unscramble(""));
        }
        return y;
    }

    protected Vector getSourceEntries() {
        return entries.getResults();
    }

    @Override
    public int paintItems(Graphics g, int y) {
        int result;
        int last;
        if (animationState.hasSource()) {
            GridPanel panel = new GridPanel(animationState.getRules());
            y = panel.drawGrid(g, 25, y);
            y = renderer.drawText(g, 25, y, width, 0,
                    StringDecoder.decode(""));
        }
        y = paintLabel(g, 25, y, width, 0);
        result = super.paintItems(g, y);
        // The current index is read from the last item, which must be a Text; with no items the
        // previous value is kept.
        if ((last = getItemCount() - 1) >= 0) currentIndex = ((Text) items.elementAt(last)).getIndex();
        if (TutorSettings.codeLineNumbered && lastReportedIndex != currentIndex) {
            listener.actionPerformed(new ActionEvent(this,
                    currentIndex,
                    PlaceholderEditor.unscramble("") + currentIndex));
            lastReportedIndex = currentIndex;
        }
        return result;
    }


}
