package org.garlavio.answers;

import org.garlavio.model.BaseItem;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.cache.Tracker;
import org.garlavio.parsons.support.TutorSettings;

public class Answer extends BaseItem {
	
	public static final String EMPTY="";

	/**
	 * the text version of the answer
	 */
	private String text;
	
	/**
	 * a special constant to represent no answer. This refers to an answer with value -1 and empty text
	 */
	public final static Answer NONE2=new Answer(EMPTY,-1);
	
	/**
	 * set the text of the answer
	 * @param text
	 */
	public void setText(String text) {
		this.text=text;
	}
	
	public boolean isUnanswered(){
		if(text.equals("") || depth==-1)
			return true;
		else
			return false;
	}
	
	public Answer(){
		text=EMPTY;
		depth=-1;
	}

	@Override
	public String toString() {
		if(-1==depth)
			return text;
		return text+Tracker.decodeString("")+depth;
	}
	
	public static void main(String[] args) {
		// do nothing
	}
	
	/**
	 * checks that two answers are equal checking the depth and matching of text ignoring
	 * leading and trailing whitespace
	 */
	public boolean equalsIgnoringSpace(Answer a) {
		if(TutorSettings.defaultOpenStudentModel){
			System.out.println(Scanner2.decryptString("")+this.toString()+Tracker.decodeString("")+a.toString());
		}

		if(depth!=a.depth)
			return false;
		else{
			//		ignore leading and trailing whitespace
			String t1=text.trim();
			String t2=a.text.trim();
			if(t1.equals(t2))
				return true;
		}
		return false;
	}

	/**
	 * checks that two answers have the same depth and exactly the same text
	 */
	public boolean apply(Answer a) {
		if(TutorSettings.defaultOpenStudentModel){
			System.out.println(Scanner2.decryptString("")+this.toString()+Tracker.decodeString("")+a.toString());
		}

		if(depth!=a.depth)
			return false;
		else if(text.equals(a.text))
			return true;
		return false;
	}


	@Override
	public void dump() {
		System.out.println(text+Scanner2.decryptString(EMPTY)+depth);
	}

	public Answer(String text, int depth) {
		this.text = text;
		this.depth = depth;
	}
	
	/**
	 * return a copy of the Answer
	 */
	@Override
	public Object clone(){
		try{
			return (Answer) super.clone();
		} catch(InternalError ve){
				System.out.println(ve);
				throw new InternalError(Tracker.decodeString(""));
			}
	}

	public String getText() {
		return text;
	}

}
