/*
 * A single-question form of InOrderSequence: it starts at the question whose score matches the
 * given id and reports itself done straight away. Because isValid always returns true, a loop that
 * tests before fetching never asks it for a question. A do-while loop asks exactly once.
 */
package org.garlavio.quiz.sequence;

import org.demo.StringDecoder;
import java.io.PrintStream;
import java.util.Vector;

import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.view.items.Token;
import org.garlavio.filter.Rule;

public class SingleSequence extends InOrderSequence {

   public static void main( String[] args ) {
      int                    i;
      SingleSequence                    singleRule;

      Metadata.defaultName = "";
      TutorSettings.diagnosisFlag = false;
      // A null question list is passed on to Node's constructor unchanged.
      singleRule = new SingleSequence( Metadata.defaultName, null,
                                       126 );
      i = 0;
      // The do-while gets one question before testing isValid, which is always true, so the loop
      // body runs once.
      do {
         PrintStream ps =  System.out;
         i += 1;
         Rule  rule =     singleRule.newInstance( );
                 ps.println( (rule.getScore( )) );
      } while ( ( singleRule.isValid( )) != true );
      System.out.println((StringDecoder.decode(""))
            + i + (Token.decrypt("")) );
   }

   @Override
   public String getKind( ) {
      return(Token.decrypt(""));
   }

   /**
    * Always true, so the sequence counts as finished from the start.
    */
   @Override
   public boolean isValid( ) {
      return true;
   }

   /**
    * The third argument is passed to InOrderSequence as the id of the starting question.
    */
   public SingleSequence( String id, Vector questionList, int depth ) {
      super( id, questionList, depth );
      return;
   }
}
