/*
 * Walks a group of pages against a list of items; the constructor stores the page list and runs
 * walkPages at once, so a subclass override runs before the subclass constructor body. detach and
 * removeFrom mirror each other, moving the pages into or out of perform and swapping this walker
 * and its items in active.
 */
package org.garlavio.tutor.model.expr.eval.walk;

import java.util.Vector;

import org.garlavio.layout.box.ActionText;

public class PageGroupWalker extends Connection2 {

    protected Vector pageList;

    public PageGroupWalker(Vector pages, Vector items, int handle, int group, int nickname) {
        // pages must hold at least one element, since firstElement throws on an empty Vector.
        super((ActionText) pages.firstElement(), items, handle, group, nickname, false);
        pageList = pages;
        walkPages();
    }

    public static void main(String[] args) {

    }

    @Override
    public void detach(Vector perform, Vector active) {
        int stop = pageList.size();
        for(int i = 0; i < stop; i++) {
            enqueue(perform, (ActionText) pageList.elementAt(i));
        }

        // remove this
        active.removeElement(this);

        stop = items.size( );
        for(int i = 0; i < stop; i++) {
            enqueue(active, (ActionText) items.elementAt(i));
        }
    }

    @Override
    public void removeFrom(Vector perform, Vector active) {
        int stop = pageList.size( );
    	for (int i = 0; i < stop; i++) {
        	perform.removeElement(pageList.elementAt(i));
    	}
    	
    	// add this
        enqueue(active, this);
        
        stop = items.size( );
    	for (int i = 0; i < stop; i++) {
    		active.removeElement(items.elementAt(i));
    	}
    }
}
