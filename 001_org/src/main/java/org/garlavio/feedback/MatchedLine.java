/*
 * Copies a LineFeedback and rewrites its text with a Section rule, resetting grading to unmarked
 * and cloning the source line's answer and position lists.
 */
package org.garlavio.feedback;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.regex.Section;
import org.garlavio.cache.HistoryStack;

/**
 * A puzzle line rewritten by a rule; keeps the text the rule produces for it.
 */
public class MatchedLine extends LineFeedback{
	protected String matchedText;
	private Section rule;
	
	  /**
	   * The rule's description is compiled as a regex, and its first match in the text is replaced
	   * with the rule's author string. matchedText starts from the rule's version string, with
	   * each numbered group marker replaced by the text that group captured.
	   */
	  public MatchedLine (LineFeedback line, Section rule){
		  super (line);
			this.enabled = true;
			this.state = -1;
			this.answers=(Vector)line.answers.clone();
			this.positions=(Vector)line.positions.clone();
	
		  this.rule = rule;
		  Pattern pattern = Pattern.compile(rule.getDescription());
		  Matcher m = pattern.matcher(text);
		  text = m.replaceFirst(rule.getAuthor());
		  String fname = rule.getVersion();
		  int groups = m.groupCount();

		  for(int i=1; i<=groups; i++)
			  fname=fname.replaceAll(HistoryStack.decodeString("")+i, m.group(i));
		  matchedText = fname;
	  }
	  
  
  
  public String getMatchedText(){
	  return matchedText;
  }
  
  
public static void main (String[] args){

}


	public int getRuleId() {
		return rule.getCount();
	}


	/**
	 * Leaves rule null for subclasses such as BuggyLine, which override getRuleId and set
	 * matchedText themselves.
	 */
	protected MatchedLine(LineFeedback line) {
		super (line);
		this.enabled = true;
		this.state = -1;
		this.answers=(Vector)line.answers.clone();
		this.positions=(Vector)line.positions.clone();
		this.rule = null;
	}

}
