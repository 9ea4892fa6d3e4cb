/*
 * Tracks one answer session and turns it into text reports. It wraps an Aggregate built from a
 * path resolver and keeps a Vector of AttemptStats entries and a ResponseStack of responses. Most
 * response methods pass straight through to the ResponseStack. The entry list feeds computeStats,
 * formatStatus, buildSummary and describeEntries, which build their count phrases with buildText.
 * Submitting a response checks it against the stack and then notifies this object's observers.
 * Three timestamps and a hint counter are kept alongside the answer data.
 */
package org.garlavio.answer2;

import org.demo.StringDecoder;
import java.util.Date;
import java.util.Observable;
import java.util.Vector;

import org.garlavio.feedback.SessionConfig;
import org.garlavio.console.StringUtils;
import org.garlavio.tree2.Aggregate;
import org.garlavio.tree2.PathResolver;
import org.garlavio.answer.Choice;
import org.garlavio.model2.Diagnostic;
import org.garlavio.answer2.ResponseCheck;
import org.garlavio.model2.Request;
import org.garlavio.view.items.ExprNode;
import org.garlavio.services.LauncherApplet;

/**
 * Extends Observable so that submitResponse can push a change notice to every registered observer.
 */
public class AttemptTracker extends Observable implements SessionConfig {
   public static final String EMPTY = "";
   private long startTime;
   private long lastTime;
   private long resetTime;
   private int hintCount;
   /**
    * Holds AttemptStats objects only; each reader casts the elements to that type.
    */
   private Vector entries;
   private Vector items;
   /**
    * Snapshot of the matched items taken at construction, which countSummary compares against the
    * marked items.
    */
   private Vector initialItems;
   private Aggregate content;
   private ResponseStack state;
   
   /**
    * The order matters: items is read from the freshly built content, and initialItems is a clone
    * of it, so later changes to the live items Vector do not reach the snapshot.
    */
   public AttemptTracker(PathResolver resolver) {
      this.content = new Aggregate(resolver);
      this.items = this.content.getMatched();
      this.initialItems = (Vector)this.items.clone();
      this.initEntries();
      this.initState();
      this.resetTimers();
   }
   
   public final Aggregate getContent() {
      return this.content;
   }
   
   //* Counts the entries by credit into the given array and returns the sum of the accuracies of the answered entries.
   public double computeStats(int[] counts) {
      // Walks every entry but classifies only those with a non-zero score; for example, with 5
      // entries of which 3 are scored (one full, one partial, one none), counts ends up as 5, 1,
      // 1, 1, untouched, 2.
      int total = this.entries.size();
      int index;
      int fullCredit = 0;
      int answered = 0;
      int noCredit = 0;
      double accuracySum = 0;
      int next;
      for(next = index = 0; next < total; next = ++index) {
         AttemptStats stats;
         if((stats = (AttemptStats)this.entries.elementAt(index)).getScore() != 0) {
            int correct;
            ++answered;
            // The full-credit test comes first, so a scored entry whose correct and total counts
            // are both 0 counts as full credit, not no credit.
            if((correct = stats.getCorrectCount()) == stats.getTotalCount()) ++fullCredit;
            else if(correct == 0) ++noCredit;
            accuracySum += stats.getAccuracy();
         }
      }
      // The array must have at least six slots; slot 4 is never written, so it keeps whatever the
      // caller put there.
      counts[0] = total;
      counts[1] = fullCredit;
      counts[2] = answered - fullCredit - noCredit;
      counts[3] = noCredit;
      counts[5] = total - answered;
      return accuracySum;
   }
   //* Creates and returns a status report.
   //
   //   The report is built from the entry counts, the full, partial and no credit counts and the accuracy sum.
   //   The flag selects the format in which the credit counts are joined.
   //
   //   @param detailed a boolean flag indicating which status format should be used
   public String formatStatus(boolean detailed) {
      int[] counts = new int[6];
      double accuracySum = this.computeStats(counts);
      int total = counts[0];
      int fullCredit = counts[1];
      int partialCredit = counts[2];
      int noCredit = counts[3];
      // Answered is rebuilt from the unanswered slot instead of being passed back, since
      // computeStats only returns the accuracy sum.
      int answered = total - counts[5];
      String report;
      if(detailed) {
         if(total == 0) report = StringDecoder.decode("");
         else {
            report = new StringBuilder(String.valueOf(StringDecoder.decode(""))).append(buildText(total, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
            if(answered == 0) report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).toString();
            else {
               report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(buildText(answered, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
               // From here on the flag is reused to record whether a credit phrase has already
               // been appended, so a separator goes only between phrases and never before the
               // first one.
               detailed = false;
               String separator = EMPTY;
               if(fullCredit != 0) {
                  report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(buildText(fullCredit, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
                  detailed = true;
               }
               // Example: with no full credit and 2 partial, the separator stays EMPTY before the
               // partial phrase; the flag then turns true, so the noCredit phrase gets the
               // separator.
               if(detailed) separator = StringDecoder.decode("");
               if(partialCredit != 0) {
                  report = new StringBuilder(String.valueOf(report)).append(separator).append(StringDecoder.decode("")).append(buildText(partialCredit, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
                  detailed = true;
               }
               if(detailed) separator = StringDecoder.decode("");
               if(noCredit != 0) report = new StringBuilder(String.valueOf(report)).append(separator).append(StringDecoder.decode("")).append(buildText(noCredit, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
               // The accuracy sum is rounded to two decimals and set next to the answered count,
               // giving a total accuracy over the answered entries.
               report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(StringUtils.formatDouble(accuracySum, 2)).append(StringDecoder.decode("")).append(buildText(answered, StringDecoder.decode(""), EMPTY)).toString();
            }
         }
      } else if(total == 0) report = StringDecoder.decode("");
      else {
         report = new StringBuilder(String.valueOf(StringDecoder.decode(""))).append(buildText(total, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
         if(answered == 0) report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).toString();
         else {
            report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(buildText(answered, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
            if(fullCredit != 0)  report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(buildText(fullCredit, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
            if(partialCredit != 0) report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(buildText(partialCredit, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
            if(noCredit != 0) report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(buildText(noCredit, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
            report = new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(StringUtils.formatDouble(accuracySum, 2)).append(StringDecoder.decode("")).append(buildText(answered, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
         }
      }
      // Both formats end with the marked-versus-initial count from countSummary.
      return new StringBuilder(String.valueOf(report)).append(StringDecoder.decode("")).append(this.countSummary()).toString();
   }
   
   /**
    * Returns the live matched Vector, not the snapshot held in initialItems.
    */
   public Vector getOriginalItems() {
      return this.items;
   }
   
   /**
    * Stores the given Vector without copying it, so the caller's later edits change what
    * countSummary counts.
    */
   public void setInitialItems(Vector initial) {
      this.initialItems = initial;
   }
   
   /**
    * The key is always written to the content first; only codes 1 and 3 also notify the
    * application-wide state, with true and false respectively, and other codes update the value
    * silently.
    */
   public void handleCommand(String key, int code) {
      this.content.setValue(key, code);
      switch(code) {
      case 1:
         LauncherApplet.appState.notifyObservers(key, true);
         break;
         
      case 3:
         LauncherApplet.appState.notifyObservers(key, false);
      }
      
   }
   
   private String countSummary() {
      Vector marked = this.content.collectMarked();
      // A duplicate in the snapshot is counted once for each time it appears, and every element
      // must be a String or the cast fails.
      Vector initial = (Vector)this.initialItems.clone();
      int size = initial.size();
      int found = 0;
      int index;
      int next;
      for(next = index = 0; next < size; next = ++index) if(marked.contains((String)initial.elementAt(index))) ++found;
      return new StringBuilder(StringDecoder.decode("")).append(found).append(StringDecoder.decode("")).append(size).append(StringDecoder.decode("")).toString();
   }
   
   public void reloadContent() {
      this.content.refresh();
   }
   
   public void initEntries() {
      // Creates a new Vector with capacity 2 that grows one slot at a time; calling this again
      // drops every recorded AttemptStats.
      this.entries = new Vector(2, 1);
   }
   
   public Vector getContentList() {
      return this.content.buildEntries();
   }
   
   public Vector getContentItems() {
      return this.content.getNames();
   }
   
   public int getAnswerCount() {
      return this.state.size();
   }
   
   public Vector getEntriesOfType(int type) {
      return this.state.filterByType(type);
   }
   
   public Vector getEntries() {
      return this.state.getItems();
   }
   
   public Object getState() {
      return this.state.last();
   }
   
   public Vector getValidEntries() {
      Vector filtered;
      // Works on a shallow clone, so removing elements here leaves the stack's own Vector
      // unchanged.
      int size = (filtered = (Vector)this.state.getItems().clone()).size();
      int index;
      int next;
      // After a removal, index is stepped back and size shrunk so the element that slid into the
      // freed slot is still checked; for example, with Choice, other, Choice, the second Choice
      // moves to slot 1 and is tested next.
      for(next = index = 0; next < size; next = ++index) if(!(filtered.elementAt(index) instanceof Choice)) {
         filtered.removeElementAt(index--);
         size = size - 1;
      }
      return filtered;
   }
   
   public Vector getMultipleChoiceEntries() {
      Vector filtered;
      int size = (filtered = (Vector)this.state.getItems().clone()).size();
      int index;
      int next;
      for(next = index = 0; next < size; next = ++index) if(!(filtered.elementAt(index) instanceof Choice)) {
         filtered.removeElementAt(index--);
         size = size - 1;
      }
      return filtered;
   }
   
   public void restoreContent() {
      this.content.refresh();
   }
   
   public void initState() {
      // Replaces the whole ResponseStack, discarding every stored response.
      this.state = new ResponseStack();
   }
   
   public void addNode(ExprNode node) {
      this.state.addNode(node);
   }
   
   public void resetState() {
      this.state.pop();
   }
   
   //* Builds a summary of the number of entries and of how many of them were answered.
   //
   public String buildSummary() {
      int total = this.entries.size();
      int answered = 0;
      int index;
      int next;
      for(next = index = 0; next < total; next = ++index) if(((AttemptStats)this.entries.elementAt(index)).getScore() != 0) ++answered;
      int mode = 0;
      // the first format is never selected
      if(mode != 0) {
         if(total == 0) return StringDecoder.decode("");
         String summary = new StringBuilder(String.valueOf(StringDecoder.decode(""))).append(buildText(total, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
         if(answered == 0) return new StringBuilder(String.valueOf(summary)).append(StringDecoder.decode("")).toString();
         return new StringBuilder(String.valueOf(summary)).append(StringDecoder.decode("")).append(buildText(answered, StringDecoder.decode(""), EMPTY)).toString();
      } else {
         if(total == 0) return StringDecoder.decode("");
         String summary = new StringBuilder(String.valueOf(StringDecoder.decode(""))).append(buildText(total, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
         if(answered == 0) return new StringBuilder(String.valueOf(summary)).append(StringDecoder.decode("")).toString();
         return new StringBuilder(String.valueOf(summary)).append(StringDecoder.decode("")).append(buildText(answered, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
      }
   }
   
   /**
    * Picks one of three forms by count: 0 leaves the number out, 1 inserts the number, and any
    * other value (negatives included) inserts the number plus an extra piece between text and
    * tail.
    */
   private static String buildText(int count, String text, String tail) {
      switch(count) {
      case 0:
         return new StringBuilder(StringDecoder.decode("")).append(text).append(tail).toString();
         
      case 1:
         return new StringBuilder(StringDecoder.decode("")).append(count).append(StringDecoder.decode("")).append(text).append(tail).toString();
         
      default:
         return new StringBuilder(StringDecoder.decode("")).append(count).append(StringDecoder.decode("")).append(text).append(StringDecoder.decode("")).append(tail).toString();
      }
   }
   
   public static void main(String[] args) {
      // Needs at least two arguments, and the first must parse as an int, or parseInt throws
      // NumberFormatException.
      System.out.println(buildText(Integer.parseInt(args[0]), args[1], StringDecoder.decode("")));
   }
   
   public void markPause() {
      this.lastTime = new Date().getTime();
   }
   
   public long getElapsedTime() {
      // Measures from the last markReset (or construction) to the last markStart; resetTimers sets
      // both to the same instant, so it starts at 0.
      return this.startTime - this.resetTime;
   }
   
   public String describeEntries() {
      int size;
      String description;
      // With no entries the loop below does not run, so the result is just the empty-list text.
      if((size = this.entries.size()) == 0) description = StringDecoder.decode("");
      else description = new StringBuilder(String.valueOf(StringDecoder.decode(""))).append(buildText(size, StringDecoder.decode(""), StringDecoder.decode(""))).toString();
      int index;
      int next;
      for(next = index = 0; next < size; next = ++index) {
         AttemptStats stats = (AttemptStats)this.entries.elementAt(index);
         // Entries are numbered from 1 in the report, so the first entry has index 0 and prints as
         // 1.
         String prefix = new StringBuilder(StringDecoder.decode("")).append(index + 1).append(StringDecoder.decode("")).toString();
         String line;
         if(stats.getScore() == 0) line = new StringBuilder(String.valueOf(prefix)).append(StringDecoder.decode("")).toString();
         else {
            int correct;
            // Uses the same order as computeStats: a scored entry is full credit when correct
            // equals total, none when correct is 0, and partial otherwise.
            if((correct = stats.getCorrectCount()) == stats.getTotalCount()) line = new StringBuilder(String.valueOf(prefix)).append(StringDecoder.decode("")).toString();
            else if(correct == 0) line = new StringBuilder(String.valueOf(prefix)).append(StringDecoder.decode("")).toString();
            else line = new StringBuilder(String.valueOf(prefix)).append(StringDecoder.decode("")).toString();
         }
         description = new StringBuilder(String.valueOf(description)).append(line).toString();
      }
      return description;
   }
   
   public void submitResponse(Choice response, Vector values, Object argument) {
      this.state.checkAnswer(response, values);
      // setChanged must come first, because Observable.notifyObservers does nothing unless the
      // object is marked changed.
      this.setChanged();
      this.notifyObservers(argument);
   }
   
   public void setDisplay(Vector values) {
      this.state.compareWith(values);
   }
   
   public void setEntries(Vector values) {
      this.state.push(values);
   }
   
   public void registerEntries(int type, Vector first, Vector second) {
      this.state.updateByType(type, first, second);
   }
   
   public AttemptStats getLastEntry() {
      // Returns null for an empty list, so callers must check before use.
      return this.entries.size() > 0? (AttemptStats)this.entries.lastElement(): null;
   }
   
   public void addItem(Choice response) {
      this.state.addMatch(response);
   }
   
   public void addFeedback(Request request) {
      this.state.addItem(request);
   }
   
   public void addAnnotation(Diagnostic diagnostic) {
      this.state.addPart(diagnostic);
   }
   
   public Vector copyEntries() {
      // Shallow copy: the returned Vector can be changed freely, but its elements are shared with
      // the content.
      return (Vector)this.content.getNodes().clone();
   }
   
   public void addRecord(ResponseCheck check) {
      this.state.addClonedEntry(check);
   }
   
   public boolean isComplete() {
      return this.state.hasItems();
   }
   
   public int[] getCounts() {
      return this.content.totals();
   }
   
   public boolean hasValidLast() {
      // For an empty list it prints a message and still returns true; otherwise it is true only
      // when the last entry's maximum score is exactly 1.
      if(this.entries.size() != 0) return ((AttemptStats)this.entries.lastElement()).getMaxScore() == 1;
      System.out.println(StringDecoder.decode(""));
      return true;
   }
   
   public void addEntry(AttemptStats stats) {
      this.entries.addElement(stats);
   }
   
   public void finishSession() {
      this.state.removeCorrections();
   }
   
   public void clearAnswers() {
      this.state.clear();
   }
   
   private void resetTimers() {
      // One reading is shared by all three fields so they start equal, which makes getElapsedTime
      // begin at exactly 0.
      long now = new Date().getTime();
      this.lastTime = now;
      this.startTime = now;
      this.resetTime = now;
   }
   
   public void markReset() {
      this.resetTime = new Date().getTime();
   }
   
   public void markStart() {
      this.startTime = new Date().getTime();
   }
   
   public void resetHintCount() {
      // Sets the count back to 0; incrementHints raises it with no upper bound.
      this.hintCount = 0;
   }
   
   public void incrementHints() {
      ++this.hintCount;
   }
   
   public int getHintCount() {
      return this.hintCount;
   }
}
