package org.garlavio.editor;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.score.Score;

/**
* This class compares answers from students to the expected answer blocks.
*/
public class BlockAnswer {
    //history fields:
    private int start; //start of student's block;
    private int end; //end of student's block;
    private boolean extended; //if true, then the student's block was extended

    //lines returned by the system:
    private Score minBlock;
    private Score maxBlock;

    //check fields:
    private boolean correct; //whether the student block was correct
    private String feedback = ""; //any feedback provided

    public static final String ANSWER_ADJUSTED = "Answer adjusted";
    public static final String INCORRECT_ANSWER = "Incorrect answer";
    public static final String INCORRECT_BEFORE_MIN = "Incorrect, before min block";
    public static final String INCORRECT_BEFORE_MAX = "Incorrect, before max block";
    public static final String INCORRECT_AFTER_MIN = "Incorrect, after min block";
    public static final String INCORRECT_AFTER_MAX = "Incorrect, after max block";
    public static final String SUBSET_MISS_START = "Subset, miss start of block";
    public static final String SUBSET_MISS_END = "Subset, miss end of block";
    public static final String OVERLAP_EXTRA_BEFORE_MIN = "Overlap, extra lines before min block";
    public static final String OVERLAP_EXTRA_AFTER_MIN = "Overlap, extra lines after min block";
    public static final String OVERLAP_EXTRA_BEFORE_MAX = "Overlap, extra lines before max block";
    public static final String OVERLAP_EXTRA_AFTER_MAX = "Overlap, extra lines after max block";
    public static final String SUPERSET_EXTRA_BEFORE = "Superset, extra lines before block";
    public static final String SUPERSET_EXTRA_AFTER = "Superset, extra lines after block";


    public Score answerRange() {
		return new Score(start,end);
    }
	/**
	 * @param start The start to set.
	 */
	public void setStart(int start) {
		this.start = start;
	}
	@Override
	public String toString() {
		return new StringBuilder(StringDecoder.decode("")).append(this.start)
                .append(StringDecoder.decode("")).append(this.end).toString();
	}

	public static void main(String[] args){
    	Score testRange = new Score(3,9);
    	Vector range = new Vector(2);
    	range.add(testRange);
    	testRange = new Score(5,7);
    	range.add(testRange);
    	
    	int [][] studentStartEnds = {
    	};
    	
    	System.out.println(StringDecoder.decode(""));
    	for(int i=0;i<studentStartEnds.length;i++){
    		BlockAnswer answer = new BlockAnswer(studentStartEnds[i][1],studentStartEnds[i][0]);
    		answer.compareWith(range);
    		System.out.println(new StringBuilder().append(answer.answerRange().getFirst()).append(" - ")
                    .append(answer.answerRange().getSecond()).append(StringDecoder.decode("")).append(answer.getFeedback()).toString());
    	}
	}
    /**
	 * @return Returns the feedback.
	 */
	public String getFeedback() {
		return feedback;
	}
	/**
	 * @return Returns the maxBlock.
	 */
	public Score getMaxBlock() {
		return maxBlock;
	}
	
    /*
    This is a complicated block of code, meant to handle how good of an
    answer a student gives when they define a block of data. Each definition
    for the block comes as a start and end line number.
    */
    public void compareWith(Vector<Score> ranges) {

        //two answers come in: min and max.
        minBlock = ranges.firstElement();
        maxBlock = ranges.lastElement();

        //record history:
        int testStart = this.start;
        int testEnd = this.end;

        //setup the limits so we have:
        int min_of_min = minBlock.getFirst();
        int max_of_min = minBlock.getSecond();
        int min_of_max = maxBlock.getFirst();
        int max_of_max = maxBlock.getSecond();

        //set the feedback to incorrect, could be corrected later.
        correct = false;
        feedback = INCORRECT_ANSWER;


        //start checking, don't count a correct answer unless the ends match exactly.
        if ((testStart == min_of_min) && (testEnd == max_of_min)) {
            correct = true;
            feedback = "";
            return;
        }//CORRECT;
        
        //answer is not exactly equal to min Block. Match with max block, but different pattern match
        if ((testStart >= min_of_min) && (testStart <= min_of_max) && (testEnd >= max_of_max) && (testEnd <= max_of_min)) {
            correct = true;
            feedback = ANSWER_ADJUSTED;
        	this.start=min_of_min;
        	this.end=max_of_min;
            return;
        }//EXTENSIONS;

        if (testEnd < min_of_min) {
            feedback = INCORRECT_BEFORE_MAX;
            return;
        }//INCORRECT_BEFORE_MAX;

        if (testStart > max_of_min) {
            feedback = INCORRECT_AFTER_MAX;
            return;
        }//INCORRECT_AFTER_MAX;

        
        //These ones just didn't select precisely enough to match min;
        if ((testStart >= min_of_min) && (testEnd <= min_of_max)) {
            feedback = INCORRECT_BEFORE_MIN;
            return;
        } //INCORRECT_BEFORE_MIN;

        if ((testStart >= max_of_max) && (testEnd <= max_of_min)) {
              feedback = INCORRECT_AFTER_MIN;
              return;
        }//INCORRECT_AFTER_MIN;
        
        if ((testStart > min_of_max) && (testEnd <= max_of_max)) {
            feedback = SUBSET_MISS_START;
            return;
        } //SUBSET_MISS_START;

        if ((testStart >= min_of_max) && (testEnd < max_of_max)) {
            feedback = SUBSET_MISS_END;
            return;
        } //SUBSET_MISS_END;

        if ((testStart >= min_of_min) && (testEnd < max_of_max)) {
            feedback = OVERLAP_EXTRA_BEFORE_MIN;
            return;
        }//OVERLAP_EXTRA_BEFORE_MIN;

        if ((testStart > min_of_max) && (testEnd <= max_of_min)) {
            feedback = OVERLAP_EXTRA_AFTER_MIN;
            return;
        } //OVERLAP_EXTRA_AFTER_MIN;

        if ((testStart < min_of_min) && (testEnd < max_of_min)) {
            feedback = OVERLAP_EXTRA_BEFORE_MAX;
            return;
        } //OVERLAP_EXTRA_BEFORE_MAX;

        if ((testStart > min_of_min) && (testEnd > max_of_min)) {
            feedback = OVERLAP_EXTRA_AFTER_MAX;
            return;
        } //OVERLAP_EXTRA_AFTER_MAX;

        
        if ((testStart < min_of_min) && (testEnd >= max_of_min)) {
            feedback = SUPERSET_EXTRA_BEFORE;
            return;
        }//SUPERSET_EXTRA_BEFORE;

        if ((testStart <= min_of_min) && (testEnd > max_of_min)) {
            feedback = SUPERSET_EXTRA_AFTER;
            return;
        }//SUPERSET_EXTRA_AFTER;

    }

    //initializes the student's block; note that the end comes first.
    public BlockAnswer(int end, int start) {
        this.start = start;
        this.end = end;
       	extended=false;
        this.maxBlock=null;
    	this.minBlock=null;
      }

    /**
	 * @param end The end to set.
	 */
	public void setEnd(int end) {
		this.end = end;
	}
	/**
	 * @return Returns the extended.
	 */
	public boolean isExtended() {
		return extended;
	}
	//extend the block to include the given line:
    public void extendTo(int lineNum) {
    		if (lineNum<this.start) this.start=lineNum;
    		if (lineNum>this.end) this.end=lineNum;
       		extended=true;
    }
	/**
	 * @return Returns the minBlock.
	 */
	public Score getMinBlock() {
		return minBlock;
	}
	/**
	 * @return Returns whether the answer was correct.
	 */
	public boolean isCorrect() {
		return correct;
	}
}
