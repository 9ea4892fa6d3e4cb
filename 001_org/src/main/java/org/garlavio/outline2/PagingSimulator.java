/*
 * Simulates edits to a list of page frames held by an OutlineCounter, logs each edit and its
 * feedback to a SessionRecorder, and returns a Notice describing it. configure builds everything
 * from one ItemRecord: a candidates list and an entries list, each with the index array parsed
 * from a record's code, the frames, and a tracker list that receives elements pushed out or copied
 * from the frames. The dropPage, replacePage, updateFrame, assignPage and insertPage methods
 * branch on the static TutorSettings.defaultFeedbackType to decide which feedback lines to write
 * and whether the edit is applied. replacePage, and updateFrame under types 1 and 2, copy the
 * frames into snapshots after applying. configure must run before any edit, and the constructor
 * does so.
 */
package org.garlavio.outline2;

import org.demo.StringDecoder;
import static org.demo.StringDecoder.decode;

import java.util.Iterator;
import java.util.Vector;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.text.TextUtil;
import org.garlavio.model.Notice;
import org.garlavio.model.Element;
import org.garlavio.parsons.support.TutorSettings;

/**
 *   This class simulates a series of operations on page frames.
 */
public class PagingSimulator {

	//-------------------------------------------
	// Instance variables
	//-------------------------------------------

	private ItemRecord    config;
    /**
     * Items filled from secondarySelector, built on a clone of the record whose explanation is set
     * to the record's text; the count checks and framesMatchEntries compare frames against this
     * list.
     */
    private Vector<Element> entries;
    /**
     * Live vector handed to tracker.setItems; configure and reset replace it with a new empty
     * vector rather than clearing it.
     */
    private Vector<Element> trace;
    /**
     * Values from parseIndices, read as 1-based positions into entries by matchesCandidate and
     * compared directly with entry depths by matchesAnyEntry.
     */
    private int[] selectedIndices;      //indexes for entries
    /**
     * Each element is a copy of the frames taken by saveSnapshot after an applied edit; configure
     * starts a new vector and reset leaves it as is.
     */
    private Vector<Vector<Element>> snapshots;
    private OutlineCounter frames;

    /**
     * Values from parseIndices over candidates, read by isCandidate as 1-based positions into
     * candidates.
     */
    private int[]         candidateIndices;
    private Vector<Element> candidates;


	/**
	 * Holds elements removed from or copied out of the frames; insertPage moves them back into the
	 * frames.
	 */
	private ItemList tracker;
	private DocumentSession auxSelector;
    private DocumentSession secondarySelector;

	//-------------------------------------------
	// Constructor and initializations
	//-------------------------------------------

    /**
	  *   Create a simulator and configure it for the given record.
	  */

    public PagingSimulator(ItemRecord c){
        // Every field is set up by configure, so a simulator is usable as soon as it is
        // constructed.
        this.configure(c);
    }

    /**
	  *   Set up ready framework for simulation.
     */

    public void configure(ItemRecord c){
		// Sessions and counters are created on the first call and re-pointed with setDocument on
		// later calls, so the objects returned by the getters stay the same across
		// reconfiguration.
		this.config = c;

        if(auxSelector==null) {
            auxSelector = new DocumentSession(c);
        }
        else {
            auxSelector.setDocument(c);
        }
        candidates = new Vector(10,5);
        auxSelector.fillItems(candidates);
        // Parses the record's code against the candidates just filled, so the indices line up with
        // this list's order.
        this.candidateIndices = parseIndices(candidates,c.getCode());

        // TutorSettings.counter is shared static state; it is set to 3 while the frames, secondary
        // selector and tracker are built and restored afterwards, so other readers see their old
        // value.
        int oldType = TutorSettings.counter;
        TutorSettings.counter = 3;

		if(frames==null) {
			frames= new OutlineCounter(c);
		}
		else {
			frames.setDocument(c);
		}

        // The clone lets entries be filled from a record whose explanation holds the original's
        // text without changing the record the other sessions use.
        ItemRecord c2 = (ItemRecord)c.clone();
        c2.setExplanation(c.getText());
        if(secondarySelector==null) {
          secondarySelector = new DocumentSession(c2);
        }
        else {
          secondarySelector.setDocument(c2);
        }

        entries= new Vector(10,5);
        secondarySelector.fillItems(entries);
        this.selectedIndices = parseIndices(entries,c2.getCode());

		if(tracker == null) {
            tracker= new ItemList(c);
        }
        else {
            tracker.setDocument(c);
        }
        trace = new Vector(10,2);
        tracker.setItems(trace);

        TutorSettings.counter = oldType;
        // Earlier snapshots are discarded whenever the simulator is reconfigured.
        snapshots = new Vector();
	}


	public void reset() {
	    System.out.println(StringDecoder.decode(""));
        // Rebuilds the frames and tracker from the stored config with the counter at 3, as
        // configure does; entries, candidates, their indices and snapshots are kept.
        int q = TutorSettings.counter;
        TutorSettings.counter = 3;

        frames.setDocument(config);

		tracker.setDocument(config);
        trace = new Vector(10,2);
        tracker.setItems(trace);

        TutorSettings.counter = q;

    }

    /**
     *  Parse the index spec in code against the prefixes of items
     *  and collect the depths of the flagged items.
     */

    private int[] parseIndices(Vector<Element> items, String code){
        // Walks items in order and consumes code from its front; for each item, whether its depth
        // is recorded depends on the dup flag set from the leading characters of the remaining
        // code.
        code = code.trim();
        Vector tem = new Vector(items.size());
        boolean dup = false;
        for(Iterator i=items.iterator(); i.hasNext();){
            Element el = (Element)i.next();
            String pre = el.getPrefix().trim();

            if(code.startsWith("")){
                if(code.substring(1).startsWith("")){
                    dup=true;
                    code = code.substring(2).trim();
                }
                else{
                    dup=false;
                    code = code.substring(1).trim();
                }
            }

            // When the remaining code fits the item's prefix, adjustName advances it past that
            // prefix; otherwise a message is printed and the code is left as is for the next item.
            if(TextParser.matchesSpec(code,pre)){
                if(dup)
                    tem.add(new Integer(el.getDepth()));
                code = TextParser.adjustName(code,pre);
            }else{
                System.out.println(StringDecoder.decode("")+code+StringDecoder.decode("")+pre+StringDecoder.decode(""));
            }
        }
        // Copies the collected depths into an int array in item order; an empty item list gives an
        // empty array.
        int[] rr = new int[tem.size()];
        int cnt=0;
        for(Iterator i=tem.iterator(); i.hasNext(); cnt++){
          Integer j = (Integer)i.next();
          rr[cnt] = j.intValue();
        }
        return rr;
    }

    //-------------------------------------------
    // Update frames
    //-------------------------------------------

    /**
	  *   Remove the frame at index.
	  */

	public Notice dropPage(int index, SessionRecorder acts){
		// The text is read before any removal, so the Notice carries the dropped frame's text.
		String elstr = frames.getItemAt(index).getText();
		// Types 0 and 3 always remove; type 1 always removes but adds feedback first; type 2
		// removes only when isCandidate and hasDuplicate both hold, and otherwise only logs.
		switch(TutorSettings.defaultFeedbackType){
		case 0:
		case 3:
			acts.addEntry(StringDecoder.decode("")+index+
                                   StringDecoder.decode("")+elstr,12);
			frames.removeItem(index);
			break;
		case 1:
            if(isLoaded(index)){
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
            }
            else{
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
            }
            acts.addEntry(StringDecoder.decode("")+
                                index+StringDecoder.decode("")+elstr,12);
            if(hasDuplicate(index)){
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
            }
            frames.removeItem(index);
			break;

		case 2:
            if(isCandidate(index)){
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
                if(hasDuplicate(index)){
                	acts.addEntry(StringDecoder.decode("")
                                      +index+StringDecoder.decode("")+
                                      elstr,12);
                	acts.addEntry(StringDecoder.decode("")+
                                         index+StringDecoder.decode(""),16);
                	frames.removeItem(index);
                	break;
                }
                acts.addEntry(StringDecoder.decode("")+
                     index+StringDecoder.decode("")+
                     elstr,12);
                acts.addEntry(StringDecoder.decode(""),16);
                break;
            }
           	acts.addEntry(StringDecoder.decode("")+
                                 index+StringDecoder.decode("")
                                 +elstr,12);
        	acts.addEntry(StringDecoder.decode(""),16);
			break;
		default:
			break;
		}
		// Kind 2 is returned whatever the feedback type, including when type 2 or an unknown type
		// left the frames unchanged.
		return new Notice(2, index, elstr, -1, "");
	}

	/**
	  *   Check if frames hold fewer copies of the element at index
	  *   than the entries.
	  */

	private boolean hasDuplicate(int index){
		// Counts entries whose text equals the frame's text and compares with copies in the
		// frames: with "A" twice in entries and once in frames, 1 < 2 gives true.
		int cnt=0;
		String name = frames.getItemAt(index).getText();
		for(Iterator i=entries.iterator(); i.hasNext();){
			Element el = (Element)i.next();
			if(el.getText().equals(name)) cnt++;
		}
		if(frames.countMatching(name)<cnt)
        	return true;
        else
            return false;
	}

	/**
	  *   Add a duplicate instance of element at index as a new frame.
	  */

    public Notice replacePage(int index, SessionRecorder acts){
        // el is the frame's own element, not a copy, and it is both duplicated in the frames and
        // added to the tracker.
        Element el = frames.getItemAt(index);
        String elstr= el.getText();
        switch(TutorSettings.defaultFeedbackType){
        case 0:
        case 3:
            acts.addEntry(StringDecoder.decode("")+index+
                                   StringDecoder.decode("")+elstr,12);
            frames.duplicateItem(index);
            tracker.addItemAt(el,-1);
            saveSnapshot(acts);
            break;
        case 1:
            if(isLoaded(index)){
            	acts.addEntry(StringDecoder.decode("")+
                    index+StringDecoder.decode(""),16);
            }
            else{
            	acts.addEntry(StringDecoder.decode("")+
                                       index+StringDecoder.decode(""),16);
            }
            acts.addEntry(StringDecoder.decode("")+
                    index+StringDecoder.decode("")+elstr,12);

            // Checked before duplicateItem, so it compares the counts as they stood before the new
            // copy.
            if(hasExtraCopies(index)){
                acts.addEntry(StringDecoder.decode("")+index+
                                              StringDecoder.decode(""),16);
            }

            frames.duplicateItem(index);
            tracker.addItemAt(el,-1);
            saveSnapshot(acts);
            break;
        case 2:
            // Under type 2 the copy is made only when the frame is a candidate and the frames
            // already hold more copies than entries; otherwise only feedback is logged.
            if(isCandidate(index)){
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
                if(hasExtraCopies(index)){
                    acts.addEntry(StringDecoder.decode("")+
                                       index+StringDecoder.decode("")+elstr,12);
                    acts.addEntry(StringDecoder.decode("")+
                                        index+StringDecoder.decode(""),16);
                    frames.duplicateItem(index);
                    tracker.addItemAt(el,-1);
                    saveSnapshot(acts);
                    break;
                }
                acts.addEntry(StringDecoder.decode("")+
                                   index+StringDecoder.decode("")+elstr,12);
                acts.addEntry(StringDecoder.decode(""),16);
                break;
            }
    		acts.addEntry(StringDecoder.decode("")+
                               index+StringDecoder.decode("")+elstr,12);
            acts.addEntry(StringDecoder.decode(""),16);
            break;
        default:
            break;
		}
		// Kind 1 is returned even when no copy was made.
		return new Notice(1, index, elstr, -1, "");
    }

    /**
	  *   Replace the text of the frame at index with data, keeping
	  *   the old element in the tracker.
	  */

    public Notice updateFrame(int index, String data, SessionRecorder acts){
        // The clone keeps the old text for the tracker and the log, since the frame's own element
        // is then changed in place by setText.
        Element el = (Element)frames.getItemAt(index).clone();
        String elstr= el.getText();
        switch(TutorSettings.defaultFeedbackType){
        case 0:
        case 3:
            acts.addEntry(StringDecoder.decode("")+index+
                               StringDecoder.decode("")+elstr+
                               StringDecoder.decode("")+data+
                               StringDecoder.decode(""),12);
            // Types 0 and 3 apply the change without saving a snapshot; types 1 and 2 save one
            // after applying.
            tracker.addItemAt(el,-1);
            frames.getItemAt(index).setText(data);
            break;
        case 1:
            if(isLoaded(index)) {
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
            }else{
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
            }
            acts.addEntry(StringDecoder.decode("")+
                               index+StringDecoder.decode("")+elstr+
                               StringDecoder.decode("")+data+
                               StringDecoder.decode(""),12);

            if(matchesAnyEntry(data)){
                acts.addEntry(StringDecoder.decode(""),16);
            }
            tracker.addItemAt(el,-1);
            frames.getItemAt(index).setText(data);
            saveSnapshot(acts);
            break;
        case 2:
            // Under type 2 the text is replaced only when the frame is a candidate and data
            // matches an entry whose depth is selected; otherwise nothing changes.
            if(isCandidate(index)){
                acts.addEntry(StringDecoder.decode("")+index+
                        StringDecoder.decode(""),16);
                if(matchesAnyEntry(data)){
                    acts.addEntry(StringDecoder.decode("")+
                                           index+StringDecoder.decode("")+elstr+
                                           StringDecoder.decode("")+data+
                                           StringDecoder.decode(""),12);
                    acts.addEntry(StringDecoder.decode(""),16);
                    tracker.addItemAt(el,-1);
                    frames.getItemAt(index).setText(data);
                    saveSnapshot(acts);
                    break;
                }
                acts.addEntry(StringDecoder.decode(""),16);
                break;
            }
            acts.addEntry(StringDecoder.decode("")+
                                index,12);
            acts.addEntry(StringDecoder.decode(""),16);
            break;
        default:
            break;
		}
		return new Notice(4, index, elstr, -1, data);
    }

    /**
	  *   Check if frames hold fewer copies of phrase than the entries.
	  */

    private boolean isDuplicated(String phrase){
        // Same count check as hasDuplicate but for a given phrase: true when the frames hold fewer
        // copies of it than entries do.
        int cnt=0;
        for(Iterator i=entries.iterator(); i.hasNext();){
            Element el = (Element)i.next();
            if(el.getText().equals(phrase)) cnt++;
        }
        if(frames.countMatching(phrase)<cnt)
            return true;
        else
            return false;
    }

    /**
  	  *   Assign the frame at index to slot.
  	  */

    public Notice assignPage(int index, int slot, Vector<Notice> tracker, SessionRecorder acts){
		// The parameter named tracker is a Vector of notices and hides the field of that name
		// throughout this method.
		String elstr = frames.getItemAt(index).getText();
        switch(TutorSettings.defaultFeedbackType){
        case 0:
        case 3:
            acts.addEntry(StringDecoder.decode("")+index+
                    StringDecoder.decode("")+slot+
                    StringDecoder.decode("")+elstr,12);
            frames.moveItem(index,slot);
            break;
        case 1:
            if(isLoaded(index)){
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);
            }else{
                // For a frame that is not loaded, feedback is added only when no earlier notice of
                // kind 3, the kind this method returns, matches the text.
                if(!hasMatchingEntry(elstr,tracker)){
                    acts.addEntry(StringDecoder.decode("")+
                        index+StringDecoder.decode(""),16);
                }
            }
            acts.addEntry(StringDecoder.decode("")+
                index+StringDecoder.decode("")+slot+
                StringDecoder.decode("")+elstr,12);
            if(!matchesCandidate(index)){
                acts.addEntry(StringDecoder.decode("")+index+
                                            StringDecoder.decode(""),16);
            }
            frames.moveItem(index,slot);
            break;

        case 2:
            if(isCandidate(index)){
                acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode(""),16);

                if(1==TutorSettings.defaultFeedbackType){
                    acts.addEntry(StringDecoder.decode("")+index+
                        StringDecoder.decode("")+slot+
                        StringDecoder.decode("")+elstr,12);
                    if(!matchesCandidate(index)){
                        acts.addEntry(StringDecoder.decode("")+index+
                                                    StringDecoder.decode(""),16);
                    }
                    frames.moveItem(index,slot);
                    break;
                }
                if(matchesCandidate(index)){
                    acts.addEntry(StringDecoder.decode("")+index+
                                          StringDecoder.decode("")+slot+
                                          StringDecoder.decode("")+elstr,12);
                    frames.moveItem(index,slot);
                    break;
                }
                acts.addEntry(StringDecoder.decode("")+index,12);
                acts.addEntry(StringDecoder.decode(""),16);
                break;
            }
            // A frame that is not a candidate is still moved under type 2 when its text matches a
            // selected entry.
            if(matchesCandidate(index)){
            	acts.addEntry(StringDecoder.decode("")+
                                    index+StringDecoder.decode("")+slot+
                                    StringDecoder.decode("")+elstr,12);
                frames.moveItem(index,slot);
                break;
            }
            if(1==TutorSettings.defaultFeedbackType){
              	acts.addEntry(StringDecoder.decode("")+
                                   index+StringDecoder.decode("")+slot+
                                   StringDecoder.decode("")+elstr,12);
            	acts.addEntry(StringDecoder.decode(""),16);
                frames.moveItem(index,slot);
                break;
            }
          	acts.addEntry(StringDecoder.decode("")+
                               index+StringDecoder.decode("")+slot+
                              StringDecoder.decode("")+elstr,12);
        	acts.addEntry(StringDecoder.decode(""),16);
            break;
        default:
            break;
		}
		// Kind 3 marks assignments, the kind hasMatchingEntry looks for in later calls.
		return new Notice(3, index, elstr, slot, "");
	}


    /**
  	  *   Move the tracker item at source into frames at slot.
  	  */

    public Notice insertPage(int source, int slot, SessionRecorder acts){
		// The element is taken from the tracker list, not the frames, so source is a tracker
		// position.
		Element el = tracker.getItemAt(source);
        acts.addEntry(StringDecoder.decode("")+el.getText()+
                           StringDecoder.decode("")+slot,12);
        // Checked before the insert, so the count excludes the element being moved back.
        if(isDuplicated(el.getText()))
			acts.addEntry(StringDecoder.decode(""),16);
		// Removing from the tracker before inserting keeps the element in only one list at a time.
		tracker.removeItem(source);
		frames.insertItem(el,slot);
		return new Notice(5, source, el.getText(), slot, "");
	}

	private void saveSnapshot(SessionRecorder acts){
		// A fresh vector per call, so later edits to the frames do not alter stored snapshots.
		Vector v = new Vector(10,5);
		frames.fillItems(v);
		snapshots.add(v);
		acts.addLines(v,27);
	}

	//-------------------------------------------
	// Queries
	//-------------------------------------------

	public int[] getSelectedIndices() {
		return selectedIndices;
	}

	public Vector<Element> getEntries(){ return entries;}

    public int[] getCandidateIndices(){ return candidateIndices; }

    public Vector<Element> getCandidates(){ return candidates; }

    public Vector<Element> getTrace() { return trace; }


	/**
	  *   Check if frames hold more copies of the element at index
	  *   than the entries.
	  */

    private boolean hasExtraCopies(int index){
        // Reverse of hasDuplicate: with "A" once in entries and twice in frames, 2 > 1 gives true.
        int cnt=0;
        String name = frames.getItemAt(index).getText();
        for(Iterator i=entries.iterator(); i.hasNext();){
            Element el = (Element)i.next();
            if(el.getText().equals(name)) cnt++;
        }
        if(frames.countMatching(name)>cnt)
            return true;
        else
            return false;
    }


   /**
	  *   Check if the element at index is among the candidate
        *   or the selected entries.
	  */

    private boolean isLoaded(int index){
        // True when the frame's text equals a candidate picked by candidateIndices or an entry
        // picked by selectedIndices.
        return isCandidate(index)||matchesCandidate(index);
    }

   /**
	  *   Check if the element at index matches a candidate picked
        *   by the candidate indices.
	  */

    private boolean isCandidate(int index){
        String name = frames.getItemAt(index).getText();
        // Each stored value must lie between 1 and candidates.size(); the value 1 reads
        // candidates.get(0).
        for(int i=0;i<candidateIndices.length;i++){
            int idx = candidateIndices[i]-1;
            String s2 = candidates.get(idx).getText();
            if(s2.equals(name)) return true;
        }
        return false;
    }

    private boolean matchesCandidate(int index){
        String name = frames.getItemAt(index).getText();
        // Same lookup as isCandidate but against entries via selectedIndices, each value between 1
        // and entries.size().
        for(int i=0;i<selectedIndices.length;i++){
            int idx = selectedIndices[i]-1;
            String s2 = entries.get(idx).getText();
            if(s2.equals(name)) return true;
        }
        return false;
    }

    private boolean matchesAnyEntry(String name){
        // Collects the depths of entries whose text has the same words as name, then looks for any
        // depth in selectedIndices: if "x" matches entries at depths 2 and 4 and selectedIndices
        // holds 4, the result is true.
        Vector ans = new Vector(5,2);
        for(Iterator i=entries.iterator(); i.hasNext();){
            Element el = (Element)i.next();
            if(TextUtil.sameWords(el.getText(),name)){
                ans.add(new Integer(el.getDepth()));
            }
        }
        if(ans.size()==0) return false;
        for(Iterator i=ans.iterator(); i.hasNext();){
            int dp = ((Integer)i.next()).intValue();
            for(int j=0; j<selectedIndices.length;j++){
                if(selectedIndices[j]==dp){
                    return true;
                }
            }
        }
        return false;
    }


    private boolean hasMatchingEntry(String name, Vector<Notice> notices){
        // Scans notices from newest to oldest and stops at the first one of kind 3 whose label
        // matches.
        for(int i=notices.size()-1; i>=0; i--){
            if(notices.get(i).matchesLabel(name)&&notices.get(i).getKind()==3){
                return true;
            }
        }
        return false;
    }

	public OutlineCounter getFrames() { return frames; }

	/**
	 * tracker is declared as ItemList and returned here as DocumentSession, so ItemList is a
	 * subtype of it.
	 */
	public DocumentSession getTracker() { return tracker; }

    public DocumentSession getAuxSelector() { return auxSelector; }

    public DocumentSession getSecondarySelector() { return secondarySelector; }

    public int getFrameCount() {
        return frames.getItemCount();
    }

    public ItemRecord getConfig() { return config; }

    static public void main(String[] args){
    }

    public boolean framesMatchEntries(){
        // Works on a copy of the frames so the filtering below leaves the frames intact.
        Vector its = new Vector(10,5);
        frames.fillItems(its);
        for(int i=0;i<its.size();i++){
            Element el = (Element)its.get(i);
            if(el.getPrefix().equals("")) {
                // i is stepped back after removal so the element that shifts into slot i is still
                // examined.
                its.removeElementAt(i--);
            }
        }

        int sz = its.size();
        // After filtering, frames must match entries in count and, position by position, in exact
        // text or same words.
        if(sz!=entries.size()) return false;

        for(int i=0; i<sz;i++){
            Element el = (Element)its.get(i);
            String s1 = el.getText();
            Element el2 = entries.get(i);
            String s2 = el2.getText();
            if(!(s1.equals(s2)||TextUtil.sameWords(s1,s2))) return false;
        }
        return true;
    }

    public static String decodeString(String k) {
        int key = ((3 ^ 5) << 4) ^ (2 << 1);
        int key3 = 2 << 3 ^ 5;
        int key4 = ((3 ^ 5) << 4) ^ ((2 ^ 5) << 1);

        // Processes k from its last character backwards, two at a time: the last character and
        // every second one before it are XORed with key4, the others with key3; shift binds
        // tighter than XOR in these key expressions.
        int len = k.length();
        char[] cc = new char[len];

        for(int i = len - 1; i >= 0;i--) {
            cc[i] = (char) (k.charAt(i) ^ key4);
            i--;
            // Stops when an odd-length string leaves nothing for the key3 step, so index 0 is
            // never read out of range.
            if(i < 0) break;
            cc[i] = (char) (k.charAt(i) ^ key3);
        }
        return new String(cc);
    }

}
