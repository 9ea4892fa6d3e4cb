/*
 * Stack of Scope objects that links each pushed scope into a parent-child tree. pushNode pushes a
 * scope, and relinkTop then picks its parent from the scopes below it. When
 * TutorSettings.diagnosisFlag is set, pop and pushNode print a dump of every scope's hierarchy.
 * getAnswerNodes returns, from bottom to top, the scopes owned by a FunctionDefinition.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.cache2.Compiler;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.settings.TutorSettings;

public class NodeStack extends Stack {

	private static final long serialVersionUID = 1L;

	@Override
	public Object pop() {
        if (TutorSettings.diagnosisFlag) {
            // diagnostics
            System.out.println(StringDecoder.decode(""));
            dumpItems();
        }
        // The cast assumes only Scopes are on the stack. Popping an empty stack throws
        // EmptyStackException, after any diagnostic dump.
        Scope scope = (Scope) super.pop();
        if (TutorSettings.diagnosisFlag) {
            // diagnostics
            String name = scope.getOwner().getClass().getName();
            name = name.substring(name.lastIndexOf("") + 1);
            System.out.println(StringDecoder.decode("") + name +
                               StringDecoder.decode(""));
        }
        return scope;
    }

    // XORs characters from the end, alternating between two keys
    public static String xorText(String s) {
		int key = 5<<3^4;
        int len = s.length();
        char[] r = new char[len];
        // Uses the same pairwise walk from the last index as Counter.xorText, with its own pair of
        // masks.
        for (int i = len - 1; i >= 0; i--) {
            r[i] = (char) (s.charAt(i--) ^ (4<<4));
            if (i < 0){
            	break;
            }
            r[i] = (char) (s.charAt(i) ^ (3<<3));
        }
        return new String(r);
    }

    public static void main(String[] args) {
    }

    private void dumpItems() {
        System.out.println(StringDecoder.decode(""));
        int size = size();
        for (int i = 0; i < size; i++) {
            ((Scope) elementAt(i)).printHierarchy();
        }
        System.out.println(StringDecoder.decode(""));
    }

    public Vector getAnswerNodes() {
        Vector answerNodes = new Vector(2, 1);
        int size = size();
        for (int i = 0; i < size; i++) {
            Scope scope = (Scope) elementAt(i);
            // Index 0 is the bottom of the stack, so the results run from the oldest pushed scope
            // to the newest.
            if (scope.getOwner() instanceof FunctionDefinition) {
                answerNodes.addElement(scope);
            }
        }
        return answerNodes;
    }

    public void pushNode(Scope item) {
        if (TutorSettings.diagnosisFlag) {
            // diagnostics
            String name = item.getOwner().getClass().getName();
            name = name.substring(name.lastIndexOf("") + 1);
            System.out.println(StringDecoder.decode("") + name +
                               StringDecoder.decode(""));
        }
        // Calling the inherited push directly skips relinkTop, so scopes that need a parent must
        // go through pushNode.
        super.push(item);
        relinkTop();
        if (TutorSettings.diagnosisFlag) {
            // diagnostics
            System.out.println(StringDecoder.decode(""));
            dumpItems();
        }
    }

    public NodeStack() {
        if (TutorSettings.diagnosisFlag) {
            // diagnostics
            System.out.println(StringDecoder.decode(""));
        }
    }

    // Links the top scope to its parent: a function scope to the nearest scope of the same function, any other to the one below it
    private void relinkTop() {
        Scope item = (Scope) peek();
        int depth = size();
        if (item.getOwner() instanceof FunctionDefinition) {
            Scope parentScope = item.getParent();
            // A function scope with no parent set stays unlinked. Otherwise its parent's owner is
            // cast to FunctionDefinition to get the name to match.
            if (parentScope == null) {
                return;
            }
            String question = ((FunctionDefinition) parentScope.getOwner()).getFunctionName();
            // Starts at depth-2 to skip the new top and takes the nearest match. For example, with
            // stack f,g,h,new and a parent owner named f, it checks h, then g, then f at index 0,
            // and links there.
            for (int i = depth - 2; i >= 0; i--) {
                Compiler owner = ((Scope) elementAt(i)).getOwner();
                if ((owner instanceof FunctionDefinition) &&
                    ((FunctionDefinition) owner).getFunctionName().equals(question)) {
                    item.setParent((Scope) elementAt(i));
                    ((Scope) elementAt(i)).addChild(item);
                    return;
                }
            }
            // If no scope of that function lies below, a message is printed and the links stay as
            // they were.
            System.out.println(StringDecoder.decode(""));
        } else {
            // A non-function scope with nothing below it gets a message and no parent.
            if (depth < 2) {
                System.out.println(StringDecoder.decode(""));
                return;
            }
            // The parent link is set both ways, to the scope directly beneath the top.
            item.setParent((Scope) elementAt(depth - 2));
            ((Scope) elementAt(depth - 2)).addChild(item);
        }
    }
}
