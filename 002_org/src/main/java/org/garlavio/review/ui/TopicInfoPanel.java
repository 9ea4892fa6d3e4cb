/*
 * Swing panel that paints three blocks of text one under another. First comes a heading, with the
 * topic name appended unless Metadata.topicName is "Unknown", then summary.getKind(), then
 * parent.formatStatus(false). Each layoutText call returns the y where the next block may start,
 * and 20 pixels of padding are added between blocks.
 */
package org.garlavio.review.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.Metadata;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.services.Session;
import org.garlavio.gui.panels.MarkupRenderer;
import org.garlavio.tree.SectionList;

public class TopicInfoPanel extends JPanel {
    private AttemptTracker parent;
    private static final long serialVersionUID=1L;
    private MarkupRenderer renderer;
    private Node summary;
    
    public static void main(String[] a) {
    }
    
    @Override
    public void paintComponent(Graphics g) {
        int x,y,w,pad,k;      
        String s;
        
        x=20;
        y=20;
        // The width is read on every paint, so each block is laid out against the panel's current
        // size.
        w=getWidth();
        pad=20;
        g.setFont(Fonts.textFont);
        s=Session.unscramble("");
        if (!Metadata.topicName.equals("Unknown")) {
            s=s+SectionList.unscramble("")+Metadata.topicName;
        }
        k=renderer.layoutText(g,x,y,w,s);
        k+=pad;
        k=renderer.layoutText(g,x,k,w,summary.getKind());
        k+=pad;
        k=renderer.layoutText(g,x,k,w,parent.formatStatus(false));
    }
    
    /**
     * parent and d are used on every paint, so both must be set to real objects before the panel
     * is shown.
     */
    public TopicInfoPanel(AttemptTracker p,Node d) {
        super();
        parent=p;
        summary=d;
        renderer=new MarkupRenderer();
    }
}
