/*
 * Text-bearing node whose string can be prepended to, appended to, rewritten by regex or passed
 * through a tokenizer; toString returns the text itself. The constructor keeps a non-negative
 * depth and stores -1 for any negative value.
 */
package org.garlavio.model;

import org.garlavio.groups.GroupIndex;
import org.garlavio.quiz2.Table;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.format.AbstractTokenizer;

public class TextItem extends Node implements Cloneable {

	private String	text;

	public void prependText(String paramString) {
		this.text = (paramString + this.text);
	}

	@Override
	public void apply(AbstractTokenizer paramAbstractTokenizer) {
		this.text = paramAbstractTokenizer.passThrough(this.text);
	}

	public String getText() {
		return this.text;
	}

	public void replaceText(String paramString1, String paramString2) {
		// replaceAll treats the first argument as a regular expression and the second as a
		// replacement pattern, so '$' and '\' in the replacement are special.
		this.text = this.text.replaceAll(paramString1, paramString2);
	}

	public void appendText(String paramString) {
		String str = this.text;
		this.text = (str + paramString);
	}

	public void setText(String paramString) {
		this.text = paramString;
	}

	@Override
	public void dump() {
		System.out.println(Table.decode("") + this.depth);
		System.out.println(GroupIndex.xorChars("") + this.text);
		System.out.println(Table.decode("") + this.secondaryDepth);
	}

	@Override
	public String toString() {
		return this.text;
	}

	@Override
	public Object clone() {
		// The copy shares the same text String, and changes to either copy reassign text rather
		// than alter it.
		return (TextItem) super.clone();
	}

	public TextItem(AbstractDiagnostic paramAbstractDiagnostic, int paramInt1, String paramString, int paramInt2) {
		this.owner = paramAbstractDiagnostic;
		this.position = paramInt1;
		this.text = paramString;
		if (paramInt2 >= 0)
			this.depth = paramInt2;
		else
			this.depth = -1;
	}
}
