/*
 * Draws a string containing inline angle-bracket tags onto an AWT Graphics and wraps plain text
 * within a right limit. layoutText walks the string and hands each tag body to parseTag, which
 * turns it into a numeric code. That code either sets a font size directly, draws a fixed string,
 * or is routed through applyTag to the style and cursor helpers. Runs of plain text go to
 * layoutWords, which wraps them with findWrapIndex and draws them through drawSegment. Nesting
 * counters, stacks and flags on the instance carry open styles from tag to tag, and resetState
 * clears them at the start of each layoutText call unless the layout is frozen.
 */
package org.garlavio.gui.panels;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

import org.garlavio.bkt.ConceptRecord;
import org.garlavio.filter.Item;

/**
 * Draws text that contains inline markup tags.
 */
public class MarkupRenderer {

	public int getLargeFontSize() {
		return largeFontSize;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setLeading(int l) {
		leading = l;
	}

	public int getIndent() {
		return indent;
	}

	public void setIgnoreFonts(boolean ignoreFonts) {
		this.ignoreFonts = ignoreFonts;
	}

	/**
	 * Returns the line height computed by the most recent layoutText call, which is the font size
	 * plus leading, for example 18 + 8 = 26.
	 */
	public int getFontSizeLineHeight() {
		return lineHeight;
	}

	/**
	 * These font names are computed once at class load and chosen by applyFontFamily and
	 * toggleFontTag.
	 */
	private static final String FONT_NAME_DEFAULT = new String(ConceptRecord.decode(""));
	private static final String FONT_NAME_40 = new String(ConceptRecord.decode(""));
	private static final String FONT_NAME_41 = new String(Item.xorDecode(""));
	private static final String TAG_TEXT_98 = new String("");
	private static final String TAG_TEXT_99 = new String("");
	public static final int TAG_0_B = 0;
	private static final int TAG_1 = 1;
	private static final int TAG_2 = 2;
	private static final int TAG_3 = 3;
	private static final int TAG_4 = 4;
	private static final int TAG_5 = 5;
	private static final int TAG_6 = 6;
	private static final int TAG_7 = 7;
	public static final int TAG_8_B = 8;
	private static final int TAG_9 = 9;
	private static final int TAG_10_B = 10;
	private static final int TAG_11 = 11;
	private static final int TAG_12 = 12;
	private static final int TAG_13 = 13;
	private static final int TAG_14 = 14;
	private static final int TAG_15 = 15;
	private static final int TAG_16 = 16;
	private static final int TAG_17 = 17;
	private static final int TAG_18_B = 18;
	private static final int TAG_19 = 19;
	private static final int TAG_20_B = 20;
	private static final int TAG_21 = 21;
	private static final int TAG_22_B = 22;
	private static final int TAG_23 = 23;
	private static final int TAG_24 = 24;
	private static final int TAG_25 = 25;
	private static final int TAG_26 = 26;
	private static final int TAG_27 = 27;
	private static final int TAG_28 = 28;
	private static final int TAG_29 = 29;
	public static final int TAG_30_B = 30;
	private static final int TAG_31 = 31;
	private static final int TAG_32 = 32;
	private static final int TAG_33 = 33;
	private static final int TAG_34 = 34;
	private static final int TAG_35 = 35;
	private static final int TAG_36 = 36;
	private static final int TAG_37 = 37;
	private static final int TAG_38 = 38;
	private static final int TAG_39 = 39;
	private static final int TAG_40 = 40;
	private static final int TAG_41 = 41;
	private static final int TAG_42 = 42;
	private static final int TAG_43 = 43;
	private static final int TAG_44 = 44;
	private static final int TAG_45 = 45;
	private static final int TAG_46 = 46;
	private static final int TAG_47 = 47;
	private static final int TAG_48 = 48;
	private static final int TAG_49 = 49;
	private static final int TAG_50 = 50;
	private static final int TAG_51 = 51;
	private static final int TAG_52 = 52;
	private static final int TAG_53 = 53;
	/**
	 * Codes 98 and 99 never reach applyTag; layoutText draws TAG_TEXT_98 or TAG_TEXT_99 itself and
	 * advances the cursor by that string's width.
	 */
	private static final int TAG_98 = 98;
	private static final int TAG_99 = 99;
	public static final int TAG_8_C = 8;
	private static final int TAG_20_C = 20;
	private static final String TAG_NAME_98 = new String("");
	private static final String TAG_NAME_99 = new String("");
	public static final char LT_CHAR = '<';
	public static final char GT_CHAR = '>';
	public static final char EQUALS_CHAR = '=';
	public static final char SLASH_CHAR = '/';
	private static final String ERROR_TEXT = new String(ConceptRecord.decode(""));
	private static final String BREAK_TEXT = new String(Item.xorDecode(""));
	public static final String TAG_NAME_0;
	public static final String TAG_NAME_1;
	public static final String TAG_NAME_2;
	public static final String TAG_NAME_3;
	public static final String TAG_NAME_4;
	public static final String TAG_NAME_5;
	public static final String TAG_NAME_6;
	public static final String TAG_NAME_7;
	public static final String TAG_NAME_8;
	public static final String TAG_NAME_9;
	public static final String TAG_NAME_10;
	public static final String TAG_NAME_11;
	public static final String TAG_NAME_12;
	public static final String TAG_NAME_13;
	public static final String TAG_NAME_14;
	public static final String TAG_NAME_15;
	public static final String TAG_NAME_16;
	public static final String TAG_NAME_17;
	public static final String TAG_NAME_18;
	public static final String TAG_NAME_19;
	public static final String TAG_NAME_20;
	public static final String TAG_NAME_21;
	public static final String TAG_NAME_22;
	public static final String TAG_NAME_23;
	public static final String TAG_NAME_24 = new String(ConceptRecord.decode(""));
	public static final String TAG_NAME_25 = new String(Item.xorDecode(""));
	public static final String TAG_NAME_26;
	public static final String TAG_NAME_27;
	public static final String TAG_NAME_28;
	public static final String TAG_NAME_29;
	public static final String TAG_NAME_30;
	public static final String TAG_NAME_31;
	public static final String TAG_NAME_32;
	public static final String TAG_NAME_33;
	public static final String TAG_NAME_34;
	public static final String TAG_NAME_35;
	public static final String TAG_NAME_36;
	public static final String TAG_NAME_37;
	public static final String TAG_NAME_38;
	public static final String TAG_NAME_39;
	public static final String TAG_NAME_40;
	public static final String TAG_NAME_41;
	public static final String TAG_NAME_42;
	public static final String TAG_NAME_43;
	public static final String TAG_NAME_44;
	public static final String TAG_NAME_45;
	public static final String TAG_NAME_46;
	public static final String TAG_NAME_47;
	public static final String TAG_NAME_48;
	public static final String TAG_NAME_49;
	public static final String TAG_NAME_50;
	public static final String TAG_NAME_51;
	public static final String TAG_NAME_52;
	public static final String TAG_NAME_53;

	/**
	 * Indexed by tag code, so the index at which parseTag finds a name is the code it returns; the
	 * static block fills all 54 slots.
	 */
	private static final String TAG_NAMES[] = new String[54];

	/**
	 * Static and shared by every instance; the two vectors are kept parallel, so the metrics at
	 * index i belong to the font at index i, and entries are never removed.
	 */
	private static Vector metricsCache = new Vector(100);
	private static Vector fontCache = new Vector(100);

	public boolean isLayoutFrozen() {
		return layoutFrozen;
	}

	public void setLineSpacing(int spacing) {
		lineSpacing = spacing;
	}

	/**
	 * Runs the action for one parsed tag code and returns the possibly moved cursor; attr is true
	 * for a closing tag (one written with a slash). When the renderer is disabled every tag is
	 * ignored.
	 */
	private Point applyTag(Graphics g, int code, String arg[], boolean attr, Point curs, int lh, int xmargin, int r,
			int buffer) {
		if (!enabled)
			return curs;

		// With tagsEnabled set, only codes 0 to 23 are accepted: each of those cases clears
		// invalidTag and falls through to the end, while any other code, such as 30, draws the
		// break marker and returns without styling.
		if (tagsEnabled) {
			boolean invalidTag = true;
			switch (code) {
			case TAG_0_B:
				invalidTag = false; // falls through
			case TAG_1:
				invalidTag = false; // falls through
			case TAG_2:
				invalidTag = false; // falls through
			case TAG_3:
				invalidTag = false;
			case TAG_4:
				invalidTag = false;
			case TAG_5:
				invalidTag = false;
			case TAG_6:
				invalidTag = false;
			case TAG_7:
				invalidTag = false;
			case TAG_8_C:
				invalidTag = false;
			case TAG_9:
				invalidTag = false;
			case TAG_10_B:
				invalidTag = false;
			case TAG_11:
				invalidTag = false;
			case TAG_12:
				invalidTag = false;
			case TAG_13:
				invalidTag = false;
			case TAG_14:
				invalidTag = false;
			case TAG_15:
				invalidTag = false;
			case TAG_16:
				invalidTag = false;
			case TAG_17:
				invalidTag = false;
			case TAG_18_B:
				invalidTag = false;
			case TAG_19:
				invalidTag = false;
			case TAG_20_C:
				invalidTag = false;
			case TAG_21:
				invalidTag = false;
			case TAG_22_B:
				invalidTag = false;
			case TAG_23:
				invalidTag = false;
			}
			if (invalidTag)
				return drawLineBreak(g, curs, lh, xmargin);
		}
		// Codes are grouped in pairs that share one action, such as 0 and 24 for the large font
		// size or 3 and 27 for green; codes 23, 39 to 42, 51 and 52 have their own actions, and
		// anything else, such as 53, does nothing.
		switch (code) {
		case TAG_0_B:
		case TAG_24:
			pushPopFontSize(g, TAG_24, attr);
			break;
		case TAG_1:
		case TAG_25:
			pushPopFontSize(g, TAG_25, attr);
			break;
		case TAG_2:
		case TAG_26:
			pushPopFontSize(g, TAG_26, attr);
			break;
		case TAG_3:
		case TAG_27:
			pushPopColor(g, Color.green, attr);
			break;
		case TAG_4:
		case TAG_28:
			pushPopColor(g, Color.blue, attr);
			break;
		case TAG_5:
		case TAG_29:
			pushPopColor(g, Color.red, attr);
			break;
		case TAG_6:
		case TAG_30_B:
			pushPopColor(g, Color.black, attr);
			break;
		case TAG_7:
		case TAG_31:
			pushPopColor(g, Color.gray, attr);
			break;
		case TAG_8_C:
		case TAG_32:
			pushPopColor(g, Color.darkGray, attr);
			break;
		case TAG_9:
		case TAG_33:
			pushPopColor(g, Color.pink, attr);
			break;
		case TAG_10_B:
		case TAG_34:
			pushPopColor(g, Color.yellow, attr);
			break;
		case TAG_11:
		case TAG_35:
			pushPopColor(g, Color.orange, attr);
			break;
		case TAG_12:
		case TAG_36:
			toggleBoldTag(g, attr);
			break;
		case TAG_13:
		case TAG_37:
			toggleItalicTag(g, attr);
			break;
		case TAG_14:
		case TAG_38:
			curs = moveToLine(curs, xmargin, lh);
			break;
		case TAG_15:
		case TAG_43:
			toggleFontTag(g, attr);
			break;
		case TAG_16:
		case TAG_44:
			curs = newLine(curs, xmargin, lh);
			break;
		case TAG_17:
		case TAG_45:
			curs = drawRule(g, curs, xmargin, lh, r, buffer);
			break;
		case TAG_18_B:
		case TAG_46:
			curs = handleLineTag(g, curs, attr, lh, xmargin);
			break;
		case TAG_19:
		case TAG_47:
			curs = handleBulletTag(g, curs, attr, lh, xmargin);
			break;
		case TAG_20_C:
		case TAG_48:
			curs = drawBullet(g, curs, xmargin, lh, attr);
			break;
		case TAG_21:
		case TAG_49:
			setUnderline(attr);
			break;
		case TAG_22_B:
		case TAG_50:
			setOverline(attr);
			break;
		case TAG_23:
			curs = handleListTag(g, attr, curs, lh, xmargin);
			break;
		case TAG_39:
			curs = advanceTab(curs);
			break;
		case TAG_40:
			applyFontFamily(g, TAG_40);
			break;
		case TAG_41:
			applyFontFamily(g, TAG_41);
			break;
		case TAG_42:
			applyFontFamily(g, TAG_42);
			break;
		case TAG_51:
			setSuppressWrap(attr);
			break;
		case TAG_52:
			setColorTag(g, attr, arg);
			break;
		default:
			break;
		}
		return curs;
	}

	/**
	 * Scans from the character after tagstart for a space or a NUL character and returns its
	 * index, or -1 if neither occurs; findWrapIndex uses this to step word by word, so each step
	 * keeps at least one character.
	 */
	private int findTagEnd(String seg, int tagstart) {
		for (int i = ++tagstart; i < seg.length(); i++)
			if (seg.charAt(i) == ' ' || seg.charAt(i) == 0)
				return i;
		return -1;
	}

	private Point moveToLine(Point curs, int xmargin, int lh) {
		curs.y += lh;
		curs.x = xmargin;
		return curs;
	}

	public int getBaseFontSize() {
		return baseFontSize;
	}

	/**
	 * When layoutFrozen is set, the nesting depths, flags and stacks left by the previous call
	 * carry over, so styles still open at the end of one layoutText call stay active in the next.
	 * itemCounter and suppressWrap are not touched here.
	 */
	private void resetState() {
		if (layoutFrozen)
			return;
		italicDepth = 0;
		boldDepth = 0;
		sizeDepth = 0;
		fontDepth = 0;
		inList = false;
		inBullet = false;
		underlined = false;
		overlined = false;
		highlighted = false;
		colorStack.removeAllElements();
		indentStack.removeAllElements();
		fontSizeStack.removeAllElements();
	}

	/**
	 * An opening tag starts a numbered list and resets its counter, but only when no list or
	 * bullet block is open; otherwise it draws the break marker. A closing tag simply clears
	 * inList.
	 */
	private Point handleLineTag(Graphics g, Point curs, boolean attr, int lh, int xmargin) {
		if (attr) {
			inList = false;
		} else {
			if (inList || inBullet)
				return drawLineBreak(g, curs, lh, xmargin);
			inList = true;
			itemCounter = 0;
		}
		return curs;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	/**
	 * Keeps the current font name and style and changes only the size, going through the shared
	 * font cache.
	 */
	private void setFontSize(Graphics g, int fontsize) {
		Font f = g.getFont();
		g.setFont(findOrCreateFont(g, f.getName(), fontsize, f.getStyle()));
	}

	/**
	 * Handles a relative size tag: for example "+2" on an 18-point font gives 20, and the method
	 * returns 120 so that layoutText sees a code above 100. It also empties the size stack, so
	 * closing size tags opened earlier are ignored afterwards. A non-numeric remainder throws, and
	 * layoutText catches that and draws the error text.
	 */
	private int parseFontSizeDelta(Graphics g, String tagstr) {
		String signed = tagstr;
		tagstr = tagstr.substring(1, tagstr.length());
		int delta = new Integer(tagstr).intValue();
		int base = g.getFont().getSize();
		int fontsize;
		if (signed.charAt(0) == '+')
			fontsize = base + delta;
		else
			fontsize = base - delta;
		sizeDepth = 0;
		fontSizeStack.removeAllElements();
		return fontsize + 100;
	}

	/**
	 * Looks for a cached font with the same name, size and style. On a miss it creates the font
	 * and appends both the font and its metrics, keeping the two caches index-aligned for
	 * getFontMetricsFor.
	 */
	private Font findOrCreateFont(Graphics g, String name, int size, int style) {
		Font f;
		for (int i = 0; i < fontCache.size(); i++) {
			f = (Font) fontCache.elementAt(i);
			if (f.getName() != name || f.getSize() != size || f.getStyle() != style)
				continue;
			return f;
		}
		f = new Font(name, style, size);
		fontCache.addElement(f);
		FontMetrics fm = g.getFontMetrics(f);
		metricsCache.addElement(fm);
		return f;
	}

	public void setTabWidth(int tabwidth) {
		tabWidth = tabwidth;
	}

	public int getTabWidth() {
		return tabWidth;
	}

	/**
	 * Outside a list or bullet block this draws the break marker; a closing tag is a no-op. An
	 * opening tag starts a new line indented 20 pixels past the margin and leaves the text 18
	 * pixels further right.
	 */
	private Point drawBullet(Graphics g, Point curs, int xmargin, int lh, boolean attr) {
		if (!inList && !inBullet)
			return drawLineBreak(g, curs, lh, xmargin);
		if (attr)
			return curs;
		curs.y += lh;
		curs.x = xmargin + 20;
		if (inBullet) {
			// The square is 5 by 5 pixels, and its top edge sits lh/5 + 3 pixels above the
			// baseline; with lh 26 that is 8 pixels, so the square lies above the baseline at
			// roughly mid-height of the text.
			int bh = curs.y - lh / 5;
			g.fillRect(curs.x, bh - 3, 5, 5);
			curs.x += 18;
		} else {
			itemCounter++;
			new Integer(new String(""));
			String prefix = Integer.toString(itemCounter);
			g.drawString(prefix + "", curs.x, curs.y);
			curs.x += 18;
		}
		return curs;
	}

	/**
	 * Switches the font name but keeps size and style. Clearing fontDepth means a later closing
	 * tag handled by toggleFontTag does nothing until it is opened again.
	 */
	private void applyFontFamily(Graphics g, int font) {
		Font f = g.getFont();
		fontDepth = 0;
		int fontsize = f.getSize();
		int style = f.getStyle();
		String name;
		if (TAG_40 == font)
			name = FONT_NAME_40;
		else if (TAG_41 == font)
			name = FONT_NAME_41;
		else
			name = FONT_NAME_DEFAULT;
		g.setFont(findOrCreateFont(g, name, fontsize, style));
	}

	/**
	 * Returns the cached metrics stored at the same index as the matching cached font; fonts that
	 * are not in the cache get fresh metrics from the Graphics without being added.
	 */
	private FontMetrics getFontMetricsFor(Graphics g, Font f) {
		String name = f.getName();
		int size = f.getSize();
		int style = f.getStyle();
		for (int i = 0; i < fontCache.size(); i++) {
			Font r = (Font) fontCache.elementAt(i);
			if (r.getName() != name || r.getSize() != size || r.getStyle() != style)
				continue;
			return (FontMetrics) metricsCache.elementAt(i);
		}

		return g.getFontMetrics(f);
	}

	// Returns the last word end that still fits before r, or -1 when the rest has no further space.
	private int findWrapIndex(FontMetrics fm, int xpos, String text, int segstart, int r) {
		// Each step adds one more word and remeasures from segstart; for example, with "ab cd ef",
		// the ends tried are 2 and then 5, and reaching the last word returns -1, which makes
		// layoutWords draw the whole rest even if it passes r. If the last measured width passes
		// r, the end falls back to the previous word boundary.
		int x = xpos;
		int startpos = segstart;
		int endpos = segstart;
		while (endpos < text.length() && x < r) {
			startpos = endpos;
			endpos = findTagEnd(text, endpos);
			if (-1 == endpos)
				return -1;
			x = xpos + fm.stringWidth(text.substring(segstart, endpos));
		}

		if (x > r)
			endpos = startpos;
		return endpos;
	}

	/**
	 * An opening tag turns highlighting on and a closing tag turns it off. The first argument is
	 * read as hex, so "00ff00" gives green; an unreadable argument gives 0xff0000 and no argument
	 * gives Color.RED. The color is then pushed on an opening tag or popped on a closing one.
	 */
	private void setColorTag(Graphics g, boolean attr, String args[]) {
		boolean c = !attr;
		highlighted = c;
		Color color = Color.RED;
		if (args != null && args.length > 0) {
			int ccode;
			try {
				ccode = Integer.parseInt(args[0], 16);
			} catch (NumberFormatException nfe) {
				ccode = 0xff0000;
			}
			color = new Color(ccode);
		}
		pushPopColor(g, color, attr);
	}

	/**
	 * An opening tag saves the current size on the stack before changing it, and a closing tag
	 * restores the last saved size. Code 24 uses largeFontSize, code 25 uses the lineSpacing
	 * value, and any other code uses baseFontSize. An unmatched closing tag is ignored because
	 * sizeDepth is zero.
	 */
	private void pushPopFontSize(Graphics g, int font, boolean attr) {
		if (attr) {
			if (sizeDepth == 0)
				return;
			sizeDepth--;
			int basesize = ((Integer) fontSizeStack.lastElement()).intValue();
			setFontSize(g, basesize);
			fontSizeStack.removeElementAt(fontSizeStack.size() - 1);
		} else {
			Integer lastsize = new Integer(g.getFont().getSize());
			fontSizeStack.addElement(lastsize);
			if (TAG_24 == font)
				setFontSize(g, largeFontSize);
			else if (TAG_25 == font)
				setFontSize(g, lineSpacing);
			else
				setFontSize(g, baseFontSize);
			sizeDepth++;
		}
	}

	public void setIndent(int indent) {
		this.indent = indent;
	}

	/**
	 * Starts a bullet block only when no list or bullet block is open; a nested opening tag draws
	 * the break marker instead, and a closing tag clears inBullet.
	 */
	private Point handleBulletTag(Graphics g, Point curs, boolean attr, int lh, int xmargin) {
		if (attr) {
			inBullet = false;
		} else {
			if (inList || inBullet)
				return drawLineBreak(g, curs, lh, xmargin);
			inBullet = true;
		}
		return curs;
	}

	public boolean isTagsEnabled() {
		return tagsEnabled;
	}

	/**
	 * Adds or removes 1 from the style bits, which is Font.BOLD; toggleBoldTag's depth counter
	 * ensures this runs only once per outermost pair, so the bit is not added twice.
	 */
	private void applyBoldStyle(Graphics g, boolean attr) {
		Font f = g.getFont();
		String name = f.getName();
		int fontStyle = f.getStyle();
		int fontSize = f.getSize();
		if (attr)
			fontStyle++;
		else
			fontStyle--;
		g.setFont(findOrCreateFont(g, name, fontSize, fontStyle));
	}

	private void setSuppressWrap(boolean attr) {
		suppressWrap = !attr;
	}

	/**
	 * Bold is applied only on the first opening tag and removed only when the matching outermost
	 * tag closes, so "<b><b>x</b>y</b>" keeps y bold. Extra closing tags at depth zero are
	 * ignored.
	 */
	private void toggleBoldTag(Graphics g, boolean attr) {
		if (attr) {
			if (boldDepth != 0) {
				if (1 == boldDepth) {
					applyBoldStyle(g, false);
					boldDepth = 0;
				} else {
					boldDepth--;
				}
			}
		} else if (boldDepth == 0) {
			applyBoldStyle(g, true);
			boldDepth = 1;
		} else {
			boldDepth++;
		}
	}

	/**
	 * Adds or removes 2, the Font.ITALIC bit, following the same single-application rule as bold.
	 */
	private void applyItalicStyle(Graphics g, boolean attr) {
		Font f = g.getFont();
		String name = f.getName();
		int fontStyle = f.getStyle();
		int fontSize = f.getSize();
		if (attr)
			fontStyle += 2;
		else
			fontStyle -= 2;
		g.setFont(findOrCreateFont(g, name, fontSize, fontStyle));
	}

	private void toggleItalicTag(Graphics g, boolean attr) {
		if (attr) {
			if (italicDepth != 0) {
				if (1 == italicDepth) {
					applyItalicStyle(g, false);
					italicDepth = 0;
				} else {
					italicDepth--;
				}
			}
		} else if (italicDepth == 0) {
			applyItalicStyle(g, true);
			italicDepth = 1;
		} else {
			italicDepth++;
		}
	}

	private void setUnderline(boolean attr) {
		underlined = !attr;
	}

	public void setLayoutFrozen(boolean frozen) {
		layoutFrozen = frozen;
	}

	/**
	 * Returns the y coordinate below the last line drawn. r is the right limit, and the call
	 * returns ypos at once if r is not -1 but lies left of xpos. Any exception while parsing or
	 * drawing, such as a tag with no closing bracket or a number that cannot be read, stops layout
	 * and draws ERROR_TEXT at the cursor.
	 */
	public int layoutText(Graphics g, int xpos, int ypos, int r, String text) {
		int margin = 10;

		int segstart = -1;
		int segend = -1;

		if (r > -1 && r - xpos < 0)
			return ypos;

		Point curs = new Point(xpos, ypos);
		// The right limit is pulled in by the 10-pixel margin, and the same margin is passed to
		// drawRule as its buffer.
		if (-1 != margin)
			r -= margin;

		Font basefont = g.getFont();
		int lh = g.getFont().getSize() + leading;
		lineHeight = lh;

		// The font is restored to basefont at the end, but the color is not, so unclosed color
		// tags leave the Graphics color changed.
		resetState();
		try {
			new String();
			int i = 0;
			while (i < text.length()) {
				// tags are handled here; plain text is collected into a segment
				while (i < text.length() && text.charAt(i) == '<') {
					// Pending plain text is drawn before the tag is applied, so the tag's style
					// affects only the text that follows it.
					if (-1 != segstart) {
						curs = layoutWords(g, curs, xpos, r, lh,
								text.substring(segstart, segend));
						segstart = -1;
						segend = -1;
					}
					i++;
					// After this step i points just past the slash for a closing tag, or at the
					// first character of the name for an opening tag.
					boolean attr = text.charAt(i) == '/';
					if (!attr)
						i--;
					i++;
					char curchar1 = '\0';
					int tagstart = i;
					do {
						curchar1 = text.charAt(i);
						i++;
					} while (curchar1 != '>');
					ChoiceSet ti = parseTag(g, text.substring(tagstart, i - 1));
					int code = ti.getCount();
					if (-1 == code)
						curs = drawLineBreak(g, curs, lh, xpos);
					else if (code > 100) {
						// codes above 100 carry an absolute font size
						int basesize = code - 100;
						// For example, "<14>" gives code 114 and sets a 14-point font.
						setFontSize(g, basesize);
					} else
					    if (code == TAG_98) {
							g.drawString(TAG_TEXT_98, curs.x, curs.y);
							curs.x += getFontMetricsFor(g, g.getFont()).stringWidth(TAG_TEXT_98);
						} else
						if (code == TAG_99) {
								g.drawString(TAG_TEXT_99, curs.x, curs.y);
								curs.x += getFontMetricsFor(g, g.getFont())
										.stringWidth(TAG_TEXT_99);
							} else
							curs = applyTag(g, code, ti.getOptions(), attr, curs, lh, xpos, r,
									margin);
				}
				// segend is exclusive and grows one character at a time, so substring(segstart,
				// segend) holds exactly the run of plain characters since the last tag.
				if (i < text.length()) {
					if (-1 == segstart) {
						segstart = i;
						segend = i;
					}
					segend++;
				}
				i++;
			}
			if (-1 != segstart)
				curs = layoutWords(g, curs, xpos, r, lh, text.substring(segstart, segend));
		} catch (Exception e) {
			g.setColor(Color.black);
			g.drawString(ERROR_TEXT, curs.x, curs.y);
		}
		curs.y += lh;
		g.setFont(basefont);
		return curs.y;
	}

	/**
	 * Upper-cases the tag body, so names match regardless of case. A leading digit means an
	 * absolute size, and a leading plus or minus means a relative one. Otherwise the first entry
	 * of TAG_NAMES that either equals the body or is followed in it by a space gives the code, and
	 * the text after that space is split into arguments. Anything else yields -1, which layoutText
	 * draws as a break marker. An empty body throws at charAt(0).
	 */
	private ChoiceSet parseTag(Graphics g, String tagstr) {
		int code = -1;
		tagstr = tagstr.toUpperCase();
		if (tagstr.equals(TAG_NAME_98))
			return new ChoiceSet(TAG_98, null);
		if (tagstr.equals(TAG_NAME_99)) {
			return new ChoiceSet(TAG_99, null);
		}
		if (tagstr.charAt(0) < '0' || tagstr.charAt(0) > '9') {
			if (tagstr.charAt(0) == '+' || tagstr.charAt(0) == '-')
				return new ChoiceSet(parseFontSizeDelta(g, tagstr), null);
			for (int i = 0; i < TAG_NAMES.length; i++) {
				if (TAG_NAMES[i].equals(tagstr))
					return new ChoiceSet(i, null);
				if (!tagstr.startsWith(TAG_NAMES[i])
						|| tagstr.length() <= TAG_NAMES[i].length()
						|| tagstr.charAt(TAG_NAMES[i].length()) != ' ')
					continue;
				String variablePart = tagstr.substring(TAG_NAMES[i].length()).trim();
				String args[] = variablePart.split(Item
						.xorDecode(""));
				return new ChoiceSet(i, args);
			}

			return new ChoiceSet(-1, null);
		} else {
			return new ChoiceSet(parseSizeTag(tagstr), null);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setBaseFontSize(int basefontsize) {
		baseFontSize = basefontsize;
	}

	private void setOverline(boolean attr) {
		overlined = !attr;
	}

	public void setLargeFontSize(int fontSize) {
		largeFontSize = fontSize;
	}

	public int getLeading() {
		return leading;
	}

	/**
	 * Returns 100 plus the requested size and empties the size stack, exactly as
	 * parseFontSizeDelta does.
	 */
	private int parseSizeTag(String tagstr) {
		int fontsize = 100 + (new Integer(tagstr)).intValue();
		sizeDepth = 0;
		fontSizeStack.removeAllElements();
		return fontsize;
	}

	public boolean isIgnoreFonts() {
		return ignoreFonts;
	}

	/**
	 * Moves down half a line, draws a horizontal line from the margin to xmargin + r - buffer,
	 * then moves down a full line and back to the margin; for example, xpos 0 and an incoming r of
	 * 300 become r 290 and a line ending at 280.
	 */
	private Point drawRule(Graphics g, Point curs, int xmargin, int lh, int r, int buffer) {
		curs.y += lh / 2;
		g.drawLine(xmargin, curs.y, (xmargin + r) - buffer, curs.y);
		curs.y += lh;
		curs.x = xmargin;
		return curs;
	}

	/**
	 * units is not used; this forwards directly to layoutText.
	 */
	public int drawText(Graphics g, int x, int y, int r, int units, String str) {
		return layoutText(g, x, y, r, str);
	}

	private Point advanceTab(Point curs) {
		curs.x += tabWidth;
		return curs;
	}

	public boolean isWrapEnabled() {
		return wrapEnabled;
	}

	/**
	 * An opening tag of this kind only draws the break marker; a closing tag pops one color from
	 * the stack.
	 */
	private Point handleListTag(Graphics g, boolean attr, Point curs, int lh, int xmargin) {
		if (!attr)
			return drawLineBreak(g, curs, lh, xmargin);
		pushPopColor(g, Color.black, true);
		return curs;
	}

	/**
	 * Moves down two line heights, leaving one blank line before the next text.
	 */
	private Point newLine(Point curs, int xmargin, int lh) {
		curs.y += lh * 2;
		curs.x = xmargin;
		return curs;
	}

	public void setWrapEnabled(boolean flag) {
		wrapEnabled = flag;
	}

	public void setTagsEnabled(boolean enabled) {
		tagsEnabled = enabled;
	}

	/**
	 * Returns the horizontal advance for the caller. When highlighted, the filled box and the
	 * advance are at least 30 pixels wide, and the color is switched to white for the text. The
	 * underline sits 2 pixels below the baseline and the overline a third of the font size above
	 * it.
	 */
	private int drawSegment(Graphics g, Point curs, String text, int r, int lh) {
		if (highlighted) {
			r = r >= 30 ? r : 30;
			g.fillRect(curs.x, (curs.y - lh) + 2, r, lh);
			g.setColor(Color.WHITE);
		}
		g.drawString(text, curs.x, curs.y);
		if (underlined)
			g.drawLine(curs.x, curs.y + 2, curs.x + r, curs.y + 2);
		if (overlined)
			g.drawLine(curs.x, curs.y - g.getFont().getSize() / 3, curs.x + r, curs.y
					- g.getFont().getSize() / 3);
		return r;
	}

	/**
	 * Used for unknown or disallowed tags: it draws BREAK_TEXT at the cursor and then starts a new
	 * line at the margin.
	 */
	private Point drawLineBreak(Graphics g, Point curs, int lh, int xmargin) {
		g.drawString(BREAK_TEXT, curs.x, curs.y);
		curs.y += lh;
		curs.x = xmargin;
		return curs;
	}

	/**
	 * The saved colors are kept with the newest at index 0, so each pop restores the color that
	 * was current before the most recent push; a pop on an empty stack leaves the color unchanged.
	 */
	private void pushPopColor(Graphics g, Color c, boolean pop) {
		if (pop) {
			if (colorStack.size() != 0) {
				Color oldcolor = (Color) colorStack.firstElement();
				g.setColor(oldcolor);
				colorStack.removeElementAt(0);
			}
		} else {
			Color cc = g.getColor();
			colorStack.insertElementAt(cc, 0);
			g.setColor(c);
		}
	}

	/**
	 * With suppressWrap set and wrapping disabled, the text is skipped entirely. When r is -1 the
	 * whole sequence is drawn on the current line.
	 */
	private Point layoutWords(Graphics g, Point curs, int xmargin, int r, int lh, String wordseq) {
		if (suppressWrap && !wrapEnabled)
			return curs;
		FontMetrics fm = getFontMetricsFor(g, g.getFont());
		if (-1 == r) {
			int sw = fm.stringWidth(wordseq);
			int extent = drawSegment(g, curs, wordseq, sw, lh);
			curs.x += extent;
			return curs;
		}
		int seqlen = wordseq.length();
		int prevpos = 0;
		int nextpos = 0;
		boolean carriagereturned = false;
		boolean stalled = false;
		while (nextpos < seqlen) {
			// Every pass after the first starts a new line at the margin plus indent, so wrapped
			// lines are indented relative to the first line.
			if (carriagereturned) {
				curs.y += lh;
				curs.x = xmargin + indent;
			}
			carriagereturned = true;
			prevpos = nextpos;
			nextpos = findWrapIndex(fm, curs.x, wordseq, prevpos, r);
			if (prevpos == nextpos) {
				// nothing fits; give up after a second try on a fresh line
				if (stalled)
					return curs;
				stalled = true;
				continue;
			}
			stalled = false;
			// -1 means no word break remains, so the rest of the sequence is drawn on this line.
			if (-1 == nextpos) {
				nextpos = seqlen;
			}
			String segment = wordseq.substring(prevpos, nextpos);
			int sw = fm.stringWidth(segment);
			int extent = drawSegment(g, curs, segment, sw, lh);
			curs.x += extent;
		}
		return curs;
	}

	/**
	 * Copies the text while replacing each LT_CHAR and GT_CHAR with a fixed replacement string;
	 * all other characters are kept as they are.
	 */
	private String unescapeText(String text) {
		int i = 0;
		int textLength = text.length();
		StringBuffer buffer = new StringBuffer();

		for (int j = i; j < textLength; j++) {
			char c;
			if ((c = text.charAt(j)) == LT_CHAR) {
				buffer.append(ConceptRecord.decode(""));
				continue;
			}
			if (c == GT_CHAR) {
				buffer.append(Item.xorDecode(""));
				continue;
			}
			buffer.append(c);
		}

		return buffer.toString();
	}

	/**
	 * The first opening tag remembers the current font name and switches to FONT_NAME_DEFAULT;
	 * only the closing tag that brings the depth back to zero restores the remembered name,
	 * keeping the size and style in effect at that moment.
	 */
	private void toggleFontTag(Graphics g, boolean attr) {
		if (attr) {
			if (fontDepth != 0) {
				if (1 == fontDepth) {
					g.setFont(findOrCreateFont(g, savedFontName, g.getFont().getSize(), g.getFont()
							.getStyle()));
					fontDepth = 0;
				} else {
					fontDepth--;
				}
			}
		} else if (fontDepth == 0) {
			savedFontName = g.getFont().getName();
			g.setFont(findOrCreateFont(g, FONT_NAME_DEFAULT,
					g.getFont().getSize(), g.getFont().getStyle()));
			fontDepth = 1;
		} else {
			fontDepth++;
		}
	}

	static {
		// Each name is then stored in TAG_NAMES at the index equal to its code; parseTag calls
		// equals on every slot it visits, so every slot from 0 to 53 must be filled before any
		// lookup.
		TAG_NAME_26 = new String(ConceptRecord.decode(""));
		TAG_NAME_27 = new String(Item.xorDecode(""));
		TAG_NAME_28 = new String(ConceptRecord.decode(""));
		TAG_NAME_29 = new String(Item.xorDecode(""));
		TAG_NAME_30 = new String(ConceptRecord.decode(""));
		TAG_NAME_31 = new String(Item.xorDecode(""));
		TAG_NAME_32 = new String(ConceptRecord.decode(""));
		TAG_NAME_33 = new String(Item.xorDecode(""));
		TAG_NAME_34 = new String(ConceptRecord.decode(""));
		TAG_NAME_35 = new String(Item.xorDecode(""));
		TAG_NAME_36 = new String(ConceptRecord.decode(""));
		TAG_NAME_37 = new String(Item.xorDecode(""));
		TAG_NAME_38 = new String(ConceptRecord.decode(""));
		TAG_NAME_39 = new String(Item.xorDecode(""));
		TAG_NAME_40 = new String(ConceptRecord.decode(""));
		TAG_NAME_41 = new String(Item.xorDecode(""));
		TAG_NAME_42 = new String(ConceptRecord.decode(""));
		TAG_NAME_43 = new String(Item.xorDecode(""));
		TAG_NAME_44 = new String(ConceptRecord.decode(""));
		TAG_NAME_45 = new String(Item.xorDecode(""));
		TAG_NAME_46 = new String(ConceptRecord.decode(""));
		TAG_NAME_47 = new String(Item.xorDecode(""));
		TAG_NAME_48 = new String(ConceptRecord.decode(""));
		TAG_NAME_49 = new String(Item.xorDecode(""));
		TAG_NAME_50 = new String(ConceptRecord.decode(""));
		TAG_NAME_51 = new String(Item.xorDecode(""));
		TAG_NAME_52 = new String(ConceptRecord.decode(""));
		TAG_NAME_53 = new String(Item.xorDecode(""));
		TAG_NAME_0 = new String(ConceptRecord.decode(""));
		TAG_NAME_1 = new String(Item.xorDecode(""));
		TAG_NAME_2 = new String(ConceptRecord.decode(""));
		TAG_NAME_3 = new String(Item.xorDecode(""));
		TAG_NAME_4 = new String(ConceptRecord.decode(""));
		TAG_NAME_5 = new String(Item.xorDecode(""));
		TAG_NAME_6 = new String(ConceptRecord.decode(""));
		TAG_NAME_7 = new String(Item.xorDecode(""));
		TAG_NAME_8 = new String(ConceptRecord.decode(""));
		TAG_NAME_9 = new String(Item.xorDecode(""));
		TAG_NAME_10 = new String(ConceptRecord.decode(""));
		TAG_NAME_11 = new String(Item.xorDecode(""));
		TAG_NAME_12 = new String(Item.xorDecode(""));
		TAG_NAME_13 = new String(ConceptRecord.decode(""));
		TAG_NAME_14 = new String(Item.xorDecode(""));
		TAG_NAME_15 = new String(ConceptRecord.decode(""));
		TAG_NAME_16 = new String(Item.xorDecode(""));
		TAG_NAME_17 = new String(ConceptRecord.decode(""));
		TAG_NAME_18 = new String(Item.xorDecode(""));
		TAG_NAME_19 = new String(ConceptRecord.decode(""));
		TAG_NAME_20 = new String(Item.xorDecode(""));
		TAG_NAME_21 = new String(ConceptRecord.decode(""));
		TAG_NAME_22 = new String(Item.xorDecode(""));
		TAG_NAME_23 = new String(ConceptRecord.decode(""));
		TAG_NAMES[TAG_24] = TAG_NAME_24;
		TAG_NAMES[TAG_25] = TAG_NAME_25;
		TAG_NAMES[TAG_26] = TAG_NAME_26;
		TAG_NAMES[TAG_27] = TAG_NAME_27;
		TAG_NAMES[TAG_28] = TAG_NAME_28;
		TAG_NAMES[TAG_29] = TAG_NAME_29;
		TAG_NAMES[TAG_30_B] = TAG_NAME_30;
		TAG_NAMES[TAG_31] = TAG_NAME_31;
		TAG_NAMES[TAG_32] = TAG_NAME_32;
		TAG_NAMES[TAG_33] = TAG_NAME_33;
		TAG_NAMES[TAG_34] = TAG_NAME_34;
		TAG_NAMES[TAG_35] = TAG_NAME_35;
		TAG_NAMES[TAG_36] = TAG_NAME_36;
		TAG_NAMES[TAG_37] = TAG_NAME_37;
		TAG_NAMES[TAG_38] = TAG_NAME_38;
		TAG_NAMES[TAG_39] = TAG_NAME_39;
		TAG_NAMES[TAG_40] = TAG_NAME_40;
		TAG_NAMES[TAG_41] = TAG_NAME_41;
		TAG_NAMES[TAG_42] = TAG_NAME_42;
		TAG_NAMES[TAG_43] = TAG_NAME_43;
		TAG_NAMES[TAG_44] = TAG_NAME_44;
		TAG_NAMES[TAG_45] = TAG_NAME_45;
		TAG_NAMES[TAG_46] = TAG_NAME_46;
		TAG_NAMES[TAG_47] = TAG_NAME_47;
		TAG_NAMES[TAG_48] = TAG_NAME_48;
		TAG_NAMES[TAG_49] = TAG_NAME_49;
		TAG_NAMES[TAG_50] = TAG_NAME_50;
		TAG_NAMES[TAG_51] = TAG_NAME_51;
		TAG_NAMES[TAG_52] = TAG_NAME_52;
		TAG_NAMES[TAG_53] = TAG_NAME_53;
		TAG_NAMES[TAG_0_B] = TAG_NAME_0;
		TAG_NAMES[TAG_1] = TAG_NAME_1;
		TAG_NAMES[TAG_2] = TAG_NAME_2;
		TAG_NAMES[TAG_3] = TAG_NAME_3;
		TAG_NAMES[TAG_4] = TAG_NAME_4;
		TAG_NAMES[TAG_5] = TAG_NAME_5;
		TAG_NAMES[TAG_6] = TAG_NAME_6;
		TAG_NAMES[TAG_7] = TAG_NAME_7;
		TAG_NAMES[TAG_8_B] = TAG_NAME_8;
		TAG_NAMES[TAG_9] = TAG_NAME_9;
		TAG_NAMES[TAG_10_B] = TAG_NAME_10;
		TAG_NAMES[TAG_11] = TAG_NAME_11;
		TAG_NAMES[TAG_12] = TAG_NAME_12;
		TAG_NAMES[TAG_13] = TAG_NAME_13;
		TAG_NAMES[TAG_14] = TAG_NAME_14;
		TAG_NAMES[TAG_15] = TAG_NAME_15;
		TAG_NAMES[TAG_16] = TAG_NAME_16;
		TAG_NAMES[TAG_17] = TAG_NAME_17;
		TAG_NAMES[TAG_18_B] = TAG_NAME_18;
		TAG_NAMES[TAG_19] = TAG_NAME_19;
		TAG_NAMES[TAG_20_B] = TAG_NAME_20;
		TAG_NAMES[TAG_21] = TAG_NAME_21;
		TAG_NAMES[TAG_22_B] = TAG_NAME_22;
		TAG_NAMES[TAG_23] = TAG_NAME_23;
	}

	/**
	 * These defaults feed pushPopFontSize: code 24 selects largeFontSize, code 25 selects
	 * lineSpacing, and other size codes select baseFontSize.
	 */
	private int baseFontSize = 18;
	private int largeFontSize = 22;
	private int lineSpacing = 20;
	private int leading = 8;
	/**
	 * The color stack is cleared by resetState; indentStack is only cleared there and is not read
	 * elsewhere in this class.
	 */
	private Vector colorStack = new Vector(20);
	private Vector indentStack = new Vector(20);
	private int italicDepth = 0;
	private int boldDepth = 0;
	private int sizeDepth = 0;
	private int fontDepth = 0;
	private String savedFontName = null;
	private int tabWidth = 25;
	/**
	 * Holds the sizes saved by opening size tags; sizeDepth always equals its length, except that
	 * the absolute and relative size tags clear both together.
	 */
	private Vector fontSizeStack = new Vector(10);
	private int lineHeight = 10;
	private boolean ignoreFonts;
	private boolean inList;
	private boolean inBullet;
	private boolean wrapEnabled = true;
	private boolean tagsEnabled;
	private boolean underlined;
	private boolean enabled = true;
	private boolean layoutFrozen;
	private boolean overlined;
	private int indent = 10;
	private boolean highlighted;
	/**
	 * Reset to 0 by each opening numbered-list tag and incremented once per item in drawBullet.
	 */
	private int itemCounter;
	private boolean suppressWrap;


}
