/*
 * Swing panel that stacks one BarChartRow per ConceptNode in the given Vector into a one-column
 * grid inside a scroll pane, under a fixed heading label. The inner panel's preferred width is 35
 * pixels per unit of the longest bar and its height 40 pixels per row, matching
 * BarChartRow.BAR_WIDTH and ROW_HEIGHT. The scroll bars therefore appear once the bars outgrow the
 * view.
 */
package org.garlavio.review.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.navigation.NodeStack;
import org.garlavio.settings.Metadata;
import org.garlavio.tree2.ConceptNode;
import org.garlavio.services.KnowledgeModel;

public class ProgressPanel extends JPanel {
    private Vector items;
    private Vector rows;
    /**
     * Static and built at class load; each BarChartRow reads its label from it in its constructor.
     */
    public static KnowledgeModel logger=new KnowledgeModel(Metadata.defaultName);
    private static final long serialVersionUID=1L;

    public static void main(String[] a) {
    }
    
    public ProgressPanel(Vector data) {
        super();
        items=data;
        setBackground(Color.white);
        int i,t;
        ConceptNode n;
        BarChartRow r;

        t=items.size();
        rows=new Vector(t);
        int m;
        JPanel p;
        p=new JPanel();
        p.setBackground(Color.white);
        p.setLayout(new GridLayout(t,1));
        m=0;
        i=0;
        while (i<t) {
            n=(ConceptNode)items.elementAt(i);
            r=new BarChartRow(n);
            rows.addElement(r);
            // Keeps the largest getTotal over all rows; for totals 4, 7 and 2 the grid asks for
            // 245 by 120 pixels.
            if (m<r.getTotal()) {
                m=r.getTotal();
            }
            i++;
            p.add(r);
        }
        p.setPreferredSize(new Dimension(35*m,40*t));
        JScrollPane js=new JScrollPane(p,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.setLayout(new BorderLayout());        
        this.add(js,NodeStack.xorText(""));
        this.add(new JLabel("Here is how you are doing on this topic:"),BorderLayout.NORTH);
    }
}
