/*
 * Extends ItemList so that load also stores clones of the loaded Labels in items2, and
 * countOccurrences searches those clones.
 */
package org.garlavio.cache;

import org.garlavio.filter.Rule;
import org.garlavio.model2.Label;

public class OccurrenceCounter extends ItemList {

	public static void main(String[] args) {

	}

	/**
	 * Case-sensitive exact match on each Label's text; for example, three clones with text "a"
	 * give 3 for "a" and 0 for "A".
	 */
	public int countOccurrences(String ss) {
		int n=0;
		for(Object item:items2){
			if(((Label)item).getText().equals(ss)){
				++n;
			}
		}
		return n;
	}

	@Override
	public void load(Rule input) {
		super.load(input);
		for(Object item:copyItems()){
			items2.add((Label)((Label)item).clone());
		}
	}

	public OccurrenceCounter(Rule rule) {
		super(rule);
	}

}
