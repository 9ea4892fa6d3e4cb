/*
 * Stage variant that judges nothing: createItems returns an empty list, matches returns true for
 * every item after loading the context's items, and partition leaves all four vectors untouched.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.model.BaseItem;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;

public class PassThroughTutor extends Stage {

	public PassThroughTutor(QuizModel clock, DocumentSession source,
			SessionRecorder session) {
		super(clock, source, session);
	}

	protected Vector createItems(DocumentModel model) {
		Vector v = new Vector(2, 1);
		return v;
	}

	public static void main(String[] args) {
	}

	public boolean matches(BaseItem student) {
		Vector selected = new Vector(10, 2);
		context.fillItems(selected);
		int i = selected.indexOf(student);
		return true;
	}

	protected void partition(Vector steps, Vector proposed,
			Vector correct, Vector extraneous, Vector missing) {
	}
}
