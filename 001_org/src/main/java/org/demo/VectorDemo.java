/*
 * Static console exercises in one class. main builds a Vector that holds a two-level nested Vector
 * and a string, prints it, collapses it with flattenNested and prints it again. The other methods
 * read typed values from standard input, print string comparisons or print an int array; main
 * calls none of them.
 */
package org.demo;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Scanner;
import java.util.Vector;

/**
 * <p>Title: VectorDemo </p>
 *
 */
public class VectorDemo {
	
	/**
	 * Only the local int i changes, and Integer is immutable, so the caller's value stays the
	 * same.
	 */
	public static void increment(Integer x) {
		int i = x.intValue();
		i++;
	}
	
  public static void main(String[] args) throws IOException {
  		Vector nested = new Vector(3);
  		
  		Vector inner = new Vector(3);
  			inner.add(StringDecoder.decode(""));
  			inner.add(StringDecoder.decode(""));
  			inner.add(StringDecoder.decode(""));
  		nested.add(inner);
  		
  		inner = new Vector(2);
  			inner.add(StringDecoder.decode(""));
  		nested.add(inner);
  		
  		nested.add(StringDecoder.decode(""));
  		
  		Vector o = new Vector(2);
  		o.add(nested);
  		o.add(StringDecoder.decode(""));
  		
  		org.garlavio.text.TextUtil.printBlock(StringDecoder.decode(""), o);
  		
  		// Trace: nested is [[a,b,c],[d],e]. The one-element [d] is removed, and [a,b,c] and the
  		// pair [[a,b,c],e] are kept, because the pair's first element is a Vector. o ends as
  		// [[[a,b,c],e],s].
  		VectorDemo.flattenNested(o);
  		
  		org.garlavio.text.TextUtil.printBlock(StringDecoder.decode(""), o);
  	
  }

  private static void placeholder() {
  }

  public static void printArray(int[] array) {
    System.out.println(StringDecoder.decode(""));
    // The index is advanced inside the subscript expression; for an int[], Array.getLength gives
    // the same value as array.length.
    for (int i = 0; i < Array.getLength(array);) {
      System.out.println(array[i++]);
    }

    // The array object is shared with the caller, so the caller sees this write; an empty array
    // throws ArrayIndexOutOfBoundsException here.
    array[0] = 5;
  }

  public static void readAndEchoInputs() {
    Scanner scanner = new Scanner(System.in);

    System.out.println(StringDecoder.decode(""));
    // Each prompt is followed by a typed read, and a token of the wrong type throws
    // InputMismatchException.
    int x = scanner.nextInt();
    System.out.println(StringDecoder.decode("") + x);

    System.out.println(StringDecoder.decode(""));
    short x1 = scanner.nextShort();
    System.out.println(StringDecoder.decode("") + x1);

    System.out.println(StringDecoder.decode(""));
    long x2 = scanner.nextLong();
    System.out.println(StringDecoder.decode("") + x2);

    System.out.println(StringDecoder.decode(""));
    float x3 = scanner.nextFloat();
    System.out.println(StringDecoder.decode("") + x3);

    System.out.println(StringDecoder.decode(""));
    double x4 = scanner.nextDouble();
    System.out.println(StringDecoder.decode("") + x4);

    System.out.println(StringDecoder.decode(""));
    boolean x5 = scanner.nextBoolean();
    System.out.println(StringDecoder.decode("") + x5);

    System.out.println(StringDecoder.decode(""));
    // The value is read as a number and cast to the char with that code, e.g. 65 gives 'A'.
    char x6 = (char) scanner.nextInt();
    System.out.println(StringDecoder.decode("") + x6);
  }

  public static void compareStrings() {
    // compareTo returns the difference of the first differing chars, or the length difference when
    // one string is a prefix of the other.
    System.out.println((StringDecoder.decode("").compareTo(StringDecoder.decode(""))));
    System.out.println((StringDecoder.decode("").compareTo(StringDecoder.decode(""))));
    System.out.println((StringDecoder.decode("").compareTo(StringDecoder.decode(""))));
    System.out.println((StringDecoder.decode("").compareTo(StringDecoder.decode(""))));
    System.out.println((StringDecoder.decode("").compareTo(StringDecoder.decode(""))));
    System.out.println((StringDecoder.decode("").compareTo(StringDecoder.decode(""))));
    System.out.println((StringDecoder.decode("").compareTo(StringDecoder.decode(""))));
    System.out.println((StringDecoder.decode("").compareTo("")));
    System.out.println(("".compareTo(StringDecoder.decode(""))));
  }

  public static double getFive() {
    // The int literal 5 is widened to the double 5.0.
    return 5;
  }

  public static void printInt(int x) {
    System.out.println(x);
  }

	/**
	 * The recursion runs first, so each inner Vector is collapsed before its own size is checked.
	 * A one-element Vector is dropped along with its content. A two-element Vector whose first
	 * element is not a Vector is replaced by its second element.
	 */
	public static void flattenNested(Vector data) {
		for (int i = 0; i < data.size(); i++) {
			if (data.elementAt(i) instanceof Vector) {
				VectorDemo.flattenNested((Vector) data.elementAt(i));
				
				int size = ((Vector) data.elementAt(i)).size();
				
				if (size == 1) {
					System.out.println(StringDecoder.decode("") + data.get(i));
					// Stepping i back makes the loop test the element that moved into this slot.
					data.removeElementAt(i--);
				} else if (size == 2 && !(((Vector) data.get(i)).firstElement() instanceof Vector)) {
					Object temp = ((Vector) data.elementAt(i)).elementAt(1);
					
					System.out.println(StringDecoder.decode("") + data.get(i));
					data.removeElementAt(i);
					// The replacement takes the removed Vector's slot, so the loop continues at
					// i+1.
					data.insertElementAt(temp, i);
				}
			}
		}
		
		return;
	}
}
