/*
 * Holds a count and an array of option strings; getOptions returns the stored array itself, not a
 * copy.
 */
package org.garlavio.gui.panels;

class ChoiceSet{
	private int count;
	private String[] options;

	public int getCount(){
		return count;
	}

	public String[] getOptions(){
		return options;
	}
	
	public ChoiceSet(int count, String[] options){
		this.count = count;
		this.options = options;
	}

}
