package org.garlavio.answer.panel;

import java.util.Vector;

import org.garlavio.model2.Label;

/** A copy of the rows of a panel, kept so that an answer can be undone. */
public class ItemSnapshot {
	private Vector items;

	public ItemSnapshot(Vector items) {
		int size = items.size();
		this.items = new Vector(size);
		for (int i = 0; i < size; i++) {
			this.items.add(((Label) items.get(i)).clone());
		}
	}

	public Vector getItems() {
		return items;
	}
}
