package org.garlavio.editor;

/**
 * A class for storing the settings for programming questions.
 *
 */
public class Setting {

	private String value;

	private Boolean flag;

	private String key;

	public static void main(String[] args) {
	}

	/**
	 * Decodes a string by XOR-ing its characters, from the last one
	 * backwards, alternately with two keys.
	 */
	public static String decodeText(String encoded) {
		int key = 4 << 4 ^ 4 << 1;
		int indecisive = 4 << 3 ^ 1;
		int temp;
		int stringSize = encoded.length();
		char[] output = new char[stringSize];
		int index = stringSize - 1;
		int halfway = 3 ^ 5;
		key = (halfway << 4) ^ (3 << 2 ^ 3);
		while (index >= 0) {
			temp = index;
			index--;
			output[temp] = (char) (encoded.charAt(temp) ^ key);
			if (index < 0) {
				break;
			}
			temp = index;
			index--;
			output[temp] = (char) (encoded.charAt(temp) ^ indecisive);
		}
		return new String(output);
	}

	public Boolean getFlag() {
		return flag;
	}

	public Setting(String key, String value, Boolean flag) {
		this.key = key;
		this.value = value;
		this.flag = flag;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}
}
