package org.garlavio.gui.panels;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.answer2.ResponseStack;
import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.forms.QuestionPanel2;
import org.garlavio.quiz.Quiz;

/**
 * Turn strings into components.
 */
public class MessageLoader {

	public static final String SUBTITLE = "Subtitle";

	public static final String TEXT_AREA = "TextArea";

	public static final String PROGRESS_BAR = "ProgressBar";

	public static final String EMPTY = "";

	public static final String TITLE = "Title";

	public static final String IMAGE = "Image";

	private static final String[] KNOWN_TYPES = { "Text", TITLE, SUBTITLE, TEXT_AREA, "Label", IMAGE, PROGRESS_BAR };

	public static final String TEXT = "Text";

	/**
	 * Replace keywords in a message with values from the user or the tutor.
	 * 
	 * @param msg
	 *            the message
	 * @param panel
	 *            the attempt tracker, or null
	 * @return a message with substitutions
	 */
	private static String expandPlaceholders(String msg, AttemptTracker panel) {
		msg = replaceToken(msg, ResponseStack.decodeText(""), panel);
		msg = replaceToken(msg, Quiz.decode(""), panel);
		msg = replaceToken(msg, ResponseStack.decodeText(""), panel);
		msg = replaceToken(msg, Quiz.decode(""), panel);
		msg = replaceToken(msg, ResponseStack.decodeText(""), panel);
		msg = replaceToken(msg, Quiz.decode(""), panel);
		msg = replaceToken(msg, ResponseStack.decodeText(""), panel);
		msg = replaceToken(msg, Quiz.decode(""), panel);
		return msg;
	}

	/**
	 * Known message types.
	 * 
	 * @param typeToken
	 *            the type of the message
	 * @return true if it's a known type
	 */
	private static boolean isKnownType(String typeToken) {
		for (int j = 0; j < Array.getLength(KNOWN_TYPES); j++) {
			if (typeToken.equalsIgnoreCase(KNOWN_TYPES[j])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Load stored messages.
	 * 
	 * @param fileName
	 *            the file containing the messages
	 * @param panel
	 *            the source of some message parameters
	 * @return the parsed contents of the file fileName
	 */
	public static Vector loadMessages(String fileName, AttemptTracker panel) {
		if (TutorSettings.diagnosisFlag)
			System.out.println(ResponseStack.decodeText("") + fileName.toLowerCase() + ".txt");
		Vector lines = StringUtils.readResourceLines("data" + "/" + "messages", fileName.toLowerCase() + ".txt",EMPTY);
		Vector data = parseMessages(lines, panel);
		return data;
	}

	/**
	 * Rewrite the tags of a line of text.
	 * 
	 * @param text
	 *            a portion of a message
	 * @return text with its tags rewritten
	 */
	private static String normalizeTag(String text) {
		String parameter = "";
		if (text.startsWith(Quiz.decode(""))) {
			parameter = ResponseStack.decodeText("") + text.substring(4) + Quiz.decode("");
		} else if (text.startsWith(ResponseStack.decodeText(""))) {
			parameter = Quiz.decode("") + text.substring(4) + ResponseStack.decodeText("");
		} else if (text.equalsIgnoreCase(Quiz.decode(""))) {
			parameter = ResponseStack.decodeText("");
		} else
		{
			parameter = text + Quiz.decode("");
		}
		return parameter;
	}

	/**
	 * Substitute information for keywords into the text.
	 * 
	 * @param text
	 *            a piece of a message
	 * @param panel
	 *            the attempt tracker, or null
	 * @return text with substitutions, if any
	 */
	private static String processLine(String text, AttemptTracker panel) {
		text = text.trim();
		// rewrite the tags
		text = normalizeTag(text);
		// substitute the placeholder values
		text = expandPlaceholders(text, panel);
		return text;
	}

	/**
	 * Substitute information for keywords into the text.
	 * 
	 * @param text
	 *            a piece of a message
	 * @param token
	 *            the keyword whose information is being substituted
	 * @param panel
	 *            the attempt tracker, or null
	 * @return text with substitutions, if any
	 */
	private static String replaceToken(String text, String token, AttemptTracker panel) {
		int j = text.indexOf(token);
		if (-1 == j) {
			return text;
		} else {
			int k = j + token.length();
			token = token.substring(1, token.length() - 1).toLowerCase();
			String newToken = EMPTY;
			System.out.println(ResponseStack.decodeText("") + token);
			if (token.equals(Quiz.decode("")) && panel != null) {
				newToken = panel.formatStatus(true);
			} else if (token.equals(ResponseStack.decodeText("")) && panel != null) {
				newToken = panel.buildSummary();
			} else if (token.equals(Quiz.decode("")) && panel != null) {
				CodeGenerator code = new CodeGenerator(panel);
				newToken = ResponseStack.decodeText("") + code.generate() + EMPTY;
			} else if (token.equals(Quiz.decode(""))) {
				Date today = new Date();
				newToken = today.toString();
			} else if (token.equals(ResponseStack.decodeText(""))) {
				newToken = TutorSettings.translateKeyword(Metadata.labelFor(Quiz.decode("")), Metadata.labelFor(ResponseStack.decodeText("")));
			} else
				newToken = Metadata.labelFor(token);
			if (newToken == null || newToken.equals(QuestionPanel2.NOT_ANSWERED)) {
				newToken = EMPTY;
			}
			return text.substring(0, j) + newToken + text.substring(k);
		}
	}

	/**
	 * @param args
	 *            ignored
	 */
	public static void main(String[] args) {
		System.out.println(replaceToken(Quiz.decode(""), ResponseStack.decodeText(""), null));
		Metadata.defaultName = StringUtils.promptLine(Quiz.decode(""));
		Metadata.courseName = StringUtils.promptLine(ResponseStack.decodeText(""));
		System.out.println(replaceToken(Quiz.decode(""), ResponseStack.decodeText(""), null));
	}

	/**
	 * Scan for everything of interest.
	 * 
	 * @param lines
	 *            the stored lines
	 * @param panel
	 *            the source of some message text
	 * @return a vector of lines marked with their type
	 */
	public static Vector parseMessages(Vector lines, AttemptTracker panel) {
		Vector messages = new Vector(2, 1);
		Vector subsequence = null;
		for (int j = 0; j < lines.size();) {
			subsequence = new Vector(2, 1);
			String next = (String) lines.elementAt(j);
			if (isKnownType(next)) {
				subsequence.addElement(lines.elementAt(j++));
				Vector lineVector = new Vector(2, 1);
				for (int k = j; k < lines.size() && !((String) lines.elementAt(j)).equals(EMPTY); k = j) {
					String line = (String) lines.elementAt(j++);
					line = processLine(line, panel);
					lineVector.addElement(line);
				}
				subsequence.addElement(lineVector);
				messages.addElement(subsequence);
			} else {
				// unknown type; skip to the next blank line.
				for (; j < lines.size() && !((String) lines.elementAt(j)).equals(EMPTY);) {
					++j;
				}
			}
			++j;
		}
		return messages;
	}
}
