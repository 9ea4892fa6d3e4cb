/*
 * Tracks EntryField objects: openEntry builds one from a definition, records it and marks it,
 * while closeEntry unmarks a node's value when it is an EntryField and clears the node's value in
 * every case; snapshot returns a shallow copy of the recorded list.
 */
package org.garlavio.cache;

import java.util.Vector;

import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.EntryField;

public class EntryCache {
	private Vector entries;

	public Vector snapshot() {
		return (Vector) entries.clone();
	}
	
	public void closeEntry(CommandNode node) {
		Object value = node.getValue();
		
		if (value instanceof EntryField) {
			EntryField field = (EntryField) value;
			field.unmark();
		}
		node.clearValue();
	}
	
	public Object openEntry(String def) {
		EntryField entry = new EntryField(def);
		entries.addElement(entry);
		entry.mark();
		return entry;
	}
	
	public EntryCache() {
		super();
		entries = new Vector(5, 2);
	}
}
