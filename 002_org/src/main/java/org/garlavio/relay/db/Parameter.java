/*
 * Holds a name and value with a secure flag that defaults to false. DataStore reads RecordGroup
 * items of this type through getName and getValue. It also carries a static XOR helper.
 */
package org.garlavio.relay.db;

public class Parameter {
	protected String name;
	protected String value;

	public String getName() {
		return name;
	}

	protected boolean secure;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
		secure = false;
	}

	public String getValue() {
		return value;
	}

	public static void main(String args[]) {
	}

	public boolean isSecure() {
		return secure;
	}

	public Parameter(String name, String value, boolean secure) {
		this.name = name;
		this.value = value;
		this.secure = secure;
	}

	// Decodes from the end of the string, alternating between two XOR keys
	public static String xorDecode(String code) {

		int s = 1 << 3 ^ (3 ^ 5);
		int len = code.length();
		char[] array = new char[len];
		int i;
		int j = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);

		int d2 = (2 ^ 5) << 3 ^ 2;

		for (i = len - 1; i >= 0;) {
			array[i] = (char) (code.charAt(i--) ^ d2);

			if (i < 0)
				break;

			array[i] = (char) (code.charAt(i--) ^ j);

		}
		return new String(array);

	}
}
