/*
 * Serves problems in two stages: a top-level selector picks a category, then that category's own
 * selector picks an item from the items matched to it. The constructor sorts the inherited
 * filteredChoices into one group per category keyword. It keeps groups, queues and the inherited
 * sourceItems aligned, so position i in each refers to the same category. nextProblem relies on
 * that alignment. isFinished and describe both read the labels in sourceItems, which the
 * constructor overwrites with a marker for categories that matched nothing.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.player.Question;

public class ScheduleRunner extends Question {
	/**
	 * One item selector per category, indexed like groups.
	 */
	private Selector[] queues;
	/**
	 * Vector of Vectors: element i holds the ItemRecords whose text matched category keyword i.
	 */
	private Vector groups;
	protected SelectorBase selector;
	private int currentIndex;

	/**
	 * Demo driver: builds a runner from a five-entry keyword list and draws problems until
	 * isFinished holds, rewriting keyword entries at draws 5, 10, 15, 20 and 25, then prints the
	 * draw count and both lists.
	 */
	public static void main(String[] args) {
		org.garlavio.parsons.support.ReportInfo.heading = "";
		org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel = false;
		Vector keywords = new Vector(2, 1);
		keywords.addElement(org.garlavio.quiz2.Record.decode(""));
		keywords.addElement(org.garlavio.cache.Scope.unscramble(""));
		keywords.addElement(org.garlavio.quiz2.Record.decode(""));
		keywords.addElement(org.garlavio.cache.Scope.unscramble(""));
		keywords.addElement("");
		// ids is a separate Vector holding the same entries, so setElementAt on keywords leaves
		// ids intact and can restore entries at draws 15 and 20.
		Vector ids = new Vector(2, 1);
		{
			int n = keywords.size();
			for (int i = 0; i < n; i++) {
				ids.addElement(keywords.elementAt(i));
			}
		}
		ScheduleRunner schedule = new ScheduleRunner(org.garlavio.parsons.support.ReportInfo.heading, ids, keywords);
		int nbr_solved = 0;
		int nbr_wrong = 0;
		org.garlavio.text.TextUtil.printHeaderList(org.garlavio.quiz2.Record.decode(""), keywords);
		org.garlavio.text.TextUtil.printHeaderList(org.garlavio.cache.Scope.unscramble(""), ids);
		keywords.setElementAt("", 0);
		// the keys are changed at fixed counts while problems are drawn
		for (ScheduleRunner session = schedule; ! session.isFinished(); ) {
			System.out.println(schedule.nextProblem().getPoints());
			nbr_solved++;
			switch (nbr_solved) {
			case 5:
				keywords.setElementAt("", 0);
				session = schedule;
				continue;
			case 10:
				keywords.setElementAt("", 1);
				session = schedule;
				continue;
			case 15:
				keywords.setElementAt(ids.elementAt(0), 0);
				session = schedule;
				continue;
			case 20:
				keywords.setElementAt(ids.elementAt(1), 1);
				keywords.setElementAt("", 2);
				session = schedule;
				continue;
			case 25:
				keywords.setElementAt("", 0);
				keywords.setElementAt("", 1);
				session = schedule;
				continue;
			default:
				session = schedule;
				break;
			}
		}
		System.out.println(new StringBuilder(org.garlavio.quiz2.Record.decode("")).append(nbr_solved).append(org.garlavio.cache.Scope.unscramble("")).toString());
		org.garlavio.text.TextUtil.printHeaderList(org.garlavio.quiz2.Record.decode(""), keywords);
		org.garlavio.text.TextUtil.printHeaderList(org.garlavio.cache.Scope.unscramble(""), ids);
	}

	/**
	 * categories holds one keyword per category and must be no longer than sourceItems, because
	 * index i is written into sourceItems when group i is empty; a length mismatch is only
	 * reported.
	 */
	public ScheduleRunner(String name, Vector categories, Vector key_values) {
		super(name, categories, key_values);
		if (org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel) {
			org.garlavio.text.TextUtil.printHeaderList(org.garlavio.quiz2.Record.decode(""), sourceItems);
			org.garlavio.text.TextUtil.printHeaderList(org.garlavio.cache.Scope.unscramble(""), categories);
		}
		groups = new Vector(2, 1);
		if (categories.size() != sourceItems.size()) {
			System.out.println(org.garlavio.quiz2.Record.decode(""));
		}
		// group the available items by category
		for (int i = 0, n = categories.size(), nbr_superset = filteredChoices.size(); i < n; i++) {
			Vector hits_i = new Vector(2, 1);
			String keyword = (String )categories.elementAt(i);
			// Every item is tested against every keyword, so an item matching two keywords sits in
			// both groups.
			for (int j = 0; j < nbr_superset; j++) {
				org.garlavio.cache2.ItemRecord item = (org.garlavio.cache2.ItemRecord )filteredChoices.elementAt(j);
				if (org.garlavio.cache2.ItemRecord.matchesIgnoreCase(item.getText(), keyword)) {
					hits_i.addElement(filteredChoices.elementAt(j));
				}
			}
			// An unmatched category gets a marker label, but its empty group is still added so
			// that indices stay aligned.
			if (hits_i.size() <= 0) {
				sourceItems.setElementAt(org.garlavio.cache.Scope.unscramble(""), i);
			}
			groups.addElement(hits_i);
			if (org.garlavio.parsons.support.TutorSettings.defaultOpenStudentModel) {
				System.out.println(new StringBuilder(org.garlavio.quiz2.Record.decode("")).append(keyword).append(org.garlavio.cache.Scope.unscramble("")).append(hits_i.size()).append(org.garlavio.quiz2.Record.decode("")).toString());
			}
		}
		selector = SelectorBase.create(sourceItems);
		queues = new Selector[groups.size()];
		for (int i = 0, n = queues.length; i < n; i++) {
			queues[i] = (Selector.create((Vector )groups.elementAt(i)));
		}
	}

	@Override
	public boolean isFinished() {
		for (int i = 0, n = sourceItems.size(); i < n; i++) {
			if (( ((String )sourceItems.elementAt(i)).startsWith("")) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Assumes sourceItems is at least as long as groups, since label i is printed beside group i.
	 */
	public void printState() {
		int nbr_selections = groups.size();
		System.out.println(new StringBuilder(org.garlavio.cache.Scope.unscramble("")).append(nbr_selections).append(org.garlavio.quiz2.Record.decode("")).toString());
		for (int i = 0; i < nbr_selections; i++) {
			System.out.println(new StringBuilder(org.garlavio.cache.Scope.unscramble("")).append((String )sourceItems.elementAt(i)).toString());
			Vector choices = (Vector )groups.elementAt(i);
			int nbr = choices.size();
			System.out.println(new StringBuilder(org.garlavio.quiz2.Record.decode("")).append(nbr).append(org.garlavio.cache.Scope.unscramble("")).toString());
			for (int ii = 0; ii < nbr; ii++) {
				org.garlavio.cache2.ItemRecord macro = (org.garlavio.cache2.ItemRecord )choices.elementAt(ii);
				macro.printSummary();
			}
		}
	}

	@Override
	public String describe() {
		int nbr_unfinished = 0;
		for (int i = 0, n = sourceItems.size(); i < n; i++) {
			if (( ((String )sourceItems.elementAt(i)).startsWith("")) == false) {
				nbr_unfinished++;
			}
		}
		return new StringBuilder(org.garlavio.quiz2.Record.decode("")).append(nbr_unfinished).append(org.garlavio.cache.Scope.unscramble("")).append(org.garlavio.quiz2.Record.decode("")).append(org.garlavio.cache.Scope.unscramble("")).append(nbr_unfinished).append(org.garlavio.quiz2.Record.decode("")).append((nbr_unfinished * SelectorBase.maxRepeat)).append(org.garlavio.cache.Scope.unscramble("")).toString();
	}

	@Override
	public org.garlavio.cache2.ItemRecord nextProblem() {
		this.currentIndex = this.selector.next();
		// A -1 from the category selector is reported and mapped to category 0.
		if (-1 == this.currentIndex) {
			System.out.println(org.garlavio.quiz2.Record.decode(""));
			this.currentIndex = 0;
		}
		index = this.queues[this.currentIndex].next();
		// When the queue has nothing, index becomes 0 and the loop below moves currentIndex to the
		// first non-empty group; the loop doesn't run if the chosen group has items.
		if (-1 == index) {
			System.out.println(new StringBuilder(org.garlavio.cache.Scope.unscramble("")).append((String )sourceItems.elementAt(this.currentIndex)).append(org.garlavio.quiz2.Record.decode("")).toString());
			index = 0;
			// an empty category falls back to the first category that has problems
			for (int i = 0, n = groups.size(); i < n && ((Vector )groups.elementAt(this.currentIndex)).isEmpty(); i++) {
				this.currentIndex = i;
			}
		}
		// If every group is empty, elementAt(0) on an empty group throws
		// ArrayIndexOutOfBoundsException.
		Vector group = (Vector )groups.elementAt(this.currentIndex);
		org.garlavio.cache2.ItemRecord candidate = (org.garlavio.cache2.ItemRecord )group.elementAt(index);
		org.garlavio.cache2.ItemRecord macro = copy(candidate);
		System.out.println(new StringBuilder(org.garlavio.cache.Scope.unscramble("")).append(macro.getPoints()).append(org.garlavio.quiz2.Record.decode("")).append((String )sourceItems.elementAt(this.currentIndex)).toString());
		return macro;
	}
}
