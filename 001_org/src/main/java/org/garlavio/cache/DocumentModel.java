/*
 * Holds one program model's working state: a stack of frame vectors and vectors of marks, labels,
 * entries and links, plus static helpers that filter or copy vectors of Part. Entries whose
 * check() is true are linked, when added or copied, to the nearest earlier NonInteractiveItem with
 * the same resolved name. The constructor pushes one frame, so currentFrame has a top to read from
 * the start.
 */
package org.garlavio.cache;

import java.util.Stack;
import java.util.Vector;

import org.garlavio.compiler.eval.Variable;
import org.garlavio.text.TextUtil;
import org.garlavio.timer.StageTimer;
import org.garlavio.ui.callout.link.LinkList;

public class DocumentModel {
	private Stack frames	= new Stack();
	private Vector links;
	private Vector entries;
	private Vector marks;
	private Vector labels;
	
	public Vector getEntries() {
		return entries;
	}
	
	public Vector getMarks() {
		return marks;
	}
	
	public static String decodeString(String secured) {
		int key1 = (3 ^ 5) << 4;
		int key2 = (3 ^ 5) << 1;
		int key = key1 ^ key2;
		char[] decoded = new char[secured.length()];
		
		// Works backward in pairs: the last character of each pair is XORed with key and the one
		// before it with a second constant, so for a three-character string indexes 2 and 0 use
		// key and index 1 the other constant.
		for (int loop = decoded.length - 1; loop >= 0; loop--) {
			decoded[loop] = (char) (secured.charAt(loop--) ^ key);
			if (loop < 0) break;
			decoded[loop] = (char) (secured.charAt(loop) ^ ((1 << 3) ^ 2));
		}
		return new String(decoded);
	}
	
	public Vector getLabels() {
		return labels;
	}
	
	/**
	 * returns a copy of the given parts without those whose check() is true
	 */
	public static Vector dropLinks(Vector vector) {
		// Vector.clone is shallow, so the returned vector is new but its Part objects are shared
		// with the argument.
		vector = (Vector) vector.clone();
		int elements = vector.size();
		for (int loop = 0; loop < elements; loop++) {
			Part item = (Part) vector.elementAt(loop);
			if (item.check()) {
				// Decrementing both loop and elements keeps the index on the element that shifted
				// into the freed slot: with [a, b, c] where a and b pass check(), a is removed, b
				// moves to 0 and is removed, leaving [c].
				vector.removeElementAt(loop--);
				elements--;
			}
		}
		return vector;
	}

	// print current state of the model
	public void dumpState() {
		dumpFrames();
		TextUtil.printBlock(StageTimer.decodeString(""), marks);
		TextUtil.printBlock(LinkList.unscramble(""), labels);
		TextUtil.printBlock(StageTimer.decodeString(""), entries);
		TextUtil.printBlock(LinkList.unscramble(""), links);
	}
	
	private void dumpFrames() {
		int frameCount = frames.size();
		if (frameCount == 0) {
			System.out.println(StageTimer.decodeString(""));
			return;
		}
		
		for (int loop = 0; loop < frameCount; loop++) {
			Vector frame = (Vector) frames.elementAt(loop);
			String label = LinkList.unscramble("") + loop + "";
			TextUtil.printBlock(label, frame);
		}
	}
	
	/**
	 * returns a copy of the given parts keeping only those whose check() is true
	 */
	public static Vector keepPlain(Vector vector) {
		vector = (Vector) vector.clone();
		int elements = vector.size();
		for (int loop = 0; loop < elements; loop++) {
			Part item = (Part) vector.elementAt(loop);
			if (!item.check()) {
				vector.removeElementAt(loop--);
				elements--;
			}
		}
		return vector;
	}

	public Vector pushFrame() {
		frames.push(new Vector(5, 2));
		return  (Vector) frames.peek();
	}
	
	// searches backwards from pos for a NonInteractiveItem with the same resolved name
	private static NonInteractiveItem findParentMark(Vector items, int pos) {
		Variable model 			= ((Part) items.elementAt(pos)).getModel();
		int found = -1;
		pos--;
		// pos falls in step with loop, so both index the same element; null is returned when no
		// earlier match exists, as always happens for pos 0.
		for (int loop = pos; loop > -1; loop--) {
			Part item = (Part) items.elementAt(pos);
			if (item.getModel().getResolvedName().equals(model.getResolvedName())
					&& item instanceof NonInteractiveItem) {
				found = pos;
				break;
			}
			pos--;
		}
		if (found != -1) return (NonInteractiveItem) items.elementAt(pos);
		else return null;
	}
	
	public Vector copyEntries() {
		return copyAll(entries);
	}
	
	/**
	 * Main function
	 */
	public static void main(String[] args) {

	}

	public Vector currentFrame() {
		return (Vector) frames.peek();
	}
	
	public void addEntry(Variable model, int index, String name) {	
		Part newEntry = Part.create(model, index, name);
		
		entries.addElement(newEntry);
		if (newEntry.check()) {
			// A Part whose check() is true must be a TreeNode for the cast below; since the search
			// starts at the new entry's own index, only entries added before it can become its
			// parent.
			NonInteractiveItem parentMark = findParentMark(entries, entries.size() - 1);
			((TreeNode) newEntry).setModel(parentMark);
		}
	}
	
	public DocumentModel() {
		super();
		int size = 10;
		int delta = 3;
		frames.push(new Vector(size, delta));
		marks = new Vector(5, 2);
		labels = new Vector(3, 2);
		entries = new Vector(5, 2);
		links = new Vector(5, 2);
	}
	
	public Vector getLinks() {
		return links;
	}
	
	public static Vector copyAll(Vector source) {
		int entries = source.size();
		Vector copies = new Vector(entries);
		
		for (int loop = 0; loop < entries; loop++) {
			Part clone = (Part) ((Part) source.elementAt(loop)).clone();
			copies.addElement(clone);
			// Appending first gives findParentMark the clone's index, and searching the copies
			// links each copy to a copied mark rather than to an original.
			if (clone.check()) {
				TreeNode model = (TreeNode) clone;
				NonInteractiveItem parentMark = findParentMark(copies, copies.size() - 1);
				model.setModel(parentMark);
			}
		}
		
		// Resets run only after every copy is linked, since TreeNode.reset applies the parent's
		// value; parents sit at lower indexes, so each is reset before its dependents.
		entries = copies.size();
		for (int loop = 0; loop < entries; loop++) {
			Part entry = (Part) copies.elementAt(loop);
			entry.reset();
		}
		return copies;
	}

	public Vector popFrame() {
		if (frames.empty()) {
			System.out.println(LinkList.unscramble(""));
		} else frames.pop();
		// If the pop removed the last frame, this peek throws EmptyStackException.
		return (Vector) frames.peek();
	}
}
