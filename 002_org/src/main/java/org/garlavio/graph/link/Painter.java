/*
 * Paints every live connection as an arrow and keeps the arrows in step with the HandlerList.
 * refresh prunes dead connections, syncs the arrow list with the remaining ones, recomputes the
 * arrow endpoints and reorders the arrows. paint then gives each arrow its own lane to the right
 * of the given area.
 */
package org.garlavio.graph.link;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class Painter
{
    public static final int MARGIN = 3;
    /**
     * Horizontal gap between neighbouring arrow lanes.
     */
    public static final int SPACING = 10;
    public static final boolean DEBUG = false;

    private HandlerList connections;
    private Vector links;

    public void paint(Graphics canvas, Font font, FontMetrics fontMetrics,
	    int x, int y, int width)
    {
	int count = links.size(), index = 0;

	while (index < count) {
	    ConnectionArrow link = (ConnectionArrow) links.elementAt(index++);
	    // index has already been incremented, so the first arrow's lane sits one SPACING past the
	    // right edge. For example, x = 0 and width = 100 give lanes at 110, 120 and 130.
	    link.paint(canvas, x + width + (index * SPACING));
	}
    }

    public Painter(HandlerList connections)
    {
	this.connections = connections;

	links = new Vector(2, 1);

	rebuildLinks();
    }

    /**
     * Order matters: pruning and rebuilding come first, then bounds are refreshed for both new and
     * existing arrows, and sorting comes last because it depends on those updated spans.
     */
    public void refresh()
    {
	connections.removeInvalid();
	rebuildLinks();

	int count = links.size(), index = 0;

	while (index < count) {
	    ((ConnectionArrow) links.elementAt(index++)).updateBounds();
	}

	sortLinks();
    }

    /**
     * Drops arrows whose connection is no longer connected, and strikes every arrow's connection
     * from a snapshot of the list, including dropped ones, so that no duplicate is created. Any
     * connected entry still left in the snapshot then gets a new arrow.
     */
    private void rebuildLinks()
    {
	Vector items = (Vector) connections.getItems().clone();

	// Remove invalid links from the render list
	int index = 0, count = links.size();

	while (index < count) {
	    ConnectionArrow link = (ConnectionArrow) links.elementAt(index);
	    ChangeEvent2 connection = link.getConnection();

	    if (!connection.isConnected()) {
		count--;
		links.removeElementAt(index);
	    } else
		index++;

	    items.removeElement(connection);
	}

	// items now only holds connections that have no arrow yet

	count = items.size();

	for (index = 0; index < count; index++) {
	    ChangeEvent2 connection =
		(ChangeEvent2) items.elementAt(index);

	    if (connection.isConnected()) {
		ConnectionArrow link = new ConnectionArrow(connection);
		links.addElement(link);
	    }
	}
    }

    /**
     * Repeats passes over the list until a pass swaps nothing. A pair is swapped when the first
     * arrow's vertical span strictly encloses the second's, so nested arrows come first and get
     * the lanes nearer the items.
     */
    private void sortLinks()
    {
	ConnectionArrow link1, link2;

	boolean ready;
	int count = links.size(), index;

	do {
	    ready = true;

	    for (index = 0; index < count-1; index++) {
		link1 = (ConnectionArrow) links.elementAt(index);

		link2 = (ConnectionArrow) links.elementAt(index+1);

		if (link1.getTop() < link2.getTop()
			&& link1.getBottom() > link2.getBottom()) {
		    // Swap through the Vector: after removing at index and inserting link2 there, the old
		    // link2 sits at index+1 and is removed, and link1 then takes its place.
		    links.removeElementAt(index);
		    links.insertElementAt(link2, index);
		    links.removeElementAt(index+1);
		    links.insertElementAt(link1, index+1);
		    ready = false;
		}
	    }
	} while (!ready);
    }

    public static void main(String [] args)
    {
    }

    /**
     * Uses the same backward, alternating XOR scheme as HandlerList.decodeString, but with its own
     * keys.
     */
    public static String decodeString(String input)
    {
	final int k = 1;
	int length = input.length(), index;
	char [] chars = new char[length];

	int k1 = (3 ^ 5) << 3 ^ k;
	int k2 = 4 << 3 ^ 2;
	int k3 = (3 ^ 5) << 4 ^ k;

	for (index = length - 1; index >= 0; index--) {
	    chars[index] = (char) (input.charAt(index) ^ k2);

	    if (--index < 0)
		break;

	    chars[index] = (char) (input.charAt(index) ^ k3);
	}

	return new String(chars);
    }
}
