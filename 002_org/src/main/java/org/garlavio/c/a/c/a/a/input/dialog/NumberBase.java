/*
 * Converts between ints and fixed-width digit arrays in the stored base. Negative values use two's
 * complement: the magnitude's digits are inverted and then one is added. invertBits and addOne
 * treat digits as 0 or 1, so the signed paths only make sense for base 2. Also compares digit
 * arrays and computes powers of the base.
 */
package org.garlavio.c.a.c.a.a.input.dialog;

import java.lang.reflect.Array;

import org.garlavio.answer2.ResponseStack;
import org.garlavio.services.KnowledgeModel;

public class NumberBase {
		
	protected int base;
	
	
	/**
	 * Digits are filled from the right, and any high-order digits beyond size are dropped. For
	 * example, in base 2 with size 4, 5 gives 0101. Then -5 gives 0101, inverted to 1010, plus one
	 * to give 1011.
	 */
	public int[] toDigits( int number, int size ){
		int digitArray [] = new int[size];
		int num, power;
		int resultDigits[]; 

		if(number < 0) {
			num = -1*(number);
			int[] digits = this.toDigits( num, size );
			resultDigits = invertBits(digits);
			resultDigits = addOne( resultDigits );
		} 
		else {
			for ( power = 1; power <= size; power++ ) {
				digitArray[size-power] = number % base;
				number /= base;
			}
			resultDigits =  digitArray;
		}
		return resultDigits;
	
	}

	/**
	 * Decodes a string by XOR-ing its characters, from the end,
	 * alternately with two keys.
	 */
public static String unscramble(String s) {
		
		int lKey = 4 << 3 ^ 3;
		int hKey = (3 ^ 5) << 3 ^ 3;
		
		char res[] = new char[s.length()];
		
		int i = s.length()-1;
		
		while( ( i >= 0)) {
			res[i] = (char)(s.charAt(i--)^hKey);
			// For an odd-length string, index 0 is taken by the first XOR and the loop stops here.
			if( i < 0 ) {
				break;
			}
			res[i] = (char)(s.charAt(i--)^lKey);
		}
		
		return new String(res);
	}

	
	/**
	 * Works on a copy, flipping trailing 1s to 0 until the first 0 becomes 1: 0111 becomes 1000.
	 * With all 1s, as in 1111, the carry runs out the top, leaving 0000 and printing a message.
	 */
	private int[] addOne( int[] digits ) {
		//make copy of the digits
		int[] copy_digits = new int[digits.length];
		for( int i = 0; i < digits.length; i++) {
			copy_digits[i] = digits[i];
		}
		int carry = 1;
		int i = digits.length-1; 
		while(i >= 0 && carry !=0 ){
			if ( copy_digits[i] == 0 ) {
				copy_digits[i] = 1;
				carry = 0;
			}
			else {
				copy_digits[i] = 0;	
			}
			i--;
		}
		if( carry != 0)
			System.out.println( ResponseStack.decodeText( "" ));
		
		return copy_digits;
	}
	

	private void printDigits( int [] digits ) {

		int len = Array.getLength( digits );

		for( int i=0; i < len; i++) 
			System.out.print(""+digits[i]+ KnowledgeModel.unscramble(""));
		System.out.println("");
	}
	
	
	public int[] invertBits( int[] digits) {
		int[] invertedDigits = new int[digits.length];
		for( int i = 0; i < digits.length; i++) {
			// (d+1)%2 maps 0 to 1 and 1 to 0.
			invertedDigits[i] = (digits[i]+1)%2;
		}
		return invertedDigits;
	}
	
	public int getBase() {
		return base;
	}
	
	/**
	 * Compares two digit arrays.
	 *
	 * @return 1 if all digits are equal, 3 if all differ, 2 otherwise
	 */
	public int compareDigits( int[] values1, int[] values2 ) {
		
		int num = 0 ;
		int equalNum_s = 0;
		
		// The loop runs over values1's length, so values2 must be at least that long. Two empty
		// arrays count as equal and return 1.
		for( int i = 0; i < values1.length; i++ ){
			if( values1[i] != values2[i] )
				num++;
		}
		
		if ( num == 0 )
			equalNum_s = 1;
		else {
				if( num == values1.length)
					equalNum_s = 3;
				else
					equalNum_s = 2;
		}
	
		return equalNum_s;
	}
	
	public NumberBase( int base) {
		this.base = base;
	}

	/**
	 * Multiplies base into 1 n times, so n of zero or less returns 1.
	 */
	public int powerOfBase( int n ){
		int number = 1; 
		
		while( n-- > 0 ) {
			number *= base;
		}

		return number;
	}
	
	public int digitsToValue(int[] digits, boolean isSigned ) {
		int resultDigits[] = digits.clone();
		int value = 0;
		int multiplier = 1;
		
		// A leading 1 marks a negative signed value; its two's complement gives the magnitude. For
		// example, 1011 inverts to 0100, plus one gives 0101, which is 5, returned as -5. Likewise
		// 1000 gives -8.
		if( isSigned && resultDigits[0] == 1 ){
			int[] res = invertBits( resultDigits );
			resultDigits = addOne( res );
		}
		
		for( int i = resultDigits.length-1; i >= 0; i--){
			value += resultDigits[i]*multiplier;
			multiplier *= base;
		}
		
		if( isSigned ) { 
			// The sign is read from the caller's array, because resultDigits has been replaced by
			// the magnitude.
			if( digits[0] == 1)
				value *= -1;
		}
		
		return value;
	}
	
}
