/*
 * Named item holding an integer code, meant to take one of the CODE_ constants, and a long value.
 * The name is copied into a new String on every set, get and clone, so callers never share the
 * stored object. toString shows just the name when the value is 0 and adds the value after it
 * otherwise.
 */
package org.garlavio.model;

import org.demo.StringDecoder;

public class NamedValue extends BaseItem implements Cloneable {

	private String				name;
	private int					code;
	public static final long	DEFAULT_VALUE	= 0L;
	public static final int		CODE_0			= 0;
	public static final int		CODE_1			= 1;
	public static final int		CODE_2			= 2;
	public static final int		CODE_3			= 3;
	public static final int		CODE_4			= 4;
	public static final int		CODE_5			= 5;
	public static final int		CODE_10			= 10;
	public static final int		CODE_11			= 11;
	public static final int		CODE_12			= 12;
	public static final int		CODE_13			= 13;
	public static final int		CODE_14			= 14;
	public static final int		CODE_15			= 15;
	public static final int		CODE_16			= 16;
	public static final int		CODE_17			= 17;
	public static final int		CODE_20			= 20;
	public static final int		CODE_21			= 21;
	public static final int		CODE_25			= 25;
	public static final int		CODE_26			= 26;
	public static final int		CODE_27			= 27;
	public static final int		CODE_28			= 28;
	public static final int		CODE_29			= 29;
	public static final int		CODE_30			= 30;
	private long				value;

	public String getName() {
		return new String(this.name);
	}

	public void setCode(int paramInt) {
		this.code = paramInt;
	}

	@Override
	public Object clone() {
		try {
			NamedValue localNamedValue = (NamedValue) super.clone();
			localNamedValue.name = new String(this.name);
			localNamedValue.code = this.code;
			localNamedValue.value = this.value;
			return localNamedValue;
		} catch (InternalError localInternalError) {
			System.out.println(localInternalError);
			throw new InternalError(StringDecoder.decode(""));
		}
	}

	@Override
	public void dump() {
		System.out.println(StringDecoder.decode("") + this.name);
		System.out.println(StringDecoder.decode("") + this.code);
		System.out.println(StringDecoder.decode("") + this.value);
	}

	@Override
	public String toString() {
		// A name of "x" with value 0 yields "x"; any nonzero value, negative included, is
		// appended.
		if (this.value == 0L)
			return this.name;
		return this.name + StringDecoder.decode("") + this.value;
	}

	public void setValue(long paramLong) {
		this.value = paramLong;
	}

	public long getValue() {
		return this.value;
	}

	public NamedValue(String paramString, int paramInt, long paramLong) {
		// A null name throws NullPointerException from the String copy, here and in setName.
		this.name = new String(paramString);
		this.code = paramInt;
		this.value = paramLong;
	}

	public void setName(String paramString) {
		this.name = new String(paramString);
	}

	public int getCode() {
		return this.code;
	}
}
