/*
 * A Stage that handles only org.garlavio.model.Element items, taking its items from the context's
 * entries. partition pairs path records with event records through sameAs and sorts the leftovers.
 * evaluateRecord sends groups of elements to the session through recordAll, which normalizes each
 * path and calls applyAction with a bind code. The result value chooses which extra groups from
 * the sheet are recorded. getStateResults returns the children of any LinkEntry entries, and the
 * current frame when there are none.
 */
package org.garlavio.engine;

import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.model.BaseItem;
import org.garlavio.parsons.support.TutorSettings;

/**
 *
 * <p>ExclusionFilter</p>
 *
 */
public class ExclusionFilter extends Stage {
	public ExclusionFilter(org.garlavio.quiz3.QuizModel learningObject,
                           org.garlavio.outline2.DocumentSession session,
                           org.garlavio.practice.ui.SessionRecorder recorder) {
		super(learningObject, session, recorder);
	}
	
	@Override
	public boolean matches(BaseItem item) {
		// This stage never reports a match; accepts alone decides which items it handles.
		return false;
	}
	
	@Override
	protected boolean accepts(BaseItem item) {
		return (item instanceof org.garlavio.model.Element);
	} 
	
	@Override
	protected Vector createItems(org.garlavio.cache.DocumentModel model) {
		// The model argument is ignored; items come from the shared context.
		return context.getAllEntries();
	}
	
	@Override
	protected void partition(Vector eventRecords, Vector pathRecords, 
			Vector cMatchPath, Vector cIgnorePath, Vector pIgnorePath) {
		
		// Removals below work on shallow copies, so the caller's two vectors keep their contents.
		Vector match_records = (Vector) eventRecords.clone();
        Vector ignore_records = (Vector) pathRecords.clone();

		int iEnd = match_records.size();
		int jEnd = ignore_records.size();
		
		// Greedy pairing: each path record takes the first remaining event record it is sameAs,
		// and both are removed so neither is paired twice. For example, with paths [P1,P2] both
		// sameAs the single event E1, P1 pairs with E1 and P2 falls to cIgnorePath.
		for (int j = 0; j < jEnd; j++) {			
			for (int i = 0; i < iEnd; i++) {
				if (((org.garlavio.model.Element) ignore_records.elementAt(j)).sameAs((org.garlavio.model.Element) match_records.elementAt(i))) {
	                cMatchPath.addElement(ignore_records.elementAt(j));
					
	                ignore_records.removeElementAt(j);
	                // Decrementing j and jEnd makes the path record that shifted into slot j the
	                // next one tested.
	                j--;  	
	                jEnd--;
	                
		            match_records.removeElementAt(i);
	                i--;
	                // Shrinking iEnd keeps later passes inside the shortened event copy.
	                iEnd--;
	                
	                break;	
				} 
			}
		}
		
        /* The path records left without a match */
        for (int j = 0, jlen = ignore_records.size(); j < jlen; j ++) {
            cIgnorePath.addElement(ignore_records.elementAt(j));
		}
		// Only the local copy is cleared.
		ignore_records.removeAllElements();
		
        /* The event records left without a match */
		for (int i = 0, ilen = match_records.size(); i < ilen; i ++) {
            pIgnorePath.addElement(match_records.elementAt(i));
		}
	}
	
	@Override
	protected void evaluateRecord(ItemRecord sheet, Vector selections, Vector missing,
			Vector matched, Vector unmatched, Vector leftover, int result) {
		// Every selection is first recorded with bind 0. The missing parameter is then replaced by
		// the sheet texts that match no selection path.
		this.recordAll(selections, 0);
		missing = this.findUnmatched(ItemRecord.splitAndExpand(sheet.getText()), selections);
		
		// For result 5, the selections and missing texts are recorded and the method returns, so
		// matched, unmatched and leftover are never recorded.
		if (result == 5) {
			this.recordAll(selections, result);
			// super.recordAll calls Stage's own version and bypasses the path-normalizing override
			// below.
			super.recordAll(missing, 0);
			super.recordAll(missing, result);
			return;
		}
		
		// For any other result, matched, unmatched and leftover are recorded with codes 1, 3 and
		// 4. Only results 1 and 3 add further groups.
		this.recordAll(matched, 1);
		this.recordAll(unmatched, 3);
		this.recordAll(leftover, 4);
		
		if (result == 1) {
			super.recordAll(missing, 0);
			super.recordAll(missing, result);
			// For result 1, the code texts that match no matched element are recorded with bind 0
			// and then with bind 1.
			selections = ItemRecord.splitAndExpand(sheet.getCode());
			leftover = this.findUnmatched(selections, matched);
			super.recordAll(leftover, 0);
			super.recordAll(leftover, result);
			return;
		}
		
		if (result == 3) {
			// For result 3, the subject texts that match no unmatched element are recorded with
			// bind 0 and then with bind 3.
			selections = ItemRecord.splitAndExpand(sheet.getSubject());
			leftover = this.findUnmatched(selections, unmatched);
			super.recordAll(leftover, 0);
			super.recordAll(leftover, result);
		}
	}
    
	@Override
	protected Vector getStateResults() {
		int j = 0;
		Vector vArray = new Vector(5, 2);
		Vector entries = context.getAllEntries();
		int jEnd = entries.size();
		
        /* Get all the choice records found by searching through */
        for (; j < jEnd; j ++) {
			if (entries.elementAt(j) instanceof org.garlavio.model.LinkEntry) {
				vArray.addAll(((org.garlavio.model.LinkEntry) entries.elementAt(j)).getChildren());
			}
		}
		
		// The LinkEntry children take precedence; the state's current frame is used only when no
		// such child exists.
		if (vArray.size() > 0) {
			return vArray;
		} else  {
			return  state.currentFrame();
		}
	}
	
	@Override
	protected void recordAll(Vector choices, int bind) {
		int i = 0;
		int iEnd = choices.size();
		
		for (; i < iEnd; i ++) {
			String tc = ((org.garlavio.model.Element) choices.elementAt(i)).getPath();
            /* Normalize the path before recording it */
            String attemptKey = org.garlavio.format.ComponentFactory.getDefault().normalizeText(tc);
			
            // Each element is recorded under its normalized path, so paths that differ only before
            // normalization share one key.
            super.session.applyAction(attemptKey, bind);
			// The debug line is printed only when the student-model flag is set.
			if (TutorSettings.defaultOpenStudentModel) {
				System.out.println(((org.garlavio.model.Element) choices.elementAt(i)).getPath() + org.garlavio.regex.Section.decodeString("") + bind);
			}
		}
	}
	
	/**
	 * Returns the texts whose normalized form equals, ignoring case, none of
	 * the normalized paths of the given choices.
	 */
	protected Vector findUnmatched(Vector texts, Vector choices) {
		Vector unmatched = new Vector(2, 1);
		
		// An empty choices vector gives an empty result, not every text.
		if (texts.size() <= 0) {
			return unmatched;
		}
		if (choices.size() <= 0) {
			return unmatched;
		}
		
		org.garlavio.format.AbstractTokenizer normalizer = org.garlavio.format.ComponentFactory.getDefault();
		
		Vector textNames = new Vector(2, 1);
		int textCount = texts.size();
		
		for (int i = 0; i < textCount; i++) {
			String text = normalizer.normalizeText((String) texts.elementAt(i));
			int lastIndex = text.lastIndexOf("");
			textNames.addElement(text.substring(1 + lastIndex));
		}
		
		Vector choicePaths = new Vector(2, 1);
		int choiceCount = choices.size();
		
		for (int i = 0; i < choiceCount; i++) {
			String path = ((org.garlavio.model.Element) choices.elementAt(i)).getPath();
			choicePaths.addElement(normalizer.normalizeText(path));
		}
		
		// Each text is compared with every choice path. The original texts are returned in input
		// order, not their normalized names.
		for (int i = 0; i < textCount; i++) {
			boolean found = false;
			String name = (String) textNames.elementAt(i);
			
			for (int j = 0; j < choiceCount; j++) {
				if (name.equalsIgnoreCase((String) choicePaths.elementAt(j))) {
					found = true;
					break;
				}
			}
			
			if (!found) {
				unmatched.addElement(texts.elementAt(i));
			}
		}
		
		return unmatched;
	}
    
    public static void main(String[] args) {
        
    }
}
