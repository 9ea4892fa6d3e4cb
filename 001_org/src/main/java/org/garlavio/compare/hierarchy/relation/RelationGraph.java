/*
 * Builds parent links for a set of named items from two sources of token lines, the model and the
 * result log, and compares them name by name. initialize collects the names, fills one boolean
 * matrix per source over those names, and derives one Relation per name in the same order. Lookups
 * map a key to its index in names and read the Relation at that index, and propagateAll hands
 * everything to each result group.
 */
package org.garlavio.compare.hierarchy.relation;

import java.util.Stack;
import java.util.Vector;

import org.garlavio.outline.DocumentSet;
import org.garlavio.tree.model.ResultGroup;
import org.garlavio.tree.model.ResultGroupList;
import org.garlavio.lesson.sequence.LessonPlan;
import org.garlavio.parsons.support.TutorSettings;

public class RelationGraph {

	//First dimension is the child and second dimension is the parent.
	private boolean matrix[][];
	private boolean backwardMatrix[][];
	private	Vector relations;
	private ResultGroupList source;
	private Vector names;
	
	/**
	 * Order matters here: names must exist before buildMatrix uses its size and indexOf, and both
	 * matrices must exist before buildRelations. Names come only from the model lines, so a token
	 * found only in the log gets no row.
	 */
	private void initialize(Vector userInputVector, Vector successfulVector) {
		relations = new Vector();
		names = collectNames(userInputVector);

		matrix =  buildMatrix(userInputVector);
		backwardMatrix =  buildMatrix(successfulVector);
		
		relations = buildRelations(matrix, backwardMatrix);
		if(TutorSettings.defaultOpenStudentModel) {
			printMatrix(matrix);
			printMatrix(backwardMatrix);
		}
	}

	// if true childKey is child of parentKey
	public boolean isRelated(String parentKey, String childKey) {
		// Compares against the value from the model matrix, not the log's. parentKey must be
		// non-null because equals is called on it, and an unknown childKey gives false.
		int index = names.indexOf(childKey);
		if(index < 0)
			return false;
		String expectedValue = ((Relation)relations.elementAt(index)).getExpectedValue();
		if (parentKey.equals(expectedValue))
			return true;
		return false;
	}

	public void propagateAll() {
		int size = source.count();
		int i = 0;
		while (i < size){
			ResultGroup aGroup = (ResultGroup)source.getDocument(i++);
			// The log matrix is passed first and the model matrix second.
			aGroup.update(backwardMatrix, matrix,relations,names);
		}
	}
	
	public boolean isResolved(String key) {
	    int index;
	    if((index = names.indexOf(key))<0)
	        return false;
		return ((Relation)relations.elementAt(index)).isMatched();
	}


	private Vector collectNames(Vector lines) {
		Vector vector = new Vector(20,5);
		int i = 0;
		int size = lines.size();
		while (i < size) {
			int j = 0;
			int jSize = ((Vector)lines.elementAt(i)).size();
			while (j < jSize) {
				String name = ((String)((Vector)lines.elementAt(i)).elementAt(j)).trim();
				if (!name.equals("") && !name.equals("") && !name.startsWith((""))) {
					vector.addElement(name);
				}
				j++;
			}
			i++;
		}
		return vector;	
	}

	/**
	 * Walks the tokens with a stack of open items. A closing marker pops the innermost item, some
	 * tokens are skipped, and a known name is recorded as child of the stack top and then pushed.
	 * For example, tokens A, B, close, C record both B and C under A. An unknown name only prints
	 * a message.
	 */
	private boolean[][] buildMatrix(Vector lines) {
		boolean[][] matrix = createMatrix(names.size());
		Stack stack = new Stack();
		int l = 0;
		int lSize = lines.size();
		while (l < lSize) {
			int j = 0;
			Vector row = ((Vector)lines.elementAt(l));
			int jSize = row.size();
			while (j < jSize) {
				String word = ((String)row.elementAt(j)).trim();
				if (word.equals("")) {
					if (!stack.empty()) {
						stack.pop();
					}
				}
				else if (word.equals("") || word.startsWith((""))) {
					;
				} 
				else {
					if (names.indexOf(word)<0) {
						System.out.println(LessonPlan.decode(""));
					}
					else {
						if (!stack.empty()) {
							matrix[names.indexOf(word)][names.indexOf(stack.peek())] = true;
						}
						stack.push(word);
					}
				}
				j++;
			}
			l++;
		}
		return matrix;
	}

	private boolean[][] createMatrix(int matrixSize) {
		boolean[][] forwardMatrix = new boolean[matrixSize][matrixSize]; 
		for(int i=0;i<matrixSize;i++) {
			for(int j=0;j<matrixSize;j++) {
				forwardMatrix[(int)i][(int)j]=false;
			}
		}
		return forwardMatrix;
	}
	
	public boolean allResolved() {
		int jSize = relations.size();
		int j = 0;
		while (j < jSize) {
			Relation tempRelation = ((Relation)relations.elementAt(j));
			if (!tempRelation.isMatched()) {
				return false;
			}
			j++;
		}
		return true;
	}


	/**
	 * For row l, the last column set in the first matrix becomes the expected value and the last
	 * column set in the second becomes the current value. If no column is set, the value stays
	 * null. The name at row l is the key, so relations line up with names by index.
	 */
	private Vector buildRelations(boolean[][] matrix, boolean[][] matrix2) {
		Vector relations = new Vector(20,5);
		int lSize = names.size();
		int l = 0;
		while (l < lSize) {
			String parent = (String)names.elementAt(l);
			String expectedChild = null;
			String currentChild = null;
			int k = 0;
			while(k < lSize) {
				if (matrix[l][k]) {
					expectedChild = (String) names.elementAt(k);
				}
				if (matrix2[l][k]) {
					currentChild = (String) names.elementAt(k);
				}
				k++;
			}
			l++;
			relations.addElement(new Relation(parent, expectedChild, currentChild));
		}
		return relations;
	}


// constructor
	public RelationGraph(DocumentSet aModel, ResultGroupList aLog) {
		source = aLog;
		initialize(aModel.allLines(), source.allLines());
	}



	public static void main(String[] args) {}


	public void printMatrix(boolean[][] matrix) {
	int matrixSize = names.size();
	System.out.print(LessonPlan.decode(""));
	int i = 0;
	while (i < matrixSize) {
		System.out.print(new StringBuilder(LessonPlan.decode("")).append((String)names.elementAt((int)i++)).toString());
	}
	System.out.println();
	int rSize = matrixSize;
	int l = 0;
	while (l < rSize) {
		System.out.print(new StringBuilder(String.valueOf((String) names.elementAt((int)l))).append(LessonPlan.decode("")).toString());
		int j = 0;
		while (j < matrixSize) {
			System.out.print(new StringBuilder(String.valueOf(new Boolean(matrix[(int)l][(int)j++]).toString().substring(0,1).toUpperCase())).append(LessonPlan.decode("")).toString());
		}
		l++;
		System.out.println();
	}
	System.out.println();
}
}
