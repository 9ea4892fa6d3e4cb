/*
 * Holds a name and a value with an active flag, which the two-argument constructor sets to false.
 */
package org.garlavio.data;

public class Record {

		protected String name;
		protected boolean active;
		protected String value;

		public boolean isActive(){
			return active;
		}
		public String getName(){
			return name;
		}
		public String getValue(){
			return value;
		}
		/**
		 * Uses the same alternating XOR from the end as ConfigParser.decodeText, with its own two
		 * keys, so applying it twice gives back the input.
		 */
		public static String decodeText(String s) {

				char ret[] = new char[s.length()];
				int key = 1 << 3 ^ 2;
				int altKey = 5 << 4 ^ (2 << 2 ^ 1);
				for (int i = ret.length - 1; i >= 0; i--) {
					ret[i] = (char) (s.charAt(i) ^ key);
					--i;
					if (i < 0)
						continue;
					ret[i] = (char) (s.charAt(i) ^ altKey);
				}
				return new String(ret);
			}
		public Record(String name, String s_val, boolean active){
			this.name= name;
			this.value= s_val;
			this.active= active;
		}

		public Record(String name, String s_val){
			this.name= name;
			this.value= s_val;
			this.active= false;
		}

		public static void main(String[] args) {


		}

}
