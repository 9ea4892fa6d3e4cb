/*
 * Builds and runs a topic's question order from a resource listing of question ids. The
 * constructor reads the lines one by one and turns each into an index in children. A line can name
 * a concept whose questions are not yet loaded; those are then added with ids offset per concept.
 * order keeps the valid indices in listing order. The work counter walks through them, and stop
 * and resume can hold the sequence open. groupByConcept regroups the same questions by the concept
 * names in their text.
 */
package org.garlavio.quiz.sequence;

import java.io.PrintStream;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.Rule;
import org.garlavio.search.Sequence;

public class QuestionSequence extends Node {
   /**
    * Position in order of the next question to hand out; wraps to 0 in newInstance.
    */
   private int               work;
   /**
    * Number of valid entries in order; set again after bad lines are dropped.
    */
   private int               questionCount;
   private String            topicName;
   private boolean           stopped     = false;
   /**
    * Sequence position to index in children; only the first questionCount slots are meaningful.
    */
   private int[]             order;

   /**
    * Linear search over children by score, returning the first match or -1.
    */
   private int indexOfId( int id ) {
      int             i;
      int             j;

      for ( j = i = 0; i < children.size(); i = j ) {
         if ((((Rule) children.elementAt( i )).getScore( )) == id )
            return i;

         j = ++i;
      }
      return -1;
   }

   /**
    * A stopped sequence stays not valid, so a caller's loop keeps going until resume is called and
    * every question has been given.
    */
   @Override
   public boolean isValid( ) {
      if ( stopped )
         return false;
      if ( work < questionCount ) 
         return false;
      return true;
   }

   /**
    * The count between the two texts is the questions still to go; a stopped sequence adds the
    * total.
    */
   @Override
   public String getKind( ) {
      String               ret;

      ret = Sequence.decrypt("" ) + ( questionCount - work )
            + Node.decodeString("" );

      if ( stopped )
         ret += Sequence.decrypt("" ) + questionCount
                       + Node.decodeString("" );
      return ret;
   }

   /**
    * Returns the questions in presentation order rather than storage order, so a child listed
    * twice appears twice.
    */
   @Override
   public Vector getChildren( ) {
      Vector                       choiceNodes;
      int                               i;
      int                               j;
      int                            idx;

      idx =    questionCount;
      choiceNodes = new Vector( idx );
      for ( j = i = 0; i < idx; i = j ) {
         choiceNodes.addElement( children.elementAt( order[ i++ ] ));

         j = i;
      }
      return choiceNodes;
   }

   /**
    * The question is cloned so callers cannot alter the stored child, and depth is set to the
    * storage index of the one handed out.
    */
   @Override
   public Rule newInstance( ) {
      Rule                ret;

      if ( work >= questionCount )
         work = 0;
      depth = order[ work ];
      ret =   cloneNode( (Rule) children.elementAt( depth ));
      work++;
      System.out.println( Sequence.decrypt("" )
                          + topicName + Node.decodeString("" ) 
                          + (ret.getScore( )));
      return ret;
   }

   /**
    * Groups the questions by concept; the result alternates a concept name
    * and the vector of questions that illustrate it.
   **/
   public Vector groupByConcept( ) {
      Rule  quest;
      Vector                 ret;
      Vector                       choiceVector;
      int                               i;
      int                               k;
      int                               qidx;
      int                             qli;
      int                             size;
      boolean                       foundFlag;
      String                       item;
      Vector                choiceList;

      ret =         new Vector( 2, 2 );
      // Questions are visited in presentation order, so groups and their members appear in the
      // order they are first met.
      for ( i = 0; i < questionCount; i++ ) {
         qidx =   order[ i ];
         quest =  (Rule) children.elementAt( qidx );
         choiceList =   Rule.expandAll( quest.getText( ));
         size =         choiceList.size( );
         for ( k = 0; k < size; k++ ) {
            item =      (String) choiceList.elementAt( k );
            foundFlag = false;
            // ret alternates name and vector, so the search steps by two and compares names
            // without regard to case.
            for ( qli = 0; qli < ret.size( ); qli += 2 ) {
               if ( ((String) ret.elementAt( qli )).equalsIgnoreCase( item ) == false )
                  continue;
               foundFlag = true;
               choiceVector = (Vector) ret.elementAt( qli + 1 );
               choiceVector.addElement( quest );
               break;
            }
            // Example: questions A with concepts x and y, then B with concept x, give the list x,
            // [A, B], y, [A]; a question appears once under each concept it names.
            if ( false == foundFlag ) {
               ret.addElement( item );
               choiceVector = new Vector( 2, 1 );
               choiceVector.addElement( quest );
               ret.addElement( choiceVector );
            }
         }
      }
      return ret;
   }

   public void stop( ) {
      stopped = true;
   }

   /**
    * Reads the topic's listing, loads any concept named in it, and maps each listed id to a child
    * index, dropping lines that do not parse or do not match a child.
    */
   public QuestionSequence( String id, Vector questionList, String topicName ) {
      super( id, questionList, null );
      Vector            choiceList;
      Vector            conceptQuestions;
      int                  i;
      int             j;
      int                qid;
      int               conceptID;
      int                   idx;
      String           name;
      String                item;

      // The topic name is lowercased before it is used to build the resource name.
      this.topicName = topicName.toLowerCase( ) + "" + "";

      choiceList =  StringUtils.readResourceLines( "", this.name +
                                     ( Sequence.decrypt("") ) + this.topicName,
                                                   "" );
      questionCount =  choiceList.size( );
      // Sized for every line read; dropped lines only shorten the used part.
      order =          new int[ questionCount ];
      for ( j = i = 0; j < choiceList.size( ); i = j ) {
         item =  (String) choiceList.elementAt( i );
         conceptID = 0;
         if ((idx = item.indexOf( "")) != -1 ) {
            name =       item.substring( 0, idx ).trim( );
            // conceptID 0 is used for lines without a concept prefix, so ids on those lines are
            // not offset.
            conceptID =  indexOfName( name );
            // An unknown name is appended to names, and its questions are built and added to
            // children before the id on this line is looked up.
            if ( - 1 == conceptID ) {
               this.names.addElement( name );
               conceptID =  names.size( ) - 1;
               conceptQuestions = buildChildren( name.toLowerCase( ), null );
               this.propagateDepth( conceptQuestions, conceptID );
               this.children.addAll( conceptQuestions );
            }
            item = item.substring( idx + 1 );
         }
         try {
            qid = Integer.parseInt( item.trim( ));
            // question ids of an added concept are offset by 5000 per concept
            if ( conceptID > 0 )
               qid += conceptID * 5000;
         }
         catch ( NumberFormatException e ) {
            // An unparsable id is printed and removed, and the index ends where it started, so the
            // next line, now at the same index, is read next.
            System.out.println( ( Node.decodeString("" )) + e.toString( ));
            choiceList.removeElementAt( i-- );
            j = ++i;

            continue;
         }
         // An id with no matching child is removed in the same way, so order stays dense for the
         // lines that were kept.
         idx =    indexOfId( qid );
         if ( idx != -1 )
            order[ i ] =  idx;
         else 
            choiceList.removeElementAt( i-- );
         j = ++i;
      }
      // After the removals, this size is the number of usable order entries.
      this.questionCount =     choiceList.size( );
      if ( TutorSettings.diagnosisFlag )
         System.out.println( Sequence.decrypt("")
                             + questionCount 
                             + Node.decodeString("" ));
      // The sequence always starts at the first listed question.
      work =   0;
   }

   public void resume( ) {
      stopped = false;
   }

   /**
    * Takes the bank name and the topic name from args, runs the sequence to the end printing
    * scores, then prints each concept group with its question scores.
    */
   public static void main( String[] args ) {
      Rule  question;
      QuestionSequence                        group;
      Vector                 groups;
      Vector                choiceVector;
      int                               i;
      int                              k1;
      int                             qli;
      PrintStream                       ps;
      String                          name;
      Vector                choiceList;

      Metadata.defaultName = args[ 0 ];
      name =                      args[ 1 ];
      TutorSettings.diagnosisFlag = false;
      choiceList =        new Vector( 3 );
      choiceList.addElement(( Sequence.decrypt("" )));
      choiceList.addElement( Node.decodeString("" ));
      group = new QuestionSequence( args[ 0 ], choiceList, name );
      for ( k1 = 0; ( group.isValid( )) == false; ) {
         ps =              System.out;
         k1 += 1;
         question =       group.newInstance( );
         ps.println( question.getScore( ));
      }
      System.out.println( Sequence.decrypt("" )
                          + k1
                          + Node.decodeString("" ));
      // Grouping runs after the walk, so it reflects the order built by the constructor.
      groups =  group.groupByConcept( );
      for ( i = 0; i < groups.size( ); i += 2 ) {
         System.out.println( (String) groups.elementAt( i ) +
                             "" );
         choiceVector =        (Vector) groups.elementAt( i + 1 );
         for ( qli = 0; qli < choiceVector.size( ); qli++ ) {
            ps =              System.out;
            ps.println( ( (Rule) choiceVector
                                     .elementAt( qli )).getScore( ));
         }
      }
   }
}
