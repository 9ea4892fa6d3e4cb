package org.garlavio.spec.script;

import java.util.Vector;

import org.garlavio.spec.model.TagSpec;

public class ElementFactory {

	public static ExerciseData buildFromList(Vector<TagSpec> tagSpecs) {
		ExerciseData exerciseData = null;
		if (tagSpecs.size() > 1)
			return new TagSelection(tagSpecs);  // builds and returns selection logic
		// now there is just one entry in the vector
		exerciseData = buildFromTag(tagSpecs.firstElement());
		return exerciseData;
	}

	/**
	 * Builds a script step for data and control tags, otherwise returns null.
	 */
	public static ExerciseData buildFromTag(TagSpec tagSpec) {
		ScriptStep scriptStep = null;
		if (tagSpec.getSpecificationName().equals(TagSpec.DATA)
				|| tagSpec.getSpecificationName().equals(TagSpec.CONTROL))
			scriptStep = new ScriptStep(tagSpec);

		return scriptStep;
	}


	
	public static void main(String[] params) {
	
	}
	
}
