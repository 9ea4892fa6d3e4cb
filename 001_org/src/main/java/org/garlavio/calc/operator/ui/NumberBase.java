/*
 * Converts between int values and fixed-length digit arrays in one base. Negative numbers use
 * two's complement, built from complement and increment, which flip the digits and add one in
 * binary. Dialogs and selector rows use it to build target digits, read entries back as values and
 * grade them.
 */
package org.garlavio.calc.operator.ui;

import org.demo.StringDecoder;
import java.lang.reflect.Array;

import org.garlavio.engine.Solver;

public class NumberBase
{
	protected int	base;

	public int power(int value)
	{
		// Repeated multiplication raises base to value; a zero or negative exponent gives 1, and
		// large results overflow silently.
		int res = 1;
		int index = value;
		while (index > 0)
		{
			res *= base;
			index--;
		}
		return res;
	}

	public int[] toDigits(int value, int length)
	{
		int[] res = new int[length];
		if (value < 0)
		{
			// For a negative value, e.g. -3 in base 2 with length 4, it takes the digits 0011 of
			// 3, flips them to 1100 and adds one to get 1101.
			res = complement(toDigits(value * -1, length));
			res = increment(res);
		} else
		{
			int index = 1;
			// Fills from the rightmost digit, so 5 in base 2 with length 4 gives 0101; digits
			// above length are dropped.
			while (index <= length)
			{
				res[length - index] = value % base;
				index++;
				value /= base;
			}
		}
		return res;
	}

	// with balance set, a leading 1 marks a negative two's complement number
	public int toValue(int[] digits, boolean balance)
	{
		// Working on a clone leaves the caller's array unchanged.
		int[] num = digits.clone();

		if (balance && num[0] == 1)
		{
			num = complement(num);
			num = increment(num);
		}

		int res = 0;
		int index = num.length - 1;
		int fctr = 1;
		while (index >= 0)
		{
			res += fctr * num[index];
			fctr *= base;
			index--;
		}
		// The sign is tested on the original digits because num has been rewritten.
		if (balance && digits[0] == 1)
			res *= -1;
		return res;
	}

	public int[] complement(int[] in)
	{
		int size = in.length;
		int[] res = new int[size];
		int index = 0;
		while (index < size)
		{
			// Flips each digit between 0 and 1, which only fits binary digits.
			res[index] = (in[index++] + 1) % 2;
		}
		return res;
	}

	public NumberBase(int baze)
	{
		base = baze;
	}

	public int getBase()
	{
		return base;
	}

	private int[] increment(int[] digits)
	{
		int[] res = new int[digits.length];
		int index = 0;
		while (index < digits.length)
			res[index] = digits[index++];
		boolean inc = true;
		int i = digits.length - 1;
		// Adds one in binary: trailing 1s become 0 until the first 0 becomes 1; if the carry runs
		// past the front, a message is printed and all zeros are returned.
		while (i >= 0 && inc == true)
		{
			if (res[i] == 0)
			{
				res[i] = 1;
				inc = false;
			} else
				res[i] = 0;
			i--;
		}
		if (inc)
			System.out.println(Solver.decodeString(""));
		return res;
	}

	private void printDigits(int[] digits)
	{
		int index = 0;
		while (index < Array.getLength(digits))
		{
			System.out.print(digits[index++] + StringDecoder.decode(""));
		}
		System.out.println("");
	}

	// 1 when all digits match, 3 when none match, 2 otherwise
	public int countDifferences(int[] curr, int[] real)
	{
		// real must be at least as long as curr; an empty curr counts as all matching.
		int count = 0;
		int i = 0;
		while (i < curr.length)
		{
			if (curr[i] != real[i])
				count++;
			i++;
		}
		return count == 0 ? 1 : count == curr.length ? 3 : 2;
	}

	public static String transformChars(String s)
	{

		int lang = 4 << 4 ^ 1;

		char[] result = new char[s.length()];
		int firstHash = 5 << 3;
		int secondHash = (2 ^ 5) << 3 ^ (2 ^ 5);
		
		// walks from the end, alternating the two xor keys
		for (int i = result.length-1; i >= 0; i--)
		{
			// An odd-length string ends on index 0 with this key, because the break stops the loop
			// before the other key is used.
			result[i] = (char) (s.charAt(i) ^ secondHash);
			i--;

			if (i < 0)
				break;
			result[i] = (char) (s.charAt(i) ^ firstHash);
		}
		return new String(result);
	}

}
