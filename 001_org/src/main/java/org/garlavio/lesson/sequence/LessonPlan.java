/*
 * Splits the lines of one lesson section into a name and three item lists (pretest, practice,
 * posttest), each section found by a case-insensitive marker prefix. The list constructor walks
 * the input once with a shared index, so each phase starts after the marker that ended the
 * previous one. The label constructor builds an empty plan, and the getters return shallow copies
 * of the lists.
 */
package org.garlavio.lesson.sequence;

import java.util.Vector;

public class LessonPlan {
	protected Vector posttestItems;
	protected static final String PRACTICE_MARKER="practice:";
	protected Vector pretestItems;
	protected Vector practiceItems;
	protected static final String PRETEST_MARKER="pretest:";
	protected static final String POSTTEST_MARKER="posttest:";
	protected final String name;
	public static final String PROFICIENCY_MARKER="proficiency:";
	public static final String TREATMENT_MARKER="treatment:";

	public Vector getPosttestItems() {
		return (Vector)posttestItems.clone();
	}
	public Vector getPretestItems() {
		return (Vector)pretestItems.clone();
	}
	public LessonPlan(Vector input){
		pretestItems=new Vector<String>(2,1);
		practiceItems=new Vector<String>(2,1);
		posttestItems=new Vector<String>(2,1);
		int limit=input.size();
		int ix=0;
		// Title lines before the proficiency marker are joined with no separator. For example,
		// ["Frac","tions","proficiency: 2","pretest:","q1","practice:","p1","posttest:","t1"]
		// gives the name "Fractions", pretest [q1], practice [p1] and posttest [t1].
		String title="";
		for(int ix2=ix;ix2<limit;ix2++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(PROFICIENCY_MARKER)){
				break;
			}
			title+=(String)input.elementAt(ix++);	
		}
		name=title;
		//scan until the pretest section
		for(;ix<limit;ix++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(PRETEST_MARKER)){
				break;
			}
		}
		// Skips the marker line itself. If the marker is missing, ix goes past limit and the next
		// loops add nothing.
		ix++;
		for(int ix2=ix;ix2<limit;ix2++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(PRACTICE_MARKER)){
				break;
			}
			pretestItems.addElement(input.elementAt(ix++));					
		}
		ix++;
		boolean isRandom=false;
		for(int ix2=ix;ix2<limit;ix2++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(POSTTEST_MARKER)){
				break;
			}
			// A "*" line empties the practice list and stops all later practice lines from being
			// added; the "*" line itself is never kept.
			if(((String)input.elementAt(ix)).equals("*")){
				practiceItems=new Vector<String>(2);
				isRandom=true;
			}
			if(!isRandom){
				practiceItems.addElement(input.elementAt(ix));
			}
			ix++;
		}
		ix++;				
		for(int ix2=ix;ix2<limit;ix2++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(TREATMENT_MARKER)){
				break;
			}
			posttestItems.addElement(input.elementAt(ix++));					
		}					
	}
	/**@return the input with alternating characters XOR-masked
	 */
	public static String decode(String input){
		final int mask1=(4<<4)^(4<<1);
		final int mask2=((2^5)<<3)^1;
		final int mask3=(4<<4)^(5<<1);
		int limit=input.length();
		char[] buf=new char[limit];
		int ix=limit-1;
		// Walks backwards from the last character, alternating mask2 and mask3, so an odd-length
		// input ends on mask2 at index 0.
		while(ix>=0){
			buf[ix]=(char)(input.charAt(ix--)^mask2);
			if(ix<0){break;}
			buf[ix]=(char)(input.charAt(ix--)^mask3);
		}
		return new String(buf);
	}
	/**
	 * @return the lesson name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param phase	"Pretest","Practice","Posttest"
	 */
	public Vector getItemsByPhase(String phase) {
		// Phase names must match exactly, case included; any other value gets a new empty vector.
		if(phase.equals("Pretest")){
			return (Vector)pretestItems.clone();
		}
		if(phase.equals("Practice")){			
			return (Vector)practiceItems.clone();
		}			
		if(phase.equals("Posttest")){
			return (Vector)posttestItems.clone();
		}
		return new Vector<String>(2);
	}
	
	public Vector getPracticeItems() {
		return (Vector)practiceItems.clone();
	}
	public LessonPlan(String label){
		name=label;
		pretestItems=new Vector<String>(2,1);
		practiceItems=new Vector<String>(2,1);
		posttestItems=new Vector<String>(2,1);
	}
	public static void main(String[] args) {

	}

}
