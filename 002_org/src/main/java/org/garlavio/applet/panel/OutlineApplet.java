/*
 * Shows an outline of topics taken from a TopicIndex beside a read-only text area, and loads a
 * topic's page into that area when its node is selected. The constructor builds the tree once
 * through the recursive buildNode, hides the root and registers the panel as its own selection
 * listener. valueChanged reads the chosen page as lines and joins them with newlines, and
 * toggleAtHeader opens or closes only the root's direct children.
 */
package org.garlavio.applet.panel;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.garlavio.console.StringUtils;
import org.garlavio.forms.TopicIndex;

/** A help book: the outline of the topics read from an index file, beside the page of the chosen topic. */
public class OutlineApplet extends JPanel implements TreeSelectionListener {

    private static final long serialVersionUID = 1L;

    private String pageDir;
    private JTree outline;
    private JTextArea page;

    public OutlineApplet(JApplet applet, String indexDir, String pageDir, String indexFile,
            boolean showOutline) {
        this.pageDir = pageDir;
        TopicIndex index = new TopicIndex(indexDir, indexFile);
        // index.getRoot() must be a Vector in the block shape buildNode reads; the tree is built
        // here once and not rebuilt later.
        outline = new JTree(buildNode(index.getRoot()));
        // With the root hidden its children form the top level, and root handles keep those
        // children expandable.
        outline.setRootVisible(false);
        outline.setShowsRootHandles(true);
        outline.addTreeSelectionListener(this);
        page = new JTextArea();
        page.setEditable(false);
        page.setLineWrap(true);
        page.setWrapStyleWord(true);
        setLayout(new BorderLayout());
        if (showOutline) {
            add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(outline),
                    new JScrollPane(page)), BorderLayout.CENTER);
        } else {
            add(new JScrollPane(page), BorderLayout.CENTER);
        }
    }

    // a block of the index starts with its category name; strings after it are
    // entries, vectors are the categories below it
    private DefaultMutableTreeNode buildNode(Vector block) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        int start = 0;
        // Only a String in the first slot becomes the name; an empty block or one starting with a
        // Vector gives a node with a null user object, which valueChanged ignores.
        if (block.size() > 0 && block.firstElement() instanceof String) {
            node.setUserObject(block.firstElement());
            start = 1;
        }
        for (int i = start; i < block.size(); i++) {
            Object item = block.elementAt(i);
            // Example: the block ["A", "x", ["B", "y"]] gives node A holding leaf x and child B,
            // which holds leaf y.
            if (item instanceof Vector) {
                node.add(buildNode((Vector) item));
            } else {
                node.add(new DefaultMutableTreeNode(item));
            }
        }
        return node;
    }

    /** Opens the top level of the outline when it is closed, and closes it when it is open. */
    public void toggleAtHeader() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) outline.getModel().getRoot();
        boolean open = false;
        // First pass: open becomes true if any top-level node is expanded, so a partly open
        // outline is closed fully rather than opened.
        for (int i = 0; i < root.getChildCount(); i++) {
            TreePath path = new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath());
            if (outline.isExpanded(path)) {
                open = true;
            }
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            TreePath path = new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath());
            if (open) {
                outline.collapsePath(path);
            } else {
                outline.expandPath(path);
            }
        }
    }

    public void valueChanged(TreeSelectionEvent event) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) outline.getLastSelectedPathComponent();
        if (node == null || node.getUserObject() == null) {
            return;
        }
        // Example: selecting a node named Loops reads Loops.txt from pageDir, and each line gets a
        // newline appended.
        Vector lines = StringUtils.readResourceLines(pageDir, node.getUserObject() + ".txt", "");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            text.append(lines.elementAt(i)).append('\n');
        }
        page.setText(text.toString());
        // Moving the caret to 0 scrolls the new page back to its top.
        page.setCaretPosition(0);
    }
}
