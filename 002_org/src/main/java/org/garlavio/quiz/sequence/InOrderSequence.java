/*
 * Presents a fixed list of questions in stored order, starting from one chosen question. The
 * constructor finds the child whose score equals the given id and sets the shared depth cursor
 * there. newInstance hands out a clone of the question at the cursor and moves it forward,
 * wrapping back to the start past the end. isValid turns true once the cursor has passed the last
 * question.
 */
package org.garlavio.quiz.sequence;

import java.io.PrintStream;
import java.util.Vector;

import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;
import org.garlavio.navigation.NodeTree;
import org.garlavio.filter.Rule;

public class InOrderSequence extends Node {

   /**
    * Reports true once depth has moved past the last child, which is how callers' loops end.
    */
   @Override
   public boolean isValid( ) {
      if ( depth < children.size( )) 
         return false;
      return true;
   }

   /**
    * Starts the sequence at the question whose id is conceptID, or at the
    * first question if there is none.
   **/
   public InOrderSequence( String id, Vector questionList, int conceptID ) {
      super( id, questionList, null );
      Object                object;
      int                       i;
      int                       j;

      depth =    0;
      // Linear search for the first child whose score equals conceptID; when none matches, depth
      // stays 0 and the sequence starts at the first question.
      for ( j = i = 0; i < children.size( ); i = j ) {
         object =    children.elementAt( i );
         if ((((Rule) object).getScore( )) != conceptID ) {
            j = ++i;

            continue;
         }
         depth =  i;
         break;
      }
   }

   /**
    * Builds a two-item sequence starting at id 0 and prints each question's score until isValid
    * turns true, then prints the count.
    */
   public static void main( String[] args ) {
      Node                        ip;

      Metadata.defaultName = "";
      Vector conceptList = new Vector( 3 );
      conceptList.addElement(
                         ( Walker.xorText("") ));
      conceptList.addElement( NodeTree.decode("") );
      TutorSettings.diagnosisFlag = false;
      ip = new InOrderSequence( Metadata.defaultName, conceptList, 0 );
      int i;
      for ( i = 0; ( ip.isValid( )) == false; ) {
         PrintStream ps  = System.out;
         i += 1;
         Rule rule = ip.newInstance( );
                     ps.println( (rule.getScore( )));
      }
      System.out.println( (Walker.xorText(""))
                          + i
                          + NodeTree.decode("") );
   }

   @Override
   public Rule newInstance( ) {

      // Wrapping here lets the sequence be run again after isValid has turned true.
      if ( depth >= children.size( )) 
         depth = 0;
      // A clone is returned, so callers cannot change the stored child.
      Rule rule =  cloneNode( (Rule) children.elementAt( depth ));
      depth++;

      System.out.println( Walker.xorText("")
                          + rule.getScore( ));
      return rule;
   }

   /**
    * The number in the middle is the questions still left, children.size() minus depth.
    */
   @Override
   public String getKind( ) {
      String id;

      id = NodeTree.decode("") +
                   ( children.size( ) - depth ) +
                   Walker.xorText("");
      return id;
   }
}
