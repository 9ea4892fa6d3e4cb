/*
 * Holds a list of elements to restore later; the vector constructor stores a clone of each element
 * in a new vector, so the snapshot does not share the live list.
 */
package org.garlavio.editor.panel;

import java.util.Vector;

import org.garlavio.model.Element;

public class UndoSnapshot {
	private Vector items;

	public Vector getItems() {
		return items;
	}
	
	public UndoSnapshot(Element e) {
		items = new Vector();
		
		items.add(e);
	}

	public UndoSnapshot(Vector items) {
		int size = items.size();
		this.items = new Vector(size);
		for (int i = 0; i < size; i++) {
			this.items.add(((Element)items.get(i)).clone());
		}
	}
}
