/*
 * Builds a modal dialog that shows five centred heading labels taken from a table of context
 * values. It also loads a TopicIndex from a file named after one of those values and filters it by
 * the whole table. showAt positions the dialog, blocks while it is visible, then returns the
 * index's nodes for whatever selectedTopic holds at that point. layoutLabels is a helper that
 * stacks a list of components vertically with SpringLayout constraints and reports an estimated
 * size.
 */
package org.garlavio.services;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.garlavio.cache.DocumentModel;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;
import org.garlavio.compare.SuffixFileFilter;
import org.garlavio.browser.topics.TopicIndex;

/**
 * A modal dialog for choosing a topic.
 */

public class TopicChooserDialog extends JDialog
    implements ActionListener
{
    protected JPanel contentPanel;

    protected SpringLayout layout;

    /**
     * Context values read by key to fill the headings and choose the topic file. The same table is
     * passed to the index filter.
     */
    protected Hashtable values;

    /**
     * Heading labels in the order they are added to the panel, which is the order layoutLabels
     * stacks them in.
     */
    protected Vector labels;

    protected Font smallFont;

    protected Font titleFont;

    protected static final String INSTRUCTIONS = "Please select the topic below "
            + "and click on 'Done':";

    protected TopicIndex topicIndex;

    protected String selectedTopic;

    /**
     * The dialog was created modal, so setVisible(true) returns only once it closes. selectedTopic
     * is cleared first so an earlier choice cannot leak into this call. BasePanel.dialogOpen is
     * false while the dialog shows and true after it closes.
     */
    public Vector showAt(int left, int top)
    {
        setLocation(left, top);

        // Reset the selection before showing the dialog.

        selectedTopic = null;

        BasePanel.dialogOpen = false;

        /*
         * Show this modal dialog. Control blocks here until it is closed,
         * after which the nodes for the selected topic are returned.
         */

        setVisible(true);

        BasePanel.dialogOpen = true;

        return topicIndex.getNodes(selectedTopic);
    }
    
    


    // ------------------------------------------------------------------------

    public TopicChooserDialog(Hashtable pairs)
    {
        // The final true makes the dialog modal, which is why showAt blocks. The owner is a fresh
        // Frame.
        super(new Frame(), DocumentModel.decodeString(""), true);

        values = pairs;  

        labels = new Vector(10, 2);

        contentPanel = new JPanel();

        layout = new SpringLayout();
                                                            
        contentPanel.setLayout(layout); 

        contentPanel.setBackground(Color.white);

        String heading;

        // Both fonts are 14 point in the configured face. Only titleFont is applied to the
        // headings here.
        smallFont = new Font(TutorSettings.defaultFontName,
            Font.PLAIN, 14);

        titleFont = new Font(TutorSettings.defaultFontName,
            Font.BOLD, 14);

        heading = (String) values.get(SuffixFileFilter.decode(""));

        // Only this first heading has a fallback for a missing key. A fixed suffix is then
        // appended to it.
        if (heading == null)
            heading = DocumentModel.decodeString("");

        String name = new StringBuilder(heading)
                .append(
                        SuffixFileFilter
                                .decode("")).toString();

        JLabel field = new JLabel(name);

        field.setBackground(Color.white);

        field.setForeground(Color.blue);

        field.setFont(titleFont);

        field.setHorizontalAlignment(SwingConstants.CENTER);

        // The heading goes into the top most label of this dialog.

        contentPanel.add(field);

        labels.add(field);

        // The next three headings use the stored value as is. A missing key leaves that label with
        // null text.
        heading = (String) values.get(DocumentModel
                .decodeString(""));

        name = heading;

        field = new JLabel(name);

        field.setBackground(Color.white);

        field.setForeground(Color.blue);

        field.setFont(titleFont);

        field.setHorizontalAlignment(SwingConstants.CENTER);

        contentPanel.add(field);

        labels.add(field);

        heading = (String) values.get(SuffixFileFilter.decode(""));

        name = heading;

        field = new JLabel(name);

        field.setBackground(Color.white);

        field.setForeground(Color.blue);

        field.setFont(titleFont);

        field.setHorizontalAlignment(SwingConstants.CENTER);

        contentPanel.add(field);

        labels.add(field);

        heading = (String) values.get(DocumentModel
                .decodeString(""));

        name = heading;

        field = new JLabel(name);

        field.setBackground(Color.white);

        field.setForeground(Color.blue);

        field.setFont(titleFont);

        field.setHorizontalAlignment(SwingConstants.CENTER);

        contentPanel.add(field);

        labels.add(field);

        // The section label is blank when the value is missing or equals an excluded word,
        // compared ignoring case.
        heading = (String) values.get(
        	"section");

        // A missing or excluded section value leaves the label empty.

        if (heading == null
                || heading
                        .equalsIgnoreCase(SuffixFileFilter
                                .decode("")))
            field = new JLabel("");
        else
            field = new JLabel(heading);

        field.setBackground(Color.white);

        field.setForeground(Color.blue);

        field.setFont(titleFont);

        field.setHorizontalAlignment(SwingConstants.CENTER);

        contentPanel.add(field);

        labels.add(field);

        heading = (String) values.get(DocumentModel
                .decodeString(""));

        // The file name is the value or a default plus ".txt", lower-cased, so "Loops" becomes
        // "loops.txt".
        if (heading == null)
            heading = SuffixFileFilter.decode("");

        String path = new StringBuilder(heading).append(
                ".txt").toString();

        // Load the topic index for this context.

        path = path.toLowerCase();

        // The index is read from under "data/topics/index" and then filtered by every pair in
        // values before the dialog is shown.
        topicIndex = new TopicIndex(
                "data/topics/index", path);

        // Filter the topics by the values of this context.

        topicIndex.filter(values);

        getContentPane().add(contentPanel);

        // The size comes from defaultPanelSize, which subclasses can override. pack then sizes the
        // dialog to fit that preferred size.
        contentPanel.setPreferredSize(defaultPanelSize());

        // Pack the component hierarchy.

        pack();
    }

    public static void main(String[] args)
    {  
          }

    // ------------------------------------------------------------------------

    public void actionPerformed(ActionEvent ae)
    {
    }

    // ---------------------------------------------------------

    protected Dimension defaultPanelSize()
    {
        return new Dimension(300, 250);
    }

    // ---------------------------------------------------------

    protected Dimension layoutLabels(Vector fields,
        Component parent, SpringLayout layout2, int east, int north)
    {
        // Needs at least one field, because firstElement throws on an empty Vector. Every field is
        // pinned east pixels from the parent's west edge. The first is pinned north pixels below
        // the parent's top, and each later one north pixels below the previous field's bottom.
        // Width is the widest current getWidth, which stays 0 for components not yet laid out.
        // Height is north plus the last field's height only: three 20-pixel labels with north 5
        // give 25.
        int last = fields.size();

        int maxWidth = 0, maxHeight = 0;

        // Position the 0th label relative to parent.

        layout2.putConstraint(SpringLayout.WEST,
            (Component) fields.firstElement(), east, SpringLayout.WEST,
            parent);

        layout2.putConstraint(SpringLayout.NORTH,
            (Component) fields.firstElement(), north, SpringLayout.NORTH,
            parent);

        if (maxWidth < ((Component) fields.firstElement()).getWidth())
            maxWidth = ((Component) fields.firstElement()).getWidth();

        maxHeight = north
                + ((Component) fields.firstElement()).getHeight();

        // Position the Nth label relative to the Nth-1 label.

        for (int i = 1; i < last; i++)
        {

            Component field = (Component) fields.elementAt(i);

            layout2.putConstraint(SpringLayout.WEST, field, east,
                SpringLayout.WEST, parent);

            layout2.putConstraint(SpringLayout.NORTH, field, north,
                SpringLayout.SOUTH, (Component) fields.elementAt(i - 1));

            if (maxWidth < field.getWidth())
                maxWidth = field.getWidth();

            maxHeight = field.getHeight() + north;
        }

        return new Dimension(maxWidth, maxHeight);
    }

}
