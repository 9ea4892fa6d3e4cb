/*
 * Reports the time spent on a problem in two ways: the tracker's own elapsed time, and a span read
 * from the recorder's last problem events, running from a "Problem started" entry to the first
 * submit or answer marker found. The marker set is chosen by the working model's label, and each
 * timestamp is the text after "@" in an event. reportTimes does nothing unless a settings flag is
 * on; it prints both durations and may add one message depending on the score.
 */
package org.garlavio.feedback;

import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.Session;
import org.garlavio.settings.TutorSettings;
import org.garlavio.bkt.ConceptRecord;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.history.ui.ActivityRecorder;

/** This class reports the time spent on the current problem. */

public class ElapsedReporter implements SessionConfig {
   /** Holds the time keeper. */

   private AttemptTracker clock;

   /** Holds the logger with the problem events. */

   private ActivityRecorder problem;

   /** Holds the current session for which we execute the problem. */

   private Session context;

   public static void main(String args[]) {
   } // main

   /** Constructor. */

   public ElapsedReporter(AttemptTracker clock,
                          Session aContext, ActivityRecorder questionLog) {
      this.clock = clock;
      this.context = aContext;
      problem = questionLog;
   } // ElapsedReporter

   /**
    * Returns stop time minus start time, or -1 when either the start entry or any marker is
    * missing.
    */
   private long computeElapsed(ActivityRecorder source, String session) {
      long stopTime;
      Vector mBuffer = source.getLastProblemEvents();
      StringUtils.printListWithTitle(RegexTester.unscramble(""), mBuffer);

      int mStart = StringUtils.lastIndexContaining(mBuffer, "Problem started");

      if (-1 == mStart) {
         System.out.println(ConceptRecord.decode(""));
         return -1;
      }

      String part = mBuffer.get(mStart).toString();
      // Takes the text after the first "@", trimmed; without an "@", indexOf gives -1 and the
      // whole entry is parsed. Unparseable text becomes -1.
      long startTime = StringUtils.parseLongOrDefault(part.substring(
              part.indexOf("@") + 1).trim(), -1);
      Vector mWords = new Vector(3, 1);

      // An unrecognised label leaves mWords empty, so findFirstMarker returns -1 and so does this
      // method.
      if (session.equals("output")) {
         mWords.add("AllOutputForm/Submit All Outputs");
         mWords.add("Answer: No Output");
         mWords.add("Answer: Dont Know");
      } // if
      else if (session.equals("debug")) {
         mWords.add("Submit Answer");
         mWords.add("Answer: Code OK");
         mWords.add("Answer: Dont Know");
      } // if
      else if (session.equals(RegexTester.unscramble(""))) {
         mWords.add("ErrorAndOutputForm/Submit Answer");
         mWords.add("Answer: No Output");
         mWords.add("Answer: Dont Know");
      }

      mStart = findFirstMarker(mBuffer, mWords);

      if (-1 == mStart) {
         System.out.println(ConceptRecord.decode(""));
         return -1;
      }

      part = mBuffer.get(mStart).toString();
      stopTime = StringUtils.parseLongOrDefault(
              part.substring(part.indexOf("@") + 1).trim(), -1);

      return stopTime - startTime;
   } // computeElapsed


   /**
    * Markers are tried in list order, so an earlier marker wins even if a later one sits elsewhere
    * in the buffer.
    */
   private int findFirstMarker(Vector mBuffer, Vector<String> mWords) {
      int i, j, mStart;

      for (i = 0, j = mWords.size(); i < j; i++) {
         mStart = StringUtils.lastIndexContaining(mBuffer, (String) mWords.get(i));

         if (-1 != mStart) {
            return mStart;
         }
      } // for i

      return -1;
   } // findFirstMarker


   /** Prints the time spent on the problem and adds a message for
    * the given state, if enabled. */

   public void reportTimes(Vector messages, int score) {
      // With the flag off, nothing is printed and messages is left unchanged.
      if (!TutorSettings.dweckDefault) return;

      long timeSpent = clock.getElapsedTime();
      System.out.println(
         RegexTester.unscramble("") +
          StringUtils.formatDuration(timeSpent));

      timeSpent = computeElapsed(problem, context.getWorkingModel().getLabel());
      System.out.println(
         ConceptRecord.decode("") +
         StringUtils.formatDuration(timeSpent));

      // The loop runs once. Only score 1 breaks out and reaches the message added after the loop.
      // Score 5 adds its own message and returns, and every other score returns without adding
      // anything.
      while (true) {
         switch (score) {
            case 1:
               break;
            case 2: return;
            case 3: return;
            case 4: return;
            case 5:
               messages.add(RegexTester.unscramble(""));
               return;
            default: return;
         } // switch

         break;
      } // while

      messages.add(ConceptRecord.decode(""));
   } // reportTimes
} // ElapsedReporter
