/*
 * Postpones loading a script whose location holds a $ variable. The empty loadStep override stops
 * the constructor from loading. loadFromVector passes the rows and this step's row to
 * loadFromRows, then loads the script named by the row's Step and Location.
 */
package org.garlavio.spec.script;

import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.spec.model.TagSpec;

public class ScriptStepWithParams extends ScriptStep {
	protected Hashtable step;
	
	@Override
	public void loadFromVector(Vector<Hashtable<String,String>> rows) {
		super.loadFromRows(rows, step);
		super.loadStep((String)step.get(STEP), (String)step.get(LOCATION));
	}

	public static void main(String[] params) {
		
	}


	protected ScriptStepWithParams(TagSpec tagSpec, Hashtable step) {
		super(tagSpec);
		this.step = step;
	}
	@Override
	protected void loadStep(String direction, String pathName) {
		// do nothing
	}

}
