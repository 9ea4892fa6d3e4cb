/*
 * Turns a tagged prompt into a stream of exercise elements, one per nextNode call, ending with
 * null. The constructor's initialize call builds the document from the record's prompt, an
 * EntryBatcher over its tags, and an empty stack. nextNode serves stacked elements first and asks
 * the batcher for the next same-order group only when the stack is empty. Script steps are
 * descended into until a non-step element is reached. The node last returned becomes the parent of
 * steps that pushNode adds.
 */
package org.garlavio.batch;

import org.demo.StringDecoder;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.services.KnowledgeAttributes;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.spec.model.SpecNode;
import org.garlavio.spec.model.TagSpec;
import org.garlavio.spec.model.TaggedDocument;
import org.garlavio.spec.script.ElementFactory;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.spec.script.ScriptStep;
import org.garlavio.spec.script.TagSelection;

public class TreeWalker {
	/**
	 * Elements still to be revisited; the last one pushed is handled first.
	 */
	private Stack<ExerciseData> pending;
	private TaggedDocument source;
	private EntryBatcher batcher;
	private ItemRecord config;
	/**
	 * Spec node of the element nextNode returned most recently; it is null until the first return.
	 */
	private SpecNode lastNode;
	public static void main(String[] args) {
			String target = StringDecoder.decode("");
			ItemRecord config = new ItemRecord(100, "", ""
					, "", target, KnowledgeAttributes.unscramble(""),
					"", StringDecoder.decode(""), 
					KnowledgeAttributes.unscramble(""),
					10, null);
			TreeWalker walker = new TreeWalker(config);
			// Prints each element until nextNode signals the end by returning null.
			ExerciseData e = walker.nextNode();
			while (e != null) {
				e.printTree("  ");
				e = walker.nextNode();
			}
	}
	public TreeWalker(ItemRecord theConfig) {
		this.initialize(theConfig);
	}
    public void pushNode(String nodeName) {
    	Hashtable<String, String> params = new Hashtable(5);
    	String scribeName;
    	scribeName = "";
    	String prefix = StringDecoder.decode("");
    	prefix = prefix + nodeName + KnowledgeAttributes.unscramble("");
    	params.put(scribeName, prefix);
    	scribeName = "";
    	prefix = StringDecoder.decode("");
    	params.put(scribeName, prefix);
    	scribeName = "";
    	String leader = KnowledgeAttributes.unscramble("");
    	prefix = leader + nodeName;
    	params.put(scribeName, prefix);
    	// The step is attached to the last returned node, and the next nextNode call sees it
    	// before any new tag group.
    	ScriptStep step = new ScriptStep(lastNode, params);
    	pending.push(step);
    }

	public ExerciseData nextNode() {
		ExerciseData answer = null;
		boolean advance = true;
		ExerciseData active = null;
		if (!pending.empty()) {
			answer = pending.pop();
			if (answer instanceof ScriptStep) {
				// A step whose getAfter is false is dropped, and the walk moves on to the next
				// stack entry.
				if (!((ScriptStep)answer).getAfter()) {
					return this.nextNode();
				}
			}
			if (answer instanceof TagSelection) {
	    		// While the selection still yields a tag, the element built from it goes on top,
	    		// and the selection is kept beneath it only if getAfter is true.
	    		TagSpec choice = ((TagSelection)answer).takeSelected();
	    		if (choice != null) {
	    			ExerciseData alt = ElementFactory.buildFromTag(choice);
	    			if (((TagSelection)answer).getAfter()) {
	    				pending.push(answer);
	    			}
	    			pending.push(alt);
	    			return this.nextNode();
	    				
	    		}
	    		// An exhausted selection is discarded unless getAfter is true; in that case it
	    		// stays stacked and is itself returned below.
	    		if (!((TagSelection)answer).getAfter()) {
	    			return this.nextNode();
	    		}
	    		pending.push(answer);
	    		active = answer;
	    		advance = true;
			}
		} else {
			Vector<TagSpec> curr = batcher.nextGroup();
			if (curr.size() == 0) {
				return null;
			}
			answer = ElementFactory.buildFromList(curr);
			// A group with several tags also stays on the stack, so it is revisited after whatever
			// it yields.
			if (curr.size() > 1) {
				active = answer;
				pending.push(answer);
				advance = true;
			}
		}
		// descend through script steps until a non-step element is reached
		while (true) {
		// advance starts true on every path, so the first pass copies answer into active; after
		// that, each step is pushed back and replaced by its nextStep until a non-step comes up.
		if (advance) {
			active = answer;
			advance = false;
			 continue;
		}
		if (!(active instanceof ScriptStep)) {
			System.out.println(KnowledgeAttributes.unscramble(""));
			answer.printTree("  ");
			// Remembered so that later pushNode steps attach to this node.
			lastNode = answer.getSpecNode();
			return answer;
		}
		pending.push(answer);
		answer = ((ScriptStep)answer).nextStep();
		advance = true;
		}
	}
	public void initialize(ItemRecord theConfig) {
		config = theConfig;
		// Replaces the document, batcher and stack, so calling it again restarts the walk and
		// drops every pending element.
		source = new TaggedDocument(config.getPrompt());
		batcher = new EntryBatcher(source);
		pending = new Stack<ExerciseData>();
	}
		/**
		 * Decodes a string by XOR-ing its characters, from the end,
		 * alternately with two keys.
		 */
		public static String decode(String target) {
		    int upper = 1;
		    int shift = 4 << 3;
		    int mask = upper ^ shift;
		    upper = 5 << 4;
		    shift = 3;
		    int extra = upper ^ shift << 1;
		    shift = 2;
		    upper = 5;
		    mask = upper << 4 ^ (shift ^ upper) << 1;
		    shift = 4;
		    int lower = shift << 3 ^ 1;
		    int len = target.length();
		    char[] scheme = new char[len];
		    int i = len - 1;
		    int localHead = i;
		    int extra1;
		    char val;
		    // lower goes on the last character and every second one before it, mask on the others;
		    // the break stops odd lengths at index 0.
		    while (localHead >= 0) {
		        extra1 = localHead;
		        val = target.charAt(extra1);
		        localHead--;
		        scheme[extra1] = (char)(val ^ lower);
		        if (localHead < 0) break;
		        extra1 = localHead;
		        val = target.charAt(extra1);
		        localHead--;
		        scheme[extra1] = (char)(val ^ mask);
		    }
		    String result = new String(scheme);
		    return result;
		}
    public String describe() {
    	return source.getText();
    }
}
