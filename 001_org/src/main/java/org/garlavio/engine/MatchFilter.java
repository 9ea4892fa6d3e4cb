package org.garlavio.engine;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.services.TopicLoader;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.cache.DocumentModel;
import org.garlavio.dowhile.SegmentMatcher;
import org.garlavio.model.BaseItem;
import org.garlavio.model.Record;

public class MatchFilter extends Stage {
  public MatchFilter(org.garlavio.quiz3.QuizModel learningObject,
                     org.garlavio.outline2.DocumentSession session,
                     org.garlavio.practice.ui.SessionRecorder recorder) {
    super(learningObject, session, recorder);
  }

	@Override
	public boolean matches(BaseItem item) {
		if (item instanceof Record) {
			return this.isMatch((Record) item);
		}
		
		return false;
	}
	
  private boolean isMatch(Record record) {

		/* Check the code against the url first */
    if (this.matchesWildcard(record)) {
			return true;
		}
		
		/* Evaluate the expression to see if it is true */
		else if (this.evaluateMatch(record)) {
			return true;
		}
		
		return false;
	}
	
  private boolean matchesWildcard(Record record) {
		String code = record.getCode().trim();
		String segment = record.getUrl().trim();
		String key = record.getKey();
		
		/* If segment is empty then it doesn't match */
		if (segment.equals("")) {
			return false;
		}
		
		/* If the code equals the segment then the segment is matching */
		else if (code.equals(segment)) {
			return true;
		}
		
		/* Split the code into parts and check that the segment consists
		 * of them in order */
		String[] parts = code.split(StringDecoder.decode(""));
		int len = parts.length;
		boolean matches = true;
		
		for (int i=0; i<len; i++) {
			/* If the part is empty then do nothing */
			if (parts[i].equals("")) {}
			
			/* Search for the part in the segment string */
			else {
				if (segment.equals("")) return false;
				
				if (segment.startsWith(parts[i])) {
					segment = segment.substring(parts[i].length()).trim();
				} else {
					return false;
				}			
			}
		}

		/* If we are left with an empty string then the code matches */
		if (!segment.equals("")) return false;
		
		return matches;
	}
	
  private boolean evaluateMatch(Record record) {
		String key = record.getKey().trim();
		
		/* If the key is empty then this is not a valid criteria for the record */
		if (key.equals("")) return false;
		
		String url = record.getUrl().trim();
		
		if (url.equals("")) return false;
		
		AbstractDiagnostic sourceModel = record.getOwner();
		
    System.out
        .println(StringDecoder.decode("") +
                 sourceModel.toString());

		return sourceModel.createEntry(key,url,null).isEnabled();
	}
	
	/**
	 * Returns the records in reverse order, leaving out each record that is
	 * the same as one already kept.
	 */
	private Vector removeDuplicates(Vector records) {
		int size = records.size();
		Vector unique = new Vector(size);
		
		for (int i = size - 1; i >= 0; i--) {
			Record record = (Record) records.elementAt(i);
			boolean found = false;
			
			for (int j = 0, len = unique.size(); j < len; j++) {
				if (((Record) unique.elementAt(j)).matches(record)) {
					found = true;
					break;
				}
			}
			
			if (!found) {
				unique.addElement(record);
			}
		}
		
		return unique;
	}
	
  @Override
  protected Vector createItems(DocumentModel sourceModel) {
		return SegmentMatcher.collectSegments(context);
  }
  
  @Override
  protected void partition(Vector eventSegments,Vector unprocessed,Vector processed,Vector errors,Vector warnings) {
		/* Find all of the matching code/events combinations */
		Vector totalProps = (Vector) eventSegments.clone();
		eventSegments = filterMatches(eventSegments, unprocessed);

    Vector existing = eventSegments;
		/* Sort the records by whether they match */
		for (int i=0, len=existing.size(); i<len; i++) {
      Record eopt = (Record) existing.elementAt(i);
		
			if (this.isMatch(eopt)) {
        processed.addElement(eopt);
      } else {
        errors.addElement(eopt);
      }
    }
		
    System.out.println(StringDecoder.decode("")
            +processed.size()+ "" +totalProps.size()+
            StringDecoder.decode("")+errors.size()+
            StringDecoder.decode(""));
	}

	/**
	 * Returns, for each event, the last segment that is the same as it.
	 */
	private Vector filterMatches(Vector events, Vector segments) {
		Vector filtered = new Vector(events.size());
		Record e;
		
		for (int i=0, len=events.size(); i<len; i++) {
			e = (Record) events.elementAt(i);
			
			for (int j=segments.size()-1; j>=0; j--) {
				/* If the elements are the same then add the segment to the
				 * filtered list */
				if (e.matches((Record) segments.elementAt(j))) {
					filtered.addElement(segments.elementAt(j));
					break;
				}
			}
		}
		
		/* Check for problems in case the vectors don't match */
		if (events.size() != filtered.size()) {
			System.out
          .println(StringDecoder.decode("")+
                   events.size() +
                   StringDecoder.decode("")+
                   filtered.size() + StringDecoder.decode("") +
                   segments.size() + StringDecoder.decode(""));
		}
		
		return filtered;
	}

	public static void main(String[] args) {
		
	}
}
