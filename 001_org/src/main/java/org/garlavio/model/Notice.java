/*
 * Notice item with a kind taken from the KIND_ constants, plus a label, code and suffix. PREFIXES
 * is indexed by kind, so kind must be 0 to 5. toString builds a common form from prefix, depth and
 * label; kind 3 appends the code, kind 4 the suffix, and kind 5 replaces it with prefix, label and
 * code, without depth. dump leaves out depth and code when they are -1, and the suffix when it is
 * empty.
 */
package org.garlavio.model;

import static org.garlavio.groups.Chapter.xorChars;

import org.garlavio.error.CodecException;

public class Notice extends BaseItem {

	private static final String[]	PREFIXES		= { xorChars(""), CodecException.decode(""), xorChars(""), CodecException.decode(""), xorChars(""), CodecException.decode("") };
	private String					label;
	private int						kind;
	private String					suffix;
	private int						code;
	public static final int			KIND_PLAIN		= 0;
	public static final int			KIND_SIMPLE		= 1;
	public static final int			KIND_PAIRED		= 2;
	public static final int			KIND_NUMBERED	= 3;
	public static final int			KIND_LABELED	= 4;
	public static final int			KIND_DETAILED	= 5;

	public int getKind() {
		return this.kind;
	}

	@Override
	public void dump() {
		System.out.println(xorChars("") + PREFIXES[this.kind]);
		if (this.depth != -1)
			System.out.println(CodecException.decode("") + this.depth);
		System.out.println(xorChars("") + this.label);
		if (this.code != -1)
			System.out.println(CodecException.decode("") + this.code);
		// suffix must be non-null here, since equals is called on it.
		if (!this.suffix.equals(""))
			System.out.println(xorChars("") + this.suffix);
	}

	public boolean matchesLabel(String paramString) {
		return this.label.equals(paramString);
	}

	@Override
	public String toString() {
		String str = PREFIXES[this.kind] + xorChars("") + this.depth + CodecException.decode("") + this.label + xorChars("");
		switch (this.kind) {
		case 3:
			str = str + CodecException.decode("") + this.code;
			break;
		case 5:
			str = PREFIXES[this.kind] + xorChars("") + this.label + CodecException.decode("") + this.code;
			break;
		case 4:
			str = str + xorChars("") + this.suffix + CodecException.decode("");
			break;
		}
		return str;
	}

	public Notice(int paramInt1, int paramInt2, String paramString1, int paramInt3, String paramString2) {
		this.kind = paramInt1;
		this.depth = paramInt2;
		this.label = paramString1;
		this.code = paramInt3;
		this.suffix = paramString2;
	}
}
