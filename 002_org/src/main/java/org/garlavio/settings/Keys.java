/*
 * Declares the tutor's setting names and language tables as string-array constants. Every entry is
 * the result of a StringDecoder.decode call made when the interface is first initialised, so the
 * text exists only at run time and no entry can be read as a literal from the source.
 */
package org.garlavio.settings;

import org.demo.StringDecoder;

/** Names and keys of the tutor's settings and of the programming languages it covers. */
public interface Keys {

	/** One entry for each programming language, in the order of TutorSettings.feedbackAmountLevel. */
	public static final String[] keywords = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	/**
	 * keyNames through categoryNames each hold seven entries, matching keywords, so one index
	 * stays in range for all of them; adding a language means adding an entry to each of these
	 * arrays.
	 */
	public static final String[] keyNames = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	public static final String[] feedbackAmounts = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	public static final String[] feedbackAmountLabels = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	public static final String[] feedbackKeys = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	public static final String[] typeNames = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	/**
	 * Last of the seven-entry tables; feedbackTypes below holds four entries and follows its own
	 * order.
	 */
	public static final String[] categoryNames = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };

	/** The kinds of feedback, in the order of TutorSettings.feedbackTypeDefault. */
	public static final String[] feedbackTypes = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
}
