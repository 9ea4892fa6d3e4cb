package org.garlavio.ui.animation;

import java.awt.Color;

/** Marks an object that is painted in an animation view; holds the colours they paint with. */
public interface Drawable {

	/** Frame colours by nesting depth; entry 0 is the background that labels are set on. */
	Color[] palette = {
		Color.white,
		new Color(204, 204, 255), new Color(204, 255, 204), new Color(255, 230, 204),
		new Color(255, 204, 230), new Color(204, 255, 255), new Color(255, 255, 204),
		new Color(204, 204, 255), new Color(204, 255, 204), new Color(255, 230, 204),
		new Color(255, 204, 230), new Color(204, 255, 255), new Color(255, 255, 204),
		new Color(204, 204, 255), new Color(204, 255, 204), new Color(255, 230, 204),
		new Color(255, 204, 230), new Color(204, 255, 255), new Color(255, 255, 204),
		new Color(204, 204, 255), new Color(204, 255, 204)
	};

	/** Colour of text and lines of a marked (current) item. */
	Color foreground = Color.black;

	/** Colour of text and lines of an unmarked item. */
	Color mutedColor = Color.gray;

	/** Background of a value that has just changed. */
	Color highlightColor = Color.yellow;

	/** Line struck through a value that is no longer current. */
	Color dividerColor = Color.red;
}
