package org.garlavio.lib.comm.rmi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ParsonsPuzzle data container 
 * This wraps the program lines, distractor lines, title and description of a puzzle 
 */
public class ParsonsPuzzle implements Serializable {

	private static final long serialVersionUID = 1L;

	public long getUID(){
		return 1L;
	}

	
	/**
	 * This method returns the string array of original lines.
	 */
	public String[] getOriginalStrings() {
		return fragments;
	}
	
	/**
	 * This method returns string array with distratorStrings;
	 * @return
	 */
	public String[] getDistractorStrings() {
		return distractors;
	}
	
	
	/**
	 * This method returns fragments original strings and distractor strings
	 * 
	 */
	public List<Fragment> getPuzzleFragments() {
		String[] originalStrings = getOriginalStrings();
		List<Fragment> fragments = new ArrayList<Fragment>();
		String[] distractorStrings = getDistractorStrings();
		// creating the fragments from originalStrings
		for(int i = 0; i<originalStrings.length;i++) {
			Fragment fragment = new Fragment();
			List<Integer> lineNum = new ArrayList<Integer>();
			String tmpOriginalString = originalStrings[i].trim();
			for(int j = 0; j<originalStrings.length;j++) {
				// since one fragment could have a line appearing more than once we need to have an array of integers for line number
				String tmpCompare = originalStrings[j].trim();
				if(tmpOriginalString.equals(tmpCompare)) {
					lineNum.add(j+1);
					fragment.setLine(originalStrings[i]);
					fragment.setOriginalOrder(i+1);
					fragment.setLineNum(lineNum);
				}
			}
			fragments.add(fragment);
		}
		for(int i =0; i<distractorStrings.length;i++) {
			Fragment line = new Fragment();
			line.setLine(distractorStrings[i]);	
			// For distractors the original order will be 0
			line.setOriginalOrder(0);
			fragments.add(line);
		}
		// now randomize the order of the lines
		Collections.shuffle(fragments);
		return fragments;
	}
	
	/**
	 * This method set the programs
	 * 
	 */
	public void setProgram(String[] programStrings) {
		fragments = programStrings;
	}
	
	/**
	 * This method set the transforms
	 * 
	 */
	public void setTransforms(String[] transformsStrings) {
		distractors = transformsStrings;
	}
	
	/**
	 * This method set the title
	 * 
	 */
	public void setTitle(String[] title) {
		this.title = title;
	}
	
	/**
	 * This method get the title
	 * 
	 */
	public String[] getTitle() {
		return title;
	}
	
	/**
	 * This method set the description
	 * 
	 */
	public void setDescription(String[] description) {
		this.description = description;
	}
	
	/**
	 * This method get the description
	 * 
	 */
	public String[] getDescription() {
		return description;
	}
	
	/**
	 * Returns the PuzzleSet hash value
	 * @return genHashValue
	 */
	public int getHashValue() {
		return genHashValue;
	}
	
	/**
	 * sets the PuzzleSet hash value
	 * @param hashValue
	 */
	public void setHashValue(int hashValue) {
		genHashValue = hashValue;
	}
	
	/**
	 * sets distracter lines
	 */
	public void setDistracterLines(int[] distracterLines) {
		DistracterLines=distracterLines;
	}
	
	/**
	 * gets distracter lines
	 */
	public int[] getDistracterLines() {
		return DistracterLines;
	}
	
	/**
	 * sets distracter ids
	 */
	public void setDistracterIds(int[] distracterIds) {
		DistracterIds=distracterIds;
	}
	
	/**
	 * gets distracter ids
	 */
	public int[] getDistracterIds() {
		return DistracterIds;
	}
	
	protected String [] fragments;
	protected String [] distractors;
	protected String [] title;
	protected String [] description;
	protected int genHashValue;
	protected int DistracterLines[];
	protected int DistracterIds[];
}
