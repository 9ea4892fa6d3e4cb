/*
 * Holds two integers fixed at construction; describe joins them with a spaced hyphen, so 3 and 1
 * give "3 - 1".
 */
package org.garlavio.score;

public class Score {
	private int first;
	private int second;
	public Score (int f, int s){
		first = f;
		second = s;
	}

	public int getFirst() {
		return first;
	}
	public String describe(){
		return ""+first + " - " + second;
	}
	public int getSecond() {
		return second;
	}
	
	public static void main(String[] args) {
	}

}
