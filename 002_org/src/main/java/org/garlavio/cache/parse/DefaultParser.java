package org.garlavio.cache.parse;

import org.demo.StringDecoder;

// The parser of the statements that no other parser takes: gives the keyword they are known by.
public class DefaultParser {

	public static String getName() {
		return StringDecoder.decode("");
	}
}
