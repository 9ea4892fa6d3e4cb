package org.garlavio.compare;

import java.util.Vector;

/**
 * A simple static class that can find the difference between two Lists.
 */
public class ListDifference {

  public static void main( String[] argv ) {
    ;
  }

  /**
   * Finds the differences between two vectors of Strings (could be generalized to Lists)
   * at the top level of each.  The result is stored in three Vectors, one containing Strings
   * in both Lists, one with Strings unique to list1, and one with Strings unique to list2.
   * This method makes copies of the given lists, so the arguments are not side-effected.
   * The difference between two leaves, (i.e., two Strings) is simple String equality.
   * @param list1 A List
   * @param list2 A second list conceptually like the first
   * @param only1 A vector in which to store the Strings unique to the first list
   * @param inBoth A vector in which to store the Strings common to both lists
   * @param only2 A vector in which to store the Strings unique to the second list
   */
  private static void diff( Vector list1, Vector list2,
                            Vector only1, Vector inBoth, Vector only2 ) {
    Vector A  = (Vector)( list1.clone() );
    Vector aList = list2 = (Vector)( list2.clone() );
    int aLength = A.size();
    int aListLength = aList.size();
    int aCounter = 0;
    int bCounter;
    while ( aCounter < aListLength ) {
      bCounter = 0;
      while ( bCounter < aLength ) {
        String currentB = (String)( aList.elementAt( aCounter ));
        Object tempA = A.elementAt( bCounter );
        if ( currentB.equals( tempA ) ) {
          inBoth.addElement( aList.elementAt( aCounter-- ) );
          aList.removeElementAt( aCounter+1 );
          aListLength--;
          A.removeElementAt( bCounter-- );
          aLength--;
          break;
        }
        ++bCounter;
      }
      ++aCounter;
    }
    // Whatever is left unmatched in each copy is unique to that list.
    only2.addAll( aList );
    only1.addAll( A );
  }
}
