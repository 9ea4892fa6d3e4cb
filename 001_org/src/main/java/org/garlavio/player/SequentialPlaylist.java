package org.garlavio.player;

import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.groups.PatternScorer;
import org.garlavio.input.view.Cell;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

public class SequentialPlaylist	extends Question {
	@Override
	public ItemRecord nextProblem() {
		if (index >= filteredChoices.size()) {
			index = 0;
		}
		ItemRecord next =
			copy((ItemRecord) filteredChoices.elementAt(index));
		index++;
		System.out.println(Cell.decode("")
					+ next.getPoints());
		return next;
	}
	
	public static void main(String[] args) {

		ReportInfo.heading = "";
		Vector<String> prob = new Vector<String>(3);
		prob.addElement(PatternScorer.xorDecode(""));
		prob.addElement(Cell.decode(""));
		
		TutorSettings.defaultOpenStudentModel = false;
		SequentialPlaylist test =
			new SequentialPlaylist(
				ReportInfo.heading,
				prob, 0);
		
		int i = 0;
		while(!test.isFinished()) {
			System.out.println(test.nextProblem().getPoints());
			i++;
		}
		System.out.println(PatternScorer.xorDecode("")
					+ i + Cell.decode(""));
	}
	
	/**
	 * tell how many problems remain before the end of the sequence
	 */
	@Override
	public String describe() {
		return PatternScorer.xorDecode("")
					+ (filteredChoices.size() - index) 
					+ Cell.decode("");
	}
	
	/**
	 * setup a problem sequence
	 * <p>
	 * items are selected in the order they appear in the file
	 * 
	 * @param nameIn - the name passed on to <code>Question</code>
	 * @param list
	 * @param startAt	the value of the problem to start at;
	 * the first problem if none matches
	 */
	public SequentialPlaylist(String nameIn, Vector<String> list, int startAt) {
		super(nameIn, list, null);
		index = 0;
		for (int i = 0, imax = filteredChoices.size(); i < imax; i++) {
			if (
				((ItemRecord) filteredChoices.elementAt(i))
					.getPoints()
					== startAt) {
				index = i;
				break;				
			}
		}
	}
	
	/**
	 * check whether we have reached the end of this
	 * particular collection of problems.
	 * 
	 * @return <code>true</code>
	 * if we have finished with this playlist.
	 * Else false.
	 */
	@Override
	public boolean isFinished() {
		if (index >= filteredChoices.size()) {
			return true;			
		}
		return false;
	}
}
