/*
 * Base class for the tutoring stages a Solver runs: subclasses supply createItems, partition and
 * matches, and execute drives a fixed pipeline. execute builds expected actions from the
 * DocumentModel, takes the session's answers, removes the ones accepts rejects, and lets partition
 * sort the rest into outputs, progress and feedback. It then derives a status code from the
 * counts, builds messages, reports to the SessionRecorder and AnswerTimer, records document items,
 * adds a Score and refreshes the cached outputs. init must come first because it creates the state
 * that createItems and getStateResults read.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.batch.TreeWalker;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.format.ComponentFactory;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.model.BaseItem;
import org.garlavio.net.client.ProtocolClient;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.quiz3.Score;

abstract public class Stage implements TutorConstants {
	
	/**
	 * Rebuilt by each execute and null before the first one.
	 */
	protected Vector messages;
	public static final String EMPTY = "";
	/**
	 * Indexed directly by the status code, so any code used must lie between 0 and 5.
	 */
	private static final String[] LABELS = { ProtocolClient.decode(""),
		TreeWalker.decode(""), ProtocolClient.decode(""),
		TreeWalker.decode(""), ProtocolClient.decode(""),
		TreeWalker.decode("") };
	private AnswerTimer tracker;

	protected QuizModel session;	
	protected Vector pending;	
	protected SessionRecorder reporter;
	protected DocumentSession context;
	protected DocumentModel state;
	protected ResultCache helper;	
	/**
	 * Replaced at the end of each execute by the ResultCache refresh.
	 */
	protected Vector outputs;
	
	protected abstract Vector createItems(DocumentModel model);

	
	/**
	 * Returns false whenever reflection is off in TutorSettings, whatever the size; otherwise
	 * returns true for a non-empty vector.
	 */
	protected boolean hasItems(Vector source) {
		boolean result = false;
		if(!TutorSettings.defaultReflection) {
			return result;
		}		
		int size = source.size();
		if(size > 0) {
			result = true;          
		}	
		return result;
	}
	
	/**
	 * Removes rejected elements from source in place and returns them in their original order. For
	 * [a, b, c] with b rejected, i moves back to 0 and then on to 1, which now holds c, while n
	 * shrinks to 2.
	 */
	private Vector extractMatching(Vector source) {
		
		Vector removed = new Vector(3,2);
		int n = source.size();
		for(int i = 0; i < n; i++) {			
			if(!accepts((BaseItem) (source.elementAt(i)))) {
				int messageIndex = i; 
				removed.addElement(source.elementAt(i--));
				source.removeElementAt(messageIndex);
				n--;
          }
      }
		return removed;
	}
	
	/**
	 * Hook called at the end of execute; the base version does nothing.
	 */
	protected void processItems(Vector matching,Vector nonMatching, Vector messages) {
	}
		
	/**
	 * Every element must be a String action name; each is echoed only when the open student model
	 * setting is on.
	 */
	protected void recordAll(Vector items,int msgType) {		
		for(int i=0,n=items.size();i<n;i++) {
			session.applyAction((String)items.elementAt(i),msgType);
			if(TutorSettings.defaultOpenStudentModel ) {
				System.out.println((String)items.elementAt(i)+ProtocolClient.decode("")+msgType);
			}
		}
		return;
	}	
	
	public Vector getMessages() {
		return messages;
	}
		
	 /**
	  * Always records the text items, first as type 0 and then as msgType. Type 1 also records the
	  * code items and returns, and type 3 also records the subject items; type 2, for instance,
	  * records the text alone.
	  */
	 protected void evaluateRecord(ItemRecord sourceDoc, Vector items,
				Vector nonMatching, Vector matching, Vector progress,
				Vector regressions, int msgType) {

			items = ItemRecord.splitAndExpand(sourceDoc.getText());
			recordAll(items, 0);
			recordAll(items, msgType);
			if (1 == msgType) {
				items = ItemRecord.splitAndExpand(sourceDoc.getCode());
				recordAll(items, 0);
				recordAll(items, msgType);
				return;
			}
			if (3 == msgType) {
				items = ItemRecord.splitAndExpand(sourceDoc.getSubject());
				recordAll(items, 0);
				recordAll(items, msgType);
			}
			return;
		}
	
	public Vector getOutputs() {
		return outputs;
	}
	
	/**
	 * The order matters: the session is reset before a fresh DocumentModel is created and handed
	 * to the context.
	 */
	public void init() {
		session.resetState();
		state = new DocumentModel();
		context.applyState(state);
	}	
	
	public Vector computeResults() {
		Vector items = createItems(state);
		return items ;
	}
	
	/**
	 * Records the working document's items under msgType and closes the store, with no scoring or
	 * messages.
	 */
	public void runWith(int msgType){
		Vector dummy0 = new Vector();
		Vector dummy1 = new Vector();
		Vector dummy2 = new Vector();
		Vector dummy3 = new Vector();
		Vector dummy4 = new Vector();
		evaluateRecord(context.getWorkingDoc(), dummy0,dummy1,dummy2,dummy3,dummy4,msgType);						
		session.closeStore();
   }	
		
	protected int countOf(Vector source) {
		int result = source.size();		
		return result;
	}
	
	abstract public boolean matches(BaseItem msg);
	
	protected Vector getStateResults(){
		Vector result = state.currentFrame();
		return result;
	}
	
	protected abstract void partition(Vector actions,Vector inputs,Vector
		outputs, Vector progress, Vector feedback);
	
	/**
	 * The default accepts every item, so execute finds no rejected answers unless a subclass
	 * overrides this.
	 */
	protected boolean accepts(BaseItem msg) {
		return true;
   } 	
	
	/**
	 * Each element is cast to BaseItem, and the separator follows every element, including the
	 * last.
	 */
	protected String joinStrings(Vector source) {
		String result = "";		
		for(int i = 0 , n = source.size() ; i < n ; i++) {
			result += (((BaseItem)source.elementAt(i)).toString() + TreeWalker.decode("") );
		}
		return result;
   }
	
	/**
	 * state is not set here; init creates it.
	 */
	public Stage(QuizModel session,DocumentSession context,SessionRecorder
				reporter) {
		
		this.session = session;
		this.context = context;	
		this.reporter = reporter;
		helper = new ResultCache(session);
		tracker = new AnswerTimer(session,context,reporter);
		return;
      }
	
	public void execute() {
				
		Vector actions = createItems(state);
		Vector inputs = getSessionItems(session);
		Vector outputs = new Vector(2,1), progress = new
		Vector(2,1), feedback = new Vector(2,1);		
		
		// extractMatching works on a clone, so inputs keeps the full answer list for counting and
		// reporting.
		Vector currentInputs = (Vector) inputs.clone();
		Vector nonMatching = extractMatching(currentInputs);
		partition(actions,currentInputs,outputs,progress,feedback);		
		int msgType = computeStatus(actions.size(), inputs.size(),
				outputs.size(), progress.size(), feedback.size(),
				nonMatching.size());
		
		messages = new Vector(3,1);
		messages.addElement(LABELS[msgType]);
		
		// Statuses 4 and 5 leave the input line out of the messages.
		if((msgType == 5 )||(msgType==4)||(msgType==4)) {		
		}
		else {
			messages.addElement(ProtocolClient.decode("")+
					joinStrings(inputs));
		}		
		
		messages.addElement(TreeWalker.decode("")+
		joinStrings(actions));
		
		reporter.addLines(actions,13);		
		// For status 5 the recorder gets a single placeholder line instead of the inputs.
		report(inputs,(!(msgType==5)));		
		
		Vector generators = new Vector(1);
		generators.addElement(LABELS[msgType]);
		reporter.addLines(generators,3);		
		tracker.reportResult(messages, msgType);
		ItemRecord currentDoc = context.getWorkingDoc();
		
		evaluateRecord(currentDoc, actions, currentInputs,
				outputs, progress, feedback, msgType);				
								
		session.closeStore();
		int result =  currentDoc.getPoints();						
		
		// Rejected answers are counted together with progress in the Score.
		Score score = new Score(result,countOf(actions),sizeOf(inputs),outputs.size(),
				(progress.size() + nonMatching.size() ) , feedback.size(),msgType);
		session.addQuestion(score);
	    processItems(actions,currentInputs,messages);		
		Vector allItems = getStateResults();
		ComponentFactory.applyToAll(allItems);
		this.outputs = helper.refreshCache(allItems);		
	}   	
	
	protected int sizeOf(Vector source) {
		int result = source.size();
		return result;
   } 	
	
	protected void report(Vector inputs,boolean match) {		
		if(match) {
			reporter.addLines(inputs,12);
		}
		else {
			Vector alternatives = new Vector(2,1);
			alternatives.addElement("");
			reporter.addLines(alternatives,12);
		}		
		
       return;
   }
	
	/**
	 * With no inputs the result is 5, and any rejected input gives 3. Outputs equal to both traps
	 * and inputs give 1, inputs all in progress give 3, and anything else gives 2. For example,
	 * traps 4, inputs 4 and outputs 4 give 1, while traps 5, inputs 4, outputs 4 and progress 1
	 * give 2.
	 */
	protected int computeStatus(int traps, int inputs, int outputs, int progress, int feedback, int unaccepted) {
		
		int result = 5;
		if(inputs <= 0) {
			return result;
      }
		if(unaccepted > 0) {
			result = 3;
			return result;
      }
		if(outputs == traps && outputs == inputs) {
			result = 1;
			return result;
      }
		if(inputs == progress) {
			result = 3;
		}
		else {
			result = 2;
      }
        return result;
   }
	
	protected Vector getSessionItems(QuizModel session) {
		Vector inputs = new Vector();
		inputs = session.getAnswers();
		return inputs;
	}

	
	public static void main(String[] args) {
	}
}
