/*
 * Builds a Parsons puzzle from a ParsonsPuzzle. The constructor creates three AnswerAreas on one
 * shared ItemRecord and calls load. load turns the original strings into numbered LineFeedback
 * lines, keeps an unshuffled copy in originals, shuffles the lines, and mixes in distractors
 * wrapped as BuggyLine. The shuffled list goes into chosen and a copy into items, while questions
 * and answers start empty.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.lib.comm.rmi.ParsonsPuzzle;
import org.garlavio.model.Element;
import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;

public class PuzzleBuilder extends ExamBuilder {

	/**
	 * Appends the decoded separator after every string, the last one included; an empty array
	 * gives an empty string.
	 */
	private String joinStrings(String[] strings){
		String result="";
		for (int i=0; i<strings.length; i++)
			result += strings[i]+StringDecoder.decode("");
		return result;
	}

	/**
	 * Inserts a random subset of the distractor lines.
	 */
	private void addDistractors(Vector<Element> lines, ParsonsPuzzle parsonsPuzzle){
		String[] distracters = parsonsPuzzle.getDistractorStrings();
		LineFeedback distractor;
		int[] insertLines = parsonsPuzzle.getDistracterLines();
		int[] bugIndices = parsonsPuzzle.getDistracterIds();
		Element element;
		int liveIndex, len=distracters.length;
		// Insert lines are shifted by one so they compare with the 1-based depths that load gives
		// the puzzle lines.
		for (int i=0; i<insertLines.length; i++)
			insertLines[i]++;
		// At most savedCount distractors are inserted, capped at the number available; a count of
		// zero skips the loop.
		int n=DistracterSettings.savedCount;
		if (n>len) n=len;
		int i=-1, j=n, live=len;
		// Each pass picks a random distractor index. The loop stops once n insertions are made or
		// no live distractor remains, and distractor text that already matches a puzzle line is
		// retired without being inserted.
		while (j>0 && live>0){
			liveIndex=random.nextInt(len);
			// distractors already used or rejected are marked with -1; live counts the others
			if (-1 == insertLines[liveIndex]){
				j=n;
				continue;
			}
			String Distractor= distracters[liveIndex];
			if(hasMatch(Distractor, lines)){
					j=n;
					insertLines[liveIndex]=-1; live--;
					continue;
			}
			element = new Element (Distractor, "", insertLines[liveIndex], null);
			distractor=new LineFeedback(element);
			BuggyLine buggyDistractor = new BuggyLine(distractor, bugIndices[liveIndex]);
			
			int size=  lines.size(), index=-1;
			
			// In pair mode the distractor goes at, or just after, the puzzle line whose depth
			// equals its insert line, since random.nextInt(2) adds 0 or 1. If no such line exists,
			// the distractor is retired. Otherwise it goes at a random index below the current
			// size, so never after the last line.
			if(DistracterSettings.savedPairFlag){
				 for(index=0;  index<size && (lines.elementAt(index).getDepth() != insertLines[liveIndex]); index++);
				 if(index >= size){
					 System.out.println(StringDecoder.decode("")+ insertLines[liveIndex]);
					 j=n;
					 insertLines[liveIndex]=-1; live--;
					 continue;
				 }
				 else
					 lines.insertElementAt(buggyDistractor, index + random.nextInt(2));
			}
			else
				lines.insertElementAt(buggyDistractor, random.nextInt(lines.size()));
			// With distLock set, a used distractor stays live and can be picked again.
			if (!DistracterSettings.distLock) { insertLines[liveIndex]=-1; live--; }
			n--;
			j=n;
			}
	}

	private String trimText(String text){
		text = text.trim();
		if(text.equals(""))
			return "";
		if(text.equals(""))
			return "";
		return "";
	}


	/**
	 * Creates the puzzle's areas and loads its lines.
	 */
	public PuzzleBuilder(ParsonsPuzzle parsonsPuzzle, SessionRecorder recorder){
		// The areas must exist before load, which sets their documents and items.
		super(recorder);
		String section = StringDecoder.decode("");
		session = new ItemRecord(100, "", "", "", "", section, null, StringDecoder.decode(""), "", 10, null);	
		chosen = new AnswerArea(session);
		questions=new AnswerArea(session);
		answers=new AnswerArea(session);
		load(parsonsPuzzle);
	}


	/**
	 * Loads the puzzle's lines, shuffles them and inserts distractors.
	 */
	public void load(ParsonsPuzzle textFile){

		String[] codeLines = textFile.getOriginalStrings();
		int size=codeLines.length;
		Vector elements = new Vector(size);
		// Each Element gets the raw string as its text, the trimmed form as its second argument,
		// and a 1-based depth, because i is incremented before it is used.
		for (int i=0; i<size; ){
			String strip = trimText(codeLines[i]);
			String checker = codeLines[i++];
			elements.addElement(new Element(checker, strip, i, null));
		}
		if (TutorSettings.defaultOpenStudentModel)
			TextUtil.printBlock (StringDecoder.decode(""), elements);
		heading = joinStrings(textFile.getDescription());
		Vector lineItems=new Vector(size);
		for(int i=0; i<size; i++)		
			lineItems.addElement(new LineFeedback((Element)elements.elementAt(i)));
		linkDuplicates(lineItems);
		// originals keeps the lines in source order before shuffling; it is a new vector holding
		// the same LineFeedback objects.
		originals = (Vector)lineItems.clone();
		resetWeights(lineItems);
		// questions and answers restart as empty vectors, so a reload clears them.
		questions.setDocument(session); questions.setItems(new Vector(2,1));
		answers.setDocument(session);	answers.setItems(new Vector(2,1));
		Vector chosenLines=shuffled(lineItems);
		addDistractors (chosenLines, textFile);
		
		chosen.setDocument(session);
		chosen.setItems(chosenLines);
		// items gets its own vector of the same lines as chosenLines.
		items=(Vector)chosenLines.clone();
	}




	public static void main(String[] args){
	}
}
