/*
 * A Stack of Scope objects in which every push also links the new top scope to a parent scope
 * already on the stack, with console tracing when TutorSettings.defaultOpenStudentModel is set. A
 * function scope is linked to the nearest lower function scope whose FunctionDefinition text
 * matches that of its existing parent's context; any other scope is linked to the scope directly
 * beneath it. getNavigableEntries lists the function scopes from bottom to top.
 */
package org.garlavio.cache;

import org.demo.StringDecoder;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.layout.node.LayoutBox;
import org.garlavio.parsons.support.TutorSettings;

public class HistoryStack extends Stack {
	private static final long serialVersionUID = 1;
	
	public void pushEntry(Scope frame) {
		if (TutorSettings.defaultOpenStudentModel) {
			String className = frame.getContext().getClass().getName();
			String shortName = className.substring(className.lastIndexOf("") + 1);
			System.out.println(
				StringDecoder.decode("") + shortName + StringDecoder.decode("")
			);
		}
		
		// linkTop reads peek(), so the push has to happen first.
		super.push(frame);
		linkTop();
		
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(StringDecoder.decode(""));
			dumpEntries();
		}
	}
	
	public static String decodeString(String secured) {
		int key2 = 4 << 4;
		int key = (5 << 3) ^ 2;
		char[] decoded = new char[secured.length()];
		
		// Same backward pairwise XOR as the other decodeString helpers, with key on the last
		// character of each pair and key2 on the one before it.
		for (int loop = decoded.length - 1; loop >= 0; loop--) {
			decoded[loop] = (char) (secured.charAt(loop--) ^ key);
			if (loop < 0) break;
			decoded[loop] = (char) (secured.charAt(loop) ^ key2);
		}
		return new String(decoded);
	}

	/**
	 * Main function
	 */
	public static void main(String[] args) {

	}

	private void dumpEntries() {
		System.out.println(StringDecoder.decode(""));
		int count = size();
		for (int loop = 0; loop < count; loop++) {
			Scope de = (Scope) elementAt(loop);
			de.printAll();
		}
		System.out.println(StringDecoder.decode(""));
	}
	
	public HistoryStack() {
		super();
		if (TutorSettings.defaultOpenStudentModel) System.out.println(StringDecoder.decode(""));
	}
	
	private void linkTop() {
		Scope topFrame = (Scope) peek();
		int frames = size();
		if (topFrame.getContext() instanceof FunctionDefinition) {
			Scope declaration = topFrame.getParent();
			// A function scope with no parent yet stays unlinked; a present parent's context is
			// cast to FunctionDefinition, so that parent must belong to a function definition.
			if (declaration == null) return;
			else {
				FunctionDefinition fd = (FunctionDefinition) declaration.getContext();
				
				String searchKey = fd.getText();
				// Starting at frames - 2 skips the top scope itself; the first match from the top
				// down wins, and when none matches only a message is printed.
				for (int loop = frames - 2; loop >= 0; loop--) {
					StatementParser context = ((Scope) elementAt(loop)).getContext();
					if (context instanceof FunctionDefinition) {
						FunctionDefinition cfd = (FunctionDefinition) context;
						if (cfd.getText().equals(searchKey)) {
							topFrame.setParent((Scope) elementAt(loop));
							((Scope) elementAt(loop)).attachChild(topFrame);
							return;
						}
					}
				}
				System.out.println(StringDecoder.decode(""));
			}
		} else {
			// A lone non-function scope has nothing beneath it and stays unlinked.
			if (frames < 2) {
				System.out.println(StringDecoder.decode(""));
				return;
			}
			topFrame.setParent((Scope) elementAt(frames - 2));
			((Scope) elementAt(frames - 2)).attachChild(topFrame);
		}
	}

	public Vector getNavigableEntries() {
		Vector navigable = new Vector(2, 1);
		int items = size();
		for (int loop = 0; loop < items; loop++) {
			Scope item = (Scope) elementAt(loop);
			if (item.getContext() instanceof FunctionDefinition) navigable.addElement(item);
		}
		return navigable;
	}
}
