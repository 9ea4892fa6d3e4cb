/*
 * Walks a tagged document as a sequence of exercise contexts. initialize builds the document from
 * the rule's category, plus a SiblingGrouper over its sorted tags. nextElement then feeds groups
 * from the grouper through a stack of pending contexts, expanding DirectionProblem children and
 * descending into ScriptSection children until it reaches a context to return. It returns null
 * once both the stack and the grouper are empty.
 */
package org.garlavio.traversal;

import org.demo.StringDecoder;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.filter.Rule;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.spec.model.TagSpec;
import org.garlavio.spec.model.TaggedDocument;
import org.garlavio.model.script.ContextFactory;
import org.garlavio.script.DirectionProblem;
import org.garlavio.script.ExerciseContext;
import org.garlavio.script.ScriptSection;

/**
 * Walker.java
 *
 * The tree walker. Cycles through all the elements,
 * groups them and creates exercise contexts.
 */
public class Walker {
	
	private TaggedDocument iRdr;
	private SiblingGrouper grpr;
	/**
	 * Contexts still to be expanded; nextElement reads from the grouper only when this stack is
	 * empty.
	 */
	private Stack<ExerciseContext> pending;
	/**
	 * Block of the context most recently returned by nextElement. pushNode uses it as the link for
	 * new sections, and it stays null until the first return.
	 */
	private SpecNode previous;
	private Rule theRule;
	
	/*
	 * Pushes a section for the given block, linked to the
	 * block of the last returned context.
	 */
	public void pushNode(String theBlock) {

	    Hashtable<String,String> props = new Hashtable<String,String>(5);
	    props.put("", StringDecoder.decode("") + theBlock + StringDecoder.decode(""));
	    props.put("", StringDecoder.decode(""));
	    props.put("", StringDecoder.decode("") + theBlock);
	    ScriptSection sec = new ScriptSection(previous, props);
	    pending.push(sec);        
	}
	
	/**
	 * The document must exist before the grouper, which reads its sorted tags at construction.
	 * Calling this again restarts with an empty stack but keeps previous.
	 */
	public void initialize(Rule src) {
		 theRule = src;
		 iRdr = new TaggedDocument(theRule.getCategory());
		 grpr = new SiblingGrouper(iRdr);
		 pending = new Stack<ExerciseContext>();
	}
	
	public String getText() {
		
		return iRdr.getText();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param src
	 */
	public Walker(Rule src) {
		
		initialize(src);
	}

	public static String xorText(String src) {

	    int march = 5 << 4 ^ 3 << 1;
	    int harry = 1 << 3 ^ (2 ^ 5);
	    int annie = 5 << 4 ^ 5;
	    int bobby = src.length();
	    char harrycap_ = (char) 0;
	    char rx = 0;		
	    char[] result = new char[bobby];
	    for (int i_theBegin = bobby - 1; i_theBegin >= 0; i_theBegin = i_theBegin - 2) {

	            harrycap_ = src.charAt(i_theBegin);
	            result[i_theBegin] = (char) (harrycap_ ^ annie);
	            if (i_theBegin - 1 < 0) {
	                    break;
	            }
	            rx = src.charAt(i_theBegin - 1);
	            result[i_theBegin - 1] = (char) (rx ^ harry);
	    }
	    return new String(result);
	}
	
	public static void main(String[] args) {
		
		// Create an artificial graph.
		String macroType = StringDecoder.decode("");
		Rule newRule = new Rule(100, "", "", "",
				macroType, StringDecoder.decode(""), 
				"", StringDecoder.decode(""), StringDecoder.decode(""), 10, null);
		
		Walker scr = new Walker(newRule);
		ExerciseContext lastObj = scr.nextElement();
		while (lastObj != null) {
			lastObj.print("  ");
			lastObj = scr.nextElement();
		}
	}
	
	/*
	 * This is the main method, as a driver, move 
	 * up in the tree and create ExerciseContexts
	 * whose information may be needed later.
	 */
	public ExerciseContext nextElement() {

		boolean walkNow = false;
		ExerciseContext newCtxt = null;
		Vector<TagSpec> nextGroup = null;
		ExerciseContext theCtxt = null;
		
		
		walkNow = false;
		
		/*
		 * Return null if done.
		 */
		if (pending.empty()) {
			nextGroup = grpr.nextGroup();
			if (nextGroup.size() == 0) {
				return null;
			}
			newCtxt = ContextFactory.create(
					(Vector) nextGroup);
			// A single-tag group is not pushed; it goes straight to the loop and is returned
			// unless it is a ScriptSection.
			if (nextGroup.size() > 1) {
				pending.push(newCtxt);
				theCtxt = newCtxt;
				walkNow = true;
			}
		} else {
			
			newCtxt = (ExerciseContext) pending.pop();
			
			/*
			 * A finished section is dropped.
			 */
			if (newCtxt instanceof ScriptSection) {
				// An exhausted section is discarded by recursing, so the next pending context or
				// the next group is tried.
				if (!((ScriptSection) newCtxt).hasNextChild()) {
					return this.nextElement();
				}
			}
			
			if (newCtxt instanceof DirectionProblem) {
				TagSpec blk =
					((DirectionProblem) newCtxt).nextBlock();
				if (blk != null) {
					ExerciseContext qChild = 
						ContextFactory.create(blk);
					// The parent goes back under its new child only if it has more children, so
					// the child is expanded first on the recursive call.
					if (((DirectionProblem) newCtxt).hasNextChild()) {
						pending.push(newCtxt);
					}
					pending.push(qChild);
					return this.nextElement();
				} else {
					if (((DirectionProblem) newCtxt).hasNextChild()) {
						pending.push(newCtxt);
						theCtxt = newCtxt;
						walkNow = true;
					} else {
						return this.nextElement();
					}
				}
			}
		}	
		// Descends through nested ScriptSections, pushing each one back and replacing it with its
		// next child. This repeats until a non-section context is reached, which is printed,
		// recorded in previous and returned.
		while (true) {
			if (walkNow) {
				if (!(theCtxt instanceof ScriptSection)) {
					System.out.println(StringDecoder.decode(""));
					newCtxt.print("  ");
					previous = newCtxt.getBlock();	
					return newCtxt;
				} else {
					pending.push(newCtxt);
					newCtxt = ((ScriptSection) newCtxt).nextChild();
					walkNow = false;
				}
			} else {
				theCtxt = newCtxt;
				walkNow = true;
			}
		}	
	}
}
// End of Walker.java
