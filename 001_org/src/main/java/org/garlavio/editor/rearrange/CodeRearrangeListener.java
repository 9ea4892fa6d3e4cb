/*
 * Lets RearrangeController treat any panel as a drag source or target: remove lines, insert them,
 * and map a y position to an index.
 */
package org.garlavio.editor.rearrange;

import org.garlavio.model.Element;

public interface CodeRearrangeListener {
	public static final String REARRANGE_LABEL = "Rearrange Code";
	public static final String MOVE_LABEL = "Move Code";

	public String getLabel();

	public void insertLine(Element line, int index);

	public void removeLine(Element line);

	public int findLineIndex(int y);

}
