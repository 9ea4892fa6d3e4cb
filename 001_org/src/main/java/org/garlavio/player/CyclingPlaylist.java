package org.garlavio.player;

import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.data.DbAccess;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.text.TextUtil;

public class CyclingPlaylist	extends Question {
	private int itemCount;
	private String filterKey;
	/**
	 * positions in <code>filteredChoices</code> in playlist order
	 */
	private int[] order;
	/**
	 * where we are up to in the cycle
	 */
	private int position;
	
	/**
	 * retrieve the next activity in the playlist
	 * 
	 * loops back to the beginning of the list
	 * if it goes beyond the end of the list
	 */
	@Override
	public ItemRecord nextProblem() {
		// if we are at the end 
		if (position >= itemCount) {
			position = 0;
		}
		index = order[position];
		ItemRecord next = copy((ItemRecord) filteredChoices.elementAt(index));
		position++;
		System.out.println(
				DialogFactory.decodeString("") 
				+ filterKey + DbAccess.decode("") + next.getPoints());
		return next;
	}
	
	public static void main(String[] args) {

		ReportInfo.heading = args[0];
		String playlist = args[1];
		TutorSettings.defaultOpenStudentModel = false;
		Vector<String> prob = new Vector<String>(3);
		prob.addElement(DialogFactory.decodeString(""));
		prob.addElement(DbAccess.decode(""));
		
		
		CyclingPlaylist test = new CyclingPlaylist(args[0], prob, playlist);
		int i = 0;
		while (!test.isFinished()) {
			System.out.println(test.nextProblem().getPoints());
			i++;
		}
		System.out.println(
			DialogFactory.decodeString("")
			+ i + DbAccess.decode(""));

		Vector detail = test.groupByCategory();
		Vector member;
		int count, j;
		for (i = 0, count = detail.size(); i < count; i++) {
			System.out.println((String) detail.elementAt(i++) + "");
			member = (Vector) detail.elementAt(i);
			for (j = 0; j < member.size(); j ++) {
				System.out.println(((ItemRecord)member.elementAt(j)).getPoints());
			}
		}
	}
	
	/**
	 * search the choices to find the position
	 * of the problem indexed by the given value
	 * <p>
	 * @param value - the value of the problem record to be located
	 * <p>
	 * @return the position of the problem
	 * else -1 if not found
	 */
	private int findIndex(int value) {
		// find the position of this problem in the pool
		ItemRecord current;
		for (int i = 0, imax = filteredChoices.size(); i < imax; i++) {
			current = (ItemRecord) filteredChoices.elementAt(i);
			if (current.getPoints() == value) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * provide a collection of items arranged by category
	 * <p>
	 * @return a Vector arranged by category. For each category, the name of the
	 * category is followed by a Vector of all of the items in that category
	 */
	public Vector groupByCategory() {
		Vector answer = new Vector(2, 2);
		// visit each problem in turn
		// a problem can appear more than once
		// (in more than one category)
		for (int i = 0; i < itemCount; i++) {
			int index = order[i];
			ItemRecord next = (ItemRecord) filteredChoices.elementAt(index);
			// split the categories into separate strings
			Vector<String> category = ItemRecord.splitAndExpand(next.getText());
			String key;
			int cmax;
			// search all the categories for this item 
			for (int j = 0, jmax = category.size(); j < jmax; j++) {
				key = (String) category.elementAt(j);
				boolean match = false;
				// add to an existing list if matching key is found
				Vector<ItemRecord> entry;
				String test;
				int a;
				for (a = 0, cmax = answer.size(); a < cmax; a += 2) {
					test = (String) answer.elementAt(a);
					if (test.equalsIgnoreCase(key)) {
						entry = (Vector) answer.elementAt(a + 1); 
						entry.addElement(next);
						match = true;
						break;
					}
				}
				if (!match) {
					// add an entry to the answer based on this key
					answer.addElement(key);
					// and put this item onto the end of the list for that key
					entry = new Vector(2, 1);
					entry.addElement(next);
					answer.addElement(entry);
				}
			}
		}
		return answer;
	}
	
	/**
	 * keep this playlist from reporting that it is finished
	 * until <code>resume()</code> is called
	 */
	public void pause() {
		paused = true;
	}
	
	
	private boolean paused = false;
	
	/**
	 * check whether we have reached the end of this
	 * particular collection of problems.
	 * 
	 * @return <code>true</code>
	 * if the current problem is the last
	 * in the playlist and <br>
	 * if the playlist is not paused
	 */
	@Override
	public boolean isFinished() {
		if (paused) {
			return false;
		}
		return position >= itemCount;
	}
	

	/**
	 * re-activate the playlist so it can finish again.
	 * The position in the playlist is kept.
	 */
	public void resume() {
		paused = false;
	}
	
	/**
	 * in a playlist, this returns a list in the same order
	 * that the playlist will present its contents.
	 * 
	 * @return	 a Vector containing ItemRecords
	 */
	@Override
	public Vector getFilteredChoices() {
		int cmax = itemCount;
		Vector answer = new Vector(cmax);
		for (int i = 0, imax = cmax, j = 0; i < imax; i++) {
			answer.addElement(filteredChoices.elementAt(order[j++]));
		}
		return answer;
	}
	
	/**
	 * tell how many items remain in the list
	 * before it reaches the end
	 * 
	 * @return a statement of how many problems remain in the playlist
	 * before reaching the end
	 */
	@Override
	public String describe() {
		String msg = DialogFactory.decodeString("")
					+ (itemCount - position) 
					+ DbAccess.decode("");
		if (paused) {
			msg += (DialogFactory.decodeString("")
					+ itemCount + DbAccess.decode(""));
		}
		return msg;
	}
	
	/**
	 * setup a control item to traverse a list of problems repeatedly
	 * <p>
	 * a playlist is a list of problems
	 * specified in order by their values, read from a text file
	 * named after the playlist.
	 * <p>
	 * This version will cycle through the list of items
	 * over and over again.
	 * <p>
	 * A line may start with a category name followed by a separator.
	 * The problems of a category not seen before are added to the pool,
	 * and the problem values on the lines of a category are offset by
	 * 5000 times the position of that category among the keywords.
	 * Lines that are not numeric or name no known problem are dropped.
	 * 
	 * @param nameIn - the name passed on to <code>Question</code>
	 * @param list
	 * @param	playlist - the name of the playlist
	 */
	public CyclingPlaylist(
		String nameIn, 
		Vector<String> list,
		String playlist) {
		super(
			nameIn,
			list,
			null);
		filterKey =
			playlist.toLowerCase()
				+ ""
				+ "";
		// read the file for this filter (playlist)
		// the text file contains a list of items in order
		Vector<String> line = TextUtil.readResourceLines(
			"",
			name + DialogFactory.decodeString("") + filterKey,
			"");
		// scan the list, formatting each item for processing
		itemCount = line.size();
		order = new int[itemCount];
		for (int i = 0, k; i < line.size(); i++) {
			String myString = (String) line.elementAt(i);
			int categoryId = 0;
			// strip out the category name from the front
			int j = myString.indexOf("");
			if (j != -1) {
				String categoryName = myString.substring(0, j).trim();
				categoryId = indexOfKeyword(categoryName);
				// if this is a new category, create a new problem set
				if (-1 == categoryId) {
					keywords.addElement(categoryName);
					categoryId = keywords.size() - 1;
					// perform the operations on this set of problems
					Vector<ItemRecord> problem =
						matchChoices(categoryName.toLowerCase(),
								null);
					//apply this category to all items in the list
					applyDifficulty(problem, categoryId);
					filteredChoices.addAll(problem);
				}
				myString = myString.substring(j + 1);
			}
			int value;
			try {
				value = Integer.parseInt(myString.trim());
				if (categoryId > 0) {
					value += (categoryId * 5000);
				}
				if ((k = findIndex(value)) != -1) {
					order[i] = k;
				} else {
					line.removeElementAt(i--);
				}
			} catch (NumberFormatException e) {
				System.out.println(DbAccess.decode("")
							+ e.toString());
				//ignore the line
				line.removeElementAt(i--);
			}
		}
		itemCount = line.size();		
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(DialogFactory.decodeString("")
					+ itemCount + DbAccess.decode(""));
		}

		// to keep track of where we are up to in the cycle
		position = 0;
	}
}
