/*
 * Builds the answer options for one multiple-choice question and also offers a console driver that
 * walks a question sequence. The constructor takes a snapshot of every concept node in the
 * question bank. Each buildOptions call expands a question's text into concept patterns and picks
 * one of them at random as the answer. It then draws up to four distractors from the snapshot,
 * leaving out the question's own concepts. The returned vector always holds the correct option
 * first, and ProblemPanel relies on that before it shuffles the options.
 */
package org.garlavio.quiz.panel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.ConceptNode;
import org.garlavio.tree2.PathResolver;
import org.garlavio.filter.Rule;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.quiz.sequence.Node;

public class ChoiceBuilder {

   private Random                               random;
   /**
    * Holds every ConceptNode from questionBank.collectNodes(), read once in the constructor;
    * buildOptions clones it on each call, so the snapshot itself is never shrunk.
    */
   private Vector               allOptions;
   private PathResolver   questionBank;

   /**
    * Takes the bank name in args[0] and an optional integer in args[1], then prints the options
    * for each question the sequence yields until the user answers no.
    */
   public static void main( String[] args ) {

      ChoiceBuilder            ocl;

      PathResolver                questionBank;

      InputStreamReader            isr;
      Vector        optionList;
      int                         recordIndex;
      AttemptTracker           quiz;
      Node              root;
      Node                      currentNode;
      String                      tag;
      BufferedReader                  br;

      // The argument count is kept in recordIndex; with no arguments the method prints three lines
      // and returns before anything is built.
      if (0 == ( recordIndex = Array.getLength( args ))) {
         System.out.println (RegexTester.unscramble(""));
         System.out.println (StringUtils.xorCharPairs(""));
         System.out.println (RegexTester.unscramble(""));
         return;
      }

      // Metadata.defaultName is a shared static, so the bank and any later reader see this
      // argument.
      Metadata.defaultName = args[ 0 ];
      questionBank =         new PathResolver
                             ( "", Metadata.defaultName, null );
      ocl =                  new ChoiceBuilder( questionBank );
      quiz =                 new AttemptTracker( questionBank );
      if ( 1 == recordIndex ) {
         TutorSettings.languageName = "";
         tag =                         args[ 0 ];
      }
      else {
         // A non-numeric second argument makes Integer.parseInt throw NumberFormatException before
         // any node is created.
         TutorSettings.languageName =  "" + StringUtils.xorCharPairs("")
                                           + Integer.parseInt( args[ 1 ] );
         tag =                         args[ 0 ];
      }
      // The sequence root is built only after languageName has been set, because both branches
      // above change that shared setting first.
      root = Node.createForPath( tag, TutorSettings.languageName,
                                 questionBank, quiz );
      isr = new InputStreamReader( System.in );
      br = new BufferedReader( isr );
      // The loop runs while root reports not valid; each pass asks root for its next question, so
      // the sequence's own state moves it toward the end.
      for ( currentNode = root; ( currentNode.isValid( )) == false;
                                currentNode =  root ) {
         tag = root.newInstance( ).getText( );
         optionList = ocl.buildOptions( tag );
         StringUtils.printListWithTitle( (RegexTester.unscramble(""))
                                                               + tag, optionList );
         // A negative answer ends the loop early, before the sequence is exhausted.
         if ( false == ( StringUtils.promptYesNoWith
                         ( br, StringUtils.xorCharPairs(""))))
            break;
      }
      return;
   }

   /**
    * Builds the options for a question: the first one describes a randomly
    * chosen concept of the question, up to four other concepts follow.
   **/
   public Vector buildOptions( String question ) {
      String           choice;
      String                       gist;
      String                       pattern;
      ConceptNode           c;
      ConceptNode     choiceNode;
      Vector                     optionList;
      Vector                     tokenList;
      Vector                     choiceNodes;
      int                           i;
      int                         j;
      int                         conceptCount;
      int                         choiceCount;
      int                         choiceIndex;
      int                       tokenCount;

      // Each element of optionList is one concept pattern in the question; these are the
      // candidates for the correct answer.
      optionList =   Rule.expandAll( question );
      tokenCount =   optionList.size( );
      // With one pattern no random draw is needed; an empty expansion would reach
      // random.nextInt(0), which throws IllegalArgumentException.
      if ( 1 == tokenCount )
         choiceIndex = 0;
      else
         choiceIndex =  random.nextInt( tokenCount );
      choice =             (String) optionList.elementAt( choiceIndex );
      gist =                        (RegexTester.unscramble( "" )) + choice;
      // The clone lets the removals below work on a per-call copy, so the shared snapshot stays
      // whole for the next question.
      choiceNodes =        (Vector) allOptions.clone( );
      // Drop the question's own concepts from the candidate distractors
      for ( i = 0; i < tokenCount; i++ ) {
         pattern =     (String) optionList.elementAt( i );
         conceptCount =   choiceNodes.size( );
         // For each pattern only the first node whose path ends with it is removed, and the break
         // below stops the scan for that pattern.
         for ( j = 0; j < conceptCount; j++ ) {
            if ( ( ( (  c = (ConceptNode)
                            choiceNodes.elementAt( j )).getPath( ))
                        .endsWith( pattern )) == false)
               continue;
            choiceNodes.removeElementAt( j );
            // If the chosen pattern matched a node, that node's description replaces the default
            // gist built from the pattern text.
            if ( i == choiceIndex )
               gist = c.getDescription( );
            break;
         }
      }
      // Four distractors plus the gist makes five options, matching ProblemPanel.CHOICE_COUNT.
      choiceCount =  4;
      tokenList = new Vector( choiceCount + 1 );
      tokenList.addElement( gist );
      // When four or fewer candidates remain, all of them are used in snapshot order, so the list
      // can have fewer than five entries.
      if (( conceptCount =   choiceNodes.size( )) <= choiceCount ) {
         for ( i = 0; i < conceptCount; i++ ) {
             choiceNode =         ( ConceptNode )
                                  choiceNodes.elementAt( i );
             tokenList.addElement( choiceNode.getDescription( ));
         }
         return tokenList;
      }
      // Distractors are drawn without repeats: with 7 candidates the draws are nextInt(7),
      // nextInt(6), nextInt(5), nextInt(4), each picked node being removed so it cannot come up
      // again.
      for ( i = 0; i < choiceCount; i++ ) {
         j =           random.nextInt( conceptCount );
         c =           (ConceptNode) choiceNodes.elementAt( j );
         conceptCount -= 1;
         tokenList.addElement( c.getDescription( ));
         choiceNodes.removeElementAt( j );
      }
      return tokenList;
   }

   public ChoiceBuilder( PathResolver questionBank ) {
      this.questionBank = questionBank;
      random =            new Random( );
      // collectNodes runs once here, so concepts added to the bank later are not offered as
      // distractors by this builder.
      allOptions =        this.questionBank.collectNodes( );
   }
}
