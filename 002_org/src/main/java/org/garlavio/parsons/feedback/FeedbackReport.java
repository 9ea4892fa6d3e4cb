/*
 * Builds the result of one Parsons puzzle attempt from the user's and expert's action lines and
 * the log of earlier lines. The constructor fixes totalLines from the answer lines, actionCount
 * from the edit actions on both action lists, and submitIndex from the log. Scores and statistics
 * are then derived from these, with DistracterOptions flags choosing between the ratio-based and
 * plain formulas. getSummaryLines renders each line and its actions as text.
 */
package org.garlavio.parsons.feedback;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.grammar.TableSet;
import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.filter.Rule;
import org.garlavio.editor.rearrange.EditAction;
import org.garlavio.settings.DistracterOptions;
import org.garlavio.settings.ServerConfig;
import org.garlavio.answer2.AttemptStats;

public class FeedbackReport
	implements ServerConfig
{

	public int getSurplus()
	{
		// This is the number of actions beyond the count recovered from the log. It can be
		// negative when the log reports more than were counted.
		return actionCount - submitIndex;
	}

	public Vector getSummaryLines()
	{
		Vector userLines = buildLineDescriptions(userActions);
		Vector expertLines = buildLineDescriptions(expertActions);
		userLines.addAll(expertLines);
		// Both headers are inserted at position 0, so "Your Answer:" ends up first, followed by
		// the summary header, then the user lines and then the expert lines.
		userLines.insertElementAt("Here is a summary of your actions sorted by line", 0);
		userLines.insertElementAt("Your Answer:", 0);
		
		if (!scored){
			userLines.addElement(TableSet.unscramble(""));
      	}
		return userLines;
	}

	public static int sumActions(Vector<PuzzleLine> items)
	{
		int count = 0;
		int i = 0;

		int size = items.size();
		
		
		// Null slots are skipped. Disabled lines count only when pairFlagDefault is set, and an
		// empty vector gives 0.
		for (int sz = size; i < sz;)
		{
			if (items.elementAt(i) != null){
				if(DistracterOptions.pairFlagDefault || items.elementAt(i).isEnabled())
					count += countActions(items.elementAt(i));
			}
			
			i++;
		}

		return count;
	}

	public static void main(String args[])
	{
		Pattern pattern = Pattern.compile(AnswerResult.unscramble(""));
		Matcher matcher = pattern.matcher(TableSet.unscramble(""));
		if(matcher.matches()){
			System.out.println(matcher.group(1).trim());
		}
		else{
			System.out.println(AnswerResult.unscramble(""));
		}
	}

	public AttemptStats getFeedback()
	{

		if (DistracterOptions.enabledFlag)
		{
			return buildDetailedStatistics();
		} else
		{
			return buildStatistics();
		}

	}

	public FeedbackReport(Rule puzzle, Vector prevLines, Vector<PuzzleLine> answerLines, Vector<PuzzleLine> userActions, Vector<PuzzleLine> expertActions, boolean scored, 
int baseline)
	{
		this.puzzle = puzzle;
		this.prevLines = prevLines;
		this.answerLines = answerLines;
		this.userActions = userActions;
		this.expertActions = expertActions;
		this.scored = scored;
		this.baseline = baseline;

		totalLines = answerLines.size();
		// The sums are static and need only the parameters, but totalLines and submitIndex must be
		// set here because getScore and the statistics read them later.
		actionCount = sumActions(userActions) + sumActions(expertActions);
		submitIndex = findStatusCount(prevLines);
        System.out.println(TableSet.unscramble("") +submitIndex);
	}

	public int getScore()
	{
		// An unscored attempt always gets rating 5, the same value the rating helpers give for
		// zero actions.
		if (!scored)
		{
			return 5;
		} else
		{
			return rateWithRatio(actionCount, submitIndex, totalLines);
		}
	}

	public int getTotalLines()
	{
		return totalLines;
	}

	// Finds the index of the submit that has been completed, i.e. a
	// "Submit Parsons Solution" line not followed by the request to clear
	// the left panel; returns -1 when there is none.
	private static int findSubmitLine(Vector lines)
	{
		int size = lines.size();
		int i = 0;

		for (int j = size; i < j; i++)
		{
			String line = lines.get(i).toString();
    			
			if (line.startsWith("Submit Parsons Solution"))
			{
				if (i + 1 >= size)
					return i;

				// The pre-increment also skips the checked line. For example, lines [Submit,
				// Please clear, Submit, Moved] skip index 1 and return 2.
				String line2 = lines.get(++i).toString();

				if (!line2.startsWith("Please clear all the lines from the left panel before submitting your answer."))
					return i - 1;
				
			}
		}

		return -1;
	}

	/**
	 * Walks backward from the completed submit line for a line matching one of the patterns and
	 * returns its trimmed group 1 as an int. The legacy patterns are tried only under legacyFlag,
	 * and a non-numeric group throws NumberFormatException. If nothing matches, the second loop
	 * counts Moved and Reordered lines from the submit line back to the start, plus Indented and
	 * Outdented lines under legacyFlag. With no submit line, both loops stop at once and 0 is
	 * returned.
	 */
	public static int findStatusCount(Vector lines)
	{
		int index = findSubmitLine(lines);
		int answerFound = 0;
		int infoIndex = index;
		String line;
		
		Pattern pattern = Pattern.compile(AnswerResult.unscramble(""));
		
		Pattern pattern2 = Pattern.compile(TableSet.unscramble(""));
		
		Pattern pattern3 = Pattern.compile(AnswerResult.unscramble(""));
		Pattern pattern4 = Pattern.compile(TableSet.unscramble(""));
		
		
		Matcher matcher2;
		Matcher matcher3; 
		Matcher matcher4;

		do
		{
			if (infoIndex < 0){
				break;
			}
			
			line =  lines.get(infoIndex).toString();
			
			Matcher matcher = pattern.matcher(line);
			matcher2 = pattern2.matcher(line);
			matcher3 = pattern3.matcher(line);
			matcher4 = pattern4.matcher(line);
			
			if (matcher.matches()){
				answerFound = Integer.parseInt(matcher.group(1).trim());
				return answerFound;
			}
			else if (matcher2.matches()){
				answerFound = Integer.parseInt(matcher2.group(1).trim());
				return answerFound;
			}
			else if(DistracterOptions.legacyFlag){
				if (matcher3.matches()){
					answerFound = Integer.parseInt(matcher3.group(1).trim());
					return answerFound;
				}
				else if (matcher4.matches()){
					answerFound = Integer.parseInt(matcher4.group(1).trim());
					return answerFound;
				}
			}
			
			infoIndex--;
			
		} while (true);

		int i = index;
		int actionCount = 0;

		do
		{
			if (i < 0)
				break;
			
			line = lines.get(i).toString();
			
			if (line.startsWith("Moved") || line.startsWith("Reordered")){
				actionCount++;
			}
			
			if (DistracterOptions.legacyFlag)
			{	
				if (line.startsWith("Indented") || line.startsWith("Outdented"))
				{
					actionCount++;
				}
			}
			
			i--;

		} while (true);

		
		return actionCount;
	}

	public AttemptStats buildStatistics()
	{
		int correctActions = 0;
		int missingLines = 0;
		int surplusActions = 0;

		// When the baseline equals the total, actions up to the total are all correct. For
		// example, total 5 and 7 actions give surplus 2 and correct 3, and 12 actions give correct
		// -2, clamped to 0.
		if(baseline == totalLines){
			if(actionCount > totalLines){
				surplusActions = actionCount - totalLines;
				correctActions = totalLines - surplusActions;
				if(correctActions < 0)  correctActions = 0;
			} else {
				surplusActions = 0;
				correctActions = totalLines;
			}
		} else{
			// Otherwise the baseline is the reference. For example, baseline 3, total 5 and 4
			// actions give surplus 1, correct 2 and missing 2.
			surplusActions = actionCount - baseline;
			correctActions = baseline - surplusActions;
			if(correctActions < 0)
				correctActions = 0;
			missingLines = totalLines - baseline;
		}

		return new AttemptStats(puzzle.getScore(), totalLines, actionCount, correctActions, surplusActions, missingLines, 
getScore());
	}

	public AttemptStats buildDetailedStatistics()
	{
		int correctActions = 0;
		int remainingLines = 0;
		int missingLines = 0;

		// Scored attempts treat the logged count as correct and the rest as remaining. Unscored
		// attempts use the baseline instead and also report the lines not reached by it.
		if (scored)
		{
			remainingLines = actionCount - submitIndex;
			correctActions = submitIndex;

		} else
		{
			remainingLines = actionCount - baseline;
			correctActions = baseline;
			missingLines = totalLines - baseline;
		}

		return new AttemptStats(puzzle.getScore(), totalLines, actionCount,
			correctActions, remainingLines, missingLines, getScore());
	}

	private static int rateByRatio(int actions, int submitIndex, int total)
	{
		// The ratio is computed before the zero-action check. Dividing by a zero total as a double
		// gives infinity or NaN rather than throwing.
		double cr = (actions - submitIndex) / (double) total;

		if (actions == 0)
		{
			return 5;
		}
		else if (cr <= 0.1)
		{
			return 1;
		}
		else if (cr <= 0.9)
		{
			return 2;
		} else
		{
			return 3;
		}
	}

	public static int rateWithRatio(int actions, int submitIndex, int total)
	{
		if (DistracterOptions.enabledFlag)
		{
			return rateByRatio(actions, submitIndex, total);
		} else
		{
			return rate(actions, total);
		}
	}

	private static int rate(int actions, int total)
	{
		// For example, with total 10: 11 actions give 1.1 and rate 1, 15 give 1.5 and rate 2, and
		// 20 give 2.0 and rate 3.
		double cr = actions / (double) total;

		if (actions == 0)
		{
			return 5;
		}
		else if (cr <= 1.1)
		{
			return 1;
		}
		else if (cr <= 1.9)
		{
			return 2;
		} else
		{
			return 3;
		}
	}

	public int getActionCount()
	{
		return actionCount;
	}

	private static int countActions(PuzzleLine line)
	{
		int count = 0;
		Vector lineActions = line.getActions();
		int i = 0;

		for (int size = lineActions.size(); i < size;)
		{
			// Every action type other than 3 and 4 always adds one, and a line with no actions
			// counts 0.
			switch (((EditAction) lineActions.elementAt(i)).getType())
			{
				case 3:
				case 4:
					// these action types count only when legacyFlag is set
					if (DistracterOptions.legacyFlag)
						count++;
					break;

				default:
					count++;
					break;
			}

			i++;
		}

		return count;
	}

	private Vector buildLineDescriptions(Vector<PuzzleLine> actions)
	{
		// Each line gives one heading built from its index, the error id for feedback lines, its
		// action count and its text, followed by one entry per action.
		Vector descriptions = new Vector(10, 2);
		int i = 0;

		for (int single = actions.size(); i < single; i++)
		{
			PuzzleLine absoluteOrder = actions.elementAt(i);
			String absoluteOder = "";
			
			if(absoluteOrder instanceof FeedbackLine){
				absoluteOder = AnswerResult.unscramble("")+((FeedbackLine)absoluteOrder).getErrorId()+TableSet.unscramble("");
			}

			Vector lineActions = absoluteOrder.getActions();
			int xSize = lineActions.size();

			descriptions.addElement(AnswerResult.unscramble("")+absoluteOrder.getIndex()+absoluteOder+TableSet.unscramble("")+xSize+AnswerResult.unscramble("")+absoluteOrder.getText());

			for (int j = 0; j < xSize; j++)
			{
				descriptions.addElement(TableSet.unscramble("")+((EditAction) lineActions.elementAt(j)).toString());
			}
		}
		return descriptions;
		
	}

	private Vector prevLines;
	/**
	 * This holds the result of findStatusCount, which is a count parsed or tallied from the log
	 * rather than a position.
	 */
	private int submitIndex;
	private int baseline;
	private int totalLines;

	private Rule puzzle;
	private Vector userActions;
	private int actionCount;
	private Vector<PuzzleLine> answerLines;
	private Vector<PuzzleLine> expertActions;
	private boolean scored;

	/**
	 * The same literal that getSummaryLines inserts as the second heading.
	 */
	public static final String SUMMARY_HEADER = "Here is a summary of your actions sorted by line";

}
