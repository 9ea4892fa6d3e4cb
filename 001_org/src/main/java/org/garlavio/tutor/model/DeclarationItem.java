package org.garlavio.tutor.model;

import java.util.Vector;

import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.lookup.FunctionRef;
import org.garlavio.model.Element;
import org.garlavio.outline2.AbstractDiagnostic;

/** The declaration of an object: the structure it is made from, its frame, the argument values and the initializer call. */
public class DeclarationItem extends Element {
	private Statement2 statement;
	private FrameNode frame;
	private Vector values;
	private FunctionRef initializer;

	public DeclarationItem(String key, String text, int line, AbstractDiagnostic owner) {
		super(key, text, line, owner);
	}

	public void setStatement(Statement2 statement) {
		this.statement = statement;
	}

	public void setFrame(FrameNode frame) {
		this.frame = frame;
	}

	public void setValues(Vector values) {
		this.values = values;
	}

	public void setInitializer(FunctionRef initializer) {
		this.initializer = initializer;
	}
}
