/*
 * Loads a script file of key:value lines into header values and a list of child steps, then hands
 * the steps out one at a time through nextStep. Lines before the first line that starts with the
 * Tracker.decodeString prefix fill either the parameters or the values table. Later lines form
 * rows, each closed when the next such line or the end is reached. Rows whose Type matches the
 * Pedigree.decode value become ScriptStep children, or ScriptStepWithParams children when their
 * Location contains $; other rows become HistoryTracker children.
 */
package org.garlavio.spec.script;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.cache.Tracker;
import org.garlavio.evaluation.Pedigree;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.spec.model.TagSpec;
import org.garlavio.text.TextUtil;

/**
 * A script of steps loaded from a script file under the scripts directory.
 *
 */
public class ScriptStep extends ExerciseData {
	/**
	 * Advanced only by nextStep and reset to 0 by loadScript.
	 */
	private int currentIndex;  // index of the next step to return
	private Vector<ExerciseData> steps;
	/**
	 * Holds every parsed row, including rows whose step IncludeIf left out.
	 */
	private Vector<Hashtable<String,String>> rows;
	private String stepName; // direction, type or step name
	private Hashtable<String,String> parameters;

	/**
	 * Each returned step is given the whole row list, not just its own row; the result is null
	 * once all steps have been returned.
	 */
	public ExerciseData nextStep() {
		ExerciseData step = null;
		if (currentIndex < steps.size()) {
			step = steps.elementAt(currentIndex);
			// update the table
			step.loadFromVector(rows);
			
			currentIndex++;
		}
		return step;
	}


	@Override
	public void printTree(String indent) {
		System.out.println(indent + stepName);
		for (Enumeration<String> e = values.elements(); e.hasMoreElements(); )
			System.out.println(indent + ":" + e.nextElement());
		
		// The indent doubles at each level, so two spaces become four, then eight.
		for (int i = 0, n = steps.size(); i < n; i++)
			if (steps.elementAt(i) instanceof ScriptStep)
				((ScriptStep)steps.elementAt(i)).printTree(indent + indent);
			else
				((HistoryTracker)steps.elementAt(i)).printTree(indent + indent);
	}
	
	/**
	 * 
	 * @return true if there is no IncludeIf or its variable=value test holds
	 */
	private boolean isIncluded(Hashtable attrs) {
		String key;
		if  ((key = (String)attrs.get(ScriptConstants.INCLUDE_IF)) == null)
			return true;
		// "mode = fast" gives mode and fast, and the test holds only if getValue("mode") is
		// exactly "fast"; a value with zero or two equals signs is reported and excludes the step.
		String [] parts = key.split("=");
		if (parts.length != 2) {
			System.err.println(Tracker.decodeString("") + key);
			return false;
		}
		key = parts[0].trim();
		String value = parts[1].trim();
		String actual;

		if ((actual = getValue(key)) == null)
			return false;
		else if (actual.equals(value))
			return true;
		return false;
		
		
	}
	
	/**
	 * Only keys already in target get the new value; keys that are new to target are ignored.
	 */
	private void overrideParameters(Hashtable target, Hashtable <String,String>params) {
		for (Enumeration<String> e = params.keys(); e.hasMoreElements();) {
			String key = e.nextElement();
			if (target.get(key) != null)
				target.replace(key, params.get(key));
		}
	}
	
	/**
	 * The script path is name/shortName; for example, a data tag with direction "In" gives step
	 * name "in" and path "data/in".
	 */
	public ScriptStep(TagSpec tagSpec) {
		super(tagSpec);
		// look up the step name first
		String name = tagSpec.lookup(TagSpec.SPECIFICATION_NAME);
		String shortName = null;
		if (name.equalsIgnoreCase(TagSpec.DATA)) {
			// Requires a direction check, since getValue returns null without one and toLowerCase
			// would then throw.
			shortName = tagSpec.getValue(TagSpec.DIRECTION).toLowerCase();
		} else if (name.equalsIgnoreCase(TagSpec.CONTROL)) {
			shortName = tagSpec.getValue(TagSpec.TYPE_KEY).toLowerCase();
		}
		loadStep(shortName, name + "/" + shortName);
	}
	
	/**
	 * True while nextStep still has steps to return.
	 */
	public boolean getAfter() {
		if (currentIndex < steps.size())
			return true;
		return false;
	}

	/**
	 * Constructor for a step read from a script
	 */
	public ScriptStep(SpecNode part1, Hashtable stepSpec) {
		super(part1);
		String key;

		// strip the parameter prefix up to the dash from the parameter keys
		Hashtable <String,String> params = new Hashtable <String,String> (10);
		for (Enumeration<String> keys = stepSpec.keys(); keys.hasMoreElements();)
			if ((key = keys.nextElement()).startsWith(ScriptConstants.PARAMETER)) {
				int dashPos = key.indexOf(ScriptConstants.DASH);
				// "Parameter-count" becomes "count"; with no dash, dashPos is -1 and the whole key
				// is kept.
				params.put(key.substring(dashPos + 1).trim(), (String)stepSpec.get(key));
			}
		
		loadScript((String)stepSpec.get(STEP), (String)stepSpec.get(LOCATION), params);
	}
	
	protected void loadScript(String stepName, String pathName, Hashtable stepParameters) {
		this.stepName = stepName;
		// Each call resets all state, so loading again replaces the earlier steps and rows.
		values = new Hashtable <String,String> (10);
		steps = new Vector<ExerciseData> (5);
		currentIndex = 0;
		rows = new Vector <Hashtable<String,String>> (10, 2);
		parameters = new Hashtable <String,String> (10);// hold parameter values from initialization script
		
		System.out.println(Pedigree.decode("") + pathName + "." + ScriptConstants.EMPTY);
		Vector lines = TextUtil.readResourceLines(ScriptConstants.SCRIPTS_DIR , pathName + "." + ScriptConstants.EMPTY, ScriptConstants.COMMENT_PREFIX);
		String line;
		// do initialization
		
		int lineIdx, n = lines.size();
		
		// The loop leaves lineIdx at the first step line, or at n if there is none.
		for (lineIdx = 0; lineIdx < n; lineIdx++) {
			line = (String)lines.elementAt(lineIdx);
			if ( line.startsWith(Tracker.decodeString("")))
				break;
			if (line.startsWith(Pedigree.decode(""))) {

				// Skips as many characters as "Parameter:" has, then splits the rest at its first
				// colon; for example, "Parameter: size: 3" stores size as 3.
				String parmValStart = line.substring(ScriptConstants.PARAMETER.length() + ScriptConstants.SEPARATOR.length()).trim();
				int separatorPos = parmValStart.indexOf(ScriptConstants.SEPARATOR);
				parameters.put(parmValStart.substring(0, separatorPos).trim(), parmValStart.substring(separatorPos+1).trim());
				
			} else {
				int separatorPos = line.indexOf(ScriptConstants.SEPARATOR);
				// Each header line needs a colon, because indexOf would give -1 and substring(0,
				// -1) throws.
				values.put(line.substring(0, separatorPos).trim(), line.substring(separatorPos+1).trim());
			}
		}
		
		// Caller parameters replace only the parameters the header already declares.
		if (stepParameters != null)
			overrideParameters(parameters, stepParameters);	
		
			// do steps
		Hashtable <String,String> tempParms = new Hashtable <String,String> (5);

		while (lineIdx < n) {
			line = (String)lines.elementAt(lineIdx);
			int separatorPos = line.indexOf(ScriptConstants.SEPARATOR);
			String lineKey = line.substring(0, separatorPos).trim();
			lineIdx++;
		
			// Within one row, a repeated key keeps its last value.
			tempParms.put(lineKey, line.substring(separatorPos+1).trim());
			// step is done, add it
			if (lineIdx >= n || ((String)lines.elementAt(lineIdx)).startsWith(Tracker.decodeString(""))) {
				
				// process the parms and put them in
				
				overrideParameters(tempParms, parameters);
				
				// Each row needs a Type key, and script rows also need a Location key, or the cast
				// result is null and the call throws.
				if ( ((String) tempParms.get(ScriptConstants.TYPE)).equalsIgnoreCase(Pedigree.decode("")))
					if (((String) tempParms.get(ScriptConstants.LOCATION)).indexOf("$") != -1) {
						// location refers to a $ variable
						steps.addElement(new ScriptStepWithParams((TagSpec)spec, tempParms));
					} else {
						// plain step, added only if its IncludeIf test holds
					if (isIncluded(tempParms))
						steps.addElement(new ScriptStep(spec, tempParms));
					}
				else
					steps.addElement(new HistoryTracker(spec, tempParms));
				
				// The row is kept even when isIncluded dropped its step, so rows can outnumber
				// steps.
				rows.add(tempParms);
				// A new table for each row, since the finished one is now held by rows and
				// possibly by a child step.
				tempParms = new Hashtable <String,String> (5);
			}
		}

	}

	public static void main(String[] params) {
		
	}


	/**
	 * The tag constructor calls this hook; ScriptStepWithParams overrides it with no action, so
	 * loading waits for loadFromVector.
	 */
	protected void loadStep(String direction, String pathName) {
		loadScript(direction, pathName, null);
	}
	
}
