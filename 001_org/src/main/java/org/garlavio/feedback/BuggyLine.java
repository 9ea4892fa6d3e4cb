/*
 * Marks a distractor line as buggy: the distractor's bug index serves as its rule id, and a fixed
 * apology serves as its matched text.
 */
package org.garlavio.feedback;

public class BuggyLine extends MatchedLine {
	private int bugIndex;
	

	@Override
	public int getRuleId() {
		return bugIndex;
	}
	  
	  public BuggyLine (LineFeedback line, int bugIndex){
		  super (line);
		  this.bugIndex = bugIndex;
		 matchedText = "Sorry, that line has a bug";
		  
	  }
	  
public static void main (String[] args){

}
}
