/*
 * Wraps an already computed value as a leaf node whose text is that value's text.
 */
package org.garlavio.resolve;

import org.garlavio.c.a.values.Value;

public class LineSection extends ResolverSupport {

	public LineSection(Value value) {
		result = value;
		text = result.getText();
		
	}

}
