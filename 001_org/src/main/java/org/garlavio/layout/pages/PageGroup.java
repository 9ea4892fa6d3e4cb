package org.garlavio.layout.pages;

import java.util.Enumeration;
import java.util.Vector;

import org.garlavio.layout.node.LayoutBox;

public class PageGroup extends PageNode {

	public static void main(String[] args) {
	}

	/**
	 * Takes the grouped pages out of the nodes and puts this box among the
	 * children in place of its own children.
	 */
	@Override
	public void detach(Vector<LayoutBox> nodes, Vector<LayoutBox> children) {
		Enumeration e = pageList.elements();
		while (e.hasMoreElements())
			nodes.removeElement((LayoutBox) e.nextElement());
		insertSorted(children, this);
		e = children2.elements();
		while (e.hasMoreElements())
			children.removeElement((LayoutBox) e.nextElement());
	}

	public PageGroup(Vector<LayoutBox> pages, Vector<LayoutBox> children, int x,
			int w, int descriptor) {
		super(pages.firstElement(), children, x, w, descriptor, false);
		pageList = pages;
		layout();
	}

	/**
	 * Puts the grouped pages back among the nodes and restores this box's
	 * children in its place.
	 */
	@Override
	public void attach(Vector<LayoutBox> nodes, Vector<LayoutBox> children) {
		Enumeration e = pageList.elements();
		while (e.hasMoreElements())
			insertSorted(nodes, (LayoutBox) e.nextElement());
		children.removeElement(this);
		e = children2.elements();
		while (e.hasMoreElements())
			insertSorted(children, (LayoutBox) e.nextElement());
	}

	protected Vector<LayoutBox> pageList;
}
