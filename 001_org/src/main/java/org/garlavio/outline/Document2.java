/*
 * Holds one outline tree. The constructor turns a vector of lines into a root Node through the
 * overridable createRoot. print walks the tree, printing each node's path, and toLines writes the
 * tree back out as indented lines.
 */
package org.garlavio.outline;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;

public class Document2 {
    protected Node root;

    public static void main(String[] args) {
    }

    public Document2(Vector d) {
        root = createRoot(d);
    }

    public Node getRoot() {
        return root;
    }

    public void print() {
        if(root == null) {
            System.out.println(DocumentModel.decodeString(""));
            return;
        }
        root.print();
    }

    /**
     * This is called from the constructor, so an override runs before any subclass field
     * initializers.
     */
    protected Node createRoot(Vector d) {
        return new Node(null,d);
    }

    public Vector toLines() {
        Vector lines = new Vector();
        root.writeLines(lines,0);
        return lines;
    }
}
