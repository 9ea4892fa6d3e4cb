/*
 * Draws angle-bracket markup onto an AWT Graphics, with word wrapping for plain text and tags that
 * change font size, style and family, color, underline, highlight, line breaks, rules and list
 * bullets or numbers. drawMarkup scans the text and collects plain characters into a pending run.
 * Before each tag it draws that run through drawWrappedText, then parseTag turns the tag name into
 * an integer code using the static tagTable, and dispatchTag applies the code. Formatting state is
 * held in instance fields, stacks and depth counters, which resetState clears at the start of each
 * drawMarkup call unless the layout is locked. The font and metrics caches are static and shared
 * by every instance, and the constructor must run before any parsing because it fills the table
 * that parseTag searches.
 */
package org.garlavio.messages.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

import org.garlavio.groups.Chapter;
import org.garlavio.ui.callout.link.LinkList;

/**
 * Lightweight markup rendering class.
 */
public class MarkupRenderer {

    /**
     * Tag-name strings, each built once at class load. The constructor stores each one in tagTable
     * at the index that serves as its tag code.
     */
    public final static String lineBreakTag     = new String(LinkList.unscramble(""));
    /**
     * Code 19 is an index into tagTable.
     */
    private final static int TAG_SPAN = 19;

    /**
     * Stored at TAG_SUP_ALT (38). dispatchTag treats that code as a plain line break.
     */
    public static final String tagCloseT = new String(Chapter.xorChars(""));

    public static final String tagCloseA = new String(LinkList.unscramble(""));
    public static final String tagCloseAA = new String(Chapter.xorChars(""));
    public static final String tagCloseAB = new String(LinkList.unscramble(""));
    public static final String tagCloseAC = new String(Chapter.xorChars(""));
    public static final String tagCloseAD = new String(LinkList.unscramble(""));
    public static final String tagCloseAF = new String(Chapter.xorChars(""));
    public static final String tagCloseAG = new String(Chapter.xorChars(""));
    public static final String tagCloseAH = new String(Chapter.xorChars(""));
    public static final String tagCloseAI = new String(LinkList.unscramble(""));
    public static final String tagCloseAJ = new String(Chapter.xorChars(""));
    public static final String tagCloseAK = new String(Chapter.xorChars(""));
    public static final String tagCloseAL = new String(Chapter.xorChars(""));

    public static final String tagCloseD = new String(Chapter.xorChars(""));
    public static final String tagCloseE = new String(LinkList.unscramble(""));
    public static final String tagCloseF = new String(LinkList.unscramble(""));
    public static final String tagCloseG = new String(LinkList.unscramble(""));
    public static final String tagCloseH = new String(LinkList.unscramble(""));
    public static final String tagCloseI = new String(Chapter.xorChars(""));

    public static final String tagCloseK = new String(LinkList.unscramble(""));
    public static final String tagCloseL = new String(LinkList.unscramble(""));
    public static final String tagCloseM = new String(LinkList.unscramble(""));
    public static final String tagCloseN = new String(LinkList.unscramble(""));
    public static final String tagCloseO = new String(Chapter.xorChars(""));
    public static final String tagCloseP = new String(Chapter.xorChars(""));
    public static final String tagCloseQ = new String(Chapter.xorChars(""));
    public static final String tagCloseR = new String(LinkList.unscramble(""));
    public static final String tagCloseS = new String(Chapter.xorChars(""));

    public static final String tagCloseV = new String(LinkList.unscramble(""));
    public static final String tagCloseW = new String(LinkList.unscramble(""));
    public static final String tagCloseX = new String(Chapter.xorChars(""));
    public static final String tagCloseY = new String(Chapter.xorChars(""));
    public static final String tagCloseZ = new String(Chapter.xorChars(""));

    public static final String tagCloseU = new String(LinkList.unscramble(""));
    public static final String tagCloseC = new String(Chapter.xorChars(""));
    public static final String tagCloseB = new String(LinkList.unscramble(""));

    public static final String tagCloseJ = new String(LinkList.unscramble(""));

    /**
     * A field's name does not decide what its tag does; dispatchTag decides by table index. For
     * example, yellowTag sits at index 34, which turns text yellow, while blueTag sits at index
     * 12, which turns on bold.
     */
    public static final String yellowTag = new String(Chapter.xorChars(""));
    public static final String blueTag = new String(LinkList.unscramble(""));

    public static final String greenTag = new String(Chapter.xorChars(""));

    public static final String darkGrayTag = new String(LinkList.unscramble(""));

    public static final String kbdTag = new String(LinkList.unscramble(""));
    public static final String pinkTag = new String(Chapter.xorChars(""));

    public static final String pinkTagAlt = new String(LinkList.unscramble(""));

    public static final String blackTag = new String(Chapter.xorChars(""));
    public static final String underlineTag = new String(Chapter.xorChars(""));
    public static final String orangeTag = new String(LinkList.unscramble(""));
    public static final String grayTag = new String(LinkList.unscramble(""));
    public static final String redTag = new String(Chapter.xorChars(""));
    public static final String bodyTag = new String(LinkList.unscramble(""));

    /** Font name used by the font name tag and as the fallback font family. */
    private final static String fontNameAlt  = new String(Chapter.xorChars(""));
    /** Text drawn for the {@link #SUMMARY} tag. */
    private final static String fontNameSans = new String("");

    /**
     * Font family chosen by toggleFontFamily for code TAG_FONT_END.
     */
    private final static String fontNameSerif = new String(LinkList.unscramble(""));
    private final static String emptyStringH = new String("");

    private final static String emptyStringG = new String("");

    /**
     * Stored at TAG_SUP (24), which selects the baseFontSize size tag.
     */
    public final static String emptyStringC = new String(Chapter.xorChars(""));

    /**
     * Stored at TAG_DETAILS (26), which selects the defaultFontSize size tag.
     */
    public final static String emptyStringF = new String(Chapter.xorChars(""));

    /**
     * Font family chosen by toggleFontFamily for code TAG_ADDRESS.
     */
    private final static String emptyStringE = new String(Chapter.xorChars(""));
    /** Text drawn for the {@link #FIGURE} tag. */
    private final static String emptyStringB = new String("");
    /**
     * parseTag compares the upper-cased tag with FIGURE and then SUMMARY before doing anything
     * else, and maps a match to TAG_FIGURE or TAG_LAST.
     */
    private final static String FIGURE = new String("");
    private final static String SUMMARY = new String("");

    public final static char ESCAPE_EQ = '=';
    public final static char ESCAPE_GT = '>';
    public final static char ESCAPE_LT = '<';
    public final static char ESCAPE_SLASH = '/';
    /** Drawn when the markup cannot be parsed. */
    private final static String errorText    = new String(Chapter.xorChars(""));
    /** Drawn for unknown tags before the line break. */
    private final static String spaceText    = new String(LinkList.unscramble(""));
    /**
     * Tag codes 0 to 53 index tagTable. Codes 98 and 99 are returned directly by parseTag. Several
     * names share one number (TAG_ASIDE, TAG_DEL and TAG_ITEM are all 20), so dispatchTag
     * distinguishes only numbers, never names.
     */
    private static final int TAG_ABBR = 17;
    private static final int TAG_ACRONYM = 10;
    private static final int TAG_ADDRESS = 40;
    private static final int TAG_ARTICLE = 21;
    private static final int TAG_ASIDE = 20;
    private static final int TAG_BASE = 37;
    private static final int TAG_BDO = 46;
    private static final int TAG_BIG = 9;
    private static final int TAG_BLINK = 5;
    private static final int TAG_BOLD = 14;

    private static final int TAG_BOLD_END = 43;

    private static final int TAG_CENTER = 48;

    private static final int TAG_CITE = 35;
    private static final int TAG_CODE = 53;
    private static final int TAG_COL = 2;
    private static final int TAG_DEL = 20;
    private static final int TAG_DETAILS = 26;
    private static final int TAG_DFN = 18;
    private static final int TAG_DIV = 8;
    private static final int TAG_EM = 47;
    /**
     * Lies outside the table range, so it can only come from the FIGURE match in parseTag.
     * drawMarkup then draws emptyStringB inline.
     */
    private static final int TAG_FIGURE = 98;
    private static final int TAG_FIRST = 1;

    private static final int TAG_FONT_END = 41;
    private static final int TAG_FONT_SMALL = 28;
    /**
     * Stored at index 25, the code that selects the defaultLineHeight size tag.
     */
    public final static String fontNameMono = new String(LinkList.unscramble(""));
    private static final int TAG_FOOTER = 52;
    private static final int TAG_HEADER = 36;
    private static final int TAG_HEADER_ALT = 0;

    private final static int TAG_HEAD  = 23;
    private static final int TAG_HIGHLIGHT = 13;

    private static final int TAG_INDENT = 22;

    private static final int TAG_INS = 16;

    private static final int TAG_ITALIC = 3;
    private static final int TAG_ITEM = 20;
    private static final int TAG_KBD = 39;

    private static final int TAG_LABEL = 22;
    /**
     * Code returned for a SUMMARY match. drawMarkup draws fontNameSans at that point without
     * calling dispatchTag.
     */
    private final static int TAG_LAST  = 99;
    private static final int TAG_LEGEND = 6;
    private static final int TAG_LINE = 34;
    private static final int TAG_LINK = 50;
    private static final int TAG_LINK_END = 44;
    public static final int TAG_MAIN = 8;

    private static final int TAG_MARK = 51;
    private static final int TAG_MONO = 32;
    private static final int TAG_NAV = 31;
    public static final int TAG_NONE = 0;
    public static final int TAG_NONE_ALT = 8;

    private static final int TAG_PARAGRAPH = 30;
    private static final int TAG_PLAIN = 4;
    private static final int TAG_Q = 11;
    private static final int TAG_RIGHT = 45;
    private static final int TAG_ROW = 27;
    private static final int TAG_SAMP = 15;
    private static final int TAG_SECTION = 54;
    private static final int TAG_SIZE_BIG = 29;
    private static final int TAG_SIZE_SMALL = 25;
    private static final int TAG_SMALL = 7;
    private static final int TAG_STRIKE = 49;
    private static final int TAG_SUB = 10;
    private static final int TAG_SUBSCRIPT = 18;
    private static final int TAG_SUMMARY = 100;
    private static final int TAG_SUP = 24;

    private static final int TAG_SUP_ALT = 38;
    /**
     * Same number as TAG_PARAGRAPH. In dispatchTag the code turns text black.
     */
    public final static int TAG_TABLE = 30;
    private static final int TAG_TT = 33;
    private static final int TAG_UNDERLINE_END = 42;
    private static final int TAG_VAR = 12;
    /**
     * The font and metrics caches are parallel vectors: entry i of metricsCache holds the metrics
     * of entry i of fontCache. Only findOrCreateFont appends, and it always adds to both together.
     * Both are static and shared across instances, and entries are never removed.
     */
    private static Vector fontCache   = new Vector(100);
    private static Vector metricsCache = new Vector(100);
    /**
     * Font size applied by tag codes 0 and 24.
     */
    private int baseFontSize = 22;
    /**
     * Nesting count for italic tags, maintained by toggleHighlight.
     */
    private int boldDepth;
    /**
     * Nesting count for bold tags, maintained by toggleBlackText.
     */
    private int colorNestDepth;
    /**
     * Colors saved by open color tags, newest at index 0.
     */
    private Vector colorStack   = new Vector(20);
    /**
     * Font size applied by tag codes 2 and 26.
     */
    private int defaultFontSize        = 18;
    /**
     * Despite its name, this is used as a font size, applied by tag codes 1 and 25.
     */
    private int defaultLineHeight      = 20;
    /**
     * Set by an open TAG_MARK and cleared by its close. While it is set and newlineEnabled is
     * false, drawWrappedText skips all plain text.
     */
    private boolean fontFlagZ          = false;
    /**
     * Number of sizes pushed on sizeStack by open size tags. Close tags are ignored once it
     * reaches 0.
     */
    private int fontTagDepth;
    private Vector fontStack    = new Vector(20);
    /**
     * Nesting count for font-name tags. toggleFontFamily forces it back to 0.
     */
    private int fontDepth;
    /**
     * While set, drawTextRun paints a filled box behind each run and draws the text in white.
     */
    private boolean highlightActive;
    /**
     * Bullet list open. List items (drawLinkTag) then draw a small square.
     */
    private boolean inlineSpanActive;
    /**
     * Numbered list open. List items draw the value of nestLevel.
     */
    private boolean inlineSpanPending;
    /**
     * Horizontal shift, in pixels, applied by the TAG_KBD code.
     */
    private int leftMargin             = 25;
    /**
     * Added to the font size at the start of drawMarkup to give the line height. For example, a
     * 14-point font with gap 8 gives 22.
     */
    private int lineGap                = 8;
    /**
     * Line height computed by the most recent drawMarkup call. It stays 10 until the first call.
     */
    private int lineHeight             = 10;
    /**
     * Counter for numbered list items. It is reset to 0 when a numbered list opens and is not
     * touched by resetState.
     */
    private int nestLevel              = 0;
    /**
     * Font name in use before the outermost font-name tag opened, restored when that tag closes.
     */
    private String savedFontName;
    private boolean newlineEnabled     = true;
    /**
     * Sizes saved by open size tags, newest at the end.
     */
    private Vector sizeStack   = new Vector(10);
    /**
     * When set, dispatchTag applies only codes 0 to 23 and draws a spacer line for any other code.
     */
    private boolean tagsIgnored        = false;
    /**
     * Static table of 54 tag names. The index of a name is its code. Every constructor call writes
     * the same entries into it.
     */
    private static final String[] tagTable    = new String[54];
    /**
     * When false, dispatchTag ignores every tag, but plain text is still drawn.
     */
    private boolean textEnabled = true;
    /**
     * When true, resetState keeps all formatting state between drawMarkup calls.
     */
    private boolean layoutLocked = false;
    private boolean underlineDisabled;
    /**
     * When set, drawTextRun draws a line through each run, a third of the font size above the
     * baseline.
     */
    private boolean underlineOn;
    /**
     * Indent, relative to the left clip x, of continuation lines produced by wrapping.
     */
    private int wrapWidth = 10;

    /** Stored flag; not read by the renderer itself. */
    private boolean rectSetDef = false;

    /**
     * Fills the shared tag table; the index of a tag name is its tag code.
     */
    public MarkupRenderer() {
        // Every index from 0 to 53 is assigned here. parseTag calls equals on each slot without a
        // null check, so no slot may be left empty.
        tagTable[TAG_SUP] = emptyStringC;
        tagTable[TAG_SIZE_SMALL] = fontNameMono;
        tagTable[TAG_DETAILS] = emptyStringF;
        tagTable[TAG_ROW] = tagCloseU;
        tagTable[TAG_FONT_SMALL] = tagCloseY;
        tagTable[TAG_SIZE_BIG] = tagCloseAB;
        tagTable[TAG_PARAGRAPH] = tagCloseO;
        tagTable[TAG_NAV] = tagCloseF;
        tagTable[TAG_MONO] = blackTag;
        tagTable[TAG_TT] = pinkTagAlt;
        tagTable[TAG_LINE] = yellowTag;
        tagTable[TAG_CITE] = tagCloseW;
        tagTable[TAG_HEADER] = greenTag;
        tagTable[TAG_BASE] = tagCloseH;
        tagTable[TAG_SUP_ALT] = tagCloseT;
        tagTable[TAG_KBD] = kbdTag;
        tagTable[TAG_ADDRESS] = tagCloseS;
        tagTable[TAG_FONT_END] = tagCloseN;
        tagTable[TAG_UNDERLINE_END] = tagCloseX;
        tagTable[TAG_BOLD_END] = tagCloseAD;
        tagTable[TAG_LINK_END] = tagCloseAJ;
        tagTable[TAG_RIGHT] = tagCloseL;
        tagTable[TAG_BDO] = tagCloseAH;
        tagTable[TAG_EM] = tagCloseE;
        tagTable[TAG_CENTER] = underlineTag;
        tagTable[TAG_STRIKE] = tagCloseM;
        tagTable[TAG_LINK] = tagCloseD;
        tagTable[TAG_MARK] = orangeTag;
        tagTable[TAG_FOOTER] = tagCloseQ;
        tagTable[TAG_CODE] = lineBreakTag;
        tagTable[TAG_HEADER_ALT] = tagCloseAG;
        tagTable[TAG_FIRST] = grayTag;
        tagTable[TAG_COL] = redTag;
        tagTable[TAG_ITALIC] = darkGrayTag;
        tagTable[TAG_PLAIN] = tagCloseP;
        tagTable[TAG_BLINK] = tagCloseA;
        tagTable[TAG_LEGEND] = tagCloseI;
        tagTable[TAG_SMALL] = tagCloseB;
        tagTable[TAG_DIV] = tagCloseAC;
        tagTable[TAG_BIG] = tagCloseR;
        tagTable[TAG_ACRONYM] = tagCloseAL;
        tagTable[TAG_Q] = bodyTag;
        tagTable[TAG_VAR] = blueTag;
        tagTable[TAG_HIGHLIGHT] = pinkTag;
        tagTable[TAG_BOLD] = tagCloseG;
        tagTable[TAG_SAMP] = tagCloseAK;
        tagTable[TAG_INS] = tagCloseK;
        tagTable[TAG_ABBR] = tagCloseAA;
        tagTable[TAG_SUBSCRIPT] = tagCloseV;
        tagTable[TAG_SPAN] = tagCloseAF;
        tagTable[TAG_ASIDE] = tagCloseAI;
        tagTable[TAG_ARTICLE] = tagCloseZ;
        tagTable[TAG_INDENT] = tagCloseJ;
        tagTable[TAG_HEAD] = tagCloseC;
    }

    /**
     * For checking existing (cached) font prior to creating new one when font
     * and size have been changed via tags.
     */
    private java.awt.Font findOrCreateFont(final java.awt.Graphics p_graphics, final String p_fontName, final int p_size, final int p_style) {
        // Linear search. A cached font matches only when its name is the same String object (==
        // comparison) and its size and style are equal. Otherwise a new Font is created and
        // appended.
        for (int i = 0; i < fontCache.size(); i += 1) {
            final java.awt.Font tmp = (java.awt.Font) fontCache.elementAt(i);
            if ((tmp.getName() == p_fontName) && (tmp.getSize() == p_size) && (tmp.getStyle() == p_style)) {
                return tmp;
            }
        }

        final java.awt.Font newFont = new java.awt.Font(p_fontName, p_style, p_size);

        fontCache.addElement(newFont);
        // The metrics are taken from the graphics passed in and stored at the same index as the
        // font, which getMetrics relies on.
        final java.awt.FontMetrics tmp = p_graphics.getFontMetrics(newFont);
        metricsCache.addElement(tmp);
        return newFont;
    }

    /** For rendering the actual text */
    private int drawTextRun(final java.awt.Graphics p_graphics, final Point p_point, final String p_text, int p_width, final int p_lineHeight) {
        // Highlighted runs are at least 30 px wide. With the point at (40,100) and line height 20,
        // the box covers y 82 to 102. The widened width is returned, so the caller also advances x
        // by at least 30.
        if (highlightActive) {
            p_width = p_width < 30 ? 30 : p_width;
            p_graphics.fillRect(p_point.x, p_point.y - p_lineHeight + 2, p_width, p_lineHeight);
            p_graphics.setColor(Color.WHITE);
        }

        // Drawn at the baseline p_point.y using the graphics' current font and color.
        p_graphics.drawString(p_text, p_point.x, p_point.y);

        if (underlineDisabled) {
            p_graphics.drawLine(p_point.x, p_point.y + 2, p_point.x + p_width, p_point.y + 2);
        }

        if (underlineOn) {
            // With an 18-point font the offset is 6, so the line runs 6 px above the baseline.
            final int offset = p_graphics.getFont().getSize() / 3;
            p_graphics.drawLine(p_point.x, p_point.y - offset, p_point.x + p_width, p_point.y - offset);
        }

        return p_width;
    }

    /**
     * Draws spaceText and then starts a new line at the given left x. It is used for unknown tags
     * and for tags that are invalid in the current state.
     */
    private Point drawSpacer(final Graphics p_graphics, final Point p_point, final int p_lineHeight, final int p_leftMargin) {
        p_graphics.drawString(spaceText, p_point.x, p_point.y);
        p_point.y += p_lineHeight;
        p_point.x = p_leftMargin;
        return p_point;
    }

    /** @see #setRectSetDef(boolean) */
    public boolean isRectSetDef() {
        return rectSetDef;
    }

    /** @see #isRectSetDef() */
    public void setRectSetDef(final boolean p_b) {
        rectSetDef = p_b;
    }

    /**
     * Keeps the current font's name and style and changes only the size, going through the cache.
     */
    private void setFontSize(final java.awt.Graphics p_graphics, final int p_fontSize) {
        final java.awt.Font tempFont = p_graphics.getFont();
        p_graphics.setFont(findOrCreateFont(p_graphics, tempFont.getName(), p_fontSize, tempFont.getStyle()));
    }

    /**
     * Adds or subtracts Font.BOLD numerically, so the result is correct only when callers pair the
     * two calls. toggleBlackText guarantees this by calling it only at depth 0 and 1. For example,
     * PLAIN 0 becomes 1, and ITALIC 2 becomes 3.
     */
    private void toggleBold(final java.awt.Graphics p_graphics, final boolean p_toggle) {
        final java.awt.Font tempFont = p_graphics.getFont();
        final String fontName = tempFont.getName();
        final int style = tempFont.getStyle();
        final int fontSize = tempFont.getSize();
        p_graphics.setFont(findOrCreateFont(p_graphics, fontName, fontSize, p_toggle ? style + Font.BOLD : style - Font.BOLD));
    }

    /** Nested bold: only the outermost open and close tags change the font. */
    private void toggleBlackText(final java.awt.Graphics p_graphics, final boolean p_toggle) {
        // p_toggle is true for a close tag. A close at depth 0 is ignored, and only the close that
        // brings the depth from 1 to 0 removes the bold.
        if (p_toggle) {
            if (colorNestDepth == 0) {
                return;
            } else if (1 == colorNestDepth) {
                toggleBold(p_graphics, false);
                colorNestDepth = 0;
                return;
            } else {
                colorNestDepth -= 1;
                return;
            }
        } else {
            if (0 == colorNestDepth) {
                toggleBold(p_graphics, true);
                colorNestDepth = 1;
                return;
            } else {
                colorNestDepth += 1;
                return;
            }
        }
    }

    private void toggleColor(final java.awt.Graphics p_graphics, final java.awt.Color p_color, final boolean p_toggle) {
        // Close tag: restores the most recently saved color, whichever color tag saved it, and
        // does nothing when no color is saved.
        if (p_toggle) {
            if (colorStack.size() == 0) {
                return;
            }
            p_graphics.setColor((java.awt.Color) colorStack.firstElement());
            colorStack.removeElementAt(0);
        } else {
            // Open tag: saves the current color at the front and switches to the tag's color.
            colorStack.insertElementAt(p_graphics.getColor(), 0);
            p_graphics.setColor(p_color);
        }
    }

    /** Turns the background highlight on or off; the first label may give the color as hex RGB. */
    private void applyHighlight(final Graphics p_graphics, final boolean close, final String[] labels) {
        // The flag follows open or close. On a close, toggleColor restores the saved color and
        // ignores the color computed here.
        highlightActive = !close;
        Color color = Color.RED;
        if (labels != null && labels.length > 0) {
            int rgb;
            try {
                // The first label is read as hex. For example, "00FF00" gives 0x00FF00 as the box
                // color. Text that is not hex falls back to the fixed value.
                rgb = Integer.parseInt(labels[0], 16);
            } catch (final NumberFormatException e) {
                rgb = 16711680;
            }
            color = new Color(rgb);
        }
        toggleColor(p_graphics, color, close);
    }

    /**
     * Open and close tags behave alike, because the close flag is not passed in. Font-name nesting
     * is forgotten because fontDepth is zeroed.
     */
    private void toggleFontFamily(final Graphics p_graphics, final int p_tag) {
        final java.awt.Font tempFont = p_graphics.getFont();
        fontDepth = 0;
        final int fontSize = tempFont.getSize();
        final int fontStyle = tempFont.getStyle();
        String fontName;

        // The family depends on the code: TAG_ADDRESS uses emptyStringE, TAG_FONT_END uses
        // fontNameSerif, and any other code (TAG_UNDERLINE_END) uses fontNameAlt. Size and style
        // are kept.
        if (TAG_ADDRESS == p_tag) {
            fontName = emptyStringE;
        } else if (TAG_FONT_END == p_tag) {
            fontName = fontNameSerif;
        } else {
            fontName = fontNameAlt;
        }

        p_graphics.setFont(findOrCreateFont(p_graphics, fontName, fontSize, fontStyle));
    }

    /**
     * Adds or subtracts Font.ITALIC arithmetically, so the caller must pair the calls, which
     * toggleHighlight does.
     */
    private void toggleItalic(final java.awt.Graphics p_graphics, final boolean p_toggle) {
        final java.awt.Font tempFont = p_graphics.getFont();
        final String fontName = tempFont.getName();
        final int style = tempFont.getStyle();
        final int fontSize = tempFont.getSize();
        p_graphics.setFont(findOrCreateFont(p_graphics, fontName, fontSize, p_toggle ? style + Font.ITALIC : style - Font.ITALIC));
    }

    private void toggleFontSizeTag(final java.awt.Graphics p_graphics, final int p_tag, final boolean p_toggle) {
        // Close: pops the last saved size and restores it. A close with nothing pushed is ignored.
        // For example, at size 12, opening code 24 with baseFontSize 22 pushes 12 and sets 22, and
        // the matching close returns to 12.
        if (p_toggle) {
            if (fontTagDepth == 0) {
                return;
            } else {
                fontTagDepth -= 1;
                setFontSize(p_graphics, ((Integer) sizeStack.lastElement()).intValue());
                sizeStack.removeElementAt(sizeStack.size() - 1);
                return;
            }
        } else {
            // Open: saves the current size and then picks the new size by tag family.
            final Integer currentSize = new Integer(p_graphics.getFont().getSize());
            sizeStack.addElement(currentSize);
            if (TAG_SUP == p_tag) {
                setFontSize(p_graphics, baseFontSize);
            } else if (TAG_SIZE_SMALL == p_tag) {
                setFontSize(p_graphics, defaultLineHeight);
            } else {
                setFontSize(p_graphics, defaultFontSize);
            }
            fontTagDepth += 1;
        }
    }

    /**
     * Only the outermost open stores the current name and switches to fontNameAlt. Inner opens and
     * closes just count. The close that brings the depth to 0 restores the stored name, keeping
     * the current size and style.
     */
    private void toggleFontNameTag(final java.awt.Graphics p_graphics, final boolean p_toggle) {
        if (p_toggle) {
            if (0 == fontDepth) {
                return;
            } else if (1 == fontDepth) {
                p_graphics.setFont(findOrCreateFont(p_graphics, savedFontName, p_graphics.getFont().getSize(), p_graphics.getFont().getStyle()));
                fontDepth = 0;
                return;
            } else {
                fontDepth -= 1;
                return;
            }
        } else {
            if (0 == fontDepth) {
                savedFontName = p_graphics.getFont().getName();
                p_graphics.setFont(findOrCreateFont(p_graphics, fontNameAlt, p_graphics.getFont().getSize(), p_graphics.getFont().getStyle()));

                fontDepth = 1;
                return;
            } else {
                fontDepth += 1;
                return;
            }
        }
    }

    /** Nested italic: only the outermost open and close tags change the font. */
    private void toggleHighlight(final java.awt.Graphics p_graphics, final boolean p_toggle) {
        // boldDepth is the counter here, and toggleItalic does the font change.
        if (p_toggle) {
            if (boldDepth == 0) {
                return;
            } else if (1 == boldDepth) {
                toggleItalic(p_graphics, false);
                boldDepth = 0;
                return;
            } else {
                boldDepth -= 1;
                return;
            }
        } else {
            if (0 == boldDepth) {
                toggleItalic(p_graphics, true);
                boldDepth = 1;
                return;
            } else {
                boldDepth += 1;
                return;
            }
        }
    }

    /** Starts a list item: a bullet inside an active span, else the next number. */
    private Point drawLinkTag(final Graphics p_graphics, final Point p_point, final int p_leftClipX, final int p_currentLineHeight, final boolean close) {
        // Outside any list, an item tag just draws a spacer line.
        if (!inlineSpanPending && !inlineSpanActive) {
            return drawSpacer(p_graphics, p_point, p_currentLineHeight, p_leftClipX);
        }

        // A close item tag inside a list changes nothing.
        if (close) {
            return p_point;
        }

        // Each item starts on a new line, 20 px right of the left x.
        p_point.y += p_currentLineHeight;
        p_point.x = p_leftClipX + 20;

        if (inlineSpanActive) {
            // Bullet: a 5 by 5 square whose top sits line height / 5 + 3 above the baseline. With
            // line height 20 it spans y-7 to y-3, and x then moves 18 px past the indent.
            final int offset = p_point.y - (p_currentLineHeight / 5);
            p_graphics.fillRect(p_point.x, offset - 3, 5, 5);
            p_point.x += 18;
        } else {
            // Numbered list: the counter rises by one per item, so the first item after the list
            // opens gets 1.
            nestLevel += 1;
            final Integer inst = new Integer(new String(""));
            // The counter's decimal text is drawn at the indent, and x then moves a fixed 18 px
            // instead of the measured width.
            final String s = (Integer.toString(nestLevel));
            p_graphics.drawString(s + "", p_point.x, p_point.y);
            p_point.x += 18;
        }

        return p_point;
    }

    /**
     * Draws specific string with specific wrapping parameters and no
     * tag/control interpretation.
     */
    private Point drawWrappedText(final java.awt.Graphics p_graphics, final Point p_point, final int p_leftClipX, final int p_wrap, final int p_currentLineHeight, final String p_text) {
        int startIndex = 0;
        int stringEnd;
        final int textLength = p_text.length();
        boolean newlineAdded = false;
        boolean looped = false;

        // Suppressed text
        if (fontFlagZ && !newlineEnabled) {
            return p_point;
        }

        /* No wrap */
        final java.awt.FontMetrics tempMetrics = getMetrics(p_graphics, p_graphics.getFont());
        // A wrap limit of -1 draws the whole text as one run. From drawMarkup this happens only
        // with clip width 9, because it passes clip width minus 10.
        if (-1 == p_wrap) {
            final int width = tempMetrics.stringWidth(p_text);
            p_point.x += drawTextRun(p_graphics, p_point, p_text, width, p_currentLineHeight);
            return p_point;
        }

        // Each pass draws the longest prefix from startIndex that findWrapIndex says fits before
        // p_wrap. Every pass after the first starts a new line at the left x plus wrapWidth.
        while (startIndex < textLength) {
            if (newlineAdded) {
                // Additional wrapping needed.
                p_point.y += p_currentLineHeight;
                p_point.x = p_leftClipX + wrapWidth;
            }

            newlineAdded = true;
            stringEnd = findWrapIndex(tempMetrics, p_point.x, p_text, startIndex, p_wrap);

            // Equal indexes mean not even the first word fits from the current x. The next pass
            // moves to a fresh line, and a second failure in a row drops the rest of the text.
            if (startIndex == stringEnd) {
                // Nothing fit; retry once on a fresh line.
                if (looped) {
                    return p_point;
                }
                looped = true;
                continue;
            }

            looped = false;

            // -1 means no space follows startIndex, so the remainder is drawn as one final run
            // even if it passes the wrap limit.
            if (-1 == stringEnd) {
                stringEnd = textLength;
            }

            final String wrappedString = p_text.substring(startIndex, stringEnd);
            final int width = tempMetrics.stringWidth(wrappedString);
            p_point.x += drawTextRun(p_graphics, p_point, wrappedString, width, p_currentLineHeight);
            // Runs keep their separating space: the next run starts at the space where this one
            // ended.
            startIndex = stringEnd;
        }
        return p_point;
    }

    /**
     * Draws the marked-up text starting at the given point and returns the y
     * coordinate below the last line.
     */
    public int drawMarkup(final Graphics p_graphics, final int p_leftClipX, final int p_topClipY, final int p_clipWidth, final String p_textString) {
        final String text = p_textString;
        // Fixed right margin. The wrap limit becomes the clip width minus 10; for example, width
        // 300 wraps at x 290. The clip width is treated as an absolute x coordinate, like
        // p_leftClipX.
        final int wrapRight = 10;
        // Start and exclusive end of the pending plain-text run, both -1 when nothing is pending.
        int lastClip = -1;
        int lastStart = -1;

        // Width is -1 when no clip is set; nothing is drawn when the clip ends left of the start.
        if ((p_clipWidth > -1) && ((p_clipWidth - p_leftClipX) < 0)) {
            return p_topClipY;
        }

        Point currentPoint = new Point(p_leftClipX, p_topClipY);
        // Left x that every new line, spacer and break returns to.
        final int wrap = currentPoint.x;
        int actualRight;

        if (-1 == wrapRight) {
            actualRight = p_clipWidth;
        } else {
            actualRight = p_clipWidth - wrapRight;
        }

        // The font is restored on return so that size, style and family tags do not leak to the
        // caller. The color is not restored.
        final java.awt.Font originalFont = p_graphics.getFont();

        int k;
        // Fixed for the whole call from the font at entry. Size tags later in the text change the
        // glyphs but not the line spacing.
        int currentLineHeight = p_graphics.getFont().getSize() + lineGap;
        lineHeight = currentLineHeight;

        // Must run before parsing. Depth counters and stacks otherwise carry over from the
        // previous text.
        resetState();

        try {
            new String();
            int j = 0;
            while (j < text.length()) {

                // Handles a series of adjacent tags before falling back to plain-text collection.
                while ((j < text.length()) && (text.charAt(j) == '<')) {

                    // Draws the pending run first, so it uses the formatting in effect before this
                    // tag.
                    if (-1 != lastClip) {
                        currentPoint = drawWrappedText(p_graphics, currentPoint, wrap, actualRight, currentLineHeight, text.substring(lastClip, lastStart));
                        lastClip = -1;
                        lastStart = -1;
                    }

                    // Net effect: j ends just past '<', or past '</' for a close tag. For "</b>"
                    // at 0 the name starts at 2, and for "<b>" at 1.
                    j += 1;
                    boolean close = false;

                    if (text.charAt(j) == '/') {
                        close = true;
                    } else {
                        j -= 1;
                    }

                    j += 1;

                    k = j;

                    // A tag without '>' runs off the end and throws. The catch below then draws
                    // errorText.
                    while (text.charAt(j) != '>') {
                        j += 1;
                    }
                    j += 1;

                    // The tag body between the name start and '>', including any labels after a
                    // space.
                    final String tag = text.substring(k, j - 1);
                    final ScoreLabels scoreAndTextAttrs = parseTag(p_graphics, tag);
                    final int score = scoreAndTextAttrs.getScore();

                    // Unknown tag: the line is ended with a spacer and scanning continues.
                    if (-1 == score) {
                        currentPoint = drawSpacer(p_graphics, currentPoint, currentLineHeight, wrap);
                        continue;
                    }

                    // Codes above 100 carry an explicit font size.
                    if (score > 100) {
                        // For example, "<14>" makes parseAbsoluteSize return 114, and the size
                        // becomes 14. It is set directly, not through sizeStack, so no close tag
                        // undoes it. "<0>" gives 100, which is not above 100 and goes to
                        // dispatchTag, where no case matches.
                        final int clipRight = score - 100;
                        setFontSize(p_graphics, clipRight);
                        continue;
                    }

                    // Fixed inline text, advancing x by its measured width with no wrapping.
                    if (score == TAG_FIGURE) {
                        p_graphics.drawString(emptyStringB, currentPoint.x, currentPoint.y);
                        currentPoint.x += getMetrics(p_graphics, p_graphics.getFont()).stringWidth(emptyStringB);
                        continue;
                    }

                    if (score == TAG_LAST) {
                        p_graphics.drawString(fontNameSans, currentPoint.x, currentPoint.y);
                        currentPoint.x += getMetrics(p_graphics, p_graphics.getFont()).stringWidth(fontNameSans);
                        continue;
                    }

                    // All remaining codes, including the close flag and any labels parsed from the
                    // tag, go to dispatchTag. actualRight and wrapRight feed drawStrikeLine.
                    currentPoint = dispatchTag(p_graphics, score, scoreAndTextAttrs.getLabels(), close, currentPoint, currentLineHeight, wrap, actualRight, wrapRight);
                }

                // Extend the pending plain text run by this character.
                if (j < text.length()) {
                    if (-1 == lastClip) {
                        lastClip = j;
                        lastStart = j;
                    }

                    // End index is exclusive, so the run grows by one character per pass.
                    lastStart += 1;
                }

                // Steps past the character just recorded. After the tag loop, j sits on a non-'<'
                // character or at the end.
                j += 1;
            }

            // Draws any text left after the last tag.
            if (lastClip != -1) {
                currentPoint = drawWrappedText(p_graphics, currentPoint, wrap, actualRight, currentLineHeight, text.substring(lastClip, lastStart));
            }
        } catch (final Exception e) {
            // Any failure, such as a missing '>', an empty tag or a non-numeric size, stops
            // rendering. Black errorText is drawn at the current point and the rest of the text is
            // dropped.
            p_graphics.setColor(Color.black);
            p_graphics.drawString(errorText, currentPoint.x, currentPoint.y);
        }

        // The returned y is one line below the last baseline.
        currentPoint.y += currentLineHeight;

        p_graphics.setFont(originalFont);
        return currentPoint.y;
    }

    /** Same as {@link #drawMarkup}; the fifth argument is ignored. */
    public int drawMarkupWithOffset(final Graphics p_graphics, final int p_wrap, final int p_wrapRight, final int p_bottom, final int p_spacer, final String p_key) {
        // Despite their names, the arguments pass through in order as left x, top y, clip width
        // and text.
        return drawMarkup(p_graphics, p_wrap, p_wrapRight, p_bottom, p_key);
    }

    public int getBaseFontSize() {
        return baseFontSize;
    }

    public int getDefaultLineHeight() {
        return defaultLineHeight;
    }

    public boolean isNewlineEnabled() {
        return newlineEnabled;
    }

    /** Returns the index of the next space or NUL after the given index, or -1. */
    private int findTagEnd(final String p_string, final int p_stringEnd) {
        // Searching starts one past the given index. For "ab cd" from 0 it returns 2.
        int k = p_stringEnd;
        for (k = k + 1; k < p_string.length(); k += 1) {
            if (p_string.charAt(k) == ' ') {
                return k;
            } else if (p_string.charAt(k) == 0) {
                return k;
            }
        }

        return -1;
    }

    /** Returns the cached metrics for the font, or asks the graphics for them. */
    private FontMetrics getMetrics(final java.awt.Graphics p_graphics, final Font p_font) {
        // Uses the same identity match as findOrCreateFont. Fonts not created through the cache,
        // such as the caller's own font, get fresh metrics on every call.
        final String fontName = p_font.getName();
        final int fontSize = p_font.getSize();
        final int fontStyle = p_font.getStyle();

        for (int i = 0; i < fontCache.size(); i += 1) {
            final Font tempFont = (Font) fontCache.elementAt(i);
            if ((tempFont.getName() == fontName) && (tempFont.getSize() == fontSize) && (tempFont.getStyle() == fontStyle)) {
                return (FontMetrics) metricsCache.elementAt(i);
            }
        }

        return p_graphics.getFontMetrics(p_font);
    }

    /** Moves the point down two lines to the left edge. */
    private Point newLineAt(final Point p_point, final int p_leftClipX, final int p_lineHeight) {
        // Moves down twice the line height, giving a blank line between paragraphs.
        p_point.y += p_lineHeight * 2;
        p_point.x = p_leftClipX;
        return p_point;
    }

    /** Returns key of existing tag or -1 if not found */
    private ScoreLabels parseTag(final java.awt.Graphics p_graphics, String p_tag) {
        // Matching uses the upper-cased tag, so a table entry can match only if it equals its own
        // upper case.
        p_tag = p_tag.toUpperCase();

        if (p_tag.equals(FIGURE)) {
            return new ScoreLabels(TAG_FIGURE, null);
        }

        if (p_tag.equals(SUMMARY)) {
            return new ScoreLabels(TAG_LAST, null);
        }

        // A leading digit means an absolute size. Non-numeric text after it throws, and drawMarkup
        // catches the exception.
        if ((p_tag.charAt(0) >= '0') && (p_tag.charAt(0) <= '9')) {
            return new ScoreLabels(parseAbsoluteSize(p_tag), null);
        }

        if ((p_tag.charAt(0) == '+') || (p_tag.charAt(0) == '-')) {
            return new ScoreLabels(parseRelativeSize(p_graphics, p_tag), null);
        }

        // Searches in index order, and the first hit wins. An exact match carries no labels. A
        // name followed by a space yields labels from the rest of the tag, trimmed and split on a
        // constant separator.
        for (int i = 0; i < tagTable.length; i += 1) {
            if (tagTable[i].equals(p_tag)) {
                return new ScoreLabels(i, null);
            }

            if (p_tag.startsWith(tagTable[i]) && (p_tag.length() > tagTable[i].length()) && (p_tag.charAt(tagTable[i].length()) == ' ')) {
                final String labels[] = p_tag.substring(tagTable[i].length()).trim().split(LinkList.unscramble(""));
                return new ScoreLabels(i, labels);
            }
        }

        // -1 makes drawMarkup draw a spacer line instead of dispatching.
        return new ScoreLabels(-1, null);
    }

    /**
     * Moves right by leftMargin (25 by default) without drawing anything.
     */
    private Point shiftByMargin(final Point p_point) {
        p_point.x += leftMargin;
        return p_point;
    }

    private void resetState() {
        // nestLevel and fontFlagZ are not reset here, even when the layout is unlocked.
        if (!layoutLocked) {
            colorNestDepth = 0;
            boldDepth = 0;
            fontTagDepth = 0;
            fontDepth = 0;
            inlineSpanPending = false;
            inlineSpanActive = false;
            underlineDisabled = false;
            underlineOn = false;
            highlightActive = false;

            colorStack.removeAllElements();
            fontStack.removeAllElements();
            sizeStack.removeAllElements();
        }
    }

    public void setTagsIgnored(final boolean p_ignored) {
        tagsIgnored = p_ignored;
    }

    public void setTextEnabled(final boolean p_flag) {
        textEnabled = p_flag;
    }

    public boolean isTextEnabled() {
        return textEnabled;
    }

    private Point applyBlackOrNormal(final Graphics p_graphics, final boolean close, final Point p_point, final int currentLineHeight, final int leftMargin2) {
        // An open tag only draws a spacer line. A close tag restores the last saved color, and the
        // black argument has no effect on a close.
        if (!close) {
            return drawSpacer(p_graphics, p_point, currentLineHeight, leftMargin2);
        } else {
            toggleColor(p_graphics, Color.black, true);
            return p_point;
        }
    }

    private Point handleInlineSpanEnd(final Graphics p_graphics, final Point p_point, final boolean close, final int currentLineHeight, final int leftMargin2) {
        // Close ends the numbered list. Open starts one only when no list of either kind is open,
        // and resets the counter to 0. An open inside a list draws a spacer instead.
        if (close) {
            inlineSpanPending = false;
        } else if (!inlineSpanPending && !inlineSpanActive) {
            inlineSpanPending = true;
            nestLevel = 0;
        } else {
            return drawSpacer(p_graphics, p_point, currentLineHeight, leftMargin2);
        }

        return p_point;
    }

    private Point handleInlineSpan(final Graphics p_graphics, final Point p_point, final boolean close, final int currentLineHeight, final int leftMargin2) {
        // Close ends the bullet list. Open starts one only when no list of either kind is open.
        // Otherwise it draws a spacer.
        if (close) {
            inlineSpanActive = false;
        } else if (!inlineSpanPending && !inlineSpanActive) {
            inlineSpanActive = true;
        } else {
            return drawSpacer(p_graphics, p_point, currentLineHeight, leftMargin2);
        }

        return p_point;
    }

    /** Draws a horizontal rule half a line down and moves to the next line. */
    private Point drawStrikeLine(final Graphics p_graphics, final Point p_point, final int p_wrap, final int p_currentLineHeight, final int p_wrapRight, final int stringWidth) {
        // With left 20, clip width 300 and margin 10, dispatchTag passes 290 and 10, so the line
        // runs from x 20 to 300. The point then drops another full line and returns to the left x.
        p_point.y += p_currentLineHeight / 2;
        p_graphics.drawLine(p_wrap, p_point.y, p_wrap + p_wrapRight - stringWidth, p_point.y);
        p_point.y += p_currentLineHeight;
        p_point.x = p_wrap;
        return p_point;
    }

    /**
     * A plain line break: down one line and back to the left x.
     */
    private Point moveTo(final Point p_point, final int p_wrap, final int p_currentLineHeight) {
        p_point.y += p_currentLineHeight;
        p_point.x = p_wrap;
        return p_point;
    }

    private Point dispatchTag(final Graphics p_graphics, final int score, final String[] labels, final boolean close, Point currentPoint, final int currentLineHeight, final int wrap, final int wrapRight, final int wrapRightOver) {
        // Checked first, so disabling text overrides tagsIgnored as well.
        if (!textEnabled) {
            return currentPoint;
        }

        if (tagsIgnored) {
            // Only the codes 0 to 23 are still applied; any other tag becomes a spacer.
            boolean drawSpacingSpecialCase = false;

            // The listed names cover exactly the values 0 to 23.
            switch (score) {
                case TAG_HEADER_ALT:
                case TAG_FIRST:
                case TAG_COL:
                case TAG_ITALIC:
                case TAG_PLAIN:
                case TAG_BLINK:
                case TAG_LEGEND:
                case TAG_SMALL:
                case TAG_DIV:
                case TAG_BIG:
                case TAG_ACRONYM:
                case TAG_Q:
                case TAG_VAR:
                case TAG_HIGHLIGHT:
                case TAG_BOLD:
                case TAG_SAMP:
                case TAG_INS:
                case TAG_ABBR:
                case TAG_DFN:
                case TAG_SPAN:
                case TAG_ASIDE:
                case TAG_ARTICLE:
                case TAG_INDENT:
                case TAG_HEAD:
                    drawSpacingSpecialCase = true;
                    break;
                default:
                    break;
            }

            if (!drawSpacingSpecialCase) {
                currentPoint = drawSpacer(p_graphics, currentPoint, currentLineHeight, wrap);
                return currentPoint;
            }
        }

        // Cases are paired, so a low code (0 to 23) and a high code trigger the same action. For
        // example, 3 and 27 both toggle green. Code 23 alone maps to applyBlackOrNormal.
        switch (score) {
            case TAG_HEADER_ALT:
            case TAG_SUP:
                toggleFontSizeTag(p_graphics, TAG_SUP, close);
                break;

            case TAG_FIRST:
            case TAG_SIZE_SMALL:
                toggleFontSizeTag(p_graphics, TAG_SIZE_SMALL, close);
                break;

            case TAG_COL:
            case TAG_DETAILS:
                toggleFontSizeTag(p_graphics, TAG_DETAILS, close);
                break;

            case TAG_ITALIC:
            case TAG_ROW:
                toggleColor(p_graphics, Color.green, close);
                break;

            case TAG_PLAIN:
            case TAG_FONT_SMALL:
                toggleColor(p_graphics, Color.blue, close);
                break;

            case TAG_BLINK:
            case TAG_SIZE_BIG:
                toggleColor(p_graphics, Color.red, close);
                break;

            case TAG_LEGEND:
            case TAG_TABLE:
                toggleColor(p_graphics, Color.black, close);
                break;

            case TAG_SMALL:
            case TAG_NAV:
                toggleColor(p_graphics, Color.gray, close);
                break;

            case TAG_DIV:
            case TAG_MONO:
                toggleColor(p_graphics, Color.darkGray, close);
                break;

            case TAG_BIG:
            case TAG_TT:
                toggleColor(p_graphics, Color.pink, close);
                break;

            case TAG_ACRONYM:
            case TAG_LINE:
                toggleColor(p_graphics, Color.yellow, close);
                break;

            case TAG_Q:
            case TAG_CITE:
                toggleColor(p_graphics, Color.orange, close);
                break;

            case TAG_VAR:
            case TAG_HEADER:
                // Bold, with nesting tracked by colorNestDepth.
                toggleBlackText(p_graphics, close);
                break;

            case TAG_HIGHLIGHT:
            case TAG_BASE:
                // Italic, with nesting tracked by boldDepth.
                toggleHighlight(p_graphics, close);
                break;

            case TAG_BOLD:
            case TAG_SUP_ALT:
                currentPoint = moveTo(currentPoint, wrap, currentLineHeight);
                break;

            case TAG_SAMP:
            case TAG_BOLD_END:
                toggleFontNameTag(p_graphics, close);
                break;

            case TAG_INS:
            case TAG_LINK_END:
                currentPoint = newLineAt(currentPoint, wrap, currentLineHeight);
                break;

            case TAG_ABBR:
            case TAG_RIGHT:
                currentPoint = drawStrikeLine(p_graphics, currentPoint, wrap, currentLineHeight, wrapRight, wrapRightOver);
                break;

            case TAG_DFN:
            case TAG_BDO:
                currentPoint = handleInlineSpanEnd(p_graphics, currentPoint, close, currentLineHeight, wrap);
                break;

            case TAG_SPAN:
            case TAG_EM:
                currentPoint = handleInlineSpan(p_graphics, currentPoint, close, currentLineHeight, wrap);
                break;

            case TAG_ASIDE:
            case TAG_CENTER:
                currentPoint = drawLinkTag(p_graphics, currentPoint, wrap, currentLineHeight, close);
                break;

            case TAG_ARTICLE:
            case TAG_STRIKE:
                // Open turns on the line drawn under each run, and close turns it off.
                setUnderlineDisabled(close);
                break;

            case TAG_INDENT:
            case TAG_LINK:
                // Open turns on the line drawn through each run, and close turns it off.
                setUnderlineOn(close);
                break;

            case TAG_HEAD:
                currentPoint = applyBlackOrNormal(p_graphics, close, currentPoint, currentLineHeight, wrap);
                break;

            case TAG_KBD:
                currentPoint = shiftByMargin(currentPoint);
                break;

            // All three family codes act the same on open and close tags.
            case TAG_ADDRESS:
                toggleFontFamily(p_graphics, TAG_ADDRESS);
                break;
            case TAG_FONT_END:
                toggleFontFamily(p_graphics, TAG_FONT_END);
                break;
            case TAG_UNDERLINE_END:
                toggleFontFamily(p_graphics, TAG_UNDERLINE_END);
                break;

            case TAG_MARK:
                // Open sets fontFlagZ, and close clears it.
                setUnderlineSuppressed(close);
                break;

            case TAG_FOOTER:
                // The first label, if any, gives the box color.
                applyHighlight(p_graphics, close, labels);
                break;

            default:
                break;
        }
        return currentPoint;
    }

    private void setUnderlineSuppressed(final boolean toggleState) {
        // toggleState is the close flag, so open sets the flag to true.
        fontFlagZ = ! toggleState;
    }

    private void setUnderlineDisabled(final boolean close) {
        underlineDisabled = !close;
    }

    private void setUnderlineOn(final boolean close) {
        underlineOn = !close;
    }

    /**
     * Indent of wrapped continuation lines. It takes effect on the next wrap.
     */
    public void setWrapWidth(final int p_wrapWidth) {
        wrapWidth = p_wrapWidth;
    }

    public int getWrapWidth() {
        return wrapWidth;
    }

    /** Replaces the angle brackets of the text with escapes. */
    private String escapeMarkup(final String p_text) {
        // Each '<' and each '>' is replaced by its constant string. All other characters are
        // copied unchanged, so the result may be longer than the input.
        int i = 0;
        final int length = p_text.length();
        final StringBuffer escapeStr = new StringBuffer();

        while (i < length) {
            final char c = p_text.charAt(i);
            if (c == '<') {
                escapeStr.append(LinkList.unscramble(""));
            } else if (c == '>') {
                escapeStr.append(Chapter.xorChars(""));
            } else {
                escapeStr.append(c);
            }
            i += 1;
        }

        return escapeStr.toString();
    }

    /**
     * Value set by the most recent drawMarkup call, or 10 before any call.
     */
    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Read only at the start of drawMarkup, so a change applies to the next call.
     */
    public void setLineGap(final int p_lineGap) {
        lineGap = p_lineGap;
    }

    public int getLineGap() {
        return lineGap;
    }

    /** Parses a "+n" or "-n" size tag relative to the current font size; the result is offset by 100. */
    private int parseRelativeSize(final java.awt.Graphics p_graphics, final String p_tag) {
        // The size is computed from the font in effect when the tag is parsed. At size 14, "+4"
        // gives 18 and returns 118. "-20" gives -6 and returns 94, which drawMarkup does not treat
        // as a size. It is passed to dispatchTag instead, where no case matches.
        final String positiveTag = p_tag.substring(1, p_tag.length());
        final Integer t2 = new Integer(positiveTag);
        final int fontSize = p_graphics.getFont().getSize();
        final int currentFontSize = p_tag.charAt(0) == '+' ? fontSize + t2.intValue() : fontSize - t2.intValue();
        // An explicit size discards every saved size, so later size close tags are ignored.
        fontTagDepth = 0;
        sizeStack.removeAllElements();
        final int actualFontSize = 100 + currentFontSize;
        return actualFontSize;
    }

    public boolean isTagsIgnored() {
        return tagsIgnored;
    }

    public void setLayoutLocked(final boolean p_lockLayout) {
        layoutLocked = p_lockLayout;
    }

    public boolean isLayoutLocked() {
        return layoutLocked;
    }

    /**
     * For determining what character in string arg to wrap at.
     */
    private int findWrapIndex(final FontMetrics p_metrics, final int p_pointX, final String p_text, final int p_stringEndIndex, final int p_wrap) {
        // Walks from word end to word end, measuring the text from the start index plus the
        // current x, and stops when the width reaches the limit or the text ends. If the last step
        // overshot, it backs up to the previous word end.
        int stringEnd = p_stringEndIndex;
        int lastGoodStringIndex = stringEnd;
        int stringWidth = p_pointX;
        final int p_textLength = p_text.length();

        for (; (stringEnd < p_textLength) && (stringWidth < p_wrap); ) {
            lastGoodStringIndex = stringEnd;
            stringEnd = findTagEnd(p_text, stringEnd);

            // No further space: the caller draws the rest as one run.
            if (stringEnd == -1) {
                return -1;
            }

            stringWidth = p_pointX + p_metrics.stringWidth(p_text.substring(p_stringEndIndex, stringEnd));
        }

        // For example, with x 20, limit 100 and "aa bb", if "aa" reaches 60 but "aa bb" reaches
        // 110, the method returns 2 and the next run starts at the space. If the first word alone
        // overshoots, the start index is returned.
        if (stringWidth > p_wrap) {
            stringEnd = lastGoodStringIndex;
        }

        return stringEnd;
    }

    /** Parses an absolute size tag; the result is offset by 100. */
    private int parseAbsoluteSize(final String p_tag) {
        // For example, "14" returns 114. Like a relative size, it discards all saved sizes.
        final Integer t2 = new Integer(p_tag);
        final int actualFontSize = 100 + t2.intValue();
        fontTagDepth = 0;
        sizeStack.removeAllElements();
        return actualFontSize;
    }

    /**
     * Used only by the TAG_KBD shift.
     */
    public void setLeftMargin(final int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setDefaultFontSize(final int defaultTextSize) {
        this.defaultFontSize = defaultTextSize;
    }

    public int getDefaultFontSize() {
        return this.defaultFontSize;
    }

    /**
     * Despite the name, this sets the font size applied by tag codes 1 and 25. It does not affect
     * line spacing.
     */
    public void setDefaultLineHeight(final int defaultLineHeight) {
        this.defaultLineHeight = defaultLineHeight;
    }

    /**
     * Its only effect is to let TAG_MARK suppress plain text while it is false.
     */
    public void setNewlineEnabled(final boolean p_newlineEnabled) {
        newlineEnabled = p_newlineEnabled;
    }

    /**
     * Font size applied by tag codes 0 and 24.
     */
    public void setBaseFontSize(final int p_baseFontSize) {
        this.baseFontSize = p_baseFontSize;
    }

}
