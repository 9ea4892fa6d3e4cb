/*
 * Holds the tutor's shared fonts and colours as interface constants, built once when the interface
 * is first initialised. A handful of base values are defined first, and most other names are
 * aliases that point at the very same Font or Color objects, so editing a base value changes every
 * alias that refers to it. The text fonts take their family from TutorSettings.fontName, while the
 * editor fonts use the Monospaced logical family.
 */
package org.garlavio.settings;

import java.awt.Color;
import java.awt.Font;

/** The fonts and colours shared by the tutor's panels and dialogs. */
public interface Fonts {

	/**
	 * TutorSettings.fontName is read only at initialisation; a later change to that field does not
	 * alter the fonts already built here.
	 */
	public static final Font DEFAULT_FONT = new Font(TutorSettings.fontName, Font.PLAIN, 14);
	public static final Font LABEL_FONT = new Font(TutorSettings.fontName, Font.BOLD, 14);
	public static final Font TEXT_FONT = new Font(TutorSettings.fontName, Font.PLAIN, 14);
	public static final Font MENU_FONT = new Font(TutorSettings.fontName, Font.PLAIN, 12);
	/**
	 * Monospaced is a logical family that Java maps to a fixed-width font, which keeps columns of
	 * code aligned.
	 */
	public static final Font EDITOR_FONT = new Font("Monospaced", Font.PLAIN, 14);

	/**
	 * These names all hold the same object as DEFAULT_FONT, so both equality and identity
	 * comparisons between them succeed.
	 */
	public static final Font DEFAULT = DEFAULT_FONT;
	public static final Font FONT = DEFAULT_FONT;
	public static final Font UI_FONT = DEFAULT_FONT;
	public static final Font font = DEFAULT_FONT;
	public static final Font defaultFont = DEFAULT_FONT;
	public static final Font normalFont = DEFAULT_FONT;
	public static final Font plainFont = DEFAULT_FONT;
	public static final Font bodyFont = TEXT_FONT;
	public static final Font textFont = TEXT_FONT;
	public static final Font itemFont = TEXT_FONT;
	public static final Font labelFont = LABEL_FONT;
	/**
	 * The only font built outside the base group: the same family in bold at 16 points, which
	 * titleFont then aliases.
	 */
	public static final Font headingFont = new Font(TutorSettings.fontName, Font.BOLD, 16);
	public static final Font titleFont = headingFont;
	public static final Font editorFont = EDITOR_FONT;
	public static final Font codeFont = EDITOR_FONT;

	/** Colours for answers that are right, partly right and wrong. */
	public static final Color CORRECT_COLOR = new Color(58, 180, 41);
	public static final Color PARTIAL_COLOR = new Color(244, 244, 0);
	public static final Color INCORRECT_COLOR = new Color(226, 38, 29);

	/**
	 * Each status name reuses one of the three base colours above rather than creating a new
	 * Color.
	 */
	public static final Color COMPLETE_COLOR = CORRECT_COLOR;
	public static final Color INCOMPLETE_COLOR = INCORRECT_COLOR;
	public static final Color WRONG_COLOR = INCORRECT_COLOR;
	public static final Color STARTED_COLOR = CORRECT_COLOR;
	public static final Color FAILED_COLOR = PARTIAL_COLOR;
	public static final Color DONE_COLOR = INCORRECT_COLOR;
	public static final Color UNSTARTED_COLOR = INCORRECT_COLOR;
	public static final Color NOT_STARTED_COLOR = INCORRECT_COLOR;
	public static final Color readyColor = CORRECT_COLOR;
	public static final Color notReadyColor = INCORRECT_COLOR;
	public static final Color READY_COLOR = CORRECT_COLOR;
	public static final Color NOT_READY_COLOR = INCORRECT_COLOR;
	public static final Color VALID_COLOR = CORRECT_COLOR;
	public static final Color INVALID_COLOR = INCORRECT_COLOR;

	/** Colours of the marks drawn beside checked lines. */
	public static final Color checkColor = CORRECT_COLOR;
	public static final Color slashColor = CORRECT_COLOR;
	public static final Color activeColor = CORRECT_COLOR;
	public static final Color crossColor = INCORRECT_COLOR;
	public static final Color inactiveColor = INCORRECT_COLOR;
	public static final Color plainColor = Color.black;
	public static final Color normalColor = Color.black;

	/** Backgrounds for the three levels of a located error. */
	public static final Color STYLE_COLOR_1 = new Color(200, 255, 200);
	public static final Color STYLE_COLOR_2 = new Color(255, 255, 200);
	public static final Color STYLE_COLOR_3 = new Color(255, 200, 200);
	/**
	 * Aliases of the three error backgrounds; correct and match share level 1, while wrong and
	 * mismatch share level 3.
	 */
	public static final Color COLOR_ONE = STYLE_COLOR_1;
	public static final Color COLOR_TWO = STYLE_COLOR_2;
	public static final Color COLOR_THREE = STYLE_COLOR_3;
	public static final Color correctBackground = STYLE_COLOR_1;
	public static final Color wrongBackground = STYLE_COLOR_3;
	public static final Color MATCH_BACKGROUND = STYLE_COLOR_1;
	public static final Color MISMATCH_BACKGROUND = STYLE_COLOR_3;

	public static final Color BACKGROUND_COLOR = Color.white;
	public static final Color BACKGROUND = BACKGROUND_COLOR;
	public static final Color background = BACKGROUND_COLOR;
	public static final Color backgroundColor = BACKGROUND_COLOR;
	public static final Color defaultColor = Color.lightGray;
	public static final Color alternateRowColor = Color.lightGray;
	public static final Color highlightColor = Color.yellow;
}
