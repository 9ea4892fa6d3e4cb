package org.garlavio.parsing.text.markup;

import org.garlavio.outline2.AbstractDiagnostic;

/** A block named by a markup comment in the program, with the line it was read from. */
public class MarkupNode extends AbstractDiagnostic {

	private String name;
	private String source;

	public MarkupNode(String name, String source) {
		this.name = name;
		this.source = source;
	}

	/** The name of the block. */
	public String getText() {
		return name;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public String[] getOptions() {
		return new String[] { source };
	}
}
