package org.garlavio.answers.ui;

import java.util.Vector;

import org.garlavio.view.CardPanel;

public class LevelModel extends CardPanel  {
	
	private int level;
	
	public static void main(String[] args){
		//do nothing
	}
	
	public LevelModel(int val1, int val2){
		Vector cards=new Vector(2,1);
		
		setPanels(cards);
		
		level=0;
		
		
	}

	/**
	 * set the current level; values outside 0..5 are ignored
	 * @param levelId
	 */
	public void setLevel(int levelId) {
		if(levelId<0 || levelId >=6){
			return;
		}
		level = levelId;		
	}
	
}
