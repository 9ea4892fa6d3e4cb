/*
 * Pairs a vector of items with a vector of answers and hands both back through getters.
 */
package org.garlavio.quiz2;

import java.util.Vector;

public class Section {
    protected Vector items=new Vector();
    protected Vector answers;
    public Vector getItems() {
        return items;
    }
    public Vector getAnswers() {
        return answers;
    }
    /**
     * This is the main method
     * @param args Not used
     */
    public static void main(String[] args) {
    }
    /**
     * Both fields end up as the caller's own vectors, replacing the initializer's Vector and the
     * one made here. Later changes by the caller therefore show through the getters.
     */
    public Section(Vector newItems,Vector newAnswers) {
        answers=new Vector();
        answers=newAnswers;
        items=newItems;
    }
}
