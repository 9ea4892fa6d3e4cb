/*
 * Picks and builds the tutor panel for the current activity from the global Metadata.analysisType,
 * and sets the global TutorSettings.enableParsons flag as a side effect. "Analysis" activities get
 * a TemplatePanel when the lowercased default name equals one of several decoded names or
 * matchesSpecial agrees, and a StageController otherwise. Parsons, Problem-Solving and Refactoring
 * each get their own panel, and any other type falls back to StageController.
 */
package org.garlavio.gui;

import java.awt.event.ActionListener;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.relay.db.RecordIndex;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.PathResolver;

public class ActivityFactory {

	/**
	 * Creates the tutor panel that matches the configured activity type.
	 */
	public static TutorPanel create(
		
		PathResolver tree,
		AttemptTracker diag,
		ServerConnector server,
		ActionListener parent) {
		
		// Reset to true on every call so a false left by an earlier call does not carry over; only
		// the Parsons, Problem-Solving and Refactoring branches turn it off.
		TutorSettings.enableParsons = true;
		
		if(Metadata.analysisType.equalsIgnoreCase("Analysis")) {
			
			String name;
			
			// Lowercased once, so every equals check below compares the lowercase form.
			name = Metadata.defaultName.toLowerCase();
			
			if(name.equals(Evaluator.decodeString(""))
				|| name.equals(RecordIndex.flipChars(""))
				|| name.equals(Evaluator.decodeString(""))
				|| name.equals(RecordIndex.flipChars(""))
				|| name.equals(Evaluator.decodeString(""))
				|| matchesSpecial(name)) {

				return new TemplatePanel(tree, diag, server, parent);
			}
			else {
				
				return new StageController(tree, diag, server, parent);
			}
		}
		else {
			
			if(Metadata.analysisType.equalsIgnoreCase("Parsons")) {
	
				TutorSettings.enableParsons = false;
				return new ModelPanel(tree, diag, server, parent);
			}
			else if(Metadata.analysisType.equalsIgnoreCase("Problem-Solving")) {
	
				TutorSettings.enableParsons = false;
				return(new SubjectPanel(tree, diag, server, parent));
			}
			else if(Metadata.analysisType.equalsIgnoreCase("Refactoring")) {
	
				TutorSettings.enableParsons = false;
				return new ProblemWindow(tree, diag, server, parent);
			}
			else {
	
				return new StageController(tree, diag, server, parent);
			}
		}
	}

	public static void main(String[] args) {

	}
	
	/**
	 * Returns true only when the name equals one more decoded value and Metadata.courseName is
	 * non-null, non-empty and matches a decoded course name ignoring case; every other path
	 * returns false.
	 */
	private static boolean matchesSpecial(String name) {

		if(!name.equals(RecordIndex.flipChars(""))) {

		  return false;
		}

		name = Metadata.courseName;

		if((name != null) && !name.equals("")) {

			if(name.equalsIgnoreCase(Evaluator.decodeString(""))) {

			  return true;
			}
			
		  return false;
		}

	  return false;
	}
}
