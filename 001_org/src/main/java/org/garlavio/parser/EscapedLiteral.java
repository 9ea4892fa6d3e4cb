/*
 * Checks a quoted character literal as it is built. The outer characters are stripped, and content
 * that is empty, a lone escape or quote character, or a malformed escape marks the literal
 * rejected, sets a state code and stores a message. Anything else keeps the state set by the base
 * class.
 */
package org.garlavio.parser;

import org.garlavio.data.ConfigParser;
import org.garlavio.quiz.view.LessonIndex;

public class EscapedLiteral extends LiteralBase {

	public EscapedLiteral(String source) {
		super(source);
		// the literal without its surrounding quotes
		String content = text.substring(1, text.length() - 1);
		int contentLength = content.length();
		switch (contentLength) {
			case 0:
				accepted = false;
				state = 821;
				result = "";
				return;
			case 1:
				char ch = content.charAt(0);
				if (ch == escapes.getEscapeChar() || ch == '\'') {
					accepted = false;
					state = 824;
					result = ConfigParser.decodeText("") + content
						+ LessonIndex.xorDecode("");
					return;
				}
				// Any other single character keeps the base class's acceptance.
				break;
			default:
				if (content.charAt(0) == escapes.getEscapeChar()) {
					if (escapes.isEscapeSequence(content)) {
						// A valid escape sequence leaves accepted, state and result as the base
						// class set them.
						return;
					}
					accepted = false;
					state = 824;
					// A 'u' or 'U' after the escape character gets its own message and state.
					if (content.charAt(1) == 'u' || content.charAt(1) == 'U') {
						result = ConfigParser.decodeText("") + text
							+ LessonIndex.xorDecode("");
						state = 0x349;
					} else {
						if (content.length() == 2)
							result = ConfigParser.decodeText("") + text
								+ LessonIndex.xorDecode("");
						else
							result = ConfigParser.decodeText("") + text
								+ LessonIndex.xorDecode("");
					}
				} else {
					// More than one character without a leading escape is rejected.
					accepted = false;
					state = 824;
					result = ConfigParser.decodeText("") + text
						+ LessonIndex.xorDecode("");

				}
		}
	}

	/**
	 * Delegates to the base class without any literal checks.
	 */
	public EscapedLiteral(String tag, int n, String attributes) {
		super(tag, n, attributes);

	}

	public static void main(String[] args) {

	}

}
