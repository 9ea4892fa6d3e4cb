/*
 * Shows one ChoicePanel row per unset item in a scrollable single-column grid, pairing the items
 * and answers Vectors by index. In grouped mode both Vectors are reordered so that bindings with
 * the same variable name sit together. This happens on construction and again on each setMode
 * call, before rebuildView replaces the panel's contents. Action events carrying the
 * answer-attempted command are forwarded to the listener passed to the constructor.
 */
package org.garlavio.navigation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.gui.BasePanel;

public class ItemPanel extends BasePanel {

    private Vector items, answers;
    private JPanel content;
    private ActivityRecorder recorder;
    private ActionListener listener;

    /**
     * Only MODE_GROUPED triggers regrouping. MODE_SEQUENTIAL and the public MODE_FIXED share the
     * value 1, so any value other than 0 keeps the given order.
     */
    private static final int MODE_GROUPED = 0;
    private static final int MODE_SEQUENTIAL = 1;
    private int mode;

    public static final int MODE_FIXED = 1;

    public void setMode(int newMode) {
        mode = newMode;

        // Regrouping works on the current Vectors, so switching away from grouped mode later does
        // not bring back the earlier order.
        if (mode == MODE_GROUPED) {
            items = groupByKey(items);
            answers = groupByKey(answers);
        }

        rebuildView();
    }

    public static void main(String[] args) {
    }

    public Vector getItems() {
        return items;
    }

    public ItemPanel(ActionListener theListener, ActivityRecorder theRecorder,
                     Vector theItems, Vector theAnswers, int newMode) {
        super();
        setBackground(Color.white);
        listener = theListener;
        recorder = theRecorder;
        items = theItems;
        answers = theAnswers;
        mode = newMode;
        if (mode == MODE_GROUPED) {
            items = groupByKey(items);
            answers = groupByKey(answers);
        }
        // A 1x1 grid lets the single scroll pane added by rebuildView fill the whole panel.
        setLayout(new GridLayout(1, 1));
        rebuildView();
    }

    void rebuildView() {

        // Construct subpanels
        removeAll();
        final boolean use_layout_commented_out = false;
        Vector rows = buildRows();
        int num_rows = rows.size();
        JPanel holder = new JPanel();
        holder.setBackground(Color.white);
        SpringLayout layout = null;

        if (use_layout_commented_out) {
            layout = new SpringLayout();
            holder.setLayout(layout);
        } else {
            holder.setLayout(new GridLayout(num_rows, 1));
        } // Add subpanels to the parent panel
        for (int i = 0; i < num_rows; i++) {
            holder.add((JPanel) rows.elementAt(i));
        } // Arrange subpanels in parent vertically

        if (use_layout_commented_out) {
            layoutVertically(rows, holder, layout, 0, 5);
            holder.setPreferredSize(new Dimension(450, 800));
        }
        // Add parent panel to window
        add(new JScrollPane(holder));
        // After removeAll has emptied the panel, validate lays out the newly added scroll pane.
        validate();
    }

    public int getMode() {
        return mode;
    }

    private Vector buildRows() {
        int numItems = items.size();
        Vector rows = new Vector(numItems);
        for (int i = 0; i < numItems; i++) {
            Binding item = (Binding) items.elementAt(i);
            // answers must hold at least as many elements as items, or elementAt throws
            // ArrayIndexOutOfBoundsException.
            Binding answer = (Binding) answers.elementAt(i);
            // Only bindings whose isUnset returns true get a row, so there can be fewer rows than
            // items. Both the item and its answer are cast to ChoiceItem.
            if (item.isUnset()) {
                rows.add(new ChoicePanel(this, recorder, (ChoiceItem) item,
                                         (ChoiceItem) answer));
            }
        }
        return rows;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only this command reaches the constructor's listener; every other event is dropped here.
        if (e.getActionCommand().equals("ANSWER ATTEMPTED")) {
            listener.actionPerformed(e);
        }
    }

    // Reorders items so that items sharing the key of the first remaining item come together
    private Vector groupByKey(Vector items) {
        String head = "";
        Vector results = new Vector(items.size());
        Object oHead = null, oItem = null;
        Binding i, j;
        // Works on a clone, so the Vector passed in keeps its order and contents.
        Vector remain = (Vector) items.clone();

        while (!remain.isEmpty()) {
            i = (Binding) remain.elementAt(0);
            head = i.getVariable().getName();

            for (int k = 0; k < remain.size(); k++) {
                j = (Binding) remain.elementAt(k);
                if (head.equals(j.getVariable().getName())) {
                    results.add(j);
                    // k-- cancels the loop's k++, so the element that shifted into slot k is
                    // checked next. The head always matches itself, so each while pass removes at
                    // least one element. For example, names a,b,a,c come out as a,a,b,c.
                    remain.remove(k--);
                }
            }
        }
        return results;
    }
}
