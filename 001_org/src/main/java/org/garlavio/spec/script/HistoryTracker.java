package org.garlavio.spec.script;

import java.util.Enumeration;
import java.util.Hashtable;

import org.garlavio.spec.model.SpecNode;

/** A single step of a script, holding the values its lines give it. */
public class HistoryTracker extends ExerciseData {

	public HistoryTracker(SpecNode spec, Hashtable<String,String> stepValues) {
		super(spec);
		values.putAll(stepValues);
	}

	@Override
	public void printTree(String indent) {
		for (Enumeration<String> e = values.keys(); e.hasMoreElements(); ) {
			String key = e.nextElement();
			System.out.println(indent + key + ":" + values.get(key));
		}
	}
}
