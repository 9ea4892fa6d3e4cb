/*
 * ConnectorSet keeps one Connector for each connected Link in a LinkList and paints them in
 * side-by-side vertical channels. update must run in this order: prune disconnected links, sync
 * connectors with the list, recompute bounds, then sort. The sort reads the freshly computed
 * spans, which is why bounds come first. paint places the connector at position n at channel x =
 * initX + p + 10*(n+1).
 */
package org.garlavio.ui.callout.link;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class ConnectorSet {

    public void update() {
        // Pruning first means sync's clone holds only connected links; bounds are recomputed
        // before sorting because the sort compares getTop and getBottom.
        linkList.removeInvalid();
        sync();
        int index = 0;
        for (int len = connectors.size(); index < len; index++) {
            ((Connector)connectors.elementAt(index)).computeBounds();
        }
        sortConnectors();
    }

    public static void main(String args[]) {
    }

    private void sync() {
        // The shallow clone lets links that already have a connector be struck off without editing
        // the LinkList. len shrinks on each removal, so no element is skipped.
        Vector vector = (Vector)linkList.getLinks().clone();
        int index = 0;
        int len;
        for (len = connectors.size(); index < len;) {
            Link link;
            if (!(link = ((Connector)connectors.elementAt(index)).getLink()).isConnected()) {
                len--;
                connectors.removeElementAt(index);
            } else {
                index++;
            }
            vector.removeElement(link);
        }

        index = 0;
        for (len = vector.size(); index < len;) {
            Link link;
            // The connection is checked again because the constructor calls sync without
            // removeInvalid.
            if ((link = (Link)vector.elementAt(index)).isConnected()) {
                connectors.addElement(new Connector(link));
            }
            index++;
        }

    }

    public ConnectorSet(LinkList list) {
        linkList = list;
        connectors = new Vector(2, 1);
        sync();
    }

    public void paint(Graphics g, Font font, FontMetrics fm, int initX, int initY, int p) {
        int index = 0;
        // The first connector is drawn at initX + p + 10, the second at + 20, and so on, so later
        // connectors sit farther right.
        for (int len = connectors.size(); index < len; index++) {
            Connector connector;
            (connector = (Connector)connectors.elementAt(index)).draw(g, initX + p + 10 * (index + 1));
        }

    }

    // Reverses the XOR masking applied to embedded strings.
    public static String unscramble(String s) {
        int unusedKey = 5 << 3;
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = 4 << 4 ^ (2 ^ 5) << 1;
        int pos = length - 1;
        int firstKey = (2 ^ 5) << 3;
        // Characters are processed from last to first, alternating firstKey and secondKey, so the
        // last character always uses firstKey.
        while(pos >= 0) {
            chars[pos] = (char)(s.charAt(pos--) ^ firstKey);
            if(pos < 0)
                break;
            chars[pos] = (char)(s.charAt(pos--) ^ secondKey);
        }
        return new String(chars);
    }

    // Orders connectors so that one spanning another comes after it.
    private void sortConnectors() {
        int count = connectors.size();
        boolean swapped;
        // This is a bubble sort that swaps neighbours when the current span strictly encloses the
        // next one, e.g. 10..90 before 30..50. Enclosed connectors therefore move earlier, taking
        // the inner channels. Passes repeat until one makes no swap.
        do {
            swapped = false;
            int index = 0;
            for (int len = count - 1; index < len; index++) {
                Connector current = (Connector)connectors.elementAt(index);
                Connector next = (Connector)connectors.elementAt(index + 1);
                if (current.getTop() >= next.getTop() || current.getBottom() <= next.getBottom()) {
                    continue;
                }
                // The remove/insert pairs exchange the two elements while keeping the Vector's
                // size constant throughout.
                connectors.removeElementAt(index);
                connectors.insertElementAt(next, index);
                connectors.removeElementAt(index + 1);
                connectors.insertElementAt(current, index + 1);
                swapped = true;
            }

        } while(swapped);
    }

    public static final boolean DEBUG = false;
    public static final int SPACING = 10;
    public static final int LEVELS = 3;
    private LinkList linkList;
    private Vector connectors;
}
