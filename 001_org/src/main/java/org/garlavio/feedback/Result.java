/*
 * Grades a submitted Parsons answer. The constructor counts mistakes as the recorded answers on
 * the wrong and extra lines. It reads a sorted score from the action log: either a number reported
 * near the accepted submission or a count of move actions before it. getScore turns these into a 1
 * to 5 rating, getResult packs them into a Score, and buildSummary lists each wrong or extra line
 * with its answers. DistracterSettings.separableMode selects the linear metric in both the rating
 * and getResult.
 */
package org.garlavio.feedback;

import org.demo.StringDecoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.editor.rearrange.CodeChange;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.parsons.support.TutorDefaults;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz3.Score;

/**
 * User responses are compared to the correct answer and the results are
 * reported to students. 
 */

public class Result implements TutorDefaults{ 
	private Vector actions;
	private Vector<LineFeedback> lines;
	private Vector<LineFeedback> wrongLines;
	private Vector<LineFeedback> extraLines;
	private boolean ordered;
	private int threshold;
	private int totalLines, mistakes;
	private ItemRecord puzzle;
	public static final String SUMMARY_HEADER = "Here is a summary of your actions sorted by line";
	
	/**
	 * Comes from parseReportedScore; the linear metric and getUnmatched subtract it from mistakes.
	 */
	private int sortedScore;
    
	/**
	 * Rating from the share of unmatched lines: 5 when there are none,
	 * otherwise 1 to 3.
	 */
	private static int lineRating(int unmatched, int total) {
    	// The division is floating-point, so a total of zero gives Infinity or NaN instead of an
    	// exception, and unmatched 0 still returns 5 first. Example: 3 unmatched of 4 gives 0.75
    	// and a score of 1.
    	int score;
    	double percent = ((double)unmatched)/total;
    	if (unmatched == 0) 
    		score = 5;	
    	else if (percent <= 1.1) 
    		score = 1;
    	else if (percent <= 1.9)
    		score = 2;
    	else
    		score = 3;
    	return score;
    }
    
    	
	
	/**
	 * Sums countAnswers over the non-null lines; a disabled line counts only when pairsEnabled is
	 * set.
	 */
	public static int countErrors(Vector<LineFeedback> lines){
		int nerrors = 0;
		LineFeedback line;
    	int linecount = lines.size();
    	for (int j=0; j<linecount; j++){
    		if ((line=lines.elementAt(j)) == null)
    			continue;
    		if(DistracterSettings.pairsEnabled || line.isEnabled())
    			nerrors += countAnswers(line);
    	}
    	return nerrors;
    }

	
	

     public int getMistakes() {
		return mistakes;
	}

     /**
      * rating between 1 and 5
      */
     public int getScore(){
      	// Unordered puzzles always rate 5; otherwise the rating weighs mistakes against the sorted
      	// score and the line count.
      	if (!ordered)
    		return 5;
    	return rating(mistakes, sortedScore, totalLines);
    }
    
    /**
     * Counts the line's recorded answers, where answers of kind 3 or 4 are counted only when
     * infoFlag is set.
     */
    private static int countAnswers(LineFeedback line){
    	
    	CodeChange answer;
    	int numberAnswered = 0;
    	Vector answers = line.getAnswers();
    	int count = answers.size();
    	for (int i=0; i<count; i++ ){
    		answer = (CodeChange)answers.elementAt(i);
    		switch (answer.getKind()){
    		case 3:
    		case 4:
    			if (DistracterSettings.infoFlag)
    				numberAnswered++;
    			break;
    		default: numberAnswered++;
    		}	
    		
    	}
    	return numberAnswered;
    }
    
    public Result(ItemRecord puzzle, Vector actions, Vector<LineFeedback> answerLines, Vector<LineFeedback> wrongLines, Vector<LineFeedback> extraLines, boolean ordered, int threshold){
    	this.puzzle=puzzle;
    	this.actions = actions;
    	this.lines=answerLines;
    	this.wrongLines=wrongLines;
    	this.extraLines=extraLines;
    	this.ordered = ordered;
    	this.threshold=threshold; 
        // totalLines comes from the answer lines, while mistakes sum the answers on the wrong and
        // extra lines.
        totalLines = this.lines.size();
    	mistakes = countErrors(wrongLines)+countErrors(extraLines);
    	sortedScore = parseReportedScore(actions); 
        System.out.println(StringDecoder.decode("")+sortedScore);
    }
    
    public static int parseReportedScore(Vector lines){
   	 // Walks back from the accepted submission toward the start of the log. The first entry that
   	 // wholly matches a pattern yields its first group, trimmed and parsed as an int, and the two
   	 // extra patterns are tried only under infoFlag. The entry nearest the submission wins, and
   	 // within one entry the patterns are tried in order.
   	 int submitIndex = findSubmitLine(lines);
   	 String line = "";
   	 Matcher m, n, m1, n1;
   	 Pattern p1 = Pattern.compile(StringDecoder.decode(""));
   	 Pattern p2m = Pattern.compile(StringDecoder.decode(""));
   	 Pattern p1m = Pattern.compile(StringDecoder.decode(""));
   	 Pattern p2m2 = Pattern.compile(StringDecoder.decode(""));

   	 for (int i=submitIndex; i>=0; i--){
   		 line = lines.get(i).toString();
   		 if ((m = p1.matcher(line)).matches())
   			 return Integer.parseInt(m.group(1).trim());
   		 if ((n = p2m.matcher(line)).matches())
   			 return Integer.parseInt(n.group(1).trim());
   		 
   		 if (DistracterSettings.infoFlag){	 
   			 if ((m1=p1m.matcher(line)).matches())
   				 return Integer.parseInt(m1.group(1).trim());
   			 if ((n1=p2m2.matcher(line)).matches()) 		 
   				 return Integer.parseInt(n1.group(1).trim());
   		 }
   		 
   	 }
   
   	 // When no number was reported, this counts entries starting with Moved or Reordered up to and
   	 // including the submission, plus Indented or Outdented under infoFlag. With no submission,
   	 // submitIndex is -1, both loops are skipped and 0 is returned.
   	 int countMoves = 0;
   	 for (int i=submitIndex; i>=0; i--)
   		 if ((line = lines.get(i).toString()).startsWith("Moved")
   				 || line.startsWith("Reordered"))
   			 countMoves++;
       if(DistracterSettings.infoFlag)
       	 for (int i=submitIndex; i>=0; i--)
       		 if ((line = lines.get(i).toString()).startsWith("Indented")
       				 || line.startsWith("Outdented"))
       			 countMoves++;
   	 return countMoves;
}
    
    /**
     * separableMode selects the linear metric, which also uses the sorted count.
     */
    public static int rating(int unmatched, int sorted, int total){
    	if (DistracterSettings.separableMode)
    		return ratingLinear(unmatched, sorted, total);
        return lineRating(unmatched, total);
    }


	/**
	 * Linear version of lineRating: 5 when nothing is unmatched, otherwise 1 to 3.
	 */
    private static int ratingLinear(int unmatched, int sorted, int total) {
    	int score;
        // Example: unmatched 4, sorted 3 and total 10 give 0.1 and a score of 1. Unmatched 0 gives
        // 5 whatever sorted is.
        double percent = ((double)(unmatched-	sorted))/total;
    	if (unmatched == 0) 
    		score = 5;	
    	else if (percent <= 0.1) 
    		score = 1;
    	else if (percent <= 0.9)
    		score = 2;
    	else
    		score = 3;
    	return score;
    }
    
    public static void main(String[] args) {  // Test the analyzer.
        Matcher m;
        Pattern p1 = Pattern.compile(StringDecoder.decode(""));
    	if ((m= p1.matcher(StringDecoder.decode(""))).matches())
    		System.out.println(m.group(1).trim());
    	else  System.out.println(StringDecoder.decode(""));
        
    }

    /**
     * Index of the first submission that was not rejected for lines left in
     * the left panel, or -1.
     */
    private static int findSubmitLine(Vector lines){
    	// Example log [Submit, Please clear..., Moved, Submit, Moved]: the first submission is
    	// followed by the rejection, so i skips past it, while the second is followed by Moved and
    	// index 3 is returned. A submission that is the last entry is returned as is.
    	int size = lines.size();
    	for (int i=0; i<size; i++){
    		if (lines.get(i).toString().startsWith("Submit Parsons Solution")){
    			if (i+1 >= size)
    				return i;
    			i++;
    			if (!lines.get(i).toString()
    					.startsWith("Please clear all the lines from the left panel before submitting your answer."))
    				return i-1;
    		}
    	}
    	return -1;
    }

    public Vector buildSummary() {
        // Both headers are inserted at index 0, so the result starts with Your Answer: and then
        // the summary header, followed by the wrong lines' entries and the extra lines' entries.
        // Unordered puzzles get one more entry at the end.
        Vector wrongLinesFormatted = formatLines(wrongLines);
    	Vector extraLinesFormatted = formatLines(extraLines);
    	
    	Vector allItems = (Vector)wrongLinesFormatted.clone();
    	allItems.addAll(extraLinesFormatted);
    	allItems.insertElementAt(SUMMARY_HEADER, 0);
    	allItems.insertElementAt("Your Answer:", 0);
        if (!ordered)
        	allItems.addElement(StringDecoder.decode(""));
        return allItems;
    }
    
    /**
     * One entry per line, followed by one entry per answer given on it.
     */
    private Vector formatLines(Vector<LineFeedback> linesParam){
        // Each line entry combines its depth, a rule id for MatchedLine instances (a BuggyLine
        // gives its bug index), its answer count and its text.
        Vector retVector = new Vector(10,2);
        LineFeedback line; CodeChange answer;
        String prefix="";
        Vector lineAnswers;
        int linecount = linesParam.size();
        int answerCount;
        for (int j=0; j<linecount; j++){
        	line = linesParam.elementAt(j);
        	prefix="";
        	if(line instanceof MatchedLine)
        		prefix=StringDecoder.decode("")+((MatchedLine)line).getRuleId()+StringDecoder.decode("");
        	lineAnswers=line.getAnswers();
        	answerCount = lineAnswers.size();
            retVector.addElement(StringDecoder.decode("")+ line.getDepth() +prefix+StringDecoder.decode("")+answerCount+StringDecoder.decode("")+line.getText());
        	for(int i=0; i<answerCount; i++){
        		answer=(CodeChange)lineAnswers.elementAt(i);
        		retVector.addElement(StringDecoder.decode("")+answer.toString());
        	}
        }
        return retVector;
    }
    
    /**
     * Score built with the linear or the original metric, depending on the settings.
     */
    public Score getResult(){
        if (DistracterSettings.separableMode)
        	return buildResultLinear();
        else return buildResult();
    }
    


    public Score buildResult(){
 
    	// When threshold equals totalLines, mistakes beyond the line count become incorrectParsons
    	// and the rest are matched in order. For example, total 5 with mistakes 7 gives 2
    	// incorrect and 3 matched, while up to 5 mistakes leave all 5 matched. Otherwise, mistakes
    	// above threshold are incorrect, matched is threshold minus that (not below 0), and lines
    	// past threshold are unmatched. For example, total 6, threshold 4 and mistakes 5 give 1, 3
    	// and 2.
    	int incorrectMoves=0, matchedInOrder =0, unmatched = 0;
    	int incorrectParsons=0;
    	if(threshold==totalLines){
    		if(mistakes>totalLines){
    			incorrectParsons=mistakes-totalLines;
    			matchedInOrder=totalLines-incorrectParsons;
    			if (matchedInOrder<0) matchedInOrder=0;
    		}
    		else{
    			incorrectParsons=0;
    			matchedInOrder=totalLines;
    		}
    	}    		
    	else{
    		incorrectParsons=mistakes-threshold;
    		matchedInOrder=threshold-incorrectParsons;
    		if (matchedInOrder<0) matchedInOrder=0;
    		unmatched=totalLines-threshold;
    	}
    	Score score = new Score(puzzle.getPoints(), totalLines, mistakes, matchedInOrder, incorrectParsons, unmatched, getScore());
    	return score;
    }
    
    public int getUnmatched(){
		// This is the same difference the linear metric uses for its percentage.
		return mistakes - sortedScore;
    }

    public int getTotal(){
    	return totalLines;
    }

    	public Score buildResultLinear(){
    
    		// Ordered answers take the sorted score as the count matched in order, and the rest of
    		// the mistakes count as incorrect. Unordered answers use threshold the same way and
    		// count lines past it as unmatched; for example, total 6, threshold 4 and mistakes 5
    		// give 1 incorrect, 4 matched and 2 unmatched.
    		int incorrectMoves=0, matchedInOrder =0, unmatched = 0;
    		int incorrectParsons=0;
    		
    		if(ordered){
    			incorrectParsons = mistakes - sortedScore;
    			matchedInOrder = sortedScore;
    		}
    		else{
    			incorrectParsons=mistakes-threshold;
    			matchedInOrder=threshold;
    			unmatched = totalLines-threshold;
    		}
    		
    		Score score = new Score(puzzle.getPoints(), totalLines, mistakes, matchedInOrder, incorrectParsons, unmatched, getScore());
    		return score;
    	}

}
