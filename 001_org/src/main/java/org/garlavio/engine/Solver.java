/*
 * Runs a console loop that takes problems from a SequentialPlaylist, runs two Solver instances on
 * each problem and compares the snapshot lists their quiz sessions end up with. Each Solver keeps
 * a cache of Stage objects keyed by a resolved document title. prepareStage selects or builds a
 * stage and calls its init, and execute, getResults, getStageOutput, getOutputs and executeStep
 * then delegate to that current stage. The static builders turn one stage's results into test
 * input by one of five strategies, and dispatchItems feeds that input into a QuizModel chosen by
 * document title. Calling a delegating method before a prepareStage that found or built a stage
 * dereferences a null currentStage.
 */
package org.garlavio.engine;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.garlavio.answers.Answer;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.TreeNode;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.model.BaseItem;
import org.garlavio.model.Element;
import org.garlavio.nav.NodeLocator;
import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.net.client.DataTransport;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.player.SequentialPlaylist;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.Item;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;

public class Solver {	

	/**
	 * Prints a size message when the lengths differ, then compares only the common prefix with
	 * ScoreSnapshot.matches and prints both snapshots for each mismatch; with sizes 4 and 3 only
	 * indices 0 to 2 are checked. Every element must be a ScoreSnapshot or the cast throws
	 * ClassCastException.
	 */
	public static void compareVectors(Vector first, Vector second){
				
		int sizeSnapshots = first.size();				
		if( second.size() != sizeSnapshots ){
			System.out.println(StringDecoder.decode("") + sizeSnapshots + StringDecoder.decode("") + second.size());
		}

		for(int i = 0, n = Math.min(sizeSnapshots, second.size()); i < n; i++){
			if(!((ScoreSnapshot) first.elementAt(i)).matches((ScoreSnapshot) second.elementAt(i)) ){
				System.out.println(((ScoreSnapshot) first.elementAt(i)).toString());
				System.out.println(((ScoreSnapshot) second.elementAt(i)).toString());

			}

		}
	}
	
	/**
	 * The QuizModel passed to every stage this Solver builds.
	 */
	private QuizModel session;

	/**
	 * Parallel to stages: names[i] is the key that stages[i] was built for, so the two vectors
	 * must grow together.
	 */
	private Vector names;
	
	private SessionRecorder context;
	
	private Vector stages;
	
	/**
	 * Assigned only by prepareStage; every delegating method reads it.
	 */
	private Stage currentStage;

	
	
	/**
	 * Delegates to the current stage's matches, not to Stage.accepts, which is a separate
	 * protected hook.
	 */
	public boolean accepts(BaseItem msg) {
		boolean result = false;				
		result = currentStage.matches(msg);
		return result;		
	}   	
	
	public void execute() {				
		currentStage.execute();		
	}     	
	
	/**
	 * For strategy 5, dest starts as [source0, node0, node1, ...] and removing index 1 drops
	 * node0, so a 3-element source gives [source0, node1, node2] with the original length.
	 * Strategy 5 on an empty source throws NoSuchElementException from firstElement. An unknown
	 * strategy prints a message and returns an empty vector.
	 */
	public static Vector buildOutput(Vector source, int strategy) {
		
		Vector dest = new Vector();		
		
		int size = source.size();     		
		Vector indices = new Vector(size);
		
		for(int i = 0, n = size; i < n; i++) {
			ExpressionParser tempToken = new ExpressionParser(StringDecoder.decode("") + i, StringDecoder.decode(""));
			TreeNode tempNode = new TreeNode(tempToken,(i + 1));
			indices.addElement(tempNode);
		}
		
		dest = new Vector(2,1);
		// Strategies 1 and 2 both return this keepPlain result rather than the source elements
		// themselves.
		Vector content = DocumentModel.keepPlain(DocumentModel.copyAll(source));
		b:
		switch (strategy) {
		case 1: 
		case 2: 
			dest.addAll(content);
			break b;
		case 3:
			dest.addAll(source);
			break b;
		case 4: 			
			dest.addAll(indices);
			break b;
		case 5: 
			dest.add(source.firstElement());
			dest.addAll(indices);
			dest.removeElementAt(1);			
			break b;
		default:
			System.out.println(StringDecoder.decode(""));
      }
        return dest;
   }
	
	/**
	 * Both caches start empty, and currentStage stays null until prepareStage runs.
	 */
	public Solver(QuizModel session, SessionRecorder context) {
		this.session = session;
		this.context = context;		
		
		stages = new Vector(2,1);
		names = new Vector(2,1);
		
		
	}
	
	/**
	 * Strategy 1 returns an empty vector, 2 a single clone of Element.EMPTY, 3 all of source, 4
	 * the two fixed seeds, and 5 two elements: source's first element and the first seed. As in
	 * buildOutput, strategy 5 throws on an empty source.
	 */
	public static Vector buildSeeds(Vector source, int strategy) {	
		
		Vector dest = new Vector();

		Vector seeds = new Vector(2,1);
		seeds.addElement(new Item(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), 5));
		seeds.addElement(new Item(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), 13));
		
		dest = new Vector(2,1);
		b:
		switch (strategy) {
		case 1: 
			break b;
		case 2: 
			dest.addElement(Element.EMPTY.clone());
			break b;
		case 3:
			dest.addAll(source);
			break b;
		case 4: 			
			dest.addAll(seeds);
			break b;
		case 5: 
			dest.add(source.firstElement());
			dest.add(seeds.firstElement());
			break b;
		default:
			System.out.println(StringDecoder.decode(""));
      }
        return dest;
   }
	
	
	/**
	 * Mirrors buildSeeds with Answer objects: strategy 2 yields the shared Answer.NONE2 instance,
	 * not a clone.
	 */
	public static Vector buildVariants(Vector source, int strategy) {
		
		Vector dest = new Vector();
		
		Vector variants = new Vector(2,1);
		variants.addElement(new Answer(StringDecoder.decode(""),5));
		variants.addElement(new Answer(StringDecoder.decode(""),13));
		
		dest = new Vector(2,1);
		b:
		switch (strategy) {
		case 1: 
			break b;
		case 2: 
			dest.addElement(Answer.NONE2);
			break b;
		case 3:
			dest.addAll(source);
			break b;
		case 4: 
			dest.addAll(variants);
			break b;
		case 5: 
			dest.add(source.firstElement());
			dest.add(variants.firstElement());
			break b;
		default:
			System.out.println(StringDecoder.decode(""));
      }
        return dest;
   }
	
	/**
	 * A title equal to the first decoded value replaces the session's answers with the whole
	 * vector and returns. Other titles route each element by comparison: one branch casts it to
	 * Item for addResponse, another casts it to Answer for notifyAnswer. A title matching none of
	 * these leaves the session untouched.
	 */
	private static void dispatchItems(QuizModel session, ItemRecord doc, Vector source) {		
		String title = doc.getTitle(); 
		if(title.equals(StringDecoder.decode(""))) {			
			session.setAnswers(source);
			return;
		}
       for(int i = 0 , n = source.size(); i < n; i++) {
			if(title.equals("")) {
				Item menuItem = (Item) source.elementAt(i);				
				session.addResponse(menuItem);
			}
			else if(title.equals("")) {					
				session.notifyAnswer((Answer) source.elementAt(i),null,null);				
			}
		}	
				
   }
	
	/**
	 * Expects exactly two arguments, a model name and an integer session id; any other count
	 * prints usage lines and returns.
	 */
	public static void main(String[] args) {	
				
		boolean status;
		
		int n = 2;
		if(Array.getLength(args)!= n) {
			System.out.println(StringDecoder.decode(""));
			System.out.println(StringDecoder.decode(""));
			System.out.println(StringDecoder.decode(""));
			return;
		}
		
		String model = args[0];
				
		ReportInfo.heading = model;
		// A non-numeric second argument throws NumberFormatException here.
		int sessionId = Integer.parseInt(args[1]);
		SequentialPlaylist playlist = new SequentialPlaylist(model,null,sessionId);		
		NodeLocator locator = new NodeLocator("",model,null);
		
		QuizModel testSession1 = new QuizModel(locator);		
		QuizModel testSession2 = new QuizModel(locator);
		QuizModel testSession3 = new QuizModel(locator);		
			
		ReportInfo.status = 0;
		DataTransport client = new DataTransport();
		
		new SessionRecorder(client);
		SessionRecorder mockContext = new SessionRecorder(client);
		
		ItemRecord currentDoc = playlist.nextProblem();		
		DocumentSession realDoc = new DocumentSession(currentDoc);
		DocumentSession historicDoc = new DocumentSession(currentDoc);
		DocumentSession mockDoc = new DocumentSession(currentDoc);		
		
		// stageRunner1 works on testSession2 and stageRunner2 on testSession3, and both report
		// through the same mockContext.
		Solver stageRunner1 = new Solver(testSession2, mockContext);
		Solver stageRunner2 = new Solver(testSession3, mockContext);
		
		Vector historicOutputs;
		int strategy = 0;
		Vector testInputs = new Vector();
		Vector testOutputs = new Vector();
		Solver tempRunner = stageRunner2;

		// Seeding from the clock gives a different strategy sequence on each run.
		long timeSeed = new Date().getTime();
		Random randomNR = new Random(timeSeed);
		// prevStrategy starts at 0, which no draw below can equal, so the first draw is always
		// accepted.
		int prevStrategy = strategy;
		
		do {			
			tempRunner = stageRunner2;
			
			tempRunner.prepareStage(mockDoc);
			tempRunner.execute();
				            	
			testOutputs = (tempRunner.getResults());
			TextUtil.printBlock(StringDecoder.decode(""),testOutputs);	            
			System.out.println("");
			// pick a strategy different from the previous round
			methodPattern:
			do {
				// A draw of -17 becomes 17, 17 % 5 = 2, plus 1 gives strategy 3; a draw equal to
				// the previous round's strategy is redrawn.
				strategy = randomNR.nextInt();						
				strategy = Math.abs(strategy)%5 + 1;
				if(strategy == prevStrategy) {
					continue;
				}
				break methodPattern;
			}	while(true);
			prevStrategy = strategy;
			int aIndex = strategy;

			// The current document's title decides which builder turns stageRunner2's results into
			// inputs.
			testInputs = chooseBuilder(currentDoc,aIndex,testOutputs);				
			TextUtil.printBlock(StringDecoder.decode(""),testInputs);				
			System.out.println("");
						
			// The same inputs go into both sessions so that their stores can be compared after
			// stageRunner1 has run.
			dispatchItems(testSession1,currentDoc,testInputs);
			dispatchItems(testSession2,currentDoc,testInputs);
							            
		    stageRunner1.prepareStage(historicDoc);
		    stageRunner1.execute();            
		   	
            // This is the stage's messages vector from the execute just run.
            historicOutputs = stageRunner1.getStageOutput();				       
            TextUtil.printBlock(StringDecoder.decode(""),historicOutputs);	            
            System.out.println("");	            
            
           Vector operands = testSession1.getStore().toSnapshots();
           Vector reflections = testSession2.getStore().toSnapshots();
			compareVectors(operands,reflections);			 
			
			// The loop ends when the playlist is exhausted or the user answers no.
			if (playlist.isFinished())  {
				 break;
			}
			status = TextUtil.askYesNoStdin(StringDecoder.decode(""));
			if(!status) {
				break;
			}

			// All three DocumentSession wrappers are pointed at the new problem, so the next
			// prepareStage calls read its title.
			currentDoc = playlist.nextProblem();
			realDoc.setDocument(currentDoc);
			historicDoc.setDocument(currentDoc);
			mockDoc.setDocument(currentDoc);
					
		}				
		while (true);		
				        
		System.out.println(StringDecoder.decode(""));
        testSession1.refreshStore();
        
        System.out.println(StringDecoder.decode(""));
		testSession2.refreshStore();
								        			
	}   	
	
	public Vector getStageOutput() {
		Vector result = new Vector();
		result = currentStage.getMessages();		
		return result;		
	}  

	/**
	 * Walks the string from its last character backwards, XOR-ing the
	 * characters alternately with two fixed keys.
	 */
	static public String decodeString(String input) {
		// Applying the method to its own output returns the original string, since XOR with the
		// same key undoes itself. Empty input skips the loop and yields a zero-length string.
		String result = "";
		int len = input.length();
		int pos = len - 1;
		char temp;
		char[] output = new char[len];
		// Shift binds tighter than XOR, so this is (2 << 3) ^ 3 = 19.
		int key = 2 << 3 ^ 3;		
		int endKey = 1;
		// Keys are assigned by distance from the end: for length 3, index 2 gets 19, index 1 gets
		// 1, and index 0 gets 19. The break inside the loop stops odd lengths after their last
		// single character.
		for(int i = pos; i >= 0; i = pos) {			
			int temp1 = pos--;			
			temp = input.charAt(temp1);
			temp ^= key;
			output[temp1] = temp;
			if(pos < 0) {
				break;
			}
			temp1 = pos--;
			temp = input.charAt(temp1);
			temp ^= endKey;
			output[temp1] = temp;

		}
		
		result = new String(output);
		return result;
	}  
	
	/**
	 * Returns the vector the stage's ResultCache produced at the end of its last execute.
	 */
	public Vector getOutputs() {		
		return currentStage.getOutputs();		
	}		
	
	/**
	 * Records the document's items under the given type without partitioning answers or adding a
	 * Score.
	 */
	public void executeStep(int index) {
		currentStage.runWith(index);
	}
	
	/**
	 * Asks the current stage for its expected items via createItems on its DocumentModel.
	 */
	public Vector getResults() {	
		
		Vector result = new Vector();
		result = currentStage.computeResults();
		return result;
  }
	
	/**
	 * Only the one decoded marker key is substituted, after the context's entries are consulted;
	 * any other title is returned unchanged and becomes the stage cache key.
	 */
	private String resolveKey(DocumentSession context, String key) {
		String result = "";
		if(key.equals(StringDecoder.decode(""))) {
			Vector tempItems = new Vector();
			tempItems = context.getAllEntries();
			if(tempItems.size() == 0 || ((Element) tempItems.firstElement()).sameAs(Element.EMPTY)) {
				result = "";
			}
			else {
				result = "";
			}
		}
		else {
			result = key;
		}			
		return result;
	}

	
	/**
	 * A title that matches none of the tests yields an empty vector.
	 */
	private static Vector chooseBuilder(ItemRecord sourceDoc,int strategy, Vector items) {		
		
		Vector result = new Vector(2,1);
		String forkTag = sourceDoc.getTitle();
		if(forkTag.equals("")) {
			result = buildSeeds(items,strategy);
		}
		else if(forkTag.equals("")) {
			result = buildVariants(items,strategy);
		}
		else if(forkTag.equals(StringDecoder.decode(""))) {
			result = buildOutput(items, strategy);
		}
		return result;
	}
	
	/**
	 * Looks up the resolved key case-insensitively among cached names and reuses that stage if
	 * found. Otherwise it builds a stage by exact key match and appends it to both vectors, so the
	 * old size is the new stage's index. For example, names [a, b] with key B reuses index 1, and
	 * key c builds and stores index 2. An unknown key prints a message and leaves currentStage as
	 * it was.
	 */
	public void prepareStage(DocumentSession context) {		
		
		boolean done = false;
		String key = context.getWorkingDoc().getTitle();
		
		key = resolveKey(context, key);		
		int cacheIndex = names.size();
		int i, n ;				
		for(i = 0 , n = cacheIndex; i < n; i++) {
			if(key.equalsIgnoreCase((String)names.elementAt(i))) {
				done = true;
				cacheIndex = i;
				break;
			}
		}		
		// cacheIndex is still n only when the search found nothing.
		if(cacheIndex >= n) {
			Stage tempStage = null;
			if(key.equals("")) {
				ExclusionFilter filter = new ExclusionFilter(session,context,this.context);
				tempStage = filter;				
			}
			else if(key.equals("")) {
				RuleBasedTutor tutor = new RuleBasedTutor(session,context,this.context);
				tempStage = tutor;
			}
			else if(key.equals(StringDecoder.decode(""))) {
				AnswerComparator timer = new AnswerComparator(session,context,this.context);				
				tempStage = timer;
			}
			else if(key.equals(StringDecoder.decode(""))) {
				MatchFilter collector = new MatchFilter(session,context,this.context);				
				tempStage = collector;
			}
			else if(key.equals(StringDecoder.decode("")) || key.equals(StringDecoder.decode("") ) ) {
				// With feedback type 2 the stage reports recorder events as its messages;
				// otherwise a plain MatchFilter is used.
				if(TutorSettings.defaultFeedbackType == 2) {
					StringListStage collector = new StringListStage(session,context,this.context);						
					tempStage = collector;
				}
				else {
					MatchFilter collector = new MatchFilter(session,context,this.context);
					tempStage = collector;
				}
			}			
			else if(key.equals(StringDecoder.decode(""))) {{
				ControlFlowTutor tutor = new ControlFlowTutor(session,context,this.context);
				tempStage = tutor;
			} // end of if ()
				
			} // end of if ()
			else if(key.equals(StringDecoder.decode(""))) {{
				PassThroughTutor tutor = new PassThroughTutor(session,context,this.context);
				tempStage = tutor;
			} // end of if ()
				
			} // end of if ()
			else {
				System.out.println(StringDecoder.decode("")+key);
			} // end of if-else
				
			if(tempStage != null ) {
				done = true;
				stages.addElement(tempStage);
				names.addElement(key);
			}
		}
		
		if(done) {
			// init runs on every call, including for a reused stage, so its session state and
			// DocumentModel are reset each time.
			currentStage = (Stage) stages.elementAt(cacheIndex);
			currentStage.init();
		}		
	}
}
