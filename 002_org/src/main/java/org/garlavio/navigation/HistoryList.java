/*
 * Records Blocks built from strings in a Vector and marks each one used as it is added. snapshot
 * hands back a shallow copy. removeEntry clears the used mark of a node's current Block and
 * detaches the node, but leaves the Vector unchanged.
 */
package org.garlavio.navigation;

import java.util.Vector;

import org.garlavio.c.a.session.Block;
import org.garlavio.c.a.session.ElementNode;

public class HistoryList {

    public Vector snapshot() {
        return (Vector) entries.clone(); // shallow copy
    }

    private Vector entries = new Vector(5, 2);

    public void removeEntry(ElementNode frame) {
        Object current = frame.getCurrent();
        if (current instanceof Block) {
            ((Block) current).clearUsed();
        }
        frame.detach();
    }

    public Object addEntry(String problet) {
        Block block = new Block(problet);
        entries.addElement(block);
        block.markUsed();
        return block;
    }

}
