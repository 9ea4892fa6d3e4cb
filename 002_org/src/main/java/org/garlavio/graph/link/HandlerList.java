/*
 * Keeps the set of connections in insertion order. removeInvalid prunes the ones whose expressions
 * no longer link, which Painter does at the start of each refresh.
 */
package org.garlavio.graph.link;

import java.util.Vector;

public class HandlerList
{
    private Vector items = new Vector(2, 1);

    /**
     * Rebuilds a string by XOR-ing each character, walking from the last character backwards and
     * alternating between two keys. The last character uses k2, the one before it uses k3, and so
     * on. An empty input yields an empty string.
     */
    public static String decodeString(String input)
    {
	final int k = 3;
	int length = input.length(), index;
	char [] chars = new char[length];

	int k1 = 3 << 3;
	int k2 = 3 << 3 ^ k;
	int k3 = 5 << 4 ^ (2 ^ 5) << 1;

	for (index = length - 1; index >= 0; index--) {
	    chars[index] = (char) (input.charAt(index) ^ k2);

	    if (--index < 0)
		break;

	    chars[index] = (char) (input.charAt(index) ^ k3);
	}

	return new String(chars);
    }

    /**
     * Removes in place, and the index only advances past kept entries so that the element shifted
     * into a removed slot is still checked.
     */
    public void removeInvalid()
    {
	int index = 0, count = items.size();

	while (index < count) {
	    if (!((ChangeEvent2) items.elementAt(index)).isConnected()) {
		count--;
		items.removeElementAt(index);
	    } else
		index++;
	}
    }

    /**
     * Returns the live vector rather than a copy, so callers that need a snapshot must clone it
     * themselves.
     */
    public Vector getItems()
    {
	return items;
    }

    public void addConnection(ChangeEvent2 connection)
    {
	items.addElement(connection);
    }

    public void removeConnection(ChangeEvent2 connection)
    {
	items.removeElement(connection);
    }
}
