/*
 * Holds course and session descriptions in mutable static fields, most starting as UNKNOWN.
 * labelFor reads one field by key, indexFor turns a text into a small code, and describe joins
 * several fields into a path-like string.
 */
package org.garlavio.settings;

import org.garlavio.grammar.Match;
import org.garlavio.bkt.PredictionResult;

public class Metadata {

	public static int stageCount = 1;
	public static String analysisType = "Analysis";

	public static String versionTag = "";
	public static final String UNKNOWN = "Unknown";

	public static String defaultName = UNKNOWN;
	public static String courseName = UNKNOWN;
	public static String stageName = UNKNOWN;

	public static int blockCount = 0;

	public static String topicName = UNKNOWN;

	public static String analysisName = UNKNOWN;

	public static String institution = "Sample Institute";

	public static String instructorName = UNKNOWN;
	public static String studentName = UNKNOWN;
	public static String authorName = UNKNOWN;

	public static String tutorName = UNKNOWN;
	public static String sectionName = UNKNOWN;

	public static String problemName = UNKNOWN;
	public static int sessionCount = 0;

	/**
	 * Keys are tested case-insensitively in order, so the first equal key wins and any key after
	 * an equal earlier one is never reached. An unmatched key gives UNKNOWN, and a null key
	 * throws.
	 */
	public static String labelFor(String key) {
		if (key.equalsIgnoreCase(PredictionResult.decode(""))) {
			return defaultName;
		} else if (key.equalsIgnoreCase(Match.unscramble(""))) {
			return courseName;
		} else if (key.equalsIgnoreCase(PredictionResult.decode(""))) {
			return stageName;
		} else if (key.equalsIgnoreCase(Match.unscramble(""))) {
			return analysisType;
		} else if (key.equalsIgnoreCase(PredictionResult.decode(""))) {
			return versionTag;
		} else if (key.equalsIgnoreCase(Match.unscramble(""))) {
			return topicName;
		} else if (key.equalsIgnoreCase(PredictionResult.decode(""))) {
			return analysisName;
		} else if (key.equalsIgnoreCase(Match.unscramble(""))) {
			return institution;
		} else if (key.equalsIgnoreCase(PredictionResult.decode(""))) {
			return instructorName;
		} else if (key.equalsIgnoreCase(Match.unscramble(""))) {
			return studentName;
		} else if (key.equalsIgnoreCase(PredictionResult.decode(""))) {
			return authorName;
		} else if (key.equalsIgnoreCase("section")) {
			return sectionName;
		} else if (key.equalsIgnoreCase(Match.unscramble(""))) {
			return tutorName;
		} else if (key.equalsIgnoreCase(PredictionResult.decode(""))) {
			return problemName;
		} else {
			return UNKNOWN;
		}
	}

	/**
	 * A null text and an unmatched text both give 0, the same code as the first match; only the
	 * unmatched case prints a message.
	 */
	public static int indexFor(String escapedText) {

		int returnCode = 0;

		if (escapedText == null) {
		} else if (escapedText.equalsIgnoreCase(Match
				.unscramble(""))) {
			returnCode = 0;
		} else if (escapedText.equalsIgnoreCase(PredictionResult
				.decode(""))) {
			returnCode = 1;

		} else if (escapedText.equalsIgnoreCase(Match
				.unscramble(""))) {
			returnCode = 2;
		} else if (escapedText.equalsIgnoreCase(PredictionResult
				.decode(""))) {
			returnCode = 3;
		} else if (escapedText.equalsIgnoreCase(Match
				.unscramble(""))) {
			returnCode = 4;
		} else {

			System.out.println(PredictionResult.decode("")
					+ escapedText
					+ Match.unscramble(""));
		}

		return returnCode;
	}

	/**
	 * With "/" as separator, defaultName "A", courseName UNKNOWN, topic "T", analysis "N" and
	 * tutor "R", the result is "A/Analysis/T" + joiner + "N/R". The course is left out, and
	 * nothing follows the tutor name.
	 */
	public static String describe(String separator) {
		String directory;

		directory = defaultName + separator;

		if (courseName != null && !courseName.equals("")
				&& !courseName.equals(UNKNOWN)) {
			directory += courseName + separator;
		}

		directory += analysisType + separator;
		directory += topicName + PredictionResult.decode("")
				+ analysisName + separator + tutorName;

		return directory;
	}
}
