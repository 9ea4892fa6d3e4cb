/*
 * LinkList holds links in a Vector that getLinks returns by reference; ConnectorSet clones it
 * before editing its own copy. addLink accepts duplicates, and removeLink removes only the first
 * equal element. removeInvalid drops every link that is no longer connected.
 */
package org.garlavio.ui.callout.link;

import java.util.Vector;

public class LinkList {

    public Vector getLinks() {
        return links;
    }

    // Reverses the XOR masking applied to embedded strings.
    public static String unscramble(String s) {
        int unusedKey = (2 ^ 5) << 3 ^ 1;
        int length = s.length();
        char[] chars = new char[length];
        int secondKey = (2 ^ 5) << 3 ^ 3 ^ 5;
        int pos = length - 1;
        int firstKey = 5 << 4 ^ 1;
        // Characters are processed from last to first, alternating firstKey and secondKey.
        while(pos >= 0) {
            chars[pos] = (char)(s.charAt(pos--) ^ firstKey);
            if(pos < 0)
                break;
            chars[pos] = (char)(s.charAt(pos--) ^ secondKey);
        }
        return new String(chars);
    }

    public void removeLink(Link link) {
        links.removeElement(link);
    }

    public void removeInvalid() {
        int index = 0;
        int len = links.size();
        // len shrinks on each removal and index stays put, so the element that shifts into the
        // freed slot is still checked.
        while(index < len)  {
            if(!((Link)links.elementAt(index)).isConnected()) {
                len--;
                links.removeElementAt(index);
            } else {
                index++;
            }
        }
    }

    public void addLink(Link link) {
        links.addElement(link);
    }

    public LinkList()  {
        links = new Vector(2, 1);
    }

    private Vector links;
}
