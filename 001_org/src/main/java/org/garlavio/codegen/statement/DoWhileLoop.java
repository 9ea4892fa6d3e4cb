package org.garlavio.codegen.statement;

import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.outline.DocumentSet;

public class DoWhileLoop extends TaskParser {
	public static void main(String[] args) {
		new EntryCache();
		new Vector();
		new Vector();
		new Vector();
	}

	/**
	 * Retrieves the title associated with the current iterable grammar element.
	 * 
	 * @return the title of the do-while grammar element
	 */
	@Override
	public String getTitle() {
		return DocumentSet.unscramble("");
	}

	public DoWhileLoop(Scope scope, EntryCache snippets, String scanText, int diff_chars) {
		super(scope, snippets, scanText, diff_chars);
		// A depth of 3 marks this statement as a do-while loop.
		maxLoops = 3;
	}

	/**
	 * Collects the source lines of the loop.
	 * 
	 * @param outline the outline the lines are added to
	 * @param cache the current session
	 */
	@Override
	public void collect(Vector outline, Session cache)
	{
		super.collect(outline, cache);
	}

	/**
	 *  Evaluates the loop and, when the comparison yields two entries, adds them to the current frame and the marks.
	 *
	 *  @param  context The current environment.
	 *  @param  dom The current dom for rendering output.
	 *  @param  is_recovery Whether the dom context is in the middle of a recovery activity.
	 *
	 *  @return An outcome containing the return code and the line of the loop.
	 */
	@Override
	public Outcome evaluate(Session context, DocumentModel dom, boolean is_recovery) { 
		super.evaluate(context, dom, is_recovery);
		Vector report = SequenceComparator.buildDifferenceReport(loopCode, stepCode, keyword, condition, this);
		if (report.size() == 2) {
			dom.currentFrame().addElement(new TextItem(this, 51, (String)report.firstElement(), depthLevel));
			dom.getMarks().addElement(new Element(getTitle(), "do-while loop", (String)report.lastElement(), depthLevel));
		}

		return new Outcome(-10, depthLevel); 
	} 
}
