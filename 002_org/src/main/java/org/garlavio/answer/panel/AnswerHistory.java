package org.garlavio.answer.panel;

import java.util.Vector;

/** Gives the list that collects the changes made while an answer is edited. */
public class AnswerHistory {
	public static Vector getCurrent() {
		return new Vector(2, 1);
	}
}
