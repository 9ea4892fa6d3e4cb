/*
 * Builds a line-ordering exercise from an ItemRecord and grades the learner's arrangement against
 * the source lines. load strips blank lines, wraps each remaining line in a LineFeedback and keeps
 * the plain elements in originals. arrange then splits them into fixed lines, which go to
 * questions, and movable lines, which are shuffled, mixed with template fillers by insertFillers
 * and handed to chosen. checkAnswers, validate and countMatched each repeat the same walk that
 * pairs placed items with a fresh copy of originals, skipping an expected line together with its
 * partner from findPartner. load must run before any grading, summary or sheet call, since they
 * read originals, items and the three areas.
 */
package org.garlavio.feedback;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;
import org.garlavio.evaluation.Outcome;
import org.garlavio.model.Element;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parser.directive.BaseDirective;
import org.garlavio.parsons.support.DistracterSettings;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorDefaults;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz2.Table;
import org.garlavio.regex.RegexCaseRunner;
import org.garlavio.regex.Section;
import org.garlavio.text.TextUtil;

public class ExamBuilder implements TutorDefaults {
	/**
	 * Section templates for the configured language; pickTemplates builds filler lines from the
	 * ones whose pattern matches a line.
	 */
	protected Vector<Section> rules;
	/**
	 * Emptied in load; computeTotal counts the MatchedLine fillers the learner has dropped here.
	 */
	protected AnswerArea answers;
	/**
	 * Placement area whose items, read through fillItems, form the arrangement being graded; load
	 * seeds it with the fixed lines.
	 */
	protected AnswerArea questions;
	protected ItemRecord session;
	
	private static final String EMPTY = "";

	protected String heading; //prompt text
	
	private SessionRecorder settings;
	
	/**
	 * Used twice in load: first it receives the document so the source lines can be copied out,
	 * then it is refilled with the shuffled pool.
	 */
	protected AnswerArea chosen;

	/**
	 * Copy of the final pool, fillers included; its size drives getSummary, hasEnough and the
	 * total in createSheet.
	 */
	protected Vector items;
	protected java.util.Random random;
	/**
	 * Non-blank source elements in order; every comparison works on a clone, so the partner
	 * removals in the walks never alter it.
	 */
	protected java.util.Vector originals;

	//line kind: 1 moved with the block, 3 loop header, 0 other
	private static short lineKind(Element ln){
		final String hd=ln.getPrefix().trim();
		final String txt=ln.getText().trim();
		if(hd.startsWith("") ){
			return 1;
		}else if(hd.startsWith("")){
			return 1;
		}else{
			// Checks the first word of the trimmed prefix; extractMarked moves as many consecutive
			// lines as the value returned, so a loop header carries the two lines after it.
			final String k=TextParser.readWord(hd,0);
			if(k.equals("") || k.equals("") || k.equals("") || k.equals("")|| k.equals("")){
				return 1;
			}else if (k.equals("for")){
				return 3;//loop
			}else{
				return 0;
			}			
		}
	}
	
	public AnswerArea getAnswers() { return answers; }
	
	/**
	 * A filler is rejected by insertFillers when TextUtil.sameWords finds its text equal to any
	 * line already in the list.
	 */
	protected boolean hasMatch(String ans,Vector<Element> lst){
		final int sz=lst.size();
		for(int k=0;k<sz;++k){
			if(TextUtil.sameWords(ans,lst.elementAt(k).getText())) return true;
		}
		return false;
	}
	
	/**
	 * Lines count as related when they share a non-null owner or have at least one tag in common;
	 * reportConflict uses this to add context about the preceding line.
	 */
	private boolean sameSource(Element a, Element b){
		if(a.getOwner()==b.getOwner() && a.getOwner()!=null) return true;
		else if(TextUtil.intersection(a.getTags(),b.getTags(),true).size()>0) return true;
		else return false;
	}
	
	/**
	 * Scans forward from from+1 to the first line with the delimiter prefix at the same level as
	 * a, or to the end if none exists. That index is returned when exactly one line sits between
	 * them, e.g. from=4 with the delimiter at 6 gives 6. Otherwise it is returned only when a's
	 * owner is a BaseDirective with a single child at a's depth, and -1 means the expected line
	 * cannot be skipped.
	 */
	private int findPartner(Vector<Element> lst,int from){
		Element a=lst.elementAt(from);
		int alv=a.getLevel();
		final int sz=lst.size();
		int k=from+1;
		while(k<sz){
			Element b=lst.elementAt(k);
			if(b.getPrefix().equals("") && b.getLevel()==alv) break;
			++k;
		}
		if(k==from+2) return k;//delimiter right after the next line
		//owner directive with a single child at this depth
		AbstractDiagnostic adir;
		if((adir=a.getOwner()) instanceof BaseDirective && ((BaseDirective)adir).getChildCount(a.getDepth())==1)
			return k;
		else return -1;
	}

	public static void main(String[] args) {
	}

	/**
	 * Looks the expected line up among the placed items by text and depth; if found, the answer is
	 * whether that item is movable, and a line not placed at all counts as skippable.
	 */
	private boolean allowsSkip(Element op,Vector Lst){
		int ndx=indexOfFrom(Lst,op,0);
		if(ndx!=-1) return ((LineFeedback)Lst.elementAt(ndx)).isEnabled();
		else return true;
	}

	/**
	 * Marks every placed item invalid, then walks placed and expected lines in step, logging
	 * explanations with code 16. A mismatch against a line without the skippable prefix is
	 * reported through reportConflict and ends the check. Afterwards, extra placed items or
	 * leftover expected lines each report their first entry. True only when both lists run out
	 * together. E.g. placed [A,B,C,D] against expected [A,B,C] ends with k=3 and p=3, so D is
	 * reported as surplus.
	 */
	public boolean checkAnswers(SessionRecorder evt){
		final Vector orig=(Vector)originals.clone();
		final Vector lst=new Vector(10,2);
		questions.fillItems(lst);
		final int sz=lst.size();
		for(int q=0;q<sz;++q){
			((LineFeedback)lst.elementAt(q)).markInvalid();
		}
		int k=0,p=0;
		//compare items
		while(k<sz && p<orig.size()){//placed/expected
			final LineFeedback fd=(LineFeedback)lst.elementAt(k);
			final Element op=(Element)orig.elementAt(p);
			if(!fd.getText().equals(op.getText())){
				if(!op.getPrefix().equals("")){
					reportConflict(lst,k,orig,p,evt);
					fd.setCorrect(false);
					return false;
				}else{
					//skip the expected line together with its partner delimiter
					final int ndx=findPartner(orig,p);
					if(-1!=ndx){
						// Removing ndx before p keeps p valid because ndx lies after it; the
						// decrements make the following ++k;++p compare the same placed item with
						// the line that came after the skipped pair.
						--k;
						orig.removeElementAt(ndx);orig.removeElementAt(p); --p;
					}else{
						//report explanation
						evt.addEntry(Outcome.decode("")+fd.getText(),16);
						evt.addEntry(Table.decode("")+op.getText(), 16);			
						fd.setCorrect(false); return false;
					}
				}
			}
			++k;++p;
		}
		if(k<sz){
			//there is erroneous input
			LineFeedback fd=((LineFeedback)lst.elementAt(k));
			if(fd instanceof MatchedLine){
				evt.addEntry(((MatchedLine)fd).getMatchedText(),16);
				evt.addEntry(Outcome.decode("")+((MatchedLine)fd).getText(),16);
			}else{
				evt.addEntry(Table.decode("")+fd.getText(),16);
			}
			fd.setCorrect(false);
			return false;
		}else if(p< orig.size()) {
			evt.addEntry(Outcome.decode("")+((Element)orig.elementAt(p)).getText(),16);
			return false;
		}else{
			return true; //it's a go!
		}
	}

	/**
	 * Removes, from every line's candidate list, each template with the given count, so that once
	 * a template is used no other line receives it.
	 */
	private void removeMatching(Vector ps, int qf){
		final int sz=ps.size();
		for(int k=0;k<sz;++k){
			final Vector lst=(Vector)ps.elementAt(k);
			int p=0;
			while(p<lst.size()){
				if(((Section)lst.elementAt(p)).getCount()==qf){
					lst.removeElementAt(p);
				}else ++p;
			}
		}
	}

	/**
	 * Shuffles an index list with Collections.shuffle, which does not use the seeded random field,
	 * and returns a new vector; the input keeps its order.
	 */
	protected Vector shuffled(Vector v){
		final int sz=v.size();
		final Vector r=new Vector(sz,2);
		final ArrayList l=new java.util.ArrayList() ;
		for(int k=0;k<sz;){
			l.add((k++));
		}
		java.util.Collections.shuffle(l);
		int k=0;
		while(k<sz){
			final Integer i=((Integer)l.get((k++)));
			r.addElement(v.elementAt(i));
		}
		return r;
	}

	/**
	 * Outside separable mode the second line reports 110% of the pool size using integer division,
	 * e.g. 15 items give 1650/100 = 16.
	 */
	public String[] getSummary() {
		final String[] sm=new String[2];
		final int sz=items.size();
		if(DistracterSettings.separableMode){
			sm[0]=Table.decode(""); sm[1]=Outcome.decode("");
		}else{
			sm[0]=Table.decode("")+sz+Outcome.decode("");
			sm[1]=Table.decode("")+(sz*110/100)+Outcome.decode("");
		}
		return sm;
	}

	/**
	 * Returns false once the arrangement is satisfiable; otherwise true when the mistakes counted
	 * in all three areas reach twice the pool size, e.g. 20 for 10 items.
	 */
	public boolean hasEnough(){
		if(isSatisfiable()){
			System.out.println(Table.decode(""));
			return false;
		}
		int c=questions.countMistakes()+answers.countMistakes()+chosen.countMistakes();
		if(c>=items.size()*2.0) return true;
		else return false;
	}

	/** prints the original lines and the templates matching each item
	 */
	public void printPool(){
		DocumentSession.printTable(originals,Outcome.decode(""));
		System.out.println(Table.decode(""));
		final int sz=items.size();
		// Switching the static flag on makes pickTemplates print each match; it is switched back
		// afterwards, and fillers are skipped because they already carry a template.
		TutorSettings.defaultOpenStudentModel=true;
		for(int k=0;k<sz;++k){
			final LineFeedback fd=(LineFeedback)items.elementAt(k);
			if(!(fd instanceof MatchedLine)) pickTemplates(rules,fd);
		}
		TutorSettings.defaultOpenStudentModel=false;
	}

	/**
	 * Moves each header line from lst into rst, inserting it before the first entry whose depth is
	 * not smaller. E.g. with rst depths [0,2,2], a depth-2 header goes to index 1. The index is
	 * not advanced after a removal, since the next line has shifted into k.
	 */
	private static void moveHeaders(Vector lst, Vector rst){
		int k=0;
		while(k<lst.size()){
			Element ln=(Element)lst.elementAt(k);
			String qf=ln.getPrefix().trim();
			if(qf.startsWith(Outcome.decode(""))){
				lst.removeElementAt(k);
				//insert into the second list, sorted by depth
				int p=0;
				final int sz=rst.size();
				int d=ln.getDepth();
				while(p<sz && ((Element)rst.elementAt(p)).getDepth()<d)
					++p;
				if(p<sz) rst.insertElementAt(ln,p);
				else rst.addElement(ln);
			}
			else ++k;
		}
	}

	/**
	 * Performs the same walk as checkAnswers without logging. With blankFeedback, matching items
	 * are marked correct and the item at an unrecoverable mismatch is marked incorrect. True when
	 * every placed item was consumed; leftover expected lines do not make it false.
	 */
	public boolean validate(boolean blankFeedback){
		if(!questions.allAnswered()) return false;
		final Vector orig=(Vector)originals.clone();
		final Vector lst=new Vector(10,2);
		questions.fillItems(lst);
		final int sz=lst.size();
		int k=0,p=0;
		//compare items
		while(k<sz && p<orig.size()){//placed/expected
			final LineFeedback fd=(LineFeedback)lst.elementAt(k);
			final Element op=(Element)orig.elementAt(p);
			if(!fd.getText().equals(op.getText())){
				if(!op.getPrefix().equals("")){
					return false;
				}else{
					final int ndx=findPartner(orig,p);
					if(-1!=ndx){
						--k;
						orig.removeElementAt(ndx);orig.removeElementAt(p); --p;
					}else{
						if(blankFeedback) fd.setCorrect(false);
						return false;
					}
				}
			}else{
				if(blankFeedback) fd.setCorrect(true);
			}
			++k;++p;
		}
		return k==sz;
	}

	/**
	 * k stays 0 in this loop, so each step moves the current head of exam into bg until the first
	 * marker line. n becomes 2 if any moved line starts with the second marker.
	 */
	private static void splitBlocks(ItemRecord report,Vector exam, Vector bg){
		int k=0;
		int n=1;
		while(k<exam.size() && !TextUtil.sameWords(((Element)exam.elementAt(k)).getPrefix() , Outcome.decode(""))){
			bg.addElement(exam.elementAt(k));
			exam.removeElementAt(0);
			if(((Element)bg.lastElement()).getPrefix().trim().startsWith(Table.decode("")))
				n=2;
		}
		// At least 2+n lines must remain; otherwise a message is printed and the lines already
		// moved stay in bg.
		if(exam.size()<(2+n)){
			System.out.println(Table.decode(""));
			return;
		}
		bg.addElement(exam.elementAt(k));
		exam.removeElementAt(0);
		bg.addElement(exam.elementAt(k));
		exam.removeElementAt(0);
		if(TextParser.endsWithStatementEnd(report.getExplanationText()) && TutorSettings.defaultProgrammingLanguage==2){
			while(k<exam.size()){
				final String qf=((Element)exam.elementAt(k)).getPrefix();
				if(qf.equals("")) {
					bg.addElement(exam.elementAt(k));
					exam.removeElementAt(0);
				}else break;
			}
		}
		// Scans back from the end, counting delimiter lines until the nth one, then moves that
		// line and everything after it into bg, keeping order; with n=1 the last delimiter and the
		// lines that follow it become fixed.
		int p=exam.size()-1;
		while(p>=0){//scan from the end
			final String qf= ((Element)exam.elementAt(p)).getPrefix().trim();
			if(qf.equals(""))
				--n;
			if(n==0) break;
			--p;
		}
		while(p<exam.size()){
			bg.addElement(exam.elementAt(p));
			exam.removeElementAt(p);
		}
	}

	/**
	 * With fm the total is the whole pool size; otherwise computeTotal gives the number of lines
	 * actually earned.
	 */
	public Result createSheet(boolean fm){
		final Vector qsp=new Vector(10,2);
		questions.fillItems(qsp);
		final Vector ans=new Vector(10,2);
		answers.fillItems(ans);
		final Vector fails=settings.getLastProblemEvents();
		if(fm) return new Result(session, fails, items, qsp, ans, fm, items.size());
		else return new Result(session, fails, items, qsp, ans, fm, computeTotal());
	}

	/**
	 * True only when every placed item matches the expected sequence in order, since countMatched
	 * stops at the first unrecoverable mismatch.
	 */
	public boolean isSatisfiable(){
		if(!questions.allAnswered()) return false;
		int k=countMatched();
		if(k<questions.getItemCount()) return false;
		else return true;
	}

	/**
	 * String.matches needs the whole line to fit a template's pattern. The MatchedLine objects
	 * built in the print branch come from clones, serve display only and are not returned.
	 */
	private static Vector pickTemplates(Vector t,LineFeedback fd){
		final String line=fd.getText();
		final Vector r=new Vector(2,1);
		final int sz=t.size();
		for(int k=0;k<sz;++k){
			final Section p=(Section)t.elementAt(k);
			if(line.matches(p.getDescription()))
				r.addElement(p);
		}
		if(TutorSettings.defaultOpenStudentModel){
			System.out.println(Outcome.decode("")+line);
			final int cz=r.size();
			System.out.println(Table.decode("")+cz);
			for(int q=0;q<cz;++q){
				final LineFeedback lf=(LineFeedback)fd.clone();
				Section sm=(Section)r.elementAt(q);
				MatchedLine ml=new MatchedLine(lf,sm);
				System.out.println(Outcome.decode("")+sm.getCount());
				System.out.println(Table.decode("") +ml.getText());
				System.out.println(Outcome.decode("")+ml.getMatchedText());
			}
			System.out.println(Table.decode(""));
		}
		return r;
	}
	
	public Vector getOriginals(){ return (Vector)originals.clone(); }

	/**
	 * setDocument must precede getItemsCopy, and the loop removes whitespace-only lines in place
	 * without advancing k. originals keeps the plain elements, while the wrappers get duplicate
	 * positions and level 1 before arrange returns the pair [fixed, movable].
	 */
	public void load(ItemRecord ir) {
		session=ir;
		chosen.setDocument(session);
		final Vector block=chosen.getItemsCopy();
		heading=TextCatalog.expandAll(session.getPrompt());
		int k=0;
		for(;k<block.size();){
			Element ln=(Element)block.elementAt(k);
			String ltx=ln.getText().trim();
			if(ltx.equals(EMPTY)) block.removeElementAt(k);
			else ++k;
		}
		final int sz=block.size();
		final Vector original=new Vector(sz);
		for(k=0;k<sz;){
			original.addElement(new LineFeedback((Element)block.elementAt(k++)));
		}
		linkDuplicates(original);
		originals=(Vector) block.clone();
		resetWeights(original);
		final Vector dist=arrange(session,original,DistracterSettings.defaultCount);
		questions.setDocument(session);
		questions.setItems( (Vector)dist.elementAt(0));
		answers.setDocument(session);
		answers.setItems( new Vector(2,1));
		final Vector distracters=(Vector)dist.elementAt(1);
		final Vector choices=shuffled(distracters);
		insertFillers(choices);
		chosen.setItems(choices);
		items=(Vector)choices.clone();
	}

	public ExamBuilder(ItemRecord ir, SessionRecorder es) {
		// rules and random must exist before load, because insertFillers uses both.
		session=ir;
		settings=es;
		chosen=new AnswerArea(session);
		questions=new AnswerArea(session);
		answers=new AnswerArea(session);
		rules=new RegexCaseRunner().findByPattern(TutorSettings.defaultProgrammingLanguage, ReportInfo.heading);
		long time=(new Date()).getTime();
		random=new java.util.Random(time);
		load(ir);
	}

	/**
	 * Leaves session and the three areas unset, so load and the grading methods cannot run until
	 * they are assigned.
	 */
	protected ExamBuilder(SessionRecorder es){
		session=null;
		settings=es;
		rules=new RegexCaseRunner().findByPattern(TutorSettings.defaultProgrammingLanguage, ReportInfo.heading);
		long time=(new Date()).getTime();
		random=new java.util.Random(time);
	}

	/**
	 * Leading matched items minus the fixed ones among them, plus fillers dropped into answers;
	 * e.g. 5 matched with 2 fixed and 1 filler in answers gives 3+1 = 4.
	 */
	private int computeTotal(){
		final int anch=countMatched();
		final Vector matches=new Vector(10,2);
		questions.fillItems(matches);
		int m=0;
		for(int k=0;k<anch;++k){
			if(!((LineFeedback)matches.elementAt(k)).isEnabled()) ++m;
		}	
		final Vector missing=new Vector(10,2);
		answers.fillItems(missing);
		final int mcz=missing.size();
		int mm=0;
		for(int k=0;k<mcz;++k){
			if(missing.elementAt(k) instanceof MatchedLine) ++mm;
		}
		return (anch-m)+mm;
	}

	public boolean isChosenFull(){ return chosen.collectAllItems(); }

	/**
	 * Logs the placed line and the expected line, choosing wording by whether the placed line is
	 * fixed and whether the expected one could be skipped. tx changes when the expected line is
	 * also among the placed ones. A third entry describes the preceding placed line when it has
	 * the marker prefix or comes from the same source.
	 */
	private void reportConflict(Vector lst,int k,Vector orig,int p, SessionRecorder evt){
		final LineFeedback fd=(LineFeedback)lst.elementAt(k);
		if(fd instanceof MatchedLine){
			evt.addEntry(((MatchedLine)fd).getMatchedText(),16);
			evt.addEntry(Outcome.decode("")+((MatchedLine)fd).getText(),16);
		}else{
			final Element op=(Element)orig.elementAt(p);
			String tx=Table.decode("");
			//the expected line also appears among the placed lines
			if(indexOfFrom(lst,op,0)!=-1) tx=Outcome.decode("");
			String msg1="";
			String msg2="";
			if(!fd.isEnabled()){
				msg1=Table.decode("")+fd.getText();
				msg2=tx+Outcome.decode("")+op.getText();
			}else{
				msg1=Table.decode("")+fd.getText();
				if(allowsSkip(op,lst)){
					msg2=tx+Outcome.decode("")+op.getText();
				}else{
					msg2=Table.decode("")+op.getText();
				}
			}
			evt.addEntry(msg1,16);
			evt.addEntry(msg2,16);
			String prevstat=null;
			if(k>0){
				final LineFeedback pp=(LineFeedback)lst.elementAt(k-1);
				if(pp.getPrefix().startsWith(Outcome.decode("")))
					prevstat=Table.decode("");
				else if(sameSource(op,pp)) 
					prevstat=Outcome.decode("")+pp.getText();
			}
			if(prevstat!=null)
				evt.addEntry(prevstat,16);
		}
	}

	/**
	 * Collects candidate templates per line, then repeatedly picks a random line and template
	 * until savedCount fillers exist or no candidates remain. A filler whose text repeats an
	 * existing line is discarded. A line yields at most one filler, and unless distLock is set its
	 * template is withdrawn from the other lines.
	 */
	private void insertFillers(Vector lst){
		final int sz=lst.size();
		final Vector options=new Vector(sz);
		for(int k=0;k<sz;++k){
			final Vector pk=pickTemplates(rules,(LineFeedback)lst.elementAt(k));
			options.addElement(pk);
		}
		//one slot per line: null or the filler built from it
		final Vector chosen=new Vector(sz);
		for(int k=0;k<sz;++k)
			chosen.addElement(null);
		int count=0;
		while(count<DistracterSettings.savedCount && TextUtil.totalNestedSize(options)>0){
			int n=random.nextInt(sz);//select existing line
			int mx=( (Vector)options.elementAt(n)).size();
			if(mx==0){ continue; }
			int m=random.nextInt(mx);//select template
			Section p=(Section)( (Vector)options.elementAt(n)).elementAt(m);
			MatchedLine t=new MatchedLine((LineFeedback)lst.elementAt(n),p);
			if(hasMatch(t.getText(),lst)){
				( (Vector)options.elementAt(n)).removeElementAt(m);//try again
			}else{
				chosen.setElementAt(t,n); count++;
				options.setElementAt(new Vector(),n); //no more fillers from this line
				if(!DistracterSettings.distLock)
					removeMatching(options,p.getCount());
			}
		}
		//insert the fillers into the list
		for(int k=sz-1;k>=0;){
			LineFeedback ln=(LineFeedback)chosen.elementAt(k);
			if(ln!=null){
				if(DistracterSettings.savedPairFlag){
					int indx=k+random.nextInt(2);
					lst.insertElementAt(ln,indx);
				}else{
					int indx=random.nextInt(lst.size());
					lst.insertElementAt(ln,indx);
				}
			}
			--k;
		}
	}

	/**
	 * Returns [fixed, movable], where movable is the same vector as items. Mode 2 splits off the
	 * surrounding blocks, mode 3 also pulls marked lines, and in any mode headers move to the
	 * fixed side. Fixed lines are disabled and marked correct; movable ones are enabled.
	 */
	private static Vector arrange(ItemRecord kt,Vector items, int repMode){
		final Vector conjuncts=new Vector(2);
		final Vector chosen=new Vector(10,2);
		conjuncts.addElement(chosen);
		conjuncts.addElement(items);
		Vector distracters;
		switch(repMode){
		case 2:splitBlocks(kt,items,chosen);
		distracters=items;
		break;
		case 3:distracters=items;
		splitBlocks(kt,items,chosen);
		extractMarked(items,chosen);break;
		default:distracters=items;break;
		}
		moveHeaders(distracters,chosen);
		int sz=chosen.size();
		for(int k=0;k<sz;++k){
			((LineFeedback)chosen.elementAt(k)).setEnabled(false);
			((LineFeedback)chosen.elementAt(k)).setCorrect(true);
		}
		sz=distracters.size();
		for(int k=0;k<sz;++k){
			LineFeedback it=((LineFeedback)distracters.elementAt(k));
			it.setEnabled(true);
		}
		return conjuncts;
	}

	public String getHeading(){ return heading+""; }

	/**
	 * Compares every pair by trimmed text; each of two equal lines records the other's depth, so
	 * three copies give each two extra positions.
	 */
	protected void linkDuplicates(Vector lst){
		final int sz=lst.size();
		for(int k=0;k<sz-1;++k){
			LineFeedback a=(LineFeedback)lst.elementAt(k);
			for(int m=k+1;m<sz;++m){
				LineFeedback b=(LineFeedback)lst.elementAt(m);
				if(a.getText().trim().equals(b.getText().trim())){
					a.addPosition(b.getDepth());
					b.addPosition(a.getDepth());
				}
			}
		}
	}

	/** number of leading placed items that match the original */
	private int countMatched(){
		final Vector orig=(Vector)originals.clone();
		final Vector lst=new Vector(10,2);
		questions.fillItems(lst);
		// The decrement before a skip makes the returned k count only placed items actually
		// consumed.
		final int sz=lst.size();
		int k=0,p=0;
		//compare items
		while(k<sz && p<orig.size()){//placed/expected
			final LineFeedback fd=(LineFeedback)lst.elementAt(k);
			final Element op=(Element)orig.elementAt(p);
			if(!fd.getText().equals(op.getText())){
				if(!op.getPrefix().equals("")){
					return k;
				}else{
					final int ndx=findPartner(orig,p);
					if(-1!=ndx){
						--k;
						orig.removeElementAt(ndx);orig.removeElementAt(p); --p;
					}else return k;
				}
			}
			++k;++p;
		}
		return k;//only matched items
	}

	public AnswerArea getQuestions() { return questions; }

	protected static void resetWeights(Vector lst){
		final int sz=lst.size();
		// Sets every line to level 1, the level findPartner compares when looking for a delimiter.
		for(int k=0;k<sz;){
			((Element)lst.elementAt(k++)).setLevel(1);
		}
	}

	/** prints the item's lines, distracters and matching templates to the console */
	public static void printSample(ItemRecord kt){
		// Mirrors load without the areas, duplicate linking or fillers, and prints the templates
		// matching each movable line.
		final Vector rules=new RegexCaseRunner().findByPattern(TutorSettings.defaultProgrammingLanguage, ReportInfo.heading);
		final DocumentSession sl=new DocumentSession(kt);
		final Vector items=new Vector(10,5);
		sl.fillItems(items);
		int sz=items.size();
		for(int k=0;k<sz;){
			Element ln=(Element)items.elementAt(k);
			String ltx=ln.getText().trim();
			if(ltx.equals(EMPTY)) items.removeElementAt(k);
			else ++k;
		}
		final String heading=TextCatalog.expandAll(kt.getPrompt());
		System.out.println(Table.decode(""));
		System.out.println(heading);
		DocumentSession.printTable(items,Outcome.decode(""));
		sz=items.size();
		final Vector questions=new Vector(sz);
		for(int k=0;k<sz;){
			questions.addElement(new LineFeedback((Element)items.elementAt(k++)));
		}
		resetWeights(questions);
		final Vector dist=arrange(kt,questions,DistracterSettings.defaultCount);
		final Vector choices=(Vector)dist.elementAt(1);
		System.out.println(Table.decode(""));
		sz=choices.size();
		TutorSettings.defaultOpenStudentModel=true;
		int k=0;
		while(k<sz){
			LineFeedback fd=(LineFeedback)choices.elementAt(k++);
			pickTemplates(rules,fd);
		}
		TutorSettings.defaultOpenStudentModel=false;
	}

	/** index of the first item from start with the same text and depth 
	 */
	private int indexOfFrom(Vector lst, Element te, int start){
		final int sz=lst.size();
		String ltx=te.getText();
		for(int k=start;k<sz;++k){
			Element lx=(Element)lst.elementAt(k);
			if(lx.getText().equals(ltx)){
				// For these two texts the depth check is skipped and the first equal text wins.
				if(ltx.equals("") || ltx.equals(""))
					return k;
				if(lx.getDepth()==te.getDepth()) return k;
			}
		}
		return -1;
	}

	public AnswerArea getChosen() { return chosen; }

	/**
	 * Insertion starts two places past the first marker line in bg, after that marker and the line
	 * splitBlocks moved with it. Each marked line in lst brings along as many lines as lineKind
	 * returns, in their original order.
	 */
	private static void extractMarked(Vector lst, Vector bg){
		int k=0,n=0;
		int sz=bg.size();
		while(k<sz && !TextUtil.sameWords(((Element)bg.elementAt(k)).getPrefix(), Outcome.decode("")) ){
			++k;
		}
		n=k+2;
		k=0;
		while(k<lst.size()){
			short m;
			if( (m=lineKind((Element)lst.elementAt(k)))>0){
				while(m>0){
					bg.insertElementAt(lst.elementAt(k),n);//offset in bg
					++n;
					lst.removeElementAt(k);
					--m;
				}
			}else ++k;
		}
	}
}
