/*
 * Parallel tables of labels with one slot per programming language the tutor covers, each slot
 * built by decoding a string when the interface is initialized. All six arrays have seven entries,
 * so an index that is valid for one array is valid for every other.
 */
package org.garlavio.parsons.support;

import org.demo.StringDecoder;

/** Names and keys listed for each programming language the tutor covers. */
public interface Labels {

	/** One entry for each programming language, in the order of TutorSettings.defaultProgrammingLanguage. */
	public static final String[] entries = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	/**
	 * Holds seven slots like entries; adding a language needs a new slot in each of the six
	 * arrays, or some index would be out of range.
	 */
	public static final String[] languageNames = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	public static final String[] languageOptions = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	public static final String[] bailoutKeys = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	public static final String[] questionLabels = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	/**
	 * Named in capitals unlike the other arrays, but read the same way, one label per language
	 * slot.
	 */
	public static final String[] LEVEL_LABELS = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
}
