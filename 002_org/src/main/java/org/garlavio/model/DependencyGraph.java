/*
 * Builds two square boolean matrices over one ordered list of names: one from the prerequisite
 * lines of a SectionList and one from the unlock lines of a ProofModel. It also builds one
 * ChoiceEntry per name, whose answer and response are read from those matrices. init must collect
 * the names first, because both matrices are sized by that list and indexed through it.
 * applyToNodes then passes the matrices, entries and names to every section of the model, and the
 * query methods find an entry by the index of its name.
 */
package org.garlavio.model;

import org.demo.StringDecoder;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.settings.TutorSettings;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.tree.SectionList;
import org.garlavio.proof.model.ProofModel;
import org.garlavio.proof.model.ProofRoot;

public class DependencyGraph{
	
	private Vector items;	//of ChoiceEntry objects
	private Vector names;	//of String objects
	private boolean[][] prereqMatrix;
	private boolean[][] unlockMatrix;
	/**
	 * Model whose sections receive the results in applyToNodes.
	 */
	private ProofModel source;
	
	public DependencyGraph(SectionList sections, ProofModel source) {
		this.source = source;
		init(sections.collectLines(), source.collectLines());
	}
	
	public static void main(String[] args) {
	
	}
	
	private void init(Vector prereqSections, Vector unlockSections) {
		items = new Vector();
		names = collectNames(prereqSections); //the items array corresponds to the names (follow the same index)
		prereqMatrix = buildMatrix(prereqSections);
		unlockMatrix = buildMatrix(unlockSections);
		// Replaces the empty Vector assigned at the start of init.
		items = buildItems(prereqMatrix, unlockMatrix);
		if (TutorSettings.diagnosisFlag){
			printMatrix(prereqMatrix);
			printMatrix(unlockMatrix);
		}
	}
	
	//rows correspond to names and columns also correspond to names
	private boolean[][] buildMatrix(Vector sections) {
		boolean[][] result = newMatrix(names.size());
		Stack stack = new Stack(); //holds strings
		// Walks every line while keeping a stack of enclosing names. A known name marks its own
		// row in the column of the name on top of the stack and is then pushed, so a name nested
		// under A gets result[name][A] = true. One kind of line pops the stack, and an unknown
		// name is only reported on standard output.
		for (int i = 0, k = sections.size(); i < k; i++) {
			Vector section = (Vector) sections.elementAt(i);
			for (int j = 0, l = section.size(); j < l; j++) {
				String currLine = (String) section.elementAt(j);
				currLine = currLine.trim();
				if (currLine.equals("")) {
					if (!stack.empty()) {
						stack.pop();
					}
				}
				else if (!currLine.equals("") && !currLine.startsWith("")) {
					if (names.indexOf(currLine) < 0) {
						System.out.println(HandlerList.decodeString(""));
					} else {
						if (!stack.empty()) {
							result[names.indexOf(currLine)][names.indexOf(stack.peek())] = true;
						}
						stack.push(currLine);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * For each name i, the last marked column j in each matrix row wins, so a name with several
	 * parents keeps only the last one, and a name with none keeps null. The name becomes the
	 * label, the prerequisite parent the answer and the unlock parent the response; if both rows
	 * point at A, the entry isCorrect.
	 */
	private Vector buildItems(boolean[][] prereqMatrix, boolean[][] unlockMatrix){
		Vector newItems = new Vector(20, 5);
		int size = names.size();
		for(int i = 0;i < size;i++){
			String answer = (String)names.elementAt(i);
			String prereqAnswer = null;
			String unlockAnswer = null;
			for(int j = 0;j < size;j++){
				if(prereqMatrix[i][j]){
					prereqAnswer = (String)names.elementAt(j);
				}
				if(unlockMatrix[i][j]){
					unlockAnswer = (String)names.elementAt(j);
				}
			}
			newItems.addElement(new ChoiceEntry(answer, prereqAnswer, unlockAnswer));
		}
		return newItems;
	}
	
	/**
	 * Keeps the trimmed lines of every section, in order, that pass the filter. Duplicates are
	 * kept, and indexOf later finds only the first copy.
	 */
	private Vector collectNames(Vector lines) {
		Vector result = new Vector(20, 5);
		for (int i = 0, k = lines.size(); i < k; i++) {
			for (int j = 0, l = ((Vector) lines.elementAt(i)).size(); j < l; j++) {
				String s = ((String) ((Vector) lines.elementAt(i)).elementAt(j)).trim();
				if (!s.equals("") && !s.equals("") && !s.startsWith("")) {
					result.addElement(s);
				}
			}
		}
		return result;
	}
	
	/**
	 * Each section is cast to ProofRoot, so the model must hold only ProofRoot sections.
	 */
	public void applyToNodes() {
		int count = source.sectionCount();
		for (int i = 0; i < count; i++) {
			((ProofRoot) source.getSection(i)).propagateResults(unlockMatrix,prereqMatrix,items,names);
		}
	}
	
	/**
	 * Returns a count by count matrix with every cell false.
	 */
	private boolean[][] newMatrix(int count) {
		boolean[][] matrix = new boolean[count][count];
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < count; j++) {
				matrix[i][j] = false;
			}
		}
		return matrix;
	}
	
	/**
	 * Prints a header of the names, then one row per name. Each cell shows T or F: Boolean's text
	 * true or false is cut to its first letter and upper-cased.
	 */
	public void printMatrix(boolean[][] matrix) {
		int size = names.size();
		System.out.print(HandlerList.decodeString(""));
		for (int j = 0; j < size; j++) {
			System.out.print(StringDecoder.decode("") + (String) names.elementAt(j));
		}
		System.out.println();
		for (int i = 0; i < size; i++) {
			System.out.print((String) names.elementAt(i) + HandlerList.decodeString(""));
			for (int j = 0; j < size; j++) {
				System.out.print((new Boolean(matrix[i][j])).toString().substring(0,1).toUpperCase() + StringDecoder.decode(""));
			}
			System.out.println();
		}
		System.out.println();
	}
	
	//true when the named entry's response matches its answer
	public boolean isSatisfied(String answer) {
		// An unknown name gives false rather than an exception.
		int index = names.indexOf(answer);
		if (index < 0){
			return false;
		}
		else{
			return ((ChoiceEntry) items.elementAt(index)).isCorrect();
		}
	}
	
	/**
	 * Compares p with the stored answer (the prerequisite name) of the entry for answer. An
	 * unknown name gives false, and a null p with a known name throws NullPointerException.
	 */
	public boolean hasValue(String p, String answer) {
		int index = names.indexOf(answer);
		if (index < 0){
			return false;
		}
		else{
			return p.equals(((ChoiceEntry) items.elementAt(index)).getAnswer());
		}
	}
	
	//true when every entry's response matches its answer
	public boolean allCompleted() {
		// An empty graph counts as completed.
		for (int i = 0, k = items.size(); i < k; i++) {
			if (!((ChoiceEntry) items.elementAt(i)).isCorrect()) {
				return false;
			}
		}
		return true;
	}

}
