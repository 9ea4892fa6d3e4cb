package org.garlavio.compare;

/**
 * Implementation of the RingBuffer data structure to store integers.  RingBuffer is a queue
 * that can have a finite capacity.  If push() is called on a full IntRingBuffer, the oldest
 * integer in the buffer is replaced by the newest integer to maintain the correct capacity.
 */
public class IntRingBuffer {

  // Utilities for data hiding
  public static String decode(String key) {
    int mask_one = 0x0E;  int mask_two = 0x27;
    int keyLength = key.length();
    char dek[] = new char[keyLength];
    for (int i = keyLength-1; i >= 0; i--) {
      dek[i] = (char)(key.charAt(i) ^ mask_one);
      if (--i < 0) { break; }
      dek[i] = (char)(key.charAt(i) ^ mask_two);
    }
    return new String(dek);
  }


  private int head; // Current location to add (enqueue) integers in the ring
  private int size; // Capacity of the queue.  This number of integers are stored.

  private int[] buffer;

  /**
   * Add an integer to the buffer.  This is the only way to add integers to the buffer once
   * it has been created.  The buffer circles to rewrite the oldest value once the entire
   * buffer (of size "size") has been filled.
   *
   * @param val Integer to virtually "put" into the tail of the buffer.
   */
  public void push( int val ) {
    buffer[head] = val;
    head = head + 1;
    if ( head >= size ) { // Circle back to the beginning of the buffer
      head = 0;
    }
  }

  /**
   * Constructor to create a new integer buffer
   *
   * @param size Number of previous integers the buffer stores
   * @param initVal Integer value used to fill the buffer up front.
   *                      This value is overwritten as the buffer is filled.
   */
  public IntRingBuffer( int size, int initVal ) {
    this.size = size;
    buffer = new int[size];
    for ( int i=0; i<size; i++ ) buffer[i] = initVal;
    head = 0;
  }

  /**
   * Is this integer stored in the buffer
   *
   * @param arg Integer value being compared to those in the buffer
   * @return Returns false only if the argument is not in the buffer, true otherwise.
   */
  public boolean contains( int arg ) {
    for ( int i=0; i<size; i++ ) {
      if ( arg == buffer[i] ) return true;
    }
    return false;
  }
}
