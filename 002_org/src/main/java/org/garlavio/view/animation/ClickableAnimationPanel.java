/*
 * Adds click-to-fill to the animation panel. getSourceEntries loads the results into a
 * PlaceholderEditor and shows its items, and paintLabel draws a prompt that depends on whether
 * placeholders remain. A click counts only on the active match's row; the ChoiceDialog then
 * supplies the click history for that point. Every attempt is logged to the ActivityRecorder, and
 * the placeholder is filled only when the last choice equals the expected pattern.
 */
package org.garlavio.view.animation;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import org.garlavio.b.a.b.dialog.ChoiceDialog;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.settings.SessionEvent;
import org.garlavio.template.Match;
import org.garlavio.template.PlaceholderEditor;

public class ClickableAnimationPanel extends AnimationPanel implements MouseListener {
    /**
     * Builds one log line, logged with kind 15, from the match's index, end and pattern, the click
     * count, and the clicks with a separator between each pair. Two clicks append the first plus a
     * separator, then the second alone. clicks must not be empty, since lastElement throws on an
     * empty Vector.
     */
    private void reportClick(Match match, Vector clicks) {
        int i;
        int n;
        String msg;

        msg = StringDecoder.decode("")
                + match.getIndex() + IntRingBuffer.decode("")
                + match.getEnd() + StringDecoder.decode("")
                + match.getPattern() + IntRingBuffer.decode("")
                + (n = clicks.size()) + StringDecoder.decode("");
        for ( i = 0; i < n - 1; i++) {
            msg += (String) clicks.elementAt(i) + IntRingBuffer.decode("");
        }
        msg += (String) clicks.lastElement();
        messageSink.addEntry(msg, 15);
    }

    /**
     * Only clicks are handled; these MouseListener methods are required by the interface and do
     * nothing.
     */
    @Override
    public void mouseEntered(MouseEvent event) {
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }

    @Override
    public void mousePressed(MouseEvent event) {
    }

    @Override
    public void mouseReleased(MouseEvent event) {
    }

    public static void main(String[] args) {

    }

    @Override
    public void mouseClicked(MouseEvent event) {
        Match match;
        Vector clicks;
        String pat;

        if ((match = clickModel.getActiveMatch()).getIndex() !=
                indexAt(event.getY())) {
            return;
        }
        pat = match.getPattern();
        if ((clicks = hitTester.askHistory(event.getX(),
                event.getY(),
                match.getOptions())) == null ||
                clicks.size() == 0) {
            return;
        }
        reportClick(match, clicks);
        // A wrong final choice is still logged but leaves the placeholder unfilled.
        if (!((String) clicks.lastElement()).equals(pat)) {
            return;
        }
        // When fill returns false a session event goes to the listener; the panel repaints either
        // way.
        if (!clickModel.fill((String) clicks.lastElement())) {
            listener.actionPerformed(new SessionEvent(this, ""));
        }
        repaint();
    }
    private ActivityRecorder messageSink;
    private PlaceholderEditor clickModel;
    private ChoiceDialog hitTester;

    public ClickableAnimationPanel(SessionDriver entries, Session state,
            ActionListener listener, ActivityRecorder msgSink) {
        super(entries, state, listener);
        messageSink = msgSink;
        clickModel = new PlaceholderEditor();
        hitTester = new ChoiceDialog(StringDecoder.decode(""),
                IntRingBuffer.decode(""),
                null);
        // The panel listens to its own mouse events, which routes clicks to mouseClicked.
        addMouseListener(this);
    }


    @Override
    protected int paintLabel(Graphics g, int x, int y, int hTabWidth, int vTabWidth) {
	if (clickModel.hasMatches()) {
            y = renderer.drawText(g, x, y, hTabWidth, vTabWidth,
						StringDecoder.decode("")
						+ ""
						+ ""
						+ "?????"
                    + IntRingBuffer.decode(""));
            y = renderer.drawText(g, x, y, hTabWidth, vTabWidth,
						StringDecoder.decode(""));
        } else {
            y = renderer.drawText(g, x, y, hTabWidth, vTabWidth,
                    IntRingBuffer.decode(""));
            y = renderer.drawText(g, x, y, hTabWidth, vTabWidth,
                    StringDecoder.decode(""));
            // Fires on every repaint while no matches remain, not just once.
            listener.actionPerformed(new SessionEvent(this, ""));
        }
        return super.paintLabel(g, x, y, hTabWidth, vTabWidth);
    }

    @Override
    protected Vector getSourceEntries() {
	clickModel.load(entries.getResults());
        return clickModel.getItems();
    }
}
