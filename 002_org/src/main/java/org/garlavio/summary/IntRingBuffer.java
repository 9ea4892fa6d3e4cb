/*
 * Holds a fixed number of ints and overwrites the oldest slot once full. The constructor fills
 * every slot with an initial value, so contains keeps matching that value until each slot has been
 * overwritten.
 */
package org.garlavio.summary;

public class IntRingBuffer {
	private int head;
	private int capacity;
	private int[] slots;
	
public static String decode(String input) {
	String chars=input;
	// XORs characters from the end, alternating between two keys
	int rand1=(5^3)<<4 ^ (5<<1), 
		rand2=(2<<2)^(4<<4)^(1),
		rand3=(2<<2)^(5<<4)^(3);
	int len = chars.length();
	char[]cs = new char[len]; 
	int j = len-1;
	int i;
	while(j>=0){
		i = j;
		char c = chars.charAt(j--);
		c = (char) (c ^ rand3);
		cs[i] = c;
		if(j<0) break;
		i = j;
		c = chars.charAt(j--);
		c = (char) (c ^ rand2);
		cs[i] = c;
	}
	return new String(cs);
}
public boolean contains(int value) {
  for (int i=0;i<capacity;i++) {
    if (value==slots[i]) return true;
  }
  return false;
}
public void add(int value) {
  slots[head]=value;
  head++;
  // head wraps to 0 after the last slot. For example, with capacity 3, the fourth add overwrites
  // slot 0.
  if (head>=capacity) {
    head=0;
  }
}
public IntRingBuffer(int heapsize,int initialvalue) {
  capacity=heapsize;
  slots=new int[capacity];
  for (int i=0;i<capacity;) {
	slots[i++]=initialvalue;
  }
	head=0;
}
}
