package org.garlavio.answers;

import java.util.Vector;

import org.garlavio.evaluation.Concept;
import org.garlavio.data.Context;
import org.garlavio.timer.StageTimer;
import org.garlavio.model.Template;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;

public class AnswerList extends AbstractDiagnostic {
	private Vector answers = new Vector(5);  

	public final static String[] labels = 
		{Concept.xorDecode("")};

	@Override
	public String getLabel(){
		return StageTimer.decodeString("");
	}

	public static void main(String[] args){
		// do nothing
	}
	
	/**
	 * add a drop down list answer to the set
	 */
	public void addAnswer(Answer a) {
		answers.addElement(a);
	}
	
	/**
	 * return a vector of all the answers in the set
	 */
	public Vector getAnswers() {
		Vector allAnswers = new Vector(2, 1);
		int i,s;
		Answer a;
		s = answers.size();
		for (i = 0; i < s; i++) {
			a = (Answer) answers.elementAt(i);
			allAnswers.addElement(a.getText());
		}
		return allAnswers;
	}
	
	/**
	 * return a vector of all the answers in the set with depth markup value
	 */
	public Vector getAnswersByValue(int depth) {
		Vector allAnswers = new Vector(2, 1);
		int i, s;
		Answer a;
		s = answers.size();
		for (i = 0; i < s; i++) {
			a = (Answer) answers.elementAt(i);
			if (a.getDepth() == depth)
				allAnswers.addElement(a.getText());
		}
		return allAnswers;
	}
	
	/**
	 * add a drop down list answer to the set
	 */
	public void addAnswer(String text, int depth) {
		Answer a = new Answer(text, depth);
		answers.addElement(a);
	}

	@Override
	public String[] getOptions(){
		return labels;
	}

	@Override
	public String getTitle(){
		return StageTimer.decodeString("");
	}

	public void printAll(){
		int i,s;
		Answer a;
		s = answers.size();
		System.out.println(Concept.xorDecode(""));
		for (i = 0; i < s; i++) {
			a = (Answer) answers.elementAt(i);
			a.dump();
		}
	}

	@Override
	public Template createEntry(String argdecl, String display, Context cache) {
		System.out.println(StageTimer.decodeString(""));
		Template te = new Template(argdecl, display);
		Vector tokiSections = new Vector(2, 1);
		argdecl = argdecl.trim();
		if (!argdecl.startsWith("")) {
			te.setPrefix("");
			return te;
		}
		else{
			AbstractTokenizer pty = ComponentFactory
					.getDefault();
			te = pty.createTemplate(argdecl, display, cache);
			return te;
		}
	}
	 
	 /**
	  * shallow copy of the answer set Vector
	  */
	 public Vector copyAnswers(){
		return (Vector)answers.clone();
	 }
	
}
