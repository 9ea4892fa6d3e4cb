/*
 * Lays out one AccuracyBar per Concept in a single white column inside a scroll pane, with a fixed
 * prompt label above it. The shared static strings table supplies every bar's label text. The
 * column's preferred width follows the bar with the most answers, so the widest row fits.
 */
package org.garlavio.scoring.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.nav.Concept;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.services.KnowledgeAttributes;
import org.garlavio.groups.GroupIndex;

public class SummaryPanel extends JPanel
{
    private Vector bars;

    private static final long serialVersionUID = 1L;

    /**
     * Built once when the class loads, from whatever ReportInfo.heading holds at that moment. A
     * later change to the heading does not reload it.
     */
    public static KnowledgeAttributes strings = new KnowledgeAttributes(
        ReportInfo.heading);

    private Vector<AccuracyBar> rows;

    public static void main(String[] args)
    {
       
    }

    public SummaryPanel(Vector r)
    {
        setBackground(Color.white);
        bars = r;

        int rowCount = bars.size();

        rows = new Vector(rowCount);

        JPanel sp = new JPanel();

        sp.setBackground(Color.white);

        // One column, with one grid row per concept.
        sp.setLayout(new GridLayout(rowCount, 1));

        int maxWidth = 0;

        for (int i = 0; i < rowCount; i++)
        {
            Concept result = (Concept) bars.elementAt(i);
            AccuracyBar ar = new AccuracyBar(result);
            rows.addElement(ar);

            // Keeps the largest answer count seen. That count times the unit width becomes the
            // column width.
            if (maxWidth < ar.totalCount())
            { // Max width based on the largest row

                maxWidth = ar.totalCount();
            }

            sp.add(ar);

        }

        // Set the panel height to cover all rows

        sp.setPreferredSize(new Dimension(maxWidth * AccuracyBar.BAR_HEIGHT,
            rowCount * (AccuracyBar.BAR_HEIGHT + 5)));

        // The column's preferred size is maxWidth * 35 by rowCount * 40, so 3 rows whose widest
        // has 5 answers ask for 175 by 120. Scroll bars appear only when the panel is smaller than
        // that.
        JScrollPane mainScrollPane = new JScrollPane(sp,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        setLayout(new BorderLayout());

        add(mainScrollPane, GroupIndex.xorChars(""));
        
        add(new JLabel("Here is how you are doing on this topic:"), "North");
    }
}
