/*
 * Shows an instruction one line at a time: the rule's alias is split into lines, the first is
 * shown at once, and each press of the explain button appends the next line to the text pane and
 * logs it. Both the panel and the activity log listen to that button. After each step the panel
 * sends a session event to the supplied listener: "PROBLEM EXPLAINED" while lines remain, "ANSWER
 * ATTEMPTED" on the last one. reset loads a new rule into the same widgets.
 */
package org.garlavio.ui.editor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.garlavio.summary.IntRingBuffer;
import org.garlavio.gui.panels.TextPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.filter.Rule;
import org.garlavio.console.StringUtils;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.SessionEvent;

public class ExplainPanel extends BasePanel {

    public static final String EXPLAIN_COMMAND = "Explain Instruction";

    private ActionListener listener;

    private TextPanel instructionPane;
    private JButton explainButton;
    private Vector <String> lines;
    private int index;
    private ActivityRecorder log;

    public static final int STEP = 1;

    /**
     * The rule and its alias must be non-null, since the alias is split directly and split on null
     * throws NullPointerException.
     */
    public ExplainPanel (Rule instruction, ActivityRecorder log, ActionListener listener) {
        this.listener = listener;
        this.log = log;
        this.lines = splitLines (instruction.getAlias ());
        this.index = 0;
        this.instructionPane = new TextPanel (this.lines.get (this.index), 14);
        this.index++;
        this.explainButton = new JButton (IntRingBuffer.decode (""));
        this.explainButton.setActionCommand (EXPLAIN_COMMAND);
        this.explainButton.addActionListener (this);
        this.explainButton.addActionListener (this.log);
        this.explainButton.setEnabled (true);
        this.setLayout (new BorderLayout ());
        this.add (this.instructionPane, StringUtils.xorCharPairs (""));
        JPanel panel = new JPanel ();
        panel.setLayout (new GridLayout (1, 1));
        panel.add (this.explainButton);
        this.add (panel, "East");
    }

    /**
     * Restarts the sequence for another rule without rebuilding the panel. Re-enabling the button
     * is needed because the last step of the previous rule disabled it.
     */
    public void reset (Rule instruction) {
        this.lines = splitLines (instruction.getAlias ());
        this.index = 0;
        this.instructionPane.setText (this.lines.get (this.index));
        this.index++;
        this.explainButton.setEnabled (true);
    }

    public static void main (String [] args) {
    }

    /**
     * Wraps the split alias between a leading and a trailing entry, so the result always has at
     * least two entries and entry 0 can always be shown. Empty components are dropped and the rest
     * are trimmed, so a component of only spaces is kept as an empty line.
     */
    private Vector <String> splitLines (String instructions) {
        IntRingBuffer.decode ("");
        StringUtils.xorCharPairs ("");
        IntRingBuffer.decode ("");
        Vector <String> lines = new Vector <String> (5, 2);
        lines.add (StringUtils.xorCharPairs (""));
        String [] components = instructions.split (IntRingBuffer.decode (""));
        for (String component : components) {
            if ((component != null) && !component.equals ("")) {
                lines.add (component.trim ());
            }
        }
        lines.add (StringUtils.xorCharPairs (""));
        return lines;
    }

    @Override
    public void actionPerformed (ActionEvent evt) {
        if (evt.getSource () == this.explainButton) {
            // append explanation
            this.instructionPane.appendText (this.lines.get (this.index));
            this.log.addEntry (this.lines.get (this.index), 26);
            this.index++;
            // With five entries, for example, entry 0 is shown at start and clicks show entries 1
            // to 4. The first three clicks send PROBLEM EXPLAINED; the fourth leaves index at 5,
            // equal to size, so the button is disabled and ANSWER ATTEMPTED is sent. Disabling
            // stops further clicks from reading past the end.
            if (this.index < this.lines.size ()) {
                // alert to feedback opportunity
                this.listener.actionPerformed (new SessionEvent (this, "PROBLEM EXPLAINED"));
            } else {
                this.explainButton.setEnabled (false);
                // alert to feedback opportunity
                this.listener.actionPerformed (new SessionEvent (this, "ANSWER ATTEMPTED"));
            }
        }
    }
}
