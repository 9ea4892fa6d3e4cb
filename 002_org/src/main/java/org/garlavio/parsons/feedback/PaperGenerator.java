/*
 * Builds a line-ordering puzzle from a Rule and checks a learner's arrangement against it.
 * initialize wraps the rule's non-blank labels as PuzzleLine objects and lets arrange pull some of
 * them out as locked, pre-placed lines, which go to answers. The remaining lines are shuffled,
 * seeded with distracter FeedbackLine objects by scatter, and stored in fixed. countMatched,
 * checkOrder and verify then walk the lines bound in answers against a fresh clone of
 * originalOrder, and verify also writes explanations to an ActivityRecorder. createAttempt
 * packages the state into a FeedbackReport, while dump and applyRules only print diagnostics while
 * TutorSettings.diagnosisFlag is set.
 */
package org.garlavio.parsons.feedback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.garlavio.bkt.ConceptRecord;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.console.StringUtils;
import org.garlavio.model2.Label;
import org.garlavio.cache.AbstractSession;
import org.garlavio.cache.Session;
import org.garlavio.parser2.AbstractParser;
import org.garlavio.navigation.WordBank;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.DistracterOptions;
import org.garlavio.settings.ServerConfig;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;

public class PaperGenerator extends Object implements ServerConfig {
   /**
    * Loaded from the rule in initialize only so its labels can be read, then refilled with the
    * shuffled pool of movable lines plus distracters.
    */
   protected ActionList fixed;
   /**
    * Receives the lines that arrange pulls out, disabled and with state true; the lines bound here
    * are what every ordering check compares with originalOrder.
    */
   protected ActionList answers;
   /**
    * Starts each puzzle with an empty item vector; computeScore counts the FeedbackLine items
    * later bound in it.
    */
   protected ActionList bonus;
   protected String label;
   protected Rule session;
   /**
    * Snapshot of the non-blank labels in rule order, taken before arrange mutates anything; every
    * check clones it because the matching walk removes elements.
    */
   protected Vector originalOrder;
   /**
    * Seeded from the current time; drives distracter choice and placement in scatter, while
    * shuffled relies on Collections.shuffle's own randomness.
    */
   protected Random rng;
   /**
    * Candidate distracter entries, each matched by filterRules against a line's text.
    */
   protected Vector<QuestionEntry> rules;
   /**
    * Clone of the pool after scatter, so it includes the inserted distracters; its size is the
    * total used by summaryStrings, hasEnoughScore and createAttempt.
    */
   protected Vector selected;
   private ActivityRecorder source;
   private static final String EMPTY = "";

   public ActionList getFixed( ) {
      return fixed;
   }

   public String[] summaryStrings( ) {
      String[ ] ss = new String[2];
      // When the flag is off the second string uses 110% of the pool size with integer division,
      // for example 13 lines gives 13*110/100 = 14.
      int i = selected.size( );
      if ( DistracterOptions.enabledFlag ) {
         ss[0] = ConceptRecord.decode(""); 
         ss[1] = Walker.xorText(""); 
      } else {
         ss[0] = ConceptRecord.decode("") + i + Walker.xorText("");
         ss[1] = ConceptRecord.decode("") + i*110/100 + 
                 Walker.xorText("");
      }
      return ss;
   }

   /**
    * Linear scan with normalized comparison; scatter uses it to reject a distracter whose text
    * equals a line already in the pool.
    */
   protected boolean containsAnswer(String s, Vector<Label> vector) {
      int i = vector.size( );
      for ( int j=0; j<i; j++ ) 
         if ( StringUtils.equalsNormalized(s,vector.elementAt(j).getText( )) )
            return true;
      return false;
   }
   
   /**
    * Leaves fixed, answers and bonus null and does not call initialize, which dereferences all
    * three, so they must be created before initialize runs.
    */
   protected PaperGenerator(ActivityRecorder actionrecorder) {
      session = null;
      source = actionrecorder;//时序记录器
      rules = new RegexTester( ).findMatching(TutorSettings.feedbackAmountLevel, Metadata.defaultName);//干扰项列表
      long l = new Date( ).getTime( );//系统时钟
      rng = new Random(l);
   }

    public static void main(String ars[]){
    }

   /**
    * Finds the first destination item whose tag matches a marker, then moves into the destination
    * every source line that blockType rates above zero, together with the lines that follow it.
    */
   private static void moveGroupedItems(Vector<Label> vector, Vector<Label> vector1) {
      short i=0;
      int j=0;
      for ( int k=vector1.size( ); j<k; j++ ) {
         Label label = (Label)vector1.elementAt(j); 
         if ( StringUtils.equalsNormalized(label.getTag( ),ConceptRecord.decode("")) )
             break;
      }
      // Insertion starts two slots past the marker, and j advances after each insert so moved
      // lines keep their relative order.
      j += 2;
      for ( int idx=0; idx<vector.size( ); ) {
         Label lbl = (Label)vector.elementAt(idx);
         if ( (i=blockType(lbl)) > 0 ) {
            // A count of n moves n consecutive lines: each removal shifts the next line into idx,
            // so a for header rated 3 carries the following two lines with it.
            for ( i=(short)i; i>0; i-- ) {
               vector1.insertElementAt(vector.elementAt(idx),j);
               j++;
               vector.removeElementAt(idx);
            }
         } else 
            idx++;
      }
   }

   /**
    * Returns the first position at or after i whose line has the label's text and, unless the text
    * check just below applies, the label's index as well; -1 when there is none.
    */
   private int indexOfMatch(Vector vector, Label label, int i) {
      int j = vector.size( );
      for ( int k=i; k<j; k++ ) {
         Label puzzleline = (Label)vector.elementAt(k);
         if ( !puzzleline.getText( ).equals(label.getText( )) ) 
            continue;
         if ( label.getText( ).equals("") ||  
              label.getText( ).equals("") ) 
            return k;
         if ( puzzleline.getIndex( ) == label.getIndex( ) )
            return k;
      }
      return -1;
   }

   /**
    * The score is the number of enabled lines within the matched prefix of answers, plus the
    * FeedbackLine items in bonus; for example, a prefix of 5 with 2 disabled lines and 1
    * FeedbackLine in bonus gives 3 + 1 = 4.
    */
   private int computeScore( ) {
      int i = 0;
      int j = 0;
      j = countMatched( );
      Vector vector = new Vector(10,2);
      answers.bindItems(vector);
      for ( int k=0; k<j; k++ )
         if ( !((PuzzleLine)vector.elementAt(k)).isEnabled( ) ) 
            i++;
      int m = j-i;
      vector = new Vector(10,2);
      bonus.bindItems(vector);
      i = 0;
      int l = vector.size( );
      for ( int i1=0; i1<l; i1++ ) 
         if ( vector.elementAt(i1) instanceof FeedbackLine )
            i++;
      return m+i;
   }
   
   /**
    * Gives the length of the line group that starts at this label: the two prefix cases give 1; a
    * first word outside the listed set gives 3 for for and 0 for anything else; a word in the set
    * gives 1.
    */
   private static short blockType(Label label) {
      String s = label.getTag( ).trim( );
      String s1 = label.getText( ).trim( );
      
      if (s.startsWith("")) 
        return 1;
      if (s.startsWith("")) 
        return 1;
      String s2 = SourceScanner.readNextWord(s,0);
      if ( !s2.equals("") && !s2.equals("") &&
           !s2.equals("") && !s2.equals("") &&
           !s2.equals("") )
        if ( s2.equals("for") )
          return 3;
        else
        return 0;
      return 1;
   }
   
   public ActionList getAnswers( ) {
      return answers;
   }

   public void initialize(Rule rule) {
      session = rule;
      // fixed is loaded here only so its labels can be copied; its items are replaced at the end
      // of this method.
      fixed.load(session);
      Vector vector = fixed.copyItems();

      label = WordBank.expandAllTokens(rule.getCategory( ));

      // Lines with blank text are dropped before anything else, so they take no part in ordering
      // or checking.
      for ( int j=0; j<vector.size( ); ) {
         if ( ((Label)vector.elementAt(j)).getText( ).trim( ).equals("") )
            vector.removeElementAt(j);
         else 
            j++;
      }

      int i = vector.size( );
      Vector vector1 = new Vector(i);

      //遍历Vector的每一个元素，把Label的内容封装到PuzzleLine中
      for ( int k=0; k<i; k++ ) {
         vector1.addElement(new PuzzleLine((Label)vector.elementAt(k)));
      }
      // Lines with equal trimmed text record each other's indexes before setPositions resets every
      // indent to 1.
      linkDuplicates(vector1);
      // originalOrder holds the Label objects in source order; Vector.clone copies only the
      // vector, so the labels themselves are shared.
      originalOrder = (Vector)vector.clone( );
      setPositions(vector1);
      // arrange returns two vectors: element 0, the pre-placed lines, becomes the items of
      // answers, and element 1, the movable remainder, becomes the pool.
      Vector vector2 = arrange(rule,vector1,DistracterOptions.distracterDefault);
      answers.load(rule);
      answers.setItems((Vector)vector2.elementAt(0));
      bonus.load(rule);
      vector = new Vector(2,1);
      bonus.setItems(vector);
      vector2 = (Vector)vector2.elementAt(1);
      vector2 = shuffled(vector2);
      // scatter inserts distracters into the shuffled pool in place, so both fixed and selected
      // see them.
      scatter(vector2);
      fixed.setItems(vector2);
      selected = (Vector)vector2.clone( );
   }

   /**
    * Mode 2 pulls the opening and closing groups out of vector; mode 3 also pulls grouped blocks;
    * other modes move nothing at this stage. moveHeaders then runs in every mode, and vector
    * itself is returned as element 1 after all removals.
    */
   private static Vector arrange(Rule rule, Vector vector, int i) {
      Vector vector1 = new Vector(2);
      Vector vector2 = new Vector(10,2);
      vector1.addElement(vector2);
      vector1.addElement(vector);
      Object obj = null;
      switch ( i ) {
         case 2: 
            arrangeGroups(rule,vector,vector2);
            obj = vector;
            break;
         case 3: 
            arrangeGroups(rule,vector,vector2);
            moveGroupedItems(vector,vector2);
         // Mode 3 falls through to the default branch, which sets the same obj as mode 2.
         case 1: 
         default: 
            obj = vector;
            break;
      }
      moveHeaders((Vector)obj,vector2);
      // Pre-placed lines are locked and marked correct; everything left in vector stays movable.
      for ( int j=0, k=vector2.size( ); j<k; j++ ) {
         ((PuzzleLine)vector2.elementAt(j)).setEnabled(false);
         ((PuzzleLine)vector2.elementAt(j)).setState(true);
      }
      for ( int l=0,i1=vector.size( ); l<i1; l++ ) {
         ((PuzzleLine)vector.elementAt(l)).setEnabled(true);
      }

      return vector1;
   }

   private void reportDifference(Vector vector, int i, Vector vector1, int j, ActivityRecorder actionrecorder) {
      PuzzleLine puzzleline = (PuzzleLine)vector.elementAt(i);
      // A distracter placed by the learner is reported through its own message and text, and no
      // further entries are written.
      if ( puzzleline instanceof FeedbackLine ) {
         actionrecorder.addEntry(((FeedbackLine)puzzleline).getMessage( 
                                ),16);
         actionrecorder.addEntry(Walker.xorText("") + 
                                ((FeedbackLine)puzzleline).getText( 
                                ),16);
         return;
      }
      Label label = (Label)vector1.elementAt(j);
      String s = ConceptRecord.decode("");
      // The wording for the expected line depends on whether that line appears anywhere in the
      // learner's list.
      if ( indexOfMatch(vector,label,0) != -1 ) 
         s = Walker.xorText("");
      String s1 = EMPTY;
      String s2 = EMPTY;
      // Disabled lines and lines whose expected partner is missing or still movable get the
      // alternative wording; otherwise the plain form is written.
      if ( !puzzleline.isEnabled( ) ) {
         s1 = ConceptRecord.decode("") + puzzleline.getText( );
         s2 = s + Walker.xorText("") + 
                  label.getText( );
      } else {
         s1 = ConceptRecord.decode("") + puzzleline.getText( );
         if ( isSkippable(label,vector) ) 
            s2 = s + Walker.xorText("") + 
                     label.getText( );
         else 
            s2 = ConceptRecord.decode("") + label.getText( );
      }
      actionrecorder.addEntry(s1,16);
      actionrecorder.addEntry(s2,16);
      String s3 = null;
      // When a line precedes the mismatch, a third entry is added if that line's tag has a certain
      // prefix or it shares a key with the expected label.
      if ( i > 0 ) {
         PuzzleLine puzzleline1 = (PuzzleLine)vector.elementAt(i-1);
         if ( puzzleline1.getTag( ).startsWith(Walker.xorText("")) ) 
            s3 = ConceptRecord.decode("");
         else if ( sameKey(label,puzzleline1) ) 
            s3 = Walker.xorText("") + puzzleline1.getText( );
         if ( s3 != null ) 
            actionrecorder.addEntry(s3,16);
      }
   }

   /**
    * Two labels share a key when they have the same non-null owner or when their unique items
    * intersect.
    */
   private boolean sameKey(Label label, Label label1) {
      if ( label.getOwner( ) == label1.getOwner( ) && label.getOwner( ) != null )
         return true;
      Vector vector = StringUtils.intersect(label.getUniqueItems( ),
                                            label1.getUniqueItems( ),true);
      if ( vector.size( ) > 0 ) 
         return true;
      return false;
   }

   //把带标记的行按行号移入固定列表
   private static void moveHeaders(Vector<Label> vector, Vector<Label> vector1) {
      // Each label whose trimmed tag starts with the marker moves into vector1 before the first
      // element with an equal or higher index, keeping vector1 ordered by index; for example, a
      // header with index 5 goes into destination indexes 1, 2, 9 at position 2.
      int j=0;
      for ( int i=0; j<vector.size( ); ) {
         Label label = (Label)vector.elementAt(j);
         if ( label.getTag( ).trim( 
              ).startsWith(ConceptRecord.decode("")) ) {
            vector.removeElementAt(j);
            int k=0;
            int l=vector1.size( );
            int i1=label.getIndex( );
            while ( k<l && ((Label)vector1.elementAt(k)).getIndex( ) < i1 ) 
               k++;
            if ( k < l ) 
               vector1.insertElementAt(label,k);
            else 
               vector1.addElement(label);
         } else 
            j++;
      }
   }

   /**
    * Rebuilds the pool the way initialize does, without linkDuplicates, shuffling or the action
    * lists, and prints the table plus the distracter matches for every line that arrange leaves
    * movable.
    */
   public static void dump(Rule rule) {
      //筛选干扰规则
      Vector vector = new RegexTester( ).findMatching(TutorSettings.feedbackAmountLevel, Metadata.defaultName);
      //由rule模型得到按顺序排序的Labels集合
      Session session = new Session(rule);
      //得到从上到下的Lables集合labels
      Vector vector2 = new Vector(10,5);
      session.bindItems(vector2);
      for ( int j=0; j<vector2.size( ); ) {
         Label label = (Label)vector2.elementAt(j);
         if ( label.getText( ).trim( ).equals("") ) 
            vector2.removeElementAt(j);
         else 
            j++;
      }
      String s = WordBank.expandAllTokens(rule.getCategory( 
                                          ));
      System.out.println(Walker.xorText(""));
      System.out.println(s);
      Session.printTable(vector2,ConceptRecord.decode(""));
      int i = vector2.size( );
      Vector vector3 = new Vector(i);
      for ( int k=0; k<i; k++ ) 
         vector3.addElement(new PuzzleLine((Label)vector2.elementAt(k)));
      setPositions(vector3);
      Vector vector4 = arrange(rule,vector3,DistracterOptions.distracterDefault);
      vector4 = (Vector)vector4.elementAt(1);
      System.out.println(Walker.xorText(""));
      // The flag is switched on only around this loop so that filterRules prints each line's
      // matches.
      TutorSettings.diagnosisFlag = true;
      for ( int l=0,i1=vector4.size( ); l<i1; l++ ) {
         PuzzleLine puzzleline = (PuzzleLine)vector4.elementAt(l);
         //筛选干扰规则
         filterRules(vector,puzzleline);
      }
      TutorSettings.diagnosisFlag = false;
   }

   public String getLabel( ) {
      // Concatenating with EMPTY turns an unset label into the text null instead of returning a
      // null reference.
      return EMPTY + label;
   }
   
   /**
    * Every indent is set to 1; findPair later pairs lines by comparing indents.
    */
   protected static void setPositions(Vector<Label> vector) {
      for ( int i=0,j=vector.size( ); i<j; i++ ) 
         ((Label)vector.elementAt(i)).setIndent(1);
   }

   public ActionList getBonus( ) {
      return bonus;
   }

   /**
    * All three lists are built on the same rule, and initialize runs last because it needs both
    * the lists and the distracter rules.
    */
   public PaperGenerator(Rule rule,ActivityRecorder actionrecorder) {
      session = rule;
      source = actionrecorder;
      fixed = new ActionList(session);
      answers = new ActionList(session);
      bonus = new ActionList(session);
      rules = new RegexTester( ).findMatching(TutorSettings.feedbackAmountLevel, Metadata.defaultName);
      long l = new Date( ).getTime( );
      rng = new Random(l);
      initialize(session);
   }

   private void scatter(Vector<Label> vector) {
      int i = vector.size( );
      Vector vector1 = new Vector(i);
      // The candidate distracter entries for each line are computed once, up front.
      for ( int k=0; k<i; k++ ) {
         Vector vector2 = filterRules(rules,(PuzzleLine)vector.elementAt(k));
         vector1.addElement(vector2);
      }
      // vector3 holds at most one distracter per line position and null elsewhere.
      Vector vector3 = new Vector(i);
      for ( int l=0; l<i; l++ ) 
         vector3.addElement(null);
      // Draws until distracterTotal distracters are placed or no candidates remain; a draw that
      // lands on an empty candidate list is retried without counting.
      for ( int i1=0; i1<DistracterOptions.distracterTotal ;) {
         if ( StringUtils.countNestedElements(vector1) <= 0 ) 
            break;
         int j1 = rng.nextInt(i);
         int k1 = ((Vector)vector1.elementAt(j1)).size( );
         if ( k1 == 0 ) 
            continue;
         int l1 = rng.nextInt(k1);
         QuestionEntry queryfilter = (QuestionEntry)((Vector)vector1.elementAt(
                                                     j1)).elementAt(l1);
         FeedbackLine feedbackline = new FeedbackLine((PuzzleLine)vector.elementAt(
                                                      j1),queryfilter);
         // A distracter whose text equals a real line is discarded so it cannot duplicate a
         // correct answer, and drawing continues.
         if ( containsAnswer(feedbackline.getText( ),vector) ) {
            ((Vector)vector1.elementAt(j1)).removeElementAt(l1);
            continue;
         }
         vector3.setElementAt(feedbackline,j1);
         i1++;
         // Emptying the chosen line's list stops it from getting a second distracter; unless
         // resetFlag is set, entries of the same level are removed everywhere, which spreads the
         // chosen kinds.
         vector1.setElementAt(new Vector( ),j1);
         if ( !DistracterOptions.resetFlag ) 
            removeByKind(vector1,queryfilter.getLevel( 
                        ));
      }

      // Walking backwards keeps earlier indexes pointing at their original lines, because an
      // insert at j2 or j2+1 shifts only later elements; pair mode puts each distracter just
      // before or just after its source line.
      for ( int j2 = i-1; j2>=0; j2-- ) {
         PuzzleLine puzzleline = (PuzzleLine)vector3.elementAt(j2);
         if ( puzzleline == null ) 
            continue;
         if ( DistracterOptions.pairDistracterFlag ) 
            vector.insertElementAt(puzzleline,j2+rng.nextInt(2));
         else 
            vector.insertElementAt(puzzleline,rng.nextInt(vector.size( )));
      }

   }

   /**
    * Resets every answer line, then walks answer line j against expected label k until either list
    * ends; the first failure writes level-16 entries and marks the offending line false.
    */
   public boolean verify(ActivityRecorder actionrecorder) {
      Vector vector = (Vector)originalOrder.clone( 
                                            );
      Vector vector1 = new Vector(10,2);
      answers.bindItems(vector1);
      int i = vector1.size( );
      for ( int j = 0; j<i; j++ )
         ((PuzzleLine)vector1.elementAt(j)).reset( );

      int j = 0;
      int k = 0;
      do {
         if ( j >= i || k >= vector.size( ) ) 
            break;
         PuzzleLine puzzleline = (PuzzleLine)vector1.elementAt(
                                             j);
         Label label = (Label)vector.elementAt(k);
         if ( !puzzleline.getText( ).equals(label.getText( )) ) {
            // A mismatch at a label whose tag is not EMPTY cannot be excused, so the difference is
            // reported and the check fails.
            if ( !label.getTag( ).equals("") ) {
               reportDifference(vector1,j,vector,k,actionrecorder);
               puzzleline.setState(false);
               return false;
            }
            // findPair may excuse the mismatch: both paired labels leave the expected copy, and
            // stepping j and k back makes the same answer line compare with the label that
            // followed.
            int l = findPair(vector,k);
            if ( -1 == l ) {
               actionrecorder.addEntry(ConceptRecord.decode("") + 
                     puzzleline.getText( ),16);
               actionrecorder.addEntry(Walker.xorText("") + 
                     label.getText( ),16);
               puzzleline.setState(false);
               return false;
            }
            j--;
            vector.removeElementAt(l);
            vector.removeElementAt(k);
            k--;
         }
         j++;
         k++;
      } while( true );

      // Answer lines left over after the walk mean the learner placed an extra line, distracter or
      // not.
      if ( j < i ) {
         PuzzleLine puzzleline1 = (PuzzleLine)vector1.elementAt(j);
         if ( puzzleline1 instanceof FeedbackLine ) {
            actionrecorder.addEntry(((FeedbackLine)puzzleline1
                                              ).getMessage( 
                                              ),16);
            actionrecorder.addEntry(ConceptRecord.decode("") + 
                                              ((FeedbackLine)puzzleline1
                                              ).getText( 
                                              ),16);
         } else {
            actionrecorder.addEntry(Walker.xorText("") + 
                                              puzzleline1.getText( ),16);

         }
         puzzleline1.setState(false);
         return false;
      }
      // Expected labels left over mean the arrangement stops short.
      if ( k < vector.size( ) ) {
         Label label1 = (Label)vector.elementAt(k);
         actionrecorder.addEntry(ConceptRecord.decode("") + 
                                    label1.getText( ),16);
         
         return false;
      }
      return true;
   }

   public FeedbackReport createAttempt(boolean flag) {
      Vector vector = new Vector(10,2);
      answers.bindItems(vector);
      Vector vector1 = new Vector(10,2);
      bonus.bindItems(vector1);
      Vector vector2 = source.getLastProblemEvents( );
      FeedbackReport feedbackreport = null;
      // A true flag uses the full pool size as the score; otherwise computeScore supplies it.
      if ( flag ) 
         feedbackreport = new FeedbackReport(session,
                           vector2,selected,vector,vector1,flag,
                           selected.size( ));
      else 
         feedbackreport = new FeedbackReport(session,
                           vector2,selected,vector,vector1,flag,
                           computeScore( ));
      return feedbackreport;
   }

   /**
    * Complete means collectItems succeeded and the matched prefix covers at least size2 of
    * answers.
    */
   public boolean isComplete( ) {
      if ( !answers.collectItems( ) ) 
         return false;
      int i = countMatched( );
      
      if ( i < answers.size2( ) ) 
         return false;
      return true;
   }

   /**
    * Compares every pair once; for equal trimmed text, each line records the other's index through
    * addIndent.
    */
   protected void linkDuplicates(Vector<PuzzleLine> vector) {
      int i = vector.size( );
      for ( int j=0; j<i-1; j++ ) {
         PuzzleLine puzzleline = 
                        (PuzzleLine)vector.elementAt(j);
         for ( int k=j+1; k<i; k++ ) {
            PuzzleLine puzzleline1 = 
                           (PuzzleLine)vector.elementAt(k);
            if ( puzzleline.getText( ).trim( ).equals(
                 puzzleline1.getText( ).trim( 
                 )) ) {
               puzzleline.addIndent(puzzleline1.getIndex( ));
               puzzleline1.addIndent(puzzleline.getIndex( ));
            }
         }

      }

   }

   /**
    * A label missing from the list counts as skippable; otherwise the result is the enabled state
    * of its matching line.
    */
   private boolean isSkippable(Label label, Vector vector) {
      int i;
      if ( (i=indexOfMatch(vector,label,0)) != -1 ) 
         return ((PuzzleLine)vector.elementAt(i)).isEnabled( 
                 );
      return true;
   }

   /**
    * Each entry's description is used as a regular expression that must match the whole line text,
    * since String.matches anchors both ends.
    */
   private static Vector filterRules(Vector<QuestionEntry> vector, PuzzleLine puzzleline) {
      String s = puzzleline.getText( );
      Vector vector1 = new Vector(2,1);
      for ( int i=0,j=vector.size( ); i<j; i++ ) {
         QuestionEntry queryfilter = (QuestionEntry)vector.elementAt(i);
         if ( s.matches(queryfilter.getDescription( )) ) 
            vector1.addElement(queryfilter);
      }
      if ( TutorSettings.diagnosisFlag ) {
         System.out.println(Walker.xorText("") + 
                              s);
         int k = vector1.size( );
         System.out.println(ConceptRecord.decode("") + 
                              k);
         for ( int l=0; l<k; l++ ) {
            // The preview FeedbackLine is built from a clone, so the printed sample does not use
            // the caller's line object.
            PuzzleLine puzzleline1 = (PuzzleLine)puzzleline.clone( 
                                                );
            QuestionEntry queryfilter1 = (QuestionEntry)vector1.elementAt(
                                                l);
            FeedbackLine feedbackline = new FeedbackLine(puzzleline1,
                                                      queryfilter1);
            System.out.println(Walker.xorText("") + 
                                    queryfilter1.getLevel( 
                                    ));
            System.out.println(ConceptRecord.decode("") + 
                                    feedbackline.getText( 
                                    ));
            System.out.println(Walker.xorText("") + 
                                    feedbackline.getMessage( 
                                    ));
         }

         System.out.println(ConceptRecord.decode(""));
      }
      return vector1;
   }

   /**
    * Prints the original order and the distracter matches for every non-distracter line in
    * selected; the matches serve only the printed output.
    */
   public void applyRules( ) {
      Session.printTable(originalOrder,Walker.xorText(""));
      System.out.println(ConceptRecord.decode(""));
      TutorSettings.diagnosisFlag = true;
      for ( int i=0, j=selected.size( ); i<j; i++ ) {
         PuzzleLine puzzleline = (PuzzleLine)selected.elementAt(
                                         i);
         if ( puzzleline instanceof FeedbackLine ) 
            continue;
         Vector vector = filterRules(rules,puzzleline);
      }
      TutorSettings.diagnosisFlag = false;

   }

   public Vector getOriginal( ) {
      // Reordering the returned copy leaves originalOrder untouched, but the labels are shared.
      return (Vector)originalOrder.clone( );
   }

   /**
    * Shuffles a list of indexes and copies elements in that order, returning a new vector and
    * leaving the input's order unchanged.
    */
   protected Vector shuffled(Vector vector) {
      int i = vector.size( );
      Vector vector1 = new Vector(i,2);
      ArrayList<Integer> listOfInteger = new ArrayList<Integer>( );
      for ( int k=0; k<i; k++ ) 
         listOfInteger.add(k);
      Collections.shuffle(listOfInteger);
      for ( int l=0; l<i; l++ ) {
         int j1 = ((Integer)listOfInteger.get(l)).intValue( 
                                               );
         vector1.addElement(vector.elementAt(j1));
      }
      return vector1;
   }

   /**
    * Same walk as verify without recording anything; returns the length of the matched prefix, for
    * example 2 for answers A, B, X against expected A, B, C when C's tag is not EMPTY.
    */
   private int countMatched( ) {
      //克隆原始顺序数组
      Vector vector = (Vector)originalOrder.clone( 
                                            );
      //取出用户选择的顺序数组
      Vector vector1 = new Vector(10,2);
      answers.bindItems(vector1);
      int i = vector1.size( );
      int b = 0;//已匹配数
      int f = 0;
      while( b<i && f<vector.size() ){
         PuzzleLine puzzleline = (PuzzleLine)vector1.elementAt(b);
         Label label = (Label)vector.elementAt(f);
         if ( !puzzleline.getText( ).equals(label.getText( )) ) {
            if ( !label.getTag( ).equals(EMPTY) ) {
               return b;
            }
            int l = findPair(vector,f);
            if ( -1 == l ) {
               return b;
            }
            // Stepping both counters back after removing the pair compares the same answer line
            // with the next expected label.
            b--;
            vector.removeElementAt(l);
            vector.removeElementAt(f);
            f--;
         }
         b++;
         f++;
      }

      return b;
   }

   /**
    * Same walk as countMatched, bounded only by the answer count; with flag set it marks matched
    * lines true and an unpairable line false.
    */
   public boolean checkOrder(boolean flag) {
      if ( !answers.collectItems( ) ) 
         return false;
      Vector vector = (Vector)originalOrder.clone( 
                                            );
      Vector vector1 = new Vector(10,2);
      answers.bindItems(vector1);
      int i = vector1.size( );
      int k = 0;
      for ( int l=0; k<i; ) {
         PuzzleLine puzzleline = (PuzzleLine)vector1.elementAt(
                                             k);
         Label label = (Label)vector.elementAt(l);
         if ( puzzleline.getText( ).equals(label.getText( )) ) {
            if ( flag ) 
               puzzleline.setState(true);
         } else {
            if ( !label.getTag( ).equals(EMPTY) ) 
               return false;
            int i1 = findPair(vector,l);
            if ( -1 == i1 ) {
               if ( flag ) 
                  puzzleline.setState(false);
               return false;
            }
            k--;
            vector.removeElementAt(i1);
            vector.removeElementAt(l);
            l--;
         }
         k++;
         l++;
      }

      return true;
   }

   //把程序开头和结尾的固定行移入固定列表
   private static void arrangeGroups(Rule rule, Vector<Label> vector, Vector<Label> vector1) {
      // s counts how many qualifying lines to take from the end; it becomes 2 when a moved leading
      // line carries a certain tag prefix.
      short s = 1;
      while ( vector.size( ) > 0 && 
              !StringUtils.equalsNormalized(vector.elementAt(0).getTag( ),ConceptRecord.decode("")) ) {
         vector1.addElement(vector.elementAt(0));
         vector.removeElementAt(0);
         if ( vector1.lastElement( ).getTag( ).trim( ).startsWith(Walker.xorText("")) ) 
            s = 2;
      }
      // With fewer than s + 2 lines left, only the leading lines move and a message is printed.
      if ( vector.size( ) < s+2 ) {
         System.out.println(Walker.xorText(""));
         return;
      }
      // The marker line and the line after it always move together.
      vector1.addElement(vector.elementAt(0));
      vector.removeElementAt(0);
      vector1.addElement(vector.elementAt(0));
      vector.removeElementAt(0);
      // Only when the pattern body ends with a block terminator and the feedback level is 2 do the
      // following lines with a matching tag also move.
      if ( SourceScanner.endsWithBlockTerminator(rule.getPatternBody( )) && TutorSettings.feedbackAmountLevel == 2 ) {
         while ( vector.size( ) > 0 && vector.elementAt(0).getTag( ).equals("") ) {
            vector1.addElement(vector.elementAt(0));
            vector.removeElementAt(0);
         }
      }
      // Scans backward to the s-th line whose trimmed tag equals the fixed value, then moves that
      // line and everything after it.
      int k = vector.size( ) - 1;
      for ( ; k>=0; k-- ) {
         if ( vector.elementAt(k).getTag( ).trim( ).equals("") ) 
            s--;
         if ( s == 0 ) 
            break;
      }
      while ( k < vector.size( ) ) {
         vector1.addElement(vector.elementAt(k));
         vector.removeElementAt(k);
      }
   }

   /**
    * Returns false when the puzzle is already complete; otherwise the sum of runDemo over the
    * three lists must reach twice the pool size, for example 20 for 10 lines.
    */
   public boolean hasEnoughScore( ) {
      if ( isComplete( ) ) {
         System.out.println(ConceptRecord.decode(""));
         return false;
      }
      double d = answers.runDemo( ) +
                 bonus.runDemo( ) + fixed.runDemo( );
      if ( d >= selected.size( )*2.0 )
         return true;
      return false;
   }

   public boolean isFixed( ) {
      // Delegates wholly to fixed.allNull.
      return fixed.allNull( );
   }

   /**
    * Removes, in place, every candidate whose level equals i from each line's list; the index
    * advances only when an entry is kept.
    */
   private void removeByKind(Vector vector, int i) {
      for ( int j=0,k=vector.size( ); j<k; j++ ) {
         Vector vector1 = (Vector)vector.elementAt(j);
         for ( int l=0; l<vector1.size( ); ) {
            QuestionEntry queryfilter = (QuestionEntry)vector1.elementAt(
                                                l);
            if ( queryfilter.getLevel( ) == i ) 
               vector1.removeElementAt(l);
            else 
               l++;
         }
      }

   }

   /**
    * Looks forward for the first label after i whose tag is EMPTY and whose indent equals label
    * i's. A partner exactly two places ahead is always accepted; any other position is accepted
    * only when the owner is an AbstractParser reporting one child at label i's index.
    */
   private int findPair(Vector<Label> vector, int i) {
      Label label = (Label)vector.elementAt(i);
      int j = label.getIndent( );
      int k = vector.size( );
      int l=i+1;
      for ( ; l<k; l++ ) {
         Label label1 = (Label)vector.elementAt(l);
         if ( label1.getTag( ).equals(EMPTY) 
               && label1.getIndent( ) == j ) {
            break;
         }
      }

      if ( l == i+2 )
         return l;
      AbstractSession owner = label.getOwner( );
      if ( owner instanceof AbstractParser ) {
         AbstractParser generalparser = (AbstractParser)owner;
         int j1 = generalparser.countChildren(
                                        label.getIndex( ));
         if ( j1 == 1 ) 
            return l;
      }
      return -1;
   }

}
